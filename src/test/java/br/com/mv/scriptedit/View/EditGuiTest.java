/*
 * Drives the real edit window end to end. EditGui.main opens it once for the class; a
 * java.awt.Robot types and clicks where real focus handling matters, and everything else runs as
 * tasks on the Swing event thread through run, onEdt and later. Components are reached by
 * reflection on EditGui's fields or by walking a dialog's component tree, and modal dialogs, file
 * choosers and message panes are awaited by polling. Before each test "+" clears the artifact, and
 * after it any dialog left open is disposed. A screen is needed for the Robot and the windows.
 */
package br.com.mv.scriptedit.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.mv.scriptedit.Entity.ColumnType;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.IndexType;
import br.com.mv.scriptedit.Entity.TableDatabase;
import br.com.mv.scriptedit.Model.ColumnTableModel;
import br.com.mv.scriptedit.Model.ConstraintTableModel;
import br.com.mv.scriptedit.Model.IndexesTableModel;
import br.com.mv.scriptedit.Utility.ScriptRoundTripTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * One test per job of the window, numbered as the job list numbers them. The window is started
 * once by EditGui.main and driven through its buttons and dialogs; job 1 runs first and sees it
 * as started. Sair ends the JVM, so it is left to a run by hand.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditGuiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Gives real keyboard and mouse input where the key filters and focus changes must see genuine
	 * events.
	 */
	private static Robot robot;

	@BeforeClass
	public static void start() throws Exception {
		robot = new Robot();
		EditGui.main(new String[0]);
		// waitFor polls for about ten seconds, so a window that never shows fails here rather than
		// in every test.
		waitFor(() -> EditGui.editGui != null && EditGui.editGui.isShowing());
	}

	@Before
	public void newArtifact() {
		// Leaves an empty artifact, as job12 checks, so one test's rows do not leak into the next.
		// Tab 0 brings the columns tab to the front, where Novo, Editar and Excluir act on
		// columns.
		click("+");
		tab(0);
	}

	@After
	public void closeDialogs() {
		run(() -> {
			// A test that fails with a modal dialog open leaves it showing; disposing it keeps
			// dialog() and find() in the next test from picking it up.
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					window.dispose();
		});
	}

	@Test
	public void job01Start() {
		assertEquals("Editor de Scripts", EditGui.editGui.getTitle());
		// Responsible starts as the login name in upper case.
		assertEquals(System.getProperty("user.name").toUpperCase(), text("textFieldResposavel"));
		assertTrue(button(EditGui.editGui, "Novo").isEnabled());
		assertFalse(button(EditGui.editGui, "Editar").isEnabled());
		assertFalse(button(EditGui.editGui, "Excluir").isEnabled());
		assertFalse(button(EditGui.editGui, "Salvar").isEnabled());
		JTabbedPane tabs = get("tabbedPane");
		// The constraint and index tabs stay off while there are no columns; job05 sees tab 1 on
		// with a column present.
		assertFalse(tabs.isEnabledAt(1));
		assertFalse(tabs.isEnabledAt(2));
	}

	@Test
	public void job02Header() throws Exception {
		JTextField product = get("textFieldProductName");
		JTextField module = get("textFieldModuleName");
		JTextField table = get("textFieldTableName");
		JTextField file = get("textFieldScriptFileName");
		run(() -> product.requestFocusInWindow());
		// Robot keys go to whatever has focus, so wait until the product field really has it.
		waitFor(() -> product.isFocusOwner());

		// Enter moves on like Tab, and the lower-case letters are stored in upper case.
		type("saude", KeyEvent.VK_ENTER);
		waitFor(() -> module.isFocusOwner());
		type("mod", KeyEvent.VK_ENTER);
		waitFor(() -> table.isFocusOwner());
		// The digit is refused by the field's letters-only filter, so dbamv_lo1g becomes
		// DBAMV_LOG.
		type("dbamv_lo1g", KeyEvent.VK_TAB);
		waitFor(() -> !table.isFocusOwner());

		assertEquals("SAUDE", product.getText());
		assertEquals("MOD", module.getText());
		assertEquals("DBAMV_LOG", table.getText());
		// Once the table field is left, the file name is built from the owner, TABLE and the table
		// name.
		assertEquals("DBAMV_TABLE_DBAMV_LOG.SQL", text("textFieldScriptFileName"));
		assertFalse(file.isEnabled());
		JComboBox<?> owner = get("comboTableOwner");
		// Only the owner before the first "_" changes, not the same text in the table name.
		run(() -> owner.setSelectedItem("DBASGU"));
		assertEquals("DBASGU_TABLE_DBAMV_LOG.SQL", text("textFieldScriptFileName"));
	}

	@Test
	public void job03AddColumn() {
		header();
		// clickLater, not click: Novo opens a modal dialog, and run would block until it closed.
		clickLater("Novo");
		JDialog dialog = dialog("Adicionando nova coluna");
		JTextField name = named(dialog, "textFieldColumn");
		waitFor(() -> name.isFocusOwner());
		// Leaving the empty name is a harmless mistake: it is refused with a message.
		type("", KeyEvent.VK_TAB);
		// message() reads the pane's text and closes it so the dialog can go on.
		assertEquals("É obrigatório informar o Nome da Coluna!", message());

		waitFor(() -> name.isFocusOwner());
		// The SN_ prefix makes the form fill in the rest: a single VARCHAR2 type, a locked length
		// of 1, Obrigatório and the default 'S'.
		type("sn_ativo", KeyEvent.VK_TAB);
		JComboBox<?> type = named(dialog, "comboBoxColumnType");
		JTextField length = named(dialog, "textFieldColumnLength");
		assertEquals("SN_ATIVO", name.getText());
		assertEquals(1, type.getItemCount());
		assertEquals(ColumnType.VARCHAR2, type.getSelectedItem());
		assertEquals("1", length.getText());
		assertFalse(length.isEnabled());
		// The second combo in component order is the required choice; adding a combo before it
		// shifts this index.
		assertEquals("Obrigatório", all(dialog, JComboBox.class).get(1).getSelectedItem());
		assertEquals("'S'", this.<JTextField>named(dialog, "textFieldColumnDefaultValue").getText());

		// A real click, so focus leaves the name field the way a user's would.
		mouseClick(named(dialog, "textAreatextColumnComment"));
		// The comment keeps its lower case, unlike the name.
		type("ativo", KeyEvent.VK_END);
		mouseClick(button(dialog, "OK"));
		waitFor(() -> !dialog.isShowing());
		// OK must close without a message popping up from focus events still queued.
		noMessage();
		assertEquals(1, columns().getRowCount());
		assertEquals("SN_ATIVO", columns().getValueAt(0, 0));
		assertEquals(1, columns().getValueAt(0, 2));
		assertEquals("Obrigatório", columns().getValueAt(0, 4));
		assertEquals("ativo", columns().getValueAt(0, 6));
		assertEquals("NEW", columns().getValueAt(0, 7));
	}

	@Test
	public void job04EditColumn() throws Exception {
		header();
		addColumn("nm_paciente", "60", "Nome");
		JTable jtable = get("jtableColumns");
		run(() -> jtable.setRowSelectionInterval(0, 0));
		clickLater("Editar");
		// Edit titles append the column name, which dialog() matches by prefix.
		JDialog dialog = dialog("Editando a coluna: NM_PACIENTE");
		JTextField name = named(dialog, "textFieldColumn");
		// A column still NEW can be renamed and stays NEW.
		assertTrue(name.isEnabled());
		ok(dialog, () -> name.setText("NM_MAE"));
		assertEquals("NM_MAE", columns().getValueAt(0, 0));
		assertEquals("NEW", columns().getValueAt(0, 7));

		click("+");
		read(script());
		// A double click on a row opens the same editor as Editar.
		doubleClick(jtable, 0);
		JDialog loaded = dialog("Editando a coluna: CD_PACIENTE");
		// A column loaded from a script keeps its name locked.
		assertFalse(this.<JTextField>named(loaded, "textFieldColumn").isEnabled());
		ok(loaded, () -> {});
		assertEquals("CD_PACIENTE", columns().getValueAt(0, 0));
		// Pressing OK on a loaded column, even with nothing changed, turns QUERY into CHANGE.
		assertEquals("CHANGE", columns().getValueAt(0, 7));
	}

	@Test
	public void job05Excluir() throws Exception {
		header();
		addColumn("nm_paciente", "60", "Nome");
		assertTrue(button(EditGui.editGui, "Excluir").isEnabled());
		click("Excluir");
		assertEquals(0, columns().getRowCount());

		// Removing the first of two rows selects the one left, so Salvar and the tabs stay on.
		addColumn("nm_paciente", "60", "Nome");
		addColumn("ds_paciente", "60", "Descrição");
		run(() -> EditGuiTest.<JTable>get("jtableColumns").setRowSelectionInterval(0, 0));
		click("Excluir");
		assertEquals("DS_PACIENTE", columns().getValueAt(0, 0));
		assertTrue(button(EditGui.editGui, "Salvar").isEnabled());
		assertTrue(EditGuiTest.<JTabbedPane>get("tabbedPane").isEnabledAt(1));

		click("+");
		read(script());
		// Columns read from a script cannot be removed: Excluir is off, and doClick on a disabled
		// button fires no action, so all five stay.
		assertFalse(button(EditGui.editGui, "Excluir").isEnabled());
		click("Excluir");
		assertEquals(5, columns().getRowCount());
	}

	@Test
	public void job06EditFirstConstraintRow() throws Exception {
		read(script());
		tab(1);
		JTable jtable = get("jtableConstraints");
		run(() -> jtable.setRowSelectionInterval(1, 1));
		// Selecting row 1 first makes row 0 a real selection change, and that change sets the type
		// combo to the row's type.
		run(() -> jtable.setRowSelectionInterval(0, 0));

		assertEquals(ConstraintType.PRIMARY_KEY, this.<JComboBox<?>>get("comboBoxNewTypeConstraints").getSelectedItem());
		// Excluir stays off for the primary key loaded from the script.
		assertFalse(button(EditGui.editGui, "Excluir").isEnabled());
		clickLater("Editar");
		JDialog dialog = dialog("Editando a Primary Key: CNT_PACIENTE_PK");
		run(() -> button(dialog, "Sair").doClick());
		assertEquals(ConstraintType.PRIMARY_KEY, constraints().getValueAt(0, 1));
	}

	@Test
	public void job06PrimaryAndUniqueKey() throws Exception {
		read(script());
		tab(1);
		// Novo on the constraints tab opens the dialog for the type chosen in the combo.
		constraintType(ConstraintType.PRIMARY_KEY);
		clickLater("Novo");
		JDialog primary = dialog("Adicionando Nova Primary Key");
		// The proposed name is CNT_, the table name and the type's suffix, here _PK.
		assertEquals("CNT_PACIENTE_PK", all(primary, JTextField.class).get(0).getText());
		run(() -> button(primary, "Sair").doClick());

		constraintType(ConstraintType.UNIQUE_KEY);
		clickLater("Novo");
		JDialog dialog = dialog("Adicionando Nova Unique Key");
		assertEquals("CNT_PACIENTE_UK", all(dialog, JTextField.class).get(0).getText());
		JList<?> source = all(dialog, JList.class).get(0);
		JList<?> target = all(dialog, JList.class).get(1);
		run(() -> button(dialog, ">>").doClick());
		assertEquals(0, source.getModel().getSize());
		assertEquals(5, target.getModel().getSize());
		run(() -> {
			target.setSelectedIndex(4);
			// Moves only VL_SALDO back, and it lands first in the emptied source list.
			button(dialog, "<").doClick();
		});
		assertEquals("VL_SALDO", source.getModel().getElementAt(0));
		run(() -> button(dialog, "<<").doClick());
		assertEquals(0, target.getModel().getSize());
		ok(dialog, () -> {
			// After <<, the source reads VL_SALDO, CD_PACIENTE, NM_PACIENTE, SN_ATIVO,
			// DT_NASCIMENTO, so index 2 is NM_PACIENTE.
			source.setSelectedIndex(2);
			button(dialog, ">").doClick();
		});
		assertEquals(4, constraints().getRowCount());
		assertEquals("CNT_PACIENTE_UK", constraints().getValueAt(3, 0));
		assertEquals(ConstraintType.UNIQUE_KEY, constraints().getValueAt(3, 1));
		assertEquals("NM_PACIENTE", constraints().getValueAt(3, 2));
		assertEquals("NEW", constraints().getValueAt(3, 6));
	}

	@Test
	public void job06KeyNameWithoutColumns() {
		header();
		// Built directly on the event thread with no columns and row -1 for a new key. The
		// constructor returns without blocking, and the name still comes from the table name set
		// by header().
		FrmPrimaryKey dialog = onEdt(() -> new FrmPrimaryKey(constraints(), columns(),
				EditGuiTest.<JTable>get("jtableConstraints"), -1, ConstraintType.PRIMARY_KEY));
		assertEquals("CNT_PACIENTE_PK", all(dialog, JTextField.class).get(0).getText());
		run(() -> dialog.dispose());
	}

	@Test
	public void job07ForeignKey() throws Exception {
		read(script());
		addForeignKey();
		assertEquals("CNT_PACIENTE_PRESTADOR_FK", constraints().getValueAt(3, 0));
		assertEquals(ConstraintType.FOREIGN_KEY, constraints().getValueAt(3, 1));
		assertEquals("CD_PACIENTE", constraints().getValueAt(3, 2));
		// Columns 3 and 4 hold the referenced owner and table.
		assertEquals("DBAMV", constraints().getValueAt(3, 3));
		assertEquals("PRESTADOR", constraints().getValueAt(3, 4));
	}

	@Test
	public void job08Check() throws Exception {
		read(script());
		tab(1);
		constraintType(ConstraintType.CHECK);
		clickLater("Novo");
		JDialog dialog = dialog("Adicionando nova Check Constraint");
		// The condition scrolls in the view of its scroll pane.
		JTextArea condition = all(dialog, JTextArea.class).get(0);
		assertEquals(condition, all(dialog, JScrollPane.class).get(0).getViewport().getView());
		ok(dialog, () -> {
			// The first text field is the constraint name and the first text area the condition.
			all(dialog, JTextField.class).get(0).setText("CNT_PACIENTE_3_CK");
			all(dialog, JTextArea.class).get(0).setText("VL_SALDO < 1000");
		});
		assertEquals("CNT_PACIENTE_3_CK", constraints().getValueAt(3, 0));
		assertEquals(ConstraintType.CHECK, constraints().getValueAt(3, 1));
		assertEquals("VL_SALDO < 1000", constraints().getValueAt(3, 2));
	}

	@Test
	public void job09Index() throws Exception {
		read(script());
		tab(2);
		clickLater("Novo");
		JDialog dialog = dialog("Adicionando Novo Indice");
		JComboBox<?> type = all(dialog, JComboBox.class).get(0);
		// Three index types are offered, and the tablespace combo starts on MV2000_I.
		assertEquals(3, type.getItemCount());
		assertEquals("MV2000_I", all(dialog, JComboBox.class).get(1).getSelectedItem());
		ok(dialog, () -> {
			all(dialog, JTextField.class).get(0).setText("ind_paciente_dt");
			type.setSelectedItem(IndexType.BITMAP);
			// Index 3 of the column list is DT_NASCIMENTO, the fourth column of the script.
			all(dialog, JList.class).get(0).setSelectedIndex(3);
			button(dialog, ">").doClick();
		});
		assertEquals(2, indexes().getRowCount());
		assertEquals("DBAMV", indexes().getValueAt(1, 0));
		assertEquals("IND_PACIENTE_DT", indexes().getValueAt(1, 1));
		assertEquals(IndexType.BITMAP, indexes().getValueAt(1, 2));
		assertEquals("DT_NASCIMENTO", indexes().getValueAt(1, 3));
		assertEquals("MV2000_I", indexes().getValueAt(1, 4));
	}

	@Test
	public void job10Salvar() throws Exception {
		read(script());
		addColumn("qt_visitas", "5", "Visitas");
		// Chosen without an extension; the saved file gets .sql added.
		File chosen = new File(tmp.newFolder(), "DBAMV_TABLE_PACIENTE");
		clickLater("Salvar");
		choose(chosen);

		String script = new String(Files.readAllBytes(new File(chosen.getPath() + ".sql").toPath()));
		// Columns read as QUERY are written again next to the new one.
		assertTrue(script.contains("pCol_Name=>'CD_PACIENTE',pCol_Type=>'NUMBER',pCol_length=>10,"));
		assertTrue(script.contains("pCol_Name=>'QT_VISITAS',pCol_Type=>'NUMBER',pCol_length=>5,"));
		assertTrue(script.contains("pTable_Name_Comment=>'Pacientes'"));
		assertTrue(script.contains("pConsType=>'PRIMARY_KEY',pConsName=>'CNT_PACIENTE_PK',pConsCondition=>'CD_PACIENTE'"));
		assertTrue(script.contains("pConsType=>'CHECK',pConsName=>'CNT_PACIENTE_1_CK',pConsCondition=>'VL_SALDO >= 0'"));
		assertTrue(script.contains("pIndexName=>'IND_PACIENTE_NM'"));
		assertFalse(button(EditGui.editGui, "Salvar").isEnabled());
	}

	@Test
	public void job10SalvarKeepsForeignKeys() throws Exception {
		header();
		addColumn("cd_paciente", "10", "Codigo");
		addForeignKey();
		File saved = new File(tmp.newFolder(), "DBAMV_TABLE_PACIENTE.sql");
		clickLater("Salvar");
		choose(saved);
		click("+");
		read(saved);

		// Only the foreign key was added as a constraint, so it must be the single row that comes
		// back after saving and reading.
		assertEquals(1, constraints().getRowCount());
		assertEquals(ConstraintType.FOREIGN_KEY, constraints().getValueAt(0, 1));
		assertEquals("DBAMV", constraints().getValueAt(0, 3));
		assertEquals("PRESTADOR", constraints().getValueAt(0, 4));
	}

	@Test
	public void job10SalvarToAMissingFolderSaysSo() throws Exception {
		header();
		addColumn("nm_paciente", "60", "Nome");
		// The folder falta is never created, so writing fails.
		File missing = new File(tmp.getRoot(), "falta/DBAMV_TABLE_PACIENTE.sql");
		clickLater("Salvar");
		choose(missing);

		assertEquals("Não foi possível gravar o arquivo " + missing.getPath(), message());
		// After the failure Salvar stays on for another try.
		assertTrue(button(EditGui.editGui, "Salvar").isEnabled());
	}

	@Test
	public void job10SalvarAfterReadingAnotherScript() throws Exception {
		read(script());
		addColumn("qt_visitas", "5", "Visitas");
		TableDatabase other = ScriptRoundTripTest.pacient();
		other.setName("ATENDIME");
		other.setModuleName("CLINICA");
		// write() puts the script in a new folder, with its companion beside it.
		read(ScriptRoundTripTest.write(other, tmp.newFolder()));
		addColumn("qt_dias", "3", "Dias");
		File saved = new File(tmp.newFolder(), "DBAMV_TABLE_ATENDIME.sql");
		clickLater("Salvar");
		choose(saved);

		String script = new String(Files.readAllBytes(saved.toPath()));
		// Loading the second script replaces the first: the new column goes under ATENDIME, the
		// module is CLINICA, and no PACIENTE row is left.
		assertTrue(script.contains("pTable_Name=>'ATENDIME',pCol_Name=>'QT_DIAS'"));
		assertTrue(script.contains("CLINICA"));
		assertFalse(script.contains("pTable_Name=>'PACIENTE'"));
	}

	@Test
	public void job11ReadScript() throws Exception {
		read(script());

		JTextField product = get("textFieldProductName");
		assertEquals("SAUDE", product.getText());
		assertFalse(product.isEnabled());
		assertEquals("CADASTRO", text("textFieldModuleName"));
		assertEquals("PACIENTE", text("textFieldTableName"));
		assertEquals("Pacientes", text("fieldTableComment"));
		assertEquals("DBAMV", this.<JComboBox<?>>get("comboTableOwner").getSelectedItem());
		assertEquals(5, columns().getRowCount());
		assertEquals("QUERY", columns().getValueAt(4, 7));
		assertEquals(3, constraints().getRowCount());
		// Row 2 is the foreign key from the companion file, with ATENDIME as the referenced table.
		assertEquals("ATENDIME", constraints().getValueAt(2, 4));
		assertEquals("QUERY", constraints().getValueAt(2, 6));
		assertEquals(1, indexes().getRowCount());
	}

	@Test
	public void job12NewArtifact() throws Exception {
		read(script());
		click("+");

		JTextField table = get("textFieldTableName");
		assertEquals("", table.getText());
		assertTrue(table.isEnabled());
		assertEquals("", text("textFieldProductName"));
		assertEquals("C:\\", text("textFieldScriptFileName"));
		assertEquals(0, columns().getRowCount());
		assertEquals(0, constraints().getRowCount());
		assertEquals(0, indexes().getRowCount());
	}

	private File script() throws Exception {
		// A fresh folder per call keeps each TABLE script with its own companion.
		return ScriptRoundTripTest.write(ScriptRoundTripTest.pacient(), tmp.newFolder());
	}

	// --- driving the window

	private static void header() {
		JTextField table = get("textFieldTableName");
		run(() -> {
			EditGuiTest.<JTextField>get("textFieldProductName").setText("SAUDE");
			EditGuiTest.<JTextField>get("textFieldModuleName").setText("CADASTRO");
			table.setText("PACIENTE");
			// setText does not run the input verifier, so it is called as leaving the field would;
			// job02 shows that leaving it builds the file name.
			table.getInputVerifier().shouldYieldFocus(table);
		});
	}

	private void addColumn(String name, String length, String comment) {
		clickLater("Novo");
		JDialog dialog = dialog("Adicionando nova coluna");
		JTextField nameField = named(dialog, "textFieldColumn");
		run(() -> nameField.setText(name));
		// The name field's own focus-lost handlers fill the type and defaults from the prefix, as
		// job03 shows; they are called here without real focus.
		focusLost(nameField);
		ok(dialog, () -> {
			// Runs after the focus-lost task, which later() has already started.
			this.<JTextField>named(dialog, "textFieldColumnLength").setText(length);
			this.<JTextArea>named(dialog, "textAreatextColumnComment").setText(comment);
		});
	}

	/** Adds CNT_PACIENTE_PRESTADOR_FK on the first column, referencing DBAMV.PRESTADOR. */
	private static void addForeignKey() {
		tab(1);
		constraintType(ConstraintType.FOREIGN_KEY);
		clickLater("Novo");
		JDialog dialog = dialog("Adicionando Nova Foreign Key");
		// In component order: the key name, then the referenced owner and table.
		List<JTextField> fields = all(dialog, JTextField.class);
		ok(dialog, () -> {
			fields.get(0).setText("CNT_PACIENTE_PRESTADOR_FK");
			// Moves the first column, CD_PACIENTE in these tests, into the key.
			all(dialog, JList.class).get(0).setSelectedIndex(0);
			button(dialog, ">").doClick();
			fields.get(1).setText("DBAMV");
			fields.get(2).setText("PRESTADOR");
		});
	}

	private static void read(File script) {
		// The ... button opens a file chooser for the script to read.
		clickLater("...");
		choose(script);
	}

	/** Fills a dialog, presses its OK and waits for it to close. */
	private static void ok(JDialog dialog, Runnable fill) {
		run(() -> {
			// Filling and pressing OK in one event-thread task keeps other events from slipping in
			// between.
			fill.run();
			button(dialog, "OK").doClick();
		});
		// If validation keeps the dialog open, this times out after about ten seconds.
		waitFor(() -> !dialog.isShowing());
	}

	private static void choose(File file) {
		JFileChooser chooser = shown(JFileChooser.class);
		run(() -> {
			chooser.setSelectedFile(file);
			// Closes the modal chooser, so the code that opened it goes on.
			chooser.approveSelection();
		});
		// The empty task runs after the opener's load or save has finished, unless that code opens
		// a message, whose own loop runs it sooner.
		run(() -> {});
	}

	private static String message() {
		JOptionPane pane = shown(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		// Setting the value closes the pane's dialog like pressing OK.
		run(() -> pane.setValue(JOptionPane.OK_OPTION));
		return message;
	}

	/** Lets the focus changes queued by the last action run, then checks that no message opened. */
	private static void noMessage() {
		for (int i = 0; i < 5; i++) {
			pause(100);
			run(() -> {});
		}
		assertEquals(null, onEdt(() -> find(JOptionPane.class)));
	}

	private static void focusLost(Component component) {
		// Posted with later because a handler may open a modal message.
		later(() -> {
			// Only the application's own listeners, picked by package, so Swing's internal focus
			// listeners do not get the made-up event.
			for (FocusListener listener : component.getFocusListeners())
				if (listener.getClass().getName().startsWith("br.com.mv"))
					listener.focusLost(new FocusEvent(component, FocusEvent.FOCUS_LOST));
		});
	}

	private static void doubleClick(JTable table, int row) {
		later(() -> {
			table.setRowSelectionInterval(row, row);
			Rectangle cell = table.getCellRect(row, 0, true);
			// A MOUSE_CLICKED with click count 2, five pixels inside the row's first cell.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 5, cell.y + 5, 2, false));
		});
	}

	/** Types the letters and then the last key on the real keyboard. */
	private static void type(String letters, int lastKey) {
		for (char letter : letters.toCharArray()) {
			// An underscore is Shift plus minus, which assumes a keyboard layout where that pair
			// gives _.
			if (letter == '_')
				robot.keyPress(KeyEvent.VK_SHIFT);
			int key = letter == '_' ? KeyEvent.VK_MINUS : KeyEvent.getExtendedKeyCodeForChar(letter);
			robot.keyPress(key);
			robot.keyRelease(key);
			if (letter == '_')
				robot.keyRelease(KeyEvent.VK_SHIFT);
		}
		robot.keyPress(lastKey);
		robot.keyRelease(lastKey);
		robot.waitForIdle();
	}

	private static void mouseClick(Component component) {
		// The position is read on the event thread, and the component must be showing to have one.
		Rectangle bounds = onEdt(() -> new Rectangle(component.getLocationOnScreen(), component.getSize()));
		robot.mouseMove((int) bounds.getCenterX(), (int) bounds.getCenterY());
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	private static void tab(int index) {
		run(() -> EditGuiTest.<JTabbedPane>get("tabbedPane").setSelectedIndex(index));
	}

	private static void constraintType(ConstraintType type) {
		run(() -> EditGuiTest.<JComboBox<?>>get("comboBoxNewTypeConstraints").setSelectedItem(type));
	}

	private static void click(String text) {
		run(() -> button(EditGui.editGui, text).doClick());
	}

	/** Clicks a button whose action opens a modal dialog, without waiting for it to close. */
	private static void clickLater(String text) {
		later(() -> button(EditGui.editGui, text).doClick());
	}

	// --- finding components

	private static ColumnTableModel columns() {
		return get("columnTableModel");
	}

	private static ConstraintTableModel constraints() {
		return get("constraintTableModel");
	}

	private static IndexesTableModel indexes() {
		return get("indexesTableModel");
	}

	private static String text(String field) {
		return onEdt(() -> EditGuiTest.<JTextField>get(field).getText());
	}

	/** A field of the window, static or of the shown instance. */
	@SuppressWarnings("unchecked")
	private static <T> T get(String name) {
		try {
			Field field = EditGui.class.getDeclaredField(name);
			field.setAccessible(true);
			// For a static field the instance argument is ignored, so one lookup serves both
			// kinds.
			return (T) field.get(EditGui.editGui);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test with the reflection error as its cause.
			throw new AssertionError(e);
		}
	}

	/**
	 * Walks depth first in component order and also searches inside each match. Tests pick by
	 * index from this list, so reordering a dialog's layout changes which component they get.
	 */
	private static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(all((Container) component, type));
		}
		return found;
	}

	private static JButton button(Container root, String text) {
		for (JButton button : all(root, JButton.class))
			if (text.equals(button.getText()))
				return button;
		throw new AssertionError("No button " + text);
	}

	/**
	 * An instance method, hence the this.<T>named calls; the first component with the name wins.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Component> T named(Container root, String name) {
		for (Component component : all(root, Component.class))
			if (name.equals(component.getName()))
				return (T) component;
		throw new AssertionError("No component " + name);
	}

	private static JDialog dialog(String title) {
		return waitFor(() -> {
			// Matches by title prefix because edit dialogs append the item's name; String.valueOf
			// turns a null title into the text null.
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && String.valueOf(((JDialog) window).getTitle()).startsWith(title))
					return (JDialog) window;
			return null;
		});
	}

	/** The first component of that type in a shown window other than the main one. */
	private static <T extends Component> T find(Class<T> type) {
		// Skips the main window, so a chooser or message pane is found in its own dialog and never
		// among the window's components.
		for (Window window : Window.getWindows())
			if (window.isShowing() && window != EditGui.editGui && !all(window, type).isEmpty())
				return all(window, type).get(0);
		return null;
	}

	private static <T extends Component> T shown(Class<T> type) {
		return waitFor(() -> find(type));
	}

	// --- the event thread

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Polls the condition on the event thread until it gives something other than null or false. */
	private static <T> T waitFor(Callable<T> condition) {
		// 200 polls 50 ms apart, about ten seconds, each run on the event thread.
		for (int i = 0; i < 200; i++) {
			T value = onEdt(condition);
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			pause(50);
		}
		throw new AssertionError("Timed out waiting");
	}

	private static <T> T onEdt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		try {
			// invokeAndWait throws when called on the event thread itself, so these helpers must
			// be called from the test thread, never inside a run task.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Throwable e) {
					failure.set(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Assertion errors are rethrown as they are so JUnit reports the real failure; other
		// throwables are wrapped.
		if (failure.get() instanceof Error)
			throw (Error) failure.get();
		if (failure.get() != null)
			throw new AssertionError(failure.get());
		return result.get();
	}

	private static void run(Runnable action) {
		onEdt(() -> {
			action.run();
			return null;
		});
	}

	/** Posts the action and returns once the event thread has taken it up. */
	private static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
		// If the action opens a modal dialog, that dialog's event loop still runs this empty task,
		// so later returns while the dialog is open.
		run(() -> {});
	}
}
