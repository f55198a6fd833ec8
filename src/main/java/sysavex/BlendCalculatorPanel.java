/*
 * Implements a two-liquid blending calculator. The user enters properties and volumes in a grid,
 * and reset() finds whichever values the "Solve For" choice leaves open. It mixes values linearly
 * for concentration, through hydrogen-ion concentration for pH, or through a gravity-weighted
 * correction factor for specific gravity. ModeListener, PropertyListener and SolveListener each
 * call their matching on...Changed handler, which rebuilds the affected sub-panel, and then call
 * reset(). Handlers and reset share the index fields, the calculated values and one
 * GridBagConstraints object, so each handler sets gridx, gridy and, where needed, insets or
 * gridwidth before adding components. refreshView reacts only to gravity unit changes.
 */
package sysavex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

//--------------------------------------------------------------------------//
//                                Class Blend                               //
//--------------------------------------------------------------------------//

public class BlendCalculatorPanel extends CalculatorFrame
{
	//	Member variables
	
	JPanel mainPanel;
	/**
	 * One GridBagLayout instance serves all four panels; GridBagLayout keys its constraints by
	 * component, so sharing it among containers keeps each component's placement separate.
	 */
	JPanel modePanel = new JPanel();
	JPanel solvePanel = new JPanel();
	JPanel gridPanel = new JPanel();
	GridBagLayout gridLayout = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	JRadioButton standardButton = new JRadioButton("Standard");
	JRadioButton advancedButton = new JRadioButton("Advanced");
	JLabel messageLabel = new JLabel(" ");
	JLabel propertyTypeLabel = new JLabel(" Property Type  ");
	JLabel gravityUnitsLabel = new JLabel(" Specific Gravity Units  ");
	JLabel propertyLabel = new JLabel(" Property ");
	JLabel liquid1Label = new JLabel(" Liquid 1 ");
	JLabel liquid2Label = new JLabel(" Liquid 2 ");
	JLabel blendLabel = new JLabel(" Blend ");
	/**
	 * Only this row's combo is ever placed on screen, in the solve panel when gravity is chosen;
	 * its selected index is the display unit for every gravity conversion.
	 */
	ItemSelector propertyRow = new ItemSelector(this, gravityUnits, 0);
	/**
	 * The three rows built with blankUnits fill the property column of the grid: reset reads each
	 * liquid's property and the blend property from them.
	 */
	ItemSelector liquid1VolumeRow = new ItemSelector(this, blankUnits, 0);
	ItemSelector liquid2VolumeRow = new ItemSelector(this, blankUnits, 0);
	/**
	 * The three rows built with volumeUnits fill the volume column and carry the volume unit
	 * combos; reset reads and writes volumes through them.
	 */
	ItemSelector liquid1ValueRow = new ItemSelector(this, volumeUnits, 0);
	ItemSelector liquid2ValueRow = new ItemSelector(this, volumeUnits, 0);
	ItemSelector blendVolumeRow = new ItemSelector(this, blankUnits, 0);
	ItemSelector blendValueRow = new ItemSelector(this, volumeUnits, 0);
	/**
	 * Kept in a field so the handlers can detach it while rewriting the first solve entry and then
	 * attach it again.
	 */
	ActionListener solveListener;
	JComboBox solveCombo;
	JComboBox propertyCombo;
	DefaultComboBoxModel solveModel;
	/**
	 * Entry order matches solveIndex 0 to 2, which reset and onSolveChanged switch on.
	 */
	String solveOptions[] = new String[3];

	//	Calculator fields and variables
	
    double liquid1Value = 0.0;
    double liquid2Value = 0.0;
    double blendValue = 0.0;
    /**
     * Volumes copied from the volume rows and clamped at zero, or computed as outputs depending on
     * solveIndex.
     */
    double liquid1Volume = 0.0;
    double liquid2Volume = 0.0;
    double blendVolume = 0.0;
    /**
     * Gravities in base units, left at 1.0 until advanced gravity mode converts the entered
     * values; refreshView and onPropertyChanged convert them back for display.
     */
    double liquid1Gravity = 1.0;
    double liquid2Gravity = 1.0;
    double blendGravity = 1.0;
    /**
     * Results of inverseCorrection on each gravity, mixed by mass weight when solving the blend.
     */
    double liquid1Factor = 0.0;
    double liquid2Factor = 0.0;
    double blendFactor = 0.0;

	/*	0 = Standard, 1 = Advanced				*/

	int modeIndex = 0;

	/*	0 = Concentration, 1 = pH, 2 = Gravity		*/

	int propertyIndex = 0;

	/*	0 = Blend Property and Volume, 1 = Liquid 2 and Blend, 2 = Liquid 1 and 2	*/

