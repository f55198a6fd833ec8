package sysavex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/* adapter for mouse clicks to trigger a popup menu */
class PopupTriggerMouseAdapter extends MouseAdapter {
	final PopupTextField field;

	PopupTriggerMouseAdapter(PopupTextField textField) {
		super();
		field = textField;
	}

	/**
	 * Both press and release are checked because platforms differ on which event is the popup
	 * trigger.
	 */
	public void mousePressed(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	private void showPopupIfTriggered(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// The popup is not in the component tree, so its UI is refreshed for the current look
			// and feel.
			SwingUtilities.updateComponentTreeUI(field.popupMenu);
			// show the menu above the mouse pointer
			int x = e.getX();
			int y = e.getY();
			field.popupMenu.show(e.getComponent(), x, (y-75));
		}
	}
}
