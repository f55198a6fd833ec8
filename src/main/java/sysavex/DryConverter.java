/*
 * Converts between the dry weight and the dry volume of a selected additive, using the additive's
 * conversion factor in weight per unit volume. The constructor builds an additive selector panel
 * above a grid that holds the weight and volume rows. update() records which of the two fields the
 * user edited, and reset() recomputes the other field from it. editMode is the state the two
 * methods share, so the field last typed into stays the input.
 */
package sysavex;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DryConverter extends CalculatorFrame {
	JPanel inputPanel;
	JPanel additivePanel;
	JPanel valuePanel;
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	ItemSelector dryWeightRow = new ItemSelector(this, massUnits,2);
	ItemSelector dryVolumeRow = new ItemSelector(this, volumeUnits,2);
	JComboBox additiveBox = new JComboBox();
	JLabel dryWeightLabel, dryVolumeLabel;
	/**
	 * Weight per unit volume for the selected additive, read from additiveUnits in reset().
	 */
	double factor = 1;
	double volume = 0;
	double weight = 0;
	/**
	 * Only update() changes this to 1. resetDefaults() sets it back to 0.
	 */
	int editMode = 0;     // is user editing dry weight (0) or dry volume (1)?

	public DryConverter() {
		super(" Dry Weight/Volume Converter");
		inputPanel = new JPanel();
		inputPanel.setLayout(layout);

		// create a panel for the additive selection
		additivePanel = new JPanel(); // Additive: [list]
		JLabel additivePrompt = new JLabel(" Additive ");
		// reset() indexes additiveUnits with this box's selected index, so the box entries must
		// keep the list's order.
		populateUnits(additiveBox,additiveUnits);
		AdditiveChangeListener acl = new AdditiveChangeListener(this);
		// Choosing another additive recalculates with the new factor and keeps the same edit mode.
		additiveBox.addActionListener(acl);
		additiveBox.setPreferredSize(new Dimension(230,20));
		additiveBox.setMaximumRowCount(12);
		additiveBox.setFocusable(false);
		additivePanel.add(additivePrompt);
		additivePanel.add(additiveBox);

		// create a panel for the dry weight/volume input
		valuePanel = new JPanel();
		valuePanel.setLayout(layout);
		JLabel blankLabel = new JLabel(" ");
		JLabel valueLabel = new JLabel(" Value ");
		JLabel unitLabel = new JLabel(" Units ");
		blankLabel.setHorizontalAlignment(SwingConstants.CENTER);
		valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		unitLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Value Panel:
		// (1st row is blank)                            Value               Units
		// Dry Weight of Additive:                      [field]             [list]
		// Dry Volume of Additive:                      [field]             [list]
		JLabel blankLabel2 = new JLabel(" ");
		dryWeightLabel = new JLabel(" Dry Weight of Additive ");
		dryVolumeLabel = new JLabel(" Dry Volume of Additive ");
		// The blank first row is 25 pixels tall and spans all three columns, which spaces the grid
		// below the additive panel.
		blankLabel2.setPreferredSize(new Dimension(120,25));
		blankLabel.setPreferredSize(new Dimension(120,20));

		Dimension dim =new Dimension(75,20);
		dryWeightRow.inputField.setPreferredSize(dim);
		dryVolumeRow.inputField.setPreferredSize(dim);

		dim = new Dimension(150,20);
		dryVolumeRow.combo.setPreferredSize(dim);
		dryWeightRow.combo.setPreferredSize(dim);
		dryVolumeRow.combo.setMaximumRowCount(20);
		dryWeightRow.combo.setMaximumRowCount(20);

		// One unit per unit system: ounces, ounces and grams for weight; teaspoons, teaspoons and
		// milliliters for volume.
		dryWeightRow.setIndices(massUnits.ouncesIndex,massUnits.ouncesIndex,massUnits.gramsIndex);
		dryVolumeRow.setIndices(volumeUnits.teaspoonsIndex,volumeUnits.teaspoonsIndex,volumeUnits.millilitersIndex);

		// add everything to the value panel
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.0;
		constraints.insets=new Insets(2,2,2,2);
		constraints.ipady = 0;
		constraints.gridy = 0;
		constraints.gridx = 0;
		// Only the blank spacer row spans three columns, and gridwidth drops back to 1 for the
		// labeled rows.
		constraints.gridwidth=3;
		valuePanel.add(blankLabel2,constraints);
		constraints.gridwidth=1;
		constraints.gridy = 1;
		constraints.gridx = 0;
		valuePanel.add(blankLabel,constraints);
		constraints.gridx = 1;
		valuePanel.add(valueLabel,constraints);
		constraints.gridx = 2;
		valuePanel.add(unitLabel,constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		valuePanel.add(dryWeightLabel,constraints);
		constraints.gridx = 1;
		valuePanel.add(dryWeightRow.inputField,constraints);
		constraints.gridx = 2;
		valuePanel.add(dryWeightRow.combo,constraints);
		constraints.gridy = 3;
		constraints.gridx = 0;
		valuePanel.add(dryVolumeLabel,constraints);
		constraints.gridx = 1;
		valuePanel.add(dryVolumeRow.inputField,constraints);
		constraints.gridx = 2;
		valuePanel.add(dryVolumeRow.combo,constraints);

		// add the additive and value panels
		constraints.gridy = 0;
		constraints.gridx = 0;
		inputPanel.add(additivePanel,constraints);
		constraints.gridy = 1;
		inputPanel.add(valuePanel,constraints);

		add(inputPanel);

		// Makes the first additive the default choice after both panels are built.
		additiveBox.setSelectedIndex(0);
	}

	/**
	 * The same unit system index is restored on both rows.
	 */
	public void setUnitIndex(int unit) {
		dryWeightRow.restoreSelection(unit);
		dryVolumeRow.restoreSelection(unit);
	}

	/**
	 * Weight becomes the edited value again, so a following reset() derives a volume of 0 from the
	 * zeroed weight.
	 */
	public void resetDefaults() {
		editMode = 0;
		dryWeightRow.setValue(0.0);
	}

	@Override
	public void reset() {
		// Negative entries are treated as 0 and so convert to 0.
		weight = Math.max(dryWeightRow.value,0.0);
		volume = Math.max(dryVolumeRow.value,0.0);
		factor = ((Unit) additiveUnits.get(additiveBox.getSelectedIndex())).conversionFactor;
		// Mode 0 computes volume = weight/factor, so factor 2 and weight 10 give volume 5. Mode 1
		// computes weight = volume*factor, so volume 3 gives weight 6. Only the derived row is
		// written, so the field being typed in is never overwritten.
		switch (editMode) {
		case 0:
			volume = weight/factor;
			dryVolumeRow.setValue(volume);
			break;
		case 1:
			weight = volume*factor;
			dryWeightRow.setValue(weight);
			break;
		}
	}

	@Override
	public void update() {
		// if the user edited one of the dry values, take note of that
		if (document == dryWeightRow.inputField.getDocument()) editMode = 0;
		if (document == dryVolumeRow.inputField.getDocument()) editMode = 1;
	}
}
