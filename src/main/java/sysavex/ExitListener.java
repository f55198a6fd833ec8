/*
 * Terminates the Java virtual machine with exit status 0 whenever its action fires.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
	final SysaVex app;

	ExitListener(SysaVex app) { this.app = app; }

	public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}
