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

//*************************************************************************
//  Dry Matter Calculator frame
public class DryMatterCalculator extends CalculatorFrame
{

	// Add the fields

	// Alcohol content field
	ItemSelector alcoholRow = new ItemSelector( this, alcoholUnits, 0 );

	// Hydrometer SG reading
	GravityUnits calculator = new GravityUnits( this );
	ItemSelector hydrometerRow;
	// SG Temperature
	ItemSelector sgTempRow = new ItemSelector( this, temperatureUnits, 2 );
	// Hydrometer Calibration Temperature
	ItemSelector calibrationTempRow = new ItemSelector( this, temperatureUnits, 2 );
	// Corrected sample SG (20°C/20°C)
	ItemSelector correctedSgRow;

	// True Brix
	ItemSelector oivRow = new ItemSelector( this, weightUnits, 91 );
	ItemSelector hackbarthRow = new ItemSelector( this, weightUnits, 91 );

	// Set up the status label
	JLabel statusLabel = new JLabel( " " );

	// Set initial values
	double alcoholContent = 0.0;
	double alcoholCorrection = 0.0;
	double hydrometerSg = 1.0;
	double sgTemp = baseTemperature;
	double calibrationTemp = referenceTemperature;
	double correctedSg = 1.0;
	/**
	 * Both fields are reset before each calculation and are zeroed when an error is found.
	 */
	double trueBrix = 0.0;       // OIV method
	double solidsContent = 0.0;  // Hackbarth method

	boolean hasError = false;


