/*
 * Converts an initial and a final hydrometer reading, each with its own reading and calibration
 * temperature, into corrected gravities at 20°C. From these it estimates alcohol by four methods
 * and derives a true Brix (solids) value. reset() clamps the inputs, computes gravities at 20°C
 * and at 15.556°C, and then iterates up to 20 times to refine the final gravity from the alcohol
 * and solids estimates. It then runs an ordered list of range checks and writes every output, in
 * red if a check failed. refreshView() copies unit choices from the visible initial-column combos
 * to the final-column rows. update() rebases each reading's converter when its calibration
 * temperature is edited.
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

public class HydrometerSgDropCalculator extends CalculatorFrame 
{
   /**
    * Shows the message of the first range check that fails in reset().
    */
   JLabel messageLabel = new JLabel(" ");

   // Initial and final hydrometer readings:
   GravityUnits initialConverter = new GravityUnits(this);
   /**
    * These four rows are created in the constructor, not here, because they must wrap the
    * converters and the shared gravity units after entries are removed from them.
    */
   ItemSelector initialHydrometerSg;
   ItemSelector initialCorrectedSg;
   GravityUnits finalConverter = new GravityUnits(this);
   ItemSelector finalHydrometerSg;
   ItemSelector finalCorrectedSg;
   /**
    * All four temperature rows share temperatureUnits, so their combos offer the same list.
    */
   ItemSelector initialSgTemp = new ItemSelector(this, temperatureUnits, 2);
   ItemSelector initialCalibrationTemp = new ItemSelector(this, temperatureUnits, 2);
   ItemSelector finalSgTemp = new ItemSelector(this, temperatureUnits, 2);
   ItemSelector finalCalibrationTemp = new ItemSelector(this, temperatureUnits, 2);

   // Alcohol content row:
   ItemSelector alcoholBerryRow = new ItemSelector(this, alcoholUnits, 91);
   ItemSelector alcoholDuncanRow = new ItemSelector(this, alcoholUnits, 91);
   ItemSelector alcoholBallingRow = new ItemSelector(this, alcoholUnits, 91);
   ItemSelector alcoholCutaiaRow = new ItemSelector(this, alcoholUnits, 91);
   /**
    * True Brix uses weightUnits. reset() sets that unit set's scale to the final corrected
    * gravity.
    */
   ItemSelector trueBrixRow = new ItemSelector(this, weightUnits, 91);

   /**
    * The reading temperatures start at baseTemperature and the calibration temperatures at
    * referenceTemperature, both taken from CalculatorFrame.
    */
   double initialSg = 1.0, initialSgTemperature = baseTemperature, initialCalibrationTemperature = referenceTemperature;
   double finalSg = 1.0, finalSgTemperature = baseTemperature, finalCalibrationTemperature = referenceTemperature;
   double initialCorrectedSgValue = 1.0, finalCorrectedSgValue = 1.0;
   /**
    * These are gravities corrected to 15.556°C. The alcohol formulas and the iteration use them;
    * the 20°C values are the ones displayed.
    */
   double initialSgAt15 = 1.0, finalSgAt15 = 1.0;
   double initialBrix = 0.0, finalBrix = 0.0;
   double alcoholContent = 0.0;
   double alcoholDuncan = 0.0, alcoholBalling = 0.0, alcoholCutaia = 0.0;
   double trueBrix = 0.0;
   double solidsContent = 0.0;
   /**
    * Set when any input check in reset() fails. All alcohol and Brix outputs are then shown in
    * red.
    */
   boolean inputError = false;

   public HydrometerSgDropCalculator() 
   {
      super(" Hydrometer SG Drop Calculator ");

      // Entries 15 and 14 are removed from the shared gravity unit set and from both converters.
      // Each list loses the same two positions.
      gravityUnits.remove(15);
      gravityUnits.remove(14);
      initialConverter.remove(15);
      initialConverter.remove(14);
      finalConverter.remove(15);
      finalConverter.remove(14);

      // The two hydrometer rows convert through their own converter, while the corrected-gravity
      // rows use the shared gravityUnits.
      initialHydrometerSg = new ItemSelector(this, initialConverter, 0);
      initialCorrectedSg = new ItemSelector(this, gravityUnits, 0);

      finalHydrometerSg = new ItemSelector(this, finalConverter, 0);
      finalCorrectedSg = new ItemSelector(this, gravityUnits, 0);

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints g = new GridBagConstraints();
      JPanel p1 = new JPanel();
      p1.setLayout(layout);

      JLabel labelA = new JLabel(" ");
      JLabel labelB = new JLabel(" Initial Value ");
      JLabel labelC = new JLabel(" Final Value ");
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
      JLabel labelE = new JLabel("           Berry Method ");
      JLabel labelF = new JLabel("           Duncan & Acton Method ");
      JLabel labelG = new JLabel("           Balling Method ");
      JLabel labelH = new JLabel("           Cutaia, Reid, & Speers Method ");
      JLabel label6 = new JLabel(" True Brix (Solids Content) ");

      messageLabel.setForeground(Color.RED);
      label3.setToolTipText("Most hydrometers are calibrated at either 15.5\u00b0C (60\u00b0F) or 20\u00b0C (68\u00b0F).");

      labelA.setPreferredSize(new Dimension(130, 20));
      labelE.setPreferredSize(new Dimension(200, 20));
      labelF.setPreferredSize(new Dimension(200, 20));
      labelG.setPreferredSize(new Dimension(200, 20));
      labelH.setPreferredSize(new Dimension(200, 20));

      Dimension d = new Dimension(70, 20);
      initialHydrometerSg.inputField.setPreferredSize(d);
      initialSgTemp.inputField.setPreferredSize(d);
      initialCalibrationTemp.inputField.setPreferredSize(d);
      initialCorrectedSg.inputField.setPreferredSize(d);
      finalHydrometerSg.inputField.setPreferredSize(d);
      finalSgTemp.inputField.setPreferredSize(d);
      finalCalibrationTemp.inputField.setPreferredSize(d);
      finalCorrectedSg.inputField.setPreferredSize(d);

      // Corrected gravities, the alcohol estimates and true Brix are outputs only. reset() writes
      // all seven of them.
      initialCorrectedSg.inputField.setEditingEnabled(false);
      finalCorrectedSg.inputField.setEditingEnabled(false);
      alcoholBerryRow.inputField.setEditingEnabled(false);
      alcoholDuncanRow.inputField.setEditingEnabled(false);
      alcoholBallingRow.inputField.setEditingEnabled(false);
      alcoholCutaiaRow.inputField.setEditingEnabled(false);
      trueBrixRow.inputField.setEditingEnabled(false);

      // Only the initial-column combos are sized and added to the panel. The final-column combos
      // and the Duncan, Balling and Cutaia combos stay off the panel, and refreshView() keeps them
      // matched.
      d = new Dimension(170, 20);
      initialHydrometerSg.combo.setPreferredSize(d);
      initialSgTemp.combo.setPreferredSize(d);
      initialCalibrationTemp.combo.setPreferredSize(d);
      initialCorrectedSg.combo.setPreferredSize(d);
      trueBrixRow.combo.setPreferredSize(d);
      alcoholBerryRow.combo.setPreferredSize(new Dimension(130, 20));

      initialHydrometerSg.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
      // The temperature rows take oneIndex in the first two positions and zeroIndex in the third.
      initialSgTemp.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
      initialCalibrationTemp.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
      initialCorrectedSg.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
      alcoholBerryRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
      trueBrixRow.setIndices(weightUnits.zeroIndex, weightUnits.zeroIndex, weightUnits.zeroIndex);

      // Initialize grid bag constraints and add items:
      g.fill = GridBagConstraints.BOTH;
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
      // The Units column spans grid columns 3 and 4 so the wider combos fit.
      g.gridwidth = 2;
      p1.add(labelD, g);
      g.gridy = 1;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label1, g);
      g.gridx = 1;
      p1.add(initialHydrometerSg.inputField, g);
      g.gridx = 2;
      p1.add(finalHydrometerSg.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(initialHydrometerSg.combo, g);
      g.gridy = 2;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label2, g);
      g.gridx = 1;
      p1.add(initialSgTemp.inputField, g);
      g.gridx = 2;
      p1.add(finalSgTemp.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(initialSgTemp.combo, g);
      g.gridy = 3;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label3, g);
      g.gridx = 1;
      p1.add(initialCalibrationTemp.inputField, g);
      g.gridx = 2;
      p1.add(finalCalibrationTemp.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(initialCalibrationTemp.combo, g);
      g.gridy = 4;
      g.gridx = 0;
      g.gridwidth = 1;
      p1.add(label4, g);
      g.gridx = 1;
      p1.add(initialCorrectedSg.inputField, g);
      g.gridx = 2;
      p1.add(finalCorrectedSg.inputField, g);
      g.gridx = 3;
      g.gridwidth = 2;
      p1.add(initialCorrectedSg.combo, g);
      g.gridy = 5;
      g.gridx = 0;
      // A larger top inset opens a gap before the alcohol section. Row 6 restores the normal
      // inset.
      g.insets = new Insets(4, 2, 2, 2);
      g.gridwidth = 1;
      p1.add(label5, g);
      g.gridx = 1;
      // This single Berry combo spans both value columns and sets the units for all four alcohol
      // rows through refreshView().
      g.gridwidth = 2;
      p1.add(alcoholBerryRow.combo, g);
      g.gridy = 6;
      g.gridx = 0;
      g.insets = new Insets(2, 2, 2, 2);
      g.gridwidth = 2;
      p1.add(labelE, g);
      g.gridx = 2;
      g.gridwidth = 1;
      p1.add(alcoholBerryRow.inputField, g);
      g.gridy = 7;
      g.gridx = 0;
      g.gridwidth = 2;
      p1.add(labelF, g);
      g.gridx = 2;
      g.gridwidth = 1;
      p1.add(alcoholDuncanRow.inputField, g);
      g.gridy = 8;
      g.gridx = 0;
      g.gridwidth = 2;
      p1.add(labelG, g);
      g.gridx = 2;
      g.gridwidth = 1;
      p1.add(alcoholBallingRow.inputField, g);
      g.gridy = 9;
      g.gridx = 0;
      g.gridwidth = 2;
      p1.add(labelH, g);
      g.gridx = 2;
      g.gridwidth = 1;
      p1.add(alcoholCutaiaRow.inputField, g);
      g.gridy = 10;
      g.gridx = 0;
      g.insets = new Insets(4, 2, 2, 2);
      g.gridwidth = 2;
      p1.add(label6, g);
      g.gridx = 2;
      g.gridwidth = 1;
      p1.add(trueBrixRow.inputField, g);
      g.gridx = 3;
      p1.add(trueBrixRow.combo, g);
      g.gridy = 11;
      g.gridx = 0;
      // The message spans four columns.
      g.gridwidth = 4;
      p1.add(messageLabel, g);
      g.gridwidth = 1;

      add(p1, BorderLayout.NORTH);

   }//constructor

   /**
    * The two gravity rows get rangeIndex for all three indices before any selection is restored.
    * Only initial-column and Berry/Brix rows restore here; the final-column rows follow them
    * through refreshView().
    */
   public void setUnits(int useIndex, int rangeIndex) 
   {
      initialHydrometerSg.setIndices(rangeIndex, rangeIndex, rangeIndex);
      initialCorrectedSg.setIndices(rangeIndex, rangeIndex, rangeIndex);
      initialHydrometerSg.restoreSelection(useIndex);
      initialSgTemp.restoreSelection(useIndex);
      initialCalibrationTemp.restoreSelection(useIndex);
      initialCorrectedSg.restoreSelection(useIndex);
      alcoholBerryRow.restoreSelection(useIndex);
      trueBrixRow.restoreSelection(useIndex);
   }

   /**
    * refreshReferenceValues() runs first, so the temperatures and the converter base are in place
    * before both readings are set to 1.0.
    */
   public void resetDefaults() 
   {
      refreshReferenceValues();

      initialHydrometerSg.setValue(1.0);
      finalHydrometerSg.setValue(1.0);
   }

   public void refreshReferenceValues() 
   {
      initialSgTemp.setValue(baseTemperature);
      finalSgTemp.setValue(baseTemperature);
      initialCalibrationTemp.setValue(referenceTemperature);
      finalCalibrationTemp.setValue(referenceTemperature);
      // Each converter's baseAmount is the density of a solution with 0 solids at the reference
      // temperature, divided by 1000. update() recomputes it from the edited calibration
      // temperature.
      initialConverter.baseAmount = densityOfSolution(0.0, referenceTemperature) / 1000.0;
      finalConverter.baseAmount = densityOfSolution(0.0, referenceTemperature) / 1000.0;
   }

   @Override
   public void reset() 
   {
      // Each reading is clamped to 0.001 outside the range wavelengthFactor to refractiveRatio,
      // and each temperature to -1 to 56. An out-of-range entry then stays out of range and is
      // reported by the checks below, while the formulas still receive a bounded number.
      initialSg = Math.max(wavelengthFactor - 0.001, Math.min(initialHydrometerSg.value, refractiveRatio + 0.001));
      initialSgTemperature = Math.max(-1.0, Math.min(initialSgTemp.value, 56.0));
      initialCalibrationTemperature = Math.max(-1.0, Math.min(initialCalibrationTemp.value, 56.0));

      finalSg = Math.max(wavelengthFactor - 0.001, Math.min(finalHydrometerSg.value, refractiveRatio + 0.001));
      finalSgTemperature = Math.max(-1.0, Math.min(finalSgTemp.value, 56.0));
      finalCalibrationTemperature = Math.max(-1.0, Math.min(finalCalibrationTemp.value, 56.0));

      // Outputs are zeroed first, so any value not computed on this pass, such as Berry, Balling
      // or Cutaia after an error, shows 0.
      inputError = false;
      initialCorrectedSgValue = 0.0;
      finalCorrectedSgValue = 0.0;
      alcoholContent = 0.0;
      alcoholBalling = 0.0;
      alcoholDuncan = 0.0;
      alcoholCutaia = 0.0;
      trueBrix = 0.0;

      Color fontColor = UIManager.getColor("FormattedTextField.foreground");
      initialCorrectedSg.inputField.setForeground(fontColor);
      finalCorrectedSg.inputField.setForeground(fontColor);
      alcoholBerryRow.inputField.setForeground(fontColor);
      alcoholDuncanRow.inputField.setForeground(fontColor);
      alcoholBallingRow.inputField.setForeground(fontColor);
      alcoholCutaiaRow.inputField.setForeground(fontColor);
      trueBrixRow.inputField.setForeground(fontColor);

      messageLabel.setText(" ");

      // The initial gravity's last argument starts from inverseCorrection of the raw reading. The
      // final gravity starts with 0 solids and 0 Brix, and the loop refines it.
      initialCorrectedSgValue = adjustedMass(initialSg, initialSgTemperature, initialCalibrationTemperature,
                                             20.0, 0.0, inverseCorrection(initialSg));

      finalCorrectedSgValue = adjustedMass(finalSg, finalSgTemperature, finalCalibrationTemperature,
                                           20.0, 0.0, 0.0);

      // The same pair of corrections is made at 15.556°C for the alcohol formulas.
      initialSgAt15 = adjustedMass(initialSg, initialSgTemperature, initialCalibrationTemperature,
                                   15.556, 0.0, inverseCorrection(initialSg));

      finalSgAt15 = adjustedMass(finalSg, finalSgTemperature, finalCalibrationTemperature,
                                 15.556, 0.0, 0.0);

      // fs1 and fs2 hold the previous and current results of inverseAdjustedMass. f15 and f15new
      // hold the previous and current final gravity at 15.556°C. The secant step below uses both
      // pairs.
      double fs1 = finalSg, fs2 = fs1, f15new = finalSgAt15, f15 = finalSgAt15;

      // Loop to iterate alcohol, true extract, and final SG estimates:
      for (int itLoop = 0; itLoop < 20; ++itLoop) 
      {
         // Alcohol percentage estimated from SG drop:

         alcoholDuncan = correctedAlcohol(1000.0 * (initialSgAt15 - finalSgAt15) /
                                         (7.75 - 3.75 * (initialSgAt15 - 1.007)), finalCorrectedSgValue, 15.556, 20.0);
         // The Duncan & Acton term is 1000 × drop / (7.75 − 3.75 × (OG − 1.007)). For OG 1.090 and
         // FG 0.995 this gives 95 / 7.43875 ≈ 12.77 before correctedAlcohol. The result is clamped
         // to 0–100 on every pass.
         alcoholDuncan = Math.max(0.0, Math.min(alcoholDuncan, 100.0));

         // True Brix is solved from the current alcohol estimate and the final corrected gravity,
         // then clamped to 0–100.
         trueBrix = solveBrixFromAbv(alcoholDuncan, finalCorrectedSgValue);
         trueBrix = Math.max(0.0, Math.min(trueBrix, 100.0));

         // The value from abwFromAbv is passed as the solids argument of every adjustedMass call
         // that follows.
         solidsContent = abwFromAbv(alcoholDuncan, finalCorrectedSgValue);

         // fs2 is compared with the raw final reading in the secant step. It uses finalSgAt15
         // before the line below overwrites it.
         fs2 = inverseAdjustedMass(finalSgAt15, finalSgTemperature, finalCalibrationTemperature, 15.556,
                                   solidsContent, trueBrix);

         // The final gravities at 15.556°C and at 20°C are recomputed with the current solids and
         // Brix, so the next pass starts from the updated values.
         finalSgAt15 = adjustedMass(finalSg, finalSgTemperature, finalCalibrationTemperature, 15.556,
                                    solidsContent, trueBrix);

         f15new = finalSgAt15;

         finalCorrectedSgValue = adjustedMass(finalSg, finalSgTemperature,
                                              finalCalibrationTemperature, 20.0, solidsContent, trueBrix);

         // The initial gravities use 0 solids and a Brix taken from the previous initial corrected
         // gravity, clamped to 0–100.
         initialSgAt15 = adjustedMass(initialSg, initialSgTemperature, initialCalibrationTemperature,
                                      15.556, 0.0, Math.max(0.0, Math.min(inverseCorrection(initialCorrectedSgValue), 100.0)));

         initialCorrectedSgValue = adjustedMass(initialSg, initialSgTemperature,
                                                initialCalibrationTemperature, 20.0, 0.0,
                                                Math.max(0.0, Math.min(inverseCorrection(initialCorrectedSgValue), 100.0)));

         // && binds tighter than ||. The loop stops on a saturation overshoot, on solids plus Brix
         // above 100, or when the final 15.556°C gravity changes by less than 1e-10. The
         // saturation limit here includes a margin of 10: with solids at 10, Brix must exceed
         // 66.72 − 9.62 + 10 = 67.10.
         if (trueBrix > 0.0 && solidsContent > 0.0 && 
             trueBrix > 66.72 - 0.962 * solidsContent + 10.0
             || solidsContent + trueBrix > 100.0 || 
             Math.abs(f15 - finalSgAt15) < 1.e-10) 
         {
            break;
         }
         // Secant step toward the final SG matching the hydrometer reading:
         if (itLoop > 0) 
         {
            // The step is skipped on the first pass. Later passes scale the last change in the
            // 15.556°C gravity by the mismatch between fs2 and the reading, divided by the change
            // in fs.
            finalSgAt15 -= (fs2 - finalSg) / (fs2 - fs1) * (f15new - f15);
         }
         // On a break these are not updated, and the loop's last values stand.
         f15 = f15new;
         fs1 = fs2;

      }//iteration loop

      // Check input values:

      if (initialSg < wavelengthFactor || initialSg > refractiveRatio) 
      {
         // The checks form an else-if chain, so only the first failure is reported. The order is
         // raw readings, temperatures, corrected gravities, gravity drop, then saturation.
         inputError = true;
         initialCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" The initial hydrometer reading is out of range.");
      }
      else if (finalSg < wavelengthFactor || finalSg > refractiveRatio) 
      {
         inputError = true;
         finalCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" The final hydrometer reading is out of range.");
      }
      else if (initialSgTemperature < 0.0 || initialSgTemperature > 40.0 || 
               initialCalibrationTemperature < 0.0 || initialCalibrationTemperature > 40.0) 
      {
         inputError = true;
         initialCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" Temperatures must range between 0 and 40 C.");
      }
      else if (finalSgTemperature < 0.0 || finalSgTemperature > 40.0 || 
               finalCalibrationTemperature < 0.0 || finalCalibrationTemperature > 40.0) 
      {
         inputError = true;
         finalCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" Temperatures must range between 0 and 40 C.");
      }
      else if (initialCorrectedSgValue < wavelengthFactor || initialCorrectedSgValue > refractiveRatio) 
      {
         inputError = true;
         initialCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" The initial corrected SG is out of range.");
      }
      else if (finalCorrectedSgValue < wavelengthFactor || finalCorrectedSgValue > refractiveRatio) 
      {
         inputError = true;
         finalCorrectedSg.inputField.setForeground(Color.RED);
         messageLabel.setText(" The final corrected SG is out of range.");
      }
      else if (initialCorrectedSgValue < finalCorrectedSgValue && 
               Math.abs(initialCorrectedSgValue - finalCorrectedSgValue) > 1.e-5) 
      {
         // The 1e-5 tolerance lets equal initial and final gravities pass. Only a final gravity
         // that is clearly higher fails.
         inputError = true;
         messageLabel.setText(" Final gravity must be less than initial gravity.");
      }
      else if (trueBrix > 0.0 && solidsContent > 0.0 && 
               trueBrix > 66.72 - 0.962 * solidsContent || 
               solidsContent + trueBrix > 100.0) 
      {
         // This check has no margin of 10, unlike the loop's break test. With solids at 10 the
         // limit is 57.10, so a Brix of 60 fails here even though it would not have stopped the
         // loop.
         inputError = true;
         messageLabel.setText(" The alcohol/solids levels exceed the saturation limit.");
      }

      if (inputError) 
      {
         // Only Duncan and Brix are zeroed here, because the loop computed them. The Berry,
         // Balling and Cutaia values are still 0 from the start of reset().
         alcoholDuncan = 0.0;
         trueBrix = 0.0;
         alcoholBerryRow.inputField.setForeground(Color.RED);
         alcoholDuncanRow.inputField.setForeground(Color.RED);
         alcoholBallingRow.inputField.setForeground(Color.RED);
         alcoholCutaiaRow.inputField.setForeground(Color.RED);
         trueBrixRow.inputField.setForeground(Color.RED);
      }
      else 
      {
         // Both unit sets get their scale from the final corrected gravity before the values are
         // written to their rows.
         alcoholUnits.scale = finalCorrectedSgValue;
         weightUnits.scale = finalCorrectedSgValue;

         // The Brix values come from the 20°C corrected gravities. The Berry estimate below
         // divides the 15.556°C drop by 0.00736; a drop of 0.095 gives about 12.91 before
         // correctedAlcohol.
         initialBrix = inverseCorrection(initialCorrectedSgValue);     
         finalBrix = inverseCorrection(finalCorrectedSgValue);      

         // Alcohol estimates from the initial and final gravities:

         alcoholContent = correctedAlcohol((initialSgAt15 - finalSgAt15) / 0.00736, 
                                           finalCorrectedSgValue, 15.556, 20.0);

         // Balling weights the two Brix values. For initial 22 and final −2, p = 0.242 and avgBrix
         // = (5.324 − 2) / 1.242 ≈ 2.676. That gives (22 − 2.676) / 1.83187 ≈ 10.55 before
         // abvFromAbw.
         double p = 0.22 + 0.001 * initialBrix;
         double avgBrix = (p * initialBrix + finalBrix) / (1.0 + p);
         alcoholBalling = abvFromAbw((initialBrix - avgBrix) / 
                                        (2.0665 - 0.010665 * initialBrix), finalCorrectedSgValue);

         // With the same example, the term is (22 − (−2)) × (0.372 + 0.0785) ≈ 10.81 before
         // abvFromAbw.
         alcoholCutaia = abvFromAbw((initialBrix - finalBrix) *
                                       (0.372 + 0.00357 * initialBrix), finalCorrectedSgValue);

         // Each estimate is clamped to 0–100 before display.
         alcoholContent = Math.min(100.0, Math.max(0.0, alcoholContent));
         alcoholDuncan = Math.min(100.0, Math.max(0.0, alcoholDuncan));
         alcoholBalling = Math.min(100.0, Math.max(0.0, alcoholBalling));
         alcoholCutaia = Math.min(100.0, Math.max(0.0, alcoholCutaia));

      }//input is correct

      // The outputs are written whether or not there was an error. The corrected gravities show as
      // computed, and the alcohol and Brix rows show zeros in red.
      initialCorrectedSg.setValue(initialCorrectedSgValue);
      finalCorrectedSg.setValue(finalCorrectedSgValue);
      alcoholBerryRow.setValue(alcoholContent);
      alcoholDuncanRow.setValue(alcoholDuncan);
      alcoholBallingRow.setValue(alcoholBalling);
      alcoholCutaiaRow.setValue(alcoholCutaia);
      trueBrixRow.setValue(trueBrix);

   }//reset

   /**
    * unitBox is the combo that triggered the refresh. A change in a visible initial-column combo
    * is copied to the matching final-column combo, which is not on the panel.
    */
   @Override
   public void refreshView() 
   {
      if (unitBox == initialHydrometerSg.combo) finalHydrometerSg.combo.setSelectedIndex(initialHydrometerSg.combo.getSelectedIndex());
      if (unitBox == initialSgTemp.combo) finalSgTemp.combo.setSelectedIndex(initialSgTemp.combo.getSelectedIndex());
      if (unitBox == initialCalibrationTemp.combo) finalCalibrationTemp.combo.setSelectedIndex(initialCalibrationTemp.combo.getSelectedIndex());
      if (unitBox == initialCorrectedSg.combo) finalCorrectedSg.combo.setSelectedIndex(initialCorrectedSg.combo.getSelectedIndex());
      if (unitBox == alcoholBerryRow.combo) 
      {
         alcoholDuncanRow.combo.setSelectedIndex(alcoholBerryRow.combo.getSelectedIndex());
         alcoholBallingRow.combo.setSelectedIndex(alcoholBerryRow.combo.getSelectedIndex());
         alcoholCutaiaRow.combo.setSelectedIndex(alcoholBerryRow.combo.getSelectedIndex());
      }
   }

   /**
    * document is the field that was edited. For a calibration temperature within 0–40, the reading
    * goes through fromBase with the old baseAmount and through toBase with the new one. The value
    * in the selected unit index is therefore carried across the change. Outside that range the
    * converter is left as it was.
    */
   @Override
   public void update() 
   {
      if (document == initialCalibrationTemp.inputField.getDocument()) 
      {
         initialCalibrationTemperature = Math.max(-1.0, Math.min(initialCalibrationTemp.value, 56.0));
         if (initialCalibrationTemperature >= 0.0 && initialCalibrationTemperature <= 40.0) 
         {

            double z = initialConverter.fromBase(initialSg, initialHydrometerSg.combo.getSelectedIndex());
            initialConverter.baseAmount = densityOfSolution(0.0, initialCalibrationTemperature) / 1000.0;
            initialHydrometerSg.value = initialConverter.toBase(z, initialHydrometerSg.combo.getSelectedIndex());
         }
      }
      if (document == finalCalibrationTemp.inputField.getDocument()) 
      {
         // The final reading is handled the same way with its own converter, so the two columns
         // can use different calibration temperatures.
         finalCalibrationTemperature = Math.max(-1.0, Math.min(finalCalibrationTemp.value, 56.0));
         if (finalCalibrationTemperature >= 0.0 && finalCalibrationTemperature <= 40.0) 
         {
            double z2 = finalConverter.fromBase(finalSg, finalHydrometerSg.combo.getSelectedIndex());
            finalConverter.baseAmount = densityOfSolution(0.0, finalCalibrationTemperature) / 1000.0;
            finalHydrometerSg.value = finalConverter.toBase(z2, finalHydrometerSg.combo.getSelectedIndex());
         }
      }
   }//update

}//HydrometerSgDropCalculator
