package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Rebuilds the layout and recalculates the results of the Chaptalization & Dilution Calculator
class RefreshListener implements ActionListener {

    final ChaptalizationCalculator calculator;

    RefreshListener(ChaptalizationCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Layout first: it sets mode and calculationType, which reset() then reads.
        calculator.updateLayout();
        calculator.reset();
    }
}
