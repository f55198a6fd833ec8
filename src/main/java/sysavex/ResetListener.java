/*
 * Reapplies the calculation units and then the look and feel whenever its action fires.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	final SysaVex app;

	ResetListener(SysaVex app) { this.app = app; }

	public void actionPerformed(ActionEvent e) {
		app.applyCalculationUnits();
		app.applyLookAndFeel();
	}
}
