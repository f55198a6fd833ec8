/*
 * Builds a Swing grid of refractometer, hydrometer and temperature inputs above read-only result
 * fields, and on each reset() turns those inputs into a corrected gravity and five pairs of
 * alcohol and solids estimates. reset() clamps the inputs, refines the corrected gravity with an
 * iterative secant loop, runs a chain of range checks, and then either marks the results red or
 * fills them from the method formulas. The inherited scaleModel.baseAmount is shared state:
 * updateDerivedValues sets it from the reference temperature, update() moves it to a newly entered
 * calibration temperature, and hydrometer unit conversion depends on it. refreshView copies the
 * unit choice of the first alcohol and solids row onto the other four rows, whose unit boxes are
 * never placed on the panel.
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A panel for performing hydrometer/refractometer calculations.
 */
public class HydrometerRefractometerPanel extends CalculatorFrame {

    /**
     * Unit list behind the hydrometer input; its baseAmount is rewritten by updateDerivedValues
     * and update, so the same displayed reading can map to different base values.
     */
    GravityUnits scaleModel = new GravityUnits(this);
    /**
     * Created in the constructor rather than here, because entries must first be removed from the
     * lists it and correctedSgInput are built on.
     */
    ItemSelector hydrometerInput;
    ItemSelector correctedSgInput;
    ItemSelector refractometerInput = new ItemSelector(this, refractometerUnits, 0);
    ItemSelector sgReadingTempInput = new ItemSelector(this, temperatureUnits, 2);
    ItemSelector calibrationTempInput = new ItemSelector(this, temperatureUnits, 2);
    /**
     * Output fields from here down are filled only by reset(); their text boxes are made read-only
     * in the constructor.
     */
    ItemSelector rogersonAlcoholInput = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector rogersonSolidsInput = new ItemSelector(this, weightUnits, 91);
    ItemSelector roesenerAlcoholInput = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector roesenerSolidsInput = new ItemSelector(this, weightUnits, 91);
    ItemSelector barthAlcoholInput = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector barthSolidsInput = new ItemSelector(this, weightUnits, 91);
    ItemSelector sonAlcoholInput = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector sonSolidsInput = new ItemSelector(this, weightUnits, 91);
    ItemSelector berAlcoholInput = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector berSolidsInput = new ItemSelector(this, weightUnits, 91);
    JLabel messageLabel = new JLabel(" ");
    /**
     * Clamped in reset() to the range 1.33 to 1.55; the Barth formulas measure it as an offset
     * from this default of 1.333.
     */
    double refractometerReading = 1.333;
    /**
     * Despite the name, holds specificGravityPoly of the refractometer reading, which reset()
     * requires to lie between 0 and 100 and feeds to the percentage-style formulas.
     */
    double sgReading = 0.0;
    /**
     * Holds the clamped hydrometer value, not a temperature; it is the target that the iteration
     * in reset() tries to reproduce.
     */
    double sgReadingTemp = 1.0;
    /**
     * Hydrometer reading temperature, clamped to -1 to 56 so values outside 0 to 40 still fail the
     * temperature check.
     */
    double sgTemp = baseTemperature;
    double calibrationTemp = referenceTemperature;
    double alcoholContent = 0.0;
    /**
     * Result of the iteration in reset(); also becomes the scale of the alcohol and weight unit
     * lists when no error is found.
     */
    double correctedSg = 1.0;
    /**
     * Same correction as correctedSg but evaluated at 15.556 instead of 20.0; only the Roesener
     * and Barth formulas read it.
     */
    double alcoholFactor = 1.0;
    double alcoholByVolume = 0.0;
    double solidsContent = 0.0;
    double roesenerAlcohol = 0.0;
    double roesenerSolids = 0.0;
    double barthAlcohol = 0.0;
    double barthSolids = 0.0;
    double sonAlcoholValue = 0.0;
    double sonSolidsValue = 0.0;
    double berAlcoholValue = 0.0;
    double berSolidsValue = 0.0;
    /**
     * Holds abwFromAbv of alcoholByVolume; the saturation checks in reset() weigh it against
     * solidsContent.
     */
    double sugarContent = 0.0;
    boolean hasError = false;

