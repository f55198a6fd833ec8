/*
 * Computes the mass of additive to dissolve into a stock solution so that adding part of that
 * solution to wine gives a target dosage. The constructor lays out five value-and-unit rows and a
 * red warning line on one grid, and makes the mass row the read-only output. reset reads the four
 * input rows, clamps them, checks the volumes and writes the mass back to the mass row.
 */
package sysavex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/** This class extends {@link CalculatorFrame} to implement the
* Inverse Stock Solution Calculator.
* It computes the mass of additive required for a given volume of wine
* in order to reach a specified target concentration.
*/

public class InverseStockCalc extends CalculatorFrame
  {
  /**
   * Each row pairs an input field with a unit combo. reset reads the value field of the first four
   * rows and writes only the mass row.
   */
  ItemSelector totalVolumeRow = new ItemSelector (this, volumeUnits, 0);
  ItemSelector wineVolumeRow = new ItemSelector (this, volumeUnits, 0);
  ItemSelector addedVolumeRow = new ItemSelector (this, volumeUnits, 0);
  ItemSelector targetDosageRow = new ItemSelector (this, concentrationUnits, 0);
  ItemSelector massRow = new ItemSelector (this, massUnits, 0);

  JLabel warningLabel = new JLabel (" ");

  double totalVolume = 0.0;
  double wineVolume = 0.0;
  double addedVolume = 0.0;
  double targetDosage = 1.0e-5;
  double massRequired = 0.0;

  /** Constructor.
  * Constructs label-and-field rows for the Inverse Stock Solution calculator.
  */

  public InverseStockCalc()
    {
    super (" Inverse Stock Solution Make-Up Calculator ");

    GridBagLayout gridbag = new GridBagLayout();
    // One constraints object is reused for every cell. GridBagLayout copies the constraints on
    // each add, so later changes to c affect only later cells.
    GridBagConstraints c = new GridBagConstraints();
    JPanel pane = new JPanel();
    pane.setLayout(gridbag);

    JLabel blankLabel = new JLabel (" ");
    JLabel valueLabel = new JLabel (" Value ");
    JLabel unitsLabel = new JLabel (" Units ");
    blankLabel.setHorizontalAlignment (SwingConstants.CENTER);
    valueLabel.setHorizontalAlignment (SwingConstants.CENTER);
    unitsLabel.setHorizontalAlignment (SwingConstants.CENTER);

    JLabel totalVolumeLabel = new JLabel (" Total Solution Volume ");
    JLabel wineVolumeLabel = new JLabel (" Wine Volume ");
    JLabel addedVolumeLabel = new JLabel (" Volume of Solution Added ");
    JLabel targetDosageLabel = new JLabel (" Target Dosage ");
    JLabel massLabel = new JLabel (" Mass of Additive Required ");
    warningLabel.setForeground (Color.RED);
    blankLabel.setPreferredSize (new Dimension (160, 20));

    Dimension inputDimension = new Dimension (75, 20);
    totalVolumeRow.inputField.setPreferredSize (inputDimension);
    wineVolumeRow.inputField.setPreferredSize (inputDimension);
    addedVolumeRow.inputField.setPreferredSize (inputDimension);
    targetDosageRow.inputField.setPreferredSize (inputDimension);
    massRow.inputField.setPreferredSize (inputDimension);
    // Output only: reset writes the computed mass here.
    massRow.inputField.setEditingEnabled (false);

    Dimension comboDimension = new Dimension (150, 20);
    totalVolumeRow.combo.setPreferredSize (comboDimension);
    wineVolumeRow.combo.setPreferredSize (comboDimension);
    addedVolumeRow.combo.setPreferredSize (comboDimension);
    targetDosageRow.combo.setPreferredSize (comboDimension);
    massRow.combo.setPreferredSize (comboDimension);

    // Each row gets three unit indices; for the volume rows these name US, UK and metric units,
    // while the dosage row uses the same index in all three slots.
    totalVolumeRow.setIndices (volumeUnits.usOuncesIndex, volumeUnits.ukOuncesIndex, volumeUnits.millilitersIndex);
    wineVolumeRow.setIndices (volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
    addedVolumeRow.setIndices (volumeUnits.usOuncesIndex, volumeUnits.ukOuncesIndex, volumeUnits.millilitersIndex);
    targetDosageRow.setIndices (concentrationUnits.milligramIndex, concentrationUnits.milligramIndex, concentrationUnits.milligramIndex);
    massRow.setIndices (massUnits.ouncesIndex, massUnits.ouncesIndex, massUnits.gramsIndex);

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 0.5;
    c.insets = new Insets (2, 2, 2, 2);
    c.ipady = 0;

    c.gridy = 0;
    c.gridx = 0;
    pane.add (blankLabel, c);
    c.gridx = 1;
    pane.add (valueLabel, c);
    c.gridx = 2;
    pane.add (unitsLabel, c);

    c.gridy = 1;
    c.gridx = 0;
    pane.add (totalVolumeLabel, c);
    c.gridx = 1;
    pane.add (totalVolumeRow.inputField, c);
    c.gridx = 2;
    pane.add (totalVolumeRow.combo, c);

    c.gridy = 2;
    c.gridx = 0;
    pane.add (wineVolumeLabel, c);
    c.gridx = 1;
    pane.add (wineVolumeRow.inputField, c);
    c.gridx = 2;
    pane.add (wineVolumeRow.combo, c);

    c.gridy = 3;
    c.gridx = 0;
    pane.add (addedVolumeLabel, c);
    c.gridx = 1;
    pane.add (addedVolumeRow.inputField, c);
    c.gridx = 2;
    pane.add (addedVolumeRow.combo, c);

    c.gridy = 4;
    c.gridx = 0;
    pane.add (targetDosageLabel, c);
    c.gridx = 1;
    pane.add (targetDosageRow.inputField, c);
    c.gridx = 2;
    pane.add (targetDosageRow.combo, c);

    c.gridy = 5;
    c.gridx = 0;
    pane.add (massLabel, c);
    c.gridx = 1;
    pane.add (massRow.inputField, c);
    c.gridx = 2;
    pane.add (massRow.combo, c);

    c.gridy = 6;
    c.gridx = 0;
    c.gridwidth = 3;
    pane.add (warningLabel, c);

    add(pane);
    }

  /**
   * Forwards the same argument to the restoreSelection of every row, so all five rows change
   * together.
   */
  public void setUnits (int precision)
    {
    totalVolumeRow.restoreSelection (precision);
    wineVolumeRow.restoreSelection (precision);
    addedVolumeRow.restoreSelection (precision);
    targetDosageRow.restoreSelection (precision);
    massRow.restoreSelection (precision);
    }

  /** Restores the default input values. */
  public void setDefaults()
    {
    totalVolumeRow.setValue (0.0);
    wineVolumeRow.setValue (0.0);
    addedVolumeRow.setValue (0.0);
    targetDosageRow.setValue (1.0e-5);
    }

  /** Updates calculator when user input data changes.
   */

  @Override
  public void reset()
    {
    // Negative entries are clamped to zero, so every branch below sees non-negative volumes and
    // dosage.
    totalVolume = Math.max (totalVolumeRow.value, 0.0);
    wineVolume = Math.max (wineVolumeRow.value, 0.0);
    addedVolume = Math.max (addedVolumeRow.value, 0.0);
    targetDosage = Math.max (targetDosageRow.value, 0.0);

    warningLabel.setText (" ");
    // The mass field first gets the look-and-feel foreground back, so red from an earlier error is
    // cleared once the input is corrected.
    Color c = UIManager.getColor ("FormattedTextField.foreground");
    massRow.inputField.setForeground (c);

    // An addition larger than the whole stock solution is impossible, so the mass is zeroed and
    // shown in red. Equal volumes pass to the later branches.
    if (addedVolume > totalVolume)
      {
      massRow.inputField.setForeground (Color.RED);
      massRequired = 0.0;
      warningLabel.setText
        (" Total solution volume must be greater than the volume of solution addition.");
      }
    else if (addedVolume > 0.1 * wineVolume)
      {
      // Any addition above a tenth of the wine volume lands here, including any positive addition
      // to a zero wine volume. addedVolume is then positive, so the division below is defined.
      warningLabel.setText
        (" Warning:  Volume of solution addition is greater than 10% of wine volume.");
      // The stock spreads massRequired over totalVolume, so adding addedVolume of it to wineVolume
      // gives massRequired * addedVolume / (totalVolume * wineVolume). Solving that for the dosage
      // gives this line. For total 100, wine 50, dosage 0.002 and added 2, the mass is 100 * 50 *
      // 0.002 / 2 = 5.
      massRequired = totalVolume * wineVolume * targetDosage /
                     addedVolume;
      }
    else if (addedVolume > 0.0)
      massRequired = totalVolume * wineVolume * targetDosage /
                     addedVolume;
    else
      massRequired = 0.0;

    // Every branch sets massRequired, including the zero-addition case that avoids a division by
    // zero, so the field never keeps a stale result.
    massRow.setValue (massRequired);
    }
  }
