/*
 * Rebuilds the YanCalculator's layout and then recalculates it, in that order, whenever its action
 * fires.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalcThenRecalcListener implements ActionListener {
	final YanCalculator calc;

	CalcThenRecalcListener(YanCalculator calc) {
		this.calc = calc;
	}

	public void actionPerformed(ActionEvent e) {
		calc.rebuildLayout();
		calc.reset();
	}
}
