package sysavex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// when the user selects a tab, the matching menu item is selected too
class TabSyncListener implements ChangeListener {
	final SysaVex app;

	public TabSyncListener(SysaVex app) {
		this.app = app;
	}

	/**
	 * Assumes calculationMenuItems is ordered like the tabs, with one item per tab.
	 */
	public void stateChanged(ChangeEvent e) {
		app.calculationMenuItems[app.mainTabs.getSelectedIndex()].setSelected(true);
	}
}
