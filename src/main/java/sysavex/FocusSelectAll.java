/*
 * Selects all of a selector's input text when the field gains focus, but only while the owning
 * frame's autoUpdate flag is set; losing focus does nothing.
 */
package sysavex;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusSelectAll implements FocusListener
{
	final CalculatorFrame mainFrame;
	final ItemSelector selector;

	FocusSelectAll(final ItemSelector selector, final CalculatorFrame mainFrame)
	{
		this.selector = selector;
		this.mainFrame = mainFrame;
	}
	
	@Override
	public void focusLost(final FocusEvent e)
	{
		
	}
	
	@Override
	public void focusGained(final FocusEvent e)
	{
		/* select the whole input only while auto-update is on */
		if (selector.owner.autoUpdate) {
			selector.inputField.selectAll();
		
		}
	}

	
	
}
