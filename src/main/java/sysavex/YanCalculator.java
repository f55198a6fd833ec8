/*
 * Computes how much of up to three nutrients to add to a must, split over up to four stages, from
 * the must's volume, SG, yeast choice and initial YAN level, and shows the results in a Swing
 * form. The constructor builds four stacked panels inside a vertical scroll pane. rebuildLayout
 * rearranges them for the chosen nutrient and stage counts, and reset recomputes every figure from
 * the current inputs and writes it back to read-only fields. update records which input was typed
 * into, which decides whether reset takes the yeast multiplier and total requirement from tables
 * and SG or from those typed values. refreshView sends combo changes to these methods or copies a
 * shared unit choice to every output cell, and stage data lives in parallel 15-element arrays and
 * lists indexed 5 * nutrient + slot, with slot 4 holding each nutrient's total.
 */
package sysavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
*		 class <b>YanCalculator</b>
*        <br><br>
*Class for Yeast Assimilable Nitrogen Calculator<br>
*/

public class YanCalculator extends CalculatorFrame
{
	
    /**
     * Scroll pane that holds mainPanel and fills the frame through a BorderLayout.
     */
    JScrollPane scrollPane;
    /**
     * mainPanel stacks the other four panels: the count selectors, the yeast and nutrient choices,
     * the requirement inputs and results, and the per-stage table that only rebuildLayout fills.
     */
    JPanel mainPanel, inputPanel, nutrientPanel, requirementsPanel, stagePanel;
    /**
     * The same GridBagLayout object is set on every panel, and each panel adds its own components
     * with the shared constraints below.
     */
    GridBagLayout layout = new GridBagLayout();
    /**
     * A single constraints object is reused for every add call in the constructor, rebuildLayout
     * and addEfficiencyRow. Each add takes whatever gridx, gridy, gridwidth and insets it holds at
     * that moment, so a span or inset change must be set back afterwards or it carries into later
     * adds.
     */
    GridBagConstraints constraints = new GridBagConstraints();
    /**
     * Scratch size, replaced by a new Dimension before each group of components is sized.
     */
    Dimension cellSize = new Dimension(60, 20);
    /**
     * nutrientCount counts blocks (1 to 3) and stageCount counts slots per block (1 to 4).
     * rebuildLayout sets both.
     */
    int nutrientCount = 1, stageCount = 1;
	//Default input values
    double mustVolume = 0.0, mustSg = 0.0, yeastMultiplier = 0.9, totalMassRequired = 0.0, initialYan = 0.0,
		yanDeficiency = 0.0, unusedValue = 0.0;
    /**
     * Red message line at the bottom of the requirements panel; reset clears it on every pass and
     * sets it only when the SG check fails.
     */
    JLabel statusLabel = new JLabel(" ");
    /**
     * The count selectors are read by rebuildLayout as index + 1; contributionModeBox is read into
     * contributionMode by updateContributionLabel.
     */
    JComboBox nutrientCountBox, stageCountBox, contributionModeBox;
    /**
     * The header, mass and rate labels start empty and receive the short nutrient names in
     * rebuildLayout; the Total labels caption the total rows of the stage table.
     */
    JLabel nutrientLabel = new JLabel("Nutrient "),
		nutrient2Label = new JLabel("Nutrient 2 "),
		nutrient3Label = new JLabel("Nutrient 3 "), massStageHeaderLabel = new JLabel("     Stage"),
		headerLabel1 = new JLabel(), headerLabel2 = new JLabel(), headerLabel3 = new JLabel(),
		massStageLabel = new JLabel("     Stage"), massLabel1 = new JLabel(), massLabel2 = new JLabel(),
		massLabel3 = new JLabel(), rateStageLabel = new JLabel("     Stage"), rateLabel1 = new JLabel(),
		rateLabel2 = new JLabel(), rateLabel3 = new JLabel(),
		nutrientRequiredLabel = new JLabel("Nutrient Required "), additionRateLabel = new JLabel("Addition Rate "),
		totalLabel = new JLabel("     Total"), totalPercentLabel = new JLabel("     Total Mass %"),
		totalMassLabel = new JLabel("     Total Mass"), totalRateLabel = new JLabel("     Total Rate"),
		efficiencyLabel = new JLabel("Fermaid O Efficiency Factor");
    /**
     * Every massRow, massAddRow and rateAddRow below belongs to one of three 15-cell grids indexed
     * 5 * nutrient + slot, where slots 0 to 3 are stages and slot 4 is that nutrient's total.
     * massRow cells hold the typed stage proportions, massAddRow cells the computed amount per
     * cell and rateAddRow cells that amount divided by must volume.
     */
    ItemSelector yeastRow = new ItemSelector(this, strainUnits, 0),
		nutrient1Row = new ItemSelector(this, nutrientUnits, 0),
		nutrient2Row = new ItemSelector(this, nutrientUnits, 0),
		nutrient3Row = new ItemSelector(this, nutrientUnits, 0),
		massRow1 = new ItemSelector(this, blankUnits, 0),
		massRow2 = new ItemSelector(this, blankUnits, 0),
		massRow3 = new ItemSelector(this, blankUnits, 0),
		massRow4 = new ItemSelector(this, blankUnits, 0),
		massRow5 = new ItemSelector(this, blankUnits, 0),
		massRow6 = new ItemSelector(this, blankUnits, 0),
		massRow7 = new ItemSelector(this, blankUnits, 0),
		massRow8 = new ItemSelector(this, blankUnits, 0),
		massRow9 = new ItemSelector(this, blankUnits, 0),
		massRow10 = new ItemSelector(this, blankUnits, 0),
		massRow11 = new ItemSelector(this, blankUnits, 0),
		massRow12 = new ItemSelector(this, blankUnits, 0),
		massRow13 = new ItemSelector(this, blankUnits, 0),
		massRow14 = new ItemSelector(this, blankUnits, 0),
		massRow15 = new ItemSelector(this, blankUnits, 0),
		massAddRow1 = new ItemSelector(this, massUnits, 2),
		massAddRow2 = new ItemSelector(this, massUnits, 2),
		massAddRow3 = new ItemSelector(this, massUnits, 2),
		massAddRow4 = new ItemSelector(this, massUnits, 2),
		massAddRow5 = new ItemSelector(this, massUnits, 2),
		massAddRow6 = new ItemSelector(this, massUnits, 2),
		massAddRow7 = new ItemSelector(this, massUnits, 2),
		massAddRow8 = new ItemSelector(this, massUnits, 2),
		massAddRow9 = new ItemSelector(this, massUnits, 2),
		massAddRow10 = new ItemSelector(this, massUnits, 2),
		massAddRow11 = new ItemSelector(this, massUnits, 2),
		massAddRow12 = new ItemSelector(this, massUnits, 2),
		massAddRow13 = new ItemSelector(this, massUnits, 2),
		massAddRow14 = new ItemSelector(this, massUnits, 2),
		massAddRow15 = new ItemSelector(this, massUnits, 2),
		rateAddRow1 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow2 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow3 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow4 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow5 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow6 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow7 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow8 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow9 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow10 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow11 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow12 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow13 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow14 = new ItemSelector(this, concentrationUnits, 2),
		rateAddRow15 = new ItemSelector(this, concentrationUnits, 2);
    /**
     * Per-cell proportions and, in stageMassAdded, each proportion times its nutrient's factor,
     * both in 5 * nutrient + slot order; reset puts each block's sum in slot 4.
     */
    double[] stageMassAdded = new double[15];
    double[] stageMassPercent = new double[15];
    /**
     * totalPercent and totalMass sum the block totals over the shown nutrients; stagePercent holds
     * each block's share of totalPercent as a percentage.
     */
    double totalMass = 0.0, totalPercent = 0.0, stagePercent[] = new double[3];
    /**
     * Computed amount per cell and the same amount divided by must volume, written to
     * nutrientMassCells and nutrientRateCells.
     */
    double stageYanAdded[] = new double[15], stageYanRate[] = new double[15];
    /**
     * Table factor of each selected nutrient, multiplied by efficiency when that nutrient's option
     * is the one at efficiencyOptionIndex.
     */
    double[] nutrientFactors = new double[3];
	/**
	 * Same starting value that resetInputs writes into yeastEfficiencyRow; reset overwrites it
	 * from that field.
	 */
	double efficiency = 3.0;
	/**
	 * Grid row in nutrientPanel where addEfficiencyRow last placed the efficiency field; it keeps
	 * its old value when none of that method's checks match.
	 */
	int extraRowIndex = 0; 
    /**
     * The nutrient option whose factor reset scales by efficiency and whose selection makes
     * rebuildLayout show the efficiency field.
     */
    int efficiencyOptionIndex = nutrientUnits.defaultSelection;
	/**
	 * stageTotalRow cells show each nutrient's share of all entered proportions; mustVolumeRow and
	 * mustSgRow are the main inputs of the calculation.
	 */
	ItemSelector stageTotalRow1 = new ItemSelector(this, blankUnits, 1),
		stageTotalRow2 = new ItemSelector(this, blankUnits, 1),
		stageTotalRow3 = new ItemSelector(this, blankUnits, 1),
		mustVolumeRow = new ItemSelector(this, volumeUnits, 0),
		mustSgRow = new ItemSelector(this, gravityUnits, 0);
	/**
	 * yeastMultiplierRow shows the multiplier or takes a typed one, yeastEfficiencyRow holds the
	 * efficiency, totalYanRow shows or takes the total requirement, initialYanRow takes the must's
	 * starting level, and yanDeficiencyRow shows requirement minus that level.
	 */
	ItemSelector yeastMultiplierRow = new ItemSelector(this, blankUnits, 0),
		yeastEfficiencyRow = new ItemSelector(this, blankUnits, 0),
		totalYanRow = new ItemSelector(this, concentrationUnits, 1),
		initialYanRow = new ItemSelector(this, concentrationUnits, 0),
		yanDeficiencyRow = new ItemSelector(this, concentrationUnits, 1);
    /**
     * yeastSourceMode 0 takes the multiplier from the yeast choice and 1 from the typed field;
     * mustSgMode 0 derives the total requirement from SG and 1 takes it as typed; contributionMode
     * picks the split formula in reset. update and refreshView switch the first two.
     */
    int yeastSourceMode = 0, mustSgMode = 0, contributionMode = 0;
    /**
     * Option names cut at the first U+2002 character, used for the column headings and the
     * required-amount caption.
     */
    String nutrient1Name, nutrient2Name, nutrient3Name;
    /**
     * These lists let loops reach a cell by 5 * nutrient + slot; the order of the add calls in the
     * constructor fixes that index.
     */
    ArrayList massCells = new ArrayList();
    /**
     * Three percentage cells, one per nutrient, at list positions 0 to 2.
     */
    ArrayList stageTotalCells = new ArrayList();
    ArrayList nutrientMassCells = new ArrayList();
    ArrayList nutrientRateCells = new ArrayList();
    /**
     * Set by reset when the SG check fails; for that pass it forces the requirement, deficiency
     * and every stage amount to zero and colours them red.
     */
    boolean sgOutOfRange = false;    

