/*
 * When the source changes, updates the owner's basis layout before calling reset, so results match
 * the rearranged inputs.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceChangeListener implements ActionListener {
	final FortificationPointCalculator owner;

	SourceChangeListener(FortificationPointCalculator owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.updateBasisLayout();
		owner.reset();
	}
}
