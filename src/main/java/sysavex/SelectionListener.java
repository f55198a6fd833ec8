package sysavex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Recalculate the output value and update label when clicking on a new element.
 */
class SelectionListener implements ListSelectionListener {
    final UnitConverterPanel owner;
    SelectionListener(UnitConverterPanel f) {owner = f;}
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The combos are synced from the lists before reset(), so the recalculation uses the newly
        // chosen units.
        owner.currentTab.inputField.combo.setSelectedIndex(owner.currentTab.inputList.getSelectedIndex());
        owner.currentTab.outputField.combo.setSelectedIndex(owner.currentTab.outputList.getSelectedIndex());
        owner.updateLabels();
        owner.reset();
    }
    
}