	int solveIndex = 0;
    
    /**
     * Set by any validation failure in reset; errorText gathers every message with a <br>
     * separator, while messageLabel shows only the latest one.
     */
    boolean hasError = false;
    String errorText = "";
    

	//------------------------------------------------------------------------//
	//								Constructor								  //
	//------------------------------------------------------------------------//
	
    public BlendCalculatorPanel()
    {
		//	Call the super constructor
	    
        super(" Blending Calculator ");

		//	Create a top level panel and give it a grid bag layout
		
		mainPanel = new JPanel();
		// The sub-panels built below are stacked in this panel as rows 0 to 2.
		mainPanel.setLayout(gridLayout);
		
		//	Setup the "Mode" sub-panel
		
		modePanel.setLayout(gridLayout);
		// The group makes the radio buttons exclusive; both notify a ModeListener, which reads
		// which button is selected.
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(standardButton);
		modeGroup.add(advancedButton);
		standardButton.addActionListener(new ModeListener(this));
		advancedButton.addActionListener(new ModeListener(this));
		
		//	Setup the "Solve for" panel
		
        solvePanel.setLayout(gridLayout);
        JLabel solveForLabel = new JLabel(" Solve For  ");
        solveOptions[0] = "Property and Volume of Blend";
        solveOptions[1] = "Volumes of Liquid 2 and Blend";
        solveOptions[2] = "Volumes of Both Liquids";
        // The model is kept so that entry 0 can be replaced with a property-specific wording when
        // the property type changes.
        solveModel = new DefaultComboBoxModel(solveOptions);
        solveCombo = new JComboBox(solveModel);
        // SolveListener calls onSolveChanged and then reset whenever this combo fires an action.
        solveListener = new SolveListener(this);
        solveCombo.addActionListener(solveListener);
        solveCombo.setPreferredSize(new Dimension(230, 20));
        solveCombo.setFocusable(false);

		/*	Initialize the property combo contents and size	*/

		String propertyOptions[] = new String[3];
		propertyOptions[0] = "Concentration";
		propertyOptions[1] = "pH";
		propertyOptions[2] = "Specific Gravity / Density";
		// Entry order matches propertyIndex 0 to 2; the combo is added to the solve panel only in
		// advanced mode.
		propertyCombo = new JComboBox(propertyOptions);
		propertyCombo.addActionListener(new PropertyListener(this));
		propertyCombo.setPreferredSize(new Dimension(230, 20));
		propertyCombo.setFocusable(false);
		
		//	Setup the primary grid panel
		
		gridPanel.setLayout(gridLayout);
		JLabel spacerLabel = new JLabel(" ");
		JLabel volumeLabel = new JLabel(" Volume ");
		JLabel volumeUnitsLabel = new JLabel(" Volume Units ");
		propertyLabel.setHorizontalAlignment(SwingConstants.CENTER);
		volumeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		volumeUnitsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Validation messages from reset are shown here in red.
		messageLabel.setForeground(Color.RED);

		//	Set up the control label widths
		
		spacerLabel.setPreferredSize(new Dimension(50, 20));
		Dimension labelSize = new Dimension(130, 20);
		solveForLabel.setPreferredSize(labelSize);
		propertyTypeLabel.setPreferredSize(labelSize);
		gravityUnitsLabel.setPreferredSize(labelSize);
		solveForLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		propertyTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gravityUnitsLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		//	Set up the data entry (text box) controls

		Dimension rowSize = new Dimension(85, 20);
		liquid1VolumeRow.inputField.setPreferredSize(rowSize);
		liquid2VolumeRow.inputField.setPreferredSize(rowSize);
		liquid1ValueRow.inputField.setPreferredSize(rowSize);
		liquid2ValueRow.inputField.setPreferredSize(rowSize);
		blendVolumeRow.inputField.setPreferredSize(rowSize);
		blendValueRow.inputField.setPreferredSize(rowSize);
		// The blend fields start read-only to match solve choice 0; onSolveChanged sets
		// editability again for each choice.
		blendVolumeRow.inputField.setEditingEnabled(false);
		blendValueRow.inputField.setEditingEnabled(false);

		//	Set up the unit combo box contents and size

		Dimension wideSize = new Dimension(170, 20);
		liquid1ValueRow.combo.setPreferredSize(wideSize);
		liquid2ValueRow.combo.setPreferredSize(wideSize);
		blendValueRow.combo.setPreferredSize(wideSize);
		// Up to twenty volume units can show in the drop-down before it scrolls.
		liquid1ValueRow.combo.setMaximumRowCount(20);
		liquid2ValueRow.combo.setMaximumRowCount(20);
		blendValueRow.combo.setMaximumRowCount(20);
		// Each row is given three unit indices: the gravity row gets the same index three times,
		// and the volume rows get US gallons, UK gallons and liters.
		propertyRow.setIndices(gravityUnits.oneIndex, gravityUnits.oneIndex, gravityUnits.oneIndex);
		liquid1ValueRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
		liquid2ValueRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
		blendValueRow.setIndices(volumeUnits.usGallonsIndex, volumeUnits.ukGallonsIndex, volumeUnits.litersIndex);
		
               
        //  Set up the constraints for the mode panel
		
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0.0;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.ipady = 0;
		constraints.gridy = 0;
		constraints.gridx = 0;
		// This overrides the insets set just above, giving the radio buttons wide side margins
		// that centre the pair.
		constraints.insets = new Insets(2, 100, 10, 10);
		modePanel.add(standardButton, constraints);
		constraints.gridx = 1;
		constraints.insets = new Insets(2, 2, 10, 100);
		modePanel.add(advancedButton, constraints);
		
		//	Set up the constraints for the "Solve for" panel
		
		constraints.insets = new Insets(2, 2, 10, 2);
		// The Solve For row is placed at gridy 2, leaving rows 0 and 1 for the property type and
		// gravity unit controls that advanced mode inserts.
		constraints.gridy = 2;
		constraints.gridx = 0;
		solvePanel.add(solveForLabel, constraints);
		constraints.gridx = 1;
		solvePanel.add(solveCombo, constraints);
		constraints.insets = new Insets(2, 2, 2, 2);

		//	Set up the constraints for the "grid" panel

		constraints.gridy = 0;
		constraints.gridx = 0;
		gridPanel.add(spacerLabel, constraints);
		constraints.gridx = 1;
		gridPanel.add(propertyLabel, constraints);
		constraints.gridx = 2;
		gridPanel.add(volumeLabel, constraints);
		constraints.gridx = 3;
		gridPanel.add(volumeUnitsLabel, constraints);
		constraints.gridy = 1;
		constraints.gridx = 0;
		gridPanel.add(liquid1Label, constraints);
		constraints.gridx = 1;
		gridPanel.add(liquid1VolumeRow.inputField, constraints);
		constraints.gridx = 2;
		gridPanel.add(liquid1ValueRow.inputField, constraints);
		constraints.gridx = 3;
		gridPanel.add(liquid1ValueRow.combo, constraints);
		constraints.gridy = 2;
		constraints.gridx = 0;
		gridPanel.add(liquid2Label, constraints);
		constraints.gridx = 1;
		gridPanel.add(liquid2VolumeRow.inputField, constraints);
		constraints.gridx = 2;
		gridPanel.add(liquid2ValueRow.inputField, constraints);
		constraints.gridx = 3;
		gridPanel.add(liquid2ValueRow.combo, constraints);
		constraints.gridy = 3;
		constraints.gridx = 0;
		gridPanel.add(blendLabel, constraints);
		constraints.gridx = 1;
		gridPanel.add(blendVolumeRow.inputField, constraints);
		constraints.gridx = 2;
		gridPanel.add(blendValueRow.inputField, constraints);
		constraints.gridx = 3;
		gridPanel.add(blendValueRow.combo, constraints);
		constraints.gridy = 4;
		constraints.gridx = 1;
		// The message spans three columns, and gridwidth stays 3 after this until onSolveChanged
		// sets it back to 1.
		constraints.gridwidth = 3;
		gridPanel.add(messageLabel, constraints);

		//	Copy the sub-containers into the main panel and add the whole thing
		//	to this container
		
        add(modePanel);
        add(solvePanel);
        add(gridPanel);
		
		constraints.gridy = 0;
		constraints.gridx = 0;
		mainPanel.add(modePanel, constraints);
		constraints.gridy = 1;
		mainPanel.add(solvePanel, constraints);
		constraints.gridy = 2;
		mainPanel.add(gridPanel, constraints);
		add(mainPanel);
		
		//	Set up the default calculator mode

		standardButton.setSelected(true);
		solveCombo.setSelectedIndex(0);
    }


