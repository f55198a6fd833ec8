/*
 * Swing calculator that works out how much sweetener or water to add to a liquid, or what SG and
 * volume result from given additions. The three radio buttons and the sweetener combo each carry a
 * RefreshListener. Any selection on them runs updateLayout, which sets mode, calls
 * updateSweetenerRow to set calculationType and swap the sweetener and addition widgets, and
 * re-adds the value rows in the order the mode needs. reset then runs: it copies each ItemSelector
 * row's value into fields, checks the SGs, computes the outputs for the current mode and writes
 * them back with setValue. When input is rejected, it turns output fields red and shows text in
 * messageLabel. setUnits and resetDefaults only change the rows and the sweetener SG fields, and
 * row values reach the working fields on the next reset.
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
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Three-mode calculator. mode picks the inputs: 0 is target SG, 1 is target SG and volume, 2 is
 * additions. calculationType holds the sweetener combo index. All arithmetic works on masses
 * (volume × SG × waterDensityFactor), with inverseCorrection points mixed in proportion to mass.
 */
public class ChaptalizationCalculator extends CalculatorFrame {

    /**
     * Both panels are emptied and refilled by updateSweetenerRow and updateLayout, so what they
     * hold depends on the last mode and sweetener chosen. The calculation-type panel is a local of
     * the constructor because its contents never change.
     */
    JPanel valuesPanel;
    JPanel sweetenerPanel;

    GridBagLayout panelLayout = new GridBagLayout();
    GridBagLayout spareLayout = new GridBagLayout();
    /**
     * One constraints object is reused for every add in all three panels. Each add sets gridx and
     * gridy first, while fill, weightx, insets and gridwidth carry over from the constructor, so
     * any add that changes one of them must set it back afterwards.
     */
    GridBagConstraints constraints = new GridBagConstraints();

    JRadioButton specifyTargetSgRadio =
            new JRadioButton("Specify Target SG - Calculate H2O/Sugar Additions and Volume");
    JRadioButton specifyTargetSgVolumeRadio =
            new JRadioButton("Specify Target SG and Volume - Calculate H2O/Sugar Additions");
    JRadioButton specifyAdditionsRadio =
            new JRadioButton("Specify H2O/Sugar Additions - Calculate Resulting SG and Volume");

    JLabel sweetenerLabel = new JLabel(" Sweetener ");
    JLabel separatorLabel = new JLabel("@");
    JLabel spacerLabel1 = new JLabel(" ");
    JLabel spacerLabel2 = new JLabel(" ");
    JLabel spacerLabel3 = new JLabel(" ");
    JLabel initialVolumeLabel = new JLabel(" Initial Volume ");
    JLabel initialSgLabel = new JLabel(" Initial SG ");
    JLabel targetSgLabel = new JLabel(" Target SG ");
    JLabel resultingVolumeLabel = new JLabel(" Resulting Volume ");
    JLabel waterRequiredLabel = new JLabel(" Water Required ");
    JLabel sugarRequiredLabel = new JLabel(" Sugar Required ");
    JLabel messageLabel = new JLabel(" ");

    /**
     * Each row pairs an inputField with a unit combo. reset reads every row's value field as input
     * and writes results back with setValue, so the same row is an input in one mode and an output
     * in another; the setEditingEnabled calls in updateLayout decide which.
     */
    ItemSelector honeySweetenerRow = new ItemSelector(this, gravityUnits, 0);
    ItemSelector concentrateSweetenerRow = new ItemSelector(this, gravityUnits, 0);
    ItemSelector initialVolumeRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector initialSgRow = new ItemSelector(this, gravityUnits, 0);
    ItemSelector resultingVolumeRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector targetSgRow = new ItemSelector(this, gravityUnits, 0);
    ItemSelector waterRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector sugarAdditionRow = new ItemSelector(this, massUnits, 0);
    ItemSelector concentrateAdditionRow = new ItemSelector(this, volumeUnits, 0);

    JComboBox sweetenerCombo = new JComboBox();

    /**
     * These hold whichever row components are currently in the panels, and the remove calls in
     * updateSweetenerRow and updateLayout go through them, so they may only be reassigned after
     * the old component has been removed. With sugar chosen, sweetenerInput and sweetenerUnits
     * still point at the last honey or concentrate pair, which has been removed and is not
     * re-added.
     */
    Component sweetenerInput;
    Component sweetenerUnits;
    Component additionInput;
    Component additionUnits;

    /**
     * calculationType follows the combo order: 0 is sugar, 1 honey, 2 concentrate. Both ints are
     * written only by updateSweetenerRow and updateLayout, and reset reads them to pick its
     * branches.
     */
    int calculationType = 0;
    int mode = 0;
    double initialVolume = 0;
    double initialSg = 1.000;
    double resultingVolume = 0;
    double targetSg = 1.000;
    double waterAmount = 0;
    double sugarAmount = 0;
    double concentrateAmount = 0;
    /**
     * reset derives these from the SG fields with inverseCorrection on every run. targetSgPoints
     * is an output only in mode 2, where correctionFactor turns it back into targetSg.
     */
    double initialSgPoints = 0;
    double targetSgPoints = 0;
    /**
     * Start values only: on every run reset sets sweetenerSg from the combo choice and reads
     * honeySg and concentrateSg from their rows, and resetDefaults replaces all three with
     * correctionFactor results.
     */
    double sweetenerSg = refractiveRatio;
    double honeySg = 1.414210406;
    double concentrateSg = 1.288731005;
    double sweetenerPoints = 100.0;
    /**
     * Set by the range checks in reset and, in mode 2, by the empty-mix check. Once it is true,
     * the mode branch zeroes its outputs and turns them red instead of calculating.
     */
    boolean inputInvalid = false;

