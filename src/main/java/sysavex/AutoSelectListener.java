/*
 * Keeps the settings panel's autoUpdate flag equal to the auto-select checkbox's state, copying it
 * across each time the checkbox fires an action.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Auto-Select checkbox listener class.
class AutoSelectListener implements ActionListener {
    final SettingsPanel settings;
    
    AutoSelectListener(SettingsPanel settings) {
        this.settings = settings;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        settings.autoUpdate = settings.autoSelectBox.isSelected();
    }
}
