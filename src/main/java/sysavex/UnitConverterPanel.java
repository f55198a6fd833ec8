/*
 * Assembles the unit converter window: eight CategoryPanel tabs, one per unit list from
 * CalculatorFrame, below a shared form row that shows the current tab's input field, output field
 * and unit names. currentTab is the state that all parts share. TabChangeListener swaps it and the
 * form's field components when the tab changes. SelectionListener copies list selections into the
 * tab's combos, then calls updateLabels and reset. reset reads the input and hands its value to
 * the output selector. Construction order matters because adding the first tab fires
 * TabChangeListener.
 */
package sysavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Tabbed unit conversion calculator with one tab per unit category and a form
 * showing the input and output values.
 */
public class UnitConverterPanel extends CalculatorFrame {
    CategoryPanel volumeTab, massTab, temperatureTab, gravityTab, acidityTab;
    CategoryPanel alcoholTab, concentrationTab, refractivityTab;
    JLabel inputUnitLabel = new JLabel(" ");
    JLabel outputUnitLabel = new JLabel(" ");
    JPanel formPanel;
    GridBagLayout gridLayout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    JTabbedPane tabs;
    CategoryPanel currentTab;
    Component inputComponent, outputComponent;
    /**
     * Holds the same eight tabs in the same order as they are added to tabs, so categories.get(i)
     * is tab i.
     */
    ArrayList categories = new ArrayList();
    
    public UnitConverterPanel() {
        super(" Unit Conversion Calculator ");
        setLayout(new BorderLayout());
        tabs = new JTabbedPane();
        tabs.addChangeListener(new TabChangeListener(this));
        tabs.setTabPlacement(JTabbedPane.TOP);
        
        volumeTab       = new CategoryPanel( this, volumeUnits       );  volumeTab.outputField.index = -1;
        massTab         = new CategoryPanel( this, massUnits       );  massTab.outputField.index = -1;
        temperatureTab  = new CategoryPanel( this, temperatureUnits         );
        gravityTab      = new CategoryPanel( this, gravityUnits   );
        acidityTab      = new CategoryPanel( this, acidUnits          );
        // scale is set on the shared UnitList object itself, so anything else holding alcoholUnits
        // sees 0.0 too.
        alcoholTab      = new CategoryPanel( this, alcoholUnits       );  alcoholTab.options.scale = 0.0;
        concentrationTab= new CategoryPanel( this, concentrationUnits );  concentrationTab.outputField.index = -1;
        refractivityTab = new CategoryPanel( this, refractometerUnits      );
        
        categories.add(volumeTab);
        categories.add(massTab);
        categories.add(temperatureTab);
        categories.add(gravityTab);
        categories.add(acidityTab);
        categories.add(alcoholTab);
        categories.add(concentrationTab);
        categories.add(refractivityTab);
        // Each list gets its own SelectionListener, but every listener acts on owner.currentTab
        // rather than on the tab that owns the list.
        for (int i = 0; i < categories.size(); i++) {
            ((CategoryPanel)categories.get(i)).inputList.addListSelectionListener(new SelectionListener(this));
            ((CategoryPanel)categories.get(i)).outputList.addListSelectionListener(new SelectionListener(this));
        }
        // These starting values match tab 0's fields, so the first TabChangeListener call finds
        // them in formPanel to remove.
        currentTab = volumeTab;
        inputComponent = volumeTab.inputField.inputField;
        outputComponent = volumeTab.outputField.inputField;
        
        for (int i = 0; i < categories.size(); i++) {
            ((CategoryPanel)categories.get(i)).inputField.setIndices(0, 0, 0);
            ((CategoryPanel)categories.get(i)).outputField.setIndices(0, 0, 0);
        }
        
        JLabel inputDescription = new JLabel(" Input Value ");
        JLabel outputDescription = new JLabel(" Output Value ");
        inputDescription.setHorizontalAlignment(SwingConstants.RIGHT);
        outputDescription.setHorizontalAlignment(SwingConstants.RIGHT);
        inputDescription.setPreferredSize(new Dimension(100, 20));
        inputUnitLabel.setPreferredSize(new Dimension(200, 20));

        // formPanel and constraints must exist before the first tabs.add below, because adding the
        // first tab selects it and fires TabChangeListener, which uses both.
        formPanel = new JPanel();
        formPanel.setLayout(gridLayout);
        formPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Grid layout: row 0 holds the input field and row 1 the output field; column 0 holds the
        // descriptions, column 1 the value fields and column 2 the unit names. weightx 0 keeps the
        // columns at their preferred widths.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 0;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.ipady = 0;
        constraints.gridy = 0;
        constraints.gridx = 0;
        
        formPanel.add(inputDescription, constraints);
        constraints.gridx = 1;
        formPanel.add(inputComponent, constraints);
        constraints.gridx = 2;
        formPanel.add(inputUnitLabel, constraints);
        constraints.gridy = 1;
        constraints.gridx = 0;
        formPanel.add(outputDescription, constraints);
        constraints.gridx = 1;
        formPanel.add(outputComponent, constraints);
        constraints.gridx = 2;
        formPanel.add(outputUnitLabel, constraints);

        
        tabs.add(volumeTab,        " Volume "                       );
        tabs.add(massTab,          " Mass "                         );
        tabs.add(temperatureTab,   " Temperature "                  );
        tabs.add(gravityTab,       " Specific Gravity / Density "   );
        tabs.add(acidityTab,       " Acidity "                      );
        tabs.add(alcoholTab,       " Alcohol Content "              );
        tabs.add(concentrationTab, " Concentration "                );
        tabs.add(refractivityTab,  " Refractivity "                 );
        
        // Starts on the Volume tab, which matches currentTab set above.
        tabs.setSelectedIndex(0);
        tabs.setFocusable(false);

        add(tabs, BorderLayout.CENTER);
        // The form sits above the tabs, so the value fields stay in place while tabs change.
        add(formPanel, BorderLayout.NORTH);
    }

