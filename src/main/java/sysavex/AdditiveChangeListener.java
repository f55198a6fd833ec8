/*
 * Recomputes the dry conversion whenever the additive box fires an action, so the new factor
 * applies at once.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdditiveChangeListener implements ActionListener {
	final DryConverter converter;

	AdditiveChangeListener(DryConverter converter) {
		this.converter = converter;
	}

	public void actionPerformed(ActionEvent e) {
		converter.reset();
	}
}
