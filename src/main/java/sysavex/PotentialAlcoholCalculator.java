/*
 * Estimates the alcohol a must could reach from its initial specific gravity. It uses eight
 * formulas, their average and a °Brix-factor product, and shows them as read-only rows under one
 * SG input. The constructor builds the grid once. reset is the calculation pass: it reads the SG
 * and factor rows, validates, fills the ten result fields, and colours them red when the SG is
 * rejected. Results are cached in the double fields and written to the rows only at the end of
 * reset. refreshView lets the single visible unit combo, on the Margalit row, set the units of
 * every result row.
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

public class PotentialAlcoholCalculator extends CalculatorFrame {
    
    /**
     * Left unset here, unlike the other rows, because it must be built only after the constructor
     * trims gravityUnits; field initializers run before the constructor body, so creating it at
     * its declaration would use the untrimmed list.
     */
    ItemSelector initialSgRow;
    ItemSelector dubrunfautRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector marshRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector margalitRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector cookeRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector cecRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector pambianchiRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector duncanRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector honneymanRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector averageRow = new ItemSelector(this, alcoholUnits, 91);
    ItemSelector brixResultRow = new ItemSelector(this, alcoholUnits, 91);
    /**
     * Holds the factor multiplied into potentialAlcohol for the °Brix result; it uses blankUnits
     * and its combo is never laid out, so the factor has no unit choice on screen.
     */
    ItemSelector brixFactorRow = new ItemSelector(this, blankUnits, 0);
    JLabel messageLabel = new JLabel(" ");
    /**
     * Set by reset from the initial SG row after clamping; the Dubrunfaut, Marsh, Duncan and
     * Honneyman formulas read it directly.
     */
    double mustSg = 1; // specific gravity
    double dubrunfautAbv = 0;
    double marshAbv = 0;
    double margalitAbv = 0;
    double cookeAbv = 0;
    double cecAbv = 0;
    double pambianchiAbv = 0;
    double duncanAbv = 0;
    double honneymanAbv = 0;
    double averageAbv = 0;
    double brixResult = 0;
    /**
     * Clamped result of inverseCorrection(mustSg), kept between 0 and 100; the Marsh, Margalit,
     * Cooke, CEC, Pambianchi and Brix results are all derived from it.
     */
    double potentialAlcohol = 0;
    double brixFactor = 0.6;
    double temperatureCorrection = 1.0;
    /**
     * Set by reset when the SG fails validation; it forces every result to 0 and red text for that
     * pass.
     */
    boolean outOfRange = false;

    // CEC method lookup table
    final private double[] lookupKeys = {0, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 40, 45, 50, 55, 60, 65, 70, 74.9};
    /**
     * Parallel to lookupKeys: both hold 35 entries, the keys ascend from 0 to 74.9, and each value
     * belongs to the key at the same position, e.g. key 20 pairs with 11.4; any edit must keep the
     * lengths equal and the keys ascending.
     */
    final private double[] lookupValues = {0, 4.89, 5.52, 6.15, 6.79, 7.43, 8.08, 8.73, 9.39, 10.06, 10.72, 11.4, 12.08, 12.76, 13.45, 14.15, 14.84, 15.51, 16.23, 16.91,
        17.63, 18.35, 19.06, 19.78, 20.54, 21.25, 22.01, 25.8, 29.75, 33.86, 38.11, 42.59, 47.18, 51.97, 56.81};
    
    
    /**
     * Builds the panel once: trims the gravity list, creates the SG row, sizes the fields, makes
     * every result field read-only and places all controls on a 14-row grid.
     */
    public PotentialAlcoholCalculator() {
        super(" Potential Alcohol Calculator ");

        // Entry 15 is dropped from gravityUnits before initialSgRow is created from it.
        gravityUnits.remove(15);
        initialSgRow = new ItemSelector(this, gravityUnits, 0);
        
        GridBagLayout gblayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(gblayout);
        
        // Create the labels.
        JLabel inLabel = new JLabel(" ");
        JLabel valLabel = new JLabel(" Value ");
        JLabel unitsLabel = new JLabel(" Units ");
        JLabel label0 = new JLabel(" ");
        inLabel.setHorizontalAlignment(JLabel.CENTER);
        valLabel.setHorizontalAlignment(JLabel.CENTER);
        unitsLabel.setHorizontalAlignment(JLabel.CENTER);
        JLabel label1 = new JLabel(" Initial Must SG ");
        JLabel label2 = new JLabel(" Potential Alcohol Content ");
        JLabel label3 = new JLabel("           Dubrunfaut Method ");
        JLabel label4 = new JLabel("           Marsh Method ");
        JLabel label5 = new JLabel("           Margalit Method ");
        JLabel label6 = new JLabel("           Cooke & Lapsley Method ");
        JLabel label7 = new JLabel("           CEC Method ");
        JLabel label8 = new JLabel("           Pambianchi Method ");
        JLabel label9 = new JLabel("           Duncan & Acton Method ");
        JLabel label10 = new JLabel("           Honneyman Method ");
        JLabel label11 = new JLabel("           Average ");
        JLabel label12 = new JLabel("           °Brix X ");
        messageLabel.setForeground(Color.RED);
        
        final Dimension inputSize = new Dimension(60, 20);
        initialSgRow.inputField.setPreferredSize(inputSize);
        dubrunfautRow.inputField.setPreferredSize(inputSize);
        marshRow.inputField.setPreferredSize(inputSize);
        margalitRow.inputField.setPreferredSize(inputSize);
        cookeRow.inputField.setPreferredSize(inputSize);
        cecRow.inputField.setPreferredSize(inputSize);
        pambianchiRow.inputField.setPreferredSize(inputSize);
        duncanRow.inputField.setPreferredSize(inputSize);
        honneymanRow.inputField.setPreferredSize(inputSize);
        averageRow.inputField.setPreferredSize(inputSize);
        brixResultRow.inputField.setPreferredSize(inputSize);
        // Result fields are display-only; only reset writes to them.
        dubrunfautRow.inputField.setEditable(false);
        marshRow.inputField.setEditable(false);
        margalitRow.inputField.setEditable(false);
        cookeRow.inputField.setEditable(false);
        cecRow.inputField.setEditable(false);
        pambianchiRow.inputField.setEditable(false);
        duncanRow.inputField.setEditable(false);
        honneymanRow.inputField.setEditable(false);
        averageRow.inputField.setEditable(false);
        brixResultRow.inputField.setEditable(false);

        final Dimension sgSize = new Dimension(170, 20);
        initialSgRow.combo.setPreferredSize(sgSize);
        final Dimension margalitSize = new Dimension(200, 20);
        margalitRow.combo.setPreferredSize(margalitSize);
        final Dimension brixFactorSize = new Dimension(40, 20);
        brixFactorRow.combo.setPreferredSize(brixFactorSize);

        // Set the units and default units indices.
        initialSgRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
        margalitRow.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0;
        c.insets = new Insets(2, 2, 2, 2);
        c.ipady = 0;
        
        c.gridy = 0;
        c.gridx = 0;
        c.gridwidth = 1;
        mainPanel.add(valLabel, c);
        c.gridx = 1;
        mainPanel.add(label0, c);
        c.gridx = 2;
        mainPanel.add(valLabel, c);
        c.gridx = 3;
        mainPanel.add(unitsLabel, c);
        c.gridy = 1;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label1, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(initialSgRow.inputField, c);
        c.gridx = 3;
        mainPanel.add(initialSgRow.combo, c);
        c.gridy = 2;
        // A larger top inset sets the potential-alcohol heading apart from the input row; the next
        // row puts it back to 2.
        c.insets = new Insets(4, 2, 2, 2);
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label2, c);
        c.gridx = 2;
        c.gridwidth = 2;
        // The Margalit row's combo is the only result-unit combo laid out, spanning the value and
        // units columns; refreshView copies its selection to the other result rows.
        mainPanel.add(margalitRow.combo, c);
        c.gridy = 3;
        c.gridx = 0;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 2;
        mainPanel.add(label3, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(dubrunfautRow.inputField, c);
        c.gridy = 4;
        c.gridx = 0;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 2;
        mainPanel.add(label4, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(marshRow.inputField, c);
        c.gridy = 5;
        c.gridx = 0;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 2;
        mainPanel.add(label5, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(margalitRow.inputField, c);
        c.gridy = 6;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label6, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(cookeRow.inputField, c);
        c.gridy = 7;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label7, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(cecRow.inputField, c);
        c.gridy = 8;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label8, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(pambianchiRow.inputField, c);
        c.gridy = 9;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label9, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(duncanRow.inputField, c);
        c.gridy = 10;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label10, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(honneymanRow.inputField, c);
        c.gridy = 11;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label11, c);
        c.gridx = 2;
        c.gridwidth = 1;
        mainPanel.add(averageRow.inputField, c);
        c.gridy = 12;
        c.gridx = 0;
        c.gridwidth = 1;
        mainPanel.add(label12, c);
        c.gridx = 1;
        c.gridwidth = 1;
        // The wide right inset separates the editable factor field from the Brix result beside it.
        c.insets = new Insets(2, 2, 2, 40);
        mainPanel.add(brixFactorRow.inputField, c);
        c.gridx = 2;
        c.gridwidth = 1;
        c.insets = new Insets(2, 2, 2, 2);
        mainPanel.add(brixResultRow.inputField, c);
        c.gridy = 13;
        c.gridx = 0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 4;
        // The message spans all four columns so reset's validation text is not squeezed into one
        // cell.
        mainPanel.add(messageLabel, c);
        c.gridwidth = 1;
        
        add(mainPanel, BorderLayout.NORTH);
    }
    
    /**
     * Sets every slot of the SG row to sgUnits before restoring, so restoreSelection lands on the
     * chosen SG unit whatever unitSystem is; the Margalit row keeps its constructor indices and
     * only re-selects for unitSystem.
     */
    public void setUnits(int unitSystem, int sgUnits) {
        initialSgRow.setIndices(sgUnits, sgUnits, sgUnits);
        initialSgRow.restoreSelection(unitSystem);
        margalitRow.restoreSelection(unitSystem);
    }
    
    /**
     * Restores the input defaults, matching the initial mustSg of 1 and brixFactor of 0.6.
     */
    public void resetDefaults() {
        initialSgRow.setValue(1.0);
        brixFactorRow.setValue(0.6);
    }
    
    /**
     * Runs the whole calculation. The SG is clamped to 0.001 beyond wavelengthFactor and
     * refractiveRatio, so a reading far outside that band is pulled to just past the bound and
     * still fails the range test below rather than passing as the bound itself. Colours and the
     * message are restored first so a previous rejection does not linger.
     */
    @Override
    public void reset() {
        // validate and convert input values
        mustSg = Math.max((wavelengthFactor - 0.001), Math.min(initialSgRow.value, (refractiveRatio + 0.001)));
        brixFactor = brixFactorRow.value;

        // initialize
        alcoholUnits.scale = 1.0;
        outOfRange = false;
        // Look-and-feel default text colour, used to undo the red left by an earlier rejected
        // pass.
        Color c = UIManager.getColor("FormattedTextField.foreground");
        dubrunfautRow.inputField.setForeground(c);
        marshRow.inputField.setForeground(c);
        margalitRow.inputField.setForeground(c);
        cookeRow.inputField.setForeground(c);
        cecRow.inputField.setForeground(c);
        pambianchiRow.inputField.setForeground(c);
        duncanRow.inputField.setForeground(c);
        honneymanRow.inputField.setForeground(c);
        averageRow.inputField.setForeground(c);
        brixResultRow.inputField.setForeground(c);
        messageLabel.setText(" ");
        
        // An SG below 1.0 gets its own message and takes priority; an SG of exactly 1.0 passes
        // this test and goes on to the band check.
        if (mustSg < 1.0) {
            outOfRange = true;
            messageLabel.setText(" The must SG must be greater than 1.0.");
        }
        else if ((mustSg < wavelengthFactor) || (mustSg > refractiveRatio) ) {
            outOfRange = true;
            messageLabel.setText(" The must SG is out of range.");
        }
        
        // On rejection every cached result becomes 0 and its field turns red, so no value from an
        // earlier valid pass stays on screen.
        if (outOfRange) {
            dubrunfautAbv = 0.0;
            marshAbv = 0.0;
            margalitAbv = 0.0;
            cookeAbv = 0.0;
            cecAbv = 0.0;
            pambianchiAbv = 0.0;
            duncanAbv = 0.0;
            honneymanAbv = 0.0;
            averageAbv = 0.0;
            brixResult = 0.0;
            dubrunfautRow.inputField.setForeground(Color.RED);
            marshRow.inputField.setForeground(Color.RED);
            margalitRow.inputField.setForeground(Color.RED);
            cookeRow.inputField.setForeground(Color.RED);
            cecRow.inputField.setForeground(Color.RED);
            pambianchiRow.inputField.setForeground(Color.RED);
            duncanRow.inputField.setForeground(Color.RED);
            honneymanRow.inputField.setForeground(Color.RED);
            averageRow.inputField.setForeground(Color.RED);
            brixResultRow.inputField.setForeground(Color.RED);
        }
        else {
            // calculate percent ABV by each method
            potentialAlcohol = Math.max(0.0, Math.min(inverseCorrection(mustSg), 100.0));
            temperatureCorrection = adjustedMass(mustSg, 20.0, 20.0, 15.556, 0.0, potentialAlcohol);
            // Worked example for an SG of 1.090: 2660 × 0.090 = 239.4, minus 30 is 209.4, times
            // 0.059 gives about 12.35.
            dubrunfautAbv = 0.059 * (2660 * (mustSg - 1.0) - 30.0);
            marshAbv = 0.470 * ((potentialAlcohol * mustSg * waterDensityFactor) - 3.0) / 0.7892;
            // Margalit and Pambianchi are linear in potentialAlcohol: for 22 they give 0.57 × 22 =
            // 12.54 and 0.55 × 22 − 0.63 = 11.47.
            margalitAbv = 0.57 * potentialAlcohol;
            // Both the outer factor and the argument to correctionFactor are potentialAlcohol
            // shifted down by 3.
            cookeAbv = 0.59 * (potentialAlcohol - 3.0) * correctionFactor(potentialAlcohol - 3.0); // cooke & lapsley method
            // The CEC result is read from the lookup table, with potentialAlcohol as the key.
            cecAbv = interpolate(potentialAlcohol, lookupKeys, lookupValues);
            pambianchiAbv = 0.55 * potentialAlcohol - 0.63;
            // For an SG of 1.090: 90 / (7.75 − 3.75 × 0.083) = 90 / 7.43875, about 12.10.
            duncanAbv = 1000.0 * (mustSg - 1.0) / (7.75 - 3.75 * (mustSg - 1.007));
            // Linear in SG: 165.9 × 1.090 − 168.2 = 12.631.
            honneymanAbv = 165.9 * mustSg - 168.2;
            // Plain mean of the eight method results, leaving out the Brix product; adding or
            // dropping a method means changing both the sum and the divisor of 8.
            averageAbv = (dubrunfautAbv + marshAbv + margalitAbv + cookeAbv + cecAbv + pambianchiAbv + duncanAbv + honneymanAbv)/8.0;
            // With the default factor 0.6 and a potentialAlcohol of 22 this gives 13.2.
            brixResult = brixFactor * potentialAlcohol;
        }

        // display the results.
        dubrunfautRow.setValue(dubrunfautAbv);
        marshRow.setValue(marshAbv);
        margalitRow.setValue(margalitAbv);
        cookeRow.setValue(cookeAbv);
        cecRow.setValue(cecAbv);
        pambianchiRow.setValue(pambianchiAbv);
        duncanRow.setValue(duncanAbv);
        honneymanRow.setValue(honneymanAbv);
        averageRow.setValue(averageAbv);
        brixResultRow.setValue(brixResult);
    }
    
    /**
     * Acts only when unitBox is the Margalit row's combo. Its selected index is copied onto the
     * other nine result combos, which are not on the panel, so one visible chooser sets the units
     * of all result rows. The indices match because every one of these rows is built on
     * alcoholUnits.
     */
    @Override
    public void refreshView() {
        if (unitBox == margalitRow.combo) {
            dubrunfautRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            marshRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            cookeRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            cecRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            pambianchiRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            duncanRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            honneymanRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            averageRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
            brixResultRow.combo.setSelectedIndex(margalitRow.combo.getSelectedIndex());
        }
    }

}