	//------------------------------------------------------------------------//
	//							Control Methods								  //
	//------------------------------------------------------------------------//
	
	//	Method to set the display and calculation units

	public void setUnits(int unitIndex)
	{
		//	Reset the property row unit drop-down box

		propertyRow.restoreSelection(unitIndex);

		//	Reset the volume unit drop-down boxes for each liquid and the blend

		liquid1ValueRow.restoreSelection(unitIndex);
		// The same index is passed to every row that has a unit combo; the blank-unit property
		// rows are left alone.
		liquid2ValueRow.restoreSelection(unitIndex);
		blendValueRow.restoreSelection(unitIndex);
	}
	
	
	//	Clear the calculator value boxes
	
	public void clearValues()
	{
		// Only the six grid values are cleared, and nothing is recalculated here.
		liquid1VolumeRow.setValue(0.0);
        liquid1ValueRow.setValue(0.0);
        liquid2VolumeRow.setValue(0.0);
        liquid2ValueRow.setValue(0.0);
        blendVolumeRow.setValue(0.0);
        blendValueRow.setValue(0.0);
	}


	@Override
	public void reset()
	{
		//	Copy in the input parameters and clear the output parameters
		
		liquid1Value = liquid1VolumeRow.value;
		liquid2Value = liquid2VolumeRow.value;
		blendValue = blendVolumeRow.value;
		liquid1Volume = Math.max(liquid1ValueRow.value, 0);
		liquid2Volume = Math.max(liquid2ValueRow.value, 0);
		blendVolume = Math.max(blendValueRow.value, 0);

		//	Clear the error flag and outputs

		Color color = UIManager.getColor("FormattedTextField.foreground");
		blendVolumeRow.inputField.setForeground(color);
        blendValueRow.inputField.setForeground(color);
		liquid1ValueRow.inputField.setForeground(color);
		liquid2ValueRow.inputField.setForeground(color);
		messageLabel.setText(" ");
		errorText = "";
		hasError = false;
		
		//	Check and convert the input values for the advanced property types

		if(modeIndex == 1)					// advanced mode
		{
			switch(propertyIndex)
			{
				case 1:						// pH

					// The else-if chain reports only the first bad pH. The blend pH is checked
					// only when it is an input, that is, for solve choices 1 and 2.
					if(liquid1Value < 0 || liquid1Value > 14)
					{
						hasError = true;
						messageLabel.setText(" The Liquid 1 pH is out of range.");
						errorText += " The Liquid 1 pH is out of range.<br>";
					}
					else if(liquid2Value < 0 || liquid2Value > 14)
					{
						hasError = true;
						messageLabel.setText(" The Liquid 2 pH is out of range.");
						errorText += " The Liquid 2 pH is out of range.<br>";
					}
					else if(solveIndex != 0 && (blendValue < 0 || blendValue > 14))
					{
						hasError = true;
						messageLabel.setText(" The Blend pH is out of range.");
						errorText += " The Blend pH is out of range.<br>";
					}
					// pH becomes concentration so that mixing is linear; for example, pH 3 gives
					// 0.001. This runs even after a range error.
					liquid1Value = Math.pow(10, -liquid1Value);
					liquid2Value = Math.pow(10, -liquid2Value);
					blendValue = Math.pow(10, -blendValue);
					break;
				case 2:				// specific gravity
				
					// Entered gravities are turned into base units using the unit selected in the
					// gravity unit combo.
					liquid1Gravity = gravityUnits.toBase
										(liquid1Value, propertyRow.combo.getSelectedIndex());
					liquid2Gravity = gravityUnits.toBase
										(liquid2Value, propertyRow.combo.getSelectedIndex());
					blendGravity = gravityUnits.toBase
										(blendValue, propertyRow.combo.getSelectedIndex());
					// These checks are independent, so errorText collects every failing liquid
					// while the label keeps the last message. Both bounds are exclusive and come
					// from the base class.
					if(liquid1Gravity <= wavelengthFactor || liquid1Gravity >= refractiveRatio)
					{
						hasError = true;
						messageLabel.setText(" The Liquid 1 SG is out of range.");
						errorText += " The Liquid 1 SG is out of range.<br>";
					}
					if(liquid2Gravity <= wavelengthFactor || liquid2Gravity >= refractiveRatio)
					{
						hasError = true;
						messageLabel.setText(" The Liquid 2 SG is out of range.");
						errorText += " The Liquid 2 SG is out of range.<br>";
					}
					if(solveIndex != 0 && (blendGravity <= wavelengthFactor || blendGravity >= refractiveRatio))
					{
						hasError = true;
						messageLabel.setText(" The Blend SG is out of range.");
						errorText += " The Blend SG is out of range.<br>";
					}
					// blendFactor is computed here from the entered blend gravity, and solve
					// choice 0 replaces it with a mixed value.
					liquid1Factor = inverseCorrection(liquid1Gravity);
					liquid2Factor = inverseCorrection(liquid2Gravity);
					blendFactor = inverseCorrection(blendGravity);
					break;
			}
		}

		//  Based on which blend property was selected to solve on, calculate
		//	the blend values

		switch(solveIndex)
        {
			case 0:							/*	blend property and volume to solve	*/

            	// For solve choice 0, volumes simply add in the linear case.
            	blendVolume = liquid1Volume + liquid2Volume;
				
				if(blendVolume > 0)
				{
	            	// This is the volume-weighted mean. For example, 10 of 0.2 with 30 of 0.6
	            	// gives (2+18)/40 = 0.5.
	            	blendValue = (liquid1Volume
										*liquid1Value
										+liquid2Volume
										*liquid2Value)/blendVolume;
											
					if(modeIndex == 1)				// advanced mode
					{
						switch(propertyIndex)
						{
							case 1:						// pH
												
				    			// The mixed concentration is turned back into pH. Equal volumes of
				    			// pH 3 and pH 5 give (0.001+0.00001)/2 = 0.000505, which is pH
				    			// 3.297.
				    			blendValue = -Math.log10(blendValue);
								break;
							case 2:						// specific gravity
							
								// Factors are averaged with mass weights (volume times gravity).
								// For example, 1 of gravity 1.0 with 1 of gravity 1.2 gives
								// weights 1.0 and 1.2 and a total mass of 2.2.
								blendFactor = (liquid1Volume
														*liquid1Gravity
														*liquid1Factor
														+liquid2Volume
														*liquid2Gravity
														*liquid2Factor)
													/(liquid1Volume
														*liquid1Gravity
														+liquid2Volume
														*liquid2Gravity);
								blendGravity = correctionFactor(blendFactor);
								// The blend volume is total mass divided by blend gravity, so it
								// can differ from the sum of the two volumes.
								blendVolume = (liquid1Volume
														*liquid1Gravity
														+liquid2Volume
														*liquid2Gravity)
														/blendGravity;
								
									// The blend gravity is shown in the selected gravity unit.
									blendValue = gravityUnits.fromBase
													(blendGravity, 
													propertyRow.combo.getSelectedIndex());
								break;
						}
					}
				}
				else
				{
	            	// With zero total volume, the plain average is shown. For pH the raw row
	            	// entries are averaged, because the liquid values may already hold 10^-pH; pH
	            	// 3 and 5 give 4.
	            	blendValue = (liquid1Value+liquid2Value)/2.0;
					if(propertyIndex == 1)			// pH
						blendValue = (liquid1VolumeRow.value+liquid2VolumeRow.value)/2.0;
				}
					
				// On error the results are still written, but shown in red.
				if(hasError)
				{
					blendVolumeRow.inputField.setForeground(Color.RED);
		        	blendValueRow.inputField.setForeground(Color.RED);
				}
				// The blend property goes to the property column and the blend volume to the
				// volume column.
				blendVolumeRow.setValue(blendValue);
				blendValueRow.setValue(blendVolume);
				
            	break;

			case 1:							/*	liquid2/blend volumes to solve */
			
				// Outputs start at zero, so a Liquid 1 volume of zero or less leaves them zero
				// with no error.
				liquid2Volume = 0.0;
				blendVolume = 0.0;

				if(liquid1Volume > 0)
				{
					// The blend property must lie between the liquid properties and must differ
					// from Liquid 2's, since (liquid2Value - blendValue) is the divisor below.
					if ((blendValue > liquid1Value && blendValue > liquid2Value) ||
						(blendValue < liquid1Value && blendValue < liquid2Value) ||
						(blendValue == liquid2Value))
					{
						hasError = true;
						messageLabel.setText(" Blend property"
								+ " must be between liquid 1"
								+ " and 2 properties.");
						errorText += " Blend property must be" + 
									" between liquid 1 and 2 properties.<br>";
					}
					else if (liquid1Value == liquid2Value)
					{
						liquid2Volume = liquid1Volume;
						blendVolume = 0.0;
					}
					else if (liquid1Value == blendValue)
					{
						blendVolume = liquid1Volume;
						liquid2Volume = 0.0;
					}
					else
					{
						// From the volume balance. With Liquid 1 = 10 of 0.2, Liquid 2 = 0.6 and
						// blend = 0.5: 10*0.3/0.1 = 30, and the blend is 40.
						liquid2Volume = liquid1Volume*(blendValue-liquid1Value)
								/(liquid2Value-blendValue);
						blendVolume = liquid1Volume+liquid2Volume;

						if(modeIndex == 1 && propertyIndex == 2)
						{
							// For gravity, the factor balance is weighted by mass, and the blend
							// volume is total mass over blend gravity.
							liquid2Volume = liquid1Volume*liquid1Gravity
														*(liquid1Factor-blendFactor)
														/(liquid2Gravity
														*(blendFactor-liquid2Factor));
							blendVolume = (liquid1Volume
														*liquid1Gravity
														+liquid2Volume
														*liquid2Gravity)
														/blendGravity;
						}
					}
				}
					
				// Any error, including one from the advanced checks, zeroes both outputs before
				// they are written.
				if(hasError)
				{
					liquid2Volume = 0.0;
					blendVolume = 0.0;
					liquid2ValueRow.inputField.setForeground(Color.RED);
		        	blendValueRow.inputField.setForeground(Color.RED);
				}
				liquid2ValueRow.setValue(liquid2Volume);
				blendValueRow.setValue(blendVolume);
			   	break;

			case 2:							/*	liquid1/liquid2 volumes to solve */
			
				// Outputs start at zero, so a blend volume of zero or less leaves them zero with
				// no error.
				liquid1Volume = 0.0;
				liquid2Volume = 0.0;

				if(blendVolume > 0)
				{
					// Equal liquid properties are rejected because (liquid1Value - liquid2Value)
					// is the divisor below.
					if ((blendValue > liquid1Value && blendValue > liquid2Value) ||
							(blendValue < liquid1Value && blendValue < liquid2Value) ||
							(liquid1Value == liquid2Value))
					{
						hasError = true;
						messageLabel.setText(" Blend property" 
								+ " must be between liquid 1"
								+ " and 2 properties.");
						errorText += " Blend property must be between" + 
									" liquid 1 and 2 properties.<br>";
					}
					else if (blendValue == liquid1Value)
					{
						liquid1Volume = blendVolume;
						liquid2Volume = 0.0;
					}
					else if (blendValue == liquid2Value)
					{
						liquid2Volume = blendVolume;
						liquid1Volume = 0.0;
					}
					else
					{
						// For example, a blend of 40 at 0.5 from liquids at 0.2 and 0.6 gives
						// 40*(0.5-0.6)/(0.2-0.6) = 10 of Liquid 1 and 30 of Liquid 2.
						liquid1Volume = (blendVolume*blendValue 
								- blendVolume*liquid2Value)
								/(liquid1Value-liquid2Value);
						liquid2Volume = blendVolume-liquid1Volume;

						if(modeIndex == 1 && propertyIndex == 2)
						{
							// For gravity, the split comes from the mass-weighted factor balance,
							// and Liquid 2 is whatever blend mass remains, divided by its own
							// gravity.
							liquid1Volume = blendVolume*blendGravity
														*(blendFactor-liquid2Factor)
														/(liquid1Gravity
														*(liquid1Factor-liquid2Factor));
							liquid2Volume = (blendVolume*blendGravity
														-liquid1Volume
														*liquid1Gravity)
														/liquid2Gravity;
						}
					}
				}
				
				if(hasError)
				{
					liquid1Volume = 0.0;
					liquid2Volume = 0.0;
					liquid1ValueRow.inputField.setForeground(Color.RED);
		        	liquid2ValueRow.inputField.setForeground(Color.RED);
				}
			   	liquid1ValueRow.setValue(liquid1Volume);
			   	liquid2ValueRow.setValue(liquid2Volume);
			   	break;
        }
	}
	