    /**
     * Creates the panel and lays out its fields.
     */
    public HydrometerRefractometerPanel() {

        // Fields declared with initializers are already built when the constructor body below
        // runs, so only the two gravity selectors wait until after the removals.
        super(" Hydrometer & Refractometer Calculator ");

        //Remove entries 15 and 14 from the scale lists.
        gravityUnits.remove(15);
        // Index 15 is removed before 14 so the second removal still takes the entry originally at
        // 14; removing 14 first would shift the old 16 into slot 15, as list removal does.
        gravityUnits.remove(14);
        scaleModel.remove(15);
        scaleModel.remove(14);
        // The two gravity selectors see only the shortened lists, because they are created after
        // the removals.
        hydrometerInput = new ItemSelector(this, scaleModel, 0);
        correctedSgInput = new ItemSelector(this, gravityUnits, 0);

        //Create a GridBagLayout and associated JPanel.
        GridBagLayout panel1Layout = new GridBagLayout();
        GridBagConstraints panel1Constraints = new GridBagConstraints();
        JPanel panel1 = new JPanel();
        panel1.setLayout(panel1Layout);

        JLabel spacerLabel = new JLabel(" Value ");
        JLabel unitLabel = new JLabel(" Units ");
        spacerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        unitLabel.setHorizontalAlignment(SwingConstants.CENTER);

        JLabel refractometerLabel = new JLabel(" Refractometer Reading ");
        JLabel hydrometerSgLabel = new JLabel(" Hydrometer SG Reading ");
        JLabel sgTemperatureLabel = new JLabel(" Hydrometer SG Reading Temperature ");
        JLabel calibrationTemperatureLabel = new JLabel(" Hydrometer Calibration Temperature ");
        JLabel correctedSgLabel = new JLabel(" Corrected SG (20\u00B0C/20\u00B0C) ");
        JLabel alcoholSolidsHeader = new JLabel(" Alcohol & Solids Content ");
        JLabel alcoholLabel = new JLabel("Alcohol Content");
        JLabel solidsLabel = new JLabel("True Brix (Solids)");
        JLabel rogersonLabel = new JLabel("           Rogerson & Symington Method ");
        JLabel roesenerLabel = new JLabel("           Roesener Method ");
        JLabel barthLabel = new JLabel("           Barth & Race Method ");
        JLabel sonLabel = new JLabel("           Son et al. Method ");
        JLabel berLabel = new JLabel("           BER Method ");
        messageLabel.setForeground(Color.red);
        alcoholLabel.setHorizontalAlignment(SwingConstants.CENTER);
        solidsLabel.setHorizontalAlignment(SwingConstants.CENTER);

        //Assign the default preferred size to items in the input text boxes.
        Dimension size1 = new Dimension(70, 20);
        refractometerInput.inputField.setPreferredSize(size1);
        hydrometerInput.inputField.setPreferredSize(size1);
        sgReadingTempInput.inputField.setPreferredSize(size1);
        calibrationTempInput.inputField.setPreferredSize(size1);
        correctedSgInput.inputField.setPreferredSize(size1);
        rogersonAlcoholInput.inputField.setPreferredSize(size1);
        rogersonSolidsInput.inputField.setPreferredSize(size1);
        roesenerAlcoholInput.inputField.setPreferredSize(size1);
        roesenerSolidsInput.inputField.setPreferredSize(size1);
        barthAlcoholInput.inputField.setPreferredSize(size1);
        barthSolidsInput.inputField.setPreferredSize(size1);
        sonAlcoholInput.inputField.setPreferredSize(size1);
        sonSolidsInput.inputField.setPreferredSize(size1);
        berAlcoholInput.inputField.setPreferredSize(size1);
        berSolidsInput.inputField.setPreferredSize(size1);
        //Output fields take no user input.
        correctedSgInput.inputField.setEditingEnabled(false);
        // Every result field is display-only; reset() writes them through setValue on each
        // recalculation.
        rogersonAlcoholInput.inputField.setEditingEnabled(false);
        rogersonSolidsInput.inputField.setEditingEnabled(false);
        roesenerAlcoholInput.inputField.setEditingEnabled(false);
        roesenerSolidsInput.inputField.setEditingEnabled(false);
        barthAlcoholInput.inputField.setEditingEnabled(false);
        barthSolidsInput.inputField.setEditingEnabled(false);
        sonAlcoholInput.inputField.setEditingEnabled(false);
        sonSolidsInput.inputField.setEditingEnabled(false);
        berAlcoholInput.inputField.setEditingEnabled(false);
        berSolidsInput.inputField.setEditingEnabled(false);

        //Assign the default size to items in the pull-down menus.
        Dimension size2 = new Dimension(120, 20);
        refractometerInput.combo.setPreferredSize(size2);
        hydrometerInput.combo.setPreferredSize(size2);
        sgReadingTempInput.combo.setPreferredSize(size2);
        calibrationTempInput.combo.setPreferredSize(size2);
        correctedSgInput.combo.setPreferredSize(size2);
        // Only the Rogerson unit boxes are sized and placed; they act as column headers for all
        // five method rows, and refreshView copies their selections to the other rows.
        rogersonAlcoholInput.combo.setPreferredSize(new Dimension(150, 20));
        rogersonSolidsInput.combo.setPreferredSize(new Dimension(60, 20));

        //Select the default units.
        refractometerInput.setIndices(refractometerUnits.oneIndex, refractometerUnits.oneIndex, refractometerUnits.oneIndex);
        hydrometerInput.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
        sgReadingTempInput.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
        calibrationTempInput.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
        correctedSgInput.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
        rogersonAlcoholInput.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);
        rogersonSolidsInput.setIndices(weightUnits.zeroIndex, weightUnits.zeroIndex, weightUnits.zeroIndex);

