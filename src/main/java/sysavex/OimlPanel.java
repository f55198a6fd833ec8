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
 * A panel for calculating alcohol content from density according to OIML.
 */
public class OimlPanel extends CalculatorFrame {

    ItemSelector densityInput = new ItemSelector(this, densityUnits, 0);
    ItemSelector temperatureInput = new ItemSelector(this, temperatureUnits, 2);
    ItemSelector alcoholInput = new ItemSelector(this, alcoholUnits, 2);
    /**
     * A single space keeps the message row's height when there is nothing to report.
     */
    JLabel messageLabel = new JLabel(" ");
    double density = waterDensityFactor;
    double temperature = baseTemperature;
    double alcoholContent = 0.0;
    double sgValue = 0.0;
    /**
     * mode is 0 when density was edited last and 1 when alcohol was. reset computes the other
     * field.
     */
    int mode = 0;
    int unusedIndex = 0;
    boolean hasError = false;

    /**
     * Creates the panel and lays out its fields.
     */
    public OimlPanel() {

        super(" OIML Calculator ");

        //Create a GridBagLayout and associated JPanel.
        GridBagLayout panel1Layout = new GridBagLayout();
        GridBagConstraints panel1Constraints = new GridBagConstraints();
        JPanel panel1 = new JPanel();
        panel1.setLayout(panel1Layout);

        //Define every JLabel and input field on the panel.
        JLabel spacerLabel = new JLabel(" ");
        JLabel valueLabel = new JLabel(" Value ");
        JLabel unitLabel = new JLabel(" Units ");
        valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        unitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel densityLabel = new JLabel(" Density ");
        JLabel temperatureLabel = new JLabel(" Temperature ");
        JLabel alcoholLabel = new JLabel(" Alcohol Content ");
        messageLabel.setForeground(Color.red);

        //Assign the default preferred size to every text input field.
        spacerLabel.setPreferredSize(new Dimension(70, 20));
        Dimension size1 = new Dimension(70, 20);
        densityInput.inputField.setPreferredSize(size1);
        temperatureInput.inputField.setPreferredSize(size1);
        alcoholInput.inputField.setPreferredSize(size1);

        //Assign the default preferred size to every combo box.
        Dimension size2 = new Dimension(170, 20);
        densityInput.combo.setPreferredSize(size2);
        temperatureInput.combo.setPreferredSize(size2);
        alcoholInput.combo.setPreferredSize(size2);

        //Select the default units.
        densityInput.setIndices(densityUnits.kilogramsPerCubicMeterIndex, densityUnits.kilogramsPerCubicMeterIndex, densityUnits.kilogramsPerCubicMeterIndex);
        temperatureInput.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
        alcoholInput.setIndices(alcoholUnits.volumeIndex, alcoholUnits.volumeIndex, alcoholUnits.volumeIndex);

        //Set panel default to fill any extra space.
        panel1Constraints.fill = GridBagConstraints.BOTH;
        panel1Constraints.weightx = 0.0;

        //Add some space between labels/text boxes.
        panel1Constraints.insets = new Insets(2, 2, 2, 2);

        //Place every item on the panel.
        panel1Constraints.ipady = 0;
        panel1Constraints.gridy = 0;
        panel1Constraints.gridx = 0;
        panel1.add(spacerLabel, panel1Constraints);
        panel1Constraints.gridx = 1;
        panel1.add(valueLabel, panel1Constraints);
        panel1Constraints.gridx = 2;
        panel1.add(unitLabel, panel1Constraints);

        panel1Constraints.gridy = 1;
        panel1Constraints.gridx = 0;
        panel1.add(densityLabel, panel1Constraints);
        panel1Constraints.gridx = 1;
        panel1.add(densityInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 2;
        panel1.add(densityInput.combo, panel1Constraints);

        panel1Constraints.gridy = 2;
        panel1Constraints.gridx = 0;
        panel1.add(temperatureLabel, panel1Constraints);
        panel1Constraints.gridx = 1;
        panel1.add(temperatureInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 2;
        panel1.add(temperatureInput.combo, panel1Constraints);

        panel1Constraints.gridy = 3;
        panel1Constraints.gridx = 0;
        panel1.add(alcoholLabel, panel1Constraints);
        panel1Constraints.gridx = 1;
        panel1.add(alcoholInput.inputField, panel1Constraints);
        panel1Constraints.gridx = 2;
        panel1.add(alcoholInput.combo, panel1Constraints);

        panel1Constraints.gridy = 4;
        panel1Constraints.gridx = 0;
        panel1Constraints.gridwidth = 3;
        panel1.add(messageLabel, panel1Constraints);

        add(panel1, BorderLayout.NORTH);
    }

    /**
     * Updates the unit selections.
     *
     * @param k the selection restored in each field.
     */
    public void setUnitIndices(int k) {

        densityInput.restoreSelection(k);
        temperatureInput.restoreSelection(k);
        alcoholInput.restoreSelection(k);
    }

    /**
     * Sets the input fields to their defaults and recalculates any dependencies.
     *
     */
    public void resetInputs() {
        // Alcohol mode makes the next reset derive the density from the zero alcohol content.
        densityInput.setValue(waterDensityFactor);
        alcoholInput.setValue(0.0);
        alcoholUnits.scale = 0.0;
        switchToAlcoholMode();
    }

    /**
     * Switches the calculator to alcohol mode.
     *
     */
    public void switchToAlcoholMode() {
        mode = 1;
        temperatureInput.setValue(baseTemperature);
    }

    /**
     * Updates the calculations and displays the results.
     *
     */
    @Override
    public void reset() {

        // Inputs are used as entered. The range checks below are the only guard.
        density = densityInput.value;
        temperature = temperatureInput.value;
        alcoholContent = alcoholInput.value;
        hasError = false;

        //Reset font color if it was changed when an error occurred last time.
        Color defaultFontColor = UIManager.getColor("FormattedTextField.foreground");
        alcoholInput.inputField.setForeground(defaultFontColor);
        densityInput.inputField.setForeground(defaultFontColor);
        messageLabel.setText(" ");

        // Do simple range checking on the input data.
        if (mode == 0 && (density < 0.77193 || density > 1.0)) {
            hasError = true;
            messageLabel.setText(" The density is out of range.");
        } else if (temperature < -20.0 || temperature > 40.0) {
            hasError = true;
            messageLabel.setText(" Temperatures must range between -20 and 40 C.");
        } else if (mode == 1 && (alcoholContent < 0.0 || alcoholContent > 100.0)) {
            hasError = true;
            messageLabel.setText(" Alcohol content is out of range.");
        }
        //Compute the field that was not edited last.
        switch (mode) {

            case 0:
                // On error the computed field shows 0 in red.
                if (hasError) {
                    alcoholInput.inputField.setForeground(Color.RED);
                    alcoholContent = 0.0;
                } else {
                    // Density is multiplied by 1000 for solveAbwFromDensity and divided by 1000
                    // coming back from densityOfSolution. Both directions stay on the same scale.
                    sgValue = solveAbwFromDensity(density * 1000.0, temperature);
                    alcoholContent = abvFromAbw(sgValue, 0.0);
                }
                alcoholInput.setValue(alcoholContent);
                break;

            case 1:
                if (hasError) {
                    densityInput.inputField.setForeground(Color.RED);
                    density = 0.0;
                } else {
                    // The second argument is 0.0 here, where the hydrometer panel passes its
                    // corrected SG.
                    sgValue = abwFromAbv(alcoholContent, 0.0);
                    density = densityOfSolution(sgValue, temperature) / 1000.0;
                }
                densityInput.setValue(density);
                break;
        }
    }

    /**
     * Detects changes to a text field and responds accordingly.
     *
     */
    @Override
    public void update() {
        // Editing a field makes it the source for the next reset.
        if (document == densityInput.inputField.getDocument()) {
            mode = 0;
        }
        if (document == alcoholInput.inputField.getDocument()) {
            mode = 1;
        }
    }
}
