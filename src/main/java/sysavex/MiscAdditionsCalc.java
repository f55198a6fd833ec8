/*
 * Computes the additive needed to raise wine from an initial to a target concentration, either as
 * a mass of solid or as a volume of stock solution. A combo box picks the mode, and its
 * AdditiveTypeListener calls updateType and then reset. updateType swaps the result pair shown in
 * row 4 of inputPanel and shows or hides the stock concentration fields. reset recomputes both
 * mass and volume from the input rows. updateType reuses the constraints field c left by the
 * constructor, so the constructor must leave c in a single-cell state.
 */
package sysavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** This class extends {@link CalculatorFrame} to implement the
* Miscellaneous Additions Calculator.
* It handles additions of either solid or liquid additives to wine.
*/

public class MiscAdditionsCalc extends CalculatorFrame
  {
  /**
   * inputPanel holds the input rows and the swappable result row; the mode combo and the stock
   * concentration fields sit in a separate pane that is added first.
   */
  JPanel inputPanel;
  GridBagLayout inputLayout = new GridBagLayout();
  GridBagConstraints c = new GridBagConstraints();
  ItemSelector wineVolumeRow = new ItemSelector (this, volumeUnits, 0);
  ItemSelector initialConcRow = new ItemSelector (this, concentrationUnits, 0);
  ItemSelector targetConcRow = new ItemSelector (this, concentrationUnits, 0);
  /**
   * Both result rows always exist and reset fills both, but only the pair named by
   * firstResultField and secondResultField is placed in the panel.
   */
  ItemSelector solidMassRow = new ItemSelector (this, massUnits, 0);
  ItemSelector liquidVolumeRow = new ItemSelector (this, volumeUnits, 0);
  ItemSelector stockConcRow = new ItemSelector (this, concentrationUnits, 0);

  JLabel concentrationLabel;
  JLabel resultLabel;
  JLabel messageLabel = new JLabel (" ");
  JComboBox typeCombo = new JComboBox();

  /**
   * Always the two components now in row 4 of inputPanel; updateType removes exactly these before
   * it repoints them.
   */
  Component firstResultField;
  Component secondResultField;

  /**
   * Index of the selected typeCombo item: 0 for solid, 1 for liquid.
   */
  int selectedType = 0;

  double wineVolume = 0.0;
  double initialConc = 0.0;
  double targetConc = 0.0;
  double massRequired = 0.0;
  double volumeRequired = 0.0;
  double stockConc = 0.1;

  /** Constructor.
  * Constructs the input row and result row components, along with
  * a combo box for selecting the additive type. Selection of the
  * additive type results in updating the calculator with the
  * user-selected row panels.
  */

  public MiscAdditionsCalc()
    {
    super (" Miscellaneous Additions Calculator");

    GridBagLayout gridbag = new GridBagLayout();
    JPanel pane = new JPanel();
    pane.setLayout (gridbag);
    inputPanel = new JPanel();
    inputPanel.setLayout (inputLayout);

    JLabel typeLabel = new JLabel (" Additive Type ");
    String[] contents = { "Solid (Powder/Crystals)",
                          "Liquid (Stock Solution)" };
    typeCombo = new JComboBox (contents);
    // The listener is attached before the selection made at the end of the constructor, so that
    // selection reaches updateType and reset.
    typeCombo.addActionListener (new AdditiveTypeListener (this));
    typeCombo.setFocusable (false);

    JLabel blankLabel = new JLabel (" ");
    JLabel valueLabel = new JLabel (" Value ");
    JLabel unitsLabel = new JLabel (" Units ");
    blankLabel.setHorizontalAlignment (SwingConstants.CENTER);
    valueLabel.setHorizontalAlignment (SwingConstants.CENTER);
    unitsLabel.setHorizontalAlignment (SwingConstants.CENTER);

    JLabel wineVolumeLabel = new JLabel (" Wine Volume ");
    JLabel initialConcLabel = new JLabel (" Initial Concentration ");
    JLabel targetConcLabel = new JLabel (" Target Concentration ");
    resultLabel = new JLabel (" Mass of Additive Required ");
    concentrationLabel = new JLabel ("");
    messageLabel.setForeground (Color.RED);

    // These empty fixed-size labels fill row 2 under columns 2 and 3. GridBagLayout skips
    // invisible components, so they keep those columns sized while the stock fields are hidden.
    JLabel label1 = new JLabel ("");
    JLabel label2 = new JLabel ("");
    label1.setPreferredSize (new Dimension (60, 20));
    label2.setPreferredSize (new Dimension (150, 20));
    concentrationLabel.setPreferredSize (new Dimension (120, 20));
    stockConcRow.inputField.setPreferredSize (new Dimension (60, 20));
    stockConcRow.combo.setPreferredSize (new Dimension (120, 20));
    typeCombo.setPreferredSize (new Dimension (160, 20));
    blankLabel.setPreferredSize (new Dimension (175, 20));

    Dimension inputDimension = new Dimension (75, 20);
    wineVolumeRow.inputField.setPreferredSize (inputDimension);
    initialConcRow.inputField.setPreferredSize (inputDimension);
    targetConcRow.inputField.setPreferredSize (inputDimension);
    solidMassRow.inputField.setPreferredSize (inputDimension);
    liquidVolumeRow.inputField.setPreferredSize (inputDimension);
    // Both result rows are output only; reset writes them.
    solidMassRow.inputField.setEditingEnabled (false);
    liquidVolumeRow.inputField.setEditingEnabled (false);

    Dimension comboDimension = new Dimension (150, 20);
    stockConcRow.combo.setPreferredSize (new Dimension (150, 20));
    wineVolumeRow.combo.setPreferredSize (comboDimension);
    initialConcRow.combo.setPreferredSize (comboDimension);
    targetConcRow.combo.setPreferredSize (comboDimension);
    solidMassRow.combo.setPreferredSize (comboDimension);
    liquidVolumeRow.combo.setPreferredSize (comboDimension);

    wineVolumeRow.setIndices (volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
    initialConcRow.setIndices (concentrationUnits.milligramIndex, concentrationUnits.milligramIndex, concentrationUnits.milligramIndex);
    targetConcRow.setIndices (concentrationUnits.milligramIndex, concentrationUnits.milligramIndex, concentrationUnits.milligramIndex);
    solidMassRow.setIndices (massUnits.ouncesIndex, massUnits.ouncesIndex, massUnits.gramsIndex);
    // The stock concentration row uses the gram-per-deciliter index in all three slots, while the
    // other concentration rows use the milligram index.
    stockConcRow.setIndices (concentrationUnits.gramPerDeciliterIndex, concentrationUnits.gramPerDeciliterIndex, concentrationUnits.gramPerDeciliterIndex);
    liquidVolumeRow.setIndices (volumeUnits.usOuncesIndex, volumeUnits.ukOuncesIndex, volumeUnits.millilitersIndex);

    // Starts with the solid row, which matches item 0, the item the constructor selects last.
    firstResultField = solidMassRow.inputField;
    secondResultField = solidMassRow.combo;

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 0.5;
    c.insets = new Insets (2, 2, 2, 2);
    c.ipady = 0;

    c.gridy = 0;
    c.gridx = 2;
    c.gridwidth = 2;
    pane.add (concentrationLabel, c);
    c.gridwidth = 1;

    c.gridy = 1;
    c.gridx = 0;
    pane.add (typeLabel, c);
    c.gridx = 1;
    pane.add (typeCombo, c);
    c.gridx = 2;
    pane.add (stockConcRow.inputField, c);
    c.gridx = 3;
    pane.add (stockConcRow.combo, c);

    c.gridy = 2;
    c.gridx = 2;
    pane.add (label1, c);
    c.gridx = 3;
    pane.add (label2, c);

    // inputPanel has its own grid, so its rows restart at 0 with the same constraints object.
    c.gridy = 0;
    c.gridx = 0;
    inputPanel.add (blankLabel, c);
    c.gridx = 1;
    inputPanel.add (valueLabel, c);
    c.gridx = 2;
    inputPanel.add (unitsLabel, c);

    c.gridy = 1;
    c.gridx = 0;
    inputPanel.add (targetConcLabel, c);
    c.gridx = 1;
    inputPanel.add (targetConcRow.inputField, c);
    c.gridx = 2;
    inputPanel.add (targetConcRow.combo, c);

    c.gridy = 2;
    c.gridx = 0;
    inputPanel.add (initialConcLabel, c);
    c.gridx = 1;
    inputPanel.add (initialConcRow.inputField, c);
    c.gridx = 2;
    inputPanel.add (initialConcRow.combo, c);

    c.gridy = 3;
    c.gridx = 0;
    inputPanel.add (wineVolumeLabel, c);
    c.gridx = 1;
    inputPanel.add (wineVolumeRow.inputField, c);
    c.gridx = 2;
    inputPanel.add (wineVolumeRow.combo, c);

    c.gridy = 4;
    c.gridx = 0;
    inputPanel.add (resultLabel, c);
    c.gridx = 1;
    inputPanel.add (firstResultField, c);
    c.gridx = 2;
    inputPanel.add (secondResultField, c);

    c.gridy = 5;
    c.gridx = 0;
    c.gridwidth = 3;
    inputPanel.add (messageLabel, c);
    // Set back to 1 because updateType adds the single-cell result components with this same
    // object.
    c.gridwidth = 1;

    add(pane);
    add(inputPanel);
    // JComboBox fires an action event on this call, so the listener runs updateType and reset
    // once. That hides the stock fields and fills the results.
    typeCombo.setSelectedIndex (0);
    }

  /**
   * Forwards the argument to all six rows, including the result row that is not currently shown.
   */
  public void setUnits (int precision)
    {
    wineVolumeRow.restoreSelection (precision);
    initialConcRow.restoreSelection (precision);
    targetConcRow.restoreSelection (precision);
    solidMassRow.restoreSelection (precision);
    stockConcRow.restoreSelection (precision);
    liquidVolumeRow.restoreSelection (precision);
    }

  /** Restores the default input values. */
  public void setDefaults()
    {
    stockConcRow.setValue (0.1);
    wineVolumeRow.setValue (0.0);
    initialConcRow.setValue (0.0);
    targetConcRow.setValue (0.0);
    }

  /** Updates calculator when user input data changes. */

  @Override
  public void reset()
    {
    // Clamping to zero keeps every value non-negative for the checks below.
    stockConc = Math.max (stockConcRow.value, 0.0);
    targetConc = Math.max (targetConcRow.value, 0.0);
    initialConc = Math.max (initialConcRow.value, 0.0);
    wineVolume = Math.max (wineVolumeRow.value, 0.0);

    // Note that if the additive is a solid, then the
    // target volume is just the wine volume.

    messageLabel.setText (" ");
    // Both result fields get the look-and-feel colour back first, so red from an earlier error is
    // cleared once the inputs are valid.
    Color c = UIManager.getColor ("FormattedTextField.foreground");
    solidMassRow.inputField.setForeground (c);
    liquidVolumeRow.inputField.setForeground (c);

    // The comparison is strict: equal concentrations pass and give a zero addition.
    if (initialConc > targetConc)
      {
      solidMassRow.inputField.setForeground (Color.RED);
      liquidVolumeRow.inputField.setForeground (Color.RED);
      massRequired = 0.0;
      volumeRequired = 0.0;
      messageLabel.setText
        (" Target concentration must be greater than initial concentration.");
      }
    else if (selectedType == 1 && targetConc >= stockConc)
      {
      // Checked only in liquid mode, since a stock no stronger than the target cannot raise the
      // wine to it. Because targetConc is at least 0, a zero stock always ends here, so liquid
      // mode never divides by a zero stock.
      solidMassRow.inputField.setForeground (Color.RED);
      liquidVolumeRow.inputField.setForeground (Color.RED);
      massRequired = 0.0;
      volumeRequired = 0.0;
      messageLabel.setText
        (" Stock solution concentration must be greater than target concentration.");
      }
    else
      {
      // The mass is the concentration rise times the wine volume, and the volume is that mass
      // divided by the stock concentration. For wine 20, initial 10, target 40 and stock 100, the
      // mass is 20 * 30 = 600 and the volume 600 / 100 = 6. In liquid mode, 6 exceeds 0.1 * 20 =
      // 2, so the warning is set.
      massRequired = wineVolume * (targetConc - initialConc);
      volumeRequired = massRequired / stockConc;

      // The warning leaves the computed values in place, and it is never set in solid mode.
      if (selectedType == 1 && volumeRequired > 0.1 * wineVolume)
        messageLabel.setText
          (" Warning:  Volume of solution addition is greater than 10% of wine volume.");
      }

    // Both rows are written in every mode, so the hidden row is already current when the user
    // switches type.
    solidMassRow.setValue (massRequired);
    liquidVolumeRow.setValue (volumeRequired);
    }

  /** Updates the mass or volume calculation based on the
  *   user's choice of 'Solid' or 'Liquid' additive.
  */

  public void updateType()
    {
    // The listener calls this before reset, so selectedType is current when reset picks its
    // checks.
    selectedType = typeCombo.getSelectedIndex();
    // The old pair is removed before the fields are repointed. The stock fields live in the other
    // pane and are only hidden, never removed.
    inputPanel.remove (firstResultField);
    inputPanel.remove (secondResultField);

    switch (selectedType)
      {
      case 0:
        concentrationLabel.setText ("");
        stockConcRow.inputField.setVisible (false);
        stockConcRow.combo.setVisible (false);
        firstResultField = solidMassRow.inputField;
        secondResultField = solidMassRow.combo;
        resultLabel.setText (" Mass of Additive Required ");
        break;
      case 1:
        concentrationLabel.setText (" Concentration:");
        stockConcRow.inputField.setVisible (true);
        stockConcRow.combo.setVisible (true);
        firstResultField = liquidVolumeRow.inputField;
        secondResultField = liquidVolumeRow.combo;
        resultLabel.setText (" Volume of Solution Required ");
        break;
      }

    // Re-adds the pair at row 4, columns 1 and 2, relying on c still having gridwidth 1 and the
    // fill and insets set in the constructor.
    c.gridy = 4;
    c.gridx = 1;
    inputPanel.add (firstResultField, c);
    c.gridy = 4;
    c.gridx = 2;
    inputPanel.add (secondResultField, c);
    // Refreshes the UI of the panel's components and lays the panel out again, so the swapped pair
    // appears.
    SwingUtilities.updateComponentTreeUI (inputPanel);
    }
  }
