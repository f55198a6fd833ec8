/*
 * Updates the FortificationCalculator's layout, then recalculates it, each time the source it
 * listens to fires an action.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorRecalcListener implements ActionListener {
	final FortificationCalculator owner;

	EditorRecalcListener(FortificationCalculator owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateLayout();
		owner.reset();
	}
}