	//=======================================================================
	// Display the user interface
	//
	public DryMatterCalculator()
	{
		super( " Dry Matter Calculator " );

		// Remove units 15 and 14 from the unit lists
		gravityUnits.remove( 15 );
		// The higher index is removed first, so that when removal is by position, entry 14 does
		// not shift before it is removed.
		gravityUnits.remove( 14 );
		calculator.remove( 15 );
		calculator.remove( 14 );
		// These two rows are built here rather than at their declarations, because field
		// initialisers would run before the unit lists are trimmed above.
		hydrometerRow = new ItemSelector( this, calculator, 0 );
		correctedSgRow = new ItemSelector( this, gravityUnits, 0 );

		//-------------------------------------------------------------------
		// Main panel

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		// Create the main data input panel
		JPanel northPanel = new JPanel();
			northPanel.setLayout( layout );

		// Create the column labels
		JLabel blankLabel = new JLabel( " " );
		JLabel valueHeader = new JLabel( " Value " );
		JLabel unitsHeader = new JLabel( " Units " );
		JLabel blankLabel2 = new JLabel( " " );
		blankLabel.setHorizontalAlignment( SwingConstants.CENTER );
		valueHeader.setHorizontalAlignment( SwingConstants.CENTER );
		unitsHeader.setHorizontalAlignment( SwingConstants.CENTER );

		// Create the other labels
		JLabel alcoholLabel = new JLabel( " Alcohol Content " );
		JLabel hydrometerLabel = new JLabel( " Hydrometer SG Reading " );
		JLabel sgTempLabel = new JLabel( " Hydrometer SG Reading Temperature " );
		JLabel calibrationTempLabel = new JLabel( " Hydrometer Calibration Temperature " );
		JLabel correctedSgLabel = new JLabel( " Corrected SG (20°C/20°C) " );
		JLabel trueBrixLabel = new JLabel( " True Brix (Solids Content) " + "    " );
		JLabel oivLabel = new JLabel( "           OIV Method" );
		JLabel hackbarthLabel = new JLabel( "           Hackbarth Method" );

		// Arrange the status label
		statusLabel.setForeground( Color.RED );

		// Arrange the text field
		Dimension textDim = new Dimension( 70, 20 );
		alcoholRow.inputField.setPreferredSize( textDim );
		hydrometerRow.inputField.setPreferredSize( textDim );
		sgTempRow.inputField.setPreferredSize( textDim );
		calibrationTempRow.inputField.setPreferredSize( textDim );
		correctedSgRow.inputField.setPreferredSize( textDim );
		alcoholRow.inputField.setPreferredSize( textDim );
		oivRow.inputField.setPreferredSize( textDim );
		hackbarthRow.inputField.setPreferredSize( textDim );

		// Make the fields and boxes uneditable
		correctedSgRow.inputField.setEditable( false );
		oivRow.inputField.setEditable( false );
		// Calculated outputs are read-only.
		hackbarthRow.inputField.setEditable( false );

		// Arrange the combo boxes
		Dimension boxDim = new Dimension( 170, 20 );
		alcoholRow.combo.setPreferredSize( boxDim );
		hydrometerRow.combo.setPreferredSize( boxDim );
		sgTempRow.combo.setPreferredSize( boxDim );
		calibrationTempRow.combo.setPreferredSize( boxDim );
		correctedSgRow.combo.setPreferredSize( boxDim );
		alcoholRow.combo.setPreferredSize( new Dimension( 130, 20 ) );
		// The OIV units box is the only True Brix units box placed on the panel; it serves both
		// result rows.
		oivRow.combo.setPreferredSize( new Dimension( 60, 20 ) );

		alcoholRow.setIndices( alcoholUnits.volumeIndex,
							   alcoholUnits.volumeIndex,
							   alcoholUnits.volumeIndex );

		hydrometerRow.setIndices( gravityUnits.zeroIndex,
								  gravityUnits.zeroIndex,
								  gravityUnits.zeroIndex );

		sgTempRow.setIndices( temperatureUnits.oneIndex,
							  temperatureUnits.oneIndex,
							  temperatureUnits.zeroIndex );
		
		calibrationTempRow.setIndices( temperatureUnits.oneIndex,
					   				   temperatureUnits.oneIndex,
								       temperatureUnits.zeroIndex );
		
		correctedSgRow.setIndices( gravityUnits.zeroIndex,
								   gravityUnits.zeroIndex,
								   gravityUnits.zeroIndex );

		oivRow.setIndices( weightUnits.zeroIndex,
						   weightUnits.zeroIndex,
						   weightUnits.zeroIndex );


		// Set the layout constraints
		Insets insets = new Insets( 2, 2, 2, 2 );
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 0;
		constraints.insets = insets;
		constraints.ipady = 0;

		// Add the header labels
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridwidth = 1;
		northPanel.add( valueHeader, constraints );
		constraints.gridx = 1;
		northPanel.add( blankLabel2, constraints );
		constraints.gridx = 2;
		northPanel.add( valueHeader, constraints );
		constraints.gridx = 3;
		northPanel.add( unitsHeader, constraints );

		// Alcohol content
		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		northPanel.add( alcoholLabel, constraints );
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		northPanel.add( alcoholRow.inputField, constraints );
		constraints.gridx = 3;
		northPanel.add( alcoholRow.combo, constraints );

		// Hydrometer reading
		constraints.gridy = 2;
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		northPanel.add( hydrometerLabel, constraints );
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		northPanel.add( hydrometerRow.inputField, constraints );
		constraints.gridx = 3;
		northPanel.add( hydrometerRow.combo, constraints );

		// Hydrometer reading SG Temperature
		constraints.gridy = 3;
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		northPanel.add( sgTempLabel, constraints );
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		northPanel.add( sgTempRow.inputField, constraints );
		constraints.gridx = 3;
		northPanel.add( sgTempRow.combo, constraints );

		// Hydrometer calibration temperature
		constraints.gridy = 4;
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		northPanel.add( calibrationTempLabel, constraints );
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		northPanel.add( calibrationTempRow.inputField, constraints );
		constraints.gridx = 3;
		northPanel.add( calibrationTempRow.combo, constraints );

		// Diluted corrected sample SG
		constraints.gridy = 5;
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		northPanel.add( correctedSgLabel, constraints );
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		northPanel.add( correctedSgRow.inputField, constraints );
		constraints.gridx = 3;
		northPanel.add( correctedSgRow.combo, constraints );

		// True Brix label
		constraints.gridy = 6;
		insets = new Insets( 4, 2, 2, 2 );
		constraints.insets = insets;
		constraints.gridx = 0;
		northPanel.add( trueBrixLabel, constraints );

		// True Brix units
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		northPanel.add( oivRow.combo, constraints );

		// True Brix (OIV) value
		constraints.gridy = 7;
		constraints.gridx = 0;
		insets = new Insets( 2, 2, 2, 2 );
		constraints.insets = insets;
		constraints.gridwidth = 2;
		northPanel.add( oivLabel, constraints );
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		northPanel.add( oivRow.inputField, constraints );

		// True Brix (Hackbarth) value
		constraints.gridy = 8;
		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 2;
		northPanel.add( hackbarthLabel, constraints );
		constraints.gridx = 2;
		constraints.gridwidth = 1;
		northPanel.add( hackbarthRow.inputField, constraints );

		// Status text
		constraints.gridy = 9;
		constraints.gridx = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 4;
		northPanel.add( statusLabel, constraints );
		constraints.gridwidth = 1;

		// Add the panel to the frame
		add( northPanel, BorderLayout.NORTH );

	}	// End of DryMatterCalculator()

