/*
 * Works out how much additive mass a stock solution needs from a target concentration and a
 * volume. Three unit rows are laid out as concentration, volume, then mass; the mass field is
 * read-only and only reset fills it. reset clamps both inputs at zero and writes their product to
 * the mass row. setUnits and resetDefaults restore the unit choices and the input values.
 */
package sysavex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StockSolutionCalculator extends CalculatorFrame {
    
    ItemSelector volumeRow = new ItemSelector(this, volumeUnits, 0);
    ItemSelector concentrationRow = new ItemSelector(this, concentrationUnits, 0);
    ItemSelector massRow = new ItemSelector(this, massUnits, 0);
    double volume = 0;
    /**
     * Matches the default restored by resetDefaults.
     */
    double concentration = 0.1;
    double mass = 0;

    public StockSolutionCalculator() {
        super(" Stock Solution Formulation Calculator");
        
        GridBagLayout gblayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(gblayout);
        
        
        // Create the labels.
        JLabel label0 = new JLabel(" ");
        JLabel valLabel = new JLabel(" Value ");
        JLabel unitsLabel = new JLabel(" Units ");
        label0.setHorizontalAlignment(JLabel.CENTER);
        valLabel.setHorizontalAlignment(JLabel.CENTER);
        unitsLabel.setHorizontalAlignment(JLabel.CENTER);
        JLabel label1 = new JLabel(" Solution Volume ");
        JLabel label2 = new JLabel(" Target Concentration ");
        JLabel label3 = new JLabel(" Mass of Additive Required ");

        label0.setPreferredSize(new Dimension(160, 20));

        final Dimension inputSize = new Dimension(75, 20);
        volumeRow.inputField.setPreferredSize(inputSize);
        concentrationRow.inputField.setPreferredSize(inputSize);
        massRow.inputField.setPreferredSize(inputSize);
        // Output only; reset overwrites it with the computed mass.
        massRow.inputField.setEditable(false);
        
        final Dimension unitSize = new Dimension(150, 20);
        volumeRow.combo.setPreferredSize(unitSize);
        concentrationRow.combo.setPreferredSize(unitSize);
        massRow.combo.setPreferredSize(unitSize);

        // Set the units and default units indices.
        volumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
        concentrationRow.setIndices(concentrationUnits.gramPerDeciliterIndex, concentrationUnits.gramPerDeciliterIndex, concentrationUnits.gramPerDeciliterIndex);
        massRow.setIndices(massUnits.ouncesIndex, massUnits.ouncesIndex, massUnits.gramsIndex);

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.5;
        c.insets = new Insets(2, 2, 2, 2);
        c.ipady = 0;
        
        c.gridy = 0;
        c.gridx = 0;
        mainPanel.add(label0, c);
        c.gridx = 1;
        mainPanel.add(valLabel, c);
        c.gridx = 2;
        mainPanel.add(unitsLabel, c);
        c.gridy = 1;
        // Rows appear as concentration, volume, mass, which is not the order of the label numbers.
        c.gridx = 0;
        mainPanel.add(label2, c);
        c.gridx = 1;
        mainPanel.add(concentrationRow.inputField, c);
        c.gridx = 2;
        mainPanel.add(concentrationRow.combo, c);
        c.gridy = 2;
        c.gridx = 0;
        mainPanel.add(label1, c);
        c.gridx = 1;
        mainPanel.add(volumeRow.inputField, c);
        c.gridx = 2;
        mainPanel.add(volumeRow.combo, c);
        c.gridy = 3;
        c.gridx = 0;
        mainPanel.add(label3, c);
        c.gridx = 1;
        mainPanel.add(massRow.inputField, c);
        c.gridx = 2;
        mainPanel.add(massRow.combo, c);
        
        add(mainPanel);
    }
    
    public void setUnits(int unitSystem) {
        volumeRow.restoreSelection(unitSystem);
        concentrationRow.restoreSelection(unitSystem);
        massRow.restoreSelection(unitSystem);
    }
    
    public void resetDefaults() {
        volumeRow.setValue(0.0);
        concentrationRow.setValue(0.1);
    }
    
    @Override
    public void reset() {
        // validate and convert input values
        concentration = Math.max(concentrationRow.value, 0.0);
        volume = Math.max(volumeRow.value, 0.0);
        mass = volume * concentration;
        massRow.setValue(mass);
    }

}
