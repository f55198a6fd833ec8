/*
 * Builds a Swing window that works out how to blend wine with a fortifier and a sweetener, in one
 * of three modes chosen by radio buttons: targets give additions and volume, targets plus a final
 * volume give wine and additions, or given additions give the resulting alcohol, sugar and volume.
 * The constructor lays out three panels. updateLayout moves rows for the chosen mode, sets
 * calculationMode and then calls updateSweetenerRow, which records sweetenerIndex and swaps the
 * sweetener widgets. reset reads every row into the double fields, derives SG factors and unit
 * scales, validates in a fixed order and writes results back, so it depends on both mode fields
 * being current.
 */
package sysavex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Suppresses the unchecked warning from using the raw JComboBox type for sweetenerBox.
 */
@SuppressWarnings("unchecked")
public class FortificationCalculator extends CalculatorFrame {

    // section panels

    JPanel valuesPanel;
    /**
     * Holds the sweetener chooser in cells 0 and 1, then either three spacer labels (sugar) or the
     * "@" label, SG field and unit box (honey or concentrate); updateSweetenerRow rebuilds cells 2
     * to 4.
     */
    JPanel sweetenerPanel;

    /**
     * This one GridBagLayout instance is set on all three panels, and its stored constraints are
     * kept per component.
     */
    GridBagLayout layout = new GridBagLayout();
    /**
     * Shared, mutable constraints reused for every add here and in updateSweetenerRow and
     * updateLayout. GridBagLayout copies them on add, so later gridx/gridy changes do not move
     * components already placed, but any field left changed, such as gridwidth, carries into the
     * next add.
     */
    GridBagConstraints constraints = new GridBagConstraints();

    // section A - get calculation type

    JRadioButton
            targetAlcoholSugarButton = new JRadioButton("Specify Target Alcohol & Sugar - Calculate Additions and Volume"),
            targetAlcoholSugarVolumeButton = new JRadioButton("Specify Target Alcohol, Sugar, & Volume - Calculate Additions"),
            specifyAdditionsButton = new JRadioButton("Specify Additions - Calculate Resulting Alcohol, Sugar, & Volume");

    // sweetener type

    JLabel
            sweetenerLabel = new JLabel(" Sweetener "),
            atLabel = new JLabel("@"),
            spacerLabelA = new JLabel(" "),
            spacerLabelB = new JLabel(" "),
            spacerLabelC = new JLabel(" ");

    // section C - mix details

    JLabel
            fortifierAlcoholLabel = new JLabel(" Fortifier Alcohol Content "),
            wineAlcoholLabel = new JLabel(" Wine Alcohol Content "),
            targetAlcoholLabel = new JLabel(" Target Alcohol Content "),
            wineVolumeLabel = new JLabel(" Wine Volume "),
            wineSugarLabel = new JLabel(" Wine Sugar Content "),
            targetSugarLabel = new JLabel(" Target Sugar Content "),
            resultingVolumeLabel = new JLabel(" Resulting Volume "),
            fortifierRequiredLabel = new JLabel(" Fortifier Required "),
            sugarRequiredLabel = new JLabel(" Sugar Required "),
            statusLabel = new JLabel(" ");

    /**
     * Assigned in the constructor rather than here because each must be built only after entries
     * have been removed from gravityUnits.
     */
    ItemSelector honeyRow, concentrateRow, resultRow;
    /**
     * Each alcohol and sugar row gets its own unit list because reset sets a different scale on
     * each (the wine's or the target's SG factor), while the volume and mass rows share
     * volumeUnits and massUnits.
     */
    AlcoholUnitList fortifierAlcoholUnits = new AlcoholUnitList(this);
    ItemSelector fortifierAlcoholRow = new ItemSelector(this, fortifierAlcoholUnits, 0);
    AlcoholUnitList wineAlcoholUnits = new AlcoholUnitList(this);
    ItemSelector wineAlcoholRow = new ItemSelector(this, wineAlcoholUnits, 0);
    AlcoholUnitList targetAlcoholUnits = new AlcoholUnitList(this);
    ItemSelector targetAlcoholRow = new ItemSelector(this, targetAlcoholUnits, 0);
    ItemSelector wineVolumeRow = new ItemSelector(this, volumeUnits, 0);
    MassConcentrationUnits wineSugarUnits = new MassConcentrationUnits(this);
    ItemSelector wineSugarRow = new ItemSelector(this, wineSugarUnits, 0);
    ItemSelector resultingVolumeRow = new ItemSelector(this, volumeUnits, 0);
    MassConcentrationUnits targetSugarUnits = new MassConcentrationUnits(this);
    ItemSelector targetSugarRow = new ItemSelector(this, targetSugarUnits, 0);
    ItemSelector fortifierRequiredRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector sugarRequiredRow = new ItemSelector(this, massUnits, 0);
    ItemSelector sweetenerRequiredRow = new ItemSelector(this, volumeUnits, 0);
    /**
     * Lists Sugar, Honey, Concentrate; its selected index becomes sweetenerIndex in
     * updateSweetenerRow.
     */
    JComboBox sweetenerBox;
    /**
     * sweetenerField and honeyUnitBox name the SG field and unit box last placed in
     * sweetenerPanel, and sugarRequiredField and sugarRequiredUnitBox name the amount field and
     * combo last placed in valuesPanel. The update methods remove whatever these name before
     * reassigning them, so they must stay in step with what the panels hold or a stale widget
     * stays behind.
     */
    Component sweetenerField, honeyUnitBox, sugarRequiredField, sugarRequiredUnitBox;

    // component management

    int sweetenerIndex = 0;

    // calculation variables

    int calculationMode = 0;
    /**
     * Working copies of the row values and derived factors, overwritten on each reset. The three
     * SG factors start at 1.0, and targetSgFactor is forced back to 1.0 whenever results are
     * zeroed, so resultRow then shows 1.0.
     */
    double fortifierAlcohol = 0.0, wineAlcohol = 0.0, targetAlcohol = 0.0, fortifierFactor = 0.0, wineFactor = 0.0, targetFactor = 0.0, wineSugar = 0.0, targetSugar = 0.0, wineVolume = 0.0, wineSgFactor = 1.0, fortifierSgFactor = 1.0, targetSgFactor = 1.0, resultingVolume = 0.0, fortifierRequired = 0.0, sugarRequired = 0.0, sweetenerRequired = 0.0;
    /**
     * honeyBrix and concentrateBrix are on the same scale as sweetenerSg: reset copies one of them
     * into sweetenerSg and checks it against 1.0 and refractiveRatio, and resetDefaults refills
     * them from correctionFactor. sweetenerBrix is recomputed from sweetenerSg on each reset.
     */
    double sweetenerSg = refractiveRatio, honeyBrix = 1.414210406, concentrateBrix = 1.288731005, sweetenerBrix = 100.0;
    /**
     * Set by the first failed check in reset; it decides whether the mode branch zeroes the
     * outputs and marks them red.
     */
    boolean hasError = false;

