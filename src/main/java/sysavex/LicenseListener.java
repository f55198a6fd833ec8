/*
 * Shows the application's license panel in an information dialog over the main frame, closed with
 * its OK button.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class LicenseListener implements ActionListener {
	final SysaVex app;

	LicenseListener(SysaVex app) { this.app = app; }

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(SysaVex.frame,app.licensePanel,"SysaVex License Agreement",JOptionPane.INFORMATION_MESSAGE);
	}
}
