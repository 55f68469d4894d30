/*
 * Checks the three table models behind the edit window. Two instances of the index or constraint
 * model must not share rows. Adding or removing a row must fire one insert or delete event naming
 * just that row. assertRowEvents runs the same add and remove sequence on each model through
 * Runnables, so another model joins the check with one more line.
 */
package br.com.mv.scriptedit.Model;

import static org.junit.Assert.assertEquals;

import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.Index;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.junit.Test;

/**
 * The row stores and row events of the three table models.
 */
public class TableModelsTest {

	@Test
	public void eachIndexAndConstraintModelKeepsItsOwnRows() {
		IndexesTableModel indexes = new IndexesTableModel();
		IndexesTableModel otherIndexes = new IndexesTableModel();
		ConstraintTableModel constraints = new ConstraintTableModel();
		ConstraintTableModel otherConstraints = new ConstraintTableModel();

		indexes.addRow(new Index());
		constraints.addRow(new Constraint());

		assertEquals(1, indexes.getRowCount());
		// The second instance stays empty, so rows are kept per instance; the column model is not
		// covered by this check.
		assertEquals(0, otherIndexes.getRowCount());
		assertEquals(1, constraints.getRowCount());
		assertEquals(0, otherConstraints.getRowCount());
	}

	@Test
	public void rowEventsNameTheRowThatChanged() {
		ColumnTableModel columns = new ColumnTableModel();
		assertRowEvents(columns, () -> columns.addRow(new ColumnTable()), () -> columns.removeRow(1));
		IndexesTableModel indexes = new IndexesTableModel();
		assertRowEvents(indexes, () -> indexes.addRow(new Index()), () -> indexes.removeRow(1));
		ConstraintTableModel constraints = new ConstraintTableModel();
		assertRowEvents(constraints, () -> constraints.addRow(new Constraint()), () -> constraints.removeRow(1));
	}

	/** Adds three rows and removes the middle one, checking the rows each event names. */
	private static void assertRowEvents(AbstractTableModel model, Runnable add, Runnable removeSecond) {
		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(events::add);
		add.run();
		add.run();
		add.run();
		// Removes index 1 of the rows 0, 1 and 2 just added.
		removeSecond.run();

		// Exactly four events, one per add and one for the removal, with no extra whole-table
		// refresh.
		assertEquals(4, events.size());
		for (int row = 0; row < 3; row++) {
			assertEquals(TableModelEvent.INSERT, events.get(row).getType());
			// The n-th add appends at row n, so rows 0, 1 and 2 are named in turn.
			assertEquals(row, events.get(row).getFirstRow());
			assertEquals(row, events.get(row).getLastRow());
		}
		assertEquals(TableModelEvent.DELETE, events.get(3).getType());
		assertEquals(1, events.get(3).getFirstRow());
		assertEquals(1, events.get(3).getLastRow());
	}
}