    /**
     * Builds the three panels with rows in the mode-0 order; the final button and combo selections
     * set the starting mode and sweetener.
     */
    public FortificationCalculator() {
        super(" Post-Fermentation Fortification Calculator ");
        // Entries are removed from the shared gravityUnits list before the rows that use it are
        // created: the honey and concentrate rows are built after the first removal, and the
        // result row only after the second as well.
        gravityUnits.remove(15);
        honeyRow = new ItemSelector(this, gravityUnits, 0);
        concentrateRow = new ItemSelector(this, gravityUnits, 0);
        gravityUnits.remove(14);
        resultRow = new ItemSelector(this, gravityUnits, 0); // creates a row for showing final SG (not editable).

        // section A

        JPanel calculationTypePanel = new JPanel();
        calculationTypePanel.setLayout(layout);
        calculationTypePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " Calculation Type ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION));
        // Grouping makes the three mode buttons mutually exclusive, which updateLayout relies on
        // when it tests the first two in turn and treats anything else as mode 2.
        ButtonGroup calculationTypeButtonGroup = new ButtonGroup();
        calculationTypeButtonGroup.add(targetAlcoholSugarButton);
        calculationTypeButtonGroup.add(targetAlcoholSugarVolumeButton);
        calculationTypeButtonGroup.add(specifyAdditionsButton);
        // Each mode button, and later the sweetener combo, gets its own EditorRecalcListener bound
        // to this frame.
        targetAlcoholSugarButton.addActionListener(new EditorRecalcListener(this));
        targetAlcoholSugarVolumeButton.addActionListener(new EditorRecalcListener(this));
        specifyAdditionsButton.addActionListener(new EditorRecalcListener(this));
        targetAlcoholSugarButton.setPreferredSize(new Dimension(400, 18));
        targetAlcoholSugarVolumeButton.setPreferredSize(new Dimension(400, 18));
        specifyAdditionsButton.setPreferredSize(new Dimension(400, 18));
        targetAlcoholSugarButton.setFocusable(false);
        targetAlcoholSugarVolumeButton.setFocusable(false);
        specifyAdditionsButton.setFocusable(false);

        // sweetener panel

        sweetenerPanel = new JPanel();
        sweetenerPanel.setLayout(layout);

        // The order of these names fixes sweetenerIndex: 0 sugar, 1 honey, 2 concentrate, matching
        // the switch cases in reset and updateSweetenerRow.
        String[] sweetenerTypes = {"Sugar", "Honey", "Concentrate"};
        sweetenerBox = new JComboBox(sweetenerTypes);
        // Selected before the listener below is attached, so this call cannot trigger a
        // recalculation.
        sweetenerBox.setSelectedIndex(0);
        sweetenerBox.addActionListener(new EditorRecalcListener(this));
        sweetenerBox.setPreferredSize(new Dimension(100, 20));
        sweetenerBox.setFocusable(false);

        // The widths pair up with the spacers (15, 60 and 170 wide), so swapping the spacers for
        // the "@" label, SG field and unit box keeps the sweetener row the same width.
        atLabel.setPreferredSize(new Dimension(15, 20));
        atLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        spacerLabelA.setPreferredSize(new Dimension(15, 20));
        honeyRow.inputField.setPreferredSize(new Dimension(60, 20));
        concentrateRow.inputField.setPreferredSize(new Dimension(60, 20));
        spacerLabelB.setPreferredSize(new Dimension(60, 20));
        // The honey and concentrate SG rows start on gravityUnits.oneIndex.
        honeyRow.combo.setSelectedIndex(gravityUnits.oneIndex);
        honeyRow.combo.setPreferredSize(new Dimension(170, 20));

        concentrateRow.combo.setSelectedIndex(gravityUnits.oneIndex);
        concentrateRow.combo.setPreferredSize(new Dimension(170, 20));
        spacerLabelC.setPreferredSize(new Dimension(170, 20));
        // Until honey or concentrate is chosen, the holders name the honey row's widgets even
        // though they are not in the panel; the remove calls in updateSweetenerRow do nothing for
        // components that are not children.
        sweetenerField = honeyRow.inputField;
        honeyUnitBox = honeyRow.combo;

        // section C

        valuesPanel = new JPanel();
        valuesPanel.setLayout(layout);

        // Kept local because none of these labels is moved after construction; updateLayout never
        // removes them.
        JLabel
                headerColumnLabel = new JLabel(" "),
                valueColumnLabel = new JLabel(" Value "),
                unitsColumnLabel = new JLabel(" Units "),
                resultAlcoholLabel = new JLabel(" Resulting SG ");

        headerColumnLabel.setHorizontalAlignment(SwingConstants.CENTER);
        valueColumnLabel.setHorizontalAlignment(SwingConstants.CENTER);
        unitsColumnLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Validation messages appear in red here; reset sets the text back to a single space.
        statusLabel.setForeground(Color.RED);
        // The amount row starts on sugarRequiredRow, matching the initial Sugar choice;
        // updateSweetenerRow switches these holders to sweetenerRequiredRow for concentrate.
        sugarRequiredField = sugarRequiredRow.inputField;
        sugarRequiredUnitBox = sugarRequiredRow.combo;

        headerColumnLabel.setPreferredSize(new Dimension(150, 20));
        // Every value field is 75 wide and every unit combo 180, so the grid columns line up
        // whichever rows a mode shows.
        Dimension baseLengthDimension = new Dimension(75, 20);
        fortifierAlcoholRow.inputField.setPreferredSize(baseLengthDimension);
        wineAlcoholRow.inputField.setPreferredSize(baseLengthDimension);
        wineVolumeRow.inputField.setPreferredSize(baseLengthDimension);
        wineSugarRow.inputField.setPreferredSize(baseLengthDimension);
        targetAlcoholRow.inputField.setPreferredSize(baseLengthDimension);
        resultingVolumeRow.inputField.setPreferredSize(baseLengthDimension);
        targetSugarRow.inputField.setPreferredSize(baseLengthDimension);
        fortifierRequiredRow.inputField.setPreferredSize(baseLengthDimension);
        fortifierRequiredRow.inputField.setPreferredSize(baseLengthDimension);
        sugarRequiredRow.inputField.setPreferredSize(baseLengthDimension);
        sweetenerRequiredRow.inputField.setPreferredSize(baseLengthDimension);
        resultRow.inputField.setPreferredSize(baseLengthDimension); // resulting SG

        Dimension unitListDimension = new Dimension(180, 20);
        fortifierAlcoholRow.combo.setPreferredSize(unitListDimension);
        wineAlcoholRow.combo.setPreferredSize(unitListDimension);
        wineVolumeRow.combo.setPreferredSize(unitListDimension);
        wineSugarRow.combo.setPreferredSize(unitListDimension);
        resultingVolumeRow.combo.setPreferredSize(unitListDimension);
        targetAlcoholRow.combo.setPreferredSize(unitListDimension);
        targetSugarRow.combo.setPreferredSize(unitListDimension);
        fortifierRequiredRow.combo.setPreferredSize(unitListDimension);
        sugarRequiredRow.combo.setPreferredSize(unitListDimension);
        sweetenerRequiredRow.combo.setPreferredSize(unitListDimension);
        resultRow.combo.setPreferredSize(unitListDimension);
        sugarRequiredUnitBox.setPreferredSize(unitListDimension);

        // setIndices takes three unit choices per row. In the volume rows they run US gallons, UK
        // gallons, liters, and sugarRequiredRow uses pounds, pounds, kilograms, so the third slot
        // holds the metric unit; setUnits later passes one index to each row's restoreSelection.
        honeyRow.setIndices(gravityUnits.oneIndex, gravityUnits.oneIndex, gravityUnits.oneIndex);
        concentrateRow.setIndices(gravityUnits.oneIndex, gravityUnits.oneIndex, gravityUnits.oneIndex);
        fortifierAlcoholRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
        wineAlcoholRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
        wineVolumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        wineSugarRow.setIndices(weightUnits.zeroIndex, weightUnits.zeroIndex, weightUnits.zeroIndex);
        resultingVolumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        targetAlcoholRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
        targetSugarRow.setIndices(weightUnits.zeroIndex, weightUnits.zeroIndex, weightUnits.zeroIndex);
        fortifierRequiredRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        sugarRequiredRow.setIndices(massUnits.poundsIndex, massUnits.poundsIndex, massUnits.kilogramsIndex);
        sweetenerRequiredRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        resultRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
        // resultRow only displays the targetSgFactor written at the end of reset, so its field is
        // read-only.
        resultRow.inputField.setEditingEnabled(false);

        // define constraints

        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.5;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.ipady = 0;
        constraints.gridy = 0;
        constraints.gridx = 0;

        // add labels across each row and unit lists to final grid column (use dummy JLabels to fill cells)

        calculationTypePanel.add(targetAlcoholSugarButton, constraints);
        constraints.gridy = 1;
        calculationTypePanel.add(targetAlcoholSugarVolumeButton, constraints);
        constraints.gridy = 2;
        calculationTypePanel.add(specifyAdditionsButton, constraints);

        // Sweetener row: label and combo in cells 0 and 1, spacers in cells 2 to 4 for the initial
        // Sugar choice.
        constraints.gridy = 0;
        constraints.gridx = 0;
        sweetenerPanel.add(sweetenerLabel, constraints);
        constraints.gridx = 1;
        sweetenerPanel.add(sweetenerBox, constraints);
        constraints.gridx = 2;
        sweetenerPanel.add(spacerLabelA, constraints);
        constraints.gridx = 3;
        sweetenerPanel.add(spacerLabelB, constraints);
        constraints.gridx = 4;
        sweetenerPanel.add(spacerLabelC, constraints);

        // The values grid starts in the mode-0 order that updateLayout rebuilds. Rows 0, 1, 10 and
        // 11 (header, fortifier alcohol, resulting SG, status) stay fixed, and rows 2 to 9 are
        // rearranged per mode.
        constraints.gridy = 0;
        constraints.gridx = 0;
        valuesPanel.add(headerColumnLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(valueColumnLabel, constraints);
        constraints.gridx = 2;
        valuesPanel.add(unitsColumnLabel, constraints);
        constraints.gridy = 1;
        constraints.gridx = 0;
        valuesPanel.add(fortifierAlcoholLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(fortifierAlcoholRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(fortifierAlcoholRow.combo, constraints);
        constraints.gridy = 2;
        constraints.gridx = 0;
        valuesPanel.add(targetAlcoholLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(targetAlcoholRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(targetAlcoholRow.combo, constraints);
        constraints.gridy = 3;
        constraints.gridx = 0;
        valuesPanel.add(targetSugarLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(targetSugarRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(targetSugarRow.combo, constraints);
        constraints.gridy = 4;
        constraints.gridx = 0;
        valuesPanel.add(wineVolumeLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(wineVolumeRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(wineVolumeRow.combo, constraints);
        constraints.gridy = 5;
        constraints.gridx = 0;
        valuesPanel.add(wineAlcoholLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(wineAlcoholRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(wineAlcoholRow.combo, constraints);
        constraints.gridy = 6;
        constraints.gridx = 0;
        valuesPanel.add(wineSugarLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(wineSugarRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(wineSugarRow.combo, constraints);
        constraints.gridy = 7;
        constraints.gridx = 0;
        valuesPanel.add(fortifierRequiredLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(fortifierRequiredRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(fortifierRequiredRow.combo, constraints);
        constraints.gridy = 8;
        constraints.gridx = 0;
        valuesPanel.add(sugarRequiredLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(sugarRequiredField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(sugarRequiredUnitBox, constraints);
        constraints.gridy = 9;
        constraints.gridx = 0;
        valuesPanel.add(resultingVolumeLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(resultingVolumeRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(resultingVolumeRow.combo, constraints);
        constraints.gridy = 10;
        constraints.gridx = 0;
        valuesPanel.add(resultAlcoholLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(resultRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(resultRow.combo, constraints);
        constraints.gridy = 11;
        constraints.gridx = 0;
        // The status label spans all three columns; gridwidth goes back to 1 at once because the
        // shared constraints are reused by later adds in updateSweetenerRow and updateLayout.
        constraints.gridwidth = 3;
        valuesPanel.add(statusLabel, constraints);
        constraints.gridwidth = 1;

        // add the component panels

        add(calculationTypePanel);
        add(sweetenerPanel);
        add(valuesPanel);
        // setSelected on a radio button does not fire its ActionListener. The combo reselection
        // that follows comes after its listener was attached, and JComboBox fires an action event
        // even when the index is unchanged, so that listener runs once here.
        targetAlcoholSugarButton.setSelected(true);
        sweetenerBox.setSelectedIndex(0);
    }

    /**
     * Switches every row to the unit slot oix through restoreSelection. resultRow first gets pix
     * in all three slots, so it has only pix to choose from whichever slot oix names.
     */
    public void setUnits(int oix, int pix) {
        resultRow.setIndices(pix, pix, pix);
        honeyRow.restoreSelection(oix);
        concentrateRow.restoreSelection(oix);
        fortifierAlcoholRow.restoreSelection(oix);
        wineAlcoholRow.restoreSelection(oix);
        wineVolumeRow.restoreSelection(oix);
        wineSugarRow.restoreSelection(oix);
        resultingVolumeRow.restoreSelection(oix);
        targetSugarRow.restoreSelection(oix);
        targetAlcoholRow.restoreSelection(oix);
        fortifierRequiredRow.restoreSelection(oix);
        sugarRequiredRow.restoreSelection(oix);
        sweetenerRequiredRow.restoreSelection(oix);
        resultRow.restoreSelection(oix);
    }

    /**
     * Returns the rows to their starting values: the scaled unit lists go back to scale 1.0 before
     * any value is written, the sweetener SG values come from correctionFactor at 100, 80 and 60,
     * and every amount row is set to 0. It writes rows and a few fields only and does not call
     * reset.
     */
    public void resetDefaults() {
        wineAlcoholUnits.scale = 1.0;
        targetAlcoholUnits.scale = 1.0;
        wineSugarUnits.scale = 1.0;
        targetSugarUnits.scale = 1.0;
        sweetenerSg = correctionFactor(100.0);
        honeyBrix = correctionFactor(80.0);
        concentrateBrix = correctionFactor(60.0);
        honeyRow.setValue(honeyBrix);
        concentrateRow.setValue(concentrateBrix);
        fortifierAlcoholRow.setValue(0.0);
        wineAlcoholRow.setValue(0.0);
        wineVolumeRow.setValue(0.0);
        wineSugarRow.setValue(0.0);
        resultingVolumeRow.setValue(0.0);
        targetSugarRow.setValue(0.0);
        targetAlcoholRow.setValue(0.0);
        fortifierRequiredRow.setValue(0.0);
        sweetenerRequiredRow.setValue(0.0);
        sugarRequiredRow.setValue(0.0);
    }

    /**
     * Recalculates from the current rows: it copies the inputs, syncs the sweetener mass and
     * volume, clears old error marks, derives SG factors and unit scales, re-reads the scaled
     * rows, validates, runs the branch for calculationMode, and finally shows targetSgFactor in
     * resultRow. In each mode the outputs are written back, zeroed and red when a check fails.
     */
    @Override
    public void reset() {
        honeyBrix = honeyRow.value;
        concentrateBrix = concentrateRow.value;
        fortifierAlcohol = fortifierAlcoholRow.value;
        wineAlcohol = wineAlcoholRow.value;
        wineSugar = wineSugarRow.value;
        // Volumes and addition amounts below zero count as zero in the calculation; this clamp
        // does not write back to the row.
        wineVolume = Math.max(wineVolumeRow.value, 0.0);
        resultingVolume = Math.max(resultingVolumeRow.value, 0.0);
        targetAlcohol = targetAlcoholRow.value;
        targetSugar = targetSugarRow.value;
        fortifierRequired = Math.max(fortifierRequiredRow.value, 0.0);
        sugarRequired = Math.max(sugarRequiredRow.value, 0.0);
        sweetenerRequired = Math.max(sweetenerRequiredRow.value, 0.0);
        // For sugar and honey the mass typed or computed in sugarRequiredRow drives the volume
        // row; for concentrate the volume in sweetenerRequiredRow drives the mass row.
        // updateSweetenerRow decides which of the two rows is on screen.
        switch (sweetenerIndex) {
            case 0: // sugar
                // For sugar the SG is fixed by correctionFactor(100.0), independent of the honey
                // and concentrate rows.
                sweetenerSg = correctionFactor(100.0);
                sweetenerRequired = sugarRequired / concentrateBrix / waterDensityFactor;
                sweetenerRequiredRow.setValue(sweetenerRequired);
                break;
            case 1:  // honey
                sweetenerSg = honeyBrix;
                sweetenerRequired = sugarRequired / concentrateBrix / waterDensityFactor;
                sweetenerRequiredRow.setValue(sweetenerRequired);
                break;
            case 2: // concentrate
                sweetenerSg = concentrateBrix;
                // Example: 2.0 volume units with concentrateBrix 1.3 give 2.6 × waterDensityFactor
                // of mass in sugarRequiredRow.
                sugarRequired = sweetenerRequired * concentrateBrix * waterDensityFactor;
                sugarRequiredRow.setValue(sugarRequired);
                break;
        }
        // Clears the marks of the previous run (error flag, red text and status message), so only
        // failures found in this run show.
        hasError = false;
        Color color = UIManager.getColor("FormattedTextField.foreground");
        // Every row that any mode below can turn red is restored to the look-and-feel text colour
        // first; the pure inputs (fortifier alcohol, wine alcohol, wine sugar) are never turned
        // red.
        resultingVolumeRow.inputField.setForeground(color);
        wineVolumeRow.inputField.setForeground(color);
        fortifierRequiredRow.inputField.setForeground(color);
        sugarRequiredRow.inputField.setForeground(color);
        sweetenerRequiredRow.inputField.setForeground(color);
        targetAlcoholRow.inputField.setForeground(color);
        targetSugarRow.inputField.setForeground(color);
        resultRow.inputField.setForeground(color);
        statusLabel.setText(" ");
        // The selected sweetener's SG is converted back with inverseCorrection. This is the
        // inverse of the correctionFactor used to set the defaults in resetDefaults.
        sweetenerBrix = inverseCorrection(sweetenerSg);
        // The fortifier factor depends only on its alcohol, while the wine and target SG factors
        // come from solveIterative on each alcohol/sugar row pair. These factors then become the
        // scales of those rows' unit lists.
        fortifierSgFactor = alcoholDensityRatio(fortifierAlcohol);
        wineSgFactor = solveIterative(wineAlcoholRow, wineSugarRow);
        targetSgFactor = solveIterative(targetAlcoholRow, targetSugarRow);
        // The fortifier's unit list gets scale 0.0, the same 0.0 that is passed as its SG argument
        // to abwFromAbv below.
        fortifierAlcoholUnits.scale = 0.0;
        wineAlcoholUnits.scale = wineSgFactor;
        targetAlcoholUnits.scale = targetSgFactor;
        wineSugarUnits.scale = wineSgFactor;
        targetSugarUnits.scale = targetSgFactor;
        // re-read the values after the unit scales have been updated
        wineAlcohol = wineAlcoholRow.value;
        wineSugar = wineSugarRow.value;
        targetAlcohol = targetAlcoholRow.value;
        targetSugar = targetSugarRow.value;
        // These alcohol factors, not the raw alcohol values, feed the balance formulas below; each
        // pairs an alcohol value with its SG factor.
        fortifierFactor = abwFromAbv(fortifierAlcohol, 0.0);
        wineFactor = abwFromAbv(wineAlcohol, wineSgFactor);
        targetFactor = abwFromAbv(targetAlcohol, targetSgFactor);
        // The checks form one else-if chain, so only the first failure sets the message: sweetener
        // SG, fortifier alcohol, wine alcohol, target alcohol, wine sugar, target sugar, sweetener
        // strength, alcohol range, saturation, then feasibility. Target checks are skipped in mode
        // 2, where the targets are outputs. Alcohol and sugar values must lie between 0 and 100.
        if (sweetenerSg < 1.0 || sweetenerSg > refractiveRatio) {
            hasError = true;
            statusLabel.setText(" The sweetener SG is out of range.");
        } else if (fortifierAlcohol < 0.0 || fortifierAlcohol > 100.0) {
            hasError = true;
            statusLabel.setText(" The fortifier alcohol content is out of range.");
        } else if (wineAlcohol < 0.0 || wineAlcohol > 100.0) {
            hasError = true;
            statusLabel.setText(" The wine alcohol content is out of range.");
        } else if (calculationMode < 2 && (targetAlcohol < 0.0 || targetAlcohol > 100.0)) {
            hasError = true;
            statusLabel.setText(" The target alcohol content is out of range.");
        } else if (wineSugar < 0.0 || wineSugar > 100.0) {
            hasError = true;
            statusLabel.setText(" The wine sugar content is out of range.");
        } else if (calculationMode < 2 && (targetSugar < 0.0 || targetSugar > 100.0)) {
            hasError = true;
            statusLabel.setText(" The target sugar content is out of range.");
        } else if (calculationMode < 2 && targetSugar >= sweetenerBrix) {
            hasError = true;
            switch (sweetenerIndex) {
                case 0:
                    statusLabel.setText(" The target sugar content is out of range.");
                    break;
                case 1:
                    statusLabel.setText(" The target sugar content must be less than honey brix.");
                    break;
                case 2:
                    statusLabel.setText(" The target sugar content must be less than concentrate brix.");
                    break;
            }
        } else if (calculationMode < 2 && (targetAlcohol < wineAlcohol || targetAlcohol > fortifierAlcohol)) {
            hasError = true;
            statusLabel.setText(" The target alcohol content must be between the wine and fortifier alcohol contents.");
        } else if ((targetSugar > 0.0 && targetFactor > 0.0 && targetSugar > 66.72 - 0.962 * targetFactor) || (targetFactor + targetSugar) > 100.0) {
            hasError = true;
            statusLabel.setText(" The alcohol/solids contents exceed the saturation limit.");
        } else if (fortifierAlcohol > 0.0 && ((calculationMode == 0 && wineVolume > 0.0) || (calculationMode == 1 && resultingVolume > 0.0)) && targetAlcohol > 0.0) {
            double wineTargetSugarRatio = 1.0;
            if (calculationMode == 0) {
                wineTargetSugarRatio = (wineVolume * wineSgFactor * (wineSugar - sweetenerBrix + wineFactor / fortifierFactor * sweetenerBrix)) / (targetSgFactor * (targetSugar - sweetenerBrix + targetFactor / fortifierFactor * sweetenerBrix));
            } else if (calculationMode == 1) {
                wineTargetSugarRatio = (resultingVolume * targetSgFactor * (targetSugar - sweetenerBrix + targetFactor / fortifierFactor * sweetenerBrix)) / (wineSgFactor * (wineSugar - sweetenerBrix + wineFactor / fortifierFactor * sweetenerBrix));
            }
            // NaN comes from 0/0 and infinity from a zero denominator. For example, target factor
            // 38, fortifier factor 40, target sugar 5 and sweetenerBrix 100 give 5 − 100 + 95 = 0
            // in mode 0.
            if (wineTargetSugarRatio < 0 || Double.isNaN(wineTargetSugarRatio) || Double.isInfinite(wineTargetSugarRatio)) {
                hasError = true;
                statusLabel.setText(" The target alcohol and sugar contents are not possible.");
            }
        }
        switch (calculationMode) {
            case 0: // calculate additions and resulting volume from target alcohol and sugar content
                // On failure the computed outputs are zeroed and marked red; the input rows keep
                // their values and colour.
                if (hasError) {
                    resultingVolumeRow.inputField.setForeground(Color.RED);
                    fortifierRequiredRow.inputField.setForeground(Color.RED);
                    sugarRequiredRow.inputField.setForeground(Color.RED);
                    sweetenerRequiredRow.inputField.setForeground(Color.RED);
                    resultRow.inputField.setForeground(Color.RED);
                    resultingVolume = 0.0;
                    fortifierRequired = 0.0;
                    sugarRequired = 0.0;
                    sweetenerRequired = 0.0;
                    targetSgFactor = 1.0;
                } else if (fortifierAlcohol == 0.0 || wineVolume == 0.0 || targetAlcohol == 0.0) {
                    resultingVolume = 0.0;
                    fortifierRequired = 0.0;
                    sugarRequired = 0.0;
                    sweetenerRequired = 0.0;
                    targetSgFactor = 1.0;
                } else {
                    // Three balances in SG-weighted volume (total mass, alcohol as factor times
                    // mass, sugar with the sweetener at sweetenerBrix) give resultingVolume. The
                    // fortifier follows from the alcohol balance, and the sugar from the mass left
                    // over times waterDensityFactor. Example with all SG factors 1, sweetenerBrix
                    // 100, wine 10 at factor 10 and sugar 0, fortifier factor 40, target factor 18
                    // and sugar 5: resultingVolume = 10 × (−75) / (−50) = 15, fortifier = (270 −
                    // 100) / 40 = 4.25, sugar = 15 − 10 − 4.25 = 0.75 times waterDensityFactor.
                    resultingVolume = (wineVolume * wineSgFactor * (wineSugar - sweetenerBrix + wineFactor / fortifierFactor * sweetenerBrix)) / (targetSgFactor * (targetSugar - sweetenerBrix + targetFactor / fortifierFactor * sweetenerBrix));
                    fortifierRequired = (resultingVolume * targetSgFactor * targetFactor - wineVolume * wineSgFactor * wineFactor) / (fortifierSgFactor * fortifierFactor);
                    sugarRequired = (resultingVolume * targetSgFactor - wineVolume * wineSgFactor - fortifierRequired * fortifierSgFactor) * waterDensityFactor;
                    sweetenerRequired = sugarRequired / concentrateBrix / waterDensityFactor;
                }
                // A negative sugar amount (beyond rounding noise) means wine and fortifier alone
                // already exceed the target mass. The results are zeroed and marked red here, even
                // when validation passed.
                if (sugarRequired < -0.0001) {
                    statusLabel.setText(" The wine sugar content is too high to yield the target sugar content. ");
                    resultingVolumeRow.inputField.setForeground(Color.RED);
                    fortifierRequiredRow.inputField.setForeground(Color.RED);
                    sugarRequiredRow.inputField.setForeground(Color.RED);
                    sweetenerRequiredRow.inputField.setForeground(Color.RED);
                    resultRow.inputField.setForeground(Color.RED);
                    resultingVolume = 0.0;
                    fortifierRequired = 0.0;
                    sugarRequired = 0.0;
                    sweetenerRequired = 0.0;
                    targetSgFactor = 1.0;
                }
                // Written even after zeroing, so results from an earlier run are replaced.
                fortifierRequiredRow.setValue(fortifierRequired);
                sugarRequiredRow.setValue(sugarRequired);
                sweetenerRequiredRow.setValue(sweetenerRequired);
                resultingVolumeRow.setValue(resultingVolume);
                break;
            case 1: // calculate wine volume and additions from target alcohol, sugar, and volume
                // In this mode the wine volume is an output, so it is zeroed and marked red along
                // with the additions.
                if (hasError) {
                    wineVolumeRow.inputField.setForeground(Color.RED);
                    fortifierRequiredRow.inputField.setForeground(Color.RED);
                    sugarRequiredRow.inputField.setForeground(Color.RED);
                    sweetenerRequiredRow.inputField.setForeground(Color.RED);
                    resultRow.inputField.setForeground(Color.RED);
                    wineVolume = 0.0;
                    fortifierRequired = 0.0;
                    sugarRequired = 0.0;
                    sweetenerRequired = 0.0;
                    targetSgFactor = 1.0;
                } else if (fortifierAlcohol == 0.0 || resultingVolume == 0.0 || targetAlcohol == 0.0) {
                    wineVolume = 0.0;
                    fortifierRequired = 0.0;
                    sugarRequired = 0.0;
                    sweetenerRequired = 0.0;
                    targetSgFactor = 1.0;
                } else {
                    // The same balances as in mode 0, solved the other way: the target volume is
                    // given and the wine volume is the unknown. With the mode-0 example numbers, a
                    // target volume of 15 gives wine 15 × (−50) / (−75) = 10.
                    wineVolume = (resultingVolume * targetSgFactor * (targetSugar - sweetenerBrix + targetFactor / fortifierFactor * sweetenerBrix)) / (wineSgFactor * (wineSugar - sweetenerBrix + wineFactor / fortifierFactor * sweetenerBrix));
                    fortifierRequired = (resultingVolume * targetSgFactor * targetFactor - wineVolume * wineSgFactor * wineFactor) / (fortifierSgFactor * fortifierFactor);
                    sugarRequired = (resultingVolume * targetSgFactor - wineVolume * wineSgFactor - fortifierRequired * fortifierSgFactor) * waterDensityFactor;
                    sweetenerRequired = sugarRequired / concentrateBrix / waterDensityFactor;
                }
                // The same negative-sugar guard as in mode 0, zeroing wineVolume instead of
                // resultingVolume.
                if (sugarRequired < -0.0001) {
                    statusLabel.setText(" The wine sugar content is too high to yield the target sugar content. ");
                    wineVolumeRow.inputField.setForeground(Color.RED);
                    fortifierRequiredRow.inputField.setForeground(Color.RED);
                    sugarRequiredRow.inputField.setForeground(Color.RED);
                    sweetenerRequiredRow.inputField.setForeground(Color.RED);
                    resultRow.inputField.setForeground(Color.RED);
                    wineVolume = 0.0;
                    fortifierRequired = 0.0;
                    sugarRequired = 0.0;
                    sweetenerRequired = 0.0;
                    targetSgFactor = 1.0;
                }
                // resultingVolumeRow is not written here because in this mode it holds the typed
                // target volume.
                wineVolumeRow.setValue(wineVolume);
                fortifierRequiredRow.setValue(fortifierRequired);
                sugarRequiredRow.setValue(sugarRequired);
                sweetenerRequiredRow.setValue(sweetenerRequired);
                break;
            case 2: // calculate resulting alcohol, sugar, and volume from the additions
                // sugar added with neither wine volume nor fortifier added
                if (sugarRequired > 0 && wineVolume == 0 && fortifierRequired == 0 && sweetenerIndex == 0) {
                    // Only the sugar choice triggers this; with honey or concentrate the same
                    // inputs go on to the mixing formulas.
                    hasError = true;
                    statusLabel.setText(" Initial Volume or Fortifier Added must be > 0.");
                }
                // hasError can come from the shared checks above (sweetener, fortifier, wine
                // alcohol, wine sugar, saturation of the previous outputs) or from the sugar test
                // just before. The outputs of this mode (target alcohol, sugar and volume) are
                // zeroed and marked red.
                if (hasError) {
                    targetAlcoholRow.inputField.setForeground(Color.RED);
                    targetSugarRow.inputField.setForeground(Color.RED);
                    resultingVolumeRow.inputField.setForeground(Color.RED);
                    resultRow.inputField.setForeground(Color.RED);
                    targetAlcohol = 0.0;
                    targetSugar = 0.0;
                    resultingVolume = 0.0;
                    targetSgFactor = 1.0;
                } else {
                    // When no sugar and no addition comes in, the blend is just the wine, so its
                    // values are copied; this also avoids 0/0 when the wine volume is 0 as well.
                    if ((wineVolume * wineSugar) + sugarRequired + fortifierRequired == 0) {
                        targetSugar = wineSugar;
                        targetFactor = wineFactor;
                    } else {
                        // Mass-weighted averages: volumes become mass through their SG factor and
                        // waterDensityFactor, while sugarRequired already is a mass. With SG
                        // factors and waterDensityFactor 1 and sweetenerBrix 100, wine 10 at sugar
                        // 0 and factor 10, fortifier 4.25 at factor 40 and sugar 0.75 give sugar
                        // 75 / 15 = 5 and factor (100 + 170) / 15 = 18, the mode-0 example in
                        // reverse.
                        targetSugar = (wineVolume * wineSgFactor * waterDensityFactor * wineSugar + sugarRequired * sweetenerBrix) / (wineVolume * wineSgFactor * waterDensityFactor + fortifierRequired * fortifierSgFactor * waterDensityFactor + sugarRequired);
                        targetFactor = (wineVolume * wineSgFactor * waterDensityFactor * wineFactor + fortifierRequired * fortifierSgFactor * waterDensityFactor * fortifierFactor) / (wineVolume * wineSgFactor * waterDensityFactor + fortifierRequired * fortifierSgFactor * waterDensityFactor + sugarRequired);
                    }
                    // The blend's SG factor comes from its alcohol factor and sugar, and the
                    // alcohol factor is turned back with abvFromAbw. resultingVolume is the total
                    // mass divided by that SG times waterDensityFactor. The target rows then get
                    // the new factor as their scale, as reset does for the other modes before
                    // validation.
                    targetSgFactor = mixedAlcoholRatio(targetFactor, targetSugar);
                    targetAlcohol = abvFromAbw(targetFactor, targetSgFactor);
                    resultingVolume = (wineVolume * wineSgFactor * waterDensityFactor + fortifierRequired * fortifierSgFactor * waterDensityFactor + sugarRequired) / (targetSgFactor * waterDensityFactor);
                    targetAlcoholUnits.scale = targetSgFactor;
                    targetSugarUnits.scale = targetSgFactor;
                }
                // Repeated on the computed blend, because in this mode targetSugar and
                // targetFactor are only known after mixing.
                if ((targetSugar > 0.0 && targetFactor > 0.0 && targetSugar > 66.72 - 0.962 * targetFactor) || (targetFactor + targetSugar) > 100.0) {
                    hasError = true;
                    statusLabel.setText(" The alcohol/solids contents exceed the saturation limit.");
                    targetAlcoholRow.inputField.setForeground(Color.RED);
                    targetSugarRow.inputField.setForeground(Color.RED);
                    resultingVolumeRow.inputField.setForeground(Color.RED);
                    resultRow.inputField.setForeground(Color.RED);
                    targetAlcohol = 0.0;
                    targetSugar = 0.0;
                    resultingVolume = 0.0;
                    targetSgFactor = 1.0;
                }
                targetAlcoholRow.setValue(targetAlcohol);
                targetSugarRow.setValue(targetSugar);
                resultingVolumeRow.setValue(resultingVolume);
                break;
        }

        // resultRow shows targetSgFactor, which each failure branch set back to 1.0.
        resultRow.setValue(targetSgFactor);

    }

    /**
     * Reads the chosen sweetener, clears cells 2 to 4 of sweetenerPanel and refills them with
     * spacers for sugar, or with the "@" label, SG field and unit box of the honey or concentrate
     * row. It also relabels the amount row for the mode (Required or Added) and chooses which
     * row's field and combo the caller places in valuesPanel. It does not place them itself, so
     * updateLayout calls it between removing and re-adding.
     */
    public void updateSweetenerRow() {
        sweetenerIndex = sweetenerBox.getSelectedIndex();
        // Removes every possible occupant; removing a component that is not a child of the panel
        // does nothing, so the sugar case's absent "@" label and field cause no trouble.
        sweetenerPanel.remove(spacerLabelA);
        sweetenerPanel.remove(spacerLabelB);
        sweetenerPanel.remove(spacerLabelC);
        sweetenerPanel.remove(atLabel);
        sweetenerPanel.remove(sweetenerField);
        sweetenerPanel.remove(honeyUnitBox);
        switch (sweetenerIndex) {
            case 0: // sugar
                constraints.gridy = 0;
                constraints.gridx = 2;
                sweetenerPanel.add(spacerLabelA, constraints);
                constraints.gridx = 3;
                sweetenerPanel.add(spacerLabelB, constraints);
                constraints.gridx = 4;
                sweetenerPanel.add(spacerLabelC, constraints);
                sugarRequiredLabel.setText(" Sugar Required ");
                // Relies on calculationMode being set before this call, as updateLayout does.
                if (calculationMode == 2) {
                    sugarRequiredLabel.setText(" Sugar Added ");
                }
                // sweetenerField and honeyUnitBox keep naming the last honey or concentrate
                // widgets; those were removed above, and the next call removes them again without
                // effect.
                sugarRequiredField = sugarRequiredRow.inputField;
                sugarRequiredUnitBox = sugarRequiredRow.combo;
                break;
            case 1: // honey
                // The holders are reassigned before adding, so the next call removes exactly these
                // widgets.
                sweetenerField = honeyRow.inputField;
                honeyUnitBox = honeyRow.combo;
                constraints.gridy = 0;
                constraints.gridx = 2;
                sweetenerPanel.add(atLabel, constraints);
                constraints.gridx = 3;
                sweetenerPanel.add(sweetenerField, constraints);
                constraints.gridx = 4;
                sweetenerPanel.add(honeyUnitBox, constraints);
                sugarRequiredLabel.setText(" Honey Required ");
                if (calculationMode == 2) {
                    sugarRequiredLabel.setText(" Honey Added ");
                }
                sugarRequiredField = sugarRequiredRow.inputField;
                sugarRequiredUnitBox = sugarRequiredRow.combo;
                break;
            case 2: // concentrate
                // Same arrangement as honey, using the concentrate row's SG field and unit box.
                sweetenerField = concentrateRow.inputField;
                honeyUnitBox = concentrateRow.combo;
                constraints.gridy = 0;
                constraints.gridx = 2;
                sweetenerPanel.add(atLabel, constraints);
                constraints.gridx = 3;
                sweetenerPanel.add(sweetenerField, constraints);
                constraints.gridx = 4;
                sweetenerPanel.add(honeyUnitBox, constraints);
                sugarRequiredLabel.setText(" Concentrate Required ");
                if (calculationMode == 2) {
                    sugarRequiredLabel.setText(" Concentrate Added ");
                }
                // With concentrate selected, the displayed amount row is sweetenerRequiredRow,
                // which uses volumeUnits. Sugar and honey use sugarRequiredRow, which uses
                // massUnits.
                sugarRequiredField = sweetenerRequiredRow.inputField;
                sugarRequiredUnitBox = sweetenerRequiredRow.combo;
                break;
        }

    }

    /**
     * Rearranges rows 2 to 9 of valuesPanel for the selected mode button. Every movable row is
     * removed, calculationMode is set, updateSweetenerRow picks the amount widgets, and the rows
     * are re-added with the labels and editability of that mode: typed inputs are editable and
     * computed rows read-only.
     */
    public void updateLayout() {
        valuesPanel.remove(wineAlcoholLabel);
        valuesPanel.remove(wineAlcoholRow.inputField);
        valuesPanel.remove(wineAlcoholRow.combo);
        valuesPanel.remove(wineSugarLabel);
        valuesPanel.remove(wineSugarRow.inputField);
        valuesPanel.remove(wineSugarRow.combo);
        valuesPanel.remove(wineVolumeLabel);
        valuesPanel.remove(wineVolumeRow.inputField);
        valuesPanel.remove(wineVolumeRow.combo);
        valuesPanel.remove(targetAlcoholLabel);
        valuesPanel.remove(targetAlcoholRow.inputField);
        valuesPanel.remove(targetAlcoholRow.combo);
        valuesPanel.remove(targetSugarLabel);
        valuesPanel.remove(targetSugarRow.inputField);
        valuesPanel.remove(targetSugarRow.combo);
        valuesPanel.remove(resultingVolumeLabel);
        valuesPanel.remove(resultingVolumeRow.inputField);
        valuesPanel.remove(resultingVolumeRow.combo);
        valuesPanel.remove(fortifierRequiredLabel);
        valuesPanel.remove(fortifierRequiredRow.inputField);
        valuesPanel.remove(fortifierRequiredRow.combo);
        // Removed through the holders before updateSweetenerRow reassigns them, so the previous
        // amount row (mass or volume) does not linger.
        valuesPanel.remove(sugarRequiredLabel);
        valuesPanel.remove(sugarRequiredField);
        valuesPanel.remove(sugarRequiredUnitBox);
        // The first two buttons are tested in order; since all three share one group, the last
        // branch means the third button.
        if (targetAlcoholSugarButton.isSelected()) {
            calculationMode = 0;
            updateSweetenerRow();
            constraints.gridy = 2;
            constraints.gridx = 0;
            targetAlcoholLabel.setText(" Target Alcohol Content ");
            valuesPanel.add(targetAlcoholLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetAlcoholRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetAlcoholRow.combo, constraints);
            constraints.gridy = 3;
            constraints.gridx = 0;
            targetSugarLabel.setText(" Target Sugar Content ");
            valuesPanel.add(targetSugarLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetSugarRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetSugarRow.combo, constraints);
            constraints.gridy = 4;
            constraints.gridx = 0;
            wineVolumeLabel.setText(" Wine Volume ");
            valuesPanel.add(wineVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineVolumeRow.combo, constraints);
            constraints.gridy = 5;
            constraints.gridx = 0;
            valuesPanel.add(wineAlcoholLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineAlcoholRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineAlcoholRow.combo, constraints);
            constraints.gridy = 6;
            constraints.gridx = 0;
            valuesPanel.add(wineSugarLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineSugarRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineSugarRow.combo, constraints);
            constraints.gridy = 7;
            constraints.gridx = 0;
            fortifierRequiredLabel.setText(" Fortifier Required ");
            valuesPanel.add(fortifierRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(fortifierRequiredRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(fortifierRequiredRow.combo, constraints);
            constraints.gridy = 8;
            constraints.gridx = 0;
            valuesPanel.add(sugarRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(sugarRequiredField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(sugarRequiredUnitBox, constraints);
            constraints.gridy = 9;
            constraints.gridx = 0;
            resultingVolumeLabel.setText(" Resulting Volume ");
            valuesPanel.add(resultingVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(resultingVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(resultingVolumeRow.combo, constraints);
            // Mode 0: the targets and wine volume are typed; the fortifier, sweetener amounts and
            // resulting volume are computed.
            targetAlcoholRow.inputField.setEditingEnabled(true);
            targetSugarRow.inputField.setEditingEnabled(true);
            sugarRequiredRow.inputField.setEditingEnabled(false);
            sweetenerRequiredRow.inputField.setEditingEnabled(false);
            fortifierRequiredRow.inputField.setEditingEnabled(false);
            wineVolumeRow.inputField.setEditingEnabled(true);
            resultingVolumeRow.inputField.setEditingEnabled(false);
        } else if (targetAlcoholSugarVolumeButton.isSelected()) {
            calculationMode = 1;
            updateSweetenerRow();
            constraints.gridy = 2;
            constraints.gridx = 0;
            targetAlcoholLabel.setText(" Target Alcohol Content ");
            valuesPanel.add(targetAlcoholLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetAlcoholRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetAlcoholRow.combo, constraints);
            constraints.gridy = 3;
            constraints.gridx = 0;
            targetSugarLabel.setText(" Target Sugar Content ");
            valuesPanel.add(targetSugarLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetSugarRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetSugarRow.combo, constraints);
            constraints.gridy = 4;
            constraints.gridx = 0;
            resultingVolumeLabel.setText(" Target Volume ");
            valuesPanel.add(resultingVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(resultingVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(resultingVolumeRow.combo, constraints);
            constraints.gridy = 5;
            constraints.gridx = 0;
            valuesPanel.add(wineAlcoholLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineAlcoholRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineAlcoholRow.combo, constraints);
            constraints.gridy = 6;
            constraints.gridx = 0;
            valuesPanel.add(wineSugarLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineSugarRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineSugarRow.combo, constraints);
            constraints.gridy = 7;
            constraints.gridx = 0;
            wineVolumeLabel.setText(" Wine Required ");
            valuesPanel.add(wineVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineVolumeRow.combo, constraints);
            constraints.gridy = 8;
            constraints.gridx = 0;
            fortifierRequiredLabel.setText(" Fortifier Required ");
            valuesPanel.add(fortifierRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(fortifierRequiredRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(fortifierRequiredRow.combo, constraints);
            constraints.gridy = 9;
            constraints.gridx = 0;
            valuesPanel.add(sugarRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(sugarRequiredField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(sugarRequiredUnitBox, constraints);
            // Mode 1: the targets and target volume are typed; the wine volume and both additions
            // are computed.
            targetAlcoholRow.inputField.setEditingEnabled(true);
            targetSugarRow.inputField.setEditingEnabled(true);
            sugarRequiredRow.inputField.setEditingEnabled(false);
            sweetenerRequiredRow.inputField.setEditingEnabled(false);
            fortifierRequiredRow.inputField.setEditingEnabled(false);
            wineVolumeRow.inputField.setEditingEnabled(false);
            resultingVolumeRow.inputField.setEditingEnabled(true);
        } else {
            calculationMode = 2;
            updateSweetenerRow();
            constraints.gridy = 2;
            constraints.gridx = 0;
            valuesPanel.add(wineAlcoholLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineAlcoholRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineAlcoholRow.combo, constraints);
            constraints.gridy = 3;
            constraints.gridx = 0;
            valuesPanel.add(wineSugarLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineSugarRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineSugarRow.combo, constraints);
            constraints.gridy = 4;
            constraints.gridx = 0;
            wineVolumeLabel.setText(" Wine Volume ");
            valuesPanel.add(wineVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(wineVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(wineVolumeRow.combo, constraints);
            constraints.gridy = 5;
            constraints.gridx = 0;
            fortifierRequiredLabel.setText(" Fortifier Added ");
            valuesPanel.add(fortifierRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(fortifierRequiredRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(fortifierRequiredRow.combo, constraints);
            constraints.gridy = 6;
            constraints.gridx = 0;
            valuesPanel.add(sugarRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(sugarRequiredField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(sugarRequiredUnitBox, constraints);
            constraints.gridy = 7;
            constraints.gridx = 0;
            targetAlcoholLabel.setText(" Resulting Alcohol Content ");
            valuesPanel.add(targetAlcoholLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetAlcoholRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetAlcoholRow.combo, constraints);
            constraints.gridy = 8;
            constraints.gridx = 0;
            targetSugarLabel.setText(" Resulting Sugar Content ");
            valuesPanel.add(targetSugarLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetSugarRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetSugarRow.combo, constraints);
            constraints.gridy = 9;
            constraints.gridx = 0;
            resultingVolumeLabel.setText(" Resulting Volume ");
            valuesPanel.add(resultingVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(resultingVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(resultingVolumeRow.combo, constraints);
            // Mode 2 reverses editability: additions are typed, and the target and
            // resulting-volume rows become read-only outputs. Both amount rows are editable
            // because reset reads sugarRequiredRow for sugar and honey and sweetenerRequiredRow
            // for concentrate.
            targetAlcoholRow.inputField.setEditingEnabled(false);
            targetSugarRow.inputField.setEditingEnabled(false);
            sugarRequiredRow.inputField.setEditingEnabled(true);
            sweetenerRequiredRow.inputField.setEditingEnabled(true);
            fortifierRequiredRow.inputField.setEditingEnabled(true);
            wineVolumeRow.inputField.setEditingEnabled(true);
            resultingVolumeRow.inputField.setEditingEnabled(false);
        }
        // updateComponentTreeUI re-applies the look and feel and then revalidates and repaints, so
        // the panels lay out the components just added and removed.
        SwingUtilities.updateComponentTreeUI(sweetenerPanel);
        SwingUtilities.updateComponentTreeUI(valuesPanel);
    }
}