    /**
     * Builds the three stacked panels with their mode-0 contents. The value rows placed here match
     * what updateLayout adds for mode 0, so the first refresh rebuilds the same arrangement.
     */
    public ChaptalizationCalculator() {
        super(" Chaptalization & Dilution Calculator ");

        // Create input panel for calculation type
        JPanel calculationPanel = new JPanel();
        calculationPanel.setLayout(panelLayout);
        calculationPanel.setBorder(
                BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(),
                        " Calculation Type ",
                        TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.DEFAULT_POSITION));

        // The group makes the radios mutually exclusive. That is what lets updateLayout find the
        // mode by testing isSelected on the first two and falling through to mode 2.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(specifyTargetSgRadio);
        radioGroup.add(specifyTargetSgVolumeRadio);
        radioGroup.add(specifyAdditionsRadio);
        // Each radio and the combo gets its own RefreshListener, which calls updateLayout before
        // reset, so layout, mode and calculationType are current before any calculation.
        specifyTargetSgRadio.addActionListener(new RefreshListener(this));
        specifyTargetSgVolumeRadio.addActionListener(new RefreshListener(this));
        specifyAdditionsRadio.addActionListener(new RefreshListener(this));
        specifyTargetSgRadio.setPreferredSize(new Dimension(400, 18));
        specifyTargetSgVolumeRadio.setPreferredSize(new Dimension(400, 18));
        specifyAdditionsRadio.setPreferredSize(new Dimension(400, 18));
        specifyTargetSgRadio.setFocusable(false);
        specifyTargetSgVolumeRadio.setFocusable(false);
        specifyAdditionsRadio.setFocusable(false);

        // Create input panel for sweetener
        sweetenerPanel = new JPanel();
        sweetenerPanel.setLayout(panelLayout);

        String[] sweetenerNames = new String[3];
        sweetenerNames[0] = "Sugar";
        sweetenerNames[1] = "Honey";
        sweetenerNames[2] = "Concentrate";
        // This combo replaces the one created at the field declaration. The order of the names
        // fixes calculationType, matching the switch cases in reset and updateSweetenerRow.
        sweetenerCombo = new JComboBox(sweetenerNames);
        sweetenerCombo.addActionListener(new RefreshListener(this));
        sweetenerCombo.setPreferredSize(new Dimension(100, 20));
        sweetenerCombo.setFocusable(false);
        separatorLabel.setPreferredSize(new Dimension(15, 20));
        separatorLabel.setHorizontalAlignment(JLabel.RIGHT);
        spacerLabel1.setPreferredSize(new Dimension(15, 20));
        honeySweetenerRow.inputField.setPreferredSize(new Dimension(60, 20));
        concentrateSweetenerRow.inputField.setPreferredSize(new Dimension(60, 20));
        spacerLabel2.setPreferredSize(new Dimension(60, 20));
        honeySweetenerRow.combo.setSelectedIndex(gravityUnits.oneIndex);
        honeySweetenerRow.combo.setPreferredSize(new Dimension(170, 20));
        honeySweetenerRow.combo.removeItemAt(15);
        concentrateSweetenerRow.combo.setSelectedIndex(gravityUnits.oneIndex);
        concentrateSweetenerRow.combo.setPreferredSize(new Dimension(170, 20));
        concentrateSweetenerRow.combo.removeItemAt(15);
        spacerLabel3.setPreferredSize(new Dimension(170, 20));
        // The honey pair starts as the current sweetener pair even though sugar is selected. It is
        // never added here, and removing a component that isn't a child leaves a Swing container
        // unchanged, so the first updateSweetenerRow call is unaffected.
        sweetenerInput = honeySweetenerRow.inputField;
        sweetenerUnits = honeySweetenerRow.combo;

        // Create values panel for user input
        valuesPanel = new JPanel();
        valuesPanel.setLayout(panelLayout);

        JLabel blankLabel = new JLabel(" ");
        JLabel valueLabel = new JLabel(" Value ");
        JLabel unitsLabel = new JLabel(" Units ");
        blankLabel.setHorizontalAlignment(JLabel.CENTER);
        valueLabel.setHorizontalAlignment(JLabel.CENTER);
        unitsLabel.setHorizontalAlignment(JLabel.CENTER);
        messageLabel.setForeground(Color.RED);

