/*
 * Swing editor frame that collects a database table's header (product, module, name, owner,
 * tablespace, comment) and its columns, constraints and indexes, then writes them as SQL scripts
 * or reads such a script back. The widgets, the three table models, the form status and the cached
 * TableDatabase are all static, so the public static members work without an instance. main must
 * run first: it builds the frame, creates the models, attaches them to the tables, sets the status
 * to QUERY and calls checkStatus(-1). Novo and Editar open a modal form through CallFormAction.
 * Salvar copies the model rows into the TableDatabase and writes it through MakeFile, and the
 * "..." button refills the models from FileUtility.
 */
package br.com.mv.scriptedit.View;

import br.com.mv.scriptedit.Entity.ArtifactType;
import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.Index;
import br.com.mv.scriptedit.Entity.TabbedPaneType;
import br.com.mv.scriptedit.Entity.TableDatabase;
import br.com.mv.scriptedit.Lib.FixedDKFM;
import br.com.mv.scriptedit.Lib.JTextFieldString;
import br.com.mv.scriptedit.Model.ColumnTableModel;
import br.com.mv.scriptedit.Model.ConstraintTableModel;
import br.com.mv.scriptedit.Model.IndexesTableModel;
import br.com.mv.scriptedit.Utility.FileUtility;
import br.com.mv.scriptedit.Utility.GuiUtilitys;
import br.com.mv.scriptedit.Utility.MakeFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;

public class EditGui extends JFrame {
	/**
	 * The single frame, assigned in main. Dialogs use it as their parent, and Sair reads the form
	 * status through it.
	 */
	public static EditGui editGui;
	private static final long serialVersionUID = 1L;
	/**
	 * Tab positions follow the order of the addTab calls in the constructor: Colunas, then
	 * Constraints, then Indices. checkStatus enables and disables tabs by these numbers, so they
	 * must change together with that order.
	 */
	static final private int ABA_COLUMNS = 0;
	static final private int ABA_CONSTRAINTS = 1;
	static final private int ABA_INDEXES = 2;

	/**
	 * Held statically so the static checkStatus can switch the buttons on and off.
	 */
	static private JButton btnNovo;
	static private JButton btnEditar;
	static private JButton btnExcluir;
	static private JButton btnSave;
	private JButton buttonReadScript;
	/**
	 * Shown only while the Constraints tab is selected. Its value picks which form CallFormAction
	 * opens, and selecting a constraint row sets it to that row's type.
	 */
	private JComboBox<ConstraintType> comboBoxNewTypeConstraints;
	/**
	 * Stays null until Save or getTableDatabase builds it. The "+" button and reading a script
	 * reset it to null.
	 */
	public static TableDatabase tableDatabase;
	private static JTable jtableColumns;
	/**
	 * The three models are null until main creates them after the constructor has run. Any
	 * listener that runs before then must not touch them.
	 */
	private static ColumnTableModel columnTableModel;
	private static JTable jtableConstraints;
	public static ConstraintTableModel constraintTableModel;
	private static JTable jtableIndexes;
	private static IndexesTableModel indexesTableModel;

	/**
	 * Holds a plain text state that other code compares with "QUERY" and "CHANGE". It must be set
	 * before checkStatus gets a row index of 0 or more, because that branch calls equals on it.
	 */
	private static String formStatus;

	private static JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	/**
	 * Stays null until the tab pane's change listener first runs. While it is null, CallFormAction
	 * opens nothing and checkStatus(-1) disables Novo.
	 */
	private static TabbedPaneType currentTabbedPane;

	/**
	 * Filled by main with the operating system user name, and kept disabled and read-only.
	 */
	private static JTextField textFieldResposavel;

	private static JTextField textFieldProductName;
	private static JTextField textFieldModuleName;
	private static JTextField textFieldScriptFileName;

	public static JTextField textFieldTableName;

	private static JTextField fieldTableComment;
	private static JComboBox<String> comboTableOwner = new JComboBox<String>();
	private static JComboBox<String> comboTableSpace = new JComboBox<String>();

	/**
	 * Builds every panel and attaches every listener, but creates no table model. The listeners
	 * reach the models through the static fields that main fills in afterwards.
	 */
	public EditGui() {
		panelPrincipal = new JPanel();
		panelPrincipal.setBorder(new TitledBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)), "Dados da Tabela",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		JPanel panelArtefato = new JPanel();
		panelArtefato.setBorder(
				new TitledBorder(null, "Manuten\u00E7\u00E3o de Artefatos", TitledBorder.LEADING, TitledBorder.TOP,
						null, null));