    /**
     * Builds and sizes every component, places the fixed rows of the first three panels, wraps
     * everything in the scroll pane and sets the starting selections; stagePanel is left empty for
     * rebuildLayout to fill.
     */
    public YanCalculator()	{
        super(" YAN Calculator ");
        mainPanel		= 	new JPanel();
		inputPanel      =   new JPanel();
        inputPanel.setLayout(layout);
        nutrientPanel   =   new JPanel();
        nutrientPanel.setLayout(layout);
		requirementsPanel   =   new JPanel();
        requirementsPanel.setLayout(layout);
        stagePanel      =   new JPanel();
        stagePanel.setLayout(layout);
		stagePanel.setPreferredSize(new Dimension(400, 400)); // prevents shrinking of stagePanel
        // rebuildLayout maps the count choices to counts by index + 1, and updateContributionLabel
        // maps the contribution choices to contributionMode by index.
        String[] nutrientCountChoices = {"1", "2", "3"},
			stageCountChoices = {"1", "2", "3", "4"},
			contributionChoices = {"Relative Mass Contribution", "Relative YAN Contribution"};
        nutrientCountBox	   =	new JComboBox (nutrientCountChoices);
        // Both count boxes get a CalcThenRecalcListener, while the contribution box below gets an
        // UpdateThenRecalcListener, each built on this frame.
        nutrientCountBox.addActionListener(new CalcThenRecalcListener(this));
        stageCountBox	   	=	new JComboBox (stageCountChoices);
        stageCountBox.addActionListener(new CalcThenRecalcListener(this));
        contributionModeBox =  new JComboBox (contributionChoices);
        contributionModeBox.addActionListener(new UpdateThenRecalcListener(this));
        // Stage entry, output and total cells share this 80 by 20 size.
        cellSize = new Dimension(80, 20);
        // Adding in order makes massRow1 index 0 and massRow15 index 14, so massRow5, massRow10
        // and massRow15 land on the slot-4 totals.
        massCells.add(massRow1);
        massCells.add(massRow2);
        massCells.add(massRow3);
        massCells.add(massRow4);
        massCells.add(massRow5);
        massCells.add(massRow6);
        massCells.add(massRow7);
        massCells.add(massRow8);
        massCells.add(massRow9);
        massCells.add(massRow10);
        massCells.add(massRow11);
        massCells.add(massRow12);
        massCells.add(massRow13);
        massCells.add(massRow14);
        massCells.add(massRow15);
        for(int i = 0; i < 3; i++)	{
            for(int j = 0; j < 5; j++)	{
                ((ItemSelector) massCells.get(5 * i + j)).inputField.setPreferredSize(cellSize);
            }
        }
        // Slot 4 of each block (indices 4, 9 and 14) is a computed total, so typing is turned off
        // there; reset writes it on every pass.
        for(int i = 0; i < 3; i++)	{
            int n = 5 * i + 4;
            ((ItemSelector) massCells.get(n)).inputField.setEditingEnabled(false);
            ((ItemSelector) massCells.get(n)).inputField.setPreferredSize(cellSize);
        }
        stageTotalCells.add(stageTotalRow1);
        stageTotalCells.add(stageTotalRow2);
        stageTotalCells.add(stageTotalRow3);
        // The percentage cells are outputs only, written by reset from stagePercent.
        for(int i = 0; i<3; i++ )	{
            ((ItemSelector) stageTotalCells.get(i)).inputField.setEditingEnabled(false);
            ((ItemSelector) stageTotalCells.get(i)).inputField.setPreferredSize(cellSize);
        }
        nutrientMassCells.add(massAddRow1);
        nutrientMassCells.add(massAddRow2);
        nutrientMassCells.add(massAddRow3);
        nutrientMassCells.add(massAddRow4);
        nutrientMassCells.add(massAddRow5);
        nutrientMassCells.add(massAddRow6);
        nutrientMassCells.add(massAddRow7);
        nutrientMassCells.add(massAddRow8);
        nutrientMassCells.add(massAddRow9);
        nutrientMassCells.add(massAddRow10);
        nutrientMassCells.add(massAddRow11);
        nutrientMassCells.add(massAddRow12);
        nutrientMassCells.add(massAddRow13);
        nutrientMassCells.add(massAddRow14);
        nutrientMassCells.add(massAddRow15);
        // All mass outputs are read-only and share one set of unit indices. Only cell 0's combo is
        // ever placed on screen, and refreshView copies its choice to the other fourteen.
        for(int i = 0; i < 3; i++)	{
            for(int j = 0; j < 5; j++)	{
                int n = 5 * i + j;
                ((ItemSelector) nutrientMassCells.get(n)).setIndices(
					massUnits.ouncesIndex, massUnits.ouncesIndex, massUnits.gramsIndex);
                ((ItemSelector) nutrientMassCells.get(n)).inputField.setEditingEnabled(false);
                ((ItemSelector) nutrientMassCells.get(n)).inputField.setPreferredSize(cellSize);
            }
        }
        nutrientRateCells.add(rateAddRow1);
        nutrientRateCells.add(rateAddRow2);
        nutrientRateCells.add(rateAddRow3);
        nutrientRateCells.add(rateAddRow4);
        nutrientRateCells.add(rateAddRow5);
        nutrientRateCells.add(rateAddRow6);
        nutrientRateCells.add(rateAddRow7);
        nutrientRateCells.add(rateAddRow8);
        nutrientRateCells.add(rateAddRow9);
        nutrientRateCells.add(rateAddRow10);
        nutrientRateCells.add(rateAddRow11);
        nutrientRateCells.add(rateAddRow12);
        nutrientRateCells.add(rateAddRow13);
        nutrientRateCells.add(rateAddRow14);
        nutrientRateCells.add(rateAddRow15);
        // Rate outputs are set up the same way, with one concentration index passed for all three
        // arguments.
        for(int i = 0; i < 3; i++)	{
            for(int j = 0; j < 5; j++)	{
				int k = 5 * i + j;
                ((ItemSelector) nutrientRateCells.get(k)).setIndices(
					concentrationUnits.gramPerHectoliterIndex, concentrationUnits.gramPerHectoliterIndex, concentrationUnits.gramPerHectoliterIndex);
                ((ItemSelector) nutrientRateCells.get(k)).inputField.setEditingEnabled(false);
                ((ItemSelector) nutrientRateCells.get(k)).inputField.setPreferredSize(cellSize);
            }
        }
	    // The deficiency is always computed, while totalYanRow stays editable so that typing a
	    // total can switch mustSgMode through update.
	    yanDeficiencyRow.inputField.setEditingEnabled(false);
	// These labels are local because they never move after this point; multiplierLabel carries the
	// volume caption and yanLabel the multiplier caption.
	JLabel  nutrientCountLabel = new JLabel("Number of Nutrients ");
		JLabel	stageCountLabel	=	new JLabel("     Number of Stages ");
		JLabel	yeastLabel		=	new JLabel("Yeast ");
		JLabel	notesLabel =		new JLabel(" ");
		JLabel	valueLabel = new JLabel (" Value ");
		JLabel	unitsLabel = new JLabel (" Units ");
		valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		unitsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel	multiplierLabel = new JLabel("Must Volume ");
		JLabel	mustSgLabel = new JLabel("Must SG ");
		JLabel	yanLabel = new JLabel("Yeast Multiplier ");
		JLabel	units1Label = new JLabel(" mgN/g sugar ");
		JLabel	requirementsLabel = new JLabel("Total YAN Required ");
		JLabel	initialYanLabel = new JLabel("Initial Must YAN Level ");
		JLabel	yanDeficiencyLabel = new JLabel("YAN Deficiency ");
		statusLabel.setForeground(Color.RED);

        // Group widths: 130 for the left captions, 40 for the count boxes and efficiency field,
        // 150 for the contribution box, 210 for the yeast and nutrient choices, 80 for value
        // fields and 180 for unit combos.
        cellSize = new Dimension(130, 20);
		notesLabel.setPreferredSize(cellSize);
        nutrientRequiredLabel.setPreferredSize(cellSize);
        cellSize = new Dimension(40, 20);
        nutrientCountBox.setPreferredSize(cellSize);
        stageCountBox.setPreferredSize(cellSize);
        yeastEfficiencyRow.inputField.setPreferredSize(cellSize);
        cellSize = new Dimension(150, 20);
		contributionModeBox.setPreferredSize(cellSize);
        cellSize = new Dimension(210, 20);
		yeastRow.combo.setPreferredSize(cellSize); 
		nutrient1Row.combo.setPreferredSize(cellSize);
		nutrient2Row.combo.setPreferredSize(cellSize);
		nutrient3Row.combo.setPreferredSize(cellSize);
        cellSize = new Dimension(80, 20);
        nutrientLabel.setPreferredSize(cellSize);
		mustVolumeRow.inputField.setPreferredSize(cellSize);
		mustSgRow.inputField.setPreferredSize(cellSize);
		initialYanRow.inputField.setPreferredSize(cellSize);
		totalYanRow.inputField.setPreferredSize(cellSize);
		yanDeficiencyRow.inputField.setPreferredSize(cellSize);
        cellSize = new Dimension(180, 20);
		mustVolumeRow.combo.setPreferredSize(cellSize);
		mustSgRow.combo.setPreferredSize(cellSize);
		initialYanRow.combo.setPreferredSize(cellSize);
		totalYanRow.combo.setPreferredSize(cellSize);
		yanDeficiencyRow.combo.setPreferredSize(cellSize);
		((ItemSelector) nutrientMassCells.get(0)).combo.setPreferredSize(cellSize);
		((ItemSelector) nutrientRateCells.get(0)).combo.setPreferredSize(cellSize);
        cellSize = new Dimension(70, 20);
        totalLabel.setPreferredSize(cellSize);
        totalPercentLabel.setPreferredSize(cellSize);
        totalMassLabel.setPreferredSize(cellSize);
        // Stage headings get 30 pixels of height and bottom alignment so their text sits against
        // the cells below; the nutrient-name headings are also centred over their columns.
        cellSize = new Dimension(90, 30);
        massStageHeaderLabel.setPreferredSize(cellSize);
        massStageLabel.setPreferredSize(cellSize);
        rateStageLabel.setPreferredSize(cellSize);
        cellSize = new Dimension(80, 30);
        headerLabel1.setPreferredSize(cellSize);
        headerLabel2.setPreferredSize(cellSize);
        headerLabel3.setPreferredSize(cellSize);
        massLabel1.setPreferredSize(cellSize);
        massLabel2.setPreferredSize(cellSize);
        massLabel3.setPreferredSize(cellSize);
        rateLabel1.setPreferredSize(cellSize);
        rateLabel2.setPreferredSize(cellSize);
        rateLabel3.setPreferredSize(cellSize);
        massStageHeaderLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        massStageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        rateStageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        headerLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
        headerLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
        headerLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
        headerLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        massLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
        massLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        massLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
        massLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        massLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
        massLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        rateLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
        rateLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        rateLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
        rateLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        rateLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
        rateLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		// Each value row gets three unit indices; mustSgRow and the three concentration rows use
		// the same index for all three.
		mustVolumeRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
		mustSgRow.setIndices(gravityUnits.zeroIndex, gravityUnits.zeroIndex, gravityUnits.zeroIndex);
		initialYanRow.setIndices(concentrationUnits.milligramIndex, concentrationUnits.milligramIndex, concentrationUnits.milligramIndex);
		totalYanRow.setIndices(concentrationUnits.milligramIndex, concentrationUnits.milligramIndex, concentrationUnits.milligramIndex);
		yanDeficiencyRow.setIndices(concentrationUnits.milligramIndex, concentrationUnits.milligramIndex, concentrationUnits.milligramIndex);
		
	    // Assign layout to the panels
		constraints.fill = GridBagConstraints.BOTH;
		// Base constraints for every panel: fill in both directions, no extra weight and 2-pixel
		// insets.
		constraints.weightx = 0.0;
	    constraints.weighty = 0.0;
		constraints.insets = new Insets(2,2,2,2);
		constraints.ipady = 0;

		// Top panel: nutrient count and stage count selectors side by side in row 0.
		constraints.gridy = 0;
		constraints.gridx = 0;
		inputPanel.add(nutrientCountLabel,constraints);
		constraints.gridx = 1;
		inputPanel.add(nutrientCountBox,constraints);
        constraints.gridx = 2;
		inputPanel.add(stageCountLabel,constraints);
		constraints.gridx = 3;
		inputPanel.add(stageCountBox,constraints);
		// nutrientPanel starts with the yeast choice in row 0 and the first nutrient in row 1,
		// each combo spanning two columns; rebuildLayout later fills rows 2 to 6 with the other
		// nutrients and the efficiency field.
		constraints.gridy = 0;
		constraints.gridx = 0;
        nutrientPanel.add(yeastLabel,constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		nutrientPanel.add(yeastRow.combo,constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.gridwidth = 1;		
		nutrientPanel.add(nutrientLabel,constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		nutrientPanel.add(nutrient1Row.combo,constraints);
		// requirementsPanel is a three-column grid of caption, value field and unit combo, with a
		// header in row 0. Rows 7 and 8 hold the first mass and rate cells, which rebuildLayout
		// keeps here only for one nutrient and one stage.
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridwidth = 1;
        requirementsPanel.add(notesLabel,constraints);
        constraints.gridx = 1;
		requirementsPanel.add(valueLabel,constraints);
		constraints.gridx = 2;
		requirementsPanel.add(unitsLabel,constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		requirementsPanel.add(multiplierLabel,constraints);
		constraints.gridx = 1;
		requirementsPanel.add(mustVolumeRow.inputField,constraints);
 		constraints.gridx = 2;
		requirementsPanel.add(mustVolumeRow.combo,constraints);
        constraints.gridy = 2;
		constraints.gridx = 0;
		requirementsPanel.add(mustSgLabel,constraints);
		constraints.gridx = 1;
		requirementsPanel.add(mustSgRow.inputField,constraints);
		constraints.gridx = 2;
		requirementsPanel.add(mustSgRow.combo,constraints);
        constraints.gridy = 3;
		constraints.gridx = 0;
		requirementsPanel.add(yanLabel,constraints); // yanLabel is the Yeast Multiplier
		constraints.gridx = 1;
		requirementsPanel.add(yeastMultiplierRow.inputField,constraints);
        constraints.gridx = 2;
		requirementsPanel.add(units1Label,constraints);
        constraints.gridy = 4;
		constraints.gridx = 0;
		requirementsPanel.add(requirementsLabel,constraints);
		constraints.gridx = 1;
		requirementsPanel.add(totalYanRow.inputField,constraints);
		constraints.gridx = 2;
        requirementsPanel.add(totalYanRow.combo,constraints);   //contains the Units dropdown
        constraints.gridy = 5;
		constraints.gridx = 0;
		requirementsPanel.add(initialYanLabel,constraints); // Initial YAN in Must
		constraints.gridx = 1;
		requirementsPanel.add(initialYanRow.inputField,constraints); // entry box
		constraints.gridx = 2;
        requirementsPanel.add(initialYanRow.combo,constraints); // units dropdown
        constraints.gridy = 6;
		constraints.gridx = 0;
		requirementsPanel.add(yanDeficiencyLabel,constraints);
		constraints.gridx = 1;
		requirementsPanel.add(yanDeficiencyRow.inputField,constraints); // value for Deficiency
		constraints.gridx = 2;
        requirementsPanel.add(yanDeficiencyRow.combo,constraints);
        constraints.gridy = 7;
		constraints.gridx = 0;
		requirementsPanel.add(nutrientRequiredLabel,constraints);
		constraints.gridx = 1;
		requirementsPanel.add(((ItemSelector) nutrientMassCells.get(0)).inputField,constraints);
		constraints.gridx = 2;
        requirementsPanel.add(((ItemSelector) nutrientMassCells.get(0)).combo,constraints);
        constraints.gridy = 8;
		constraints.gridx = 0;
		requirementsPanel.add(additionRateLabel,constraints);
		constraints.gridx = 1;
		requirementsPanel.add(((ItemSelector) nutrientRateCells.get(0)).inputField,constraints);
		constraints.gridx = 2;
        requirementsPanel.add(((ItemSelector) nutrientRateCells.get(0)).combo,constraints);
		// The status message spans all three columns; gridwidth returns to 1 straight after so
		// later adds don't inherit the span.
		constraints.gridy = 9;
		constraints.gridx = 0;
		constraints.gridwidth = 3;
        requirementsPanel.add(statusLabel,constraints);
		constraints.gridwidth = 1;
		// Layout of the MainPanel
		mainPanel.setLayout(layout);
        // mainPanel stacks the four panels in one column with 10-pixel gaps, and the insets go
        // back to 2 afterwards for the adds that rebuildLayout makes.
        constraints.insets = new Insets(10, 10, 10, 10);
	    constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.0;
        constraints.weighty = 0.0;
		constraints.gridy = 0;
        constraints.gridx = 0;
        mainPanel.add(inputPanel, constraints);
        constraints.gridy = 1;
        mainPanel.add(nutrientPanel, constraints);
        constraints.gridy = 2;
        mainPanel.add(requirementsPanel, constraints);		
		constraints.gridy = 3;
        mainPanel.add(stagePanel, constraints);		
        constraints.insets = new Insets(2, 2, 2, 2);
		
        // Only a vertical scroll bar is offered, and it is always shown.
        scrollPane = new JScrollPane();
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().add(mainPanel);
        setLayout(new BorderLayout());
        add(scrollPane);

        // Starting choices: one nutrient, one stage and mass-based contribution.
        nutrientCountBox.setSelectedIndex(0);
		stageCountBox.setSelectedIndex(0);
		contributionModeBox.setSelectedIndex(0);

			// Below prepares content panel for entries.
        yeastRow.combo.setSelectedIndex(1);
		// Default picks by position in each option list. Nutrients 2 and 3 are preset even while
		// hidden, since reset reads all three selections and rebuildLayout trims all three names
		// on every call.
		nutrient1Row.combo.setSelectedIndex(0);
		nutrient2Row.combo.setSelectedIndex(2);
		nutrient3Row.combo.setSelectedIndex(3);
		// Each nutrient option name must contain U+2002, and the text before it becomes the short
		// name; without that character indexOf returns -1 and substring throws.
		nutrient1Name = ((Unit) nutrientUnits.get( nutrient1Row.combo.getSelectedIndex())).unitName;
		nutrient1Name = nutrient1Name.substring(0,nutrient1Name.indexOf("\u2002"));
		nutrientRequiredLabel.setText(nutrient1Name + " Required");
    } //end constructor
	
	//applies the unit selections
    public void setUnits(int originalMassUnits, int originalConcUnits) {
        // Re-applies stored unit choices: mustSgRow's three indices all become the second
        // argument, then every value row and all 30 mass and rate output cells restore the first.
        mustSgRow.setIndices(originalConcUnits, originalConcUnits, originalConcUnits);
        mustVolumeRow.restoreSelection(originalMassUnits);
        mustSgRow.restoreSelection(originalMassUnits);
        initialYanRow.restoreSelection(originalMassUnits);
        totalYanRow.restoreSelection(originalMassUnits);
        yanDeficiencyRow.restoreSelection(originalMassUnits);
		for(int i = 0; i < 3; i++)	{
            for(int j = 0; j < 5; j++)	{
                int k = 5 * i + j;
                ((ItemSelector) nutrientMassCells.get(k)).restoreSelection(originalMassUnits);
                ((ItemSelector) nutrientRateCells.get(k)).restoreSelection(originalMassUnits);
            }
        }
	}
	
	//resets the inputs
    public void resetInputs() 	{
        // Puts default inputs back: every stage proportion 1.0, volume 0, SG 1.0, initial level 0
        // and efficiency 3.0. SG 1.0 passes the lower end of reset's range test, which fails
        // values below 1.0, and with zero volume every stage amount comes out zero. The slot-4
        // totals also get 1.0 until reset overwrites them.
        for(int i = 0; i < 3; i++)	{
            for(int j = 0; j < 5; j++)	{
                ( (ItemSelector) massCells.get(5 * i + j)).setValue(1.0);
            }
        }
        mustVolumeRow.setValue(0.0);
        mustSgRow.setValue(1.0);
		initialYanRow.setValue(0.0);
        yeastEfficiencyRow.setValue(3.0);
    } 
	
	//recalculates the results
   @Override
   public void reset()    	{
        // Recomputes everything in a fixed order: read and clamp inputs, build nutrient factors
        // and the yeast multiplier, clear old error colouring, derive the requirement and
        // deficiency, test SG, then either zero all outputs or split the deficiency over the stage
        // cells, and finally write each result back. Negative volume, initial level, typed
        // multiplier, typed total and stage proportions are all treated as zero.
        mustVolume = Math.max(mustVolumeRow.value, 0.0);
        mustSg = mustSgRow.value;
		initialYan = Math.max(initialYanRow.value, 0.0);
        // The efficiency is held at 1.0 or more, so it can scale a factor up but never shrink it.
        efficiency = Math.max(yeastEfficiencyRow.value, 1.0);
        // Each factor comes from the table entry of its selected option; all three are read even
        // when fewer nutrients are shown.
        nutrientFactors[0] = ((Unit)nutrientUnits.get(
			nutrient1Row.combo.getSelectedIndex()
			)).conversionFactor;
        nutrientFactors[1] = ((Unit)nutrientUnits.get(
			nutrient2Row.combo.getSelectedIndex()
			)).conversionFactor;
        nutrientFactors[2] = ((Unit)nutrientUnits.get(
			nutrient3Row.combo.getSelectedIndex()
			)).conversionFactor;
        // The efficiency scales a factor only for the nutrient option at
        // efficiencyOptionIndex. Every other option keeps its table factor.
        if (nutrient1Row.combo.getSelectedIndex() == efficiencyOptionIndex) {
			nutrientFactors[0] *= efficiency;
		}
        if (nutrient2Row.combo.getSelectedIndex() == efficiencyOptionIndex)	{
			nutrientFactors[1] *= efficiency;
		}
        if (nutrient3Row.combo.getSelectedIndex() == efficiencyOptionIndex)	{
			nutrientFactors[2] *= efficiency;
		}
        // yeastSourceMode 0 takes the yeast multiplier from the selected yeast option. Mode 1 takes the
        // value typed into the multiplier field, clamped to be non-negative.
        if (yeastSourceMode == 0) {
			yeastMultiplier = ((Unit)strainUnits.get(
				yeastRow.combo.getSelectedIndex()
				)).conversionFactor;
		} else	{
			yeastMultiplier = Math.max(yeastMultiplierRow.value, 0.0);
		}
        // The flag and message are cleared first so a failure from an earlier pass doesn't persist
        // once the inputs are valid.
        sgOutOfRange = false;
        statusLabel.setText("");
        // The look-and-feel default colour for formatted fields goes back on every output, so red
        // from an earlier failed SG test clears once the SG is valid again.
        Color color = UIManager.getColor("FormattedTextField.foreground");
        totalYanRow.inputField.setForeground(color);
        yanDeficiencyRow.inputField.setForeground(color);
        for(int i = 0; i < 3; i++) {
			for(int j = 0; j < 5; j++) {
				int k = 5 * i + j;
				((ItemSelector) nutrientMassCells.get(k)).inputField.setForeground(color);
				((ItemSelector) nutrientRateCells.get(k)).inputField.setForeground(color);
			}
		}
		// Depends on SG alone and is used only when mustSgMode is 0.
		double totalNitrogen = 10.0 * mustSg * inverseCorrection(mustSg) * waterDensityFactor;
        totalNitrogen = Math.max(totalNitrogen, 0.0);
		// Mode 0 derives the requirement from SG and the multiplier; mode 1 takes the value typed
		// into totalYanRow.
		if (mustSgMode == 0) {
			// For example, a yeast multiplier of 0.9 and a totalNitrogen of 5,000,000 give a required
			// amount of 4.5.
			totalMassRequired = yeastMultiplier * totalNitrogen / 1000000.0;
		}
		else	{
			totalMassRequired = Math.max(totalYanRow.value, 0.0);
		}
		
        // The deficiency is floored at zero, so an initial level above the requirement gives no
        // additions; for example 4.5 required and 1.5 present leave 3.0.
        yanDeficiency = Math.max(totalMassRequired - initialYan, 0.0);		
		// The SG test runs only in mode 0, because a typed total doesn't use SG; refractiveRatio
		// sets the upper bound.
		if ((mustSg < 1.0  || mustSg>refractiveRatio) && mustSgMode == 0) {
			// mustSg out of range for calculation
			sgOutOfRange = true;
			totalYanRow.inputField.setForeground(Color.RED);
			yanDeficiencyRow.inputField.setForeground(Color.RED);
			statusLabel.setText("The must SG is out of range.");
		}

        // On a failed SG test the requirement and deficiency are zeroed after being computed, and
        // every stage output is zeroed and coloured red. Stage proportions, block totals and
        // percentages keep their values from the last passing run and are written back below
        // unchanged.
        if (sgOutOfRange) {
			totalMassRequired = 0.0;
			yanDeficiency = 0.0;
			for(int i = 0; i < 3; i++) {
				for(int j = 0; j < 5; j++) {
					int k = 5 * i + j;
					((ItemSelector) nutrientMassCells.get(k)).inputField.setForeground(Color.RED);
					stageYanAdded[k] = 0.0;
					((ItemSelector) nutrientRateCells.get(k)).inputField.setForeground(Color.RED);
					stageYanRate[k] = 0.0;
				}
			}
		}
		else	{
			// Blocks are indexed by i and use nutrientFactors[i]. Slots 0 to 3 of each block hold
			// entries, and slot 4 holds the block total. This pass fills all four entry slots of
			// all three blocks. The totals below count only the first nutrientCount blocks and the
			// first stageCount slots of each.
			for(int i=0; i< 3; i++) {
				for(int j=0; j< 4; j++){
					int k = 5 * i + j;
					// Negative proportions count as zero, and stageMassAdded weights each
					// proportion by its nutrient's factor.
					stageMassPercent[k] = Math.max(((ItemSelector) massCells.get(k)).value, 0.0);
					stageMassAdded[k] = stageMassPercent[k] * nutrientFactors[i];
				}
			}
			// Both totals restart at zero on every pass.
			totalPercent = 0.0;
			totalMass = 0.0;
			for(int i=0; i< nutrientCount; i++) {
				int n = 5 * i + 4;
				// Block totals start at 1.0e-8 rather than zero, so totalPercent and totalMass
				// stay positive and the divisions below don't divide by zero when every proportion
				// is zero; the offset makes each total slightly larger than the plain sum.
				stageMassPercent[n] = 1.0e-8;
				stageMassAdded[n] = 1.0e-8;
				for(int j=0; j< stageCount; j++){
					int k = 5 * i + j;
					stageMassPercent[n] += stageMassPercent[k];
					stageMassAdded[n] += stageMassAdded[k];
				}
				totalPercent += stageMassPercent[n];
				totalMass += stageMassAdded[n];
			}
			// Each shown block's share of all proportions; block totals of 1 and 3 give about 25
			// and 75 percent. Entries past nutrientCount keep their earlier values.
			for(int i=0; i< nutrientCount; i++) {
				stagePercent[i] = 100.0 * stageMassPercent[5 * i + 4] / totalPercent;
			}
			// Runs over all 15 cells including slot 4, so each block total receives the amount for
			// its summed proportion. In both modes the factor times the amount, summed over the
			// shown cells, comes to about mustVolume times yanDeficiency.
			for(int i=0; i< 3; i++) {
				for(int j=0; j< 5; j++) {
					int k = 5 * i + j;
					// Mass mode gives every cell the same amount per unit of proportion, whatever
					// its factor. With volume 10, deficiency 0.6 and two nutrients of factor 2 and
					// 4, one stage each with proportion 1, totalMass is about 6, so each cell gets
					// 10 × 0.6 / 6 × 1 = 1.0.
					if (contributionMode == 0) {
						stageYanAdded[k] = (mustVolume
							* yanDeficiency / totalMass 
							* stageMassPercent[k]
							);
					} else	{
						// YAN mode shares volume times deficiency by proportion over totalPercent,
						// then divides by the factor. In the same example totalPercent is about 2,
						// so the cells get 6 × 1 / 2 / 2 = 1.5 and 6 × 1 / 2 / 4 = 0.75, each
						// worth 3.0 once multiplied by its factor.
						stageYanAdded[k] = (mustVolume
							* yanDeficiency
							* stageMassPercent[k]
							/ totalPercent
							/ nutrientFactors[i]
							);
					}
					// stageYanAdded already carries mustVolume as a multiplier, so the rate is the
					// per-volume share. With zero volume the amount is zero, and this branch gives
					// 0 rather than the NaN that 0.0 / 0.0 produces.
					if(mustVolume > 0)	{
						stageYanRate[k] = stageYanAdded[k] / mustVolume;
					}
					else	{
						stageYanRate[k] = 0.0;
					}
				}
			}
		}
    
        // The yeast multiplier is written back only when it came from the yeast table, so a value the
        // user typed is not overwritten.
        if (yeastSourceMode == 0) {
			yeastMultiplierRow.setValue(yeastMultiplier); // update value on screen
		}
		// A typed total in mode 1 is left as entered; in mode 0 the field shows the computed
		// requirement, which is zero after a failed SG test.
		if (mustSgMode == 0){
			totalYanRow.setValue(totalMassRequired);
		}        
		// The deficiency field is always overwritten because it is computed in both modes.
		yanDeficiencyRow.setValue(yanDeficiency);
        // Slot 4 of each of the three blocks receives its computed total. This includes blocks
        // beyond nutrientCount, which keep whatever value they last held.
        for(int i = 0; i < 3; i ++ ) {
			int k = 5 * i + 4; // calculates location of total in stageMassPercent
            ((ItemSelector) massCells.get(k)).setValue(stageMassPercent[k]);
        }
        // The percent cells get stagePercent, which is not refreshed on a failed SG test or for
        // hidden nutrients.
        for(int i = 0; i < 3; i ++ ) {
            ((ItemSelector) stageTotalCells.get(i)).setValue(stagePercent[i]);
        }
        // All 30 output cells are written whether or not they are currently placed in a panel.
        for(int i = 0; i < 3; i++) {
			for(int j = 0; j < 5; j++) {
				int k = 5 * i + j;
	            ((ItemSelector) nutrientMassCells.get(k)).setValue(stageYanAdded[k]);
				((ItemSelector) nutrientRateCells.get(k)).setValue(stageYanRate[k]);
			}
		}
	}
	

	//update the layout
   public void rebuildLayout()    	{
        // Rebuilds the view for the current counts and nutrient choices: it pulls every optional
        // component out of nutrientPanel and requirementsPanel, empties stagePanel, refreshes the
        // nutrient headings, then re-adds either the compact one-nutrient, one-stage form in
        // requirementsPanel or the full stage table in stagePanel. Removing first stops a
        // component from the other form staying behind. Only layout changes here; values come from
        // reset.
        nutrientCount = nutrientCountBox.getSelectedIndex() + 1;
        stageCount = stageCountBox.getSelectedIndex() + 1;
        nutrientPanel.remove(nutrient2Label);
        nutrientPanel.remove(nutrient3Label);
        nutrientPanel.remove(nutrient2Row.combo);
        nutrientPanel.remove(nutrient3Row.combo);
		nutrientPanel.remove(efficiencyLabel);
        nutrientPanel.remove(yeastEfficiencyRow.inputField);
        requirementsPanel.remove(nutrientRequiredLabel);
        requirementsPanel.remove(((ItemSelector) nutrientMassCells.get(0)).inputField);
        requirementsPanel.remove(((ItemSelector) nutrientMassCells.get(0)).combo);
        requirementsPanel.remove(additionRateLabel);
        requirementsPanel.remove(((ItemSelector) nutrientRateCells.get(0)).inputField);
        requirementsPanel.remove(((ItemSelector) nutrientRateCells.get(0)).combo);
        // stagePanel is rebuilt from scratch on every call, including the stage-number labels it
        // creates anew.
        stagePanel.removeAll();
        // All three names are refreshed even when fewer nutrients are shown, so hidden headings
        // are ready if the count grows.
        nutrient1Name = ((Unit) nutrientUnits.get(nutrient1Row.combo.getSelectedIndex())).unitName;
        nutrient2Name = ((Unit) nutrientUnits.get(nutrient2Row.combo.getSelectedIndex())).unitName;
        nutrient3Name = ((Unit) nutrientUnits.get(nutrient3Row.combo.getSelectedIndex())).unitName;

        nutrient1Name = nutrient1Name.substring( 0, nutrient1Name.indexOf("\u2002"));
        nutrient2Name = nutrient2Name.substring( 0, nutrient2Name.indexOf("\u2002"));
        nutrient3Name = nutrient3Name.substring( 0, nutrient3Name.indexOf("\u2002"));
        // JLabel renders text that starts with <html> as HTML, here centring the name within the
        // label's fixed width.
        headerLabel1.setText("<html><center>" + nutrient1Name + "</center></html>");
        headerLabel2.setText("<html><center>" + nutrient2Name + "</center></html>");
        headerLabel3.setText("<html><center>" + nutrient3Name + "</center></html>");
        massLabel1.setText("<html><center>" + nutrient1Name + "</center></html>");
        massLabel2.setText("<html><center>" + nutrient2Name + "</center></html>");
        massLabel3.setText("<html><center>" + nutrient3Name + "</center></html>");
        rateLabel1.setText("<html><center>" + nutrient1Name + "</center></html>");
        rateLabel2.setText("<html><center>" + nutrient2Name + "</center></html>");
        rateLabel3.setText("<html><center>" + nutrient3Name + "</center></html>");

        // Compact form: the first mass and rate cells return to requirements rows 7 and 8 with
        // 160-wide unit combos, and stagePanel stays empty but keeps a 400 by 400 preferred size.
        if (stageCount == 1 && nutrientCount == 1) {
            ((ItemSelector) nutrientMassCells.get(0)).combo.setPreferredSize(new Dimension(160, 20));
            ((ItemSelector) nutrientRateCells.get(0)).combo.setPreferredSize(new Dimension(160, 20));
            nutrientLabel.setText("Nutrient");
            nutrientRequiredLabel.setText(nutrient1Name + " Required");	   
            constraints.gridy = 7;
            constraints.gridx = 0;
            requirementsPanel.add(nutrientRequiredLabel,constraints);
            constraints.gridx = 1;
            requirementsPanel.add(((ItemSelector) nutrientMassCells.get(0)).inputField,constraints);
            constraints.gridx = 2;
            requirementsPanel.add(((ItemSelector) nutrientMassCells.get(0)).combo,constraints);
            constraints.gridy = 8;
            constraints.gridx = 0;
            requirementsPanel.add(additionRateLabel,constraints);
            constraints.gridx = 1;
            requirementsPanel.add(((ItemSelector) nutrientRateCells.get(0)).inputField,constraints);
            constraints.gridx = 2;
            requirementsPanel.add(((ItemSelector) nutrientRateCells.get(0)).combo,constraints);
            // In the compact form only the first nutrient can bring up the efficiency field.
            if ((nutrient1Row.combo.getSelectedIndex() == efficiencyOptionIndex)) {
				addEfficiencyRow();
			}
            stagePanel.setPreferredSize(new Dimension(400, 400));
        } 
		else	{ //end 1 by 1
            // A null preferred size lets stagePanel take the size of the table built below instead
            // of a fixed box.
            stagePanel.setPreferredSize(null); 
            ((ItemSelector) nutrientMassCells.get(0)).combo.setPreferredSize(new Dimension(120, 20));
            ((ItemSelector) nutrientRateCells.get(0)).combo.setPreferredSize(new Dimension(120, 20));

            // Each case places the nutrient choices at nutrientPanel rows 1, 3 and 5, leaving rows
            // 2, 4 and 6 for the efficiency field, and puts one heading per nutrient over columns
            // 1 up to nutrientCount in the entry, mass and rate sections. The efficiency field is
            // added only if a shown nutrient uses the efficiency option.
            switch (nutrientCount) 			{
                // nutrientLabel and nutrient1Row.combo are never removed above, so case 1 leaves
                // them in row 1; cases 2 and 3 add them again at the same row.
                case 1:
                    nutrientLabel.setText("Nutrient");
                    constraints.gridy = 1;
                    constraints.gridx = 1;
                    constraints.gridwidth = 1;
                    stagePanel.add(headerLabel1, constraints);
                    constraints.gridy = stageCount + 5;
                    stagePanel.add(massLabel1, constraints);
                    constraints.gridy = 2 * stageCount + 8;
                    stagePanel.add(rateLabel1, constraints);
                    if ((nutrient1Row.combo.getSelectedIndex() == efficiencyOptionIndex)) {
						addEfficiencyRow();
					}
                    break;
                case 2:
                    nutrientLabel.setText("Nutrient 1");
                    constraints.gridy = 1;
                    constraints.gridx = 0;
                    nutrientPanel.add(nutrientLabel,constraints);
                    constraints.gridx = 1;
                    constraints.gridwidth = 2;
                    nutrientPanel.add(nutrient1Row.combo, constraints);
                    constraints.gridy = 3;
                    constraints.gridx = 0;
                    constraints.gridwidth = 1;
                    nutrientPanel.add(nutrient2Label, constraints);
                    constraints.gridx = 1;
                    constraints.gridwidth = 2;
                    nutrientPanel.add(nutrient2Row.combo, constraints);
                    constraints.gridy = 1;
                    constraints.gridx = 1;
                    constraints.gridwidth = 1;
                    stagePanel.add(headerLabel1, constraints);
                    constraints.gridx = 2;
                    stagePanel.add(headerLabel2, constraints);
                    constraints.gridy = stageCount + 5;
                    constraints.gridx = 1;
                    stagePanel.add(massLabel1, constraints);
                    constraints.gridx = 2;
                    stagePanel.add(massLabel2, constraints);
                    constraints.gridy = 2 * stageCount + 8;
                    constraints.gridx = 1;
                    stagePanel.add(rateLabel1, constraints);
                    constraints.gridx = 2;
                    stagePanel.add(rateLabel2, constraints);
                    if ((nutrient1Row.combo.getSelectedIndex() == efficiencyOptionIndex) ||
							(nutrient2Row.combo.getSelectedIndex() == efficiencyOptionIndex)) {
						addEfficiencyRow();
					}
                    break;  
                case 3:
                    nutrientLabel.setText("Nutrient 1");
                    constraints.gridy = 1;
                    constraints.gridx = 0;
                    nutrientPanel.add(nutrientLabel,constraints);
                    constraints.gridx = 1;
                    constraints.gridwidth = 2;
                    nutrientPanel.add(nutrient1Row.combo, constraints);
                    constraints.gridy = 3;
                    constraints.gridx = 0;
                    constraints.gridwidth = 1;
                    nutrientPanel.add(nutrient2Label, constraints);
                    constraints.gridx = 1;
                    constraints.gridwidth = 2;
                    nutrientPanel.add(nutrient2Row.combo, constraints);
                    constraints.gridy = 5;
                    constraints.gridx = 0;
                    constraints.gridwidth = 1;
                    nutrientPanel.add(nutrient3Label, constraints);
                    constraints.gridx = 1;
                    constraints.gridwidth = 2;
                    nutrientPanel.add(nutrient3Row.combo, constraints);
                    constraints.gridy = 1;
                    constraints.gridx = 1;
                    constraints.gridwidth = 1;
                    stagePanel.add(headerLabel1, constraints);
                    constraints.gridx = 2;
                    stagePanel.add(headerLabel2, constraints);
                    constraints.gridx = 3;
                    stagePanel.add(headerLabel3, constraints);
                    constraints.gridy = stageCount + 5;
                    constraints.gridx = 1;
                    stagePanel.add(massLabel1, constraints);
                    constraints.gridx = 2;
                    stagePanel.add(massLabel2, constraints);
                    constraints.gridx = 3;
                    stagePanel.add(massLabel3, constraints);
                    constraints.gridy = 2 * stageCount + 8;
                    constraints.gridx = 1;
                    stagePanel.add(rateLabel1, constraints);
                    constraints.gridx = 2;
                    stagePanel.add(rateLabel2, constraints);
                    constraints.gridx = 3;
                    stagePanel.add(rateLabel3, constraints);
                    if ((nutrient1Row.combo.getSelectedIndex() == efficiencyOptionIndex)	||
							(nutrient2Row.combo.getSelectedIndex() == efficiencyOptionIndex) ||
							(nutrient3Row.combo.getSelectedIndex() == efficiencyOptionIndex)) {
							addEfficiencyRow();
					}
                    break;
                default:
                    break;
            }

            // Row 0 carries the contribution-mode box and its caption across four columns, with a
            // larger top inset.
            constraints.gridy = 0;
            constraints.gridx = 0;
            constraints.insets = new Insets(6, 2, 2, 2);
			constraints.gridwidth = 2;
            stagePanel.add(contributionModeBox, constraints);
            constraints.gridx = 2;
			constraints.gridwidth = 2;
            stagePanel.add(new JLabel("at Each Stage"), constraints);
            constraints.gridwidth = 1;
            constraints.insets = new Insets(2, 2, 2, 2);
            constraints.gridy = 1;
            constraints.gridx = 0;
            stagePanel.add(massStageHeaderLabel, constraints);
            // Section captions get a 15-pixel top inset, and the unit combos of mass cell 0 and
            // rate cell 0, which refreshView copies to every mass or rate cell, move here beside
            // those captions.
            constraints.gridy = stageCount + 4;
            constraints.gridx = 0;
			constraints.gridwidth = 2;
			constraints.insets = new Insets(15, 2, 2, 2);
            stagePanel.add(new JLabel("Mass to Add at Each Stage" ),constraints);
			constraints.gridx = 2;
            stagePanel.add(((ItemSelector) nutrientMassCells.get(0)).combo,constraints);
			constraints.gridwidth = 1;
			constraints.insets = new Insets(2, 2, 2, 2);
            constraints.gridy = stageCount + 5;
            constraints.gridx = 0;
            stagePanel.add(massStageLabel, constraints);
            constraints.gridy = 2 * stageCount + 7;
            constraints.gridx = 0;
			constraints.gridwidth = 2;
			constraints.insets = new Insets(15, 2, 2, 2);
            stagePanel.add(new JLabel("Addition Rate at Each Stage" ), constraints);
			constraints.gridx = 2;
            stagePanel.add(((ItemSelector) nutrientRateCells.get(0)).combo,constraints);
			constraints.gridwidth = 1;
			constraints.insets = new Insets(2, 2, 2, 2);
            constraints.gridy = 2 * stageCount + 8;
            constraints.gridx = 0;
            stagePanel.add(rateStageLabel, constraints);
            // Row layout for n = stageCount: headers at row 1, entries at rows 2 to n + 1,
            // total at n + 2, percent at n + 3, mass caption at n + 4, mass headers at n + 5, mass
            // rows from n + 6, mass total at 2n + 6, rate caption at 2n + 7, rate headers at 2n +
            // 8, rate rows from 2n + 9, rate total at 3n + 9. For n = 2 the rows are 1, 2–3, 4, 5,
            // 6, 7, 8–9, 10, 11, 12, 13–14 and 15.
            for(int i=0; i<stageCount; i++){
                // For stage i and nutrient j the cell index is 5 * j + i, placed in column j + 1
                // of the entry, mass and rate rows, with the stage number in column 0 of each.
                int m1= i + 2;
                int m2= i + stageCount + 6;
                int m3= i + 2 * stageCount + 9;
                constraints.gridx = 0;
                constraints.gridy = m1;
                stagePanel.add(new JLabel("         " + new Integer(i + 1).toString()),
					constraints);
                constraints.gridy = m2;
                stagePanel.add(new JLabel("         " + new Integer(i + 1).toString()),
					constraints);
                constraints.gridy = m3;
                stagePanel.add(new JLabel("         " + new Integer(i + 1).toString()),
					constraints);
                for(int j=0; j < nutrientCount; j++){
					int k = 5 * j + i;
                    constraints.gridx = j + 1;
                    constraints.gridy = m1;
                    stagePanel.add(((ItemSelector) massCells.get(k)).inputField, constraints);
                    constraints.gridy = m2;
                    stagePanel.add(((ItemSelector) nutrientMassCells.get(k)).inputField, constraints);
                    constraints.gridy = m3;
                    stagePanel.add(((ItemSelector) nutrientRateCells.get(k)).inputField, constraints);
                }
            }

            // Total rows follow the row plan above: entry total, percent, mass total and rate
            // total.
            int m1 = stageCount + 2;
            int m2 = stageCount + 3;
            int m3 = 2 * stageCount + 6;
            int m4 = 3 * stageCount + 9;
            constraints.gridx = 0;
            constraints.gridy = m1;
            stagePanel.add(totalLabel, constraints);
            constraints.gridy = m2;
            stagePanel.add(totalPercentLabel, constraints);
            constraints.gridy = m3;
            stagePanel.add(totalMassLabel, constraints);
            constraints.gridy = m4;
            stagePanel.add(totalRateLabel, constraints);
			// Called here so the percent row's caption matches the contribution box before the
			// table is shown; it also refreshes contributionMode.
			updateContributionLabel();
            // Totals use slot 4 (index 5 * j + 4) of each shown block, together with that block's
            // percent cell.
            for(int j=0; j < nutrientCount; j++){
                int k = j + 1;
				int kk = 5 * j + 4;
                constraints.gridx = k;
                constraints.gridy = m1;
                stagePanel.add(((ItemSelector) massCells.get(kk)).inputField, constraints);
                constraints.gridy = m2;
                stagePanel.add(((ItemSelector) stageTotalCells.get(j)).inputField, constraints);
                constraints.gridy = m3;
                stagePanel.add(((ItemSelector) nutrientMassCells.get(kk)).inputField, constraints);
                constraints.gridy = m4;
                stagePanel.add(((ItemSelector) nutrientRateCells.get(kk)).inputField, constraints);
            }
		}
		// updateComponentTreeUI re-applies the look and feel to each panel's components and then
		// revalidates and repaints it, picking up the components moved above.
		SwingUtilities.updateComponentTreeUI(nutrientPanel);
		SwingUtilities.updateComponentTreeUI(requirementsPanel);
		SwingUtilities.updateComponentTreeUI(stagePanel);
	}
	
	//update the contribution label

    public void updateContributionLabel() {
        // contributionMode is set only here, so reset sees a new box choice only after this method
        // has run; it also renames the percent row for mass or YAN mode.
        contributionMode = contributionModeBox.getSelectedIndex();
        switch (contributionMode)		{
            case 0 :
                totalPercentLabel.setText("     Total Mass %");
                break;
            case 1 :
                totalPercentLabel.setText("     Total YAN %");
                break;
            default :
                break;
        }
    }
	
	//add the efficiency row
    public void addEfficiencyRow( )		{
        // Places the efficiency caption and field in nutrientPanel below the nutrient that uses
        // the efficiency option. Rows 2, 4 and 6 sit just under nutrient rows 1, 3 and 5. Each
        // later check overrides an earlier one, and the nutrient 3 check applies only when
        // nutrientCount exceeds 2.
        if (nutrient1Row.combo.getSelectedIndex() == efficiencyOptionIndex)  extraRowIndex = 2;
        if (nutrient2Row.combo.getSelectedIndex() == efficiencyOptionIndex) extraRowIndex = 4;
        if (nutrient3Row.combo.getSelectedIndex() == efficiencyOptionIndex  && nutrientCount > 2)
			extraRowIndex = 6;
        constraints.gridy = extraRowIndex;
        constraints.gridx = 1;
        nutrientPanel.add(efficiencyLabel,constraints);
        constraints.gridx = 2;
        nutrientPanel.add(yeastEfficiencyRow.inputField, constraints);
    }

	
	//records which input field was edited

    @Override
    public void update()     {
        // Compares the inherited document with each mode-bearing field's document. Typing a
        // multiplier makes reset use it and recompute the total from SG; typing a total makes
        // reset take it as entered and skip the SG check; typing an SG returns the total to its
        // computed source. Edits to any other field leave both modes alone.
        if (document == yeastMultiplierRow.inputField.getDocument()) {
            yeastSourceMode = 1;
			mustSgMode = 0;
        }
        if (document == totalYanRow.inputField.getDocument()) {
			mustSgMode = 1;
			}
        if (document == mustSgRow.inputField.getDocument()) {
           mustSgMode = 0;
		}
    }

	
	
	//ActionListener
	
	@Override
	public void refreshView()	{
		// Picking a yeast option returns both the yeast multiplier and the total to their computed
		// sources before recomputing.
		if (unitBox == yeastRow.combo) {
			yeastSourceMode = 0;
			mustSgMode = 0;
			reset();
		}
		// A nutrient change runs rebuildLayout first, since the headings, short names and
		// efficiency field depend on the choice, then reset to apply the new factors.
		if (unitBox == nutrient1Row.combo ||
				unitBox == nutrient2Row.combo ||
				unitBox == nutrient3Row.combo) {
			rebuildLayout();
			reset();
		}
		// The mass unit combo on screen is cell 0's; its choice is copied to all 15 mass cells,
		// cell 0 included, and each cell is then passed to writeOutput.
		if (unitBox == ((ItemSelector) nutrientMassCells.get(0)).combo) {
			for(int i = 0; i < 3; i ++ ) {
				for(int j = 0; j < 5; j++ ) {
					int k = 5*i + j;
					((ItemSelector) nutrientMassCells.get(k)).combo.setSelectedIndex(
						((ItemSelector) nutrientMassCells.get(0)).combo.getSelectedIndex()
							);
					writeOutput(((ItemSelector) nutrientMassCells.get(k)));
				}
			}
		}
		// The rate unit combo is propagated the same way across all 15 rate cells.
		if (unitBox == ((ItemSelector) nutrientRateCells.get(0)).combo) {
			for(int i = 0; i < 3; i ++ ) {
				for(int j = 0; j < 5; j++ ) {
					int k = 5*i + j;
					((ItemSelector) nutrientRateCells.get(k)).combo.setSelectedIndex(
						((ItemSelector) nutrientRateCells.get(0)).combo.getSelectedIndex()
					);
					writeOutput(((ItemSelector) nutrientRateCells.get(k)));
				}
			}
		}
	}

}
