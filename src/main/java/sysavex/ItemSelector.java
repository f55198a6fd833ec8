/*
 * Pairs a text field with a unit combo box and wires both to the owning frame. Text edits go
 * through DocumentUpdateListener, focus through FocusSelectAll and combo picks through
 * ComboListener. setValue stores a number and has the frame write it out, while restoreSelection
 * reselects one of three saved combo positions.
 */
package sysavex;

import javax.swing.JComboBox;
import javax.swing.event.DocumentListener;

/**
 * An input field paired with a unit combo box.
 */
public class ItemSelector
{
	
	UnitList items;
	PopupTextField inputField;
	JComboBox combo;
	double value;
	int[] indices;
	int index;
	ComboListener selectionHandler;
	DocumentListener docListener;
	final CalculatorFrame owner;
	
	public ItemSelector(final CalculatorFrame owner, final UnitList items, final int index)
	{
		this.owner = owner;
		// Three saved positions, all starting at 0; restoreSelection accepts only 0 to 2.
		indices = new int[] {0, 0, 0};
		this.items = items;
		this.index = index;
		
		/* input text field */
		inputField = new PopupTextField();
		
		combo = new JComboBox();
		// The combo is filled before its action listener is attached, so selection events while
		// filling never reach ComboListener.
		owner.populateUnits(combo, items);
		
		/* document listener */
		docListener = new DocumentUpdateListener(owner, this);
		inputField.getDocument().addDocumentListener(docListener);
		inputField.setEditingEnabled(true);
		inputField.addFocusListener(new FocusSelectAll(this, owner));
		
		/* action listener */
		selectionHandler = new ComboListener(owner, this);
		combo.addActionListener(selectionHandler);
		
		/* set max rows for combo */
		combo.setMaximumRowCount(20);
		
		/* set combo box to non-focusable */
		combo.setFocusable(false);
	}

	public void setValue(final double value)
	{
		this.value = value;
		owner.writeOutput(this);
	}

	public void setIndices(final int i, final int i1, final int i2)
	{
		this.indices[0] = i;
		this.indices[1] = i1;
		this.indices[2] = i2;
		
	}

	public void restoreSelection(final int i)
	{
		// Reselecting through setSelectedIndex can fire selectionHandler like a user pick.
		combo.setSelectedIndex(indices[i]);
		
	}
	
}
