package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AboutListener implements ActionListener {
	final SysaVex app;

	AboutListener(SysaVex app) { this.app = app; }

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(SysaVex.frame,"SysaVex version 2.97\n\u00a9 2007-2022 Jordan Fieldman\n","About SysaVex",JOptionPane.INFORMATION_MESSAGE);
	}
}