        // Sugar and honey both use the mass row for their addition; only concentrate swaps in the
        // volume row, in updateSweetenerRow.
        additionInput = sugarAdditionRow.inputField;
        additionUnits = sugarAdditionRow.combo;
        blankLabel.setPreferredSize(new Dimension(140, 20));
        // Fixed preferred sizes keep the value and unit columns the same width on every row, since
        // GridBagLayout sizes each column from its components.
        Dimension cellSize = new Dimension(75, 20);
        initialVolumeRow.inputField.setPreferredSize(cellSize);
        initialSgRow.inputField.setPreferredSize(cellSize);
        resultingVolumeRow.inputField.setPreferredSize(cellSize);
        targetSgRow.inputField.setPreferredSize(cellSize);
        waterRow.inputField.setPreferredSize(cellSize);
        sugarAdditionRow.inputField.setPreferredSize(cellSize);
        concentrateAdditionRow.inputField.setPreferredSize(cellSize);
        Dimension rowSize = new Dimension(180, 20);
        initialVolumeRow.combo.setPreferredSize(rowSize);
        initialSgRow.combo.setPreferredSize(rowSize);
        resultingVolumeRow.combo.setPreferredSize(rowSize);
        targetSgRow.combo.setPreferredSize(rowSize);
        waterRow.combo.setPreferredSize(rowSize);
        sugarAdditionRow.combo.setPreferredSize(rowSize);
        concentrateAdditionRow.combo.setPreferredSize(rowSize);
        additionUnits.setPreferredSize(rowSize);

