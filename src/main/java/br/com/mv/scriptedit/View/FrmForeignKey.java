/*
 * A Swing dialog for creating or editing one foreign-key constraint of the table being edited. The
 * constructor lays out the form and wires the listeners. It then either loads the Constraint at
 * indexRow from ConstraintTableModel or starts a new one in state "NEW". Finally it fills the left
 * list with the table's columns that are not already in the key. Buttons and double-clicks move
 * column names between the two list models. OK writes the name, type, comma-joined columns and
 * referenced schema/table into the constraint, then appends or replaces the model row, updates
 * EditGui status and closes the dialog.
 */
package br.com.mv.scriptedit.View;

import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.TableDatabase;
import br.com.mv.scriptedit.Model.ColumnTableModel;
import br.com.mv.scriptedit.Model.ConstraintTableModel;
import br.com.mv.scriptedit.Utility.GuiUtilitys;

import java.awt.Color;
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
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmForeignKey extends JDialog {
	private JPanel contentPane;
	private JTextField textFieldConstraintName;
	private JTextField textFieldSchemaRef;
	private JTextField textFieldTableNameRef;
	/**
	 * The constraint being edited. It is assigned near the end of the constructor, after the
	 * listeners exist; the OK handler reads it only when clicked, so it is never null by then.
	 */
	private Constraint constraintTable;
	
	/**
	 * Columns still available to pick. The move handlers check contains before adding so that a
	 * name does not appear twice in one model.
	 */
	private DefaultListModel<String> modelColumnSource = new DefaultListModel<String>();
	/**
	 * Columns chosen for the foreign key; their order here becomes the order in the saved
	 * expression.
	 */
	private DefaultListModel<String> modelColumnTarget = new DefaultListModel<String>();
	private JList<String> jlistColumnsSource;
	private JList<String> jlistColumnsTarget;
	
	// Joins the selected column names into a comma-separated expression
	private String getConstraintExpression(DefaultListModel<String> model){
		// Starting from null means an empty model returns null rather than an empty string. For
		// example, entries ID and COD give "ID,COD".
		String fieldKey = null;
		for (int i = 0; i < model.getSize(); i++) {
			if (fieldKey == null){
				fieldKey = model.get(i);
			}else{
				if (i < model.getSize()){
					fieldKey += ",";
				}
				fieldKey += model.get(i);
			}
		}
		return fieldKey;
	}
	
	/**
	 * An indexRow of -1 or less means a new constraint is appended; 0 or more edits that row of
	 * constraintTableModel. jtableConstraints is only used to select and scroll to the saved row.
	 */
	public FrmForeignKey(final ConstraintTableModel constraintTableModel, final ColumnTableModel columnTableModel, final JTable jtableConstraints, final int indexRow) {
		setResizable(false);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		// setSize overrides the width and height given to setBounds, so the dialog sits at 100,100
		// with size 494x486.
		setSize(494, 486);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// The null layout means every component below is positioned only by its own setBounds
		// call.
		contentPane.setLayout(null);
		
		JPanel panelConstraintForeignKey = new JPanel();
		panelConstraintForeignKey.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Constrant Foreign Key", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panelConstraintForeignKey.setBounds(10, 11, 465, 398);
		contentPane.add(panelConstraintForeignKey);
		
		JLabel lblNomeDaConstraint = new JLabel("Nome da Constraint:");
		lblNomeDaConstraint.setBounds(10, 24, 99, 14);
		
		textFieldConstraintName = new JTextField();
		textFieldConstraintName.setBounds(119, 21, 335, 20);
		textFieldConstraintName.setColumns(10);
		
		JPanel panelAvailableColumns = new JPanel();
		panelAvailableColumns.setBounds(10, 49, 444, 159);
		panelAvailableColumns.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Colunas Disponíveis", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panelAvailableColumns.setLayout(null);

		JButton btnSourceToTarget = new JButton(">");
		btnSourceToTarget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The name moves only if the target does not already hold it; otherwise it stays
				// in the source. Reselecting the same index afterwards selects the entry that
				// shifted up into the removed slot, so repeated clicks move successive columns.
				// For the last row, JList ignores the out-of-range index.
				int indice = jlistColumnsSource.getSelectedIndex();
				if (indice >= 0){
					if (!modelColumnTarget.contains(jlistColumnsSource.getSelectedValue())){
						modelColumnTarget.addElement(jlistColumnsSource.getSelectedValue());
						modelColumnSource.remove(indice);
					}
					
					jlistColumnsTarget.setModel(modelColumnTarget);
					jlistColumnsSource.setSelectedIndex(indice);
				}
			}
		});
		btnSourceToTarget.setBounds(194, 29, 49, 23);
		panelAvailableColumns.add(btnSourceToTarget);
		
		JButton btnAllSourceToTarget = new JButton(">>");
		btnAllSourceToTarget.setBounds(194, 56, 49, 23);
		panelAvailableColumns.add(btnAllSourceToTarget);
		btnAllSourceToTarget.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Every source name not already in the target is appended in source order, then
				// the whole source is cleared, so duplicates are dropped rather than kept.
				if (modelColumnSource.size() > 0){
					jlistColumnsSource.setSelectedIndex(0);
					jlistColumnsTarget.removeAll();
					
					for (int i = 0; i < modelColumnSource.size(); i++) {
						if (!modelColumnTarget.contains(modelColumnSource.get(i))){
							modelColumnTarget.addElement(modelColumnSource.get(i));
						}
					}
					modelColumnSource.removeAllElements();
					
					jlistColumnsTarget.setModel(modelColumnTarget);					
				}
			}
		});
		
		JButton btnTargetToSource = new JButton("<");
		btnTargetToSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unlike the forward button, the target entry is removed even when the source
				// already has that name, so the name ends up once in the source.
				int indice = jlistColumnsTarget.getSelectedIndex();
				if (indice >= 0){
					
					if (!modelColumnSource.contains(jlistColumnsTarget.getSelectedValue())){
						modelColumnSource.addElement(jlistColumnsTarget.getSelectedValue());
					}
					
					modelColumnTarget.remove(indice);					
					jlistColumnsSource.setModel(modelColumnSource);
					jlistColumnsTarget.setSelectedIndex(indice);
				}
			}
		});
		btnTargetToSource.setBounds(194, 83, 49, 23);
		panelAvailableColumns.add(btnTargetToSource);
		
		JButton btnAllTargetToSource = new JButton("<<");
		btnAllTargetToSource.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This mirrors the ">>" handler. Every target name is copied back unless already
				// present, and then the target is cleared, leaving the key empty.
				if (modelColumnTarget.size() > 0){
					jlistColumnsTarget.setSelectedIndex(0);
					jlistColumnsSource.removeAll();
					
					for (int i = 0; i < modelColumnTarget.size(); i++) {
						if (!modelColumnSource.contains(modelColumnTarget.get(i))){
							modelColumnSource.addElement(modelColumnTarget.get(i).toString());
						}
					}
					modelColumnTarget.removeAllElements();
					
					jlistColumnsSource.setModel(modelColumnSource);					
				}
			}
		});
		btnAllTargetToSource.setBounds(194, 109, 49, 23);
		
		panelAvailableColumns.add(btnAllTargetToSource);
		
		JScrollPane scrollPaneColumnsSource = new JScrollPane();
		scrollPaneColumnsSource.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneColumnsSource.setBounds(10, 21, 175, 130);
		panelAvailableColumns.add(scrollPaneColumnsSource);
		
		jlistColumnsSource = new JList<String>();
		jlistColumnsSource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jlistColumnsSource.setVisibleRowCount(13);
		
		scrollPaneColumnsSource.setViewportView(jlistColumnsSource);
		jlistColumnsSource.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
		        	return;
				}				
			}
		});
		jlistColumnsSource.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only double-clicks act. The first click of the pair has already selected the row
				// under the pointer, so the selected index is the clicked row.
				if (e.getClickCount() == 2){
					int indice = jlistColumnsSource.getSelectedIndex();
					// A double-click on a name the target already holds does nothing, unlike the
					// ">" button, which still keeps it in the source but also reselects.
					if (indice >= 0 && !modelColumnTarget.contains(jlistColumnsSource.getSelectedValue())){
						modelColumnTarget.addElement(jlistColumnsSource.getSelectedValue());
						modelColumnSource.remove(indice);
					}
					jlistColumnsTarget.setModel(modelColumnTarget);
				}
			}
		});
		
		panelConstraintForeignKey.setLayout(null);
		panelConstraintForeignKey.add(lblNomeDaConstraint);
		panelConstraintForeignKey.add(textFieldConstraintName);
		panelConstraintForeignKey.add(panelAvailableColumns);
		
		JScrollPane scrollPaneColumnTarget = new JScrollPane();
		scrollPaneColumnTarget.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneColumnTarget.setBounds(259, 21, 175, 130);
		panelAvailableColumns.add(scrollPaneColumnTarget);
		
		jlistColumnsTarget = new JList<String>();
		jlistColumnsTarget.setVisibleRowCount(13);
		jlistColumnsTarget.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		scrollPaneColumnTarget.setViewportView(jlistColumnsTarget);
		jlistColumnsTarget.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2){
					int indice = jlistColumnsTarget.getSelectedIndex();
					// A double-click moves the name back only when the source lacks it. Otherwise
					// both lists stay unchanged, which differs from the "<" button.
					if (indice >= 0 && !modelColumnSource.contains(jlistColumnsTarget.getSelectedValue())){
						modelColumnSource.addElement(jlistColumnsTarget.getSelectedValue());
						modelColumnTarget.remove(indice);
					}
					jlistColumnsSource.setModel(modelColumnSource);
				}
			}
		});
		jlistColumnsTarget.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
		        	return;
					}
			}
		});
		
		JPanel panelReferenceKey = new JPanel();
		panelReferenceKey.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Chave da Tabela de Referência", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panelReferenceKey.setBounds(10, 210, 444, 182);
		panelConstraintForeignKey.add(panelReferenceKey);
		panelReferenceKey.setLayout(null);
		
		JLabel lblSchema = new JLabel("Schema");
		lblSchema.setBounds(8, 14, 37, 14);
		panelReferenceKey.add(lblSchema);
		
		textFieldSchemaRef = new JTextField();
		textFieldSchemaRef.setBounds(8, 30, 175, 20);
		panelReferenceKey.add(textFieldSchemaRef);
		textFieldSchemaRef.setColumns(10);
		
		JLabel lblTabela = new JLabel("Tabela");
		lblTabela.setBounds(257, 14, 32, 14);
		panelReferenceKey.add(lblTabela);
		
		textFieldTableNameRef = new JTextField();
		textFieldTableNameRef.setBounds(257, 30, 177, 20);
		panelReferenceKey.add(textFieldTableNameRef);
		textFieldTableNameRef.setColumns(10);
		
		JList listReferenceKey = new JList();
		listReferenceKey.setBounds(8, 78, 175, 93);
		panelReferenceKey.add(listReferenceKey);
		listReferenceKey.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		
		JLabel lblReferenceColumn = new JLabel("Coluna da Chave de Referência");
		lblReferenceColumn.setBounds(257, 60, 152, 14);
		panelReferenceKey.add(lblReferenceColumn);
		
		JLabel lblReferenceKey = new JLabel("Chave da Tabela de Referência");
		lblReferenceKey.setBounds(8, 60, 151, 14);
		panelReferenceKey.add(lblReferenceKey);
		
		JList listReferenceColumn = new JList();
		listReferenceColumn.setBounds(257, 78, 177, 93);
		panelReferenceKey.add(listReferenceColumn);
		listReferenceColumn.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));		
		
		JPanel panelConstraintForeignKeyButton = new JPanel();
		panelConstraintForeignKeyButton.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelConstraintForeignKeyButton.setBounds(10, 410, 465, 36);
		contentPane.add(panelConstraintForeignKeyButton);
		panelConstraintForeignKeyButton.setLayout(null);
		
		JButton btnOk = new JButton("OK");
		btnOk.setBounds(260, 6, 89, 23);
		panelConstraintForeignKeyButton.add(btnOk);
		
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The owning table comes from EditGui's current TableDatabase, not from the
				// constraint as loaded.
				constraintTable.setTable(EditGui.getTableDatabase());				
				constraintTable.setName(textFieldConstraintName.getText());
				constraintTable.setType(ConstraintType.FOREIGN_KEY);
				// When no target columns are chosen, getConstraintExpression returns null, so the
				// expression is stored as null.
				constraintTable.setExpression(getConstraintExpression(modelColumnTarget));
				// A fresh TableDatabase is built on every OK, holding only the schema and name
				// typed in the two reference fields.
				TableDatabase tableReference = new TableDatabase();
				tableReference.setSchema(textFieldSchemaRef.getText());
				tableReference.setName(textFieldTableNameRef.getText());
				constraintTable.setTableReferences(tableReference);
				
				// For a new constraint the row is appended, and the last row index, which is the
				// new row, is selected and passed to checkStatus.
				if (indexRow <= -1){
					constraintTableModel.addRow(constraintTable);					
					EditGui.setFormStatus("NEW");
					GuiUtilitys.selectAndScroll(jtableConstraints, constraintTableModel.getRowCount() -1);
					EditGui.checkStatus(constraintTableModel.getRowCount() -1);
					
				}else{
					// Only a constraint loaded in state "QUERY" is marked "CHANGE", together with
					// its table. A constraint still "NEW" keeps that state when edited again.
					if (constraintTable.getConstraintState().equals("QUERY")){
						constraintTable.setConstraintState("CHANGE");
						constraintTable.getTable().setTableState("CHANGE");
						
					}
					constraintTableModel.changeRow(indexRow, constraintTable);
					EditGui.setFormStatus("CHANGE");
					GuiUtilitys.selectAndScroll(jtableConstraints, indexRow);
					EditGui.checkStatus(indexRow);
				}
				FrmForeignKey.this.dispose();
			}
		});
		
		JButton btnSair = new JButton("Sair");
		btnSair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FrmForeignKey.this.dispose();
			}
		});
		btnSair.setBounds(359, 6, 89, 23);
		panelConstraintForeignKeyButton.add(btnSair);
		
		// In edit mode the title and the fields are filled from the row at indexRow before the
		// column lists are built.
		if (indexRow >= 0){
			setTitle("Editando a Foreign Key: " + constraintTableModel.getRow(indexRow).getName());
			
			constraintTable = constraintTableModel.getRow(indexRow);
			textFieldConstraintName.setText(constraintTable.getName());
			String columnExpression = constraintTable.getExpression();
			if (columnExpression != null){
				// The stored expression is split on commas back into target entries; "ID,COD"
				// gives ID and COD. No trimming is done, so "ID, COD" would yield " COD" with a
				// leading space.
				String[] columnExpressionSplit = columnExpression.split(",");
				for (int i = 0; i < columnExpressionSplit.length; i++) {
					modelColumnTarget.addElement(columnExpressionSplit[i]);
				}
				
			}
			// getTableReferences is dereferenced directly, so an edited row is expected to already
			// have a referenced table set.
			textFieldSchemaRef.setText(constraintTable.getTableReferences().getSchema());
			textFieldTableNameRef.setText(constraintTable.getTableReferences().getName());
			
			
			
			
			
			// The constraint name is editable only while the constraint is still "NEW"; a
			// constraint in any other state keeps its name.
			if (constraintTable.getConstraintState().equals("NEW")){
				textFieldConstraintName.setEnabled(true);
			}else{
				textFieldConstraintName.setEnabled(false);
			}
		}else{
			setTitle("Adicionando Nova Foreign Key");
			constraintTable = new Constraint();
			constraintTable.setConstraintState("NEW");
			
			textFieldConstraintName.setEnabled(true);
		}
		
		// The source is filled after the target was loaded, so columns already in the key are left
		// out. For example, with table columns ID, COD and NAME and expression "ID", the source
		// shows COD and NAME.
		if (columnTableModel.getColumnTable().size() > 0){
			List<ColumnTable> columns = columnTableModel.getColumnTable();
			for (int i = 0; i < columns.size(); i++) {
				if (!modelColumnTarget.contains(columns.get(i).getName())){
					modelColumnSource.addElement(columns.get(i).getName());
				}
			}
		}
		jlistColumnsSource.setModel(modelColumnSource);
		jlistColumnsTarget.setModel(modelColumnTarget);
		
		// Selecting the first available column lets ">" act without a click first; on an empty
		// list JList ignores index 0.
		if (modelColumnSource.size() >= 0)
			jlistColumnsSource.setSelectedIndex(0);
	}
}
