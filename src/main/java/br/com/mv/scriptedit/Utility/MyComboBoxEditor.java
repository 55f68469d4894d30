/*
 * Table cell editor that lets the user pick a cell's value from a combo box of the given strings.
 */
package br.com.mv.scriptedit.Utility;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

@SuppressWarnings("serial")
public class MyComboBoxEditor extends DefaultCellEditor {
    public MyComboBoxEditor(String[] items) {
        super(new JComboBox(items));
    }    
}
