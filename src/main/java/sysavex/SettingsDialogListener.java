package sysavex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SettingsDialogListener implements ActionListener {
	final SysaVex app;

	SettingsDialogListener(SysaVex app) { this.app = app; }

	public void actionPerformed(ActionEvent e) {
		// OK returns YES_OPTION, since both are 0. Cancel and closing the dialog both take the
		// else branch. Message type -1 is PLAIN_MESSAGE.
		if (JOptionPane.showOptionDialog(SysaVex.frame,app.generalPanel,"Settings",JOptionPane.OK_CANCEL_OPTION,-1,null,null,null) == JOptionPane.YES_OPTION) {
			// copy the new (or old) values from the gui to the private variables
			app.unitSystem = app.generalPanel.unitSystemCombo.getSelectedIndex();
			app.sgUnitSystem = app.generalPanel.unitSystemRow.combo.getSelectedIndex();
			app.acidUnitSystem = app.generalPanel.acidityUnitsRow.combo.getSelectedIndex();
			app.applyCalculationUnits(); // make the above settings into actual global scales and update calculators

			// While temperatures are locked, the stored temperatures are kept and those
			// calculators are not reset.
			if (!app.generalPanel.temperaturesInvalid) {
				// clamp the entered temperatures to the range 0.0 to 40.0 degrees
				app.defaultTemp = Math.min(Math.max(0,app.generalPanel.sgReadingTempRow.value),40);
				app.defaultCalTemp = Math.min(Math.max(0,app.generalPanel.calibrationTempRow.value),40);
				app.applyTemperatures(); // copy the selected temperatures to the calculators
				app.highBrixPanel.reset();
				app.hydrometerDropPanel.reset();
				app.hydrometerRefractometerPanel.reset();
				app.boilingPanel.reset();
				app.oimlPanel.reset();
				app.dryMatterPanel.reset();
			}
			
			// change the look and feel
			app.lookAndFeelIndex = app.generalPanel.themeCombo.getSelectedIndex();
			app.applyLookAndFeel();

			// autoselection checkbox
			app.selectAllOnFocus = app.generalPanel.autoSelectBox.isSelected();
			// autoSelectAll holds the inverse of the checkbox: 0 when checked, 1 when not.
			if (app.selectAllOnFocus) app.autoSelectAll = 0;
			else app.autoSelectAll = 1;
			app.applyAutoSelect();

			// Settings are persisted only when OK is chosen.
			app.writeSettings();
		} else {
			// settings dialog was canceled so switch the controls back to their original states
			app.generalPanel.unitSystemCombo.setSelectedIndex(app.unitSystem);
			app.generalPanel.unitSystemRow.combo.setSelectedIndex(app.sgUnitSystem);
			app.generalPanel.acidityUnitsRow.combo.setSelectedIndex(app.acidUnitSystem);
			app.generalPanel.sgReadingTempRow.setValue(app.defaultTemp);
			app.generalPanel.calibrationTempRow.setValue(app.defaultCalTemp);
			app.generalPanel.themeCombo.setSelectedIndex(app.lookAndFeelIndex);
			app.generalPanel.autoSelectBox.setSelected(app.selectAllOnFocus);
		}
	}
}
