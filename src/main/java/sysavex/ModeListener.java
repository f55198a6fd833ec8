package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeListener implements ActionListener	// mode change
{
	/*	List all the dependencies											*/

	final BlendCalculatorPanel owner;
	
	/*	Specify the constructor												*/
	
	ModeListener(BlendCalculatorPanel owner)
	{
		//	Keep a reference to the owning panel
		
		this.owner = owner;
	}
	
	//	Define the action listener

	@Override
	public void actionPerformed(ActionEvent event)
	{
		//	Call the appropriate panel handler method and refresh the calculator
		
		owner.onModeChanged();
	    // reset runs after onModeChanged, so the recalculation sees the new modeIndex and the
	    // rebuilt solve options.
	    owner.reset();
	}
}
