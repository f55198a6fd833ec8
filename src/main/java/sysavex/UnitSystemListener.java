/*
 * Re-selects the two default-temperature rows for the newly chosen unit system, then revalidates
 * the temperatures through the settings panel's reset.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Unit System combo box listener.
class UnitSystemListener implements ActionListener {
    final SettingsPanel settings;
    
    UnitSystemListener(SettingsPanel settings) {
        this.settings = settings;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        // get selected unit system
        settings.sgReadingTempRow.restoreSelection(settings.unitSystemCombo.getSelectedIndex());
        settings.calibrationTempRow.restoreSelection(settings.unitSystemCombo.getSelectedIndex());
        // Runs after both rows are restored, so validation reads their current values.
        settings.reset();
    }
}
