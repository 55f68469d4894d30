/*
 * Dialog for adding or editing one database index: the user names it, picks an IndexType, builds
 * an ordered key by moving column names from an "available" list to a "key" list, and chooses a
 * tablespace. The constructor lays out every control with absolute bounds, then loads either the
 * Index at indexRow of the indexes table model or a fresh Index marked "NEW". It then fills the
 * available list with table columns not already in the key. Both list models are shared by the
 * arrow buttons and the double-click handlers. OK copies the controls into the Index, then either
 * appends a row or replaces row indexRow, and refreshes EditGui's status and the indexes table
 * selection.
 */
package br.com.mv.scriptedit.View;

import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.Index;
import br.com.mv.scriptedit.Entity.IndexType;
import br.com.mv.scriptedit.Lib.JTextFieldString;
import br.com.mv.scriptedit.Model.ColumnTableModel;
import br.com.mv.scriptedit.Model.IndexesTableModel;
import br.com.mv.scriptedit.Utility.GuiUtilitys;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmIndexes extends JDialog {

	private static final long serialVersionUID = 2038189917260102931L;

	private JPanel contentPane;
	private JTextField textFieldIndexName;
	/**
	 * Index being created or edited; it is assigned near the end of the constructor, after the
	 * handlers that read it are built, which is safe because they only run on a later click.
	 */
	private Index indexTable;

	/**
	 * Column names not yet in the key; the constructor excludes names already in modelIndexTarget
	 * so that a column starts in only one of the two lists.
	 */
	private DefaultListModel<String> modelIndexSource = new DefaultListModel<>();
	/**
	 * Ordered key columns; getIndexExpression joins them in this exact order, so moving items
	 * changes the saved expression.
	 */
	private DefaultListModel<String> modelIndexTarget = new DefaultListModel<>();

	private JList<String> jlistColumnsIndexSource;
	private JList<String> jlistColumnsIndexTarget;

	/**
	 * A negative indexRow means "add a new index"; zero or more edits that row of
	 * indexesTableModel, and the same value later decides between addRow and changeRow on OK.
	 */
	public FrmIndexes(final IndexesTableModel indexesTableModel, final ColumnTableModel columnTableModel, final JTable jtableIndexes, final int indexRow) {
		setResizable(false);
		setAlwaysOnTop(true);
		setBounds(100, 100, 491, 427);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		JPanel panelIndexes = new JPanel();
		panelIndexes.setBorder(new TitledBorder(null, "Indices", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelIndexes.setBounds(10, 11, 461, 323);
		contentPane.add(panelIndexes);
		panelIndexes.setLayout(null);

		JLabel lblNomeDoIndice = new JLabel("Nome do Indice:");
		lblNomeDoIndice.setBounds(10, 23, 78, 14);
		panelIndexes.add(lblNomeDoIndice);

		textFieldIndexName = new JTextFieldString(true, 30);
		textFieldIndexName.setBounds(98, 20, 189, 20);
		panelIndexes.add(textFieldIndexName);
		textFieldIndexName.setColumns(10);

		JLabel lblTipo = new JLabel("Tipo:");
		lblTipo.setBounds(297, 23, 34, 14);
		panelIndexes.add(lblTipo);

		final JComboBox comboBoxIndexType = new JComboBox();
		comboBoxIndexType.setModel(new DefaultComboBoxModel(IndexType.values()));
		comboBoxIndexType.setBounds(330, 20, 121, 20);
		panelIndexes.add(comboBoxIndexType);

		JPanel panelAvailableColumns = new JPanel();
		panelAvailableColumns.setLayout(null);
		panelAvailableColumns.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Colunas Dispon\u00EDveis", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panelAvailableColumns.setBounds(10, 48, 444, 240);
		panelIndexes.add(panelAvailableColumns);

		JButton btnSourceToTarget = new JButton(">");
		btnSourceToTarget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Moves the selected column to the key; if the key already holds that name,
				// nothing moves and the source item stays where it is.
				int indice = jlistColumnsIndexSource.getSelectedIndex();
				if (indice >= 0) {
					if (!modelIndexTarget.contains(jlistColumnsIndexSource.getSelectedValue())) {
						modelIndexTarget.addElement(jlistColumnsIndexSource.getSelectedValue());
						modelIndexSource.remove(indice);
					}
					jlistColumnsIndexTarget.setModel(modelIndexTarget);
					// Reselecting the same position lets repeated clicks walk down the list: with
					// source [A,B,C] and B (index 1) selected, B moves and index 1 now selects C.
					jlistColumnsIndexSource.setSelectedIndex(indice);
				}
			}
		});
		btnSourceToTarget.setBounds(195, 60, 49, 23);
		panelAvailableColumns.add(btnSourceToTarget);

		JButton btnAllSourceToTarget = new JButton(">>");
		btnAllSourceToTarget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (modelIndexSource.size() > 0) {
					jlistColumnsIndexSource.setSelectedIndex(0);
					// Every source item missing from the key is appended in source order, and then
					// the source is emptied.
					jlistColumnsIndexTarget.removeAll();
					for (int i = 0; i < modelIndexSource.size(); i++) {
						if (!modelIndexTarget.contains(modelIndexSource.get(i))) {
							modelIndexTarget.addElement(modelIndexSource.get(i));
						}
					}
					modelIndexSource.removeAllElements();
					jlistColumnsIndexTarget.setModel(modelIndexTarget);
				}
			}
		});
		btnAllSourceToTarget.setBounds(195, 94, 49, 23);
		panelAvailableColumns.add(btnAllSourceToTarget);

		JButton btnTargetToSource = new JButton("<");
		btnTargetToSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike ">", this always drops the item from the key list, and adds it back to
				// the available list only when that list lacks the name.
				int indice = jlistColumnsIndexTarget.getSelectedIndex();
				if (indice >= 0) {
					if (!modelIndexSource.contains(jlistColumnsIndexTarget.getSelectedValue())) {
						modelIndexSource.addElement(jlistColumnsIndexTarget.getSelectedValue());
					}
					modelIndexTarget.remove(indice);
					jlistColumnsIndexSource.setModel(modelIndexSource);
					// Keeps the same position selected so the following key column is ready for
					// another click.
					jlistColumnsIndexTarget.setSelectedIndex(indice);
				}
			}
		});
		btnTargetToSource.setBounds(195, 128, 49, 23);
		panelAvailableColumns.add(btnTargetToSource);

		JButton btnAllTargetToSource = new JButton("<<");
		btnAllTargetToSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (modelIndexTarget.size() > 0) {
					jlistColumnsIndexTarget.setSelectedIndex(0);
					// Returns every key column to the available list, skipping names already
					// there, then empties the key.
					jlistColumnsIndexSource.removeAll();
					for (int i = 0; i < modelIndexTarget.size(); i++) {
						if (!modelIndexSource.contains(modelIndexTarget.get(i))) {
							modelIndexSource.addElement(modelIndexTarget.get(i).toString());
						}
					}
					modelIndexTarget.removeAllElements();
					jlistColumnsIndexSource.setModel(modelIndexSource);
				}
			}
		});
		btnAllTargetToSource.setBounds(195, 162, 49, 23);
		panelAvailableColumns.add(btnAllTargetToSource);

		JScrollPane scrollPaneColumnsSource = new JScrollPane();
		scrollPaneColumnsSource.setBounds(10, 21, 175, 208);
		panelAvailableColumns.add(scrollPaneColumnsSource);

		jlistColumnsIndexSource = new JList<>();
		jlistColumnsIndexSource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlistColumnsIndexSource.setVisibleRowCount(13);
		scrollPaneColumnsSource.setViewportView(jlistColumnsIndexSource);
		jlistColumnsIndexSource.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				// Only a finished selection would reach the code below; mid-drag events are
				// ignored.
				if (e.getValueIsAdjusting()) {
					return;
				}
			}
		});
		jlistColumnsIndexSource.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click acts on the item selected by the first click of that double-click
				// and moves it exactly as the ">" button does.
				if (e.getClickCount() == 2) {
					int indice = jlistColumnsIndexSource.getSelectedIndex();
					if (!modelIndexTarget.contains(jlistColumnsIndexSource.getSelectedValue())) {
						modelIndexTarget.addElement(jlistColumnsIndexSource.getSelectedValue());
						modelIndexSource.remove(indice);
					}
					jlistColumnsIndexTarget.setModel(modelIndexTarget);
				}
			}
		});

		JScrollPane scrollPaneColumnTarget = new JScrollPane();
		scrollPaneColumnTarget.setBounds(259, 21, 175, 208);
		panelAvailableColumns.add(scrollPaneColumnTarget);

		jlistColumnsIndexTarget = new JList<>();
		scrollPaneColumnTarget.setColumnHeaderView(jlistColumnsIndexTarget);
		jlistColumnsIndexTarget.setVisibleRowCount(13);
		jlistColumnsIndexTarget.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		scrollPaneColumnTarget.setViewportView(jlistColumnsIndexTarget);
		jlistColumnsIndexTarget.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Moves a key column back on double-click, but only when the available list does
				// not already contain it; otherwise the key list is left unchanged.
				if (e.getClickCount() == 2) {
					int indice = jlistColumnsIndexTarget.getSelectedIndex();
					if (!modelIndexSource.contains(jlistColumnsIndexTarget.getSelectedValue())) {
						modelIndexSource.addElement(jlistColumnsIndexTarget.getSelectedValue());
						modelIndexTarget.remove(indice);
					}
					jlistColumnsIndexSource.setModel(modelIndexSource);
				}
			}
		});
		jlistColumnsIndexTarget.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				if (e.getValueIsAdjusting()) {
					return;
				}
			}
		});

		JLabel lblTablespace = new JLabel("TableSpace:");
		lblTablespace.setBounds(10, 299, 59, 14);
		panelIndexes.add(lblTablespace);

		final JComboBox<String> comboBoxTableSpaceIndex = new JComboBox<>();
		// The tablespace combo offers a single fixed choice.
		comboBoxTableSpaceIndex.setModel(new DefaultComboBoxModel<>(new String[] { "MV2000_I" }));
		comboBoxTableSpaceIndex.setBounds(79, 296, 115, 20);
		panelIndexes.add(comboBoxTableSpaceIndex);

		JPanel panelIndexesButton = new JPanel();
		panelIndexesButton.setBounds(10, 345, 461, 42);
		contentPane.add(panelIndexesButton);
		panelIndexesButton.setLayout(null);

		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The table and schema come from the table currently open in EditGui, so an index
				// always belongs to that table.
				indexTable.setTable(EditGui.getTableDatabase());
				indexTable.setName(textFieldIndexName.getText());
				indexTable.setSchema(EditGui.getTableDatabase().getSchema());
				indexTable.setType((IndexType) comboBoxIndexType.getSelectedItem());
				// Uniqueness is stored as the text of the same selected IndexType.
				indexTable.setUniqueness(comboBoxIndexType.getSelectedItem().toString());
				// With an empty key list the expression becomes null.
				indexTable.setExpressionKey(getIndexExpression(modelIndexTarget));
				indexTable.setTablespace(comboBoxTableSpaceIndex.getSelectedItem().toString());

				// New index: append it, select the new last row and pass that row number to
				// checkStatus, e.g. 3 existing rows gives row 3.
				if (indexRow <= -1) {
					indexesTableModel.addRow(indexTable);
					EditGui.setFormStatus("NEW");
					GuiUtilitys.selectAndScroll(jtableIndexes, (indexesTableModel.getRowCount() - 1));
					EditGui.checkStatus((indexesTableModel.getRowCount() - 1));
				} else {
					// An index loaded unchanged ("QUERY") becomes "CHANGE", and its owning table
					// is flagged too; "NEW" or "CHANGE" indexes keep their state.
					if (indexTable.getIndexState().equals("QUERY")) {
						indexTable.setIndexState("CHANGE");
						indexTable.getTable().setTableState("CHANGE");
					}
					indexesTableModel.changeRow(indexRow, indexTable);
					EditGui.setFormStatus("CHANGE");
					GuiUtilitys.selectAndScroll(jtableIndexes, indexRow);
					EditGui.checkStatus(indexRow);
				}
				// The dialog closes only after the table model and EditGui are updated.
				FrmIndexes.this.dispose();
			}
		});
		btnOk.setBounds(263, 11, 89, 23);
		panelIndexesButton.add(btnOk);

		JButton btnSair = new JButton("Sair");
		btnSair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FrmIndexes.this.dispose();
			}
		});
		btnSair.setBounds(362, 11, 89, 23);
		panelIndexesButton.add(btnSair);

		if (indexRow >= 0) {
			setTitle(new StringBuilder().append("Editando o Indice: ").append(indexesTableModel.getRow(indexRow).getName()).toString());
			// Edit mode works on the Index returned by the table model for that row, and the
			// fields below are filled from it.
			indexTable = indexesTableModel.getRow(indexRow);

			textFieldIndexName.setText(indexTable.getName());
			comboBoxIndexType.setSelectedItem(indexTable.getType());
			String columnKey = indexTable.getExpressionKey();

			if (columnKey != null) {
				// The stored key is split on commas, the reverse of getIndexExpression; parts are
				// used as-is, so "A,B" yields key columns A and B in that order.
				String[] columnExpressionSplit = columnKey.split(",");
				for (int i = 0; i < columnExpressionSplit.length; i++) {
					modelIndexTarget.addElement(columnExpressionSplit[i]);
				}
			}
			// The name can only be edited while the index is still "NEW".
			if (indexTable.getIndexState().equals("NEW")) {
				textFieldIndexName.setEnabled(true);
			} else {
				textFieldIndexName.setEnabled(false);
			}
		} else {
			setTitle("Adicionando Novo Indice");
			indexTable = new Index();
			indexTable.setIndexState("NEW");
			textFieldIndexName.setEnabled(true);
		}
		// Only table columns whose names are not already key columns are offered, e.g. columns
		// [A,B,C] with key "B" gives available [A,C].
		if (columnTableModel.getColumnTable().size() > 0) {

			List<ColumnTable> columns = columnTableModel.getColumnTable();
			for (int i = 0; i < columns.size(); i++) {

				if (!modelIndexTarget.contains(columns.get(i).getName())) {
					modelIndexSource.addElement(columns.get(i).getName());
				}
			}
		}
		jlistColumnsIndexSource.setModel(modelIndexSource);
		jlistColumnsIndexTarget.setModel(modelIndexTarget);
		if (modelIndexSource.size() >= 0) {
			// Preselects the first available column so ">" works before any click; on an empty
			// list JList ignores this index.
			jlistColumnsIndexSource.setSelectedIndex(0);
		}
	}

	/**
	 * Metodo para converter os nomes das Colunas para um textExpression
	 */
	private String getIndexExpression(final DefaultListModel<String> model) {
		// Starts null so the first name is taken without a leading comma, and an empty model
		// returns null.
		String fieldKey = null;

		for (int i = 0; i < model.getSize(); i++) {
			if (fieldKey == null) {
				fieldKey = model.get(i);
			} else {
				if (i < model.getSize()) {
					// Each later name is preceded by a comma: [A,B,C] gives "A", then "A,B", then
					// "A,B,C".
					fieldKey = new StringBuilder().append(fieldKey).append(",").toString();
				}
				fieldKey = new StringBuilder().append(fieldKey).append(model.get(i)).toString();
			}
		}
		return fieldKey;
	}
}