	//=======================================================================
	// The unit system changed
	// Adjust certain row precision and units if necessary
	//
	// INPUT
	// unitIndex = Index into the unit selection array
	// precision = Index of the SG unit for the gravity rows
	//
	public void setUnits( int unitIndex, int precision )
	{
		// Set the alcohol display units
		alcoholRow.restoreSelection( unitIndex );

		// Attach the precision to the gravity rows
		hydrometerRow.setIndices( precision, precision, precision );
		correctedSgRow.setIndices( precision, precision, precision );

		// Set the new display units and precision
		hydrometerRow.restoreSelection( unitIndex );
		sgTempRow.restoreSelection( unitIndex );
		calibrationTempRow.restoreSelection( unitIndex );
		correctedSgRow.restoreSelection( unitIndex );
		oivRow.restoreSelection( unitIndex );

	}	// End of setUnits()

	//=======================================================================
	// Reset the inputs
	//
	public void resetInputs()
	{
		// Reset the temperatures
		updateTemperatures();

		// Reset ingredient inputs
		alcoholRow.setValue( 0.0 );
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
		calculator.baseAmount =
			densityOfSolution( 0.0, referenceTemperature ) / 1000.0;

	}	// End of updateTemperatures()

	//=======================================================================
	// Do the calculations
	//
	@Override
	public void reset()
	{
		//-------------------------------------------------------------------
		// Read the inputs and restrict the values to their limits

		hydrometerSg = Math.max( wavelengthFactor - 0.001,
								 Math.min( hydrometerRow.value, refractiveRatio + 0.001 ) );

		// The hydrometer reading above is clamped 0.001 beyond the allowed SG range, and the
		// temperatures are clamped to −1…56. Out-of-range inputs therefore still fail the 0–40 and
		// SG checks below, while extreme values never reach the solver.
		sgTemp = Math.max( -1.0, Math.min( sgTempRow.value, 56.0 ) );
		calibrationTemp = Math.max( -1.0, Math.min( calibrationTempRow.value, 56.0 ) );

		//-------------------------------------------------------------------
		// Initial density estimate
		alcoholUnits.scale = hydrometerSg;
		// Unit conversions use the current gravity estimate. It is updated again on every pass of
		// the loop.
		weightUnits.scale = hydrometerSg;

		//-------------------------------------------------------------------
		// Initial alcohol estimate

		// Read the alcohol content
		readInput( alcoholRow );
		// The clamp lies just outside 0–100, so out-of-range alcohol still triggers the error
		// below. Inside the loop the raw row value is read again.
		alcoholContent = Math.max( -1.0e-6,
			Math.min( alcoholRow.value, 100.000001 ) );

		//-------------------------------------------------------------------
		// Initial sugar content estimate

		// Evaluate the initial corrected gravity
		correctedSg = adjustedMass( hydrometerSg, sgTemp, calibrationTemp, 20.0,
			abwFromAbv( alcoholContent, correctedSg ), 0.0 );

		//-------------------------------------------------------------------
		// Reset the flags
		hasError = false;
		trueBrix = 0.0;
		// correctedSg is not reset. The previous run's value seeds the initial estimate.
		solidsContent = 0.0;

		// Restores the look-and-feel text colour, clearing red left by an earlier error.
		Color foreColor = UIManager.getColor( "FormattedTextField.foreground" );
		correctedSgRow.inputField.setForeground( foreColor );
		oivRow.inputField.setForeground( foreColor );
		hackbarthRow.inputField.setForeground( foreColor );
		statusLabel.setText( " " );

		//-------------------------------------------------------------------
		// Set up initial estimate for the 2-pt SG solution technique
		double x1 = alcoholContent;
		// The initial alcohol value and density are kept for the weight-unit rescaling inside the
		// loop.
		double t1 = alcoholUnits.scale;
		double z1 = hydrometerSg;
		double z2 = hydrometerSg;
		double y1 = correctedSg;
		double y2 = correctedSg;
	 
		// Loop through to find the two equivalent SG settings
		for ( int i = 0; i < 20; i++ )
		{
			// Set up the alcohol inputs
			alcoholContent = alcoholRow.value;
			solidsContent = Math.min( 100.0,
				Math.max( solveBrixFromAbv( alcoholContent, correctedSg ), 0.0 ) );
			correctedSg = adjustedMass( hydrometerSg, sgTemp, calibrationTemp, 20.0,
				abwFromAbv( alcoholContent, correctedSg ), solidsContent );
			double x = correctedSg;
	 
			// Evaluate the inputs with the new gravity
			alcoholUnits.scale = correctedSg;
			weightUnits.scale = correctedSg;
			// t2 is the hydrometer reading implied by the current estimate. The secant step after
			// the checks moves correctedSg toward a t2 equal to hydrometerSg. That step is skipped
			// on the first pass, because z1 and y1 still hold starting values. Convergence
			// compares t2 with the previous pass's t2 to within 1e-8.
			double t2 = inverseAdjustedMass( correctedSg, sgTemp, calibrationTemp,
				20.0,	abwFromAbv( alcoholContent, correctedSg ), solidsContent );

			// Evaluate the alcohol correction
			alcoholCorrection = abwFromAbv( alcoholContent, correctedSg );

			// Rescale the alcohol content for the selected units
			if ( alcoholRow.combo.getSelectedIndex() == alcoholUnits.weightIndex && alcoholCorrection > 0 ) 
			{
				// The next pass reads this rescaled value back. For example, x1 = 10, t1 = 1.000
				// and correctedSg 0.990 give 9.9.
				alcoholRow.value = x1 / t1 * correctedSg;
			}

			// Stop if the solids content exceeds the saturation point
			if ( ( ( ( solidsContent > 0.0 ) && ( alcoholCorrection > 0.0 )
				&& ( solidsContent > 66.72 - 0.962 * alcoholCorrection + 10.0 ) )
				|| ( alcoholCorrection + solidsContent > 100.0 ) ) )
			{
				// The loop stops only once solids exceed the saturation line by more than 10
				// points. The final check below flags anything past the line itself. With
				// alcoholCorrection 10, the line is 66.72 − 9.62 = 57.10, and the loop stops above
				// 67.10.
				break;
			}

			// Check if we found the solution
			else if ( Math.abs( t2 - z1 ) < 0.00000001 ) break;

			// Evaluate the next correction factor
			if ( i > 0 ) correctedSg -= ( ( t2 - hydrometerSg ) / ( t2 - z1 ) ) * ( x - y1 );

			// Enter the new set of values
			z1 = t2;
			y1 = x;
	 	}

		//-------------------------------------------------------------------
		// Check consistency of the results

		// Make sure the alchol is allowed
		if ( ( alcoholContent < 0.0 ) || ( alcoholContent > 100.0 ) )
		{
			// These checks form an else-if chain, so only the first failing condition is reported.
			hasError = true;
			statusLabel.setText( " The alchol content is out of range." );
		}

		// Make sure the specific gravity is allowed
		else if ( ( hydrometerSg < wavelengthFactor ) || ( hydrometerSg > refractiveRatio ) )
		{
			hasError = true;
			correctedSgRow.inputField.setForeground( Color.RED );
			statusLabel.setText( " The hydrometer reading is out of range." );
		}

		// Check that temperatures are allowed
		else if ( ( sgTemp < 0.0 ) || ( sgTemp > 40.0 )
			|| ( calibrationTemp < 0.0 ) || ( calibrationTemp > 40.0 ) )
		{
			hasError = true;
			correctedSgRow.inputField.setForeground( Color.RED );
			statusLabel.setText( " Temperatures must range between 0 and 40 C." );
		}

		// Make sure the corrected SG is in range
		else if ( ( correctedSg < wavelengthFactor ) || ( correctedSg > refractiveRatio ) )
		{
			hasError = true;
			correctedSgRow.inputField.setForeground( Color.RED );
			statusLabel.setText( " The corrected SG is out of range." );
		}

		// Check the solids content saturation point
		else if ( ( ( solidsContent > 0.0 ) && ( alcoholCorrection > 0.0 )
			&& ( solidsContent > 66.72 - 0.962 * alcoholCorrection ) )
			|| ( alcoholCorrection + solidsContent > 100.0 ) )
		{
			hasError = true;
			statusLabel.setText(
				" The alcohol/solids levels exceed the saturation limit." );
		}

		//-------------------------------------------------------------------
		// Set the output values

		if ( hasError )
		{
			trueBrix = 0.0;
			solidsContent = 0.0;
			oivRow.inputField.setForeground( Color.RED );
			hackbarthRow.inputField.setForeground( Color.RED );
		}

		// Calculate the corrected density
		else
		{
			// Runs only when no check failed. The result is rescaled from the unwet density basis
			// to correctedSg and limited to 0–100. For example, inverseCorrection 12.4, unwet
			// 1.050 and corrected 1.040 give 12.52.
			double unwetDensity = correctedSg - alcoholDensityRatio( alcoholContent ) + 1.0;
			alcoholUnits.scale = correctedSg;
			weightUnits.scale = correctedSg;
			trueBrix = Math.min( Math.max( inverseCorrection( unwetDensity ) * unwetDensity
				/ correctedSg, 0.0 ), 100.0 );
		}

		// Update the corrected SG
		correctedSgRow.setValue( correctedSg );
		oivRow.setValue( trueBrix );
		hackbarthRow.setValue( solidsContent );

	}	// End of reset()

