/*
 * Formatted text field, right-aligned in a small font, with a cut, copy and paste popup menu that
 * appears on the platform's popup trigger and uses the standard editor-kit actions.
 * setEditingEnabled switches editing, cut and paste together while copy stays available, so
 * read-only result fields can still be copied.
 */
package sysavex;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JFormattedTextField;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultEditorKit;

public class PopupTextField extends JFormattedTextField {
	JPopupMenu popupMenu;
	JMenuItem copyItem;
	JMenuItem pasteItem;
	JMenuItem cutItem;

	public PopupTextField() {
		// use a compact font
		this.setFont(new Font("Tahoma",Font.PLAIN,11));
		// right-align the text
		this.setHorizontalAlignment(SwingConstants.RIGHT);
		buildPopupMenu();
		// buildPopupMenu must run first because this call touches cutItem and pasteItem; the
		// method is final since the constructor calls it.
		setEditingEnabled(true);
	}

	private void buildPopupMenu() {
		popupMenu = new JPopupMenu();
		addMouseListener(new PopupTriggerMouseAdapter(PopupTextField.this));

		// create and add a cut item
		cutItem = new JMenuItem(new DefaultEditorKit.CutAction());
		cutItem.setText("Cut");
		// Icons are loaded as resources relative to the SysaVex class's package.
		cutItem.setIcon(new ImageIcon(SysaVex.class.getResource("cut.png")));
		cutItem.setMnemonic(KeyEvent.VK_T);
		popupMenu.add(cutItem);

		// create and add a copy item
		copyItem = new JMenuItem(new DefaultEditorKit.CopyAction());
		copyItem.setText("Copy");
		copyItem.setIcon(new ImageIcon(SysaVex.class.getResource("copy.png")));
		copyItem.setMnemonic(KeyEvent.VK_C);
		popupMenu.add(copyItem);

		// last create and add a paste item
		pasteItem = new JMenuItem(new DefaultEditorKit.PasteAction());
		pasteItem.setText("Paste");
		pasteItem.setIcon(new ImageIcon(SysaVex.class.getResource("paste.png")));
		pasteItem.setMnemonic(KeyEvent.VK_P);
		popupMenu.add(pasteItem);
	}

	public final void setEditingEnabled(boolean status) {
		setEditable(status);
		cutItem.setEnabled(status);
		pasteItem.setEnabled(status);
	}
}
