/*
 * On each combo box action, stores the source box in the frame's unitBox, has the frame write
 * output for this listener's ItemSelector, then refreshes the frame's view.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboListener implements ActionListener {

    ItemSelector unitChoice;
    final CalculatorFrame parent;

    public ComboListener(CalculatorFrame mainFrame, ItemSelector fieldrow1) {
        parent = mainFrame;
        unitChoice = fieldrow1;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        parent.unitBox = (JComboBox)e.getSource();
        
        parent.writeOutput(unitChoice);
        parent.refreshView();
    }
}
