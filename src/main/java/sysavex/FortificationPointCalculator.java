/*
 * Builds a Swing calculator that works out how much fortifier, wine and sweetener are needed to
 * bring a wine to a target alcohol and sugar content, and the volume and SG that result. The
 * constructor lays out two GridBag panels of ItemSelector rows. When the sweetener or basis combo
 * changes, updateSourceLayout and updateBasisLayout swap components in and out of those panels.
 * update() uses the edited field to decide whether the wine SG is solved (calcMode 0) or taken as
 * entered (calcMode 1), and it solves targetSg. reset() then reads the rows, validates them,
 * computes the outputs and writes them back, marking failures in red with a message in
 * statusLabel; it works from the calcMode, wineSg, targetSg and targetSugar fields that update()
 * or its own last run left behind.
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

/**
 * Fortification Calculator
 */

public class FortificationPointCalculator extends CalculatorFrame
 {
 /**
  * selectorPanel holds the sweetener choice in grid row 0. calcPanel holds the value grid, with a
  * label, an input field and a unit combo per row, and statusLabel across the bottom.
  */
 JPanel calcPanel, selectorPanel;
 GridBagLayout selectorLayout = new GridBagLayout(),
               spareLayout = new GridBagLayout();
 /**
  * One constraints object is reused and changed for every add, in the constructor and in both
  * layout methods, so any setting left changed (gridwidth, gridy) carries into the next placement.
  */
 GridBagConstraints gridConstraints = new GridBagConstraints();
 JLabel sweetenerLabel = new JLabel(" Sweetener "),
        atSignLabel = new JLabel("@"),
        spacerLabel1 = new JLabel(" "),
        spacerLabel2 = new JLabel(" "),
        spacerLabel3 = new JLabel(" ");
 JComboBox basisCombo = new JComboBox<>();

 JLabel fortifierAlcoholLabel = new JLabel(" Fortifier Alcohol Content "),
        wineAlcoholLabel = new JLabel(" Wine Alcohol Content "),
        targetAlcoholLabel = new JLabel(" Target Alcohol Content "),
        wineRequiredLabel = new JLabel(" Wine Required "),
        wineSugarLabel = new JLabel(" Wine Sugar Content "),
        targetSugarLabel = new JLabel(" Target Sugar Content "),
        resultingVolumeLabel = new JLabel(" Resulting Volume "),
        fortifierRequiredLabel = new JLabel(" Fortifier Required "),
        initialMustSgLabel = new JLabel(" Initial Must SG "),
        wineSgLabel = new JLabel(" Wine SG at Fortification "),
        fermentationFactorLabel = new JLabel(" Fermentation Factor "),
        sugarRequiredLabel = new JLabel(" Sugar Required "),
        statusLabel = new JLabel(" ");

 /**
  * These rows are built in the constructor rather than here because gravityUnits is trimmed before
  * they are created.
  */
 ItemSelector honeySourceRow, concentrateSourceRow,
              mustSgRow, wineSgRow, resultingSgRow;

 /**
  * Each ItemSelector pairs an input field and a unit combo with one unit list. reset() and
  * update() set the scale field of the lists below to the SG of the liquid the row describes: wine
  * rows get wineSg, target rows targetSg, and the fortifier list 0.0.
  */
 AlcoholUnitList fortifierValue = new AlcoholUnitList(this);
 ItemSelector fortifierAlcoholRow = new ItemSelector(this, fortifierValue, 0);

 /**
  * mustSgValue is the unit list of wineAlcoholRow, not of mustSgRow, and its scale is set to
  * wineSg.
  */
 AlcoholUnitList mustSgValue = new AlcoholUnitList(this);
 ItemSelector wineAlcoholRow = new ItemSelector(this, mustSgValue, 1);

 AlcoholUnitList targetAlcoholValue = new AlcoholUnitList(this);
 ItemSelector targetAlcoholRow = new ItemSelector(this, targetAlcoholValue, 0);

 /**
  * wineVolumeRow and targetVolumeRow share volumeUnits. Which one is an input and which an output
  * depends on basisIndex, as arranged by updateBasisLayout.
  */
 ItemSelector wineVolumeRow = new ItemSelector(this, volumeUnits, 0);

 MassConcentrationUnits wineSgValue = new MassConcentrationUnits(this);
 ItemSelector wineSugarRow = new ItemSelector(this, wineSgValue, 1);

 ItemSelector targetVolumeRow = new ItemSelector(this, volumeUnits, 0);

 MassConcentrationUnits targetSgValue = new MassConcentrationUnits(this);
 ItemSelector targetSugarRow = new ItemSelector(this, targetSgValue, 0);

 /**
  * These are output rows for the fortifier volume, the sweetener mass (used for both sugar and
  * honey) and the concentrate volume.
  */
 ItemSelector requiredFortifierRow = new ItemSelector(this, volumeUnits, 0);
 ItemSelector sugarRow = new ItemSelector(this, massUnits, 0);
 ItemSelector concentrateRow = new ItemSelector(this, volumeUnits, 0);

 JComboBox sourceCombo = new JComboBox<>();

 /**
  * sourceAmountField and sourceUnitsCombo track which source row's components sit in
  * selectorPanel. requiredField and requiredUnits track which sweetener row sits in calcPanel.
  * With these, the layout methods can remove exactly those components before placing others.
  */
 Component sourceAmountField, sourceUnitsCombo, requiredField, requiredUnits;

 /**
  * In calcMode 0 the wine SG at fortification is solved; in calcMode 1 the entered value is used.
  * sourceIndex follows sourceCombo (0 sugar, 1 honey, 2 concentrate) and basisIndex follows
  * basisCombo (0 wine volume given, 1 target volume given).
  */
 int calcMode = 0, sourceIndex = 0, basisIndex = 0;
 /**
  * These working values are shared by update() and reset(). The prev*, estimateStep and iter*
  * fields hold secant-iteration state between passes, and targetSg and wineSg keep their last
  * values from one call to the next.
  */
 double fortifierAlcohol = 0.0, wineAlcohol = 0.0, targetAlcohol = 0.0, fermentFactor = 0.0,
   wineAlcoholEstimate = 0.0, targetSugarEstimate = 0.0,
   wineSugar = 0.0, targetSugar = 0.0, wineVolume = 0.0, wineSg = 1.0,
   conversionFactor = 1.0, targetSg = 1.0, targetVolume = 0.0, fortifierVolume = 0.0, mustSg = 1.0, mustSgPlato = 0.0,
   sugarAmount = 0.0, sugarRate = 0.0,
   defaultSg = refractiveRatio, honeyTargetSg = 1.414210406, concentrateTargetSg = 1.288731005,
   sugarScale = 100.0, prevWineSg = 1.0, prevWineSgStep = 1.0, estimateStep = 0.0, prevEstimate = 0.0,
   iterSg = 1.0, iterSgPrev = 1.0, unusedValue1 = 0.0, iterSugarRate = 0.0, iterTargetSg = 1.0;
 /**
  * Set by the validation in reset() and by its solving branches. Once true, reset() zeroes the
  * computed values and shows their fields in red.
  */
 boolean hasInputError = false;

 public FortificationPointCalculator()
  {
  super(" Fortification Point Calculator ");

  // The entry at 15 is removed before the one at 14. honeySourceRow, concentrateSourceRow and
  // mustSgRow are built after the first removal only; wineSgRow and resultingSgRow are built after
  // both.
  gravityUnits.remove(15);
  honeySourceRow = new ItemSelector(this, gravityUnits, 0);
  concentrateSourceRow = new ItemSelector(this, gravityUnits, 0);
  mustSgRow = new ItemSelector(this, gravityUnits, 0);
  gravityUnits.remove(14);
  wineSgRow = new ItemSelector(this, gravityUnits, 0);
  resultingSgRow = new ItemSelector(this, gravityUnits, 0);

  selectorPanel = new JPanel();
  selectorPanel.setLayout(selectorLayout);

  // The positions 0 to 2 in this array are the sourceIndex values that reset() and
  // updateSourceLayout switch on.
  String sourceChoices[] = { "Sugar", "Honey", "Concentrate" };
  sourceCombo = new JComboBox<>(sourceChoices);
  sourceCombo.setSelectedIndex(0);
  sourceCombo.addActionListener(new SourceChangeListener(this));
  sourceCombo.setPreferredSize(new Dimension(100, 20));
  sourceCombo.setFocusable(false);

  atSignLabel.setPreferredSize(new Dimension(15, 20));
  atSignLabel.setHorizontalAlignment(SwingConstants.RIGHT);

  spacerLabel1.setPreferredSize(new Dimension(15, 20));
  honeySourceRow.inputField.setPreferredSize(new Dimension(60, 20));
  concentrateSourceRow.inputField.setPreferredSize(new Dimension(60, 20));
  spacerLabel2.setPreferredSize(new Dimension(60, 20));
  // Both source rows start on gravityUnits.oneIndex; resetDefaults later writes their SG values.
  honeySourceRow.combo.setSelectedIndex(gravityUnits.oneIndex);
  honeySourceRow.combo.setPreferredSize(new Dimension(170, 20));

  concentrateSourceRow.combo.setSelectedIndex(gravityUnits.oneIndex);
  concentrateSourceRow.combo.setPreferredSize(new Dimension(170, 20));
  spacerLabel3.setPreferredSize(new Dimension(170, 20));

  // Starting with the honey components gives updateSourceLayout a defined component to remove on
  // its first run, before any source has been picked.
  sourceAmountField = honeySourceRow.inputField;
  sourceUnitsCombo = honeySourceRow.combo;

  // Position 0 here is basisIndex 0 (wine volume entered) and position 1 is basisIndex 1 (target
  // volume entered).
  String basisChoices[] = { "Wine Volume", "Target Volume" };
  basisCombo = new JComboBox<>(basisChoices);
  basisCombo.addActionListener(new BasisChangeListener(this));
  basisCombo.setPreferredSize(new Dimension(140, 20));
  basisCombo.setFocusable(false);

  calcPanel = new JPanel();
  calcPanel.setLayout(selectorLayout);

  JLabel labelA = new JLabel(" "), labelB = new JLabel(" Value "),
    labelC = new JLabel(" Units "), resultingSgLabel = new JLabel(" Resulting SG ");

  labelA.setHorizontalAlignment(SwingConstants.CENTER);
  labelB.setHorizontalAlignment(SwingConstants.CENTER);
  labelC.setHorizontalAlignment(SwingConstants.CENTER);
  statusLabel.setForeground(Color.RED);
  // The sweetener row in calcPanel starts as the sugar row, matching the first entry of
  // sourceCombo.
  requiredField = sugarRow.inputField;
  requiredUnits = sugarRow.combo;

  labelA.setPreferredSize(new Dimension(140, 20));

  // All value rows share one field size and one combo size, so the columns of the grid line up.
  Dimension inputFieldSize = new Dimension(75, 20),
            comboBoxSize = new Dimension(180, 20);

  fortifierAlcoholRow.inputField.setPreferredSize(inputFieldSize);
  wineAlcoholRow.inputField.setPreferredSize(inputFieldSize);
  wineVolumeRow.inputField.setPreferredSize(inputFieldSize);
  wineSugarRow.inputField.setPreferredSize(inputFieldSize);
  targetAlcoholRow.inputField.setPreferredSize(inputFieldSize);
  targetVolumeRow.inputField.setPreferredSize(inputFieldSize);
  targetSugarRow.inputField.setPreferredSize(inputFieldSize);
  requiredFortifierRow.inputField.setPreferredSize(inputFieldSize);
  mustSgRow.inputField.setPreferredSize(inputFieldSize);
  wineSgRow.inputField.setPreferredSize(inputFieldSize);
  sugarRow.inputField.setPreferredSize(inputFieldSize);
  concentrateRow.inputField.setPreferredSize(inputFieldSize);
  resultingSgRow.inputField.setPreferredSize(inputFieldSize);

  fortifierAlcoholRow.combo.setPreferredSize(comboBoxSize);
  wineAlcoholRow.combo.setPreferredSize(comboBoxSize);
  wineVolumeRow.combo.setPreferredSize(comboBoxSize);
  wineSugarRow.combo.setPreferredSize(comboBoxSize);
  targetVolumeRow.combo.setPreferredSize(comboBoxSize);
  targetAlcoholRow.combo.setPreferredSize(comboBoxSize);
  targetSugarRow.combo.setPreferredSize(comboBoxSize);
  requiredFortifierRow.combo.setPreferredSize(comboBoxSize);
  mustSgRow.combo.setPreferredSize(comboBoxSize);
  wineSgRow.combo.setPreferredSize(comboBoxSize);
  sugarRow.combo.setPreferredSize(comboBoxSize);
  concentrateRow.combo.setPreferredSize(comboBoxSize);
  resultingSgRow.combo.setPreferredSize(comboBoxSize);

  requiredUnits.setPreferredSize(comboBoxSize);

  // Each row gets three unit indices. The volume rows pass US-gallon, UK-gallon and liter indices
  // in that order, and the sugar row passes pounds, pounds, kilograms.
  fortifierAlcoholRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
  wineAlcoholRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
  wineVolumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
  wineSugarRow.setIndices(weightUnits.zeroIndex, weightUnits.zeroIndex, weightUnits.zeroIndex);
  targetVolumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
  targetAlcoholRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
  targetSugarRow.setIndices(weightUnits.zeroIndex, weightUnits.zeroIndex, weightUnits.zeroIndex);
  requiredFortifierRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
  mustSgRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
  wineSgRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
  sugarRow.setIndices(massUnits.poundsIndex, massUnits.poundsIndex, massUnits.kilogramsIndex);
  concentrateRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
  resultingSgRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);

  // disable by default:
  wineAlcoholRow.inputField.setEditingEnabled(false);
  wineSugarRow.inputField.setEditingEnabled(false);
  targetVolumeRow.inputField.setEditingEnabled(false);
  requiredFortifierRow.inputField.setEditingEnabled(false);
  sugarRow.inputField.setEditingEnabled(false);
  concentrateRow.inputField.setEditingEnabled(false);
  resultingSgRow.inputField.setEditingEnabled(false);

  // fill BOTH with weightx 0.5 lets each cell stretch across its column, and the 2-pixel insets
  // keep neighbouring cells apart.
  gridConstraints.fill = GridBagConstraints.BOTH;
  gridConstraints.weightx = 0.5;
  gridConstraints.insets = new Insets(2, 2, 2, 2);
  gridConstraints.ipady = 0;

  // In grid row 0 of selectorPanel the label and combo take columns 0 and 1. Three spacers hold
  // columns 2 to 4 until a honey or concentrate source puts its @ label, SG field and units there.
  gridConstraints.gridy = 0;
  gridConstraints.gridx = 0;
  selectorPanel.add(sweetenerLabel, gridConstraints);
  gridConstraints.gridx = 1;
  selectorPanel.add(sourceCombo, gridConstraints);
  gridConstraints.gridx = 2;
  selectorPanel.add(spacerLabel1, gridConstraints);
  gridConstraints.gridx = 3;
  selectorPanel.add(spacerLabel2, gridConstraints);
  gridConstraints.gridx = 4;
  selectorPanel.add(spacerLabel3, gridConstraints);

  gridConstraints.gridy = 0;
  gridConstraints.gridx = 0;
  calcPanel.add(labelA, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(labelB, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(labelC, gridConstraints);

  gridConstraints.gridy = 1;
  gridConstraints.gridx = 0;
  calcPanel.add(fortifierAlcoholLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(fortifierAlcoholRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(fortifierAlcoholRow.combo, gridConstraints);

  // The grid starts in the wine-volume arrangement: basisCombo labels the entered volume in row 2,
  // the fortifier sits in row 9, the sweetener in row 10 and the resulting volume in row 11.
  // updateBasisLayout rebuilds this same arrangement for basisIndex 0.
  gridConstraints.gridy = 2;
  gridConstraints.gridx = 0;
  calcPanel.add(basisCombo, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(wineVolumeRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(wineVolumeRow.combo, gridConstraints);

  gridConstraints.gridy = 3;
  gridConstraints.gridx = 0;
  calcPanel.add(initialMustSgLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(mustSgRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(mustSgRow.combo, gridConstraints);

  gridConstraints.gridy = 4;
  gridConstraints.gridx = 0;
  calcPanel.add(targetAlcoholLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(targetAlcoholRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(targetAlcoholRow.combo, gridConstraints);

  gridConstraints.gridy = 5;
  gridConstraints.gridx = 0;
  calcPanel.add(targetSugarLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(targetSugarRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(targetSugarRow.combo, gridConstraints);

  gridConstraints.gridy = 6;
  gridConstraints.gridx = 0;
  calcPanel.add(wineSgLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(wineSgRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(wineSgRow.combo, gridConstraints);

  gridConstraints.gridy = 7;
  gridConstraints.gridx = 0;
  calcPanel.add(wineAlcoholLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(wineAlcoholRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(wineAlcoholRow.combo, gridConstraints);

  gridConstraints.gridy = 8;
  gridConstraints.gridx = 0;
  calcPanel.add(wineSugarLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(wineSugarRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(wineSugarRow.combo, gridConstraints);

  gridConstraints.gridy = 9;
  gridConstraints.gridx = 0;
  calcPanel.add(fortifierRequiredLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(requiredFortifierRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(requiredFortifierRow.combo, gridConstraints);

  gridConstraints.gridy = 10;
  gridConstraints.gridx = 0;
  calcPanel.add(sugarRequiredLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(requiredField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(requiredUnits, gridConstraints);

  gridConstraints.gridy = 11;
  gridConstraints.gridx = 0;
  calcPanel.add(resultingVolumeLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(targetVolumeRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(targetVolumeRow.combo, gridConstraints);

  gridConstraints.gridy = 12;
  gridConstraints.gridx = 0;
  calcPanel.add(resultingSgLabel, gridConstraints);
  gridConstraints.gridx = 1;
  calcPanel.add(resultingSgRow.inputField, gridConstraints);
  gridConstraints.gridx = 2;
  calcPanel.add(resultingSgRow.combo, gridConstraints);

  gridConstraints.gridy = 13;
  gridConstraints.gridx = 0;
  // The status label spans all three columns. gridwidth goes back to 1 because later adds reuse
  // gridConstraints and would otherwise span as well.
  gridConstraints.gridwidth = 3;
  calcPanel.add(statusLabel, gridConstraints);
  gridConstraints.gridwidth = 1;

  add(selectorPanel);
  add(calcPanel);
  sourceCombo.setSelectedIndex(0);
  basisCombo.setSelectedIndex(0);
  }

/**
 * SetOnRowSelection
 */

public void setRowSelection(int restoreIndex, int sgIndex)
 {
 // The three gravity rows get sgIndex in all three slots before any restore call, so
 // restoreSelection on them runs with the new indices in place.
 mustSgRow.setIndices(sgIndex, sgIndex, sgIndex);
 wineSgRow.setIndices(sgIndex, sgIndex, sgIndex);
 resultingSgRow.setIndices(sgIndex, sgIndex, sgIndex);

 // Every row, including the two sweetener source rows, is then restored with the same
 // restoreIndex.
 honeySourceRow.restoreSelection(restoreIndex);
 concentrateSourceRow.restoreSelection(restoreIndex);
 resultingSgRow.restoreSelection(restoreIndex);

 fortifierAlcoholRow.restoreSelection(restoreIndex);
 wineAlcoholRow.restoreSelection(restoreIndex);
 wineVolumeRow.restoreSelection(restoreIndex);
 wineSugarRow.restoreSelection(restoreIndex);
 targetVolumeRow.restoreSelection(restoreIndex);
 targetSugarRow.restoreSelection(restoreIndex);
 targetAlcoholRow.restoreSelection(restoreIndex);
 requiredFortifierRow.restoreSelection(restoreIndex);
 mustSgRow.restoreSelection(restoreIndex);
 wineSgRow.restoreSelection(restoreIndex);
 requiredFortifierRow.restoreSelection(restoreIndex);
 sugarRow.restoreSelection(restoreIndex);
 concentrateRow.restoreSelection(restoreIndex);
 }

/**
 * ResetDefaults
 */

public void resetDefaults()
 {
 // Returns to the solved-wine-SG mode and recomputes the default source SGs through
 // correctionFactor, replacing the values the field initializers gave defaultSg, honeyTargetSg and
 // concentrateTargetSg.
 calcMode = 0;
 defaultSg = correctionFactor(100.0);
 honeyTargetSg = correctionFactor(80.0);
 concentrateTargetSg = correctionFactor(60.0);
 // The source rows show the new defaults, and reset() later reads them back into honeyTargetSg and
 // concentrateTargetSg.
 honeySourceRow.setValue(honeyTargetSg);
 concentrateSourceRow.setValue(concentrateTargetSg);
 // The unit-list scales go back to 1.0, matching the SG of 1.0 that the gravity rows are given
 // below.
 mustSgValue.scale = 1.0;
 targetAlcoholValue.scale = 1.0;
 wineSgValue.scale = 1.0;
 targetSgValue.scale = 1.0;
 // Every value row is cleared, and the SG rows take 1.0 rather than 0.0. The targetSugar and
 // targetSg fields are not touched here and keep their last values.
 fortifierAlcoholRow.setValue(0.0);
 wineAlcoholRow.setValue(0.0);
 wineVolumeRow.setValue(0.0);
 wineSugarRow.setValue(0.0);
 wineSgRow.setValue(1.0);
 targetVolumeRow.setValue(0.0);
 targetSugarRow.setValue(0.0);
 targetAlcoholRow.setValue(0.0);
 requiredFortifierRow.setValue(0.0);
 mustSgRow.setValue(1.0);
 concentrateRow.setValue(0.0);
 sugarRow.setValue(0.0);
 }

/**
 * Reset
 */

@Override
public void reset()
 {
 // Reads the inputs. targetSugar and wineSg are not read from their rows here: both come from
 // update(), or for wineSg, from the previous run.
 honeyTargetSg = honeySourceRow.value;
 concentrateTargetSg = concentrateSourceRow.value;
 fortifierAlcohol = fortifierAlcoholRow.value;
 // Negative volumes are clamped to 0. A zero volume then fails the non-zero checks below and gives
 // zeroed results rather than an error message.
 wineVolume = Math.max(wineVolumeRow.value, 0.0);
 targetVolume = Math.max(targetVolumeRow.value, 0.0);
 targetAlcohol = targetAlcoholRow.value;
 mustSg = mustSgRow.value;

 // defaultSg is the SG of the chosen sweetener: correctionFactor(100.0) for sugar, otherwise the
 // entered honey or concentrate SG. Any other index leaves it unchanged.
 switch (sourceIndex)
  {
  case 0:
   defaultSg = correctionFactor(100.0);
   break;
  case 1:
   defaultSg = honeyTargetSg;
   break;
  case 2:
   defaultSg = concentrateTargetSg;
   break;
  default:
   break;
  }

 // error checks and defaults

 hasInputError = false;
 // Every computed field goes back to the look-and-feel text color and the message is cleared
 // first, so a red mark or message remains only if this run finds a problem.
 Color normalTextColor = UIManager.getColor("FormattedTextField.foreground");
 wineSgRow.inputField.setForeground(normalTextColor);
 wineAlcoholRow.inputField.setForeground(normalTextColor);
 wineSugarRow.inputField.setForeground(normalTextColor);
 targetSugarRow.inputField.setForeground(normalTextColor);
 targetVolumeRow.inputField.setForeground(normalTextColor);
 wineVolumeRow.inputField.setForeground(normalTextColor);
 requiredFortifierRow.inputField.setForeground(normalTextColor);
 sugarRow.inputField.setForeground(normalTextColor);
 concentrateRow.inputField.setForeground(normalTextColor);
 resultingSgRow.inputField.setForeground(normalTextColor);
 statusLabel.setText(" ");
 targetSugarLabel.setText(" Target Sugar Content ");
 // sugarScale, mustSgPlato and wineSugar are each inverseCorrection of an SG. mustSgPlato feeds
 // the wine-alcohol formula, and sugarScale feeds the sweetener balances of calcMode 1.
 sugarScale = inverseCorrection(defaultSg);
 mustSgPlato = inverseCorrection(mustSg);
 wineSugar = inverseCorrection(wineSg);

 // setup shared values:
 conversionFactor = alcoholDensityRatio(fortifierAlcohol);
 fortifierValue.scale = 0.0;
 // targetSg here is the value update() last solved, or the result SG of the last run.
 targetAlcoholValue.scale = targetSg;
 targetSgValue.scale = targetSg;
 targetAlcohol = targetAlcoholRow.value;
 // fermentFactor and targetSugarEstimate come from the same abwFromAbv call: for the fortifier
 // with a second argument of 0.0, and for the target with targetSg. Every balance below uses both.
 fermentFactor = abwFromAbv(fortifierAlcohol, 0.0);
 targetSugarEstimate = abwFromAbv(targetAlcohol, targetSg);
 // Validation is one else-if chain, so only the first range failure sets a message. Alcohol
 // contents must lie between 0 and 100 inclusive, and SGs strictly between wavelengthFactor and
 // refractiveRatio.
 if (fortifierAlcohol < 0.0 || fortifierAlcohol > 100.0)
  {
  hasInputError = true;
  statusLabel.setText(" The fortifier alcohol content is out of range.");
  }
 else if (mustSg >= refractiveRatio || mustSg <= wavelengthFactor)
  {
  hasInputError = true;
  statusLabel.setText(" The initial must SG is out of range.");
  }
 else if (targetAlcohol < 0.0 || targetAlcohol > 100.0)
  {
  hasInputError = true;
  statusLabel.setText(" The target alcohol content is out of range.");
  }
 else if (wineSg >= refractiveRatio || wineSg <= wavelengthFactor)
  {
  hasInputError = true;
  statusLabel.setText(" The wine SG at fortification is out of range.");
  }
 else if (fortifierAlcohol > 0.0 && (wineVolume > 0.0 || targetVolume > 0.0) && targetAlcohol > 0.0 && targetSugar > 0.0)
  {
  if (targetAlcohol >= fortifierAlcohol)
   {
   hasInputError = true;
   statusLabel.setText(" The target alcohol must be less that the fortifier alcohol.");
   }
  if (wineSg > mustSg)
   {
   hasInputError = true;
   statusLabel.setText(" The wine SG at fortification must be less than the initial must SG.");
   }
  }
 else if (targetSugar < 0.0 || targetSugar > 100.0)
  {
  hasInputError = true;
  statusLabel.setText(" The target sugar is out of range.");
  }
 // The saturation test stands outside the chain and replaces any earlier message. Example: a
 // targetSugarEstimate of 15 gives a limit of 66.72 − 0.962 × 15 = 52.29, so a target sugar of 55
 // fails. Any pair whose sum passes 100 fails as well.
 if ((targetSugar > 0.0 && targetSugarEstimate > 0.0 && targetSugar > 66.72 - 0.962 * targetSugarEstimate) || (targetSugarEstimate + targetSugar > 100.0))
  {
  hasInputError = true;
  statusLabel.setText(" The alcohol/solids contents exceed the saturation limit.");
  }

 // calcMode 0 solves the wine SG at fortification from the target. calcMode 1 takes the entered
 // wine SG and also solves for the sweetener.
 switch (calcMode)
  {
  case 0:
   // The secant state is reset, so each solve starts its first pass from a wine SG of 1.0.
   wineSg = 1.0;
   wineAlcoholEstimate = 0.0;
   prevWineSgStep = 1.0;
   prevWineSg = 1.0;
   prevEstimate = 0.0;
   estimateStep = 0.0;
   switch (basisIndex)
    {
    case 0: // wine volume
     // On an input error all computed values are zeroed, targetSg included, and every computed
     // field turns red. targetSg then stays 1.0 until update() solves it again.
     if (hasInputError)
      {
      wineSg = 1.0;
      wineAlcohol = 0.0;
      wineSugar = 0.0;
      fortifierVolume = 0.0;
      targetVolume = 0.0;
      targetSg = 1.0;

      wineSgRow.inputField.setForeground(Color.RED);
      wineAlcoholRow.inputField.setForeground(Color.RED);
      wineSugarRow.inputField.setForeground(Color.RED);
      requiredFortifierRow.inputField.setForeground(Color.RED);
      targetVolumeRow.inputField.setForeground(Color.RED);
      sugarRow.inputField.setForeground(Color.RED);
      concentrateRow.inputField.setForeground(Color.RED);
      resultingSgRow.inputField.setForeground(Color.RED);
      }
     else
      if ((fortifierAlcohol != 0.0) && (wineVolume != 0.0) && (targetAlcohol != 0.0) && (targetSugar != 0.0))
       {
       // Together with the non-zero test above, this requires a positive wine volume; after the
       // clamp in reading the inputs, only positive values get this far.
       if (wineVolume > 0.0)
        {
        // secant iteration on the wine SG at fortification
        for (int i = 0; i < 20; i ++)
         {
         // The wine's alcohol figure is estimated from mustSgPlato and the current wine SG's
         // inverseCorrection. It is recomputed on each pass because wineSg moves.
         wineAlcoholEstimate = (mustSgPlato - ((0.22 + 0.001 * mustSgPlato) * mustSgPlato + inverseCorrection(wineSg)) / (1.22 + 0.001 * mustSgPlato)) / (2.0665 - 0.010665 * mustSgPlato);
         // Balance: wineVolume·wineSg·(fermentFactor − wineAlcoholEstimate) equals
         // targetVolume·targetSg·(fermentFactor − targetSugarEstimate). Example: wine 10 at SG
         // 1.0, fermentFactor 30, estimate 10, targetSg 1.0 and target estimate 14 give 10·20/16 =
         // 12.5.
         targetVolume = wineVolume * wineSg * (fermentFactor - wineAlcoholEstimate) / (targetSg * (fermentFactor - targetSugarEstimate));
         // Sugar is conserved: wineVolume·wineSg·wineSugar = targetVolume·targetSg·targetSugar.
         // With the 12.5 and 10 above and a targetSugar of 8, the wine needs a sugar content of
         // 10.
         wineSugar = targetVolume * targetSg * targetSugar / (wineVolume * wineSg);

         // mixedAlcoholRatio gives the SG implied by this alcohol and sugar. The loop stops when
         // the estimate reaches 100, when no sugar is left, or when two successive uncorrected SGs
         // agree within 1e-8, and gives up after 20 passes.
         wineSg = mixedAlcoholRatio(wineAlcoholEstimate, wineSugar);
         if ((wineAlcoholEstimate >= 100.0) || ((wineSugar <= 0.0) || (Math.abs(wineSg - prevWineSgStep) < 1.0e-8)))
           break;

         // estimateStep is the alcohol figure of the blend, with wine at its estimate and the
         // remaining volume × SG at fermentFactor. Its gap from targetSugarEstimate is the
         // residual that the secant step drives toward zero.
         estimateStep = (wineVolume * wineSg * wineAlcoholEstimate + (targetVolume * targetSg - wineVolume * wineSg) * fermentFactor) / (targetVolume * targetSg);
         prevWineSg = wineSg;
         // The secant correction starts on the second pass, once a previous residual exists. The
         // SG moves by the residual divided by the change in residual, times the change in SG
         // between the last two passes.
         if (i > 0)
          wineSg = wineSg - (estimateStep - targetSugarEstimate) / (estimateStep - prevEstimate) * (prevWineSg - prevWineSgStep);
         // prevWineSgStep keeps the uncorrected SG of this pass, which the next pass's convergence
         // test and secant step compare against.
         prevWineSgStep = prevWineSg;
         prevEstimate = estimateStep;
         }

        // A wine SG not below the must SG, or a wine volume larger than the result volume, is
        // reported as an error with its own message.
        if (wineSg >= mustSg)
         {
         hasInputError = true;
         statusLabel.setText(" The must SG is too low to yield the target sugar level.");
         }
        else if (wineVolume > targetVolume)
         {
         hasInputError = true;
         statusLabel.setText(" The must SG is too high to yield the target sugar level.");
         }
        else
         {
         // The fortifier volume is the volume × SG gap between result and wine, divided by
         // conversionFactor. Example: result 10 at 1.05, wine 8 at 1.00 and conversionFactor 0.8
         // give (10.5 − 8) / 0.8 = 3.125.
         fortifierVolume = (targetVolume * targetSg - wineVolume * wineSg) / conversionFactor;
         // The unit lists of the wine rows take the solved wine SG as their scale.
         mustSgValue.scale = wineSg;
         wineSgValue.scale = wineSg;
         wineAlcohol = abvFromAbw(wineAlcoholEstimate, wineSg);
         }

        // Only the two checks after the loop can lead here. The outputs are zeroed and the
        // computed fields turn red, as in the entry branch.
        if (hasInputError)
         {
         wineSg = 1.0;
         wineAlcohol = 0.0;
         wineSugar = 0.0;
         fortifierVolume = 0.0;
         targetVolume = 0.0;
         targetSg = 1.0;

         wineSgRow.inputField.setForeground(Color.RED);
         wineAlcoholRow.inputField.setForeground(Color.RED);
         wineSugarRow.inputField.setForeground(Color.RED);
         requiredFortifierRow.inputField.setForeground(Color.RED);
         targetVolumeRow.inputField.setForeground(Color.RED);
         sugarRow.inputField.setForeground(Color.RED);
         concentrateRow.inputField.setForeground(Color.RED);
         resultingSgRow.inputField.setForeground(Color.RED);
         }
        }
       }
      else
       {
       wineSg = 1.0;
       wineAlcohol = 0.0;
       wineSugar = 0.0;
       fortifierVolume = 0.0;
       targetVolume = 0.0;
       targetSg = 1.0;
       }

     // calcMode 0 computes no sweetener, so both sweetener rows show 0.0. The return skips the
     // final resultingSgRow update, so each basis branch does that itself.
     wineSgRow.setValue(wineSg);
     wineAlcoholRow.setValue(wineAlcohol);
     wineSugarRow.setValue(wineSugar);
     requiredFortifierRow.setValue(fortifierVolume);
     sugarRow.setValue(0.0);
     concentrateRow.setValue(0.0);
     targetVolumeRow.setValue(targetVolume);
     resultingSgRow.setValue(targetSg);
     return;
    // Mirrors the wine-volume case, with the target volume given and the wine volume solved from
    // the same balances.
    case 1: // target volume
     if (hasInputError)
      {
      // Here wineVolume is the value zeroed, since it is the computed one for this basis.
      wineSg = 1.0;
      wineAlcohol = 0.0;
      wineSugar = 0.0;
      fortifierVolume = 0.0;
      wineVolume = 0.0;
      targetSg = 1.0;

      wineSgRow.inputField.setForeground(Color.RED);
      wineAlcoholRow.inputField.setForeground(Color.RED);
      wineSugarRow.inputField.setForeground(Color.RED);
      requiredFortifierRow.inputField.setForeground(Color.RED);
      wineVolumeRow.inputField.setForeground(Color.RED);
      sugarRow.inputField.setForeground(Color.RED);
      concentrateRow.inputField.setForeground(Color.RED);
      resultingSgRow.inputField.setForeground(Color.RED);
      }
     else
      if ((fortifierAlcohol != 0.0) && (targetVolume != 0.0) && (targetAlcohol != 0.0) && (targetSugar != 0.0))
       {
       if (targetVolume > 0.0)
        {
        // secant iteration on the wine SG at fortification
        for (int i = 0; i < 20; i++)
         {
         wineAlcoholEstimate = (mustSgPlato - ((0.22 + 0.001 * mustSgPlato) * mustSgPlato + inverseCorrection(wineSg)) / (1.22 + 0.001 * mustSgPlato)) / (2.0665 - 0.010665 * mustSgPlato);
         // The same balance as in the wine-volume case, solved for wineVolume instead of
         // targetVolume.
         wineVolume = targetVolume * targetSg * (fermentFactor - targetSugarEstimate) / (wineSg * (fermentFactor - wineAlcoholEstimate));
         wineSugar = targetVolume * targetSg * targetSugar / (wineVolume * wineSg);

         wineSg = mixedAlcoholRatio(wineAlcoholEstimate, wineSugar);
         if ((wineAlcoholEstimate >= 100.0) || ((wineSugar <= 0.0) || (Math.abs(wineSg - prevWineSgStep) < 1.0e-8)))
           break;

         estimateStep = (wineVolume * wineSg * wineAlcoholEstimate + (targetVolume * targetSg - wineVolume * wineSg) * fermentFactor) / (targetVolume * targetSg);
         prevWineSg = wineSg;
         // For this basis the secant correction starts only on the third pass (i > 1). The first
         // two passes follow mixedAlcoholRatio alone.
         if (i > 1)
          wineSg = wineSg - (estimateStep - targetSugarEstimate) / (estimateStep - prevEstimate) * (prevWineSg - prevWineSgStep);

         prevWineSgStep = prevWineSg;
         prevEstimate = estimateStep;
         }

        if (wineSg >= mustSg)
         {
         hasInputError = true;
         statusLabel.setText(" The must SG is too low to yield the target sugar level.");
         }
        else if (wineVolume > targetVolume)
         {
         hasInputError = true;
         statusLabel.setText(" The must SG is too high to yield the target sugar level.");
         }
        else
         {
         fortifierVolume = (targetVolume * targetSg - wineVolume * wineSg) / conversionFactor;
         mustSgValue.scale = wineSg;
         wineSgValue.scale = wineSg;
         wineAlcohol = abvFromAbw(wineAlcoholEstimate, wineSg);
         }

        if (hasInputError)
         {
         wineSg = 1.0;
         wineAlcohol = 0.0;
         wineSugar = 0.0;
         fortifierVolume = 0.0;
         wineVolume = 0.0;
         targetSg = 1.0;

         wineSgRow.inputField.setForeground(Color.RED);
         wineAlcoholRow.inputField.setForeground(Color.RED);
         wineSugarRow.inputField.setForeground(Color.RED);
         requiredFortifierRow.inputField.setForeground(Color.RED);
         wineVolumeRow.inputField.setForeground(Color.RED);
         sugarRow.inputField.setForeground(Color.RED);
         concentrateRow.inputField.setForeground(Color.RED);
         resultingSgRow.inputField.setForeground(Color.RED);
         }
        }
       }
      else
       {
       wineSg = 1.0;
       wineAlcohol = 0.0;
       wineSugar = 0.0;
       fortifierVolume = 0.0;
       wineVolume = 0.0;
       targetSg = 1.0;
       }

     wineSgRow.setValue(wineSg);
     wineVolumeRow.setValue(wineVolume);
     wineAlcoholRow.setValue(wineAlcohol);
     wineSugarRow.setValue(wineSugar);
     requiredFortifierRow.setValue(fortifierVolume);
     sugarRow.setValue(0.0);
     concentrateRow.setValue(0.0);
     resultingSgRow.setValue(targetSg);
     return;
    // An unknown basis still shows the current targetSg.
    default:
     resultingSgRow.setValue(targetSg);
     return;
    }
  // calcMode 1 starts from the entered wine SG. Its alcohol comes from the same formula on
  // mustSgPlato, and its sugar from solveBrixFromAbv on that alcohol and SG.
  case 1:
   wineAlcoholEstimate = (mustSgPlato - ((0.22 + 0.001 * mustSgPlato) * mustSgPlato + inverseCorrection(wineSg)) / (1.22 + 0.001 * mustSgPlato)) / (2.0665 - 0.010665 * mustSgPlato);
   wineAlcohol = abvFromAbw(wineAlcoholEstimate, wineSg);
   wineSugar = solveBrixFromAbv(wineAlcohol, wineSg);

   switch (basisIndex)
    {
    case 0: // wine volume
     // wineSg stays as entered here. Only the computed values are zeroed, and only their fields
     // turn red.
     if (hasInputError)
      {
      wineAlcoholRow.inputField.setForeground(Color.RED);
      wineSugarRow.inputField.setForeground(Color.RED);
      targetVolumeRow.inputField.setForeground(Color.RED);
      requiredFortifierRow.inputField.setForeground(Color.RED);
      sugarRow.inputField.setForeground(Color.RED);
      concentrateRow.inputField.setForeground(Color.RED);
      resultingSgRow.inputField.setForeground(Color.RED);

      wineAlcohol = 0.0;
      wineSugar = 0.0;
      targetVolume = 0.0;
      fortifierVolume = 0.0;
      sugarAmount = 0.0;
      sugarRate = 0.0;
      targetSg = 1.0;
      }
     else
      if ((fortifierAlcohol != 0.0) && (wineVolume != 0.0) && (targetAlcohol != 0.0) && (targetSugar != 0.0))
       {
       // The result volume comes from a balance on sugar − sugarScale + alcohol/fermentFactor ×
       // sugarScale, taken for wine and for result, each weighted by volume × SG. Example: wine 10
       // at 1.0 with sugar 5 and estimate 10, fermentFactor 20, sugarScale 100 gives −45. A result
       // at 1.0 with sugar 10 and estimate 12 gives −30, so targetVolume = 10·(−45)/(−30) = 15.
       targetVolume = wineVolume * wineSg * (wineSugar - sugarScale + wineAlcoholEstimate / fermentFactor * sugarScale) / (targetSg * (targetSugar - sugarScale + targetSugarEstimate / fermentFactor * sugarScale));
       // The fortifier volume balances the alcohol figure. In the example, result 15·1.0·12 minus
       // wine 10·1.0·10, over conversionFactor 0.8 × 20, gives (180 − 100)/16 = 5.
       fortifierVolume = (targetVolume * targetSg * targetSugarEstimate - wineVolume * wineSg * wineAlcoholEstimate) / (conversionFactor * fermentFactor);
       // Whatever volume × SG the wine and fortifier do not supply is sweetener, times
       // waterDensityFactor. In the example that is (15 − 10 − 5·0.8) = 1 × waterDensityFactor.
       sugarAmount = (targetVolume * targetSg - wineVolume * wineSg - fortifierVolume * conversionFactor) * waterDensityFactor;
       // concentrateRow's value divides that amount by concentrateTargetSg and by
       // waterDensityFactor again, whichever source is chosen.
       sugarRate = sugarAmount / concentrateTargetSg / waterDensityFactor;
       }
      else
       {
       targetVolume = 0.0;
       fortifierVolume = 0.0;
       sugarAmount = 0.0;
       sugarRate = 0.0;
       targetSg = 1.0;
       }

     // negative sweetener: solve for the sugar content reached without it
     if (sugarAmount < -0.0001)
      {
      // The threshold of −0.0001 rather than 0 keeps rounding noise from triggering this. The
      // relabelled row now reports a result instead of a target.
      targetSugarLabel.setText(" Resulting Sugar Content ");
      sugarAmount = 0.0;
      sugarRate = 0.0;
      iterTargetSg = 1.0;
      iterSg = 1.0;
      iterSgPrev = 1.0;

      // A secant iteration on the result SG. Each pass recomputes targetSugarEstimate and the
      // target unit-list scales for the candidate SG, sizes the result by the calcMode 0 balance,
      // and conserves the wine's sugar to get the resulting sugar. prevEstimate is not reset
      // first, but it is read only from the second pass on.
      for (int i = 0; i < 20; i++)
       {
       targetAlcoholValue.scale = iterTargetSg;
       targetSgValue.scale = iterTargetSg;
       targetSugarEstimate = abwFromAbv(targetAlcohol, iterTargetSg);
       targetVolume = wineVolume * wineSg * (fermentFactor - wineAlcoholEstimate) / (iterTargetSg * (fermentFactor - targetSugarEstimate));
       iterSugarRate = wineVolume * wineSg * wineSugar / (targetVolume * iterTargetSg);

       iterTargetSg = mixedAlcoholRatio(targetSugarEstimate, iterSugarRate);
       if (Math.abs(iterTargetSg - iterSgPrev) < 1.0e-8)
        break;

       estimateStep = (wineVolume * wineSg * wineAlcoholEstimate + (targetVolume * iterTargetSg - wineVolume * wineSg) * fermentFactor) / (targetVolume * iterTargetSg);
       iterSg = iterTargetSg;
       if (i > 0)
        iterTargetSg = iterTargetSg - (estimateStep - targetSugarEstimate) / (estimateStep - prevEstimate) * (iterSg - iterSgPrev);
       iterSgPrev = iterSg;
       prevEstimate = estimateStep;
       }

      // The solved SG becomes the result SG shown, and is used for the fortifier below.
      targetSg = iterTargetSg;
      // Writing the resulting sugar into targetSugarRow shows it in place of the target. update()
      // rereads that row in calcMode 0 but rewrites it from targetSugar in calcMode 1.
      targetSugarRow.setValue(iterSugarRate);
      fortifierVolume = (targetVolume * iterTargetSg * targetSugarEstimate - wineVolume * wineSg * wineAlcoholEstimate) / (conversionFactor * fermentFactor);
      }

     // This check runs whether or not earlier steps succeeded, and its message replaces any
     // message already set.
     if (fortifierVolume < 0.0)
      {
      statusLabel.setText(" The wine alcohol level is too high to yield the target alcohol level.");
      targetVolumeRow.inputField.setForeground(Color.RED);
      requiredFortifierRow.inputField.setForeground(Color.RED);
      sugarRow.inputField.setForeground(Color.RED);
      concentrateRow.inputField.setForeground(Color.RED);
      resultingSgRow.inputField.setForeground(Color.RED);

      targetVolume = 0.0;
      fortifierVolume = 0.0;
      sugarAmount = 0.0;
      sugarRate = 0.0;
      targetSg = 1.0;
      }

     requiredFortifierRow.setValue(fortifierVolume);
     sugarRow.setValue(sugarAmount);
     concentrateRow.setValue(sugarRate);
     targetVolumeRow.setValue(targetVolume);
     break;
    case 1: // target volume

     if (hasInputError)
      {
      wineAlcoholRow.inputField.setForeground(Color.RED);
      wineSugarRow.inputField.setForeground(Color.RED);
      wineVolumeRow.inputField.setForeground(Color.RED);
      requiredFortifierRow.inputField.setForeground(Color.RED);
      sugarRow.inputField.setForeground(Color.RED);
      concentrateRow.inputField.setForeground(Color.RED);
      resultingSgRow.inputField.setForeground(Color.RED);

      wineAlcohol = 0.0;
      wineSugar = 0.0;
      wineVolume = 0.0;
      fortifierVolume = 0.0;
      sugarAmount = 0.0;
      sugarRate = 0.0;
      targetSg = 1.0;
      }
     else
      if ((fortifierAlcohol != 0.0) && (targetVolume != 0.0) && (targetAlcohol != 0.0) && (targetSugar != 0.0))
       {
       // The same two balances as in the wine-volume case, solved for wineVolume from the given
       // target volume.
       wineVolume = targetVolume * targetSg * (targetSugar - sugarScale + targetSugarEstimate / fermentFactor * sugarScale) / (wineSg * (wineSugar - sugarScale + wineAlcoholEstimate / fermentFactor * sugarScale));
       fortifierVolume = (targetVolume * targetSg * targetSugarEstimate - wineVolume * wineSg * wineAlcoholEstimate) / (conversionFactor * fermentFactor);
       sugarAmount = (targetVolume * targetSg - wineVolume * wineSg - fortifierVolume * conversionFactor) * waterDensityFactor;
       sugarRate = sugarAmount / concentrateTargetSg / waterDensityFactor;
       }
      else
       {
       wineVolume = 0.0;
       fortifierVolume = 0.0;
       sugarAmount = 0.0;
       sugarRate = 0.0;
       targetSg = 1.0;
       }

     // negative sweetener: solve for the sugar content reached without it
     if (sugarAmount < -0.0001)
      {
      targetSugarLabel.setText(" Resulting Sugar Content ");
      sugarAmount = 0.0;
      sugarRate = 0.0;
      iterTargetSg = 1.0;
      iterSg = 1.0;
      iterSgPrev = 1.0;

      for (int i = 0; i < 20; i++)
       {
       targetAlcoholValue.scale = iterTargetSg;
       targetSgValue.scale = iterTargetSg;
       targetSugarEstimate = abwFromAbv(targetAlcohol, iterTargetSg);
       wineVolume = targetVolume * iterTargetSg * (fermentFactor - targetSugarEstimate) / (wineSg * (fermentFactor - wineAlcoholEstimate));
       iterSugarRate = wineVolume * wineSg * wineSugar / (targetVolume * iterTargetSg);

       iterTargetSg = mixedAlcoholRatio(targetSugarEstimate, iterSugarRate);
       if (Math.abs(iterTargetSg - iterSgPrev) < 1.0e-8)
        break;

       estimateStep = (wineVolume * wineSg * wineAlcoholEstimate + (targetVolume * iterTargetSg - wineVolume * wineSg) * fermentFactor) / (targetVolume * iterTargetSg);
       iterSg = iterTargetSg;
       if (i > 0)
        iterTargetSg = iterTargetSg - (estimateStep - targetSugarEstimate) / (estimateStep - prevEstimate) * (iterSg - iterSgPrev);

       iterSgPrev = iterSg;
       prevEstimate = estimateStep;
       }

      // As for the wine-volume basis, the solved SG becomes the shown result SG and feeds the
      // fortifier volume.
      targetSg = iterTargetSg;
      targetSugarRow.setValue(iterSugarRate);
      fortifierVolume = (targetVolume * iterTargetSg * targetSugarEstimate - wineVolume * wineSg * wineAlcoholEstimate) / (conversionFactor * fermentFactor);
      }

     if (fortifierVolume < 0.0)
      {
      statusLabel.setText(" The wine alcohol level is too high to yield the target alcohol level.");
      wineVolumeRow.inputField.setForeground(Color.RED);
      requiredFortifierRow.inputField.setForeground(Color.RED);
      sugarRow.inputField.setForeground(Color.RED);
      concentrateRow.inputField.setForeground(Color.RED);
      resultingSgRow.inputField.setForeground(Color.RED);

      wineVolume = 0.0;
      fortifierVolume = 0.0;
      sugarAmount = 0.0;
      sugarRate = 0.0;
      targetSg = 1.0;
      }

     wineVolumeRow.setValue(wineVolume);
     requiredFortifierRow.setValue(fortifierVolume);
     sugarRow.setValue(sugarAmount);
     concentrateRow.setValue(sugarRate);
     break;
    default:
     break;
    }
   // Both basis cases reach this point, so the wine's alcohol and sugar derived from the entered
   // SG are shown for either basis.
   wineAlcoholRow.setValue(wineAlcohol);
   wineSugarRow.setValue(wineSugar);
   break;
  default:
   break;
  }

 // Only calcMode 1 and an unknown mode reach this line; calcMode 0 returns inside its own switch.
 resultingSgRow.setValue(targetSg);
 }

/**
 * UpdateSourceLayout
 */

public void updateSourceLayout()
 {
 // sourceIndex is refreshed from the combo before the layout depends on it.
 sourceIndex = sourceCombo.getSelectedIndex();

 // Every component that can fill columns 2 to 4 of grid row 0 is removed, whichever is present, so
 // the chosen set is placed fresh.
 selectorPanel.remove(spacerLabel1);
 selectorPanel.remove(spacerLabel2);
 selectorPanel.remove(spacerLabel3);
 selectorPanel.remove(atSignLabel);
 selectorPanel.remove(sourceAmountField);
 selectorPanel.remove(sourceUnitsCombo);

 switch (sourceIndex)
  {
  // Sugar keeps sourceAmountField and sourceUnitsCombo unchanged, and only the spacers fill
  // columns 2 to 4.
  case 0: // Sugar
   gridConstraints.gridy = 0;
   gridConstraints.gridx = 2;
   selectorPanel.add(spacerLabel1, gridConstraints);
   gridConstraints.gridx = 3;
   selectorPanel.add(spacerLabel2, gridConstraints);
   gridConstraints.gridx = 4;
   selectorPanel.add(spacerLabel3, gridConstraints);
   sugarRequiredLabel.setText(" Sugar Required ");
   requiredField = sugarRow.inputField;
   requiredUnits = sugarRow.combo;
   break;
  // Honey shares sugarRow with sugar, so its amount is in mass units. Only concentrate switches to
  // concentrateRow and volume units.
  case 1: // Honey
   sourceAmountField = honeySourceRow.inputField;
   sourceUnitsCombo = honeySourceRow.combo;
   gridConstraints.gridy = 0;
   gridConstraints.gridx = 2;
   selectorPanel.add(atSignLabel, gridConstraints);
   gridConstraints.gridx = 3;
   selectorPanel.add(sourceAmountField, gridConstraints);
   gridConstraints.gridx = 4;
   selectorPanel.add(sourceUnitsCombo, gridConstraints);
   sugarRequiredLabel.setText(" Honey Required ");
   requiredField = sugarRow.inputField;
   requiredUnits = sugarRow.combo;
   break;
  case 2: // Concentrate
   sourceAmountField = concentrateSourceRow.inputField;
   sourceUnitsCombo = concentrateSourceRow.combo;
   gridConstraints.gridy = 0;
   gridConstraints.gridx = 2;
   selectorPanel.add(atSignLabel, gridConstraints);
   gridConstraints.gridx = 3;
   selectorPanel.add(sourceAmountField, gridConstraints);
   gridConstraints.gridx = 4;
   selectorPanel.add(sourceUnitsCombo, gridConstraints);
   sugarRequiredLabel.setText(" Concentrate Required ");
   requiredField = concentrateRow.inputField;
   requiredUnits = concentrateRow.combo;
   break;
  default:
   break;
  }

 // requiredField and requiredUnits change here, but only updateBasisLayout places them in
 // calcPanel. Both panels are then refreshed through updateComponentTreeUI.
 SwingUtilities.updateComponentTreeUI(selectorPanel);
 SwingUtilities.updateComponentTreeUI(calcPanel);
 }

/**
 * UpdateBasisLayout
 */

public void updateBasisLayout()
 {
 // Everything in grid rows 2 and 9 to 11 except basisCombo is removed, including the current
 // sweetener components. This must happen before updateSourceLayout swaps requiredField and
 // requiredUnits; calling it first would leave the old components in the panel.
 basisIndex = basisCombo.getSelectedIndex();
 calcPanel.remove(wineRequiredLabel);
 calcPanel.remove(wineVolumeRow.inputField);
 calcPanel.remove(wineVolumeRow.combo);
 calcPanel.remove(resultingVolumeLabel);
 calcPanel.remove(targetVolumeRow.inputField);
 calcPanel.remove(targetVolumeRow.combo);
 calcPanel.remove(fortifierRequiredLabel);
 calcPanel.remove(requiredFortifierRow.inputField);
 calcPanel.remove(requiredFortifierRow.combo);
 calcPanel.remove(sugarRequiredLabel);
 calcPanel.remove(requiredField);
 calcPanel.remove(requiredUnits);

 // Called after the removals and before the placements, so the sweetener row added below matches
 // the current source.
 updateSourceLayout();
 switch (basisIndex)
  {
  // The wine volume is entered in grid row 2. The fortifier, sweetener and resulting volume follow
  // in rows 9 to 11 as outputs.
  case 0: // Wine Volume
   targetVolumeRow.inputField.setEditingEnabled(false);
   wineVolumeRow.inputField.setEditingEnabled(true);
   gridConstraints.gridy = 2;
   gridConstraints.gridx = 1;
   calcPanel.add(wineVolumeRow.inputField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(wineVolumeRow.combo, gridConstraints);
   gridConstraints.gridy = 9;
   gridConstraints.gridx = 0;
   calcPanel.add(fortifierRequiredLabel, gridConstraints);
   gridConstraints.gridx = 1;
   calcPanel.add(requiredFortifierRow.inputField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(requiredFortifierRow.combo, gridConstraints);
   gridConstraints.gridy = 10;
   gridConstraints.gridx = 0;
   calcPanel.add(sugarRequiredLabel, gridConstraints);
   gridConstraints.gridx = 1;
   calcPanel.add(requiredField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(requiredUnits, gridConstraints);
   gridConstraints.gridy = 11;
   gridConstraints.gridx = 0;
   calcPanel.add(resultingVolumeLabel, gridConstraints);
   gridConstraints.gridx = 1;
   calcPanel.add(targetVolumeRow.inputField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(targetVolumeRow.combo, gridConstraints);
   break;
  // The target volume is entered in grid row 2 beside basisCombo. The wine volume moves to row 9
  // as an output, which pushes the fortifier and sweetener down to rows 10 and 11.
  case 1: // Target Volume
   targetVolumeRow.inputField.setEditingEnabled(true);
   wineVolumeRow.inputField.setEditingEnabled(false);
   gridConstraints.gridy = 2;
   gridConstraints.gridx = 1;
   calcPanel.add(targetVolumeRow.inputField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(targetVolumeRow.combo, gridConstraints);
   gridConstraints.gridy = 9;
   gridConstraints.gridx = 0;
   calcPanel.add(wineRequiredLabel, gridConstraints);
   gridConstraints.gridx = 1;
   calcPanel.add(wineVolumeRow.inputField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(wineVolumeRow.combo, gridConstraints);
   gridConstraints.gridy = 10;
   gridConstraints.gridx = 0;
   calcPanel.add(fortifierRequiredLabel, gridConstraints);
   gridConstraints.gridx = 1;
   calcPanel.add(requiredFortifierRow.inputField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(requiredFortifierRow.combo, gridConstraints);
   gridConstraints.gridy = 11;
   gridConstraints.gridx = 0;
   calcPanel.add(sugarRequiredLabel, gridConstraints);
   gridConstraints.gridx = 1;
   calcPanel.add(requiredField, gridConstraints);
   gridConstraints.gridx = 2;
   calcPanel.add(requiredUnits, gridConstraints);
   break;
  default:
   break;
  }

 SwingUtilities.updateComponentTreeUI(calcPanel);
 }

/**
 * Update
 */

@Override
public void update()
 {
 // editing the wine SG (or a volume while already in SG mode) switches to SG mode
 if ((document == wineSgRow.inputField.getDocument()) || (((document == wineVolumeRow.inputField.getDocument()) || (document == targetVolumeRow.inputField.getDocument())) && (calcMode == 1)))
  {
  // document is compared with the documents of the inputs to tell which field was edited. An
  // entered wine SG becomes fixed for reset(), the wine rows' unit lists take it as scale, and
  // targetSugarRow goes back to the stored targetSugar.
  calcMode = 1;
  wineSg = wineSgRow.value;
  mustSgValue.scale = wineSg;
  wineSgValue.scale = wineSg;
  targetSugarRow.setValue(targetSugar);
  }
 else
  {
  // Any other edit returns to solving the wine SG, and the target sugar is taken from its row.
  calcMode = 0;
  targetSugar = targetSugarRow.value;
  }

 // targetSg comes from solveIterative on the target alcohol and sugar rows. The target scales then
 // follow it, and targetSugar is reread after the solve.
 targetSg = solveIterative(targetAlcoholRow, targetSugarRow);

 targetAlcoholValue.scale = targetSg;
 targetSgValue.scale = targetSg;
 targetSugar = targetSugarRow.value;
 // This uses targetAlcohol as last read by reset(), not the current value of targetAlcoholRow.
 targetSugarEstimate = abwFromAbv(targetAlcohol, targetSg);
 }

}
