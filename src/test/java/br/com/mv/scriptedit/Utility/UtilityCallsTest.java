/*
 * Exercises helpers that need no window: FileUtility's recursive script search and path
 * normalising, ConstraintControler's naming of new checks, and the two combo box cell editors.
 * Each test builds its own input, with a temporary folder for the file search.
 */
package br.com.mv.scriptedit.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.mv.scriptedit.Controller.ConstraintControler;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.TableDatabase;
import br.com.mv.scriptedit.Model.ConstraintTableModel;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Calls with no screen of their own: file search, path names, check names and combo editors.
 */
public class UtilityCallsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void locateFileFindsTheFirstMatchBelowTheFolder() throws Exception {
		// Two folders down, so the search must descend into subfolders.
		File script = new File(tmp.newFolder("scripts", "saude"), "DBAMV_TABLE_PACIENTE.sql");
		assertTrue(script.createNewFile());

		ArrayList<String> found = FileUtility.LocateFile("PACIENTE", tmp.getRoot().getPath());

		assertEquals(1, found.size());
		// Results are absolute paths.
		assertEquals(script.getAbsolutePath(), found.get(0));
		// No match gives an empty list, not null.
		assertTrue(FileUtility.LocateFile("ATENDIME", tmp.getRoot().getPath()).isEmpty());
		assertEquals("C://scripts//", FileUtility.NormalizePathName("C:\\scripts"));
		// A path already ending in / is left as it is.
		assertEquals("/tmp/", FileUtility.NormalizePathName("/tmp/"));
	}

	@Test
	public void checkNamesFollowTheHighestGeneratedCheckName() {
		TableDatabase table = new TableDatabase();
		table.setName("PACIENTE");
		ConstraintTableModel model = new ConstraintTableModel();

		assertEquals("CNT_PACIENTE_1_CK", ConstraintControler.getConstraintName(table, model));
		model.addRow(check(ConstraintControler.getConstraintName(table, model), ConstraintType.CHECK));
		assertEquals("CNT_PACIENTE_2_CK", ConstraintControler.getConstraintName(table, model));
		// Only numbered CHECK rows count. 5_CK raises the highest to 5, 9_CK is ignored as a
		// primary key, and NOME_CK holds no number, so the next name is CNT_PACIENTE_6_CK.
		model.addRow(check("CNT_PACIENTE_5_CK", ConstraintType.CHECK));
		model.addRow(check("CNT_PACIENTE_9_CK", ConstraintType.PRIMARY_KEY));
		model.addRow(check("CNT_PACIENTE_NOME_CK", ConstraintType.CHECK));
		assertEquals("CNT_PACIENTE_6_CK", ConstraintControler.getConstraintName(table, model));
	}

	private static Constraint check(String name, ConstraintType type) {
		Constraint constraint = new Constraint();
		constraint.setName(name);
		constraint.setType(type);
		return constraint;
	}

	@Test
	public void comboEditorsOfferTheirItems() {
		// Each editor's component is a JComboBox holding the given items in order.
		JComboBox<?> combo = (JComboBox<?>) new MyComboBoxEditor(new String[] { "S", "N" }).getComponent();
		JComboBox<?> other = (JComboBox<?>) new ComboBoxEditor(new String[] { "A" }).getComponent();

		assertEquals(2, combo.getItemCount());
		assertEquals("N", combo.getItemAt(1));
		assertEquals("A", other.getItemAt(0));
	}
}