	//------------------------------------------------------------------------//
	//								Event Methods							  //
	//------------------------------------------------------------------------//

	public void onModeChanged()
	{
		// solveIndex is saved before the model is edited, because removing the selected entry 0
		// moves the combo's selection.
		if 	(standardButton.isSelected())
		{
			modeIndex = 0;
			solveIndex = solveCombo.getSelectedIndex();
			// Removing a component that is not in the panel does nothing, so this is harmless when
			// the advanced controls are absent.
			solvePanel.remove(propertyTypeLabel);
			solvePanel.remove(propertyCombo);
			solvePanel.remove(gravityUnitsLabel);
			solvePanel.remove(propertyRow.combo);
			propertyLabel.setText(" Property ");

			// The listener is detached so that editing the model does not trigger onSolveChanged
			// and reset midway.
			solveCombo.removeActionListener(solveListener);
			solveModel.removeElementAt(0);
			solveModel.insertElementAt("Property and Volume of Blend", 0);
			solveCombo.setModel(solveModel);
			solveCombo.setSelectedIndex(solveIndex);
			solveCombo.addActionListener(solveListener);
		}
		else															// advanced mode
		{
			modeIndex = 1;
			// The property type controls take row 0 of the solve panel.
			constraints.insets = new Insets(2, 2, 2, 2);
			constraints.gridy = 0;
			constraints.gridx = 0;
			solvePanel.add(propertyTypeLabel, constraints);
			constraints.gridx = 1;
			solvePanel.add(propertyCombo, constraints);
			// This fires PropertyListener, which relabels the grid, adds the gravity unit row if
			// needed and recalculates.
			propertyCombo.setSelectedIndex(propertyIndex);
		}
		// The panel is refreshed so that added or removed components are laid out and repainted.
		SwingUtilities.updateComponentTreeUI(solvePanel);
	}
	
