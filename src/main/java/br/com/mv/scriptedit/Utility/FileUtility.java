/*
 * Helpers for file paths and for rebuilding a TableDatabase from maintenance scripts. The path
 * helpers rewrite separators and walk a directory tree for a name matching a word.
 * getTableDatabaseFromScript reads a table script line by line: header lines supply product and
 * module, and each pkg_atualiza.manter call line is cut into named arguments that fill the table
 * and append one column, constraint or index. A companion foreign-key script found by path is then
 * read the same way, its constraints appended after the table's own.
 */
package br.com.mv.scriptedit.Utility;

import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.ColumnType;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.Index;
import br.com.mv.scriptedit.Entity.IndexType;
import br.com.mv.scriptedit.Entity.TableDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtility {

	public static String NormalizePathName(String pathName) {
		String newPathName = pathName.replace("\\", "//");
		if (!(newPathName.substring((newPathName.length()) - 1).equals("/")))
			newPathName += "//";

		return newPathName;
	}

	public static ArrayList<String> LocateFile(String palavra, String caminhoInicial) {

		ArrayList<String> lista = new ArrayList<String>();
		// Any exception in the walk is printed and swallowed; because ListFile fills this same
		// list, whatever it had added before the failure is still returned.
		try {

			File arquivo = new File(caminhoInicial);

			lista = ListFile(arquivo, palavra, lista);

		} catch (Exception e) {
			System.out.println("Caminho invalido!!");
		}

		return lista;
	}

	/**
	 * Depth-first search that stops at the first hit: once the list is non-empty after visiting a
	 * child, the remaining children are skipped and the list returns up the chain. A name matches
	 * when it equals the word ignoring case or contains it with case kept, so searching abc
	 * matches ABC and xabc.sql but not ABC.sql.
	 */
	public static ArrayList<String> ListFile(File arquivo, String palavra, ArrayList<String> lista) {

		if (arquivo.isDirectory()) {

			File[] subPastas = arquivo.listFiles();
			for (int i = 0; i < subPastas.length; i++) {
				lista = ListFile(subPastas[i], palavra, lista);
				if (lista.size() > 0)
					return lista;
				else {
					// A directory's own name is checked only after a child added nothing, and a
					// directory with no entries is never checked.
					if (arquivo.getName().equalsIgnoreCase(palavra)) {
						lista.add(arquivo.getAbsolutePath());
					} else if (arquivo.getName().indexOf(palavra) > -1) {
						lista.add(arquivo.getAbsolutePath());
					}
				}
			}
			return lista;

		} else {
			if (arquivo.getName().equalsIgnoreCase(palavra)) {
				lista.add(arquivo.getAbsolutePath());
			} else if (arquivo.getName().indexOf(palavra) > -1) {
				lista.add(arquivo.getAbsolutePath());
			}
		}
		return lista;
	}

	public static TableDatabase getTableDatabaseFromScript(File file) throws IOException {

		TableDatabase tableDatabase = null;
		ColumnTable columnTable = null;
		Constraint constraint = null;
		Constraint constraintForeignKey = null;
		Index index = null;
		// Foreign keys live in a companion script named with _FOREIGN_KEY_ instead of _TABLE_
		String fileForeignKeyString = file.getAbsolutePath().replace("_TABLE_", "_FOREIGN_KEY_");

		String productName = null;
		String moduleName = null;

		BufferedReader br1 = new BufferedReader(new FileReader(file));

		while (br1.ready()) {
			String linha = br1.readLine();
			if (!linha.isEmpty()) {

				// Until both header values are seen the table does not exist; each line is checked
				// for both keywords, so later header lines overwrite earlier ones.
				if (tableDatabase == null) {

					if (linha.toLowerCase().contains("PRODUTO".toLowerCase()))
						productName = linha.toUpperCase().substring(linha.indexOf(":") + 1).trim();

					if (linha.toLowerCase().contains("APLICA".toLowerCase()))
						moduleName = linha.toUpperCase().substring(linha.indexOf(":") + 1).trim();

					if (productName != null && moduleName != null) {
						tableDatabase = new TableDatabase();
						tableDatabase.setProductName(productName);
						tableDatabase.setModuleName(moduleName);
					}
				}

				// Lines with manterForeignKey also pass this test but match no action branch
				// below, so this loop ignores them.
				if (linha.toLowerCase().contains("pkg_atualiza.manter".toLowerCase())) {

					// Adding 1 to the .manter position starts the call text at manter; the
					// character just before the first ';', normally the closing parenthesis, is
					// dropped, and with no ';' the call runs to line end.
					int posStartString = linha.toLowerCase().indexOf(".manter".toLowerCase()) + 1;
					int posEndString = linha.toLowerCase().indexOf(";") - 1;
					if (posEndString < 0) {
						posEndString = linha.length();
					}

					String chamada = linha.substring(posStartString, posEndString);
					String action = chamada.toUpperCase().substring(0, chamada.indexOf("("));
					// Arguments split on ",p", the comma plus the p prefix of each parameter name,
					// so manterTable(pTable_Owner=>'OWN',pTable_Name=>'TB' gives
					// manterTable(pTable_Owner=>'OWN' and Table_Name=>'TB'.
					String[] field = chamada.split(",p");

					for (int j = 0; j < field.length; j++) {

						if (action.equals("manterTable".toUpperCase())) {

							// Takes the text between the first quote and the last character, which
							// is the closing quote for string arguments: Table_Name=>'TB' gives
							// TB.
							String value = field[j].substring(field[j].indexOf("'") + 1, field[j].length() - 1);

							// Each manterTable line builds exactly one ColumnTable, created on its
							// first argument even when only table-level fields follow; it is
							// appended after the argument loop.
							if (columnTable == null) {
								columnTable = new ColumnTable();

								columnTable.setColumnState("QUERY");
								columnTable.setTable(tableDatabase);
								// Order is the 1-based position the column takes when appended:
								// with two columns already present, it is 3.
								columnTable.setOrder(tableDatabase.getColumns().size() + 1);
							}

							if (field[j].toUpperCase().contains("Table_Owner".toUpperCase())) {
								tableDatabase.setSchema(value);
							} else if (field[j].toUpperCase().contains("Table_Name".toUpperCase())) {
								tableDatabase.setName(value);
							} else if (field[j].toUpperCase().contains("Col_Name".toUpperCase())) {
								columnTable.setName(value);
							} else if (field[j].toUpperCase().contains("Col_Type".toUpperCase())) {
								// valueOf needs the exact enum constant name; any other text
								// throws IllegalArgumentException out of this method.
								columnTable.setType(ColumnType.valueOf(value));
							} else if (field[j].toUpperCase().contains("Col_length".toUpperCase())) {
								// A literal NULL after '>' leaves length unset; anything else
								// after '>' must parse as an int. Spaces around it are ignored.
								if (field[j].toUpperCase().substring(field[j].indexOf(">") + 1, field[j].length()).trim()
										.equals("NULL")) {
								} else {
									columnTable.setLength(Integer
											.parseInt(field[j].substring(field[j].indexOf(">") + 1, field[j].length()).trim()));
								}
							} else if (field[j].toUpperCase().contains("Col_Scale".toUpperCase())) {
								if (field[j].toUpperCase().substring(field[j].indexOf(">") + 1, field[j].length()).trim()
										.equals("NULL")) {
								} else {
									columnTable.setPrecision(Integer
											.parseInt(field[j].substring(field[j].indexOf(">") + 1, field[j].length()).trim()));
								}
							} else if (field[j].toUpperCase().contains("Col_Not_Null".toUpperCase())) {
								// Only the exact text TRUE marks the column required; any other
								// value, lowercase true included, gives optional.
								columnTable.setNulLable(value.equals("TRUE") ? "Obrigatório" : "Opcional");
							} else if (field[j].toUpperCase().contains("Col_Default".toUpperCase())) {
								// Collapses doubled quotes from the SQL literal, so ''A'' becomes
								// 'A'.
								columnTable.setDefaultValue(value.replaceAll("''", "'"));
							} else if (field[j].toUpperCase().contains("Col_Comment".toUpperCase())) {
								columnTable.setComment(value);
							} else if (field[j].toUpperCase().contains("TableSpace".toUpperCase())) {
								tableDatabase.setTableSpace(value);
							}

						} else if (action.equals("manterTableComment".toUpperCase())) {

							String value = field[j].substring(field[j].indexOf("'") + 1, field[j].length() - 1);

							if (field[j].toUpperCase().contains("Table_Name_Comment".toUpperCase())) {
								tableDatabase.setComment(value);
							}
						} else if (action.equals("manterConstraint".toUpperCase())) {

							String value = field[j].substring(field[j].indexOf("'") + 1, field[j].length() - 1);

							if (constraint == null) {

								constraint = new Constraint();

								constraint.setConstraintState("QUERY");
								constraint.setTable(tableDatabase);
								constraint.setOrderConstraint(tableDatabase.getConstraints().size() + 1);

							}

							if (field[j].toUpperCase().contains("ConsType".toUpperCase())) {
								constraint.setType(ConstraintType.valueOf(value));
							} else if (field[j].toUpperCase().contains("ConsName".toUpperCase())) {
								constraint.setName(value);
							} else if (field[j].toUpperCase().contains("ConsCondition".toUpperCase())) {
								// Quotes that MakeFile doubled in the literal collapse to one.
								constraint.setExpression(value.replace("''", "'"));
							}

						} else if (action.equals("manterIndex".toUpperCase())) {

							String value = field[j].substring(field[j].indexOf("'") + 1, field[j].length() - 1);

							if (index == null) {
								index = new Index();

								index.setIndexState("QUERY");
								index.setTable(tableDatabase);
								index.setOrderIndex(tableDatabase.getIndexes().size() + 1);
							}

							if (field[j].toUpperCase().contains("IndexOwner".toUpperCase())) {
								index.setSchema(value);
							} else if (field[j].toUpperCase().contains("IndexName".toUpperCase())) {
								index.setName(value);
							} else if (field[j].toUpperCase().contains("IndexType".toUpperCase())) {
								index.setType(IndexType.valueOf(value));
							} else if (field[j].toUpperCase().contains("Uniqueness".toUpperCase())) {
								// Uniqueness sets the same type as IndexType, so whichever appears
								// later on the line wins.
								index.setType(IndexType.valueOf(value));
							} else if (field[j].toUpperCase().contains("IndexExpression".toUpperCase())) {
								index.setExpressionKey(value);
							} else if (field[j].toUpperCase().contains("TableSpace".toUpperCase())) {
								index.setTablespace(value);
							}

						}

					}

					// Appending and clearing after every call line ties each parsed object to one
					// line; the next line starts fresh.
					if (columnTable != null) {
						tableDatabase.getColumns().add(columnTable);
						columnTable = null;
					}

					if (constraint != null) {
						tableDatabase.getConstraints().add(constraint);
						constraint = null;
					}

					if (index != null) {
						tableDatabase.getIndexes().add(index);
						index = null;
					}

				}

			}
		}
		br1.close();

		if (fileForeignKeyString != null) {
			// A path without _TABLE_ is left unchanged, so the same script is then read again for
			// foreign-key calls.
			File fileForeignKey = new File(fileForeignKeyString);
			if (fileForeignKey.exists()) {
				BufferedReader brFK = new BufferedReader(new FileReader(fileForeignKey));

				while (brFK.ready()) {
					String linha = brFK.readLine();
					if (!linha.isEmpty()) {

						// Only manterForeignKey calls are read here; other lines in this file are
						// skipped.
						if (linha.toLowerCase().contains("pkg_atualiza.manterForeignKey".toLowerCase())) {

							int posStartString = linha.toLowerCase().indexOf(".manter".toLowerCase()) + 1;
							int posEndString = linha.toLowerCase().indexOf(";") - 1;
							if (posEndString < 0) {
								posEndString = linha.length();
							}

							String chamada = linha.substring(posStartString, posEndString);
							String action = chamada.toUpperCase().substring(0, chamada.indexOf("("));
							String[] field = chamada.split(",p");
							for (int j = 0; j < field.length; j++) {
								if (action.equals("manterForeignKey".toUpperCase())) {

									String value = field[j].substring(field[j].indexOf("'") + 1,
											field[j].length() - 1);

									// Every such line yields one constraint fixed to FOREIGN_KEY
									// and bound to the table parsed above.
									if (constraintForeignKey == null) {

										constraintForeignKey = new Constraint();
										constraintForeignKey.setConstraintState("QUERY");
										constraintForeignKey.setTable(tableDatabase);
										constraintForeignKey.setType(ConstraintType.FOREIGN_KEY);

									}

									if (field[j].toUpperCase().contains("ConsName".toUpperCase())) {
										constraintForeignKey.setName(value);
									} else if (field[j].toUpperCase().contains("ConsExpression".toUpperCase())) {
										constraintForeignKey.setExpression(value);
									} else if (field[j].toUpperCase().contains("RefOwner".toUpperCase())) {
										// Referenced owner and table are set on the object
										// returned by getTableReferences().
										constraintForeignKey.getTableReferences().setSchema(value);
									} else if (field[j].toUpperCase().contains("RefTableName".toUpperCase())) {
										constraintForeignKey.getTableReferences().setName(value);
									} else if (field[j].toUpperCase().contains("RefConsCondition".toUpperCase())) {
										constraintForeignKey.setExpressionReferences(value);
									}
									// Recomputed on every argument with the same result, since the
									// list does not grow inside the loop; foreign keys therefore
									// number after all constraints from the main script.
									constraintForeignKey.setOrderConstraint(tableDatabase.getConstraints().size() + 1);

								}
							}

							if (constraintForeignKey != null) {
								tableDatabase.getConstraints().add(constraintForeignKey);
								constraintForeignKey = null;
							}

						}
					}

				}

				brFK.close();

			}
		}

		return tableDatabase;

	}

}
