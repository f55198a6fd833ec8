/*
 * Refreshes the calculator's contribution label, then runs reset to recompute results, whenever
 * its action fires.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateThenRecalcListener implements ActionListener {
	final YanCalculator calc;

	UpdateThenRecalcListener(YanCalculator calc) {
		this.calc = calc;
	}

	public void actionPerformed(ActionEvent e) {
		calc.updateContributionLabel();
		calc.reset();
	}
}
