package sysavex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

//*************************************************************************
// Dilution Calculator frame
public class DilutionCalculator extends CalculatorFrame
{
	// Frame components
	JPanel mainPanel;
	JPanel typePanel;
		JComboBox<String> typeCombo;
	JPanel inputPanel;
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		JLabel sampleVolumeLabel = new JLabel( " Sample Volume " );
		JLabel calcSgLabel = new JLabel( " Calculated Sample SG " );
		JLabel dilutedVolumeLabel = new JLabel( " Diluted Volume " );
		JLabel correctedSgLabel = new JLabel( " Corrected SG (20°C/20°C) " );
		JLabel waterAddedLabel = new JLabel( " Water Added " );
		JLabel hydrometerReadingLabel = new JLabel( " Hydrometer SG Reading " );
		JLabel sgTempLabel = new JLabel( " SG Reading Temperature " );
		JLabel calibrationTempLabel = new JLabel( " Calibration Temperature " );
		JLabel refractometerLabel = new JLabel( " Refractometer Reading " );
		JLabel statusLabel = new JLabel( " " );
			ItemSelector sampleVolumeRow = new ItemSelector( this, volumeUnits, 0 );
			ItemSelector calcSgRow = new ItemSelector( this, gravityUnits, 0 );
			ItemSelector dilutedVolumeRow = new ItemSelector( this, volumeUnits, 0 );
			ItemSelector correctedSgRow = new ItemSelector( this, gravityUnits, 0 );
			ItemSelector waterAddedRow = new ItemSelector( this, volumeUnits, 0 );
			ItemSelector sgTempRow = new ItemSelector( this, temperatureUnits, 0 );
			ItemSelector calibrationTempRow = new ItemSelector( this, temperatureUnits, 0 );
				/**
				 * Field initialisers run in textual order, so calculator must be declared before
				 * hydrometerRow, which is built from it.
				 */
				GravityUnits calculator = new GravityUnits( this );
			ItemSelector hydrometerRow = new ItemSelector( this, calculator, 0 );
			ItemSelector refractometerRow = new ItemSelector( this, refractometerUnits, 0 );

	// Values
	double sampleVolume = 0.0;		// Sample volume
	double sampleSg = 1.0;			// Sample specific gravity (20°C/20°C)
	double totalVolume = 0.0;		// Total diluted volume
	double dilutedSg = 1.0;			// Diluted specific gravity (20°C/20°C)
	double waterAdded = 0.0;		// Water added
	double calcRatio = 0.0;

	// Values
	double correctedSg = 0.0;		// Diluted sample sugar content
	double hydrometerSg = 1.0;		// Hydrometer reading
	double sgTemp = 20.0;			// Temperature where the specific gravity was measured
	double calibrationTemp = 20.0;	// Tempereature the calibration of the hydrometer is based on
	double refractometerReading = 1.333; // Refractometer reading
	double newSg = 1.0;			// New sample specific gravity estimate
	double prevSg = 1.0;			// Previous sample specific gravity estimate
	double newRatio = 0.0;			// New sample volume estimate
	double prevRatio = 0.0;			// Previous sample volume estimate
	/**
	 * Matches the item order of typeCombo: index 0 is Hydrometer, 1 is Refractometer.
	 */
	int type = 0;					// Measurement type (0 = hydrometer, 1 = refractometer)

	// Flags
	boolean hasError = false;		// TRUE if an error has occurred

