/*
 * Computes a specific gravity from an alcohol content and a sugar content, with the alcohol and
 * sugar rows as inputs and a read-only SG row as output. reset() reads the alcohol twice, so a
 * density correction derived from the first reading applies to the second reading and to the
 * sugar. It then checks the pair against ranges and a saturation limit, and either shows 1.0 in
 * red with a message or solves for the gravity iteratively. The scales of alcoholUnits and
 * weightUnits are shared state: reset() leaves them set to the computed gravity.
 */
package sysavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class HackbarthCalculator extends CalculatorFrame {
	ItemSelector alcoholRow = new ItemSelector(this, alcoholUnits,0);
	ItemSelector sugarRow = new ItemSelector(this, weightUnits,0);
	ItemSelector sgRow = new ItemSelector(this, gravityUnits,0);
	JLabel messageLabel = new JLabel(" ");
	double alcohol = 0;
	double sugar = 0;
	double calculatedSg = 0;
	/**
	 * Set by reset() when the inputs fail any range or saturation check.
	 */
	boolean invalid = false;

	public HackbarthCalculator() {
		super(" Hackbarth Calculator ");
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel panel;
		panel = new JPanel();
		panel.setLayout(layout);

		// labels for value and units
		JLabel blankLabel = new JLabel(" ");
		JLabel blankLabel2 = new JLabel(" Value ");
		JLabel blankLabel3 = new JLabel(" Units ");
		blankLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		blankLabel3.setHorizontalAlignment(SwingConstants.CENTER);

		// labels for input prompts
		JLabel alcoholLabel = new JLabel(" Alcohol Content ");
		JLabel sugarLabel = new JLabel(" Sugar Content ");
		JLabel sgLabel = new JLabel(" Calculated SG ");

		// set message label red so it could be seen more easily when it is assigned 
		messageLabel.setForeground(Color.RED);

		blankLabel.setPreferredSize(new Dimension(70,20));

		// value fields are 70 x 20
		Dimension dim =new Dimension(70,20);
		alcoholRow.inputField.setPreferredSize(dim);
		sugarRow.inputField.setPreferredSize(dim);
		sgRow.inputField.setPreferredSize(dim);

		// unit comboboxes are 180 x 20
		dim = new Dimension(180,20);
		alcoholRow.combo.setPreferredSize(dim);
		sugarRow.combo.setPreferredSize(dim);
		sgRow.combo.setPreferredSize(dim);

		// the specific gravity cannot be edited
		sgRow.inputField.setEditingEnabled(false);

		// The alcohol row uses its volume unit, and the sugar and SG rows their zero index, in all
		// three unit systems until setUnits changes the SG unit.
		alcoholRow.setIndices(alcoholUnits.volumeIndex,alcoholUnits.volumeIndex,alcoholUnits.volumeIndex);
		sugarRow.setIndices(weightUnits.zeroIndex,weightUnits.zeroIndex,weightUnits.zeroIndex);
		sgRow.setIndices(gravityUnits.zeroIndex,gravityUnits.zeroIndex,gravityUnits.zeroIndex);

		// add everything to the value panel
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.0;
		constraints.insets=new Insets(2,2,2,2);
		constraints.ipady = 0;
		constraints.gridy = 0;
		constraints.gridx = 0;
		panel.add(blankLabel,constraints);
		constraints.gridx = 1;
		panel.add(blankLabel2,constraints);
		constraints.gridx = 2;
		panel.add(blankLabel3,constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		panel.add(alcoholLabel,constraints);
		constraints.gridx = 1;
		panel.add(alcoholRow.inputField,constraints);
		constraints.gridx = 2;
		panel.add(alcoholRow.combo,constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		panel.add(sugarLabel,constraints);
		constraints.gridx = 1;
		panel.add(sugarRow.inputField,constraints);
		constraints.gridx = 2;
		panel.add(sugarRow.combo,constraints);
		constraints.gridy = 3;
		constraints.gridx = 0;
		panel.add(sgLabel,constraints);
		constraints.gridx = 1;
		panel.add(sgRow.inputField,constraints);
		constraints.gridx = 2;
		panel.add(sgRow.combo,constraints);
		constraints.gridy = 4;
		constraints.gridx = 0;
		constraints.gridwidth = 3;
		// The message label spans all three columns below the SG row.
		panel.add(messageLabel,constraints);

		// In the NORTH region the panel keeps its preferred height instead of stretching with the
		// window.
		add(panel,BorderLayout.NORTH);
	}

	/**
	 * The SG row's unit choice is replaced before restoreSelection runs on it, so the new gravity
	 * unit shows; the alcohol and sugar rows keep theirs.
	 */
	public void setUnits(int index, int unitIndex) {
		sgRow.setIndices(unitIndex,unitIndex,unitIndex);
		alcoholRow.restoreSelection(index);
		sugarRow.restoreSelection(index);
		sgRow.restoreSelection(index);
	}

	// clear the inputs
	public void resetDefaults() {
		alcoholRow.setValue(0.0);
		sugarRow.setValue(0.0);
		alcoholUnits.scale = 0.78;
	}

	// recompute the specific gravity from the alcohol and sugar contents
	@Override
	public void reset() {
		// read the alcohol once without correction, then again with the correction derived from it
		alcoholUnits.scale = 0.0;
		readInput(alcoholRow);
		alcoholUnits.scale = alcoholDensityRatio(alcoholRow.value)-0.001;
		// The sugar is read after this line, so its conversion uses the same correction as the
		// second alcohol reading.
		weightUnits.scale = alcoholUnits.scale;
		readInput(alcoholRow);
		readInput(sugarRow);
		alcohol = alcoholRow.value;
		sugar = sugarRow.value;
		// The 0.001 taken off above is added back, so abwFromAbv gets the uncorrected ratio.
		double sugar2 = abwFromAbv(alcohol,(alcoholUnits.scale+0.001));
		invalid = false;
		// Restores the theme's text color, which undoes any red left by an earlier invalid result.
		sgRow.inputField.setForeground(UIManager.getColor("FormattedTextField.foreground"));
		messageLabel.setText(" ");
		// The checks run in order, and only the first one that fails sets the message.
		if (alcohol < 0 || alcohol > 100.0) {
			invalid = true;
			messageLabel.setText(" The alcohol content is out of range.");
		} else if (sugar < 0 || sugar > 100.0) {
			invalid = true;
			messageLabel.setText(" The sugar content is out of range.");
		} else if ((sugar > 0 && sugar2 > 0 && sugar > (66.72-0.962*sugar2)) || (sugar2+sugar) > 100.0) {
			invalid = true;
			messageLabel.setText(" The alcohol/solids contents exceed the saturation limit.");
		}

		// if there is no possible solution for this combination then set the calculated gravity to 1.0
		if (invalid) {
			calculatedSg = 1.0;
			sgRow.inputField.setForeground(Color.RED);
		} else {
			calculatedSg = solveIterative(alcoholRow,sugarRow);
			// The computed gravity becomes the scale of both unit sets and stays in place for
			// later conversions until one of them is set again.
			alcoholUnits.scale = calculatedSg;
			weightUnits.scale = calculatedSg;
		}
		// The SG row is written in both cases, so it never keeps a value from earlier inputs.
		sgRow.setValue(calculatedSg);
	}
}
