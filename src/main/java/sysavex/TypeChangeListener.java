package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each action from the measurement-type combo to the owning frame, which rebuilds its input
 * rows for the new selection.
 */
class TypeChangeListener implements ActionListener
{
	// Associated calculator frame
	final DilutionCalculator frame;

	//=======================================================================
	//
	TypeChangeListener( DilutionCalculator owner )
	{
		frame = owner;

	}	// End of TypeChangeListener()

	//=======================================================================
	//
	@Override
	public void actionPerformed( ActionEvent e )
	{
		frame.updateLayout();

	}	// End of actionPerformed()

}	// End of class TypeChangeListener
