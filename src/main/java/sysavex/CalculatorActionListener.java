/*
 * Routes each combo action to the calculator: relayout first so reset reads fresh index fields,
 * then recompute.
 */
package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalculatorActionListener implements ActionListener {
    final AmeliorationCalculator calculator;

    CalculatorActionListener(AmeliorationCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.calculator.updateVolumeLayout();
        this.calculator.reset();
    }
}