        //Set panel default to fill any extra space.
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.weightx = 0.0;

        //Add some space between labels/text boxes.
        panel1Constraints.insets = new Insets(2, 2, 2, 2);

        //Place items in first row below the title.
        panel1Constraints.ipady = 0;
        // Columns 0 to 2 hold labels, column 3 the value field and columns 4 to 5 the unit box;
        // later rows keep this scheme.
        panel1Constraints.gridy = 0;
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 1;
        panel1.add(spacerLabel, panel1Constraints);
        panel1Constraints.gridx = 4;
        panel1Constraints.gridwidth = 2;
        panel1.add(unitLabel, panel1Constraints);

        //Place the input rows.
        panel1Constraints.gridy = 1;
        panel1Constraints.gridx = 0;
        panel1Constraints.gridwidth = 3;
        panel1.add(refractometerLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 1;
        panel1.add(refractometerInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 4;
        panel1Constraints.gridwidth = 2;
        panel1.add(refractometerInput.combo, panel1Constraints);

        panel1Constraints.gridy = 2;
        panel1Constraints.gridx = 0;
        panel1Constraints.gridwidth = 3;
        panel1.add(hydrometerSgLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 1;
        panel1.add(hydrometerInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 4;
        panel1Constraints.gridwidth = 2;
        panel1.add(hydrometerInput.combo, panel1Constraints);

        panel1Constraints.gridy = 3;
        panel1Constraints.gridx = 0;
        panel1Constraints.gridwidth = 3;
        panel1.add(sgTemperatureLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 1;
        panel1.add(sgReadingTempInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 4;
        panel1Constraints.gridwidth = 2;
        panel1.add(sgReadingTempInput.combo, panel1Constraints);

        panel1Constraints.gridy = 4;
        panel1Constraints.gridx = 0;
        panel1Constraints.gridwidth = 3;
        panel1.add(calibrationTemperatureLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 1;
        panel1.add(calibrationTempInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 4;
        panel1Constraints.gridwidth = 2;
        panel1.add(calibrationTempInput.combo, panel1Constraints);

        panel1Constraints.gridy = 5;
        panel1Constraints.gridx = 0;
        panel1Constraints.gridwidth = 3;
        panel1.add(correctedSgLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 1;
        panel1.add(correctedSgInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 4;
        panel1Constraints.gridwidth = 2;
        panel1.add(correctedSgInput.combo, panel1Constraints);

        panel1Constraints.gridy = 6;
        // The larger top inset separates the results block from the inputs above it; row 7
        // restores the normal inset.
        panel1Constraints.insets = new Insets(4, 2, 2, 2);
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 2;
        panel1.add(alcoholLabel, panel1Constraints);
        panel1Constraints.gridx = 5;
        panel1Constraints.gridwidth = 1;
        panel1.add(solidsLabel, panel1Constraints);
        panel1Constraints.gridy = 7;
        panel1Constraints.gridx = 0;
        panel1Constraints.insets = new Insets(2, 2, 2, 2);
        panel1Constraints.gridwidth = 3;
        panel1.add(alcoholSolidsHeader, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 2;
        // The unit boxes on this row head the alcohol column (columns 3 to 4) and the solids
        // column (column 5) of the rows below.
        panel1.add(rogersonAlcoholInput.combo, panel1Constraints);
        panel1Constraints.gridx = 5;
        panel1Constraints.gridwidth = 1;
        panel1.add(rogersonSolidsInput.combo, panel1Constraints);

        panel1Constraints.gridy = 8;
        panel1Constraints.gridx = 0;
        panel1Constraints.insets = new Insets(2, 2, 1, 2);
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.gridwidth = 3;
        panel1.add(rogersonLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        // VERTICAL fill keeps the result fields at their preferred width instead of stretching
        // them across both columns; the labels switch back to BOTH.
        panel1Constraints.fill = GridBagConstraints.VERTICAL;
        panel1Constraints.gridwidth = 2;
        panel1.add(rogersonAlcoholInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 5;
        panel1Constraints.gridwidth = 1;
        panel1.add(rogersonSolidsInput.inputField, panel1Constraints);

        panel1Constraints.gridy = 9;
        panel1Constraints.gridx = 0;
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.gridwidth = 3;
        // Rows are placed in the order Rogerson, Son, Roesener, Barth, BER, which differs from the
        // order of the fields.
        panel1.add(sonLabel, panel1Constraints);
        panel1Constraints.fill = GridBagConstraints.VERTICAL;
        panel1Constraints.gridx = 3;
        panel1Constraints.gridwidth = 2;
        panel1.add(sonAlcoholInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 5;
        panel1Constraints.gridwidth = 1;
        panel1.add(sonSolidsInput.inputField, panel1Constraints);

        panel1Constraints.gridy = 10;
        panel1Constraints.gridx = 0;
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.gridwidth = 3;
        panel1.add(roesenerLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.fill = GridBagConstraints.VERTICAL;
        panel1Constraints.gridwidth = 2;
        panel1.add(roesenerAlcoholInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 5;
        panel1Constraints.gridwidth = 1;
        panel1.add(roesenerSolidsInput.inputField, panel1Constraints);

        panel1Constraints.gridy = 11;
        panel1Constraints.gridx = 0;
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.gridwidth = 3;
        panel1.add(barthLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.fill = GridBagConstraints.VERTICAL;
        panel1Constraints.gridwidth = 2;
        panel1.add(barthAlcoholInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 5;
        panel1Constraints.gridwidth = 1;
        panel1.add(barthSolidsInput.inputField, panel1Constraints);

        panel1Constraints.gridy = 12;
        panel1Constraints.gridx = 0;
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.gridwidth = 3;
        panel1.add(berLabel, panel1Constraints);
        panel1Constraints.gridx = 3;
        panel1Constraints.fill = GridBagConstraints.VERTICAL;
        panel1Constraints.gridwidth = 2;
        panel1.add(berAlcoholInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 5;
        panel1Constraints.gridwidth = 1;
        panel1.add(berSolidsInput.inputField, panel1Constraints);

        panel1Constraints.gridy = 13;
        panel1Constraints.gridx = 0;
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.gridwidth = 6;
        // The message label spans all six columns so long error texts do not widen a single
        // column.
        panel1.add(messageLabel, panel1Constraints);

        //Return to default gridwidth.
        panel1Constraints.gridwidth = 1;

        // Adding to NORTH keeps the grid at its preferred height, so extra window height falls
        // below it.
        add(panel1, BorderLayout.NORTH);
    }

    /**
     * Updates the unit selections.
     *
     * @param j the selection restored in each field.
     * @param k the index selected for the gravity fields.
     */
    public void setUnitIndices(int j, int k) {

        // Both gravity fields get index k before every field with a visible unit box restores
        // selection j; the four method rows beyond Rogerson are not touched here.
        hydrometerInput.setIndices(k, k, k);
        correctedSgInput.setIndices(k, k, k);
        refractometerInput.restoreSelection(j);
        hydrometerInput.restoreSelection(j);
        sgReadingTempInput.restoreSelection(j);
        calibrationTempInput.restoreSelection(j);
        correctedSgInput.restoreSelection(j);
        rogersonAlcoholInput.restoreSelection(j);
        rogersonSolidsInput.restoreSelection(j);
    }

    /**
     * Sets the input fields to their defaults and recalculates any dependencies.
     *
     */
    public void resetInputs() {
        // Runs first so the temperatures and scaleModel.baseAmount are in place before the
        // hydrometer value is entered in that scale.
        updateDerivedValues();
        refractometerInput.setValue(inverseGravity(0.0));
        hydrometerInput.setValue(1.0);
    }

    /**
     * Resets the temperatures and the reference density.
     *
     */
    public void updateDerivedValues() {
        // The calibration field is set to referenceTemperature, the same temperature baseAmount is
        // computed from below, so the hydrometer scale matches the displayed calibration.
        sgReadingTempInput.setValue(baseTemperature);
        calibrationTempInput.setValue(referenceTemperature);
        // densityOfSolution works on a scale 1000 times the one held in baseAmount. The OIML
        // panel converts by the same factor.
        scaleModel.baseAmount = densityOfSolution(0.0, referenceTemperature) / 1000.0;
    }

    /**
     * Updates the calculations and displays the results.
     *
     */
    @Override
    public void reset() {
        // Each input is clamped just past its valid band, so formulas never see extreme values
        // while the checks further down still catch them; a temperature of 70 clamps to 56 and
        // then fails the 0 to 40 check.
        refractometerReading = Math.max(1.33, Math.min(refractometerInput.value, 1.55));
        // The hydrometer band is widened by 0.001 on each side of the wavelengthFactor to
        // refractiveRatio range tested later, so a reading outside that range stays outside after
        // clamping.
        sgReadingTemp = Math.max(wavelengthFactor - 0.001, Math.min(hydrometerInput.value, refractiveRatio + 0.001));
        sgTemp = Math.max(-1.0, Math.min(sgReadingTempInput.value, 56.0));
        calibrationTemp = Math.max(-1.0, Math.min(calibrationTempInput.value, 56.0));
        // Every result starts at zero, so on an error the fields the formulas never reach display
        // 0.
        hasError = false;
        alcoholByVolume = 0.0;
        solidsContent = 0.0;
        roesenerAlcohol = 0.0;
        roesenerSolids = 0.0;
        barthAlcohol = 0.0;
        barthSolids = 0.0;
        sonAlcoholValue = 0.0;
        sonSolidsValue = 0.0;
        berAlcoholValue = 0.0;
        berSolidsValue = 0.0;

        //Restore the default font color.
        Color defaultFontColor = UIManager.getColor("FormattedTextField.foreground");
        // Undoes any red text left by the previous call; only the refractometer, corrected SG and
        // result fields are ever turned red.
        refractometerInput.inputField.setForeground(defaultFontColor);
        correctedSgInput.inputField.setForeground(defaultFontColor);
        rogersonAlcoholInput.inputField.setForeground(defaultFontColor);
        rogersonSolidsInput.inputField.setForeground(defaultFontColor);
        roesenerAlcoholInput.inputField.setForeground(defaultFontColor);
        roesenerSolidsInput.inputField.setForeground(defaultFontColor);
        barthAlcoholInput.inputField.setForeground(defaultFontColor);
        barthSolidsInput.inputField.setForeground(defaultFontColor);
        sonAlcoholInput.inputField.setForeground(defaultFontColor);
        sonSolidsInput.inputField.setForeground(defaultFontColor);
        berAlcoholInput.inputField.setForeground(defaultFontColor);
        berSolidsInput.inputField.setForeground(defaultFontColor);
        messageLabel.setText(" ");

        //Start with the corrected SG as though the sample held no alcohol or solids.
        correctedSg = adjustedMass(sgReadingTemp, sgTemp, calibrationTemp, 20.0, 0.0, 0.0);

        //Iterate on the corrected SG.
        sgReading = specificGravityPoly(refractometerReading);
        double gravity1 = sgReadingTemp;
        double gravity2 = sgReadingTemp;
        double gravity3 = correctedSg;
        double gravity4 = correctedSg;
        double gravity5;
        // Secant search: each pass estimates alcohol and solids from sgReading and the current
        // correctedSg, recomputes correctedSg, maps it back to the hydrometer reading it implies
        // (gravity1) and, from the second pass, shifts correctedSg so that implied reading
        // approaches sgReadingTemp; at most 20 passes run.
        for (int i = 0; i < 20; i++) {
            // With sgReading 10 and correctedSg 1.0 the middle term is 0, giving 16.46 - 1.794 =
            // 14.666; the next line then gives 10 - 0.358 * 14.666 = 4.7496 for solids.
            alcoholByVolume = Math.min(100.0, Math.max(1.646 * sgReading
                    - 2.703 * (145.0 - 145.0 / correctedSg) - 1.794, 0.0));
            solidsContent = Math.min(100.0, Math.max(sgReading - 0.358 * alcoholByVolume, 0.0));
            // The alcohol conversion here uses the correctedSg from before this line, while
            // sugarContent two lines down uses the updated value.
            correctedSg = adjustedMass(sgReadingTemp, sgTemp, calibrationTemp, 20.0, abwFromAbv(alcoholByVolume, correctedSg), solidsContent);
            gravity5 = correctedSg;
            sugarContent = abwFromAbv(alcoholByVolume, correctedSg);
            gravity1 = inverseAdjustedMass(correctedSg, sgTemp, calibrationTemp, 20.0, sugarContent, solidsContent);
            // The loop stops early past 10 units beyond the saturation bound or past 100 total;
            // with sugarContent 10 the bound is 66.72 - 9.62 = 57.1, so the loop gives up above
            // 67.1 while the final check flags anything above 57.1.
            if ((solidsContent > 0.0
                    & sugarContent > 0.0
                    & solidsContent > 66.72 - 0.962 * sugarContent + 10.0)
                    || sugarContent + solidsContent > 100.0
                    || Math.abs(correctedSg - gravity3) < 0.00000001) {
                break;
            }
            // The first pass has no earlier implied reading to form a slope, since gravity2 still
            // holds the input reading itself.
            if (i > 0) {
                // Treats the implied reading as linear in correctedSg between the last two passes
                // and moves correctedSg by the fraction of the step that closes the gap to
                // sgReadingTemp.
                correctedSg = correctedSg - (gravity1 - sgReadingTemp) / (gravity1 - gravity2) * (gravity5 - gravity3);
            }
            // gravity2 and gravity3 carry this pass's implied reading and pre-step correctedSg
            // into the next slope; gravity3 stores gravity5, not the value after the secant step.
            gravity2 = gravity1;
            gravity3 = gravity5;
        }

        //Check that the input data are well-formed.
        if (refractometerInput.combo.getSelectedIndex() == refractometerUnits.sixIndex
                && (refractometerUnits.fromBase(refractometerReading, refractometerUnits.sixIndex) < -5.00001
                || refractometerUnits.fromBase(refractometerReading, refractometerUnits.sixIndex) > 105.00001)) {
            hasError = true;
            messageLabel.setText("Zeiss units must range between -5 and 105.");
        } else if (sgReading < -0.00001 || sgReading > 100.00001) {
            hasError = true;
            messageLabel.setText(" The refractometer reading is out of range.");
        } else if (sgReadingTemp < wavelengthFactor || sgReadingTemp > refractiveRatio) {
            hasError = true;
            correctedSgInput.inputField.setForeground(Color.RED);
            messageLabel.setText(" The hydrometer reading is out of range.");
        } else if (sgTemp < 0 || sgTemp > 40 || calibrationTemp < 0 || calibrationTemp > 40) {
            hasError = true;
            correctedSgInput.inputField.setForeground(Color.RED);
            messageLabel.setText(" Temperatures must range between 0 and 40 C.");
        } else if (correctedSg < wavelengthFactor || correctedSg > refractiveRatio) {
            hasError = true;
            correctedSgInput.inputField.setForeground(Color.RED);
            messageLabel.setText(" The corrected SG is out of range.");
        } else if ((solidsContent > 0.0 & sugarContent > 0.0 & solidsContent > 66.72 - 0.962 * sugarContent) || sugarContent + solidsContent > 100.0) {
            hasError = true;
            messageLabel.setText(" The alcohol/solids levels exceed the saturation limit.");
        }
        // Only the Rogerson pair needs zeroing here; the other results still hold the zeros set at
        // the start, and correctedSg is displayed regardless.
        if (hasError) {
            alcoholByVolume = 0.0;
            solidsContent = 0.0;
            rogersonAlcoholInput.inputField.setForeground(Color.RED);
            rogersonSolidsInput.inputField.setForeground(Color.RED);
            roesenerAlcoholInput.inputField.setForeground(Color.RED);
            roesenerSolidsInput.inputField.setForeground(Color.RED);
            barthAlcoholInput.inputField.setForeground(Color.RED);
            barthSolidsInput.inputField.setForeground(Color.RED);
            sonAlcoholInput.inputField.setForeground(Color.RED);
            sonSolidsInput.inputField.setForeground(Color.RED);
            berAlcoholInput.inputField.setForeground(Color.RED);
            berSolidsInput.inputField.setForeground(Color.RED);
        } else {
            // Result units convert with this sample's corrected SG; on an error the scale is left
            // at whatever the last successful call set.
            alcoholUnits.scale = correctedSg;
            weightUnits.scale = correctedSg;
            // alcoholContent is read only by the Son formulas below.
            alcoholContent = inverseCorrection(correctedSg);
            alcoholFactor = adjustedMass(sgReadingTemp, sgTemp, calibrationTemp, 15.556, sugarContent, solidsContent);

            //Now estimate the corrected alcohol and solids content.
            roesenerAlcohol = Math.min(100.0, Math.max(1.5184 * sgReading
                    - 365.0 * (alcoholFactor - 1.0), 0.0));
            roesenerSolids = Math.min(100.0, Math.max((2520.0
                    * (alcoholFactor - 1.0) + 3.1853 * roesenerAlcohol) / alcoholFactor / 10.0, 0.0));
            // The solids formula above must read roesenerAlcohol before this line converts it
            // from 15.556 to 20.0.
            roesenerAlcohol = correctedAlcohol(roesenerAlcohol, correctedSg, 15.556, 20.0);
            // With a reading of 1.343 and alcoholFactor 1.01, alcohol is 7.78 - 2.9 = 4.88 and
            // solids 3.5 + 1.3 = 4.8, before the alcohol is converted by abvFromAbw below.
            barthAlcohol = Math.min(100.0, Math.max(778.0 * (refractometerReading - 1.333)
                    - 290.0 * (alcoholFactor - 1.0), 0.0));
            barthSolids = Math.min(100.0, Math.max(350.0 * (refractometerReading - 1.333)
                    + 130.0 * (alcoholFactor - 1.0), 0.0));
            barthAlcohol = abvFromAbw(barthAlcohol, correctedSg);
            // Son formulas combine sgReading with the inverseCorrection estimate rather than with
            // alcoholFactor.
            sonAlcoholValue = Math.min(100.0, Math.max(1.4 * sgReading
                    - 1.292 * alcoholContent + 0.197, 0.0));
            sonSolidsValue = Math.min(100.0, Math.max(0.459 * sgReading
                    + 0.498 * alcoholContent + 0.143, 0.0));
            // BER uses the corrected SG as (SG - 1) * 100 and the reading in sixIndex units offset
            // by 14.5; at SG 1.000 and 14.5 it gives 0.323 alcohol and 0.251 solids.
            berAlcoholValue = Math.min(100.0, Math.max(0.323 - 2.774 * (correctedSg - 1.0) * 100.0 + 0.2691 * (refractometerUnits.fromBase(refractometerReading,
                    refractometerUnits.sixIndex) - 14.5), 0.0));
            berSolidsValue = Math.min(100.0, Math.max(0.251 + 1.298 * (correctedSg - 1.0) * 100.0 + 0.1179 * (refractometerUnits.fromBase(refractometerReading,
                    refractometerUnits.sixIndex) - 14.5), 0.0));
            // As with Barth, only the alcohol value is converted with abvFromAbw; the solids value
            // is shown as computed.
            berAlcoholValue = abvFromAbw(berAlcoholValue, correctedSg);
        }
        // All results are written on every call, including after an error, so stale values never
        // remain on screen.
        correctedSgInput.setValue(correctedSg);
        rogersonAlcoholInput.setValue(alcoholByVolume);
        rogersonSolidsInput.setValue(solidsContent);
        roesenerAlcoholInput.setValue(roesenerAlcohol);
        roesenerSolidsInput.setValue(roesenerSolids);
        barthAlcoholInput.setValue(barthAlcohol);
        barthSolidsInput.setValue(barthSolids);
        sonAlcoholInput.setValue(sonAlcoholValue);
        sonSolidsInput.setValue(sonSolidsValue);
        berAlcoholInput.setValue(berAlcoholValue);
        berSolidsInput.setValue(berSolidsValue);
    }

    /**
     * Responds to a change of the selected units.
     *
     */
    @Override
    public void refreshView() {
        // unitBox names the unit box just changed; a refractometer unit change reruns reset()
        // because the sixIndex range check depends on the selected unit.
        if (unitBox == refractometerInput.combo) {
            reset();
        }
        // The alcohol unit boxes of the other four rows are not on the panel, so copying the
        // Rogerson index keeps all five alcohol results in one unit.
        if (unitBox == rogersonAlcoholInput.combo) {
            roesenerAlcoholInput.combo.setSelectedIndex(rogersonAlcoholInput.combo.getSelectedIndex());
            barthAlcoholInput.combo.setSelectedIndex(rogersonAlcoholInput.combo.getSelectedIndex());
            sonAlcoholInput.combo.setSelectedIndex(rogersonAlcoholInput.combo.getSelectedIndex());
            berAlcoholInput.combo.setSelectedIndex(rogersonAlcoholInput.combo.getSelectedIndex());
        }
        // Same copying for the solids column, driven by the Rogerson solids unit box.
        if (unitBox == rogersonSolidsInput.combo) {
            roesenerSolidsInput.combo.setSelectedIndex(rogersonSolidsInput.combo.getSelectedIndex());
            barthSolidsInput.combo.setSelectedIndex(rogersonSolidsInput.combo.getSelectedIndex());
            sonSolidsInput.combo.setSelectedIndex(rogersonSolidsInput.combo.getSelectedIndex());
            berSolidsInput.combo.setSelectedIndex(rogersonSolidsInput.combo.getSelectedIndex());
        }
    }

    /**
     * Detects changes to a text field and responds accordingly.
     *
     */
    @Override
    public void update() {
        // document names the text field just edited; only calibration temperature edits need
        // handling here.
        if (document == calibrationTempInput.inputField.getDocument()) {
            calibrationTemp = Math.max(-1.0, Math.min(calibrationTempInput.value, 56.0));
            // Temperatures outside 0 to 40, including the clamped -1 and 56, leave baseAmount
            // unchanged.
            if (!(calibrationTemp >= 0 && calibrationTemp <= 40)) {
                return;
            }
            // The order matters: the hydrometer value is read in its displayed unit under the old
            // baseAmount, baseAmount moves to the new calibration temperature, and the value is
            // converted back, so the displayed reading stays put while its base value changes; it
            // starts from sgReadingTemp as clamped by the last reset().
            double gravity = scaleModel.fromBase(sgReadingTemp, hydrometerInput.combo.getSelectedIndex());
            calibrationTemp = Math.max(-1.0, Math.min(calibrationTempInput.value, 56.0));
            scaleModel.baseAmount = densityOfSolution(0, calibrationTemp) / 1000.0;
            hydrometerInput.value = scaleModel.toBase(gravity, hydrometerInput.combo.getSelectedIndex());
        }
    }
}
