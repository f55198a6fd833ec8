package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//--------------------------------------------------------------------------//
//								class SolveListener							//
//--------------------------------------------------------------------------//

class SolveListener implements ActionListener	// solve for value
{
	/*	List all the dependencies											*/

	final BlendCalculatorPanel owner;
	
	/*	Specify the constructor												*/
	
	SolveListener(BlendCalculatorPanel owner)
	{
		//	Keep a reference to the owning panel
		
		this.owner = owner;
	}
	
	//	Define the action listener

	@Override
	public void actionPerformed(ActionEvent event)
	{
		//	Call the appropriate panel handler method and refresh the calculator
		
		owner.onSolveChanged();
	    // reset runs after onSolveChanged has updated solveIndex and the input fields, so results
	    // land in the newly computed fields.
	    owner.reset();
	}
}
