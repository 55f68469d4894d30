/*
 * Read-only Swing table model listing a table's indexes, one Index per row, under five headings
 * from owner to tablespace. Each instance holds its own list, built empty or adopted from the
 * caller. Mutators edit the list and fire the matching event, while getValueAt and isNull map the
 * same column indexes onto Index properties.
 */
package br.com.mv.scriptedit.Model;

import br.com.mv.scriptedit.Entity.Index;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class IndexesTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -5364213672955871265L;
	/**
	 * Each instance keeps its own list.
	 */
	private ArrayList<Index> dadosIndexes;
	private String[] columns = { "Owner", "Nome", "Tipo", "Colunas", "Tablespace"  };
	private final int INDEX_OWNER = 0;
	private final int INDEX_NAME = 1;
	private final int INDEX_TYPE = 2;
	private final int INDEX_COLUMNS = 3;
	private final int INDEX_TABLESPACE = 4;
	/**
	 * Index 5 is past the five headings, so the state column is read only by direct calls.
	 */
	private final int INDEX_STATE = 5;
		
	public IndexesTableModel() {
		dadosIndexes = new ArrayList<Index>();
	}

	/**
	 * Adopts the caller's list as this model's store, so later changes through either side are
	 * seen by both.
	 */
	public IndexesTableModel(ArrayList<Index> index) {
		dadosIndexes = index;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// No cell edits in place; rows change through the row methods or the list from
		// getIndexTable.
		return false;
	}

	public void addRow(Index index) {
		dadosIndexes.add(index);
		// The appended row is last, so the first and last inserted index are both size minus one.
		this.fireTableRowsInserted(this.getRowCount() - 1, this.getRowCount() - 1);
	}

	public Index getRow(int index) {
		return dadosIndexes.get(index);
	}

	public void changeRow(int rowIndex, Index index) {
		dadosIndexes.set(rowIndex, index);
		// Reports a full data change rather than one updated row.
		this.fireTableDataChanged();
	}

	public void removeRow(int index) {
		dadosIndexes.remove(index);
		this.fireTableRowsDeleted(index, index);
	}

	public void removeAllRow() {
		dadosIndexes.clear();
		this.fireTableDataChanged();
	}

	public List<Index> getIndexTable() {
		// Returns the backing list itself; changes made to it fire no events.
		return dadosIndexes;
	}

	@Override
	public String getColumnName(int col) {
		return columns[col];
	}

	@Override
	public int getRowCount() {
		return dadosIndexes.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// All indexes, known or not, report String.
		switch (columnIndex) {
		case INDEX_OWNER:
			return String.class;

		case INDEX_NAME:
			return String.class;
		case INDEX_TYPE:
			return String.class;
		case INDEX_COLUMNS:
			return String.class;
		case INDEX_TABLESPACE:
			return String.class;
		case INDEX_STATE:
			return String.class;
		default:
			return String.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case INDEX_OWNER:
			return dadosIndexes.get(rowIndex).getSchema();
		case INDEX_NAME:
			return dadosIndexes.get(rowIndex).getName();
		case INDEX_TYPE:
			return dadosIndexes.get(rowIndex).getType();
		case INDEX_COLUMNS:
			return dadosIndexes.get(rowIndex).getExpressionKey();
		case INDEX_TABLESPACE:
			return dadosIndexes.get(rowIndex).getTablespace();
		case INDEX_STATE:
			return dadosIndexes.get(rowIndex).getIndexState();
		default:
			return null;
		}
	}

	public Boolean isNull(int rowIndex, int columnIndex) {
		// No rows means true for any cell; an unrecognised column gives null rather than a
		// Boolean.
		if (dadosIndexes.size() <= 0)
			return true;
		else {
			switch (columnIndex) {
			case INDEX_OWNER:
				return dadosIndexes.get(rowIndex).getSchema() == null;
			case INDEX_NAME:
				return dadosIndexes.get(rowIndex).getName() == null;
			case INDEX_TYPE:
				return dadosIndexes.get(rowIndex).getType() == null;
			case INDEX_COLUMNS:
				return dadosIndexes.get(rowIndex).getExpressionKey() == null;
			case INDEX_TABLESPACE:
				return dadosIndexes.get(rowIndex).getTablespace() == null;
			case INDEX_STATE:
				return dadosIndexes.get(rowIndex).getIndexState() == null;
			default:
				return null;
			}
		}
	}

}
