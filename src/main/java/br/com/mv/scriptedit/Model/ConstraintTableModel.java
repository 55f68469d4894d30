/*
 * Read-only Swing table model that lists a table's constraints, one Constraint per row, under six
 * headings. Each instance holds its own list, either fresh or adopted from the caller. Row
 * mutators update the list and fire the matching event; getValueAt maps each column index to a
 * Constraint property, reaching through the referenced table for owner and table name, and isNull
 * answers per cell whether that value is missing.
 */
package br.com.mv.scriptedit.Model;

import br.com.mv.scriptedit.Entity.Constraint;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ConstraintTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -6930693235070762705L;
	/**
	 * Each instance keeps its own list.
	 */
	private ArrayList<Constraint> dadosConstraints;
	private String[] columns = { "Nome", "Tipo", "Colunas/Expressão", "Owner Ref", "Tabela Ref", "Coluna Referencia" };
	private final int CONSTRAINT_NAME = 0;
	private final int CONSTRAINT_TYPE = 1;
	private final int CONSTRAINT_COLUMN = 2;
	private final int CONSTRAINT_OWNER_REF = 3;
	private final int CONSTRAINT_TABLE_REF = 4;
	private final int CONSTRAINT_COLUMNS_REF = 5;
	/**
	 * Index 6 is past the six headings, so only direct calls, not a JTable, reach the state
	 * column.
	 */
	private final int CONSTRAINT_STATE = 6;

	public ConstraintTableModel() {
		dadosConstraints = new ArrayList<Constraint>();
	}

	/**
	 * Adopts the caller's list as this model's store, so later changes through either side are
	 * seen by both.
	 */
	public ConstraintTableModel(ArrayList<Constraint> constraint) {
		dadosConstraints = constraint;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is read-only; rows change through addRow, changeRow or removeRow.
		return false;
	}

	public void addRow(Constraint constraint) {
		dadosConstraints.add(constraint);
		// Reports the appended last row: with three rows after the add, row 2 alone is inserted.
		this.fireTableRowsInserted(this.getRowCount() - 1, this.getRowCount() - 1);
	}

	public Constraint getRow(int index) {
		return dadosConstraints.get(index);
	}

	public void changeRow(int index, Constraint constraint) {
		dadosConstraints.set(index, constraint);
		// Fires a whole-table change, not a single-row update, so listeners reread every row.
		this.fireTableDataChanged();
	}

	public void removeRow(int index) {
		dadosConstraints.remove(index);
		// Fired after removal so listeners see the new size; later rows shift up by one.
		this.fireTableRowsDeleted(index, index);
	}

	public void removeAllRow() {
		dadosConstraints.clear();
		this.fireTableDataChanged();
	}

	public List<Constraint> getConstraintTable() {
		// Hands out the backing list itself; edits through it fire no events.
		return dadosConstraints;
	}

	@Override
	public String getColumnName(int col) {
		return columns[col];
	}

	@Override
	public int getRowCount() {
		return dadosConstraints.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Class<?> getColumnClass(int indexColumn) {
		// Every index, unknown ones included, reports String, so the JTable draws each cell as
		// plain text.
		switch (indexColumn) {
		case CONSTRAINT_NAME:
			return String.class;
		case CONSTRAINT_TYPE:
			return String.class;
		case CONSTRAINT_COLUMN:
			return String.class;
		case CONSTRAINT_OWNER_REF:
			return String.class;
		case CONSTRAINT_TABLE_REF:
			return String.class;
		case CONSTRAINT_COLUMNS_REF:
			return String.class;
		case CONSTRAINT_STATE:
			return String.class;

		default:
			return String.class;
		}
	}

	@Override
	public Object getValueAt(int indexRow, int indexColumn) {
		switch (indexColumn) {
		case CONSTRAINT_NAME:
			return dadosConstraints.get(indexRow).getName();
		case CONSTRAINT_TYPE:
			return dadosConstraints.get(indexRow).getType();
		case CONSTRAINT_COLUMN:
			return dadosConstraints.get(indexRow).getExpression();
		case CONSTRAINT_OWNER_REF:
			// Both reference columns read through getTableReferences(); isNull below checks that
			// reference first and answers true when it is absent.
			return dadosConstraints.get(indexRow).getTableReferences().getSchema();
		case CONSTRAINT_TABLE_REF:
			return dadosConstraints.get(indexRow).getTableReferences().getName();
		case CONSTRAINT_COLUMNS_REF:
			return dadosConstraints.get(indexRow).getExpressionReferences();
		case CONSTRAINT_STATE:
			return dadosConstraints.get(indexRow).getConstraintState();
		default:
			return null;
		}
	}

	public Boolean isNull(int rowIndex, int columnIndex) {
		// With no rows every cell counts as null whatever the indices; an unknown column yields
		// null instead of a Boolean.
		if (dadosConstraints.size() <= 0)
			return true;
		else {
			switch (columnIndex) {
			case CONSTRAINT_NAME:
				return dadosConstraints.get(rowIndex).getName() == null;
			case CONSTRAINT_TYPE:
				return dadosConstraints.get(rowIndex).getType() == null;
			case CONSTRAINT_COLUMN:
				return dadosConstraints.get(rowIndex).getExpression() == null;
			case CONSTRAINT_OWNER_REF:
				if (dadosConstraints.get(rowIndex).getTableReferences() == null)
					return true;
				else
					return dadosConstraints.get(rowIndex).getTableReferences().getSchema() == null;
			case CONSTRAINT_TABLE_REF:
				if (dadosConstraints.get(rowIndex).getTableReferences() == null)
					return true;
				else
					return dadosConstraints.get(rowIndex).getTableReferences().getName() == null;
			case CONSTRAINT_COLUMNS_REF:
				return dadosConstraints.get(rowIndex).getExpressionReferences() == null;
			case CONSTRAINT_STATE:
				return dadosConstraints.get(rowIndex).getConstraintState() == null;
			default:
				return null;
			}
		}
	}

}
