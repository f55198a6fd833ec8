package sysavex;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.event.WindowEvent;

// frame that exits the application when it is closed
final class ClosingFrame extends Frame {
	protected void processWindowEvent(WindowEvent event) {
		// Calls super first so registered window listeners still run before the exit.
		super.processWindowEvent(event);
		if (event.getID() == WindowEvent.WINDOW_CLOSING) System.exit(0);
	}

	/**
	 * Window events are enabled only here, so closing exits only once a title has been set.
	 */
	public synchronized void setTitle(String title) {
		super.setTitle(title);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
}
