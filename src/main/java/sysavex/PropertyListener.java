package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//--------------------------------------------------------------------------//
//								class PropertyListener							//
//--------------------------------------------------------------------------//

class PropertyListener implements ActionListener	// property type change
{
	/*	List all the dependencies											*/

	final BlendCalculatorPanel owner;
	
	/*	Specify the constructor												*/
	
	PropertyListener(BlendCalculatorPanel owner)
	{
		//	Keep a reference to the owning panel
		
		this.owner = owner;
	}
	
	//	Define the action listener

	@Override
	public void actionPerformed(ActionEvent event)
	{
		//	Call the appropriate panel handler method and refresh the calculator
		
		owner.onPropertyChanged();
	    // reset runs after onPropertyChanged has stored propertyIndex and any values converted out
	    // of gravity, so those are recalculated as inputs.
	    owner.reset();
	}
}
