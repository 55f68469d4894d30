/*
 * Builds the dialog where the user picks the columns of a primary key or unique key constraint on
 * the table being edited, by moving column names between an "available" list and a "constraint"
 * list. The constructor first loads the constraint, either from a row of the constraint table
 * model or as a new NEW-state object, and then fills the available list with the table's columns
 * that are not already in the key. The move buttons and double-click handlers only reshuffle the
 * two shared list models. OK copies the name, type and comma-joined column list into the shared
 * Constraint, then adds or replaces the model row and refreshes the editor through EditGui.
 */
package br.com.mv.scriptedit.View;

import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Lib.JTextFieldString;
import br.com.mv.scriptedit.Model.ColumnTableModel;
import br.com.mv.scriptedit.Model.ConstraintTableModel;
import br.com.mv.scriptedit.Utility.GuiUtilitys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmPrimaryKey extends JDialog {

	private static final long serialVersionUID = -8154730193294043464L;
	private JPanel contentPane;
	private JTextField textFieldConstraintName;
	
	/**
	 * Holds the constraint being edited. For an existing row it is the object returned by the
	 * model, so the OK handler changes that object in place before changeRow is called. For a new
	 * key it is a fresh Constraint that is only added to the model on OK.
	 */
	Constraint constraintTable;

	/**
	 * Left list of columns still available. The right list, modelColumnTarget, holds the key's
	 * columns in order, and that order is the order written to the expression. Every transfer
	 * checks contains before adding, so a name is never added twice to the same list.
	 */
	DefaultListModel<String> modelColumnSource = new DefaultListModel<String>();
	DefaultListModel<String> modelColumnTarget = new DefaultListModel<String>();
	JList<String> jlistColumnsSource;
	JList<String> jlistColumnsTarget;
	
	/**
	 * Create the frame.
	 */
	public FrmPrimaryKey(final ConstraintTableModel constraintTableModel, final ColumnTableModel columnTableModel, final JTable jtableConstraints, final int indexRow, ConstraintType constraintType) {

		setResizable(false);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		// setSize replaces the width and height given by setBounds and keeps the 100,100 position.
		setSize(501, 404);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		final JPanel panelConstraintPrimaryKey = new JPanel();
		panelConstraintPrimaryKey.setBorder(new TitledBorder(null, "Constrant Primary Key", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// The same dialog serves both key types, and constraintType only changes the border title,
		// the window title, the default name suffix and the type stored on OK.
		if (constraintType == ConstraintType.PRIMARY_KEY)
			panelConstraintPrimaryKey.setBorder(new TitledBorder(null, "Constrant Primary Key", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		else
			panelConstraintPrimaryKey.setBorder(new TitledBorder(null, "Constrant Unique Key", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelConstraintPrimaryKey.setBounds(10, 11, 469, 300);
		contentPane.add(panelConstraintPrimaryKey);

		JLabel lblNomeDaConstraint = new JLabel("Nome da Constraint:");
		lblNomeDaConstraint.setBounds(10, 24, 99, 14);

		textFieldConstraintName = new JTextFieldString(true, 30);
		textFieldConstraintName.setBounds(119, 21, 335, 20);
		textFieldConstraintName.setColumns(10);

		final JPanel panelColumnsTable = new JPanel();
		panelColumnsTable.setBounds(10, 49, 195, 240);
		panelColumnsTable.setBorder(new TitledBorder(null, "Colunas da Tabela Disponíveis", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelColumnsTable.setLayout(null);

		JScrollPane scrollPaneColumnsSource = new JScrollPane();
		scrollPaneColumnsSource.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneColumnsSource.setBounds(10, 21, 175, 208);
		panelColumnsTable.add(scrollPaneColumnsSource);

		jlistColumnsSource = new JList<String>();
		jlistColumnsSource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlistColumnsSource.setVisibleRowCount(13);
		scrollPaneColumnsSource.setViewportView(jlistColumnsSource);

		jlistColumnsSource.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
			}
		});

		jlistColumnsSource.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click moves the selected available column to the end of the key. The
				// model is then set again on the target list so it shows the current contents.
				if (e.getClickCount() == 2) {
					int indice = jlistColumnsSource.getSelectedIndex();
					if (indice >= 0 && !modelColumnTarget.contains(jlistColumnsSource.getSelectedValue())) {
						modelColumnTarget.addElement(jlistColumnsSource.getSelectedValue());
						modelColumnSource.remove(indice);
					}
					jlistColumnsTarget.setModel(modelColumnTarget);
				}
			}
		});

		final JPanel panelConstraintColumns = new JPanel();
		panelConstraintColumns.setBounds(266, 52, 195, 240);
		panelConstraintColumns.setBorder(new TitledBorder(null, "Colunas da Constraint", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelConstraintColumns.setLayout(null);

		JScrollPane scrollPaneColumnTarget = new JScrollPane();
		scrollPaneColumnTarget.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneColumnTarget.setBounds(10, 18, 175, 208);
		panelConstraintColumns.add(scrollPaneColumnTarget);

		jlistColumnsTarget = new JList<String>();

		jlistColumnsTarget.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					int indice = jlistColumnsTarget.getSelectedIndex();
					// A double-click on a key column moves it back to the end of the available
					// list, unless that list already holds the name, in which case nothing moves.
					if (indice >= 0 && !modelColumnSource.contains(jlistColumnsTarget.getSelectedValue())) {
						modelColumnSource.addElement(jlistColumnsTarget.getSelectedValue());
						modelColumnTarget.remove(indice);
					}
					jlistColumnsSource.setModel(modelColumnSource);
				}
			}
		});
		jlistColumnsTarget.setVisibleRowCount(13);
		jlistColumnsTarget.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPaneColumnTarget.setViewportView(jlistColumnsTarget);

		jlistColumnsTarget.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;

			}
		});

		JButton btnSourceToTarget = new JButton(">");
		btnSourceToTarget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// modelColumnSource -> modelColumnTarget
				int indice = jlistColumnsSource.getSelectedIndex();

				// Does nothing when no column is selected. After the move the same index is
				// selected again so the next name slides under the cursor: moving B from [A,B,C]
				// selects C. When the last item is moved, the index is past the end, JList ignores
				// it and nothing stays selected.
				if (indice >= 0) {
					if (!modelColumnTarget.contains(jlistColumnsSource.getSelectedValue())) {
						modelColumnTarget.addElement(jlistColumnsSource.getSelectedValue());
						modelColumnSource.remove(indice);
					}
					jlistColumnsTarget.setModel(modelColumnTarget);
					jlistColumnsSource.setSelectedIndex(indice);
				}

			}
		});
		btnSourceToTarget.setBounds(211, 105, 49, 23);

		JButton btnAllSourceToTarget = new JButton(">>");
		btnAllSourceToTarget.setBounds(211, 139, 49, 23);
		btnAllSourceToTarget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// modelColumnSource -> modelColumnTarget
				if (modelColumnSource.size() > 0) {
					jlistColumnsSource.setSelectedIndex(0);
					jlistColumnsTarget.removeAll();
					// Appends every available name not already in the key, keeping their order,
					// then empties the available list. With [ID,NOME] on the left and [CODIGO] on
					// the right, the key becomes [CODIGO,ID,NOME].
					for (int i = 0; i < modelColumnSource.size(); i++) {
						if (!modelColumnTarget.contains(modelColumnSource.get(i)))
							modelColumnTarget.addElement(modelColumnSource.get(i));
					}
					modelColumnSource.removeAllElements();
					jlistColumnsTarget.setModel(modelColumnTarget);
				}
			}
		});

		JButton btnTargetToSource = new JButton("<");
		btnTargetToSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// modelColumnTarget -> modelColumnSource
				int indice = jlistColumnsTarget.getSelectedIndex();

				// Unlike the single forward move, this always removes the name from the key, even
				// when the available list already has it, so the key shrinks on every click.
				if (indice >= 0) {
					if (!modelColumnSource.contains(jlistColumnsTarget.getSelectedValue()))
						modelColumnSource.addElement(jlistColumnsTarget.getSelectedValue());
					modelColumnTarget.remove(indice);
					jlistColumnsSource.setModel(modelColumnSource);
					jlistColumnsTarget.setSelectedIndex(indice);
				}

			}

		});
		btnTargetToSource.setBounds(211, 175, 49, 23);

		JButton btnAllTargetToSource = new JButton("<<");
		btnAllTargetToSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// modelColumnTarget -> modelColumnSource
				if (modelColumnTarget.size() > 0) {
					jlistColumnsTarget.setSelectedIndex(0);
					jlistColumnsSource.removeAll();
					// Returns every key column to the end of the available list, skipping names
					// already there, and then empties the key.
					for (int i = 0; i < modelColumnTarget.size(); i++) {
						if (!modelColumnSource.contains(modelColumnTarget.get(i)))
							modelColumnSource.addElement(modelColumnTarget.get(i).toString());
					}
					modelColumnTarget.removeAllElements();
					jlistColumnsSource.setModel(modelColumnSource);
				}
			}
		});
		btnAllTargetToSource.setBounds(211, 208, 49, 23);
		panelConstraintPrimaryKey.setLayout(null);
		panelConstraintPrimaryKey.add(lblNomeDaConstraint);
		panelConstraintPrimaryKey.add(textFieldConstraintName);
		panelConstraintPrimaryKey.add(panelColumnsTable);
		panelConstraintPrimaryKey.add(btnSourceToTarget);
		panelConstraintPrimaryKey.add(btnAllSourceToTarget);
		panelConstraintPrimaryKey.add(btnTargetToSource);
		panelConstraintPrimaryKey.add(btnAllTargetToSource);
		panelConstraintPrimaryKey.add(panelConstraintColumns);

		JPanel panelConstraintPrimaryKeyButton = new JPanel();
		panelConstraintPrimaryKeyButton.setBounds(10, 314, 469, 45);
		contentPane.add(panelConstraintPrimaryKeyButton);
		panelConstraintPrimaryKeyButton.setLayout(null);

		JButton btnOk = new JButton("OK");
		btnOk.setBounds(271, 11, 89, 23);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The type and table are set on every OK, so an edited constraint also takes the
				// current table and the type the dialog was opened with. An empty key list gives a
				// null expression.
				constraintTable.setTable(EditGui.getTableDatabase());
				constraintTable.setName(textFieldConstraintName.getText());
				constraintTable.setType(constraintType);
				constraintTable.setExpression(getConstraintExpression(modelColumnTarget));

				// Caso seja uma nova constraint, faz isto:
				if (indexRow <= -1) {
					constraintTableModel.addRow(constraintTable);

					EditGui.setFormStatus("NEW");

					GuiUtilitys.selectAndScroll(jtableConstraints, constraintTableModel.getRowCount() - 1);
					EditGui.checkStatus(constraintTableModel.getRowCount() - 1);

				} else { // caso seja alterada faz isto:

					// Only a constraint loaded in the QUERY state is switched to CHANGE, and its
					// table with it. NEW and CHANGE constraints keep their state.
					if (constraintTable.getConstraintState().equals("QUERY")) {
						constraintTable.setConstraintState("CHANGE");
						constraintTable.getTable().setTableState("CHANGE");
					}
					constraintTableModel.changeRow(indexRow, constraintTable);

					EditGui.setFormStatus("CHANGE");

					GuiUtilitys.selectAndScroll(jtableConstraints, indexRow);
					EditGui.checkStatus(indexRow);

				}

				// Closes the dialog only after the model and the editor status are updated. Sair
				// closes without touching the constraint or the model.
				dispose();
			}
		});
		panelConstraintPrimaryKeyButton.add(btnOk);

		JButton btnSair = new JButton("Sair");
		btnSair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnSair.setBounds(370, 11, 89, 23);
		panelConstraintPrimaryKeyButton.add(btnSair);

		// When editing, the stored expression is split on commas into the key list in its saved
		// order, so "ID,CODIGO" gives two entries. No whitespace is trimmed, so " CODIGO" would
		// not match a column named CODIGO.
		if (indexRow >= 0) {
			if (constraintType == ConstraintType.PRIMARY_KEY)
				setTitle("Editando a Primary Key: " + constraintTableModel.getRow(indexRow).getName());
			else
				setTitle("Editando a Unique Key: " + constraintTableModel.getRow(indexRow).getName());
			constraintTable = constraintTableModel.getRow(indexRow);
			textFieldConstraintName.setText(constraintTable.getName());

			String columnExpression = constraintTable.getExpression();
			
			if (columnExpression != null) {
				String[] columnExpressionSplit = columnExpression.split(",");

				for (int i = 0; i < columnExpressionSplit.length; i++) {
					modelColumnTarget.addElement(columnExpressionSplit[i]);
				}
			}

			// The name can be edited only while the constraint is still NEW. Once it was loaded or
			// changed, the field is disabled and OK keeps the current name.
			if (constraintTable.getConstraintState().equals("NEW"))
				textFieldConstraintName.setEnabled(true);
			else
				textFieldConstraintName.setEnabled(false);

		} else { // senao é uma nova Constraint
			if (constraintType == ConstraintType.PRIMARY_KEY)
				setTitle("Adicionando Nova Primary Key");
			else
				setTitle("Adicionando Nova Unique Key");

			// A new constraint starts in the NEW state, which the OK handler keeps because only
			// QUERY is switched to CHANGE.
			constraintTable = new Constraint();
			constraintTable.setConstraintState("NEW");
			// A new key gets a default name built from the edited table, e.g. table CLIENTE gives
			// "CNT_CLIENTE_PK", even while the table has no columns yet.
			if (constraintType == ConstraintType.PRIMARY_KEY)
				textFieldConstraintName.setText("CNT_" + EditGui.getTableDatabase().getName() + "_PK");
			else 
				textFieldConstraintName.setText("CNT_" + EditGui.getTableDatabase().getName() + "_UK");

			textFieldConstraintName.setEnabled(true);

		}
		
		// Must run after the key list is filled: every table column whose name is not in the key
		// goes to the available list in table order. Editing a key on ID of a table with ID, NOME
		// and CODIGO leaves NOME and CODIGO on the left.
		if (columnTableModel.getColumnTable().size() > 0) {
			// Lista todas as colunas que não estão na Constraint:

			List<ColumnTable> columns = columnTableModel.getColumnTable();
			for (int i = 0; i < columns.size(); i++) {
				if (!modelColumnTarget.contains(columns.get(i).getName()))
					modelColumnSource.addElement(columns.get(i).getName());
			}
		}

		jlistColumnsSource.setModel(modelColumnSource);
		jlistColumnsTarget.setModel(modelColumnTarget);
		
		// Selects the first available column so the single forward button works at once. On an
		// empty list JList ignores index 0.
		if (modelColumnSource.size() >= 0)
			jlistColumnsSource.setSelectedIndex(0);

	}

	// concatena, separados por vírgula, os nomes das colunas que fazem parte
	// da expressão da chave
	private String getConstraintExpression(DefaultListModel<String> model) {
		// Starting from null makes an empty list return null rather than "". The first name is
		// taken as is, and each later one is added after a comma: [ID, CODIGO, NOME] gives
		// "ID,CODIGO,NOME", the same format that the constructor splits when editing.
		String fieldKey = null;
		for (int i = 0; i < model.getSize(); i++) {
			if (fieldKey == null)
				fieldKey = model.get(i);
			else {
				if (i < model.getSize())
					fieldKey += ",";

				fieldKey += model.get(i);
			}
		}
		return fieldKey;
	}
}
