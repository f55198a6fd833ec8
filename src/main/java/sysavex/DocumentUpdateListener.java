/*
 * Each edit to an input field's text records the edited document on the frame, then has the frame
 * read the input, update and reset, in that order.
 */
package sysavex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentUpdateListener implements DocumentListener
{
	ItemSelector component;
	final CalculatorFrame mainFrame;
	
	public DocumentUpdateListener(final CalculatorFrame mainFrame, final ItemSelector component)
	{
		this.mainFrame = mainFrame;
		this.component = component;
	}
	
	@Override
	public void changedUpdate(final DocumentEvent event)
	{
		// The document is stored before refresh so the frame works with the one just edited.
		mainFrame.document = event.getDocument();
		refresh();
	}
	
	@Override
	public void removeUpdate(final DocumentEvent event)
	{
		mainFrame.document = event.getDocument();
		refresh();
	}
	
	@Override
	public void insertUpdate(final DocumentEvent event)
	{
		mainFrame.document = event.getDocument();
		refresh();
	}
	
	public void refresh()
	{
		// readInput receives the selector this listener was built for.
		mainFrame.readInput(component);
		mainFrame.update();
		mainFrame.reset();
	}
		
}
