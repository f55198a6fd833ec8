/*
 * Builds one category tab: two ItemSelector fields over the same UnitList, plus two side-by-side
 * lists of that list's unit names, with input on the left and output on the right. Both selectors
 * have their combo handler detached, so their combos are driven by SelectionListener from the list
 * selections instead of reacting by themselves. Only the input field accepts typing; the output
 * field just displays results.
 */
package sysavex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Tab for one unit category with lists of input and output units.
 */
public class CategoryPanel extends javax.swing.JPanel {
    JList inputList, outputList;
    ItemSelector inputField, outputField;
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    String conversionNote = "";
    UnitList options;
    final UnitConverterPanel owner;
    
    /**
     * Prepare interface elements for unit conversion tabs.
     */
    public CategoryPanel(UnitConverterPanel f, UnitList u) {
        owner = f;
        options = u;
        setLayout(layout);
        inputField = new ItemSelector(f, u, 0);
        outputField = new ItemSelector(f, u, 0);
        // With selectionHandler removed, setting a combo's index from a list selection changes
        // only the combo and runs nothing else.
        inputField.combo.removeActionListener(inputField.selectionHandler);
        outputField.combo.removeActionListener(outputField.selectionHandler);
        
        Dimension dim = new Dimension(120, 20);
        inputField.inputField.setPreferredSize(dim);
        outputField.inputField.setPreferredSize(dim);
        
        // The output value is computed, never typed, so editing is off.
        outputField.inputField.setEditingEnabled(false);
        
        // Both JLists share this one model, so they show the same names in UnitList order, and a
        // selected row number is also a UnitList index, which updateLabels relies on.
        DefaultListModel unitListModel = new DefaultListModel();
        for (int i = 0; i < u.size(); i++)
            unitListModel.addElement(((Unit)u.get(i)).unitName);
        inputList = new JList(unitListModel);
        outputList = new JList(unitListModel);
        JPanel inputPanel = createUnitPanel(inputList, " Input Units ");
        JPanel outputPanel = createUnitPanel(outputList, " Output Units ");
        conversionNote = f.formatValue(1.d, 0);
        
        // Both panels sit in row 0 with equal weights of 0.5, so they split the tab's extra width
        // and height evenly.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0.5;
        constraints.weighty = 0.5;
        constraints.insets = new Insets(7, 7, 7, 7);
        constraints.ipady = 0;
        constraints.gridy = 0;
        constraints.gridx = 0;
        add(inputPanel, constraints);
        constraints.gridx = 1;
        add(outputPanel, constraints);
    }    
    
    private JPanel createUnitPanel(JList list, String listName) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            listName, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        JScrollPane scroller = new JScrollPane();
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The first unit is preselected here, before UnitConverterPanel attaches its
        // SelectionListeners, so this selection triggers no recalculation.
        list.setSelectedIndex(0);
        scroller.getViewport().add(list);
        panel.add(scroller, BorderLayout.CENTER);
        return panel;
    }
}