	//=======================================================================
	// Handle changes in the True Brix units
	//
	@Override
	public void refreshView()
	{
		if ( unitBox == oivRow.combo )
		{
			// Keeps the Hackbarth row's units in step with the OIV box. The Hackbarth row's own
			// box is never shown.
			hackbarthRow.combo.setSelectedIndex( oivRow.combo.getSelectedIndex() );
		}
	
	}	// End of refreshView()

	//========================================================================
	// Data entry

	// Handle a change in the temperature inputs
	@Override
	public void update()
	{
		// Change in the temperatures
		if ( ( document == sgTempRow.inputField.getDocument() )
			|| ( document == calibrationTempRow.inputField.getDocument() ) )
		{
			// Read the input values
			sgTemp = Math.max( -1.0, Math.min( sgTempRow.value, 56.0 ) );
			// Uses the same clamp and 0–40 limits as reset().
			calibrationTemp = Math.max( -1.0, Math.min( calibrationTempRow.value, 56.0 ) );
	
			// Check that temperatures are allowed
			if ( ( sgTemp >= 0.0 ) && ( sgTemp <= 40.0 )
				&& ( calibrationTemp >= 0.0 ) && ( calibrationTemp <= 40.0 ) )
			{
				// Force alcohol value to be display units
				double x1 = alcoholUnits.fromBase( alcoholContent,
					alcoholRow.combo.getSelectedIndex() );
				// The alcohol value is passed through the selected display units and back,
				// rebuilding the row value from the last alcoholContent.
				alcoholRow.value = alcoholUnits.toBase( x1,
					alcoholRow.combo.getSelectedIndex() );

				// Force the hydrometer gravity to display units
				x1 = this.calculator.fromBase( hydrometerSg, hydrometerRow.combo.getSelectedIndex() );

				// Evaluate the calculated water density given the temperature
				this.calculator.baseAmount =
					densityOfSolution( 0.0, calibrationTemp ) / 1000.0;

				// The hydrometer reading is converted out with the old water density and back in
				// with the new one. The displayed number stays the same while its base value
				// follows the new calibration temperature.
				hydrometerRow.value = this.calculator.toBase( x1, hydrometerRow.combo.getSelectedIndex() );
			}
		}
	
	}	// End of update()

}	// End of class DryMatterCalculator
