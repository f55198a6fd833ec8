/*
 * Rebuilds the panels, then reapplies temperatures and look and feel, and only then recalculates
 * the panels.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAllListener implements ActionListener {
	final SysaVex app;

	RefreshAllListener(SysaVex app) { this.app = app; }

	public void actionPerformed(ActionEvent e) {
		app.initPanels();
		app.applyTemperatures();
		app.applyLookAndFeel();
		app.recalculatePanels();
	}
}
