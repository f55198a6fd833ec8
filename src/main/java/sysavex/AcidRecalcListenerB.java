package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcidRecalcListenerB implements ActionListener {
	final FortificationCalculator2 owner;

	AcidRecalcListenerB(FortificationCalculator2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Updates the basis layout, then recalculates the owner's results.
		owner.updateBasisLayout();
		owner.reset();
	}
}
