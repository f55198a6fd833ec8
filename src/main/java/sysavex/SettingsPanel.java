/*
 * Settings page for the unit system, hydrometer SG units, acidity units, default reading and
 * calibration temperatures, colour theme and input auto-select. The constructor builds the
 * controls on an eight-row grid and attaches two listeners: the unit-system combo re-selects the
 * temperature rows and revalidates, and the checkbox updates autoUpdate. reset copies the two
 * temperature rows into the shared baseTemperature and referenceTemperature fields and flags
 * values outside 0 to 40. loadTemperatures does the reverse, and setSelections restores saved
 * choices.
 */
package sysavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SettingsPanel extends CalculatorFrame {
    ItemSelector sgReadingTempRow = new ItemSelector(this, temperatureUnits, 0);
    ItemSelector calibrationTempRow = new ItemSelector(this, temperatureUnits, 0);
    /**
     * Despite its name this row lists gravityUnits and sits beside the hydrometer SG units label;
     * it is built in the constructor after two entries are removed.
     */
    ItemSelector unitSystemRow;
    ItemSelector acidityUnitsRow = new ItemSelector(this, acidUnits, 0);
    JComboBox unitSystemCombo;
    JComboBox themeCombo;
    JCheckBox autoSelectBox;
    JLabel messageLabel = new JLabel(" ");
    /**
     * Set by reset when either temperature lies outside 0 to 40; cleared at the start of each
     * reset.
     */
    boolean temperaturesInvalid = false;
 
    public SettingsPanel() {
        super("");

        // The higher entry is removed first; if removal shifts later entries down, removing 14
        // first would make 15 name a different entry.
        gravityUnits.remove(15);
        gravityUnits.remove(14);
        unitSystemRow = new ItemSelector(this, gravityUnits, 0);
        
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
        JLabel label1 = new JLabel(" Unit System ");
        JLabel label2 = new JLabel(" Hydrometer SG Units ");
        JLabel label3 = new JLabel(" Acidity Units ");
        JLabel label4 = new JLabel(" Default Hydrometer SG Reading Temperature ");
        JLabel label5 = new JLabel(" Default Hydrometer Calibration Temperature ");
        JLabel label6 = new JLabel(" Color Theme ");
        JLabel label7 = new JLabel(" Auto-Select Contents of Input Fields ");
        label1.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        messageLabel.setForeground(Color.RED);
        
        String[] unitSystems = {"English (US)", "English (UK)", "Metric"};
        unitSystemCombo = new JComboBox(unitSystems);
        // The selection is set before the listener is attached, so this initial choice does not
        // trigger UnitSystemListener.
        unitSystemCombo.setSelectedIndex(0);
        unitSystemCombo.addActionListener(new UnitSystemListener(this));
        unitSystemCombo.setFocusable(false);
        
        String[] themes = {"Light", "Dark"};
        themeCombo = new JComboBox(themes);
        themeCombo.setSelectedIndex(0);
        themeCombo.setFocusable(false);
        
        autoSelectBox = new JCheckBox();
        // Starts from the inherited autoUpdate value; AutoSelectListener copies the state back on
        // each toggle.
        autoSelectBox.setSelected(autoUpdate);
        autoSelectBox.addActionListener(new AutoSelectListener(this));
        
        label0.setPreferredSize(new Dimension(130, 20));
        final Dimension sysSize = new Dimension(150, 20);
        unitSystemCombo.setPreferredSize(sysSize);
        unitSystemRow.combo.setPreferredSize(sysSize);
        acidityUnitsRow.combo.setPreferredSize(sysSize);
        themeCombo.setPreferredSize(sysSize);
        final Dimension inputSize = new Dimension(50, 20);
        sgReadingTempRow.inputField.setPreferredSize(inputSize);
        calibrationTempRow.inputField.setPreferredSize(inputSize);
        final Dimension unitSize = new Dimension(100, 20);
        sgReadingTempRow.combo.setPreferredSize(unitSize);
        calibrationTempRow.combo.setPreferredSize(unitSize);

        // Set the units and default units indices.
        sgReadingTempRow.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);
        calibrationTempRow.setIndices(temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex);

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.5;
        c.insets = new Insets(2, 2, 2, 2);
        c.ipady = 0;
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        mainPanel.add(label1, c);
        c.gridx = 1;
        mainPanel.add(unitSystemCombo, c);
        c.gridy = 1;
        c.gridx = 0;
        mainPanel.add(label2, c);
        c.gridx = 1;
        mainPanel.add(unitSystemRow.combo, c);
        c.gridy = 2;
        c.gridx = 0;
        mainPanel.add(label3, c);
        c.gridx = 1;
        mainPanel.add(acidityUnitsRow.combo, c);
        c.gridy = 3;
        c.gridx = 0;
        c.gridwidth = 1;
        mainPanel.add(label4, c);
        c.gridx = 1;
        mainPanel.add(sgReadingTempRow.inputField, c);
        c.gridx = 2;
        mainPanel.add(sgReadingTempRow.combo, c);
        c.gridy = 4;
        c.gridx = 0;
        mainPanel.add(label5, c);
        c.gridx = 1;
        mainPanel.add(calibrationTempRow.inputField, c);
        c.gridx = 2;
        mainPanel.add(calibrationTempRow.combo, c);
        c.gridy = 5;
        c.gridx = 0;
        c.gridwidth = 2;
        mainPanel.add(label6, c);
        c.gridx = 1;
        mainPanel.add(themeCombo, c);
        c.gridy = 6;
        c.gridx = 0;
        mainPanel.add(label7, c);
        c.gridx = 1;
        mainPanel.add(autoSelectBox, c);
        c.gridy = 7;
        c.gridx = 0;
        c.gridwidth = 3;
        mainPanel.add(messageLabel, c);
        c.gridwidth = 1;
        
        add(mainPanel, BorderLayout.NORTH);
        
        add(mainPanel);
    }
    
    /**
     * Changing unitSystemCombo also fires UnitSystemListener, which restores the temperature rows
     * and calls reset before the rest of this method runs. Each setIndices comes before its
     * restoreSelection so the restored choice uses the saved SG and acidity units.
     */
    public void setSelections(int unitSystem, int sgUnits, int acidityUnits) {
        unitSystemCombo.setSelectedIndex(unitSystem);
        unitSystemRow.setIndices(sgUnits, sgUnits, sgUnits);
        unitSystemRow.restoreSelection(unitSystem);
        acidityUnitsRow.setIndices(acidityUnits, acidityUnits, acidityUnits);
        acidityUnitsRow.restoreSelection(unitSystem);
        sgReadingTempRow.restoreSelection(unitSystem);
        calibrationTempRow.restoreSelection(unitSystem);
    }
    
    public void refresh() {
        loadTemperatures();
    }
    
    /**
     * Inverse of reset: pushes the shared temperatures back into the two rows.
     */
    public void loadTemperatures() {
        sgReadingTempRow.setValue(baseTemperature);
        calibrationTempRow.setValue(referenceTemperature);
    }
    
    /**
     * The values go into the shared fields before validation, so out-of-range temperatures are
     * kept and only flagged; 0 and 40 themselves pass, while 40.5 sets temperaturesInvalid.
     */
    @Override
    public void reset() {
        // validate and convert input values
        baseTemperature = sgReadingTempRow.value;
        referenceTemperature = calibrationTempRow.value;

        // initialize
        temperaturesInvalid = false;
        messageLabel.setText(" ");
        
        if ((baseTemperature < 0) || (baseTemperature > 40) || (referenceTemperature < 0) || (referenceTemperature > 40)) {
            temperaturesInvalid = true;
            messageLabel.setText(" Temperatures must range between 0 and 40 C.");
        }
    }
}
