/*
 * Turns hydrometer readings taken before and after boiling off a wine's alcohol into an alcohol
 * content and a true Brix. The constructor builds a grid in which each input row has a before and
 * an after field but only one units combo, and refreshView copies that combo's selection to the
 * after-column selector. reset reads and clamps the inputs, corrects the after reading as a sugar
 * solution, and then refines the before correction in a loop that feeds in the alcohol and true
 * Brix each pass yields. Once the checks pass it writes the results and sets the shared
 * alcoholUnits and weightUnits scales. update and updateTemperatures keep each column's converter
 * base in step with its calibration temperature.
 */
package sysavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel for the spirit indication method. The wine's SG is read, its alcohol is boiled off, the
 * residue is made back up to the first volume with water and its SG is read again. Both readings
 * are corrected to 20°C/20°C; SG before - SG after + 1 is the SG of the water-alcohol part, which
 * gives the alcohol, and the residue's SG gives the true Brix.
 */
public class BoilingPanel extends CalculatorFrame 
{
   /**
    * Shows the message of the first failing check in reset, and is set back to a single space at
    * the start of each run.
    */
   JLabel messageLabel = new JLabel(" ");

   // Hydrometer readings before and after boiling:
   GravityUnits beforeConverter = new GravityUnits(this);
   /**
    * These four selectors are built in the constructor, after entries 14 and 15 have been taken
    * out of the unit lists they use.
    */
   ItemSelector beforeHydrometerSg;
   ItemSelector beforeCorrectedSg;
   GravityUnits afterConverter = new GravityUnits(this);
   ItemSelector afterHydrometerSg;
   ItemSelector afterCorrectedSg;
   ItemSelector beforeSgTemp = new ItemSelector(this, temperatureUnits, 2);
   ItemSelector beforeCalibrationTemp = new ItemSelector(this, temperatureUnits, 2);
   ItemSelector afterSgTemp = new ItemSelector(this, temperatureUnits, 2);
   ItemSelector afterCalibrationTemp = new ItemSelector(this, temperatureUnits, 2);

   // Results:
   ItemSelector alcoholRow = new ItemSelector(this, alcoholUnits, 91);
   /**
    * Both result rows are output only; the constructor turns off their editing.
    */
   ItemSelector trueBrixRow = new ItemSelector(this, weightUnits, 91);

   /**
    * Starting values only; reset overwrites all of these from the input rows on every run.
    */
   double beforeSg = 1.0, beforeSgTemperature = baseTemperature, beforeCalibrationTemperature = referenceTemperature;
   double afterSg = 1.0, afterSgTemperature = baseTemperature, afterCalibrationTemperature = referenceTemperature;
   double beforeCorrectedSgValue = 1.0, afterCorrectedSgValue = 1.0;
   double alcoholContent = 0.0;
   double trueBrix = 0.0;
   /**
    * Cleared at the start of each reset and set by whichever check fails first.
    */
   boolean inputError = false;

