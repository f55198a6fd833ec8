/*
 * Works out the potassium metabisulfite dose for a wine from its volume and its current and target
 * free SO2, in a three-column grid of label, value and units. reset clamps the three input rows at
 * zero and rejects a current level above the target. It then writes either the computed mass or a
 * red 0 with a message into the read-only output row. Unlike the NaOH panel, all four rows show a
 * unit combo, so setUnits restores each of them.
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
 * Panel that computes the potassium metabisulfite needed to raise the free SO2 of a wine from
 * its current level to a target level. Every input change recomputes the result through reset.
 */
public class SulfiteCalculator extends CalculatorFrame
{
   ItemSelector wineVolumeRow = new ItemSelector(this, volumeUnits, 0);
   ItemSelector currentSo2Row = new ItemSelector(this, concentrationUnits, 0);
   ItemSelector targetSo2Row = new ItemSelector(this, concentrationUnits, 0);
   ItemSelector metabisulfiteRow = new ItemSelector(this, massUnits, 0);

   JLabel statusLabel = new JLabel(" ");

   /**
    * Overwritten by every reset; so2Fraction is the only field reset reads without assigning it.
    */
   double wineVolume = 0;
   double currentSo2 = 0;
   double targetSo2 = 0;
   double metabisulfite = 0;
   // SO2 fraction of potassium metabisulfite (K2S2O5) by weight
   double so2Fraction = 0.5763;
   boolean invalid = false;

   public SulfiteCalculator() 
   {
      super(" Sulfite Additions Calculator ");

      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints g = new GridBagConstraints();
      JPanel p1 = new JPanel();
      p1.setLayout(layout);

      JLabel labelA = new JLabel(" ");
      JLabel labelB = new JLabel(" Value ");
      JLabel labelC = new JLabel(" Units ");
      labelA.setHorizontalAlignment(JLabel.CENTER);
      labelB.setHorizontalAlignment(JLabel.CENTER);
      labelC.setHorizontalAlignment(JLabel.CENTER);
      JLabel label1 = new JLabel(" Wine Volume ");
      JLabel label2 = new JLabel(" Current Free SO2 ");
      JLabel label3 = new JLabel(" Target Free SO2 ");
      JLabel label4 = new JLabel(" Potassium Metabisulfite Required ");

      statusLabel.setForeground(Color.RED);
      labelA.setPreferredSize(new Dimension(130,20));
      Dimension d = new Dimension(70, 20);
      wineVolumeRow.inputField.setPreferredSize(d);
      currentSo2Row.inputField.setPreferredSize(d);
      targetSo2Row.inputField.setPreferredSize(d);
      metabisulfiteRow.inputField.setPreferredSize(d);

      // The metabisulfite mass is output only, and reset writes it.
      metabisulfiteRow.inputField.setEditingEnabled(false);

      // Every row, the output included, gets a 150-pixel unit combo next to its 70-pixel field.
      d = new Dimension(150, 20);
      wineVolumeRow.combo.setPreferredSize(d);
      currentSo2Row.combo.setPreferredSize(d);
      targetSo2Row.combo.setPreferredSize(d);
      metabisulfiteRow.combo.setPreferredSize(d);

      // Only the wine volume row gets different indices, gallons in the first two positions and
      // liters in the third; the SO2 rows keep the milligram index and the result the grams index
      // in all three.
      wineVolumeRow.setIndices(volumeUnits.usGallonsIndex,volumeUnits.ukGallonsIndex,volumeUnits.litersIndex);
      currentSo2Row.setIndices(concentrationUnits.milligramIndex,concentrationUnits.milligramIndex,concentrationUnits.milligramIndex);
      targetSo2Row.setIndices(concentrationUnits.milligramIndex,concentrationUnits.milligramIndex,concentrationUnits.milligramIndex);
      metabisulfiteRow.setIndices(massUnits.gramsIndex,massUnits.gramsIndex,massUnits.gramsIndex);

      g.fill = GridBagConstraints.BOTH;
      g.weightx = 0.5;
      g.insets = new Insets(2,2,2,2);
      g.ipady = 0;
      g.gridx = 0;
      g.gridy = 0;
      p1.add(labelA,g);
      g.gridx = 1;
      p1.add(labelB,g);
      g.gridx = 2;
      p1.add(labelC,g);
      g.gridy = 1;
      g.gridx = 0;
      p1.add(label1,g);
      g.gridx = 1;
      p1.add(wineVolumeRow.inputField,g);
      g.gridx = 2;
      p1.add(wineVolumeRow.combo,g);
      g.gridy = 2;
      g.gridx = 0;
      p1.add(label2,g);
      g.gridx = 1;
      p1.add(currentSo2Row.inputField,g);
      g.gridx = 2;
      p1.add(currentSo2Row.combo,g);
      g.gridy = 3;
      g.gridx = 0;
      p1.add(label3,g);
      g.gridx = 1;
      p1.add(targetSo2Row.inputField,g);
      g.gridx = 2;
      p1.add(targetSo2Row.combo,g);
      g.gridy = 4;
      g.gridx = 0;
      p1.add(label4,g);
      g.gridx = 1;
      p1.add(metabisulfiteRow.inputField,g);
      g.gridx = 2;
      p1.add(metabisulfiteRow.combo,g);
      g.gridy = 5;
      g.gridx = 0;
      g.gridwidth = 3;
      p1.add(statusLabel,g);
      g.gridwidth = 1;

      add(p1,BorderLayout.NORTH);

   }//constructor

