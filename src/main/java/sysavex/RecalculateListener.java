package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecalculateListener implements ActionListener {
	final AcidCalculator calculator;

	RecalculateListener(AcidCalculator calculator) {
		this.calculator = calculator;
	}

	/**
	 * Recomputes the calculator whenever a different acid or deacidifier is chosen.
	 */
	public void actionPerformed(ActionEvent e) {
		calculator.reset();
	}
}