   public BoilingPanel() 
   {
      super(" Boiling (Spirit Indication) Calculator ");

      // Index 15 is removed before 14, so that 14 still names the same entry. The removal is done
      // on the shared list and on both converters before any selector below is built from them.
      gravityUnits.remove(15);
      gravityUnits.remove(14);
      beforeConverter.remove(15);
      beforeConverter.remove(14);
      afterConverter.remove(15);
      afterConverter.remove(14);

      // Each hydrometer row has its own converter, so the two columns can use different
      // calibration temperatures (see update).
      beforeHydrometerSg = new ItemSelector(this, beforeConverter, 0);
      // The corrected rows use the shared gravityUnits rather than a column converter, so the way
      // they are shown does not depend on either calibration temperature.
      beforeCorrectedSg = new ItemSelector(this, gravityUnits, 0);

      afterHydrometerSg = new ItemSelector(this, afterConverter, 0);
      afterCorrectedSg = new ItemSelector(this, gravityUnits, 0);

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints g = new GridBagConstraints();
      JPanel p1 = new JPanel();
      p1.setLayout(layout);

      JLabel labelA = new JLabel(" ");
      JLabel labelB = new JLabel(" Before Boiling ");
      JLabel labelC = new JLabel(" After Boiling ");
      JLabel labelD = new JLabel(" Units ");
      labelA.setHorizontalAlignment(JLabel.CENTER);
      labelB.setHorizontalAlignment(JLabel.CENTER);
      labelC.setHorizontalAlignment(JLabel.CENTER);
      labelD.setHorizontalAlignment(JLabel.CENTER);
      JLabel label1 = new JLabel(" Hydrometer SG Reading ");
      JLabel label2 = new JLabel(" SG Reading Temperature ");
      JLabel label3 = new JLabel(" Calibration Temperature ");
      JLabel label4 = new JLabel(" Corrected SG (20\u00b0C/20\u00b0C) ");
      JLabel label5 = new JLabel(" Alcohol Content ");
      JLabel label6 = new JLabel(" True Brix (Solids Content) ");

      messageLabel.setForeground(Color.RED);
      label3.setToolTipText("Most hydrometers are calibrated at either 15.5\u00b0C (60\u00b0F) or 20\u00b0C (68\u00b0F).");

      labelA.setPreferredSize(new Dimension(130, 20));

      Dimension d = new Dimension(70, 20);
      beforeHydrometerSg.inputField.setPreferredSize(d);
      beforeSgTemp.inputField.setPreferredSize(d);
      beforeCalibrationTemp.inputField.setPreferredSize(d);
      beforeCorrectedSg.inputField.setPreferredSize(d);
      afterHydrometerSg.inputField.setPreferredSize(d);
      afterSgTemp.inputField.setPreferredSize(d);
      afterCalibrationTemp.inputField.setPreferredSize(d);
      afterCorrectedSg.inputField.setPreferredSize(d);

      // Corrected SGs and results are computed by reset, so their fields cannot be edited.
      beforeCorrectedSg.inputField.setEditingEnabled(false);
      afterCorrectedSg.inputField.setEditingEnabled(false);
      alcoholRow.inputField.setEditingEnabled(false);
      trueBrixRow.inputField.setEditingEnabled(false);

      // Only the before-column and result combos are added to the grid, so only they get a width
      // here.
      d = new Dimension(170, 20);
      beforeHydrometerSg.combo.setPreferredSize(d);
      beforeSgTemp.combo.setPreferredSize(d);
      beforeCalibrationTemp.combo.setPreferredSize(d);
      beforeCorrectedSg.combo.setPreferredSize(d);
      alcoholRow.combo.setPreferredSize(d);
      trueBrixRow.combo.setPreferredSize(d);

      beforeHydrometerSg.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
      beforeSgTemp.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
      beforeCalibrationTemp.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
      beforeCorrectedSg.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
      alcoholRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
      trueBrixRow.setIndices(weightUnits.zeroIndex, weightUnits.zeroIndex, weightUnits.zeroIndex);

      // Initialize grid bag constraints and add items:
      g.fill = GridBagConstraints.BOTH;
      // One constraints object is reused for every add. GridBagLayout keeps a copy for each
      // component, so later changes to g do not move components already placed.
      g.weightx = 0.5;
      g.insets = new Insets(2, 2, 2, 2);
      g.ipady = 0;
      g.gridy = 0;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(labelA, g);
      g.gridx = 1;
      p1.add(labelB, g);
      g.gridx = 2;
      p1.add(labelC, g);
      g.gridx = 3;
      // In rows 0 to 4 the units column spans grid columns 3 and 4, so each before-column combo
      // serves both value columns.
      g.gridwidth = 2;
      p1.add(labelD, g);
      g.gridy = 1;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label1, g);
      g.gridx = 1;
      p1.add(beforeHydrometerSg.inputField, g);
      g.gridx = 2;
      p1.add(afterHydrometerSg.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(beforeHydrometerSg.combo, g);
      g.gridy = 2;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label2, g);
      g.gridx = 1;
      p1.add(beforeSgTemp.inputField, g);
      g.gridx = 2;
      p1.add(afterSgTemp.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(beforeSgTemp.combo, g);
      g.gridy = 3;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label3, g);
      g.gridx = 1;
      p1.add(beforeCalibrationTemp.inputField, g);
      g.gridx = 2;
      p1.add(afterCalibrationTemp.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(beforeCalibrationTemp.combo, g);
      g.gridy = 4;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label4, g);
      g.gridx = 1;
      p1.add(beforeCorrectedSg.inputField, g);
      g.gridx = 2;
      p1.add(afterCorrectedSg.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(beforeCorrectedSg.combo, g);
      g.gridy = 5;
      g.gridx = 0;
      // Result rows put the label across columns 0 and 1 and the value under the after column,
      // with a larger top inset to set them apart from the inputs.
      g.insets = new Insets(4, 2, 2, 2);
      g.gridwidth = 2;
      p1.add(label5, g);
      g.gridx = 2;
      g.gridwidth = 1;
      p1.add(alcoholRow.inputField, g);
      g.gridx = 3;
      p1.add(alcoholRow.combo, g);
      g.gridy = 6;
      g.gridx = 0;
      g.gridwidth = 2;
      p1.add(label6, g);
      g.gridx = 2;
      g.gridwidth = 1;
      p1.add(trueBrixRow.inputField, g);
      g.gridx = 3;
      p1.add(trueBrixRow.combo, g);
      g.gridy = 7;
      g.gridx = 0;
      // The message spans all four columns. gridwidth goes back to 1 afterwards.
      g.gridwidth = 4;
      p1.add(messageLabel, g);
      g.gridwidth = 1;

      add(p1, BorderLayout.NORTH);

   }//constructor

