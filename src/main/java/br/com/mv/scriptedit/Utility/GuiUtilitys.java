package br.com.mv.scriptedit.Utility;

import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class GuiUtilitys {

	/**
	 * Selects the row and scrolls it into view. A row outside the table does nothing.
	 */
	public static void selectAndScroll(JTable table, int row) {
		if (row >= 0 && row < table.getRowCount()) {
			table.setRowSelectionInterval(row, row);
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	/**
	 * Makes Enter move the focus to the next field of the panel, as Tab does.
	 */
	public static void ChangeFieldsWithEnter(JPanel panel) {
		Set<AWTKeyStroke> keys = new HashSet<AWTKeyStroke>(
				panel.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		panel.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);
	}
}