    /**
     * Restores the unit selections of every category for the unit system d.
     */
    public void setUnits(int d) {
        // For each tab, both selectors restore their selection for unit system d, and both lists
        // return to their first row.
        for (int i = 0; i < categories.size(); i++) {
            ((CategoryPanel)categories.get(i)).inputField.restoreSelection(d);
            ((CategoryPanel)categories.get(i)).outputField.restoreSelection(d);
            ((CategoryPanel)categories.get(i)).inputList.setSelectedIndex(0);
            ((CategoryPanel)categories.get(i)).outputList.setSelectedIndex(0);
        }
    }

    /**
     * Reset all element to defaults and recalculate all output values.
     */
    public void resetDefaults() {
        // currentTab is pointed at each tab before that tab's list changes, because the resulting
        // SelectionListener call recomputes whatever currentTab is.
        for (int i = 0; i < categories.size(); i++) {
            currentTab = (CategoryPanel)categories.get(i);
            currentTab.inputList.setSelectedIndex(0);
        }
        
        // Default inputs per category, for example 20 for temperature and 1.333 for refractivity.
        // Only the input selectors are set here; the outputs are filled by the reset loop below.
        volumeTab.inputField.setValue(1E-3);
        massTab.inputField.setValue(1E-6);
        temperatureTab.inputField.setValue(20.);
        gravityTab.inputField.setValue(1.);
        acidityTab.inputField.setValue(1.);
        alcoholTab.inputField.setValue(1.);
        concentrationTab.inputField.setValue(1.E-6);
        refractivityTab.inputField.setValue(1.333);

        // reset works only on currentTab, so the loop retargets it for each tab in turn,
        // converting every tab's default input.
        for (int i = 0; i < categories.size(); i++) {
            currentTab = (CategoryPanel)categories.get(i);
            reset();
        }
        // Restores currentTab to the visible tab; indexing categories by tab index is valid
        // because both hold the tabs in the same order.
        currentTab = (CategoryPanel)categories.get(tabs.getSelectedIndex());
    }

    /**
     * Read in the value into the value field, update the output field, and
     * highlight the input field in red when the unit list flags it.
     */
    @Override
    public final void reset() {
        // readInput fills inputField.value, and the output selector is then given that same value.
        readInput(currentTab.inputField);
        currentTab.outputField.setValue(currentTab.inputField.value);
        // Both fields are first set back to the look-and-feel foreground, so a red input from an
        // earlier call is cleared once neither flag is set.
        Color normal = UIManager.getColor("FormattedTextField.foreground");
        currentTab.inputField.inputField.setForeground(normal);
        currentTab.outputField.inputField.setForeground(normal);
        if (currentTab.options.checked || currentTab.options.selected)
            currentTab.inputField.inputField.setForeground(Color.RED);
    }

    /**
     * Label the formPanel with the content of the input and output units
     * currently active.
     */
    public void updateLabels() {
        // The selected row number indexes options directly, which holds because each list's model
        // was filled from the same UnitList in order.
        inputUnitLabel.setText(((Unit)currentTab.options.get(currentTab.inputList.getSelectedIndex())).unitName);
        outputUnitLabel.setText(((Unit)currentTab.options.get(currentTab.outputList.getSelectedIndex())).unitName);
    }
    
}