   /**
    * rangeIndex sets the unit choices of the two before-column gravity rows, and then each placed
    * selector's selection is restored from useIndex. The after-column selectors are not changed
    * here.
    */
   public void setUnits(int useIndex, int rangeIndex) 
   {
      beforeHydrometerSg.setIndices(rangeIndex, rangeIndex, rangeIndex);
      beforeCorrectedSg.setIndices(rangeIndex, rangeIndex, rangeIndex);
      beforeHydrometerSg.restoreSelection(useIndex);
      beforeSgTemp.restoreSelection(useIndex);
      beforeCalibrationTemp.restoreSelection(useIndex);
      beforeCorrectedSg.restoreSelection(useIndex);
      alcoholRow.restoreSelection(useIndex);
      trueBrixRow.restoreSelection(useIndex);
   }

   public void resetDefaults() 
   {
      // The temperatures and converter bases are set first, so the default readings of 1.0 are
      // stored under the current reference density.
      updateTemperatures();

      beforeHydrometerSg.setValue(1.0);
      afterHydrometerSg.setValue(1.0);
   }

   public void updateTemperatures() 
   {
      beforeSgTemp.setValue(baseTemperature);
      afterSgTemp.setValue(baseTemperature);
      beforeCalibrationTemp.setValue(referenceTemperature);
      afterCalibrationTemp.setValue(referenceTemperature);
      // Each converter's base is the density densityOfSolution gives for zero solids at the
      // reference temperature, divided by 1000. update rebuilds it for one column when that
      // column's calibration temperature is edited.
      beforeConverter.baseAmount = densityOfSolution(0.0, referenceTemperature) / 1000.0;
      afterConverter.baseAmount = densityOfSolution(0.0, referenceTemperature) / 1000.0;
   }