        // Volume rows get the US gallons, UK gallons and liters indices, the sugar row pounds,
        // pounds and kilograms, and the SG rows one index repeated three times. setUnits later
        // overwrites only the SG rows' indices.
        honeySweetenerRow.setIndices(gravityUnits.oneIndex, gravityUnits.oneIndex, gravityUnits.oneIndex);
        concentrateSweetenerRow.setIndices(gravityUnits.oneIndex, gravityUnits.oneIndex, gravityUnits.oneIndex);
        initialVolumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        initialSgRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
        resultingVolumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        targetSgRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
        waterRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        sugarAdditionRow.setIndices(massUnits.poundsIndex, massUnits.poundsIndex, massUnits.kilogramsIndex);
        concentrateAdditionRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);

        // Populate panel with fixed components
        constraints.fill = GridBagConstraints.BOTH;
        // These fill, weight and inset settings stay on the shared constraints for every later
        // add, including those in updateSweetenerRow and updateLayout.
        constraints.weightx = 0.5;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.ipady = 0;
        // Add components to calculation type panel
        constraints.gridy = 0;
        constraints.gridx = 0;
        calculationPanel.add(specifyTargetSgRadio, constraints);
        constraints.gridy = 1;
        calculationPanel.add(specifyTargetSgVolumeRadio, constraints);
        constraints.gridy = 2;
        calculationPanel.add(specifyAdditionsRadio, constraints);
        // Add components to sweetener panel
        constraints.gridy = 0;
        // Columns 2 to 4 start as spacer labels sized like the separator (15), input field (60)
        // and unit combo (170) they stand in for. This keeps the row the same width when
        // updateSweetenerRow swaps them.
        constraints.gridx = 0;
        sweetenerPanel.add(sweetenerLabel, constraints);
        constraints.gridx = 1;
        sweetenerPanel.add(sweetenerCombo, constraints);
        constraints.gridx = 2;
        sweetenerPanel.add(spacerLabel1, constraints);
        constraints.gridx = 3;
        sweetenerPanel.add(spacerLabel2, constraints);
        constraints.gridx = 4;
        sweetenerPanel.add(spacerLabel3, constraints);
        // Add components to values panel
        constraints.gridy = 0;
        // Row 0 holds column headings, rows 1 to 6 the mode-0 arrangement, and row 7 the message
        // label, which no update method removes.
        constraints.gridx = 0;
        valuesPanel.add(blankLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(valueLabel, constraints);
        constraints.gridx = 2;
        valuesPanel.add(unitsLabel, constraints);
        constraints.gridy = 1;
        constraints.gridx = 0;
        valuesPanel.add(targetSgLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(targetSgRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(targetSgRow.combo, constraints);
        constraints.gridy = 2;
        constraints.gridx = 0;
        valuesPanel.add(initialSgLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(initialSgRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(initialSgRow.combo, constraints);
        constraints.gridy = 3;
        constraints.gridx = 0;
        valuesPanel.add(initialVolumeLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(initialVolumeRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(initialVolumeRow.combo, constraints);
        constraints.gridy = 4;
        constraints.gridx = 0;
        valuesPanel.add(sugarRequiredLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(additionInput, constraints);
        constraints.gridx = 2;
        valuesPanel.add(additionUnits, constraints);
        constraints.gridy = 5;
        constraints.gridx = 0;
        valuesPanel.add(waterRequiredLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(waterRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(waterRow.combo, constraints);
        constraints.gridy = 6;
        constraints.gridx = 0;
        valuesPanel.add(resultingVolumeLabel, constraints);
        constraints.gridx = 1;
        valuesPanel.add(resultingVolumeRow.inputField, constraints);
        constraints.gridx = 2;
        valuesPanel.add(resultingVolumeRow.combo, constraints);
        constraints.gridy = 7;
        constraints.gridx = 0;
        // The message spans all three columns. gridwidth goes back to 1 right after, because every
        // later add on the shared constraints assumes single cells.
        constraints.gridwidth = 3;
        valuesPanel.add(messageLabel, constraints);
        constraints.gridwidth = 1;

        // Add components to content pane
        add(calculationPanel);
        add(sweetenerPanel);
        add(valuesPanel);

        // setSelected on a radio fires no action event, so it only primes updateLayout to choose
        // mode 0. The combo index is set last, once every panel and listener exists, because the
        // combo's RefreshListener rebuilds the panels whenever it fires.
        specifyTargetSgRadio.setSelected(true);
        sweetenerCombo.setSelectedIndex(0);
    }

    /**
     * First the three indices of both SG rows are replaced by sgUnitIndex. Then every row, these
     * two included, has restoreSelection called with unitIndex. The other rows keep the indices
     * given in the constructor, and nothing is recalculated here.
     */
    public void setUnits(int unitIndex, int sgUnitIndex) {
        initialSgRow.setIndices(sgUnitIndex, sgUnitIndex, sgUnitIndex);
        targetSgRow.setIndices(sgUnitIndex, sgUnitIndex, sgUnitIndex);
        honeySweetenerRow.restoreSelection(unitIndex);
        concentrateSweetenerRow.restoreSelection(unitIndex);
        initialVolumeRow.restoreSelection(unitIndex);
        initialSgRow.restoreSelection(unitIndex);
        resultingVolumeRow.restoreSelection(unitIndex);
        targetSgRow.restoreSelection(unitIndex);
        waterRow.restoreSelection(unitIndex);
        sugarAdditionRow.restoreSelection(unitIndex);
        concentrateAdditionRow.restoreSelection(unitIndex);
    }

    /**
     * Puts the sweetener SGs and every row back to start values without recalculating. The new row
     * values reach the working fields only on the next reset, which reads honeySg and
     * concentrateSg from the rows again and sets sweetenerSg from calculationType.
     */
    public void resetDefaults() {
        // set sweetener SG values back to defaults
        sweetenerSg = correctionFactor(100.0);
        honeySg = correctionFactor(80.0);
        concentrateSg = correctionFactor(60.0);

        honeySweetenerRow.setValue(correctionFactor(80.0));
        concentrateSweetenerRow.setValue(correctionFactor(60.0));
        initialVolumeRow.setValue(0.0);
        initialSgRow.setValue(1.0);
        resultingVolumeRow.setValue(0.0);
        targetSgRow.setValue(1.0);
        waterRow.setValue(0.0);
        sugarAdditionRow.setValue(0.0);
        concentrateAdditionRow.setValue(0.0);
    }

    /**
     * Reads inputs, checks them and fills in the outputs for the current mode. It relies on
     * updateLayout having already set mode and calculationType, and it writes every result back
     * through setValue so the rows show it.
     */
    @Override
    public void reset() {
        honeySg = honeySweetenerRow.value;
        concentrateSg = concentrateSweetenerRow.value;
        // Volumes and amounts are clamped at zero, so a negative entry counts as none. SG values
        // are not clamped; the range checks below reject bad ones with a message instead.
        initialVolume = Math.max(initialVolumeRow.value, 0);
        resultingVolume = Math.max(resultingVolumeRow.value, 0);
        initialSg = initialSgRow.value;
        targetSg = targetSgRow.value;
        waterAmount = Math.max(waterRow.value, 0);
        sugarAmount = Math.max(sugarAdditionRow.value, 0);
        concentrateAmount = Math.max(concentrateAdditionRow.value, 0);

        // The sweetener's SG comes from the combo choice. Sugar always uses
        // correctionFactor(100.0); honey and concentrate use the SG typed into their rows.
        switch (calculationType) {
            case 0:
                sweetenerSg = correctionFactor(100.0);
                break;
            case 1:
                sweetenerSg = honeySg;
                break;
            case 2:
                sweetenerSg = concentrateSg;
                // With concentrate, the entered volume becomes a mass (volume × concentrateSg ×
                // waterDensityFactor) stored as sugarAmount, so the formulas below always work on
                // sweetener mass. For example, 2 volume units at SG 1.3 with a factor of 1 give
                // 2.6. The sugar row is set to match although it isn't shown.
                sugarAmount = concentrateAmount * concentrateSg * waterDensityFactor;
                sugarAdditionRow.setValue(sugarAmount);
                break;
        }

        // Output fields go back to the normal text colour and the message is cleared before
        // checking. Without this, red marks and text from an earlier rejected run would remain
        // after the input is corrected.
        inputInvalid = false;
        Color color = UIManager.getColor("FormattedTextField.foreground");
        targetSgRow.inputField.setForeground(color);
        resultingVolumeRow.inputField.setForeground(color);
        waterRow.inputField.setForeground(color);
        sugarAdditionRow.inputField.setForeground(color);
        concentrateAdditionRow.inputField.setForeground(color);
        messageLabel.setText(" ");

        // Points are derived before the checks because one check compares targetSgPoints with
        // sweetenerPoints.
        sweetenerPoints = inverseCorrection(sweetenerSg);
        initialSgPoints = inverseCorrection(initialSg);
        targetSgPoints = inverseCorrection(targetSg);

        // Test raw input values
        if (sweetenerSg <= 1 || sweetenerSg > refractiveRatio) {
            // The checks form one else-if chain, so only the first problem found is reported.
            // sweetenerSg must be above 1 and at most refractiveRatio.
            inputInvalid = true;
            messageLabel.setText(" The sweetener SG is out of range.");
        } else if (initialSg <= wavelengthFactor || initialSg >= refractiveRatio) {
            // initialSg must lie strictly between wavelengthFactor and refractiveRatio, in every
            // mode.
            inputInvalid = true;
            messageLabel.setText(" The initial SG is out of range.");
        } else if (mode < 2 && (targetSg <= wavelengthFactor || targetSg >= refractiveRatio)) {
            // Target SG is checked only in modes 0 and 1; in mode 2 it is an output.
            inputInvalid = true;
            messageLabel.setText(" The target SG is out of range.");
        } else if (mode < 2 && targetSgPoints >= sweetenerPoints) {
            // A target at or above the sweetener's own points can't be reached by adding that
            // sweetener, and in mode 0 the divisor sweetenerPoints − targetSgPoints would be zero
            // or negative.
            inputInvalid = true;
            switch (calculationType) {
                case 0:
                    messageLabel.setText(" The target SG is out of range.");
                    break;
                case 1:
                    messageLabel.setText(" The target SG must be less than honey SG.");
                    break;
                case 2:
                    messageLabel.setText(" The target SG must be less than concentrate SG.");
                    break;
            }
        } else if (mode < 2 && targetSg < initialSg && targetSg <= 1.0) {
            // A target below the initial SG is rejected when it is at or below 1.0, for example
            // initial 1.050 with target 0.998. A target above the initial SG never trips this
            // check.
            inputInvalid = true;
            messageLabel.setText(" The target SG must be greater than 1.");
        }

        // Each case either zeroes its outputs and turns them red when inputInvalid is set, or
        // calculates them. In both cases the results are written back to their rows at the end of
        // the case.
        switch (mode) {
            case 0: // Add sweetener or water to achieve target SG
                if (inputInvalid) {
                    resultingVolumeRow.inputField.setForeground(Color.RED);
                    waterRow.inputField.setForeground(Color.RED);
                    sugarAdditionRow.inputField.setForeground(Color.RED);
                    concentrateAdditionRow.inputField.setForeground(Color.RED);
                    resultingVolume = 0;
                    waterAmount = 0;
                    sugarAmount = 0;
                    concentrateAmount = 0;
                } else {
                    // calculate amount of sweetener and/or water and resulting volume
                    if (targetSgPoints >= initialSgPoints) {
                        // With initial mass M = initialVolume × initialSg × waterDensityFactor,
                        // the sweetener mass S that brings the mix to the target solves (M·I +
                        // S·P)/(M + S) = T, giving S = M(T − I)/(P − T). Example: M = 10, I = 20,
                        // T = 25, P = 100 gives S = 10·5/75 ≈ 0.667, and (200 + 66.7)/10.667 = 25
                        // checks.
                        sugarAmount = initialVolume * initialSg * waterDensityFactor *
                                (targetSgPoints - initialSgPoints) /
                                (sweetenerPoints - targetSgPoints);
                        // Converts the same mass to a volume of concentrate whichever sweetener is
                        // chosen; that row is only on screen when concentrate is selected.
                        concentrateAmount = sugarAmount / concentrateSg / waterDensityFactor;
                        // Resulting volume is total mass over targetSg × waterDensityFactor. With
                        // the numbers above, a factor of 1 and targetSg 1.1, (10 + 0.667)/1.1 ≈
                        // 9.70.
                        resultingVolume = (initialVolume * initialSg * waterDensityFactor + sugarAmount) /
                                (targetSg * waterDensityFactor);
                        waterAmount = 0;
                    } else {
                        // Dilution keeps volume × SG × points constant, so resultingVolume =
                        // V·SGi·Pi/(SGt·Pt). When targetSgPoints is zero or less this step is
                        // skipped, and resultingVolume keeps the clamped value read from its row.
                        if (targetSgPoints > 0.0) {
                            resultingVolume = initialVolume * initialSg * initialSgPoints /
                                    (targetSg * targetSgPoints);
                        }
                        // Water is the gain in volume × SG. Example: V = 10, SGi·Pi = 1.1·24 and
                        // SGt·Pt = 1.05·12 give a resulting volume of 264/12.6 ≈ 20.95 and water
                        // of 20.95·1.05 − 11 ≈ 11. Unlike mode 1, no waterDensityFactor enters
                        // here.
                        waterAmount = resultingVolume * targetSg - initialVolume * initialSg;
                        sugarAmount = 0;
                        concentrateAmount = 0;
                    }
                }
                // All four outputs are written even when input was rejected, so zeros replace any
                // earlier results in the rows.
                waterRow.setValue(waterAmount);
                sugarAdditionRow.setValue(sugarAmount);
                concentrateAdditionRow.setValue(concentrateAmount);
                resultingVolumeRow.setValue(resultingVolume);
                break;
            // Mode 1 fixes both the final mass Mt = resultingVolume × targetSg ×
            // waterDensityFactor and the final points. Sweetener mass is therefore (Mt·T −
            // Mi·I)/P, and water is the mass left over, Mt − Mi − sweetener, divided by
            // waterDensityFactor. Example: Mt = 20, T = 25, Mi = 10, I = 20, P = 100 give
            // sweetener (500 − 200)/100 = 3 and water mass 20 − 10 − 3 = 7.
            case 1: // Add H2O and sweetener to achieve target SG and Volume
                if (inputInvalid) {
                    waterRow.inputField.setForeground(Color.RED);
                    sugarAdditionRow.inputField.setForeground(Color.RED);
                    concentrateAdditionRow.inputField.setForeground(Color.RED);
                    waterAmount = 0;
                    sugarAmount = 0;
                    concentrateAmount = 0;
                } else {
                    // calculate amount of sweetener and water needed
                    sugarAmount = (resultingVolume * targetSg * waterDensityFactor * targetSgPoints -
                            initialVolume * initialSg * waterDensityFactor * initialSgPoints) /
                            sweetenerPoints;
                    concentrateAmount = sugarAmount / concentrateSg / waterDensityFactor;
                    waterAmount = (resultingVolume * targetSg * waterDensityFactor - initialVolume * initialSg * waterDensityFactor - sugarAmount) /
                            waterDensityFactor;
                    // A negative amount means the target can't be reached by adding only water and
                    // sweetener. Values within 0.000001 of zero pass, so rounding on an exact
                    // match doesn't trigger the message; otherwise all three amounts are zeroed
                    // and turned red.
                    if ((waterAmount < 0.0 && Math.abs(waterAmount) > 0.000001) ||
                            (sugarAmount < 0.0 && Math.abs(sugarAmount) > 0.000001)) {
                        waterAmount = 0;
                        sugarAmount = 0;
                        concentrateAmount = 0;
                        waterRow.inputField.setForeground(Color.RED);
                        sugarAdditionRow.inputField.setForeground(Color.RED);
                        concentrateAdditionRow.inputField.setForeground(Color.RED);
                        messageLabel.setText(" Target Volume must be increased or Initial Volume must be reduced.");
                    }
                }
                waterRow.setValue(waterAmount);
                sugarAdditionRow.setValue(sugarAmount);
                concentrateAdditionRow.setValue(concentrateAmount);
                break;
            case 2: // Calculate resulting SG and Volume
                // Sweetener with no initial liquid and no water is rejected only for sugar. With
                // honey or concentrate the mix is all sweetener, so the weighted average below
                // reduces to sweetenerPoints.
                if (sugarAmount > 0.0 && initialVolume == 0.0 &&
                        waterAmount == 0.0 && calculationType == 0) {
                    inputInvalid = true;
                    messageLabel.setText(" Initial Volume or Water Added must be > 0.");
                }
                // When input is rejected, the resulting SG falls back to the initial SG and the
                // resulting volume to zero.
                if (inputInvalid) {
                    targetSgRow.inputField.setForeground(Color.RED);
                    resultingVolumeRow.inputField.setForeground(Color.RED);
                    targetSg = initialSg;
                    resultingVolume = 0;
                } else {
                    // With nothing in the mix, the weighted average below would divide by zero, so
                    // the initial SG is used instead.
                    if (initialVolume * initialSg + sugarAmount + waterAmount == 0.0) {
                        targetSg = initialSg;
                    } else {
                        // Resulting points are the mass-weighted average of the initial liquid,
                        // the sweetener and the water, with water at 0 points. Example: Mi = 10 at
                        // 20 points, 2 mass units of sweetener at 100 points and 8 of water give
                        // (200 + 200)/(10 + 2 + 8) = 20.
                        targetSgPoints = (initialVolume * initialSg * waterDensityFactor * initialSgPoints +
                                sugarAmount * sweetenerPoints) /
                                (initialVolume * initialSg * waterDensityFactor + sugarAmount +
                                        waterAmount * waterDensityFactor);
                        // correctionFactor turns the averaged points back into an SG, and the
                        // volume below is derived from that SG.
                        targetSg = correctionFactor(targetSgPoints);
                    }
                    // Total mass over targetSg × waterDensityFactor. In the example, with a factor
                    // of 1 and a resulting SG of 1.08, 20/1.08 ≈ 18.5.
                    resultingVolume = (initialVolume * initialSg * waterDensityFactor
                            + sugarAmount + waterAmount * waterDensityFactor)
                            / (targetSg * waterDensityFactor);
                }
                // Only the two computed rows are written; the addition rows keep what was entered.
                targetSgRow.setValue(targetSg);
                resultingVolumeRow.setValue(resultingVolume);
                break;
        }
    }

    // ***** Update handler methods *****

    // Updates the sweetener row of the gui depending on sweetener type chosen
    public void updateSweetenerRow() {
        // reset depends on this value too. mode must already be set before this runs, because the
        // addition label text checks mode == 2.
        calculationType = sweetenerCombo.getSelectedIndex(); // check sweetener options

        // remove Components
        sweetenerPanel.remove(spacerLabel1);
        // All six swappable components are removed whether or not they are present, so each case
        // can re-add its own set into columns 2 to 4 of row 0.
        sweetenerPanel.remove(spacerLabel2);
        sweetenerPanel.remove(spacerLabel3);
        sweetenerPanel.remove(separatorLabel);
        sweetenerPanel.remove(sweetenerInput);
        sweetenerPanel.remove(sweetenerUnits);

        switch (calculationType) {
            case 0: // if chaptalize with sugar is selected
                // Sugar needs no SG entry, so the spacers go back in to keep the row's width.
                constraints.gridy = 0;
                constraints.gridx = 2;
                sweetenerPanel.add(spacerLabel1, constraints);
                constraints.gridx = 3;
                sweetenerPanel.add(spacerLabel2, constraints);
                constraints.gridx = 4;
                sweetenerPanel.add(spacerLabel3, constraints);
                sugarRequiredLabel.setText(" Sugar Required ");
                if (mode == 2) {
                    sugarRequiredLabel.setText(" Sugar Added ");
                }
                // Sugar and honey amounts share the mass row. updateLayout adds whatever
                // additionInput and additionUnits point to after this method returns.
                additionInput = sugarAdditionRow.inputField;
                additionUnits = sugarAdditionRow.combo;
                break;

            case 1: // if chaptalize with honey is selected
                // The honey pair becomes the current pair before it is added, so the next call
                // removes exactly these components.
                sweetenerInput = honeySweetenerRow.inputField;
                sweetenerUnits = honeySweetenerRow.combo;
                constraints.gridy = 0;
                constraints.gridx = 2;
                sweetenerPanel.add(separatorLabel, constraints);
                constraints.gridx = 3;
                sweetenerPanel.add(sweetenerInput, constraints);
                constraints.gridx = 4;
                sweetenerPanel.add(sweetenerUnits, constraints);
                sugarRequiredLabel.setText(" Honey Required ");
                if (mode == 2) {
                    sugarRequiredLabel.setText(" Honey Added ");
                }
                additionInput = sugarAdditionRow.inputField;
                additionUnits = sugarAdditionRow.combo;
                break;

            case 2: // if chaptalize with concentrate is selected
                sweetenerInput = concentrateSweetenerRow.inputField;
                sweetenerUnits = concentrateSweetenerRow.combo;
                constraints.gridy = 0;
                constraints.gridx = 2;
                sweetenerPanel.add(separatorLabel, constraints);
                constraints.gridx = 3;
                sweetenerPanel.add(sweetenerInput, constraints);
                constraints.gridx = 4;
                sweetenerPanel.add(sweetenerUnits, constraints);
                sugarRequiredLabel.setText(" Concentrate Required ");
                if (mode == 2) {
                    sugarRequiredLabel.setText(" Concentrate Added ");
                }
                // Concentrate is entered and shown as a volume; reset converts it to a mass under
                // calculationType 2.
                additionInput = concentrateAdditionRow.inputField;
                additionUnits = concentrateAdditionRow.combo;
                break;
        }
    }

    // Updates the values panel of the gui depending on mode chosen
    public void updateLayout() {
        // remove Components
        valuesPanel.remove(initialSgLabel);
        // Rebuilds the values panel for the selected radio. Every movable row is removed first,
        // using the current additionInput and additionUnits, and only then does updateSweetenerRow
        // point those at the right addition row. In the opposite order the old addition row would
        // stay in the panel next to the new one. The header row and message label are left in
        // place.
        valuesPanel.remove(initialSgRow.inputField);
        valuesPanel.remove(initialSgRow.combo);
        valuesPanel.remove(initialVolumeLabel);
        valuesPanel.remove(initialVolumeRow.inputField);
        valuesPanel.remove(initialVolumeRow.combo);
        valuesPanel.remove(targetSgLabel);
        valuesPanel.remove(targetSgRow.inputField);
        valuesPanel.remove(targetSgRow.combo);
        valuesPanel.remove(resultingVolumeLabel);
        valuesPanel.remove(resultingVolumeRow.inputField);
        valuesPanel.remove(resultingVolumeRow.combo);
        valuesPanel.remove(waterRequiredLabel);
        valuesPanel.remove(waterRow.inputField);
        valuesPanel.remove(waterRow.combo);
        valuesPanel.remove(sugarRequiredLabel);
        valuesPanel.remove(additionInput);
        valuesPanel.remove(additionUnits);

        // add Components
        if (specifyTargetSgRadio.isSelected()) {
            // mode is set before updateSweetenerRow because that method picks its label text from
            // it.
            mode = 0;
            updateSweetenerRow();

            constraints.gridy = 1;
            constraints.gridx = 0;
            targetSgLabel.setText(" Target SG ");
            valuesPanel.add(targetSgLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetSgRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetSgRow.combo, constraints);
            constraints.gridy = 2;
            constraints.gridx = 0;
            valuesPanel.add(initialSgLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(initialSgRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(initialSgRow.combo, constraints);
            constraints.gridy = 3;
            constraints.gridx = 0;
            valuesPanel.add(initialVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(initialVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(initialVolumeRow.combo, constraints);
            constraints.gridy = 4;
            constraints.gridx = 0;
            valuesPanel.add(sugarRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(additionInput, constraints);
            constraints.gridx = 2;
            valuesPanel.add(additionUnits, constraints);
            constraints.gridy = 5;
            constraints.gridx = 0;
            waterRequiredLabel.setText(" Water Required ");
            valuesPanel.add(waterRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(waterRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(waterRow.combo, constraints);
            constraints.gridy = 6;
            constraints.gridx = 0;
            resultingVolumeLabel.setText(" Resulting Volume ");
            valuesPanel.add(resultingVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(resultingVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(resultingVolumeRow.combo, constraints);
            // In this mode only target SG and the initial rows take input; sugar, concentrate,
            // water and resulting volume are outputs. The initial SG and volume rows are never
            // disabled by any mode.
            targetSgRow.inputField.setEditingEnabled(true);
            sugarAdditionRow.inputField.setEditingEnabled(false);
            concentrateAdditionRow.inputField.setEditingEnabled(false);
            waterRow.inputField.setEditingEnabled(false);
            resultingVolumeRow.inputField.setEditingEnabled(false);

        } else if (specifyTargetSgVolumeRadio.isSelected()) {
            mode = 1;
            updateSweetenerRow();

            constraints.gridy = 1;
            constraints.gridx = 0;
            targetSgLabel.setText(" Target SG ");
            valuesPanel.add(targetSgLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetSgRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetSgRow.combo, constraints);
            constraints.gridy = 2;
            constraints.gridx = 0;
            // In mode 1 the resulting-volume row is relabelled and becomes an input, placed right
            // after target SG.
            resultingVolumeLabel.setText(" Target Volume ");
            valuesPanel.add(resultingVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(resultingVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(resultingVolumeRow.combo, constraints);
            constraints.gridy = 3;
            constraints.gridx = 0;
            valuesPanel.add(initialSgLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(initialSgRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(initialSgRow.combo, constraints);
            constraints.gridy = 4;
            constraints.gridx = 0;
            valuesPanel.add(initialVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(initialVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(initialVolumeRow.combo, constraints);
            constraints.gridy = 5;
            constraints.gridx = 0;
            valuesPanel.add(sugarRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(additionInput, constraints);
            constraints.gridx = 2;
            valuesPanel.add(additionUnits, constraints);
            constraints.gridy = 6;
            constraints.gridx = 0;
            waterRequiredLabel.setText(" Water Required ");
            valuesPanel.add(waterRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(waterRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(waterRow.combo, constraints);
            targetSgRow.inputField.setEditingEnabled(true);
            sugarAdditionRow.inputField.setEditingEnabled(false);
            concentrateAdditionRow.inputField.setEditingEnabled(false);
            waterRow.inputField.setEditingEnabled(false);
            resultingVolumeRow.inputField.setEditingEnabled(true);

        } else {
            mode = 2;
            updateSweetenerRow();

            constraints.gridy = 1;
            constraints.gridx = 0;
            valuesPanel.add(initialSgLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(initialSgRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(initialSgRow.combo, constraints);
            constraints.gridy = 2;
            constraints.gridx = 0;
            valuesPanel.add(initialVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(initialVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(initialVolumeRow.combo, constraints);
            constraints.gridy = 3;
            constraints.gridx = 0;
            valuesPanel.add(sugarRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(additionInput, constraints);
            constraints.gridx = 2;
            valuesPanel.add(additionUnits, constraints);
            constraints.gridy = 4;
            constraints.gridx = 0;
            waterRequiredLabel.setText(" Water Added ");
            valuesPanel.add(waterRequiredLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(waterRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(waterRow.combo, constraints);
            constraints.gridy = 5;
            constraints.gridx = 0;
            // In mode 2 the roles reverse: the target SG row, relabelled, shows the computed SG
            // below the inputs it depends on.
            targetSgLabel.setText(" Resulting SG ");
            valuesPanel.add(targetSgLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(targetSgRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(targetSgRow.combo, constraints);
            constraints.gridy = 6;
            constraints.gridx = 0;
            resultingVolumeLabel.setText(" Resulting Volume ");
            valuesPanel.add(resultingVolumeLabel, constraints);
            constraints.gridx = 1;
            valuesPanel.add(resultingVolumeRow.inputField, constraints);
            constraints.gridx = 2;
            valuesPanel.add(resultingVolumeRow.combo, constraints);
            // Mode 2 enables the addition and water rows and disables the SG and volume results,
            // matching what reset computes in its case 2.
            targetSgRow.inputField.setEditingEnabled(false);
            sugarAdditionRow.inputField.setEditingEnabled(true);
            concentrateAdditionRow.inputField.setEditingEnabled(true);
            waterRow.inputField.setEditingEnabled(true);
            resultingVolumeRow.inputField.setEditingEnabled(false);
        }
        // updateComponentTreeUI re-applies the look and feel, then invalidates, validates and
        // repaints each panel, which makes the added and removed children show.
        SwingUtilities.updateComponentTreeUI(sweetenerPanel);
        SwingUtilities.updateComponentTreeUI(valuesPanel);
    }
}