   /**
    * The output row's mass unit follows the chosen index along with the three input rows.
    */
   public void setUnits(int baseIndex) 
   {
      wineVolumeRow.restoreSelection(baseIndex);
      currentSo2Row.restoreSelection(baseIndex);
      targetSo2Row.restoreSelection(baseIndex);
      metabisulfiteRow.restoreSelection(baseIndex);
   }

   /**
    * All three inputs start at 0, which passes the check because current equals target and gives a
    * metabisulfite of 0.
    */
   public void resetDefaults() 
   {
      wineVolumeRow.setValue(0.0);
      currentSo2Row.setValue(0.0);
      targetSo2Row.setValue(0.0);
   }

   @Override
   public void reset() 
   {
      // Negative entries count as zero.
      wineVolume = Math.max(wineVolumeRow.value,0.0);
      currentSo2 = Math.max(currentSo2Row.value,0.0);
      targetSo2 = Math.max(targetSo2Row.value,0.0);

      invalid = false;

      // Restores the default colour each pass, since an earlier invalid pass may have left the
      // result red.
      Color fontColor = UIManager.getColor
         ("FormattedTextField.foreground");
      metabisulfiteRow.inputField.setForeground(fontColor);
      statusLabel.setText(" ");

      // Only a current level strictly above the target is rejected; equal levels pass and give 0,
      // as does a zero wine volume.
      if (currentSo2 > targetSo2)
      {
         invalid = true;
         statusLabel.setText(" Target SO2 must be greater than current SO2.");
      }

      // With valid input the dose is linear in volume and in the rise: 100 L raised from 20 to 35
      // mg/L needs 1500 mg SO2, so 1500 / 0.5763 = 2603 mg of metabisulfite.
      if (invalid)
      {
         metabisulfiteRow.inputField.setForeground(Color.RED);
         metabisulfite = 0.0;
      }
      else
      {
         // The SO2 to add is the volume times the rise in SO2, and the metabisulfite supplies
         // 0.5763 of its weight as SO2. For example, 5 US gal (18.93 L) raised from 10 to 50 mg/L
         // needs 757.1 mg SO2, or 757.1 / 0.5763 = 1314 mg of metabisulfite.
         metabisulfite = wineVolume * (targetSo2 - currentSo2) / so2Fraction;
      }

      // Written on both branches, so a rejected input leaves a red 0 rather than the previous
      // dose.
      metabisulfiteRow.setValue(metabisulfite);

   }//reset

}//SulfiteCalculator