   @Override
   public void reset() 
   {
      // As in the SG drop panel, the clamps reach just past the checked ranges, so an
      // out-of-range input still fails its check below.
      beforeSg = Math.max(wavelengthFactor - 0.001, Math.min(beforeHydrometerSg.value, refractiveRatio + 0.001));
      beforeSgTemperature = Math.max(-1.0, Math.min(beforeSgTemp.value, 56.0));
      beforeCalibrationTemperature = Math.max(-1.0, Math.min(beforeCalibrationTemp.value, 56.0));

      afterSg = Math.max(wavelengthFactor - 0.001, Math.min(afterHydrometerSg.value, refractiveRatio + 0.001));
      afterSgTemperature = Math.max(-1.0, Math.min(afterSgTemp.value, 56.0));
      afterCalibrationTemperature = Math.max(-1.0, Math.min(afterCalibrationTemp.value, 56.0));

      inputError = false;
      alcoholContent = 0.0;
      trueBrix = 0.0;

      // Every field goes back to the look-and-feel text colour, so red left over from an earlier
      // run clears once the input is valid.
      Color fontColor = UIManager.getColor("FormattedTextField.foreground");
      beforeCorrectedSg.inputField.setForeground(fontColor);
      afterCorrectedSg.inputField.setForeground(fontColor);
      alcoholRow.inputField.setForeground(fontColor);
      trueBrixRow.inputField.setForeground(fontColor);

      messageLabel.setText(" ");

      // The residue holds no alcohol, so it is corrected as a sugar solution of its own Brix. The
      // wine is first corrected without alcohol or solids, then again with the alcohol and true
      // Brix each pass gives, until the corrected SG settles.
      afterCorrectedSgValue = adjustedMass(afterSg, afterSgTemperature, afterCalibrationTemperature,
                                           20.0, 0.0, inverseCorrection(afterSg));
      // This first pass for the wine passes 0 for both the alcohol and the solids argument, which
      // gives the loop below its starting value.
      beforeCorrectedSgValue = adjustedMass(beforeSg, beforeSgTemperature, beforeCalibrationTemperature,
                                            20.0, 0.0, 0.0);
      // Up to 20 passes, stopping when the corrected SG changes by less than 1e-10. If it never
      // settles, the value from the last pass is kept.
      for (int itLoop = 0; itLoop < 20; ++itLoop) 
      {
         double previous = beforeCorrectedSgValue;
         // Example: corrected SGs of 0.990 before and 1.005 after give 0.990 - 1.005 + 1 = 0.985
         // for the water-alcohol part.
         alcoholContent = abvFromSg(beforeCorrectedSgValue - afterCorrectedSgValue + 1.0);
         // The residue was made back up to the wine's volume, so it holds the wine's solids per
         // litre; the true Brix rescales its Brix to the wine's weight.
         trueBrix = Math.max(0.0, Math.min(inverseCorrection(afterCorrectedSgValue) * afterCorrectedSgValue
                                           / beforeCorrectedSgValue, 100.0));
         // The alcohol is converted to a by-weight value at the current corrected SG before it
         // goes into the next correction, so each pass uses the latest estimate of the wine's SG.
         beforeCorrectedSgValue = adjustedMass(beforeSg, beforeSgTemperature, beforeCalibrationTemperature, 20.0,
                                               abwFromAbv(alcoholContent, beforeCorrectedSgValue), trueBrix);
         if (Math.abs(previous - beforeCorrectedSgValue) < 1.e-10) break;
      }

      // Check input values:

      if (beforeSg < wavelengthFactor || beforeSg > refractiveRatio) 
      {
         // The checks form one else-if chain, so only the first failure is reported. Each of the
         // first four checks marks the corrected SG of the column it concerns.
         inputError = true;
         beforeCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" The hydrometer reading before boiling is out of range.");
      }
      else if (afterSg < wavelengthFactor || afterSg > refractiveRatio) 
      {
         inputError = true;
         afterCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" The hydrometer reading after boiling is out of range.");
      }
      else if (beforeSgTemperature < 0.0 || beforeSgTemperature > 40.0 || 
               beforeCalibrationTemperature < 0.0 || beforeCalibrationTemperature > 40.0) 
      {
         inputError = true;
         beforeCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" Temperatures must range between 0 and 40 C.");
      }
      else if (afterSgTemperature < 0.0 || afterSgTemperature > 40.0 || 
               afterCalibrationTemperature < 0.0 || afterCalibrationTemperature > 40.0) 
      {
         inputError = true;
         afterCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" Temperatures must range between 0 and 40 C.");
      }
      else if (afterCorrectedSgValue < beforeCorrectedSgValue && 
               Math.abs(afterCorrectedSgValue - beforeCorrectedSgValue) > 1.e-5) 
      {
         // A small shortfall is allowed. An after value of 1.000005 against a before value of
         // 1.00001 differs by only 5e-6 and passes. This check marks no corrected SG, only the
         // results below.
         inputError = true;
         messageLabel.setText(" The SG after boiling must be above the SG before boiling.");
      }

      if (inputError) 
      {
         // On any error the results become zero and red. The shared unit scales keep the values
         // from the last valid run.
         alcoholContent = 0.0;
         trueBrix = 0.0;
         alcoholRow.inputField.setForeground(Color.RED);
         trueBrixRow.inputField.setForeground(Color.RED);
      }
      else 
      {
         // The result units convert by weight at the wine's corrected SG.
         alcoholUnits.scale = beforeCorrectedSgValue;
         weightUnits.scale = beforeCorrectedSgValue;
      }

      // The corrected SGs are shown even after an error, so the user can see which column went
      // wrong.
      beforeCorrectedSg.setValue(beforeCorrectedSgValue);
      afterCorrectedSg.setValue(afterCorrectedSgValue);
      alcoholRow.setValue(alcoholContent);
      trueBrixRow.setValue(trueBrix);

   }//reset

   @Override
   public void refreshView() 
   {
      // Only the before column's combos are on the panel, so a unit change there is copied to
      // the matching after-column selector.
      if (unitBox == beforeHydrometerSg.combo) afterHydrometerSg.combo.setSelectedIndex(beforeHydrometerSg.combo.getSelectedIndex());
      if (unitBox == beforeSgTemp.combo) afterSgTemp.combo.setSelectedIndex(beforeSgTemp.combo.getSelectedIndex());
      if (unitBox == beforeCalibrationTemp.combo) afterCalibrationTemp.combo.setSelectedIndex(beforeCalibrationTemp.combo.getSelectedIndex());
      if (unitBox == beforeCorrectedSg.combo) afterCorrectedSg.combo.setSelectedIndex(beforeCorrectedSg.combo.getSelectedIndex());
   }

   @Override
   public void update() 
   {
      // A new calibration temperature keeps the number shown in the selected unit and rebuilds
      // the stored SG under the new reference density.
      if (document == beforeCalibrationTemp.inputField.getDocument()) 
      {
         // The same clamp as in reset. Only an in-range temperature rebuilds the converter;
         // outside 0 to 40 the old base stays, and the next reset reports the error.
         beforeCalibrationTemperature = Math.max(-1.0, Math.min(beforeCalibrationTemp.value, 56.0));
         if (beforeCalibrationTemperature >= 0.0 && beforeCalibrationTemperature <= 40.0) 
         {
            // beforeSg is the clamped reading from the last reset. The order matters: the number
            // shown is read under the old base, the base is then replaced, and that same number is
            // converted back under the new base.
            double z = beforeConverter.fromBase(beforeSg, beforeHydrometerSg.combo.getSelectedIndex());
            beforeConverter.baseAmount = densityOfSolution(0.0, beforeCalibrationTemperature) / 1000.0;
            beforeHydrometerSg.value = beforeConverter.toBase(z, beforeHydrometerSg.combo.getSelectedIndex());
         }
      }
      if (document == afterCalibrationTemp.inputField.getDocument()) 
      {
         afterCalibrationTemperature = Math.max(-1.0, Math.min(afterCalibrationTemp.value, 56.0));
         if (afterCalibrationTemperature >= 0.0 && afterCalibrationTemperature <= 40.0) 
         {
            // The same three steps as for the before column, carried out on the after column's own
            // converter and reading, so the two columns never share a base.
            double z2 = afterConverter.fromBase(afterSg, afterHydrometerSg.combo.getSelectedIndex());
            afterConverter.baseAmount = densityOfSolution(0.0, afterCalibrationTemperature) / 1000.0;
            afterHydrometerSg.value = afterConverter.toBase(z2, afterHydrometerSg.combo.getSelectedIndex());
         }
      }
   }//update

}//BoilingPanel
