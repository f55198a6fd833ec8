/*
 * Computes how much acid or deacidifier to add to a volume of wine to move its acidity from an
 * initial level to a target level. The constructor lays out rows for target acidity, initial
 * acidity and wine volume on a grid, then an agent selector and a read-only result row. reset()
 * reads the inputs and takes the acid branch when the target is at least the initial acidity, and
 * the deacidifier branch otherwise. It then swaps the matching combo box into the shared grid cell
 * and writes the result. The per-agent arrays are indexed by the combo boxes' selected indices.
 */
package sysavex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class AcidCalculator extends CalculatorFrame {
	JPanel inputPanel;
	JLabel acidTypeLabel = new JLabel(" Acid Type ");
	JLabel acidRequiredLabel = new JLabel(" Acid Required ");
	ItemSelector wineVolumeRow = new ItemSelector(this, volumeUnits,0);
	ItemSelector initialAcidityRow = new ItemSelector(this, acidUnits,0);
	ItemSelector targetAcidityRow = new ItemSelector(this, acidUnits,0);
	ItemSelector acidRequiredRow = new ItemSelector(this, massUnits,0);
	JComboBox acidBox;
	JComboBox deacidBox;
	/**
	 * The combo box now shown in the agent cell at row 4; reset() removes it and adds either
	 * acidBox or deacidBox in its place.
	 */
	Component selectedBox;
	GridBagLayout layout = new GridBagLayout();
	/**
	 * Kept as a field so reset() can re-add the agent box with the fill, weight and insets set in
	 * the constructor.
	 */
	GridBagConstraints constraints = new GridBagConstraints();
	double wineVolume = 0;
	double initialAcidity = 0;
	double targetAcidity = 0;
	double required = 0;
	// molar masses (g/mol) of tartaric acid, malic acid, citric acid and acid blend
	double[] acidMolarMasses = {150.09, 134.09, 192.12, 152.0};
	/**
	 * Both acid arrays follow the order of acidNames, so index 3 is the acid blend; entry 0,
	 * tartaric acid, is the reference that both formulas in reset() scale from.
	 */
	double[] acidEquivalents = {2.0, 2.0, 3.0, 2.2}; // equivalents of H+ released per mole
	// molar masses and equivalents per mole of the deacidifiers, in the order of the deacidifier list
	double[] deacidMolarMasses = {100.09, 138.21, 100.12, 136.14, 56.106};
	/**
	 * These follow the order of deacidNames; adding an agent means adding one entry at the same
	 * position to the name, mass and equivalent arrays.
	 */
	double[] deacidEquivalents = {1.0, 2.0, 1.0, 1.0, 1.0};

	/**
	 * Indexes the acid arrays or the deacidifier arrays, depending on which branch reset() last
	 * took.
	 */
	int selectedIndex = 0;

	public AcidCalculator() {
		super(" Acidification & Deacidification Calculator ");
		inputPanel = new JPanel();
		inputPanel.setLayout(layout);

		// labels for value and units
		JLabel blankLabel = new JLabel(" ");
		JLabel blankLabel2 = new JLabel(" Value ");
		JLabel blankLabel3 = new JLabel(" Units ");
		blankLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		blankLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		// labels for input prompts
		JLabel wineVolumeLabel = new JLabel(" Wine Volume ");
		JLabel initialAciditylabel = new JLabel(" Initial Acidity ");
		JLabel targetAcidityLabel = new JLabel(" Target Acidity ");

		// acid/deacidifier comboboxes
		String[] acidNames = {"Tartaric Acid","Malic Acid","Citric Acid","Acid Blend"};
		acidBox = new JComboBox(acidNames);
		String[] deacidNames = {"Calcium Carbonate (CaCO3)","Potassium Carbonate (K2CO3)","Potassium Bicarbonate (KHCO3)","Calcium Sulfate (CaSO4)","Potassium Hydroxide (KOH)"};
		deacidBox = new JComboBox(deacidNames);

		blankLabel.setPreferredSize(new Dimension(120,20));

		// value fields are 75 x 20
		Dimension dim =new Dimension(75,20);
		wineVolumeRow.inputField.setPreferredSize(dim);
		initialAcidityRow.inputField.setPreferredSize(dim);
		targetAcidityRow.inputField.setPreferredSize(dim);
		acidRequiredRow.inputField.setPreferredSize(dim);
		// don't let the user edit the acid/deacid required field
		acidRequiredRow.inputField.setEditingEnabled(false);

		// unit comboboxes are 150 x 20
		dim = new Dimension(150,20);
		wineVolumeRow.combo.setPreferredSize(dim);
		initialAcidityRow.combo.setPreferredSize(dim);
		targetAcidityRow.combo.setPreferredSize(dim);
		acidRequiredRow.combo.setPreferredSize(dim);

		// setIndices takes one unit for each of three unit systems, here US gallons, UK gallons
		// and liters; the acidity rows use grams in all three.
		wineVolumeRow.setIndices(volumeUnits.usGallonsIndex,volumeUnits.ukGallonsIndex,volumeUnits.litersIndex);
		initialAcidityRow.setIndices(acidUnits.gramIndex,acidUnits.gramIndex,acidUnits.gramIndex);
		targetAcidityRow.setIndices(acidUnits.gramIndex,acidUnits.gramIndex,acidUnits.gramIndex);
		acidRequiredRow.setIndices(massUnits.ouncesIndex,massUnits.ouncesIndex,massUnits.gramsIndex);

		acidBox.addActionListener(new RecalculateListener(this));
		deacidBox.addActionListener(new RecalculateListener(this));
		dim = new Dimension(210,20);
		acidBox.setPreferredSize(dim);
		acidBox.setFocusable(false);
		deacidBox.setPreferredSize(dim);
		deacidBox.setFocusable(false);

		// add components to the panel
		selectedBox = acidBox;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.5;
		constraints.insets=new Insets(2,2,2,2);
		constraints.ipady = 0;
		constraints.gridy = 0;
		constraints.gridx = 0;
		inputPanel.add(blankLabel,constraints);
		constraints.gridx = 1;
		inputPanel.add(blankLabel2,constraints);
		constraints.gridx = 2;
		inputPanel.add(blankLabel3,constraints);

		constraints.gridy = 1;
		constraints.gridx = 0;
		inputPanel.add(targetAcidityLabel,constraints);
		constraints.gridx = 1;
		inputPanel.add(targetAcidityRow.inputField,constraints);
		constraints.gridx = 2;
		inputPanel.add(targetAcidityRow.combo,constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		inputPanel.add(initialAciditylabel,constraints);
		constraints.gridx = 1;
		inputPanel.add(initialAcidityRow.inputField,constraints);
		constraints.gridx = 2;
		inputPanel.add(initialAcidityRow.combo,constraints);

		constraints.gridy = 3;
		constraints.gridx = 0;
		inputPanel.add(wineVolumeLabel,constraints);
		constraints.gridx = 1;
		inputPanel.add(wineVolumeRow.inputField,constraints);
		constraints.gridx = 2;
		inputPanel.add(wineVolumeRow.combo,constraints);

		constraints.gridy = 4;
		constraints.gridx = 0;
		inputPanel.add(acidTypeLabel,constraints);
		constraints.gridx = 1;
		// The agent box spans the value and unit columns, and gridwidth goes back to 1 for the
		// result row.
		constraints.gridwidth = 2;
		inputPanel.add(selectedBox,constraints);
		constraints.gridy = 5;
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		inputPanel.add(acidRequiredLabel,constraints);
		constraints.gridx = 1;
		inputPanel.add(acidRequiredRow.inputField,constraints);
		constraints.gridx = 2;
		inputPanel.add(acidRequiredRow.combo,constraints);

		// add the input panel
		add(inputPanel);

		// select the acid blend and the first deacidifier by default
		acidBox.setSelectedIndex(3);
		deacidBox.setSelectedIndex(0);
	}

	/**
	 * index is passed to restoreSelection on every row; index2 replaces the acidity rows' unit
	 * choices before their selection is restored, so the new unit takes effect.
	 */
	public void setUnits(int index, int index2) {
		wineVolumeRow.restoreSelection(index);
		// index2 selects the acidity unit for all unit systems
		initialAcidityRow.setIndices(index2,index2,index2);
		initialAcidityRow.restoreSelection(index);
		targetAcidityRow.setIndices(index2,index2,index2);
		targetAcidityRow.restoreSelection(index);
		acidRequiredRow.restoreSelection(index);
	}

	/**
	 * Zeroes the three input rows only; the result row keeps its value until the next reset().
	 */
	public void resetDefaults() {
		initialAcidityRow.setValue(0.0);
		targetAcidityRow.setValue(0.0);
		wineVolumeRow.setValue(0.0);
	}

	@Override
	public void reset() {
		// Negative inputs are clamped to 0, so a negative volume or acidity counts as zero.
		initialAcidity = Math.max(initialAcidityRow.value,0);
		targetAcidity = Math.max(targetAcidityRow.value,0);
		wineVolume = Math.max(wineVolumeRow.value,0);
		// The current agent box leaves the grid here and the chosen one is added back at row 4
		// below, so the cell never holds both.
		inputPanel.remove(selectedBox);
		// Equal acidities take the acid branch and give 0. Acid example: volume 10, initial 6,
		// target 7, citric acid gives 0.001*10*1*(2/150.09)/(3/192.12) ≈ 0.01*0.8534 = 0.008534.
		if (targetAcidity >= initialAcidity) {
			acidTypeLabel.setText(" Acid Type ");
			acidRequiredLabel.setText(" Acid Required ");
			selectedBox = acidBox;
			selectedIndex = acidBox.getSelectedIndex();
			// amount of acid, scaled from tartaric acid equivalents
			required = 0.001*wineVolume*(targetAcidity-initialAcidity)*(acidEquivalents[0]/acidMolarMasses[0])/(acidEquivalents[selectedIndex]/acidMolarMasses[selectedIndex]);
		} else { 
			acidTypeLabel.setText(" Deacidifier Type");
			acidRequiredLabel.setText(" Deacidifier Required ");
			selectedBox = deacidBox;
			selectedIndex = deacidBox.getSelectedIndex();
			// The drop in acidity is multiplied by the agent's molar mass per equivalent and
			// divided by the molar mass of tartaric acid. Example: volume 10, initial 8, target 7,
			// calcium carbonate gives 0.001*10*1*100.09/1.0/150.09 ≈ 0.006669.
			required = 0.001*wineVolume*(initialAcidity-targetAcidity)*deacidMolarMasses[selectedIndex]/deacidEquivalents[selectedIndex]/acidMolarMasses[0];
		}

		acidRequiredRow.setValue(required);

		constraints.gridy = 4;
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		// gridwidth is set again because the constructor left it at 1 after laying out the result
		// row.
		inputPanel.add(selectedBox,constraints);
		// update selectedBox
		SwingUtilities.updateComponentTreeUI(selectedBox);
	}
}
