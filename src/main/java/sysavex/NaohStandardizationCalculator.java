/*
 * Computes the normality of an NaOH titrant from the acid standard it neutralised, laid out as a
 * three-column grid of label, value and units. reset reads the three input rows, clamps them at
 * zero and checks the standard normality. It then writes either the computed normality or a red 0
 * with a message into the read-only output row. The double fields hold what the latest reset read
 * and computed, while setUnits and resetDefaults only adjust rows.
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
 * Panel that finds the normality of the NaOH solution used for titration from the volume of NaOH
 * that neutralised a known volume of acid standard. Every input change recomputes the result
 * through reset.
 */
public class NaohStandardizationCalculator extends CalculatorFrame
{
   /**
    * Only the two volume rows place a unit combo in the grid; both normality rows use blankUnits
    * and sit beside a fixed moles/liter label.
    */
   ItemSelector standardVolumeRow = new ItemSelector(this, volumeUnits, 0);
   ItemSelector standardNormalityRow = new ItemSelector(this, blankUnits, 0);
   ItemSelector naohVolumeRow = new ItemSelector(this, volumeUnits, 0);
   ItemSelector naohNormalityRow = new ItemSelector(this, blankUnits, 0);

   /**
    * Holds a single space instead of empty text, so the message row keeps its height while no
    * message is shown.
    */
   JLabel statusLabel = new JLabel(" ");

   /**
    * reset overwrites all four numbers on every pass, so these starting values only last until the
    * first reset.
    */
   double standardVolume = 10;
   double standardNormality = 0.1;
   double naohVolume = 0;
   double naohNormality = 0;
   boolean invalid = false;

   public NaohStandardizationCalculator() 
   {
      super(" NaOH Standardization Calculator ");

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
      JLabel label1 = new JLabel(" Acid Standard Volume ");
      JLabel label2 = new JLabel(" Acid Standard Normality ");
      JLabel label3 = new JLabel(" moles/liter ");
      JLabel label4 = new JLabel(" Volume of NaOH Added ");
      JLabel label5 = new JLabel(" NaOH Normality ");
      JLabel label6 = new JLabel(" moles/liter ");

      statusLabel.setForeground(Color.RED);
      labelA.setPreferredSize(new Dimension(130,20));
      Dimension d = new Dimension(70, 20);
      standardVolumeRow.inputField.setPreferredSize(d);
      standardNormalityRow.inputField.setPreferredSize(d);
      naohVolumeRow.inputField.setPreferredSize(d);
      naohNormalityRow.inputField.setPreferredSize(d);

      // NaOH normality is output only, and reset writes it.
      naohNormalityRow.inputField.setEditingEnabled(false);

      d = new Dimension(150, 20);
      standardVolumeRow.combo.setPreferredSize(d);
      naohVolumeRow.combo.setPreferredSize(d);

      standardVolumeRow.setIndices(volumeUnits.millilitersIndex,volumeUnits.millilitersIndex,volumeUnits.millilitersIndex);
      naohVolumeRow.setIndices(volumeUnits.millilitersIndex,volumeUnits.millilitersIndex,volumeUnits.millilitersIndex);

      // One constraints object serves every add; only gridx and gridy change per cell, and
      // gridwidth is widened to 3 for the status row and then put back to 1.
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
      p1.add(standardVolumeRow.inputField,g);
      g.gridx = 2;
      p1.add(standardVolumeRow.combo,g);
      g.gridy = 2;
      g.gridx = 0;
      p1.add(label2,g);
      g.gridx = 1;
      p1.add(standardNormalityRow.inputField,g);
      g.gridx = 2;
      p1.add(label3,g);
      g.gridy = 3;
      g.gridx = 0;
      p1.add(label4,g);
      g.gridx = 1;
      p1.add(naohVolumeRow.inputField,g);
      g.gridx = 2;
      p1.add(naohVolumeRow.combo,g);
      g.gridy = 4;
      g.gridx = 0;
      p1.add(label5,g);
      g.gridx = 1;
      p1.add(naohNormalityRow.inputField,g);
      g.gridx = 2;
      p1.add(label6,g);
      g.gridy = 5;
      g.gridx = 0;
      g.gridwidth = 3;
      p1.add(statusLabel,g);
      g.gridwidth = 1;

      add(p1,BorderLayout.NORTH);

   }//constructor

   /**
    * The normality rows have no unit combo in the grid, so only the volume rows are restored.
    */
   public void setUnits(int baseIndex) 
   {
      standardVolumeRow.restoreSelection(baseIndex);
      naohVolumeRow.restoreSelection(baseIndex);
   }

   /**
    * Fills only the three input rows; the output row is left for reset to write.
    */
   public void resetDefaults() 
   {
      standardVolumeRow.setValue(0.01);
      standardNormalityRow.setValue(0.10);
      naohVolumeRow.setValue(0.0);
   }

   @Override
   public void reset() 
   {
      // Negative entries count as zero. A zero NaOH volume gives normality 0 with no message,
      // while a zero or negative standard normality is reported.
      standardVolume = Math.max(standardVolumeRow.value,0.0);
      standardNormality = Math.max(standardNormalityRow.value,0.0);
      // Only the ratio of the two volumes reaches the result, so a scale shared by both row values
      // cancels: 0.01 and 0.0105 give the same 0.0952 N as 10 and 10.5.
      naohVolume = Math.max(naohVolumeRow.value,0.0);

      invalid = false;

      // The output colour returns to the look-and-feel default on every pass, since an earlier
      // invalid pass may have left it red.
      Color fontColor = UIManager.getColor
         ("FormattedTextField.foreground");
      naohNormalityRow.inputField.setForeground(fontColor);
      statusLabel.setText(" ");

      if (standardNormality <= 0.0)
      {
         invalid = true;
         statusLabel.setText(" Acid standard normality must be greater than 0.");
      }

      if (invalid)
      {
         naohNormalityRow.inputField.setForeground(Color.RED);
         naohNormality = 0.0;
      }
      else
      {
         // Equivalents of acid equal equivalents of NaOH: N x V = N_std x V_std. For example,
         // 10 ml of 0.1 N standard neutralised by 10.5 ml NaOH gives 0.1 x 10 / 10.5 = 0.0952.
         if (naohVolume == 0.0) naohNormality = 0.0; // avoid division by 0
         else naohNormality = standardNormality * standardVolume / naohVolume;
      }

      // Written on both branches, so the field always shows the latest naohNormality, including 0.
      naohNormalityRow.setValue(naohNormality);

   }//reset

}//NaohStandardizationCalculator