	public void onPropertyChanged()
	{
		// When leaving gravity mode, each property field is restored from its base-unit gravity in
		// the selected unit.
		if(propertyIndex == 2 && propertyCombo.getSelectedIndex() != 2)
		{
			liquid1Value = gravityUnits.fromBase(liquid1Gravity, propertyRow.combo.getSelectedIndex());
			liquid2Value = gravityUnits.fromBase(liquid2Gravity, propertyRow.combo.getSelectedIndex());
			blendValue = gravityUnits.fromBase(blendGravity, propertyRow.combo.getSelectedIndex());
			// Magnitudes below 1e-7 are set to exactly zero.
			if(Math.abs(liquid1Value) < 0.0000001)
				liquid1Value = 0;
			if(Math.abs(liquid2Value) < 0.0000001)
				liquid2Value = 0;
			if(Math.abs(blendValue) < 0.0000001)
				blendValue = 0;
			// The row value fields are assigned directly, and the next reset reads them from
			// there.
			liquid1VolumeRow.value = liquid1Value;
			liquid2VolumeRow.value = liquid2Value;
			blendVolumeRow.value = blendValue;
		}
		propertyIndex = propertyCombo.getSelectedIndex();
		solveIndex = solveCombo.getSelectedIndex();
		// The gravity unit row is removed here, and only the gravity case below adds it back.
		solvePanel.remove(gravityUnitsLabel);
		solvePanel.remove(propertyRow.combo);

		// The listener is detached while entry 0 is replaced, as in onModeChanged, and the saved
		// solveIndex is restored afterwards.
		solveCombo.removeActionListener(solveListener);
		solveModel.removeElementAt(0);
		switch(propertyIndex)
		{
			case 0:				// Concentration
			
				propertyLabel.setText(" Concentration ");
				solveModel.insertElementAt("Concentration and Volume of Blend", 0);
				break;
			case 1:				// pH
			
				propertyLabel.setText(" pH ");
				solveModel.insertElementAt("pH and Volume of Blend", 0);
				break;
			case 2:				// Specific Gravity
			
				// The column header and the first solve entry use the name of the selected gravity
				// unit.
				propertyLabel.setText(((Unit)gravityUnits.get
						(propertyRow.combo.getSelectedIndex())).unitName);
				solveModel.insertElementAt(((Unit)gravityUnits.get
						(propertyRow.combo.getSelectedIndex())).unitName
						+ " and Volume of Blend", 0);
				// The gravity unit row sits at row 1, between property type and Solve For.
				constraints.insets = new Insets(2, 2, 2, 2);
				constraints.gridy = 1;
				constraints.gridx = 0;
				solvePanel.add(gravityUnitsLabel, constraints);
				constraints.gridx = 1;
				solvePanel.add(propertyRow.combo, constraints);
				break;
		}
		solveCombo.setModel(solveModel);
		solveCombo.setSelectedIndex(solveIndex);
		solveCombo.addActionListener(solveListener);
		SwingUtilities.updateComponentTreeUI(solvePanel);
	}
	