		// The artifact panel keeps a fixed preferred height of 69 at the top. The table data panel
		// below it takes all the extra height.
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.TRAILING).addGroup(groupLayout
				.createSequentialGroup().addContainerGap().addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(panelPrincipal, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 775,
								Short.MAX_VALUE)
						.addComponent(panelArtefato, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 775,
								Short.MAX_VALUE))
				.addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout
				.createSequentialGroup().addContainerGap()
				.addComponent(panelArtefato, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(panelPrincipal, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE).addGap(3)));

		JLabel lblResponsavel = new JLabel("Respos\u00E1vel");

		textFieldResposavel = new JTextField();
		textFieldResposavel.setEnabled(false);
		textFieldResposavel.setEditable(false);
		textFieldResposavel.setColumns(10);

		JLabel lblProduto = new JLabel("Produto");

		textFieldProductName = new JTextFieldString(true);
		textFieldProductName.setColumns(10);
		// Every key press, not only Enter, is passed with the artifact panel to
		// GuiUtilitys.ChangeFieldsWithEnter, which decides what to do with it.
		textFieldProductName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelArtefato);
			}
		});

		JLabel lblModulo = new JLabel("M\u00F3dulo");

		textFieldModuleName = new JTextFieldString(true);
		textFieldModuleName.setColumns(10);

		JLabel lblTabela = new JLabel("Tabela");

		textFieldTableName = new JTextFieldString(true, 30);
		textFieldTableName.setColumns(10);
		// A blank table name fails verify, but shouldYieldFocus still returns true, so focus
		// always moves on. A non-blank name locks the file name field and the read button and
		// derives the file name from the chosen owner, for example PACIENTE becomes
		// DBAMV_TABLE_PACIENTE.SQL.
		textFieldTableName.setInputVerifier(new InputVerifier() {

			@Override
			public boolean verify(JComponent input) {
				final JTextField value = (JTextField) input;
				return !(value.getText().trim().isEmpty());
			}

			@Override
			public boolean shouldYieldFocus(JComponent input) {
				final boolean isValid = verify(input);

				if (isValid) {
					textFieldScriptFileName.setEnabled(false);
					buttonReadScript.setEnabled(false);
					textFieldScriptFileName
							.setText((new StringBuilder().append(comboTableOwner.getSelectedItem()).append("_TABLE_").append(textFieldTableName.getText())
									.append(".SQL").toString()));
				}
				return true;
			}
		});

		// Clears the form for a new artifact: the header fields are emptied and enabled again, the
		// file name goes back to its default, and all three lists are emptied.
		JButton btnNewArtifact = new JButton("+");
		btnNewArtifact.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				buttonReadScript.setEnabled(true);

				textFieldProductName.setText("");
				textFieldProductName.setEnabled(true);
				textFieldModuleName.setText("");
				textFieldModuleName.setEnabled(true);
				textFieldTableName.setText("");
				textFieldTableName.setEnabled(true);
				fieldTableComment.setText("");
				fieldTableComment.setEnabled(true);
				comboTableOwner.setSelectedIndex(0);
				comboTableSpace.setSelectedIndex(0);

				textFieldScriptFileName.setText("C:\\");
				textFieldScriptFileName.setEnabled(true);
				// Clearing the cached header makes the next Save or getTableDatabase rebuild it
				// from the emptied fields.
				tableDatabase = null;

				// These calls need the models that main creates. The form can only be used after
				// that.
				constraintTableModel.removeAllRow();
				indexesTableModel.removeAllRow();
				columnTableModel.removeAllRow();

				textFieldProductName.requestFocus();
			}
		});

		GroupLayout gl_panelArtefato = new GroupLayout(panelArtefato);
		gl_panelArtefato.setHorizontalGroup(
				gl_panelArtefato.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panelArtefato.createSequentialGroup().addGap(4)
								.addGroup(gl_panelArtefato.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_panelArtefato.createSequentialGroup()
												.addComponent(textFieldResposavel, GroupLayout.DEFAULT_SIZE, 115,
														Short.MAX_VALUE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(gl_panelArtefato.createParallelGroup(Alignment.LEADING)
														.addComponent(textFieldProductName, GroupLayout.DEFAULT_SIZE,
																152, Short.MAX_VALUE)
														.addComponent(lblProduto, GroupLayout.PREFERRED_SIZE, 152,
																GroupLayout.PREFERRED_SIZE))
												.addGap(6)
												.addGroup(gl_panelArtefato.createParallelGroup(Alignment.LEADING)
														.addComponent(textFieldModuleName, GroupLayout.DEFAULT_SIZE,
																152, Short.MAX_VALUE)
														.addComponent(lblModulo, GroupLayout.PREFERRED_SIZE, 152,
																GroupLayout.PREFERRED_SIZE))
												.addGap(6)
												.addGroup(gl_panelArtefato.createParallelGroup(Alignment.LEADING)
														.addComponent(lblTabela, GroupLayout.PREFERRED_SIZE, 46,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(textFieldTableName, GroupLayout.PREFERRED_SIZE,
																270, GroupLayout.PREFERRED_SIZE)))
										.addComponent(lblResponsavel, GroupLayout.PREFERRED_SIZE, 193,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(btnNewArtifact)));
		gl_panelArtefato.setVerticalGroup(gl_panelArtefato.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelArtefato.createSequentialGroup().addGap(6)
						.addGroup(gl_panelArtefato.createParallelGroup(Alignment.LEADING)
								.addComponent(lblProduto).addComponent(lblResponsavel)
								.addComponent(lblModulo).addComponent(lblTabela))
						.addGap(1)
						.addGroup(gl_panelArtefato.createParallelGroup(Alignment.BASELINE)
								.addComponent(textFieldResposavel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(textFieldProductName, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(textFieldModuleName, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(textFieldTableName, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnNewArtifact))
						.addGap(2)));
		panelArtefato.setLayout(gl_panelArtefato);

		JLabel lblTableComment = new JLabel("Coment\u00E1rios");

		fieldTableComment = new JTextField();
		fieldTableComment.setColumns(10);
		// As with the product field, every key press goes to GuiUtilitys.ChangeFieldsWithEnter,
		// here together with the table data panel.
		fieldTableComment.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelPrincipal);
			}
		});
		JLabel lblOwner = new JLabel("Owner");

		comboTableOwner = new JComboBox<String>();
		// The selected owner becomes the table's schema on Save and the prefix of the derived
		// script file name.
		comboTableOwner.setModel(new DefaultComboBoxModel<String>(new String[] { "DBAMV", "DBASGU", "DBAPS",
				"MVMOBILE", "MVINTEGRA", "CARTORIO" }));
		comboTableOwner.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelPrincipal);
			}
		});
		// Caso altere o usuário proprietário (owner) na tabela este
		// será incluido no caminho do arquivo.
		comboTableOwner.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Changing the selection fires DESELECTED for the old item as well as SELECTED for
				// the new one. Only the second event is used, so the name is rewritten once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String valueString = textFieldScriptFileName.getText();
					// A name without "_" is left as it is, for example the default folder. For
					// example, A_TABLE_T.SQL with owner B selected becomes B_TABLE_T.SQL.
					if (valueString.indexOf("_") >= 0) {
						// Only the text before the first "_" is replaced, taken as plain text.
						textFieldScriptFileName.setText(comboTableOwner.getSelectedItem().toString()
								+ valueString.substring(valueString.indexOf("_")));
					}
				}
			}
		});

		JLabel lblTablespace = new JLabel("Tablespace");

		comboTableSpace = new JComboBox<String>();
		// Only one tablespace is offered, so Save always records that value.
		comboTableSpace.setModel(new DefaultComboBoxModel<String>(new String[] { "MV2000_D" }));

		JPanel panelStructure = new JPanel();
		panelStructure.setBorder(new TitledBorder(null, "Estrutura", TitledBorder.LEADING, TitledBorder.TOP, null,
				null));

		JLabel lblArquivo = new JLabel("Arquivo");

		textFieldScriptFileName = new JTextField();
		textFieldScriptFileName.setText("C:\\");
		textFieldScriptFileName.setColumns(10);
		textFieldScriptFileName.setInputVerifier(new InputVerifier() {
			Border originalBorder;

			@Override
			public boolean verify(JComponent input) {
				final JTextField value = (JTextField) input;

				if (!(value.getText().trim().isEmpty())) {
					return true;
				}
				return true;
			}

			@Override
			public boolean shouldYieldFocus(JComponent input) {
				final boolean isValid = verify(input);

				// The first failed exit saves the field's own border and draws a 2-pixel red one.
				// The next successful exit restores the saved border and forgets it. Because of
				// this, repeated failures never save the red border in place of the original.
				if (!isValid) {

					if (originalBorder == null) {
						originalBorder = input.getBorder();
					}

					input.setBorder(BorderFactory.createLineBorder(Color.red, 2));
				} else {
					if (originalBorder != null) {
						input.setBorder(originalBorder);
						originalBorder = null;
					}
				}

				return isValid;
			}
		});

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setBorder(BorderFactory.createEmptyBorder());
		// Scroll layout keeps all tabs on one row instead of wrapping them.
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// When the tab pane gains focus, the state is refreshed with row -1. This disables the
		// Constraints and Indices tabs and the Editar, Excluir and Salvar buttons, until a row
		// selection calls checkStatus again with a real row.
		tabbedPane.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				if (currentTabbedPane != null) {
					checkStatus(-1);
				}

			}
		});
		// Records the current tab, shows the constraint type combo only on Constraints, and asks
		// GuiUtilitys.selectAndScroll for the table's selected row, or for row 0 when nothing is
		// selected.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (tabbedPane.getSelectedIndex() == ABA_COLUMNS) {
					currentTabbedPane = TabbedPaneType.COLUMNS;
					comboBoxNewTypeConstraints.setVisible(false);

					// The null check matters because the first addTab selects tab 0 and fires this
					// listener while the constructor is still running, before main has created the
					// models. For the same reason, comboBoxNewTypeConstraints must be created
					// before the first addTab.
					if (columnTableModel != null && columnTableModel.getRowCount() >= 0) {
						GuiUtilitys.selectAndScroll(jtableColumns,
								(jtableColumns.getSelectedRow() <= -1) ? 0 : jtableColumns.getSelectedRow());
					}

				} else if (tabbedPane.getSelectedIndex() == ABA_CONSTRAINTS) {
					currentTabbedPane = TabbedPaneType.CONSTRAINTS;
					comboBoxNewTypeConstraints.setVisible(true);

					if (constraintTableModel != null && constraintTableModel.getRowCount() >= 0) {
						GuiUtilitys.selectAndScroll(jtableConstraints,
								(jtableConstraints.getSelectedRow() <= -1) ? 0 : jtableConstraints.getSelectedRow());
					}

				} else if (tabbedPane.getSelectedIndex() == ABA_INDEXES) {
					currentTabbedPane = TabbedPaneType.INDEXES;
					comboBoxNewTypeConstraints.setVisible(false);
					if (indexesTableModel != null && indexesTableModel.getRowCount() >= 0) {
						GuiUtilitys.selectAndScroll(jtableIndexes,
								(jtableIndexes.getSelectedRow() <= -1) ? 0 : jtableIndexes.getSelectedRow());
					}

				}

			}
		});

		// Novo passes -1 as the row, while Editar passes the selected row. This lets each form
		// tell a new entry from an edit.
		btnNovo = new JButton("Novo");
		btnNovo.setMnemonic('N');
		btnNovo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				CallFormAction(currentTabbedPane, "NEW", -1);

			}

		});

		btnEditar = new JButton("Editar");
		btnEditar.setMnemonic('E');
		btnEditar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// If no row is selected, getSelectedRow returns -1, so Editar then passes the same
				// row value as Novo.
				if (tabbedPane.getSelectedIndex() == ABA_COLUMNS) {
					CallFormAction(currentTabbedPane, "CHANGE", jtableColumns.getSelectedRow());
				} else if (tabbedPane.getSelectedIndex() == ABA_CONSTRAINTS) {
					CallFormAction(currentTabbedPane, "CHANGE", jtableConstraints.getSelectedRow());
				} else if (tabbedPane.getSelectedIndex() == ABA_INDEXES) {
					CallFormAction(currentTabbedPane, "CHANGE", jtableIndexes.getSelectedRow());
				}

			}
		});

		// After a delete the row above is selected. Deleting the first row selects the row that
		// takes its place.
		btnExcluir = new JButton("Excluir");
		btnExcluir.setMnemonic('X');
		btnExcluir.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The selected row is removed only when it is a real row inside the model. A
				// cleared selection (-1) or a stale index past the end does nothing.
				int indexRow = 0;
				if (currentTabbedPane == TabbedPaneType.COLUMNS) {
					indexRow = jtableColumns.getSelectedRow();
					if (indexRow >= 0) {
						if (indexRow < columnTableModel.getRowCount()) {
							columnTableModel.removeRow(indexRow);
							GuiUtilitys.selectAndScroll(jtableColumns, Math.max(indexRow - 1, 0));
						}
					}
				} else if (currentTabbedPane == TabbedPaneType.CONSTRAINTS) {
					indexRow = jtableConstraints.getSelectedRow();
					if (indexRow >= 0) {
						if (indexRow < constraintTableModel.getRowCount()) {
							constraintTableModel.removeRow(indexRow);
							GuiUtilitys.selectAndScroll(jtableConstraints, Math.max(indexRow - 1, 0));
						}
					}
				} else if (currentTabbedPane == TabbedPaneType.INDEXES) {
					indexRow = jtableIndexes.getSelectedRow();
					if (indexRow >= 0) {
						if (indexRow < indexesTableModel.getRowCount()) {
							indexesTableModel.removeRow(indexRow);
							GuiUtilitys.selectAndScroll(jtableIndexes, Math.max(indexRow - 1, 0));
						}
					}
				}

			}
		});

		btnSave = new JButton("Salvar");
		btnSave.setMnemonic('S');
		btnSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The header is built from the fields only when no cached TableDatabase exists.
				// Later saves reuse it and refresh only the three lists, until "+" or a script
				// read clears the cache.
				if (tableDatabase == null) {
					tableDatabase = new TableDatabase();

					tableDatabase.setResponsible(textFieldResposavel.getText());
					tableDatabase.setProductName(textFieldProductName.getText());
					tableDatabase.setModuleName(textFieldModuleName.getText());
					tableDatabase.setSchema(comboTableOwner.getSelectedItem().toString());
					tableDatabase.setName(textFieldTableName.getText());
					tableDatabase.setComment(fieldTableComment.getText());
					tableDatabase.setTableSpace(comboTableSpace.getSelectedItem().toString());

				}

				// The lists are emptied before they are copied again. Without this, each save
				// would add the same rows again and the object would no longer match the models.
				tableDatabase.getColumns().clear();
				tableDatabase.getConstraints().clear();
				tableDatabase.getIndexes().clear();

				for (ColumnTable columns : columnTableModel.getColumnTable()) {
					tableDatabase.getColumns().add(columns);
				}

				System.out.println("QTD columnTableModel:" + tableDatabase.getColumns().size());

				for (Constraint constraint : constraintTableModel.getConstraintTable()) {
					tableDatabase.getConstraints().add(constraint);

				}

				for (Index index : indexesTableModel.getIndexTable()) {
					tableDatabase.getIndexes().add(index);

				}

				// The chooser starts from whatever the file name field holds: the default folder,
				// a derived name, or the path of a script that was read.
				JFileChooser fileChooser = new JFileChooser(textFieldScriptFileName.getText());
				FileNameExtensionFilter filter = new FileNameExtensionFilter("Arquivos SQL", "sql");
				fileChooser.setFileFilter(filter);
				fileChooser.setAcceptAllFileFilterUsed(true);

				int retorno = fileChooser.showSaveDialog(fileChooser);

				if (retorno == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();

					// The check ignores case: a name ending in ".sql" or ".SQL" is kept as it is.
					if (!file.getAbsolutePath().toLowerCase().endsWith(".sql")) {
						file = new File(file.getAbsolutePath() + ".sql");
					}
					// The table script is written first. The foreign key file is written only if
					// this write succeeds.
					boolean saved = MakeFile.SaveFile(MakeFile.Table(tableDatabase, ArtifactType.TABLE), file.getAbsoluteFile().toString());
					// Foreign keys go to the companion file that FileUtility reads back.
					String fileForeignKey = file.getAbsolutePath().replace("_TABLE_", "_FOREIGN_KEY_");
					// replace is case sensitive and changes nothing when "_TABLE_" is absent. In
					// that case both paths are equal and no second file is written, which keeps
					// the table script from being overwritten. For example, DIR\X_TABLE_T.sql also
					// produces DIR\X_FOREIGN_KEY_T.sql.
					if (saved && !fileForeignKey.equals(file.getAbsolutePath()))
						saved = MakeFile.SaveFile(MakeFile.Table(tableDatabase, ArtifactType.FOREIGN_KEY), fileForeignKey);
					// After a successful save the form returns to QUERY. Refreshing with row 0
					// then disables Salvar until the state changes again. A failed save keeps
					// the state and says so.
					if (saved) {
						setFormStatus("QUERY");
						checkStatus(0);
					} else {
						JOptionPane.showMessageDialog(editGui, "Não foi possível gravar o arquivo " + file.getAbsolutePath(),
								"Erro", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});

		// Lists every ConstraintType value, in declaration order.
		comboBoxNewTypeConstraints = new JComboBox<ConstraintType>();
		comboBoxNewTypeConstraints.setModel(new DefaultComboBoxModel<ConstraintType>(ConstraintType.values()));

		comboBoxNewTypeConstraints.setVisible(false);

		JButton btnExit = new JButton("Sair");
		btnExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the status "CHANGE" asks for confirmation. Any other status exits at once.
				if (editGui.getFormStatus().equals("CHANGE")) {
					int resposta = JOptionPane.showConfirmDialog(editGui,
							"Existem modificações não salvas. Deseja sair assim mesmo?", "Confirmação",
							JOptionPane.YES_NO_OPTION);
					if (resposta == JOptionPane.YES_OPTION) {
						System.exit(0);
					}
				} else {
					System.exit(0);
				}

			}
		});

		GroupLayout gl_panelStructure = new GroupLayout(panelStructure);
		gl_panelStructure.setHorizontalGroup(gl_panelStructure.createParallelGroup(Alignment.LEADING).addGroup(
				gl_panelStructure.createSequentialGroup().addGroup(gl_panelStructure.createParallelGroup(Alignment.TRAILING)
						.addComponent(tabbedPane, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
						.addGroup(gl_panelStructure.createSequentialGroup().addContainerGap()
								.addComponent(comboBoxNewTypeConstraints, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(btnNovo, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(btnEditar, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(btnExcluir, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
								.addGap(38)
								.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(btnExit)
								.addPreferredGap(ComponentPlacement.RELATED)))
						.addGap(3)));
		gl_panelStructure.setVerticalGroup(gl_panelStructure.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panelStructure.createSequentialGroup()
						.addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 272, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panelStructure.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnExit)
								.addComponent(btnSave)
								.addComponent(btnExcluir)
								.addComponent(btnEditar)
								.addComponent(btnNovo)
								.addComponent(comboBoxNewTypeConstraints, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))));
		// Gives Salvar and Sair the same width.
		gl_panelStructure.linkSize(SwingConstants.HORIZONTAL, new Component[] { btnSave, btnExit });

		JPanel panelColumns = new JPanel();
		panelColumns.setBorder(BorderFactory.createEmptyBorder());
		tabbedPane.addTab("Colunas", null, panelColumns, null);

		JScrollPane scrollPaneColunas = new JScrollPane();
		scrollPaneColunas.setBorder(BorderFactory.createEmptyBorder());
		
		jtableColumns = new JTable();
		scrollPaneColunas.setViewportView(jtableColumns);
		jtableColumns.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				// A double click on a selected row opens the edit form for that row.
				if (e.getClickCount() == 2 && jtableColumns.getSelectedRow() >= 0
						&& jtableColumns.getSelectedColumn() <= columnTableModel.getColumnCount()) {
					CallFormAction(currentTabbedPane, "CHANGE", jtableColumns.getSelectedRow());
				}
			}

		});
		jtableColumns.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent evt) {
				// Events fired while the selection is still being dragged are skipped, so
				// checkStatus runs once, for the final row.
				if (evt.getValueIsAdjusting()) {
					return;
				}
				// When the selection is cleared this passes -1, which switches off the Constraints
				// and Indices tabs and the row buttons.
				checkStatus(jtableColumns.getSelectedRow());
			}

		});
		GroupLayout gl_panelColumns = new GroupLayout(panelColumns);
		gl_panelColumns.setHorizontalGroup(gl_panelColumns.createParallelGroup(Alignment.LEADING)
				.addComponent(scrollPaneColunas, GroupLayout.DEFAULT_SIZE, 689, Short.MAX_VALUE));
		gl_panelColumns.setVerticalGroup(gl_panelColumns.createParallelGroup(Alignment.LEADING)
				.addComponent(scrollPaneColunas, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE));
		panelColumns.setLayout(gl_panelColumns);

		JPanel panelConstraints = new JPanel();
		tabbedPane.addTab("Constraints", null, panelConstraints, null);

		JScrollPane scrollPaneConstraints = new JScrollPane();
		scrollPaneConstraints.setBorder(BorderFactory.createEmptyBorder());
		
		jtableConstraints = new JTable();
		scrollPaneConstraints.setViewportView(jtableConstraints);
		GroupLayout gl_panelConstraints = new GroupLayout(panelConstraints);
		gl_panelConstraints.setHorizontalGroup(gl_panelConstraints.createParallelGroup(Alignment.LEADING)
				.addComponent(scrollPaneConstraints, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE));
		gl_panelConstraints.setVerticalGroup(gl_panelConstraints.createParallelGroup(Alignment.LEADING)
				.addComponent(scrollPaneConstraints, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE));
		panelConstraints.setLayout(gl_panelConstraints);

		jtableConstraints.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				if (e.getClickCount() == 2 && jtableConstraints.getSelectedRow() >= 0
						&& jtableConstraints.getSelectedColumn() <= constraintTableModel.getColumnCount()) {
					CallFormAction(currentTabbedPane, "CHANGE", jtableConstraints.getSelectedRow());
				}
			}

		});

		jtableConstraints.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent evt) {
				if (evt.getValueIsAdjusting()) {
					return;
				}
				// Unlike the other two tables, a cleared selection is ignored here. The combo is
				// set to the row's type in column 1 before the state refresh, so Editar opens the
				// form that matches that row.
				if (jtableConstraints.getSelectedRow() >= 0) {
					comboBoxNewTypeConstraints
							.setSelectedItem(jtableConstraints.getValueAt(jtableConstraints.getSelectedRow(), 1));
					checkStatus(jtableConstraints.getSelectedRow());
				}

			}

		});

		JPanel panelIndexes = new JPanel();
		panelIndexes.setBorder(BorderFactory.createEmptyBorder());
		tabbedPane.addTab("Indices", null, panelIndexes, null);

		JScrollPane scrollPaneIndexes = new JScrollPane();
		scrollPaneIndexes.setBorder(BorderFactory.createEmptyBorder());
		GroupLayout gl_panelIndexes = new GroupLayout(panelIndexes);
		gl_panelIndexes.setHorizontalGroup(gl_panelIndexes.createParallelGroup(Alignment.LEADING)
				.addComponent(scrollPaneIndexes, GroupLayout.DEFAULT_SIZE, 735, Short.MAX_VALUE));
		gl_panelIndexes.setVerticalGroup(gl_panelIndexes.createParallelGroup(Alignment.LEADING)
				.addComponent(scrollPaneIndexes, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE));

		jtableIndexes = new JTable();
		scrollPaneIndexes.setViewportView(jtableIndexes);
		jtableIndexes.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				if (e.getClickCount() == 2 && jtableIndexes.getSelectedRow() >= 0
						&& jtableIndexes.getSelectedColumn() <= indexesTableModel.getColumnCount()) {
					CallFormAction(currentTabbedPane, "CHANGE", jtableIndexes.getSelectedRow());
				}
			}

		});

		jtableIndexes.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent evt) {
				if (evt.getValueIsAdjusting()) {
					return;
				}
				// Same as the columns table: -1 when the selection is cleared.
				checkStatus(jtableIndexes.getSelectedRow());
			}

		});

		panelIndexes.setLayout(gl_panelIndexes);
		panelStructure.setLayout(gl_panelStructure);

		buttonReadScript = new JButton("...");

		GroupLayout gl_panelPrincipal = new GroupLayout(panelPrincipal);
		gl_panelPrincipal.setHorizontalGroup(
				gl_panelPrincipal.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panelPrincipal.createSequentialGroup().addGroup(
								gl_panelPrincipal.createParallelGroup(Alignment.LEADING).addComponent(lblTableComment)
										.addComponent(fieldTableComment, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE))
								.addGap(5)
								.addGroup(gl_panelPrincipal.createParallelGroup(Alignment.LEADING).addComponent(lblOwner)
										.addComponent(comboTableOwner, 0, 96, Short.MAX_VALUE))
								.addGap(4)
								.addGroup(gl_panelPrincipal.createParallelGroup(Alignment.LEADING)
										.addComponent(lblTablespace)
										.addComponent(comboTableSpace, 0, 98, Short.MAX_VALUE))
								.addGap(5)
								.addGroup(gl_panelPrincipal.createParallelGroup(Alignment.LEADING)
										.addComponent(lblArquivo, GroupLayout.PREFERRED_SIZE, 77,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(textFieldScriptFileName, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE))
								.addComponent(buttonReadScript, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
						.addGroup(gl_panelPrincipal.createSequentialGroup()
								.addComponent(panelStructure, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
								.addGap(10)));
		gl_panelPrincipal.setVerticalGroup(gl_panelPrincipal.createParallelGroup(Alignment.LEADING).addGroup(
				gl_panelPrincipal.createSequentialGroup()
						.addGroup(gl_panelPrincipal.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panelPrincipal.createSequentialGroup().addComponent(lblTableComment)
										.addComponent(fieldTableComment, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_panelPrincipal.createSequentialGroup().addComponent(lblOwner)
										.addComponent(comboTableOwner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_panelPrincipal.createSequentialGroup().addComponent(lblTablespace)
										.addComponent(comboTableSpace, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_panelPrincipal.createSequentialGroup().addComponent(lblArquivo)
										.addComponent(textFieldScriptFileName, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_panelPrincipal.createSequentialGroup().addGap(13)
										.addComponent(buttonReadScript)))
						.addGap(3)
						.addComponent(panelStructure, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE).addGap(1)));
		panelPrincipal.setLayout(gl_panelPrincipal);

		buttonReadScript.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				// The first open defaults the start folder to "C:". The chooser then starts at
				// that folder, which each open sets to the folder of the file opened.
				if (rootPathName == null) {
					// The chooser then starts at that folder.
					rootPathName = "C:";// usuario tera que informar novamente o caminho onde estao os arquivos
				}
				JFileChooser fileChooser = new JFileChooser(rootPathName);
				FileNameExtensionFilter filter = new FileNameExtensionFilter("Arquivos SQL", "SQL");
				fileChooser.setFileFilter(filter);
				fileChooser.setAcceptAllFileFilterUsed(true);

				int retorno = fileChooser.showOpenDialog(fileChooser);

				if (retorno == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();

					if (!file.getAbsolutePath().toUpperCase().endsWith(".SQL")) {

						file = new File(file.getAbsolutePath());
					}

					textFieldScriptFileName.setText(file.getAbsolutePath());

					// The folder of this script becomes the starting folder of the next open.
					rootPathName = file.getParent();

					// This local variable shadows the static tableDatabase. The shared field is
					// cleared on a load, so Save and getTableDatabase later build the header from
					// the fields filled in below.
					TableDatabase tableDatabase = new TableDatabase();
					try {
						// An IOException can only come from this call, so a failed read leaves the
						// fields and lists as they were.
						tableDatabase = FileUtility.getTableDatabaseFromScript(file);

						if (tableDatabase != null) {
							EditGui.tableDatabase = null;
							textFieldProductName.setText(tableDatabase.getProductName());
							// Product, module and table name are locked so the loaded table keeps
							// its identity. Only "+" enables them again.
							textFieldProductName.setEnabled(false);
							textFieldModuleName.setText(tableDatabase.getModuleName());
							textFieldModuleName.setEnabled(false);
							textFieldTableName.setText(tableDatabase.getName());
							textFieldTableName.setEnabled(false);
							// Selecting the owner can fire the owner listener, which rewrites the
							// file name text set above.
							comboTableOwner.setSelectedItem(tableDatabase.getSchema());
							comboTableSpace.setSelectedItem(tableDatabase.getTableSpace());
							fieldTableComment.setText(tableDatabase.getComment());

							// The models are emptied before being refilled, so loading a second
							// script replaces the rows instead of adding to them.
							columnTableModel.removeAllRow();
							constraintTableModel.removeAllRow();
							indexesTableModel.removeAllRow();

							for (ColumnTable columns : tableDatabase.getColumns()) {
								columnTableModel.addRow(columns);
							}

							for (Constraint constraint : tableDatabase.getConstraints()) {
								constraintTableModel.addRow(constraint);

							}

							for (Index index : tableDatabase.getIndexes()) {
								indexesTableModel.addRow(index);

							}
						}

						if (columnTableModel.getRowCount() >= 0) {
							// Row 0 is selected and the state refreshed so the buttons match the
							// loaded data.
							GuiUtilitys.selectAndScroll(jtableColumns, 0);
							checkStatus(0);
						}

					} catch (IOException e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(editGui, "Não foi possível ler o arquivo " + file.getAbsolutePath(),
								"Erro", JOptionPane.ERROR_MESSAGE);
					}

				}

			}
		});

		getContentPane().setLayout(groupLayout);

	}

	/**
	 * Opens the modal form for the current tab. setModal(true) followed by setVisible(true) blocks
	 * here until the form closes. Each form gets the model and JTable it edits, plus the row index
	 * (-1 from Novo). A null tab opens nothing.
	 */
	protected void CallFormAction(TabbedPaneType currentTabbedPane, String actionForm, int indexRow) {
		if (currentTabbedPane == TabbedPaneType.COLUMNS) {
			FrmColumnTable frmColumnTable = new FrmColumnTable(columnTableModel, jtableColumns, indexRow);
			frmColumnTable.setModal(true);
			frmColumnTable.setLocationRelativeTo(null);
			frmColumnTable.setVisible(true);

		} else if (currentTabbedPane == TabbedPaneType.CONSTRAINTS) {

			// On the Constraints tab the type combo picks the form. Primary and unique keys share
			// FrmPrimaryKey and differ only in the type passed. Foreign key and check each have
			// their own form, and any other type opens nothing.
			if (comboBoxNewTypeConstraints.getSelectedItem() == ConstraintType.PRIMARY_KEY
					|| comboBoxNewTypeConstraints.getSelectedItem() == ConstraintType.UNIQUE_KEY) {
				FrmPrimaryKey frmPrimaryKey;
				if (comboBoxNewTypeConstraints.getSelectedItem() == ConstraintType.PRIMARY_KEY) {
					frmPrimaryKey = new FrmPrimaryKey(constraintTableModel, columnTableModel,
							jtableConstraints, indexRow, ConstraintType.PRIMARY_KEY);
				} else {
					frmPrimaryKey = new FrmPrimaryKey(constraintTableModel, columnTableModel,
							jtableConstraints, indexRow, ConstraintType.UNIQUE_KEY);

				}

				frmPrimaryKey.setModal(true);
				frmPrimaryKey.setLocationRelativeTo(null);
				frmPrimaryKey.setVisible(true);
			} else if (comboBoxNewTypeConstraints.getSelectedItem() == ConstraintType.FOREIGN_KEY) {
				FrmForeignKey frmForeignKey = new FrmForeignKey(constraintTableModel, columnTableModel,
						jtableConstraints, indexRow);
				frmForeignKey.setModal(true);
				frmForeignKey.setLocationRelativeTo(null);
				frmForeignKey.setVisible(true);
			} else if (comboBoxNewTypeConstraints.getSelectedItem() == ConstraintType.CHECK) {
				FrmConstraintCheck frmConstraintCheck = new FrmConstraintCheck(constraintTableModel,
						jtableConstraints, indexRow);
				frmConstraintCheck.setModal(true);
				frmConstraintCheck.setLocationRelativeTo(null);
				frmConstraintCheck.setVisible(true);

			}
		} else if (currentTabbedPane == TabbedPaneType.INDEXES) {

			FrmIndexes frmIndexes = new FrmIndexes(indexesTableModel, columnTableModel,
					jtableIndexes, indexRow);
			frmIndexes.setModal(true);
			frmIndexes.setLocationRelativeTo(null);
			frmIndexes.setVisible(true);
		}

	}

	/**
	 * Switches the tabs and buttons to match the selected row. With row 0 or more, the Constraints
	 * and Indices tabs are enabled only when at least one column exists. On a known tab, Novo and
	 * Editar are enabled, and Excluir is enabled only when the row's status column holds "NEW".
	 * Salvar is disabled while the form status is QUERY. A negative row disables both tabs and
	 * every button except Novo, which stays on once a tab is known.
	 */
	public static void checkStatus(int indexRow) {

		if (indexRow >= 0) {
			if (columnTableModel.getRowCount() > 0) {
				tabbedPane.setEnabledAt(ABA_CONSTRAINTS, true);
				tabbedPane.setEnabledAt(ABA_INDEXES, true);
			} else {
				tabbedPane.setEnabledAt(ABA_CONSTRAINTS, false);
				tabbedPane.setEnabledAt(ABA_INDEXES, false);
			}

			if (currentTabbedPane == TabbedPaneType.COLUMNS) {
				btnNovo.setEnabled(true);
				if (indexRow >= 0) {
					btnEditar.setEnabled(true);
					// Column 7 is the status column of the columns model. A null or non-NEW value
					// disables Excluir. For example, row 2 with "NEW" there allows a delete.
					if (!columnTableModel.isNull(indexRow, 7)) {
						if (columnTableModel.getValueAt(indexRow, 7).equals("NEW")) {
							btnExcluir.setEnabled(true);
						} else {
							btnExcluir.setEnabled(false);
						}
					} else {
						btnExcluir.setEnabled(false);
					}

				} else {
					btnEditar.setEnabled(false);
				}
			} else if (currentTabbedPane == TabbedPaneType.CONSTRAINTS) {
				btnNovo.setEnabled(true);
				if (indexRow >= 0) {
					btnEditar.setEnabled(true);
					// In the constraints model the status is column 6.
					if (!constraintTableModel.isNull(indexRow, 6)) {
						if (constraintTableModel.getValueAt(indexRow, 6).equals("NEW")) {
							btnExcluir.setEnabled(true);
						} else {
							btnExcluir.setEnabled(false);
						}
					} else {
						btnExcluir.setEnabled(false);
					}
				} else {
					btnEditar.setEnabled(false);
				}
			} else if (currentTabbedPane == TabbedPaneType.INDEXES) {
				btnNovo.setEnabled(true);
				if (indexRow >= 0) {
					btnEditar.setEnabled(true);
					// In the indexes model the status is column 5.
					if (!indexesTableModel.isNull(indexRow, 5)) {
						if (indexesTableModel.getValueAt(indexRow, 5).equals("NEW")) {
							btnExcluir.setEnabled(true);
						} else {
							btnExcluir.setEnabled(false);
						}
					} else {
						btnExcluir.setEnabled(false);
					}
				} else {
					btnEditar.setEnabled(false);
				}
			}

			// With a row of 0 or more, formStatus must already be set, otherwise this equals call
			// fails.
			if (formStatus.equals("QUERY")) {
				btnSave.setEnabled(false);
			} else {
				btnSave.setEnabled(true);
			}

		} else {
			tabbedPane.setEnabledAt(ABA_CONSTRAINTS, false);
			tabbedPane.setEnabledAt(ABA_INDEXES, false);

			// A null tab means no tab has been selected yet, so Novo would have no form to open.
			if (currentTabbedPane != null) {
				btnNovo.setEnabled(true);
			} else {
				btnNovo.setEnabled(false);
			}
			btnEditar.setEnabled(false);
			btnExcluir.setEnabled(false);
			btnSave.setEnabled(false);

		}
	}

	/**
	 * Null until the first script is read. After that it holds the folder of the last script
	 * opened.
	 */
	public static String rootPathName;
	/**
	 * Held statically so the key listeners on the comment and owner fields can pass it to
	 * GuiUtilitys.
	 */
	static JPanel panelPrincipal;

	public static void main(String[] args) {
		// The focus manager is replaced before any window is built, so every component created
		// later uses it.
		KeyboardFocusManager.setCurrentKeyboardFocusManager(new FixedDKFM());

		DefaultTableCellRenderer leftValuePosition = new DefaultTableCellRenderer();
		DefaultTableCellRenderer rightValuePosition = new DefaultTableCellRenderer();
		leftValuePosition.setHorizontalAlignment(SwingConstants.LEFT);
		rightValuePosition.setHorizontalAlignment(SwingConstants.RIGHT);

		// All Swing work runs on the event dispatch thread. The renderers created above are shared
		// by several columns.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					// If the system look and feel cannot be set, the exception is ignored and the
					// default look stays.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception e) {
				}
				// The frame must exist before the models, because its constructor creates the
				// tables and fields that the following lines use.
				editGui = new EditGui();
				columnTableModel = new ColumnTableModel();
				constraintTableModel = new ConstraintTableModel();
				indexesTableModel = new IndexesTableModel();
				// For example, a login name "user1" is shown as "USER1".
				textFieldResposavel.setText(System.getProperty("user.name").toUpperCase());

				editGui.setTitle("Editor de Scripts");
				editGui.setSize(800, 600);
				jtableColumns.setModel(columnTableModel);
				jtableConstraints.setModel(constraintTableModel);
				jtableIndexes.setModel(indexesTableModel);

				// Set before the first checkStatus call with a real row, which reads this value.
				setFormStatus("QUERY"); // inicia o estado para consulta

				editGui.pack();
				editGui.setLocationByPlatform(true);

				// Columns 0, 1, 4, 5 and 6 are aligned left and columns 2 and 3 right. This needs
				// a columns model with at least seven columns, and an indexes model with at least
				// three, or getColumn fails.
				jtableColumns.getColumnModel().getColumn(0).setPreferredWidth(100);
				jtableColumns.getColumnModel().getColumn(0)
						.setCellRenderer(leftValuePosition);

				jtableColumns.getColumnModel().getColumn(1).setPreferredWidth(60);
				jtableColumns.getColumnModel().getColumn(1)
						.setCellRenderer(leftValuePosition);

				jtableColumns.getColumnModel().getColumn(2).setPreferredWidth(10);
				jtableColumns.getColumnModel().getColumn(2).setCellRenderer(rightValuePosition);

				jtableColumns.getColumnModel().getColumn(3).setPreferredWidth(25);
				jtableColumns.getColumnModel().getColumn(3)
						.setCellRenderer(rightValuePosition);
				jtableColumns.getColumnModel().getColumn(4).setPreferredWidth(40);
				jtableColumns.getColumnModel().getColumn(4)
						.setCellRenderer(leftValuePosition);
				jtableColumns.getColumnModel().getColumn(5).setPreferredWidth(60);
				jtableColumns.getColumnModel().getColumn(5)
						.setCellRenderer(leftValuePosition);
				jtableColumns.getColumnModel().getColumn(6).setPreferredWidth(120);
				jtableColumns.getColumnModel().getColumn(6)
						.setCellRenderer(leftValuePosition);

				jtableConstraints.getColumnModel().getColumn(0)
						.setPreferredWidth(200);

				jtableIndexes.getColumnModel().getColumn(0).setPreferredWidth(15);
				jtableIndexes.getColumnModel().getColumn(2).setPreferredWidth(5);

				editGui.setLocationRelativeTo(null);
				editGui.setVisible(true);
				// By now the first addTab has selected Colunas, so this enables Novo and disables
				// the other buttons and the Constraints and Indices tabs.
				checkStatus(-1);

			}
		});

	}

	/**
	 * Instance getter for the shared static status, used by Sair through editGui.
	 */
	public String getFormStatus() {
		return formStatus;
	}

	public static void setFormStatus(String formStatus) {
		EditGui.formStatus = formStatus;
	}

	/**
	 * Returns the shared cached header, building it from the fields only when it is null, the same
	 * way Salvar does. The column, constraint and index lists are not touched here. They hold
	 * whatever Save last copied into them.
	 */
	public static TableDatabase getTableDatabase() {

		if (tableDatabase == null) {
			tableDatabase = new TableDatabase();

			tableDatabase.setResponsible(textFieldResposavel.getText());
			tableDatabase.setProductName(textFieldProductName.getText());
			tableDatabase.setModuleName(textFieldModuleName.getText());
			tableDatabase.setSchema(comboTableOwner.getSelectedItem().toString());
			tableDatabase.setName(textFieldTableName.getText());
			tableDatabase.setComment(fieldTableComment.getText());
			tableDatabase.setTableSpace(comboTableSpace.getSelectedItem().toString());
		}

		return tableDatabase;
	}
}
