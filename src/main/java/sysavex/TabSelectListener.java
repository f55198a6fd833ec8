package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// action listener that selects a tab of the main tab pane
class TabSelectListener implements ActionListener {
	/**
	 * The tab to select in mainTabs. It must be a valid tab index.
	 */
	int tabIndex;
	final SysaVex app;

	public TabSelectListener(SysaVex app, int index) {
		this.app = app;
		tabIndex = index;
	}

	public void actionPerformed(ActionEvent e) {
		app.mainTabs.setSelectedIndex(tabIndex);
	}
}
