/*
 * Moves the shared form row to the newly selected tab. It removes the old tab's value fields from
 * formPanel and adds the new tab's fields at column 1, rows 0 and 1. It then refreshes the unit
 * labels and updates the form's UI tree so the swap becomes visible.
 */
package sysavex;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Redraw all elements of output panel whenever clicking on a new tab.
 */
class TabChangeListener implements ChangeListener {
    final UnitConverterPanel owner;
    TabChangeListener(UnitConverterPanel f) {owner = f;}
    
    @Override
    public void stateChanged(ChangeEvent e) {
        // currentTab must change before updateLabels runs, because updateLabels reads the selected
        // lists from currentTab.
        owner.currentTab = (CategoryPanel)owner.tabs.getSelectedComponent();
        // Removal uses the components stored on the owner, which must be the ones currently shown,
        // or the old fields would stay in the form.
        owner.formPanel.remove(owner.inputComponent);
        owner.formPanel.remove(owner.outputComponent);
        owner.inputComponent   = owner.currentTab.inputField.inputField;
        owner.outputComponent  = owner.currentTab.outputField.inputField;
        // The owner's shared constraints are reused, so fill, weight and insets match the form's
        // original layout, and only the cell changes.
        owner.constraints.gridy = 0;
        owner.constraints.gridx = 1;
        owner.formPanel.add(owner.inputComponent, owner.constraints);
        owner.constraints.gridy = 1;
        owner.constraints.gridx = 1;
        owner.formPanel.add(owner.outputComponent, owner.constraints);
        owner.updateLabels();
        SwingUtilities.updateComponentTreeUI(owner.formPanel);
    }
    
}
