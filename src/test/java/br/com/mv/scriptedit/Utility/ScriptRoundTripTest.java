/*
 * Builds a table in memory, writes it with MakeFile.Table and MakeFile.SaveFile, and reads it back
 * with FileUtility.getTableDatabaseFromScript to see what survives. The TABLE and FOREIGN_KEY
 * artifacts go to two files side by side, and the reader takes the foreign keys from the second.
 * Rows written as NEW come back as QUERY. pacient() and write() are public because EditGuiTest
 * loads these same scripts into the window.
 */
package br.com.mv.scriptedit.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.mv.scriptedit.Entity.ArtifactType;
import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.ColumnType;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.Index;
import br.com.mv.scriptedit.Entity.IndexType;
import br.com.mv.scriptedit.Entity.TableDatabase;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Scripts written by MakeFile and read back by FileUtility.
 */
public class ScriptRoundTripTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Table PACIENTE with five columns, two checks, a primary key, a foreign key and an index. */
	public static TableDatabase pacient() {
		TableDatabase table = new TableDatabase();
		table.setSchema("DBAMV");
		table.setName("PACIENTE");
		table.setResponsible("TESTE");
		table.setProductName("SAUDE");
		table.setModuleName("CADASTRO");
		table.setComment("Pacientes");
		table.setTableSpace("MV2000_D");
		table.getColumns().add(column("CD_PACIENTE", ColumnType.NUMBER, 10, null, "Obrigatório", null, "Codigo"));
		table.getColumns().add(column("NM_PACIENTE", ColumnType.VARCHAR2, 60, null, "Opcional", null, "Nome"));
		// A quoted default, which reads back with its quotes.
		table.getColumns().add(column("SN_ATIVO", ColumnType.VARCHAR2, 1, null, "Obrigatório", "'S'", "Ativo"));
		// The length 7 given to this DATE is not written; the script sends null for it.
		table.getColumns().add(column("DT_NASCIMENTO", ColumnType.DATE, 7, null, "Opcional", "SYSDATE", "Nascimento"));
		// Length 12, scale 2 and default 0: the only column with a scale.
		table.getColumns().add(column("VL_SALDO", ColumnType.NUMBER, 12, 2, "Opcional", "0", "Saldo"));
		table.getConstraints().add(constraint("CNT_PACIENTE_PK", ConstraintType.PRIMARY_KEY, "CD_PACIENTE"));
		table.getConstraints().add(constraint("CNT_PACIENTE_1_CK", ConstraintType.CHECK, "VL_SALDO >= 0"));
		// A check on NOT NULL is neither written into the TABLE script nor read back.
		table.getConstraints().add(constraint("CNT_PACIENTE_2_CK", ConstraintType.CHECK, "NM_PACIENTE IS NOT NULL"));
		// Only the referenced schema and table are set; the expression names the local column.
		Constraint foreignKey = constraint("CNT_PACIENTE_ATENDIME_FK", ConstraintType.FOREIGN_KEY, "CD_PACIENTE");
		foreignKey.getTableReferences().setSchema("DBAMV");
		foreignKey.getTableReferences().setName("ATENDIME");
		table.getConstraints().add(foreignKey);
		Index index = new Index();
		index.setSchema("DBAMV");
		index.setName("IND_PACIENTE_NM");
		index.setType(IndexType.UNIQUE);
		index.setExpressionKey("NM_PACIENTE,CD_PACIENTE");
		index.setTablespace("MV2000_I");
		table.getIndexes().add(index);
		return table;
	}

	/** Writes the TABLE script and its FOREIGN_KEY companion into dir, returning the first. */
	public static File write(TableDatabase table, File dir) {
		// The owner part of the file name is DBAMV whatever schema the table has.
		File file = new File(dir, "DBAMV_TABLE_" + table.getName() + ".sql");
		// The companion must be named DBAMV_FOREIGN_KEY_<table>.sql in the same folder; deleting
		// it drops the foreign key from the read.
		MakeFile.SaveFile(MakeFile.Table(table, ArtifactType.FOREIGN_KEY),
				new File(dir, "DBAMV_FOREIGN_KEY_" + table.getName() + ".sql").getPath());
		MakeFile.SaveFile(MakeFile.Table(table, ArtifactType.TABLE), file.getPath());
		return file;
	}

	private static ColumnTable column(String name, ColumnType type, Integer length, Integer precision,
			String required, String defaultValue, String comment) {
		ColumnTable column = new ColumnTable();
		column.setName(name);
		column.setType(type);
		column.setLength(length);
		column.setPrecision(precision);
		column.setNulLable(required);
		column.setDefaultValue(defaultValue);
		column.setComment(comment);
		// Written as NEW, which comes back as QUERY, as checked for the first column below.
		column.setColumnState("NEW");
		return column;
	}

	private static Constraint constraint(String name, ConstraintType type, String expression) {
		Constraint constraint = new Constraint();
		constraint.setName(name);
		constraint.setType(type);
		constraint.setExpression(expression);
		constraint.setConstraintState("NEW");
		return constraint;
	}

	@Test
	public void tableAndForeignKeyScriptsReadBack() throws Exception {
		// Only the TABLE file is given; the reader finds the companion by its name.
		TableDatabase read = FileUtility.getTableDatabaseFromScript(write(pacient(), tmp.getRoot()));

		assertEquals("SAUDE", read.getProductName());
		assertEquals("CADASTRO", read.getModuleName());
		assertEquals("DBAMV", read.getSchema());
		assertEquals("PACIENTE", read.getName());
		assertEquals("MV2000_D", read.getTableSpace());
		assertEquals("Pacientes", read.getComment());

		List<ColumnTable> columns = read.getColumns();
		assertEquals(5, columns.size());
		assertEquals("CD_PACIENTE", columns.get(0).getName());
		assertEquals(ColumnType.NUMBER, columns.get(0).getType());
		assertEquals(Integer.valueOf(10), columns.get(0).getLength());
		// A NUMBER without scale reads back with a null precision, not 0.
		assertNull(columns.get(0).getPrecision());
		assertEquals("Obrigatório", columns.get(0).getNulLable());
		// NEW on write comes back as QUERY.
		assertEquals("QUERY", columns.get(0).getColumnState());
		assertEquals("Opcional", columns.get(1).getNulLable());
		assertEquals("'S'", columns.get(2).getDefaultValue());
		assertEquals(Integer.valueOf(2), columns.get(4).getPrecision());
		assertEquals("0", columns.get(4).getDefaultValue());
		assertEquals("Saldo", columns.get(4).getComment());

		// The NOT NULL check is left out; the foreign key comes from the companion file, last.
		List<Constraint> constraints = read.getConstraints();
		assertEquals(3, constraints.size());
		assertEquals(ConstraintType.PRIMARY_KEY, constraints.get(0).getType());
		assertEquals("CD_PACIENTE", constraints.get(0).getExpression());
		// Index 1 is the first check, so the NOT NULL check is not between it and the primary key.
		assertEquals("VL_SALDO >= 0", constraints.get(1).getExpression());
		Constraint foreignKey = constraints.get(2);
		assertEquals(ConstraintType.FOREIGN_KEY, foreignKey.getType());
		assertEquals("CNT_PACIENTE_ATENDIME_FK", foreignKey.getName());
		assertEquals("DBAMV", foreignKey.getTableReferences().getSchema());
		assertEquals("ATENDIME", foreignKey.getTableReferences().getName());
		// The foreign key read from the companion is QUERY as well.
		assertEquals("QUERY", foreignKey.getConstraintState());

		assertEquals(1, read.getIndexes().size());
		assertEquals("NM_PACIENTE,CD_PACIENTE", read.getIndexes().get(0).getExpressionKey());
		assertEquals("MV2000_I", read.getIndexes().get(0).getTablespace());
	}

	@Test
	public void withoutCompanionOnlyTableScriptConstraintsAreRead() throws Exception {
		File file = write(pacient(), tmp.getRoot());
		// delete() returning true confirms the companion had exactly the name write() gives it.
		assertTrue(new File(tmp.getRoot(), "DBAMV_FOREIGN_KEY_PACIENTE.sql").delete());

		TableDatabase read = FileUtility.getTableDatabaseFromScript(file);

		// The primary key and the VL_SALDO check remain, and the columns are untouched.
		assertEquals(2, read.getConstraints().size());
		assertEquals(5, read.getColumns().size());
	}

	@Test
	public void quotesInCheckAndTableCommentStayInsideTheirLiterals() throws Exception {
		TableDatabase table = pacient();
		// The comment is written inside a single-quoted literal, and its apostrophe becomes a
		// double quote there.
		table.setComment("Pacientes d'ala");
		// A check whose condition holds quoted values.
		table.getConstraints().add(constraint("CNT_PACIENTE_3_CK", ConstraintType.CHECK, "SN_ATIVO IN ('S','N')"));
		String script = MakeFile.Table(table, ArtifactType.TABLE).toString();

		assertTrue(script.contains("pTable_Name_Comment=>'Pacientes d\"ala');"));
		// In a condition, each quote is doubled instead, as SQL literals require, and the reader
		// undoes the doubling.
		assertTrue(script.contains("pConsCondition=>'SN_ATIVO IN (''S'',''N'')');"));
		TableDatabase read = FileUtility.getTableDatabaseFromScript(write(table, tmp.getRoot()));
		// Read order is the primary key, CNT_PACIENTE_1_CK, CNT_PACIENTE_3_CK and then the foreign
		// key (the NOT NULL check is dropped), so index 2 is the new check.
		assertEquals("SN_ATIVO IN ('S','N')", read.getConstraints().get(2).getExpression());

		table.setComment(null);
		// A null comment is written as an empty literal, not as the word null.
		assertTrue(MakeFile.Table(table, ArtifactType.TABLE).toString().contains("pTable_Name_Comment=>'');"));
	}

	@Test
	public void sizesWrittenWithASpaceAfterTheArrowReadBack() throws Exception {
		File file = new File(tmp.getRoot(), "DBAMV_TABLE_PACIENTE.sql");
		String script = MakeFile.Table(pacient(), ArtifactType.TABLE).toString();
		// Puts a space after each arrow to show the reader accepts it before the number; the
		// Scale=> replacement also hits pCol_Scale=>.
		MakeFile.SaveFile(new StringBuilder(script.replace("length=>", "length=> ").replace("Scale=>", "Scale=> ")),
				file.getPath());

		List<ColumnTable> columns = FileUtility.getTableDatabaseFromScript(file).getColumns();
		assertEquals(Integer.valueOf(10), columns.get(0).getLength());
		// A missing scale still reads back as null.
		assertNull(columns.get(0).getPrecision());
		assertEquals(Integer.valueOf(2), columns.get(4).getPrecision());
	}

	@Test
	public void tableScriptLeavesForeignKeysOutAndSizeOffDates() throws Exception {
		String table = MakeFile.Table(pacient(), ArtifactType.TABLE).toString();
		String foreignKeys = MakeFile.Table(pacient(), ArtifactType.FOREIGN_KEY).toString();

		// Foreign keys go only to the FOREIGN_KEY script.
		assertFalse(table.contains("manterForeignKey"));
		// No NOT NULL text at all, so the CNT_PACIENTE_2_CK check, whose condition is NM_PACIENTE
		// IS NOT NULL, is left out of the script.
		assertFalse(table.contains("NOT NULL"));
		// Owner and table come from the constraint's getTableReferences().
		assertTrue(foreignKeys.contains("pRefOwner=>'DBAMV',pRefTableName=>'ATENDIME'"));
		// The FOREIGN_KEY script repeats no table definition.
		assertFalse(foreignKeys.contains("manterTable("));
		// A DATE column takes no size, and a UNIQUE index is sent as NORMAL.
		assertTrue(table.contains("pCol_Name=>'DT_NASCIMENTO',pCol_Type=>'DATE',pCol_length=>null,pCol_Scale=>null,"));
		assertTrue(table.contains("pIndexName=>'IND_PACIENTE_NM',pIndexType=>'NORMAL'"));
		// A NUMBER keeps both its length and its scale.
		assertTrue(table.contains("pCol_Name=>'VL_SALDO',pCol_Type=>'NUMBER',pCol_length=>12,pCol_Scale=>2,"));
	}
}