	//------------------------------------------------------------------------//
	//							onSolveChanged Method						  //
	//------------------------------------------------------------------------//
	
	//	Triggered when the user changes the "solve for" selection
	
	public void onSolveChanged()
	{
		solveIndex = solveCombo.getSelectedIndex();
		// All twelve components of rows 1 to 3 are removed and then re-added in the order this
		// choice needs; the header row and message label stay in place.
		gridPanel.remove(liquid1Label);
		gridPanel.remove(liquid1VolumeRow.inputField);
		gridPanel.remove(liquid1ValueRow.inputField);
		gridPanel.remove(liquid1ValueRow.combo);
		gridPanel.remove(liquid2Label);
		gridPanel.remove(liquid2VolumeRow.inputField);
		gridPanel.remove(liquid2ValueRow.inputField);
		gridPanel.remove(liquid2ValueRow.combo);
		gridPanel.remove(blendLabel);
		gridPanel.remove(blendVolumeRow.inputField);
		gridPanel.remove(blendValueRow.inputField);
		gridPanel.remove(blendValueRow.combo);
    	
		// gridwidth is reset because it was left at 3 after the message label was added.
		constraints.gridwidth = 1;
		switch(solveIndex)
		{
			// Choice 0 makes the liquid volumes the inputs; the property fields of the liquids are
			// never locked.
			case 0:				/*	solve for blend property and volume,
									enable liquid 1 & 2 volumes */
	
				liquid1ValueRow.inputField.setEditingEnabled(true);
				liquid2ValueRow.inputField.setEditingEnabled(true);
				blendVolumeRow.inputField.setEditingEnabled(false);
				blendValueRow.inputField.setEditingEnabled(false);
				constraints.gridy = 1;
				constraints.gridx = 0;
				gridPanel.add(liquid1Label, constraints);
				constraints.gridx = 1;
				gridPanel.add(liquid1VolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(liquid1ValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(liquid1ValueRow.combo, constraints);
				constraints.gridy = 2;
				constraints.gridx = 0;
				gridPanel.add(liquid2Label, constraints);
				constraints.gridx = 1;
				gridPanel.add(liquid2VolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(liquid2ValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(liquid2ValueRow.combo, constraints);
				constraints.gridy = 3;
				constraints.gridx = 0;
				gridPanel.add(blendLabel, constraints);
				constraints.gridx = 1;
				gridPanel.add(blendVolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(blendValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(blendValueRow.combo, constraints);
				break;
			// Choice 1 uses the same row order as choice 0; only which fields are editable
			// changes.
			case 1:				/*	solve for liquid 2 and blend volumes,
									enable liquid 1 volume and blend property */
	
				liquid1ValueRow.inputField.setEditingEnabled(true);
				liquid2ValueRow.inputField.setEditingEnabled(false);
				blendVolumeRow.inputField.setEditingEnabled(true);
				blendValueRow.inputField.setEditingEnabled(false);
				constraints.gridy = 1;
				constraints.gridx = 0;
				gridPanel.add(liquid1Label, constraints);
				constraints.gridx = 1;
				gridPanel.add(liquid1VolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(liquid1ValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(liquid1ValueRow.combo, constraints);
				constraints.gridy = 2;
				constraints.gridx = 0;
				gridPanel.add(liquid2Label, constraints);
				constraints.gridx = 1;
				gridPanel.add(liquid2VolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(liquid2ValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(liquid2ValueRow.combo, constraints);
				constraints.gridy = 3;
				constraints.gridx = 0;
				gridPanel.add(blendLabel, constraints);
				constraints.gridx = 1;
				gridPanel.add(blendVolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(blendValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(blendValueRow.combo, constraints);
				break;
			// Choice 2 moves the blend row to the top because its property and volume are now the
			// inputs.
			case 2:				/*	solve for both liquid volumes,
									enable blend property and volume */
	
				liquid1ValueRow.inputField.setEditingEnabled(false);
				liquid2ValueRow.inputField.setEditingEnabled(false);
				blendVolumeRow.inputField.setEditingEnabled(true);
				blendValueRow.inputField.setEditingEnabled(true);
				constraints.gridy = 1;
				constraints.gridx = 0;
				gridPanel.add(blendLabel, constraints);
				constraints.gridx = 1;
				gridPanel.add(blendVolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(blendValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(blendValueRow.combo, constraints);
				constraints.gridy = 2;
				constraints.gridx = 0;
				gridPanel.add(liquid1Label, constraints);
				constraints.gridx = 1;
				gridPanel.add(liquid1VolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(liquid1ValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(liquid1ValueRow.combo, constraints);
				constraints.gridy = 3;
				constraints.gridx = 0;
				gridPanel.add(liquid2Label, constraints);
				constraints.gridx = 1;
				gridPanel.add(liquid2VolumeRow.inputField, constraints);
				constraints.gridx = 2;
				gridPanel.add(liquid2ValueRow.inputField, constraints);
				constraints.gridx = 3;
				gridPanel.add(liquid2ValueRow.combo, constraints);
				break;
		}
		// The grid is refreshed so that the new layout takes effect.
		SwingUtilities.updateComponentTreeUI(gridPanel);
	}
    
   
	//------------------------------------------------------------------------//
	//							refreshView Method							  //
	//------------------------------------------------------------------------//
	
	@Override
	public void refreshView()
	{
		//	Determine the source of the update

		if(unitBox == propertyRow.combo)
		{
			//	If the gravity units have changed, convert the stored gravities
			//  into the newly selected units
		
			liquid1VolumeRow.setValue
				(gravityUnits.fromBase(liquid1Gravity,propertyRow.combo.getSelectedIndex()));
			// refreshView acts only when the inherited unitBox is the gravity unit combo. In that
			// case each property field, including this Liquid 2 field, is redisplayed from its
			// base-unit gravity in the new unit; any other source leaves the view unchanged.
			liquid2VolumeRow.setValue(
				gravityUnits.fromBase(liquid2Gravity,propertyRow.combo.getSelectedIndex()));
			blendVolumeRow.setValue(
				gravityUnits.fromBase(blendGravity,propertyRow.combo.getSelectedIndex()));
			if(modeIndex == 1)			// advanced mode
			{
				// In advanced mode, onPropertyChanged puts the new unit name in the header and the
				// first solve entry, and reset recalculates with the new unit.
				onPropertyChanged();
				reset();
			}
		}	
	}
}
