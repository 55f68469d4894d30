/*
 * Cell editor that edits a table cell by picking one of the given strings from a combo box.
 */
package br.com.mv.scriptedit.Utility;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

@SuppressWarnings( "serial" )
class ComboBoxEditor
  extends DefaultCellEditor
{
  public ComboBoxEditor( String[] items )
  {
    super( new JComboBox( items ) );
  }

}