	//=======================================================================
	// Set up the display
	//
	// OUTPUT
	// DilutionCalculator = The frame
	//
	public DilutionCalculator()
	{
		super( " High Brix Measurement by Dilution " );

		// Create the main panel
		mainPanel = new JPanel();
		mainPanel.setLayout( layout );

			// Create the type selection panel
			typePanel = new JPanel();

				// Create the measurement type label
				JLabel typeLabel = new JLabel( " Measurement Type " );

				// Create the combo box
				String[] typeNames = { "Hydrometer", "Refractometer" };
				// The order of typeNames must stay in step with the type values tested in reset()
				// and updateLayout().
				typeCombo = new JComboBox<String>( typeNames );

				// Set the action listener
				typeCombo.addActionListener( new TypeChangeListener( this ) );

				// Arrange the box
				typeCombo.setPreferredSize( new Dimension( 120, 20 ) );

				// Disable focus
				typeCombo.setFocusable( false );

				// Add the label to the panel
				typePanel.add( typeLabel );
				typePanel.add( typeCombo );

			// Create the data input subpanel
			inputPanel = new JPanel();
			// The same GridBagLayout instance serves both mainPanel and inputPanel; it keeps
			// constraints per component, and no component is in both panels.
			inputPanel.setLayout( layout );

				// Create the column labels
				JLabel blankLabel = new JLabel( " " );
				JLabel valueHeader = new JLabel( " Value " );
				JLabel unitsHeader = new JLabel( " Units " );
				blankLabel.setHorizontalAlignment( SwingConstants.CENTER );
				valueHeader.setHorizontalAlignment( SwingConstants.CENTER );
				unitsHeader.setHorizontalAlignment( SwingConstants.CENTER );

				// Arrange the status label
				statusLabel.setForeground( Color.RED );

				// Size the blank label
				blankLabel.setPreferredSize( new Dimension( 145, 20 ) );

				// Arrange the text fields
				Dimension textDim = new Dimension( 75, 20 );
				sampleVolumeRow.inputField.setPreferredSize( textDim );
				calcSgRow.inputField.setPreferredSize( textDim );
				dilutedVolumeRow.inputField.setPreferredSize( textDim );
				correctedSgRow.inputField.setPreferredSize( textDim );
				waterAddedRow.inputField.setPreferredSize( textDim );
				sgTempRow.inputField.setPreferredSize( textDim );
				calibrationTempRow.inputField.setPreferredSize( textDim );
				hydrometerRow.inputField.setPreferredSize( textDim );
				refractometerRow.inputField.setPreferredSize( textDim );

				// Arrange the combo boxes
				Dimension boxDim = new Dimension( 180, 20 );
				sampleVolumeRow.combo.setPreferredSize( boxDim );
				calcSgRow.combo.setPreferredSize( boxDim );
				dilutedVolumeRow.combo.setPreferredSize( boxDim );
				correctedSgRow.combo.setPreferredSize( boxDim );
				waterAddedRow.combo.setPreferredSize( boxDim );
				sgTempRow.combo.setPreferredSize( boxDim );
				calibrationTempRow.combo.setPreferredSize( boxDim );
				hydrometerRow.combo.setPreferredSize( boxDim );
				refractometerRow.combo.setPreferredSize( boxDim );

				// Set the default units
				sampleVolumeRow.setIndices( volumeUnits.usOuncesIndex,
											volumeUnits.ukOuncesIndex,
											volumeUnits.millilitersIndex );
				calcSgRow.setIndices( gravityUnits.zeroIndex,
									  gravityUnits.zeroIndex,
									  gravityUnits.zeroIndex );
				dilutedVolumeRow.setIndices( volumeUnits.usOuncesIndex,
											 volumeUnits.ukOuncesIndex,
											 volumeUnits.millilitersIndex );
				correctedSgRow.setIndices( gravityUnits.zeroIndex,
									  gravityUnits.zeroIndex,
									  gravityUnits.zeroIndex );
				waterAddedRow.setIndices( volumeUnits.usOuncesIndex,
										  volumeUnits.ukOuncesIndex,
										  volumeUnits.millilitersIndex );
				sgTempRow.setIndices( temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex );
				calibrationTempRow.setIndices( temperatureUnits.oneIndex, temperatureUnits.oneIndex, temperatureUnits.zeroIndex );
				hydrometerRow.setIndices( gravityUnits.zeroIndex,
										  gravityUnits.zeroIndex,
										  gravityUnits.zeroIndex );
				refractometerRow.setIndices( refractometerUnits.oneIndex,
											 refractometerUnits.oneIndex,
											 refractometerUnits.oneIndex );

				// Make the fields and boxes editable/uneditable
				sampleVolumeRow.inputField.setEditable( true );
				// Calculated outputs are read-only; the volumes, the readings and the temperatures
				// are the user inputs.
				calcSgRow.inputField.setEditable( false );
				dilutedVolumeRow.inputField.setEditable( false );
				correctedSgRow.inputField.setEditable( false );
				waterAddedRow.inputField.setEditable( true );
				sgTempRow.inputField.setEditable( true );
				calibrationTempRow.inputField.setEditable( true );
				hydrometerRow.inputField.setEditable( true );
				refractometerRow.inputField.setEditable( true );

				// Set the layout constraints
				Insets insets = new Insets( 2, 2, 2, 2 );
				// One constraints object is reused for every add. GridBagLayout copies the
				// constraints on add, so changing gridx/gridy afterwards does not move components
				// already placed.
				constraints.fill = GridBagConstraints.BOTH;
				constraints.weightx = 0;
				constraints.insets = insets;
				constraints.ipady = 0;

				// Add the header labels
				constraints.gridy = 0;
				constraints.gridx = 0;
				inputPanel.add( blankLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( valueHeader, constraints );
				constraints.gridx = 2;
				inputPanel.add( unitsHeader, constraints );

				// Sample volume
				constraints.gridy = 1;
				constraints.gridx = 0;
				inputPanel.add( sampleVolumeLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( sampleVolumeRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( sampleVolumeRow.combo, constraints );

				// Water added
				constraints.gridy = 2;
				constraints.gridx = 0;
				inputPanel.add( waterAddedLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( waterAddedRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( waterAddedRow.combo, constraints );

				// Hydrometer reading
				constraints.gridy = 3;
				constraints.gridx = 0;
				inputPanel.add( hydrometerReadingLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( hydrometerRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( hydrometerRow.combo, constraints );

				// Hydrometer reading SG Temperature
				constraints.gridy = 4;
				constraints.gridx = 0;
				inputPanel.add( sgTempLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( sgTempRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( sgTempRow.combo, constraints );

				// Hydrometer calibration temperature
				constraints.gridy = 5;
				constraints.gridx = 0;
				inputPanel.add( calibrationTempLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( calibrationTempRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( calibrationTempRow.combo, constraints );

				// Diluted corrected sample SG
				constraints.gridy = 6;
				constraints.gridx = 0;
				inputPanel.add( correctedSgLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( correctedSgRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( correctedSgRow.combo, constraints );

				// Corrected sample SG
				constraints.gridy = 7;
				constraints.gridx = 0;
				inputPanel.add( calcSgLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( calcSgRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( calcSgRow.combo, constraints );

				// Total volume
				constraints.gridy = 8;
				constraints.gridx = 0;
				inputPanel.add( dilutedVolumeLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( dilutedVolumeRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( dilutedVolumeRow.combo, constraints );

				// Status
				constraints.gridy = 9;
				constraints.gridx = 0;
				constraints.gridwidth = 3;
				inputPanel.add( statusLabel, constraints );
				// gridwidth must go back to 1, because updateLayout() reuses this same constraints
				// field and would otherwise stretch its rows across three columns.
				constraints.gridwidth = 1;

			// Add the subpanels to the main panel
			constraints.gridy = 0;	// Set the row
			// The other settings still hold for the subpanels, so they also fill their cells with
			// 2-pixel insets.
			constraints.gridx = 0;	// Set the column
			mainPanel.add( typePanel, constraints );
			constraints.gridy = 1;	// Set the row
			mainPanel.add( inputPanel, constraints );

		// Selecting index 0 below fires an action event even though it is already selected. The
		// TypeChangeListener then runs updateLayout() once, which sets type and arranges the rows.
		add( mainPanel );

		// Set to hydrometer by default
		typeCombo.setSelectedIndex( 0 );

	}	// End of DilutionCalculator()

	//=======================================================================
	// The unit system changed
	//
	// INPUT
	// unitIndex = Index into the unit selection array
	// precision = Index of the SG unit for the gravity rows
	//
	public void setUnits( int unitIndex, int precision )
	{
		// Attach the precision to the gravity rows
		calcSgRow.setIndices( precision, precision, precision );
		// Only the gravity rows take the precision as their indices. Every row, whatever its unit
		// list, then gets the same unitIndex.
		correctedSgRow.setIndices( precision, precision, precision );
		hydrometerRow.setIndices( precision, precision, precision );

		// Set the new display units and precision
		sampleVolumeRow.restoreSelection( unitIndex );
		calcSgRow.restoreSelection( unitIndex );
		dilutedVolumeRow.restoreSelection( unitIndex );
		correctedSgRow.restoreSelection( unitIndex );
		waterAddedRow.restoreSelection( unitIndex );
		sgTempRow.restoreSelection( unitIndex );
		calibrationTempRow.restoreSelection( unitIndex );
		hydrometerRow.restoreSelection( unitIndex );
		refractometerRow.restoreSelection( unitIndex );

	}	// End of setUnits()

	//=======================================================================
	// Reset the ingredient inputs
	//
	public void resetInputs()
	{
		sampleVolumeRow.setValue( 0.0 );
		waterAddedRow.setValue( 0.0 );
		// Defaults match the initial field values: refractometer 1.333, gravities 1.0, volumes 0.
		refractometerRow.setValue( 1.333 );
		correctedSgRow.setValue( 1.0 );
		hydrometerRow.setValue( 1.0 );

	}	// End of resetInputs()

	//=======================================================================
	// Update the temperatures
	//
	public void updateTemperatures()
	{
		// Evaluate the calculated water density given the temperature
		sgTempRow.setValue( baseTemperature );
		calibrationTempRow.setValue( referenceTemperature );
		// The divisor only rescales the density, for example 998.2 becomes 0.9982.
		calculator.baseAmount =
			densityOfSolution( 0.0, referenceTemperature ) / 1000.0;

	}	// End of updateTemperatures()

	//=======================================================================
	// Do the calculations
	//
	@Override
	public void reset()
	{
		// Holds the previous dilutedSg so the fixed-point loop can measure how much each pass
		// changed it.
		double z;

		// Read the inputs
		sampleVolume = sampleVolumeRow.value;
		waterAdded = waterAddedRow.value;
		refractometerReading = refractometerRow.value;
		sgTemp = sgTempRow.value;
		calibrationTemp = calibrationTempRow.value;
		hydrometerSg = hydrometerRow.value;
		// In this calculation the water density follows the calibration temperature typed in the
		// row, not referenceTemperature.
		calculator.baseAmount =
			densityOfSolution( 0.0, calibrationTemp ) / 1000.0;

		// Evaluate the diluted SG from the hydrometer reading
		dilutedSg = adjustedMass( hydrometerSg, sgTemp, calibrationTemp, 20.0,
			0.0, inverseCorrection( hydrometerSg ) );
		// The first adjustedMass call above uses inverseCorrection(hydrometerSg) as its starting
		// guess; the loop below refines it.
		correctedSg = inverseCorrection( dilutedSg );
		z = dilutedSg;

		// Fixed-point iteration of at most 20 passes. It stops early once dilutedSg changes by
		// less than 1e-8, otherwise it keeps the twentieth value. It runs for both types, but in
		// refractometer mode its results are overwritten just below.
		for ( int i = 0; i < 20; i++ )
		{
			// Set the diluted sample corrected Brix
			correctedSg = Math.min( 100.0,
				Math.max( inverseCorrection( dilutedSg ), 0.0 ) );

			// Evaluate the diluted SG
			dilutedSg = adjustedMass( hydrometerSg, sgTemp, calibrationTemp, 20.0,
				0.0, correctedSg );

			// Check if we found the solution
			if ( Math.abs( z - dilutedSg ) < 0.00000001 ) break;
			z = dilutedSg;
		}

		// Evaluate from the refractometer reading
		if ( type == 1 )
		{
			// The refractometer reading replaces the hydrometer result. hydrometerSg is
			// back-calculated only so the hydrometer row can show the matching reading.
			correctedSg = specificGravityPoly( refractometerReading );
			dilutedSg = correctionFactor( correctedSg );
			hydrometerSg = inverseAdjustedMass( dilutedSg, sgTemp, calibrationTemp,
				20.0, 0.0, correctedSg );
		}

		// Clear the error flag and reset the output colors
		hasError = false;
		// Restores the look-and-feel text colour, so red left by a previous error does not
		// persist.
		Color foreColor = UIManager.getColor(
			"FormattedTextField.foreground" );
		calcSgRow.inputField.setForeground( foreColor );
		dilutedVolumeRow.inputField.setForeground( foreColor );
		statusLabel.setText( " " );

		// Make sure the values are allowed
		if ( ( sampleVolume < 0.0 ) || ( waterAdded < 0.0 ) )
		{
			// Errors do not stop the calculation. Values are still computed below and then blanked
			// in the hasError branch.
			hasError = true;
			statusLabel.setText( " All volumes must be positive." );
		}

		// Make sure the diluted SG is in range
		else if ( ( dilutedSg >= refractiveRatio )
			   || ( dilutedSg <= wavelengthFactor ) )
		{
			// Both bounds are exclusive: a dilutedSg equal to refractiveRatio or wavelengthFactor
			// is rejected.
			hasError = true;
			statusLabel.setText( " The diluted SG is out of range." );
		}

		// Calculate the diluted volume
		totalVolume = sampleVolume + waterAdded;

		// Corrected sample SG
		if ( sampleVolume > 0.0 )
			sampleSg = ( dilutedSg * totalVolume - waterAdded ) / sampleVolume;
		else sampleSg = dilutedSg;
		// Mass balance with the added water counted at SG 1.0. For example, 100 sample + 100 water
		// at diluted SG 1.040 gives (1.040·200 − 100)/100 = 1.080. With no sample volume, the
		// diluted SG is used as-is, which avoids dividing by zero.
		calcRatio = inverseCorrection( sampleSg );
		// The secant state is reseeded on every call, so values from an earlier run never feed
		// this one.
		prevSg = 1.0;
		newSg = 1.0;
		prevRatio = sampleVolume;
		newRatio = sampleVolume;

		// Clear the output values if an error was found
		if ( hasError )
		{
			// On error the outputs fall back to SG 1.0 and volume 0 and are shown in red.
			sampleSg = 1.0;
			totalVolume = 0.0;
			calcSgRow.inputField.setForeground( Color.RED );
			dilutedVolumeRow.inputField.setForeground( Color.RED );
		}

		// Estimate the sample SG using a 2-pt analysis
		else if ( ( sampleVolume > 0.0 ) && ( correctedSg > 0.0 ) )
		{
			// Solve iteratively
			for ( int i = 0; i < 20; i++ )
			{
				// Set the diluted volume
				totalVolume = ( sampleVolume * sampleSg + waterAdded ) / dilutedSg;

				// Evaluate the corrected sample SG
				calcRatio = totalVolume * dilutedSg * correctedSg / ( sampleVolume * sampleSg );
				// The iteration runs only with a positive sample volume and a positive
				// correctedSg. Otherwise the mass-balance sampleSg above stands.
				sampleSg = correctionFactor( calcRatio );

				// Check if we found the solution
				if ( Math.abs( sampleSg - prevSg ) < 0.00000001 ) break;

				// Enter the new set of values
				newSg = sampleSg;
				// newRatio is the sample volume implied by the current sampleSg. The secant step
				// below moves sampleSg until it equals the entered sampleVolume.
				newRatio = totalVolume * dilutedSg * correctedSg / ( sampleSg * calcRatio );

				// Evaluate the next sample SG
				if ( i > 0 )
				{
					// Skipped on the first pass, because a secant step needs two points and
					// prevRatio still holds the seed value.
					sampleSg -= ( ( newRatio - sampleVolume ) / ( newRatio - prevRatio ) )
						* ( newSg - prevSg );
				}

				prevSg = newSg;
				prevRatio = newRatio;
			}
		}

		// Make sure the sample SG is in range
		if ( sampleSg > refractiveRatio )
		{
			// Only the upper bound is checked here. An error here also resets the outputs and
			// colours, even when the earlier checks passed.
			hasError = true;
			statusLabel.setText( " The calculated sample SG is out of range." );
			sampleSg = 1.0;
			totalVolume = 0.0;
			calcSgRow.inputField.setForeground( Color.RED );
			dilutedVolumeRow.inputField.setForeground( Color.RED );
		}

		// Set the output values
		correctedSgRow.setValue( dilutedSg );
		calcSgRow.setValue( sampleSg );
		dilutedVolumeRow.setValue( totalVolume );

		// The row not on screen for the current type still receives the converted value, so it is
		// current when the user switches type.
		if ( type == 0 ) refractometerRow.setValue( inverseGravity( correctedSg ) );
		else hydrometerRow.setValue( hydrometerSg );

	}	// End of reset()

	//=======================================================================
	// Update the window layout
	//
	public void updateLayout()
	{
		// Read the measurement type
		type = typeCombo.getSelectedIndex();

		// Change the rows to match the type
		inputPanel.remove( hydrometerReadingLabel );
		// Every type-dependent component is removed first; removing one that is not present has no
		// effect. The sample volume and water rows (grid rows 1–2) are never removed.
		inputPanel.remove( hydrometerRow.inputField );
		inputPanel.remove( hydrometerRow.combo );
		inputPanel.remove( sgTempLabel );
		inputPanel.remove( sgTempRow.inputField );
		inputPanel.remove( sgTempRow.combo );
		inputPanel.remove( calibrationTempLabel );
		inputPanel.remove( calibrationTempRow.inputField );
		inputPanel.remove( calibrationTempRow.combo );
		inputPanel.remove( correctedSgLabel );
		inputPanel.remove( correctedSgRow.inputField );
		inputPanel.remove( correctedSgRow.combo );
		inputPanel.remove( calcSgLabel );
		inputPanel.remove( calcSgRow.inputField );
		inputPanel.remove( calcSgRow.combo );
		inputPanel.remove( dilutedVolumeLabel );
		inputPanel.remove( dilutedVolumeRow.inputField );
		inputPanel.remove( dilutedVolumeRow.combo );
		inputPanel.remove( refractometerLabel );
		inputPanel.remove( refractometerRow.inputField );
		inputPanel.remove( refractometerRow.combo );
		inputPanel.remove( statusLabel );

		switch ( type )
		{
			// Restores the hydrometer arrangement used by the constructor, rows 3 to 9.
			case 0:	// Hydrometer SG

				// Hydrometer reading
				constraints.gridy = 3;
				constraints.gridx = 0;
				inputPanel.add( hydrometerReadingLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( hydrometerRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( hydrometerRow.combo, constraints );

				// Hydrometer reading SG Temperature
				constraints.gridy = 4;
				constraints.gridx = 0;
				inputPanel.add( sgTempLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( sgTempRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( sgTempRow.combo, constraints );

				// Hydrometer calibration temperature
				constraints.gridy = 5;
				constraints.gridx = 0;
				inputPanel.add( calibrationTempLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( calibrationTempRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( calibrationTempRow.combo, constraints );

				// Diluted corrected sample SG
				constraints.gridy = 6;
				constraints.gridx = 0;
				inputPanel.add( correctedSgLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( correctedSgRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( correctedSgRow.combo, constraints );

				// Corrected sample SG
				constraints.gridy = 7;
				constraints.gridx = 0;
				inputPanel.add( calcSgLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( calcSgRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( calcSgRow.combo, constraints );

				// Total volume
				constraints.gridy = 8;
				constraints.gridx = 0;
				inputPanel.add( dilutedVolumeLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( dilutedVolumeRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( dilutedVolumeRow.combo, constraints );

				// Status
				constraints.gridy = 9;
				constraints.gridx = 0;
				constraints.gridwidth = 3;
				inputPanel.add( statusLabel, constraints );
				constraints.gridwidth = 1;
				break;

			// Refractometer mode drops the temperature and diluted-SG rows and packs its rows into
			// grid rows 3 to 6.
			case 1:	// Refractometer Brix

				// Refractometer reading
				constraints.gridy = 3;
				constraints.gridx = 0;
				inputPanel.add( refractometerLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( refractometerRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( refractometerRow.combo, constraints );

				// Corrected sample SG
				constraints.gridy = 4;
				constraints.gridx = 0;
				inputPanel.add( calcSgLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( calcSgRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( calcSgRow.combo, constraints );

				// Total volume
				constraints.gridy = 5;
				constraints.gridx = 0;
				inputPanel.add( dilutedVolumeLabel, constraints );
				constraints.gridx = 1;
				inputPanel.add( dilutedVolumeRow.inputField, constraints );
				constraints.gridx = 2;
				inputPanel.add( dilutedVolumeRow.combo, constraints );

				// Status
				constraints.gridy = 6;
				constraints.gridx = 0;
				constraints.gridwidth = 3;
				inputPanel.add( statusLabel, constraints );
				constraints.gridwidth = 1;
				break;

			// Any other index leaves only the sample volume and water rows, with no status label.
			default:
				break;
		}

		// Force the layout to update
		SwingUtilities.updateComponentTreeUI( inputPanel );

	}	// End of updateLayout()

}	// End of class DilutionCalculator
