/*
 * Computes titratable acidity from a wine sample volume, a volume of NaOH added and the NaOH
 * normality. The constructor lays out one row per quantity, each pairing an ItemSelector input
 * field with a unit combo, plus a red status line. reset() reads the row values, checks the
 * normality, derives the acidity and writes it into the read-only acidity row. setUnits() and
 * setDefaults() change the row selections and the input values.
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

public class AcidTitrationCalculator extends CalculatorFrame
{
   ItemSelector wineVolumeRow = new ItemSelector(this, volumeUnits, 0);
   ItemSelector naohVolumeRow = new ItemSelector(this, volumeUnits, 0);
   /**
    * The normality row uses blankUnits, and its combo is not placed on the panel. The fixed
    * "moles/liter" label sits in its units column.
    */
   ItemSelector naohNormalityRow = new ItemSelector(this, blankUnits, 0);
   ItemSelector acidityRow = new ItemSelector(this, acidUnits, 0);

   JLabel statusLabel = new JLabel(" ");

   /**
    * These are working copies of the row values, refreshed by reset(). acidity is the only derived
    * value.
    */
   double wineVolume = 10;
   double naohVolume = 0;
   double naohNormality = 0.1;
   double acidity = 0;
   /**
    * Set by reset() when the normality is not positive. While it is set, the acidity is forced to
    * 0 and shown in red.
    */
   boolean invalid = false;

   public AcidTitrationCalculator() 
   {
      super(" Acid Titration Calculator ");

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
      JLabel label1 = new JLabel(" Wine Sample Volume ");
      JLabel label2 = new JLabel(" Volume of NaOH Added ");
      JLabel label3 = new JLabel(" NaOH Normality ");
      JLabel label4 = new JLabel(" moles/liter ");
      JLabel label5 = new JLabel(" Titratable Acidity (TA) ");

      statusLabel.setForeground(Color.RED);
      labelA.setPreferredSize(new Dimension(130,20));
      Dimension d = new Dimension(70, 20);
      wineVolumeRow.inputField.setPreferredSize(d);
      naohVolumeRow.inputField.setPreferredSize(d);
      naohNormalityRow.inputField.setPreferredSize(d);
      acidityRow.inputField.setPreferredSize(d);
      
      // The acidity field is output only. reset() is the only place here that writes it.
      acidityRow.inputField.setEditingEnabled(false);

      d = new Dimension(150, 20);
      wineVolumeRow.combo.setPreferredSize(d);
      naohVolumeRow.combo.setPreferredSize(d);
      acidityRow.combo.setPreferredSize(d);

      // setIndices takes three indices. The two volume rows get millilitersIndex in every
      // position, and the acidity row gets gramIndex.
      wineVolumeRow.setIndices(volumeUnits.millilitersIndex,volumeUnits.millilitersIndex,volumeUnits.millilitersIndex);
      naohVolumeRow.setIndices(volumeUnits.millilitersIndex,volumeUnits.millilitersIndex,volumeUnits.millilitersIndex);
      acidityRow.setIndices(acidUnits.gramIndex,acidUnits.gramIndex,acidUnits.gramIndex);
      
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
      p1.add(naohVolumeRow.inputField,g);
      g.gridx = 2;
      p1.add(naohVolumeRow.combo,g);
      g.gridy = 3;
      g.gridx = 0;
      p1.add(label3,g);
      g.gridx = 1;
      p1.add(naohNormalityRow.inputField,g);
      g.gridx = 2;
      p1.add(label4,g);
      g.gridy = 4;
      g.gridx = 0;
      p1.add(label5,g);
      g.gridx = 1;
      p1.add(acidityRow.inputField,g);
      g.gridx = 2;
      p1.add(acidityRow.combo,g);
      g.gridy = 5;
      g.gridx = 0;
      // The status line spans all three columns, so long messages are not squeezed into the label
      // column.
      g.gridwidth = 3;
      p1.add(statusLabel,g);
      g.gridwidth = 1;

      add(p1,BorderLayout.NORTH);
      this.add(p1);

   }//constructor

   /**
    * The acidity row's indices are replaced with rangeIndex before its selection is restored with
    * baseIndex. The volume rows only restore their selection.
    */
   public void setUnits(int baseIndex, int rangeIndex) 
   {
      wineVolumeRow.restoreSelection(baseIndex);
      naohVolumeRow.restoreSelection(baseIndex);
      acidityRow.setIndices(rangeIndex,rangeIndex,rangeIndex);
      acidityRow.restoreSelection(baseIndex);
   }

   public void setDefaults() 
   {
      wineVolumeRow.setValue(0.01);
      naohVolumeRow.setValue(0.0);
      naohNormalityRow.setValue(0.10);
   }

   @Override
   public void reset() 
   {
      // Negative entries are clamped to 0, so a negative volume gives 0 acidity rather than a
      // negative one. A negative normality becomes 0 and then fails the check below.
      wineVolume = Math.max(wineVolumeRow.value,0.0);
      naohVolume = Math.max(naohVolumeRow.value,0.0);
      naohNormality = Math.max(naohNormalityRow.value,0.0);

      // 1 ml of 1.0 M NaOH neutralizes 75.045 mg of tartaric acid 
      // (molecular mass = 150.09, 2H ions/molecule)

      invalid = false;

      // The output color and the status text are reset on every pass, so an earlier error does not
      // persist once the input is corrected.
      Color fontColor = UIManager.getColor
         ("FormattedTextField.foreground");
      acidityRow.inputField.setForeground(fontColor);
      statusLabel.setText(" ");

      if (naohNormality <= 0.0)
      {
         invalid = true;
         statusLabel.setText(" NaOH normality must be greater than 0.");
      }

      if (invalid)
      {
         acidityRow.inputField.setForeground(Color.RED);
         acidity = 0.0;
      }
      else
      {
         // For example, 8 ml of 0.1 N NaOH on a 10 ml sample gives 75.045 × 8 × 0.1 / 10 ≈ 6.00 mg
         // per ml, which is the same as 6.00 g per liter.
         if (wineVolume == 0.0) acidity = 0.0; // avoid division by 0
         else acidity = 75.045 * naohVolume * naohNormality / wineVolume;
      }

      // The value is written even when the input is invalid, so the field then shows 0 in red.
      acidityRow.setValue(acidity);

   }//reset

}//AcidTitrationCalculator
