/*
 * Swing table model that shows column definitions as rows, one ColumnTable each, under seven
 * headings. Rows live in a static list shared by every instance, so building a new model replaces
 * the list that earlier instances and the static Found search read. Each mutator changes the list
 * and then fires the matching table event so an attached JTable repaints.
 */
package br.com.mv.scriptedit.Model;

import br.com.mv.scriptedit.Entity.ColumnTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ColumnTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1037857992144400295L;

	/**
	 * Static, so every instance and Found see one list; it is null until the first constructor
	 * runs.
	 */
	private static List<ColumnTable> dados;

	private String[] column = { "Nome", "Tipo", "Tamanho", "Precisão", "Preenchimeno", "Default", "Comentários" };

	private final int COLUMN_NAME = 0;
	private final int COLUMN_TYPE = 1;
	private final int COLUMN_LENGTH = 2;
	private final int COLUMN_PRECISION = 3;
	private final int COLUMN_REQUIRED = 4;
	private final int COLUMN_DEFAULT = 5;
	private final int COLUMN_COMMENT = 6;
	/**
	 * Index 7 lies past the seven headings, so a JTable never asks for it; only direct getValueAt
	 * or isNull calls reach it.
	 */
	private final int COLUMN_STATE = 7;

	public ColumnTableModel() {
		dados = new ArrayList<ColumnTable>();
	}

	public void addRow(ColumnTable columnTable) {
		dados.add(columnTable);
		// The new row is always last: after adding a fourth row, rows 3 to 3 are reported
		// inserted.
		this.fireTableRowsInserted(this.getRowCount() - 1, this.getRowCount() - 1);
	}

	public ColumnTable getRow(Integer rowIndex) {
		if (rowIndex != null)
			return dados.get(rowIndex);
		return null;
	}

	public void changeRow(int rowIndex, ColumnTable columnTable) {
		dados.set(rowIndex, columnTable);
		this.fireTableDataChanged();
	}

	public void removeRow(int indexRow) {
		dados.remove(indexRow);
		this.fireTableRowsDeleted(indexRow, indexRow);
	}

	public void removeAllRow() {
		dados.clear();
		this.fireTableDataChanged();
	}

	/**
	 * Returns the live shared list, not a copy, so edits made through it fire no table events.
	 */
	public List<ColumnTable> getColumnTable() {
		return dados;
	}

	@Override
	public String getColumnName(int col) {
		return column[col];
	}

	@Override
	public int getRowCount() {
		// The -1 result only arises before any instance has been built.
		if (dados != null)
			return dados.size();
		else
			return -1;

	}

	@Override
	public int getColumnCount() {
		return column.length;
	}

	/**
	 * Linear scan by exact, case-sensitive name; the first match's index is returned, and -1 means
	 * no row matches.
	 */
	public static int Found(String value) {
		for (int i = 0; i < dados.size(); i++) {
			if (dados.get(i).getName().equals(value))
				return i;
		}
		return -1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case COLUMN_NAME:
			return dados.get(rowIndex).getName();
		case COLUMN_TYPE:
			return dados.get(rowIndex).getType();
		case COLUMN_LENGTH:
			return dados.get(rowIndex).getLength();
		case COLUMN_PRECISION:
			return dados.get(rowIndex).getPrecision();
		case COLUMN_REQUIRED:
			return dados.get(rowIndex).getNulLable();
		case COLUMN_DEFAULT:
			return dados.get(rowIndex).getDefaultValue();
		case COLUMN_COMMENT:
			return dados.get(rowIndex).getComment();
		case COLUMN_STATE:
			return dados.get(rowIndex).getColumnState();
		default:
			return null;
		}

	}

	public Boolean isNull(int rowIndex, int columnIndex) {
		// An empty list answers true for any indices; an unknown column index answers null, not
		// false.
		if (dados.size() <= 0)
			return true;
		else {
			switch (columnIndex) {
			case COLUMN_NAME:
				return dados.get(rowIndex).getName() == null;
			case COLUMN_TYPE:
				return dados.get(rowIndex).getType() == null;
			case COLUMN_LENGTH:
				return dados.get(rowIndex).getLength() == null;
			case COLUMN_PRECISION:
				return dados.get(rowIndex).getPrecision() == null;
			case COLUMN_REQUIRED:
				return dados.get(rowIndex).getNulLable() == null;
			case COLUMN_DEFAULT:
				return dados.get(rowIndex).getDefaultValue() == null;
			case COLUMN_COMMENT:
				return dados.get(rowIndex).getComment() == null;
			case COLUMN_STATE:
				return dados.get(rowIndex).getColumnState() == null;
			default:
				return null;
			}
		}
	}

}
