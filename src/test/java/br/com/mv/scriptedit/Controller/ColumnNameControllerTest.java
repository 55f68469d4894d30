/*
 * Checks ColumnNameController.ValidField one rule at a time on bare Swing components named the way
 * the column form names them. The controller goes by those names, so a misspelt name tests
 * nothing. Each call passes the field, a second component the rule needs (the type combo for
 * length and default, the name field for precision, otherwise null) and the edited row, with -1
 * for a new column. Null means accepted; otherwise the result is the message shown to the user.
 */
package br.com.mv.scriptedit.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.ColumnType;
import br.com.mv.scriptedit.Model.ColumnTableModel;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The column rules of ColumnNameController.ValidField, on fields named as FrmColumnTable names them.
 */
public class ColumnNameControllerTest {

	private static JTextField field(String name, String text) {
		JTextField field = new JTextField(text);
		field.setName(name);
		return field;
	}

	/**
	 * Offers every ColumnType and selects the one under test.
	 */
	private static JComboBox<ColumnType> type(ColumnType type) {
		JComboBox<ColumnType> combo = new JComboBox<ColumnType>(ColumnType.values());
		combo.setName("comboBoxColumnType");
		combo.setSelectedItem(type);
		return combo;
	}

	private static String name(String text, int indexRow) {
		return ColumnNameController.ValidField(field("textFieldColumn", text), null, indexRow);
	}

	@Test
	public void columnNameRules() {
		// The model is never handed to ValidField, yet the duplicate assertion below expects
		// CD_PACIENTE to be found, so it relies on the controller seeing rows added here.
		ColumnTableModel model = new ColumnTableModel();
		ColumnTable existing = new ColumnTable();
		existing.setName("CD_PACIENTE");
		model.addRow(existing);

		assertEquals("É obrigatório informar o Nome da Coluna!", name("   ", -1));
		// NM_A has 4 characters, one under the minimum; NM_AB further down has exactly 5 and
		// passes.
		assertEquals("O limite mínimo de caracteres para o nome da coluna é 5!", name("NM_A", -1));
		// NM_ plus 18 letters makes 21 characters, one past the limit of 20.
		assertEquals("O limite máximo de caracteres para nome de colunas é 20.!", name("NM_ABCDEFGHIJKLMNOPQR", -1));
		assertEquals("O Prefixo da coluna está inválido!", name("XX_NOME", -1));
		// Lower case is refused even with a known prefix, so the text must reach ValidField
		// already in upper case.
		assertEquals("O Prefixo da coluna está inválido!", name("nm_nome", -1));
		// Row -1 marks a new column, so any existing row with the same name is a duplicate.
		assertEquals("A coluna já existe na tabela!", name("CD_PACIENTE", -1));
		// The edited row keeps its own name.
		assertNull(name("CD_PACIENTE", 0));
		assertNull(name("NM_AB", -1));
		// isPrefixValid is given the prefix together with its underscore.
		assertTrue(ColumnNameController.isPrefixValid("LO_"));
		assertFalse(ColumnNameController.isPrefixValid("XX_"));
	}

	@Test
	public void lengthIsRequiredForVarchar2Only() {
		JTextField length = field("textFieldColumnLength", "");

		// With the same empty text, only a VARCHAR2 column asks for a length.
		assertEquals("É obrigatório informar o tamanho da coluna!",
				ColumnNameController.ValidField(length, type(ColumnType.VARCHAR2), -1));
		assertNull(ColumnNameController.ValidField(length, type(ColumnType.NUMBER), -1));
	}

	@Test
	public void precisionIsRequiredForMonetaryColumns() {
		JTextField precision = field("textFieldColumnPrecision", "");

		assertEquals("É obrigatório informar a precisão (decimal) quando a coluna for guardar valores monetários.",
				ColumnNameController.ValidField(precision, field("textFieldColumn", "VL_TOTAL"), -1));
		assertNull(ColumnNameController.ValidField(precision, field("textFieldColumn", "QT_TOTAL"), -1));
		precision.setText("2");
		assertNull(ColumnNameController.ValidField(precision, field("textFieldColumn", "VL_TOTAL"), -1));
		// A name still empty or short does not break the check, and the precision must be whole.
		precision.setText("");
		assertNull(ColumnNameController.ValidField(precision, field("textFieldColumn", "VL"), -1));
		precision.setText("1.5");
		assertEquals("A precisão da coluna deve ser um número inteiro!",
				ColumnNameController.ValidField(precision, field("textFieldColumn", "VL_TOTAL"), -1));
	}

	@Test
	public void defaultMustFitTheType() {
		String incompatible = "O Valor Default está incompatível para o tipo da coluna.";

		// A NUMBER default must be whole: 1.5 is refused and 10 accepted.
		assertEquals(incompatible, defaultValue("1.5", ColumnType.NUMBER));
		assertNull(defaultValue("10", ColumnType.NUMBER));
		// A DATE accepts SYSDATE but not another word such as HOJE.
		assertEquals(incompatible, defaultValue("HOJE", ColumnType.DATE));
		assertNull(defaultValue("SYSDATE", ColumnType.DATE));
		assertEquals(incompatible, defaultValue("true", ColumnType.BOOLEAN));
		// Text defaults must be a quoted literal: A B is refused and 'S' accepted, while CLOB
		// takes any text.
		assertEquals(incompatible, defaultValue("A B", ColumnType.VARCHAR2));
		assertNull(defaultValue("'S'", ColumnType.VARCHAR2));
		assertNull(defaultValue("qualquer coisa", ColumnType.CLOB));
	}

	private static String defaultValue(String value, ColumnType columnType) {
		return ColumnNameController.ValidField(field("textFieldColumnDefaultValue", value), type(columnType), -1);
	}

	@Test
	public void commentIsRequiredUnlessTheFieldIsLocked() {
		JTextArea comment = new JTextArea(" ");
		comment.setName("textAreatextColumnComment");

		// A blank area counts as empty; once the area is not editable, the rule is skipped.
		assertEquals("Obrigatório informar o Comentário da coluna", ColumnNameController.ValidField(comment, null, -1));
		comment.setEditable(false);
		assertNull(ColumnNameController.ValidField(comment, null, -1));
	}
}
