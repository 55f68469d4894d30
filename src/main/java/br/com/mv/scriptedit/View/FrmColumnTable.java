/*
 * Dialog for adding or editing one column of a table definition. The constructor builds a
 * fixed-position form and gives most inputs a focus-lost check through
 * ColumnNameController.ValidField, which returns null when the value is valid and an error message
 * otherwise. The column name's three-character prefix limits the type combo, and
 * refreshFieldForComboBoxColumnType then enables or clears length and precision to match the
 * chosen type. OK re-runs every check in screen order, copies the values into columnTable, and
 * then appends it to the ColumnTableModel or replaces an existing row. It also updates EditGui's
 * status and closes the dialog. A negative indexRow means add; zero or more means edit that row.
 */
package br.com.mv.scriptedit.View;

import br.com.mv.scriptedit.Controller.ColumnNameController;
import br.com.mv.scriptedit.Controller.ConstraintControler;
import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.ColumnType;
import br.com.mv.scriptedit.Lib.JTextFieldNumber;
import br.com.mv.scriptedit.Lib.JTextFieldString;
import br.com.mv.scriptedit.Model.ColumnTableModel;
import br.com.mv.scriptedit.Utility.GuiUtilitys;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FrmColumnTable extends JDialog {

	private static final long serialVersionUID = -4358613864514264912L;
	private JPanel contentPane;
	private JTextField textFieldColumn;
	private JTextField textFieldColumnLength;
	private JTextField textFieldColumnPrecision;
	private JTextField textFieldColumnDefaultValue;
	private JComboBox<ColumnType> comboBoxColumnType;
	private JComboBox<String> comboBoxColumnRequired;
	/**
	 * Set at the end of the constructor: in edit mode it is the model's row at indexRow, in add
	 * mode a new ColumnTable in state NEW. OK fills it and hands it to addRow or changeRow.
	 */
	ColumnTable columnTable;

	/**
	 * jtableColumns is only used after OK, to select and scroll to the row that was added or
	 * changed.
	 */
	public FrmColumnTable(ColumnTableModel columnTableModel, JTable jtableColumns, int indexRow) {
		setTitle(null);
		setResizable(false);
		this.setAlwaysOnTop(true);
		// The later setSize replaces the 509x359 size, so only the 100,100 position survives from
		// setBounds.
		setBounds(100, 100, 509, 359);
		setSize(380, 360);
		
		this.contentPane = new JPanel();
		this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(this.contentPane);
		// Null layout: every component below is placed by its own setBounds, so any resize means
		// editing those coordinates.
		this.contentPane.setLayout(null);
		
		JPanel panelColunas = new JPanel();
		panelColunas.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Coluna", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panelColunas.setBounds(10, 11, 355, 270);
		panelColunas.setLayout(null);
		this.contentPane.add(panelColunas);
		
		JLabel lblColuna = new JLabel("Nome");
		lblColuna.setBounds(10, 21, 335, 14);
		panelColunas.add(lblColuna);
		textFieldColumn = new JTextFieldString(true, 30);
		lblColuna.setLabelFor(textFieldColumn);
		textFieldColumn.setName("textFieldColumn");
		textFieldColumn.setBounds(10, 36, 335, 20);
		textFieldColumn.setColumns(10);
		// Each key press, not just Enter, is handed to GuiUtilitys.ChangeFieldsWithEnter with this
		// panel; every input here except the comment area gets the same hook.
		textFieldColumn.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelColunas);
			}

		});
		textFieldColumn.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				// Moving focus to the button named btnExit skips the check, so the user can close
				// the dialog from an invalid field without being pulled back by an error box.
				if (evt.getOppositeComponent() instanceof JButton) 
				{
					if (evt.getOppositeComponent().getName().toUpperCase().equals("btnExit"
							.toUpperCase()))
						return;
				}
				
				// On an error, focus is requested back on this field, so the user cannot move on
				// until ValidField accepts it.
				String mensError = ColumnNameController.ValidField(textFieldColumn, null, indexRow);
				if (mensError != null) {
					JOptionPane.showMessageDialog(contentPane, mensError, "Mensagem de Erro",
							JOptionPane.ERROR_MESSAGE);
					textFieldColumn.requestFocus();
				} else {
					// Restrict the available types according to the column name prefix
					if (textFieldColumn.getText().substring(0,3).equals("CD_")) {
						// Only the first three characters are compared, case-sensitively. For
						// example, CD_PACIENTE offers NUMBER or VARCHAR2, while a name with no
						// listed prefix leaves the combo's current list unchanged.
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.NUMBER, ColumnType.VARCHAR2 }));
					} else if (textFieldColumn.getText().substring(0,3).equals("DS_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.VARCHAR2, ColumnType.CLOB }));
					} else if (textFieldColumn.getText().substring(0,3).equals("NM_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.VARCHAR2 }));
					} else if (textFieldColumn.getText().substring(0,3).equals("DT_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.DATE }));
					} else if (textFieldColumn.getText().substring(0,3).equals("HR_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.DATE }));
					} else if (textFieldColumn.getText().substring(0,3).equals("DH_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.DATE }));
					} else if (textFieldColumn.getText().substring(0,3).equals("TS_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.TIMESTAMP_WITH_TIME_ZONE }));
					} else if (textFieldColumn.getText().substring(0,3).equals("NR_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.NUMBER }));
					} else if (textFieldColumn.getText().substring(0,3).equals("QT_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.NUMBER }));
					} else if (textFieldColumn.getText().substring(0,3).equals("SN_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.VARCHAR2 }));
						
						// SN_ also forces the column to be required with default 'S'. The refresh
						// call below then fixes the length to 1 and locks it.
						comboBoxColumnRequired.setSelectedItem("Obrigatório");
						textFieldColumnDefaultValue.setText("'S'");						
					} else if (textFieldColumn.getText().substring(0,3).equals("TP_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.VARCHAR2 }));						
					} else if (textFieldColumn.getText().substring(0,3).equals("VL_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.NUMBER }));						
					} else if (textFieldColumn.getText().substring(0,3).equals("LO_")) {
						comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(
								new ColumnType[] { ColumnType.BLOB }));						
					}

					// A DefaultComboBoxModel built from a non-empty array selects its first item,
					// so the refresh uses that type. In edit mode the type stored in column 1 of
					// the row is then reselected, but only if it is still in the new list.
					refreshFieldForComboBoxColumnType((ColumnType)comboBoxColumnType.getSelectedItem(), textFieldColumn.getText().substring(0,3));
					if (indexRow >= 0) 
						comboBoxColumnType.setSelectedItem(columnTableModel.getValueAt(indexRow, 1));
				}
			}
		});
		panelColunas.add(textFieldColumn);
		
		JLabel lblTipo = new JLabel("Tipo");
		lblTipo.setBounds(10, 67, 165, 14);
		panelColunas.add(lblTipo);
		comboBoxColumnType = new JComboBox<ColumnType>();
		lblTipo.setLabelFor(comboBoxColumnType);
		comboBoxColumnType.setName("comboBoxColumnType");
		comboBoxColumnType.setBounds(10, 81, 165, 20);
		comboBoxColumnType.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelColunas);
			}

		});
		// Only SELECTED events are handled, so a change of selection refreshes once rather than
		// again for the DESELECTED event. This also fires for programmatic setModel and
		// setSelectedItem calls.
		comboBoxColumnType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				// A blank name gives no prefix, so no refresh is made until a name exists.
				if (e.getStateChange() == ItemEvent.SELECTED)
					if (!textFieldColumn.getText().trim().isEmpty()) {
						if (!comboBoxColumnType.getSelectedItem().toString().isEmpty())
							refreshFieldForComboBoxColumnType((ColumnType)comboBoxColumnType.getSelectedItem(), textFieldColumn.getText().substring(0,3));
					
					}
			}
		});
		comboBoxColumnType.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				if (evt.getOppositeComponent() instanceof JButton) 
				{
					if (evt.getOppositeComponent().getName().toUpperCase().equals("btnExit"
							.toUpperCase()))
						return;
				}
				
				// The type is checked on its own, with no companion field.
				String mensError = ColumnNameController.ValidField(comboBoxColumnType, null, indexRow);
				if (mensError != null) {
					JOptionPane.showMessageDialog(contentPane, mensError, "Mensagem de Erro",
							JOptionPane.ERROR_MESSAGE);
					comboBoxColumnType.requestFocus();
				} else {
					// Here the name must be at least three characters before its prefix is taken.
					if (!textFieldColumn.getText().trim().isEmpty() && (textFieldColumn.getText().length() >= 3) ) {
						if (!comboBoxColumnType.getSelectedItem().toString().isEmpty())
							refreshFieldForComboBoxColumnType((ColumnType)comboBoxColumnType.getSelectedItem(), textFieldColumn.getText().substring(0,3));
					}
				}
			}
		});
		panelColunas.add(comboBoxColumnType);
		
		JLabel lblTamanho = new JLabel("Tamanho");
		lblTamanho.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTamanho.setBounds(185, 67, 75, 14);
		panelColunas.add(lblTamanho);
		textFieldColumnLength = new JTextFieldNumber(4);
		lblTamanho.setLabelFor(textFieldColumnLength);
		textFieldColumnLength.setName("textFieldColumnLength");
		textFieldColumnLength.setBounds(185, 81, 75, 20);
		textFieldColumnLength.setHorizontalAlignment(SwingConstants.RIGHT);
		textFieldColumnLength.setColumns(10);
		textFieldColumnLength.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelColunas);
			}

		});
		textFieldColumnLength.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				if (evt.getOppositeComponent() instanceof JButton) 
				{
					if (evt.getOppositeComponent().getName().toUpperCase().equals("btnExit"
							.toUpperCase()))
						return;
				}
				
				// Length is checked together with the type combo, so the allowed length can depend
				// on the selected type.
				String mensError = ColumnNameController.ValidField(textFieldColumnLength, comboBoxColumnType, indexRow);
				if (mensError != null) {
					JOptionPane.showMessageDialog(contentPane, mensError, "Mensagem de Erro",
							JOptionPane.ERROR_MESSAGE);
					textFieldColumnLength.requestFocus();
				}
			}
		});
		panelColunas.add(textFieldColumnLength);
		
		JLabel lblPrecisao = new JLabel("Precisão");
		lblPrecisao.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPrecisao.setBounds(270, 67, 75, 14);
		panelColunas.add(lblPrecisao);
		textFieldColumnPrecision = new JTextFieldNumber(4);
		lblPrecisao.setLabelFor(textFieldColumnPrecision);
		textFieldColumnPrecision.setName("textFieldColumnPrecision");
		textFieldColumnPrecision.setBounds(270, 81, 75, 20);
		textFieldColumnPrecision.setHorizontalAlignment(SwingConstants.RIGHT);
		textFieldColumnPrecision.setColumns(10);
		textFieldColumnPrecision.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelColunas);
			}

		});
		textFieldColumnPrecision.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				if (evt.getOppositeComponent() instanceof JButton) 
				{
					if (evt.getOppositeComponent().getName().toUpperCase().equals("btnExit"
							.toUpperCase()))
						return;
				}
				
				// Precision is checked against the name field, not the type combo.
				String mensError = ColumnNameController.ValidField(textFieldColumnPrecision, textFieldColumn, indexRow);
				if (mensError != null) {
					JOptionPane.showMessageDialog(contentPane, mensError, "Mensagem de Erro",
							JOptionPane.ERROR_MESSAGE);
					textFieldColumnPrecision.requestFocus();
				}
			}
		});
		panelColunas.add(textFieldColumnPrecision);
		
		JLabel lblPreenchimento = new JLabel("Preenchimento");
		lblPreenchimento.setBounds(10, 112, 104, 14);
		panelColunas.add(lblPreenchimento);
		comboBoxColumnRequired = new JComboBox<String>();
		lblPreenchimento.setLabelFor(comboBoxColumnRequired);
		comboBoxColumnRequired.setBounds(10, 126, 104, 20);
		comboBoxColumnRequired.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelColunas);
			}

		});
		comboBoxColumnRequired.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				if (evt.getOppositeComponent() instanceof JButton) 
				{
					if (evt.getOppositeComponent().getName().toUpperCase().equals("btnExit"
							.toUpperCase()))
						return;
				}
				
				String mensError = ColumnNameController.ValidField(comboBoxColumnRequired, null, indexRow);
				if (mensError != null) {
					JOptionPane.showMessageDialog(contentPane, mensError, "Mensagem de Erro",
							JOptionPane.ERROR_MESSAGE);
					comboBoxColumnRequired.requestFocus();
				}
			}
		});
		panelColunas.add(comboBoxColumnRequired);
		
		JLabel lblValorDefault = new JLabel("Valor Default");
		lblValorDefault.setBounds(124, 112, 221, 14);
		panelColunas.add(lblValorDefault);
		// A plain JTextField, unlike the length, precision and name inputs, which use the
		// JTextFieldNumber and JTextFieldString classes.
		textFieldColumnDefaultValue = new JTextField();
		lblValorDefault.setLabelFor(textFieldColumnDefaultValue);
		textFieldColumnDefaultValue.setName("textFieldColumnDefaultValue");
		textFieldColumnDefaultValue.setBounds(124, 126, 221, 20);
		textFieldColumnDefaultValue.setColumns(10);
		textFieldColumnDefaultValue.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				GuiUtilitys.ChangeFieldsWithEnter(panelColunas);
			}

		});
		textFieldColumnDefaultValue.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				if (evt.getOppositeComponent() instanceof JButton) 
				{
					if (evt.getOppositeComponent().getName().toUpperCase().equals("btnExit"
							.toUpperCase()))
						return;
				}
				
				String mensError = ColumnNameController.ValidField(textFieldColumnDefaultValue, comboBoxColumnType, indexRow);
				if (mensError != null) {
					JOptionPane.showMessageDialog(contentPane, mensError, "Mensagem de Erro",
							JOptionPane.ERROR_MESSAGE);
					textFieldColumnDefaultValue.requestFocus();
				} else {
					// A non-empty default turns Opcional into Obrigatório; a column that is
					// already required stays as it is, and clearing the default does not switch it
					// back.
					if ((textFieldColumnDefaultValue.getText() != null) 
							&& (!textFieldColumnDefaultValue.getText().isEmpty()))
						if (comboBoxColumnRequired.getSelectedItem().equals("Opcional"))
							comboBoxColumnRequired.setSelectedItem("Obrigatório");
				}		
				
			}
		});
		panelColunas.add(textFieldColumnDefaultValue);
		
		JLabel lblComentarios = new JLabel("Comentários");
		lblComentarios.setBounds(10, 157, 86, 14);
		panelColunas.add(lblComentarios);

		JScrollPane scrollPaneColumnComment = new JScrollPane();
		scrollPaneColumnComment.setBounds(10, 169, 335, 90);
		panelColunas.add(scrollPaneColumnComment);

		JTextArea textAreatextColumnComment = new JTextArea();
		lblComentarios.setLabelFor(textAreatextColumnComment);
		textAreatextColumnComment.setName("textAreatextColumnComment");

		// Wrapping lines keeps long comments inside the scroll pane's width, so only vertical
		// scrolling is needed.
		textAreatextColumnComment.setLineWrap(true);
		// the textArea goes inside a scrollPane to have scroll in textArea
		scrollPaneColumnComment.setViewportView(textAreatextColumnComment);
		// The comment area has no key hook, so Enter inserts a newline as usual.
		textAreatextColumnComment.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent evt) {
				if (evt.getOppositeComponent() instanceof JButton) 
				{
					if (evt.getOppositeComponent().getName().toUpperCase().equals("btnExit"
							.toUpperCase()))
						return;
				}
				
				String mensError = ColumnNameController.ValidField(textAreatextColumnComment, null, indexRow);
				if (mensError != null) {
					JOptionPane.showMessageDialog(contentPane, mensError, "Mensagem de Erro",
							JOptionPane.ERROR_MESSAGE);
					textAreatextColumnComment.requestFocus();
				}
			}
		});
		
		JPanel panelButtons = new JPanel();
		panelButtons.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelButtons.setBounds(10, 284, 355, 37);
		contentPane.add(panelButtons);
		
		JButton btnOk = new JButton("OK");
		btnOk.setName("btnOk");
		btnOk.setMnemonic('O');
		btnOk.setBounds(157, 7, 89, 23);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Fields are checked in screen order and the first failure stops the chain. Focus
				// is requested on each field before its check, so it stays on the one that failed;
				// this handler itself shows no message.
				boolean isValid;

				isValid = true;
				
				if (isValid) {
					textFieldColumn.requestFocus();
					if (ColumnNameController.ValidField(textFieldColumn, null, indexRow) != null)
						isValid = false;
				}
				if (isValid) {
					comboBoxColumnType.requestFocus();
					if (isValid)
						if (ColumnNameController.ValidField(comboBoxColumnType, null, indexRow) != null)
							isValid = false;
				} 
				if (isValid) {
					textFieldColumnLength.requestFocus();
					if (isValid)
						if (ColumnNameController.ValidField(textFieldColumnLength, comboBoxColumnType, indexRow) != null)
							isValid = false;
				}
				if (isValid) {
					textFieldColumnPrecision.requestFocus();
					if (isValid)
						if (ColumnNameController.ValidField(textFieldColumnPrecision, textFieldColumn, indexRow) != null)
							isValid = false;
				} 
				if (isValid) {
					comboBoxColumnRequired.requestFocus();
					if (isValid)
						if (ColumnNameController.ValidField(comboBoxColumnRequired, null, indexRow) != null)
							isValid = false;
				} 
				if (isValid) {
					textFieldColumnDefaultValue.requestFocus();
					if (isValid)
						if (ColumnNameController.ValidField(textFieldColumnDefaultValue, comboBoxColumnType, indexRow) != null)
							isValid = false;
				}
				if (isValid) {
					textAreatextColumnComment.requestFocus();
					if (isValid)
						if (ColumnNameController.ValidField(textAreatextColumnComment, null, indexRow) != null)
							isValid = false;
				}
				// Empty length or precision text is stored as null; otherwise the text is parsed,
				// so "12" becomes 12.
				if (isValid) {
					// The column is tied to whatever table EditGui currently holds, in both add
					// and edit mode.
					columnTable.setTable(EditGui.getTableDatabase());
					columnTable.setName(textFieldColumn.getText());
					columnTable.setType((ColumnType) comboBoxColumnType.getSelectedItem());
					if ( (textFieldColumnLength.getText() != null) 
							&& (textFieldColumnLength.getText().length() > 0) )
						columnTable.setLength(Integer.parseInt(textFieldColumnLength.getText()));
					else
						columnTable.setLength(null);
					if ( (textFieldColumnPrecision.getText() != null) 
							&& (textFieldColumnPrecision.getText().length() > 0) ) 
						columnTable.setPrecision(Integer.parseInt(textFieldColumnPrecision.getText()));
					else
						columnTable.setPrecision(null);
					columnTable.setNulLable(comboBoxColumnRequired.getSelectedItem().toString());
					columnTable.setDefaultValue(textFieldColumnDefaultValue.getText());
					columnTable.setComment(textAreatextColumnComment.getText());
					
					// Called after the column's values are set and before the row reaches the
					// model, using the current table and EditGui's constraint table model.
					ConstraintControler.getConstraintName(EditGui.getTableDatabase(), EditGui.constraintTableModel);

					// Clears the fields
					textFieldColumn.setText(null);
					// Setting null only fires a DESELECTED event, which the item listener ignores,
					// so clearing does not trigger a refresh.
					comboBoxColumnType.setSelectedItem(null);
					textFieldColumnLength.setText(null);
					textFieldColumnPrecision.setText(null);
					comboBoxColumnRequired.setSelectedItem(null);
					textFieldColumnDefaultValue.setText(null);
					textAreatextColumnComment.setText(null);
					
					// In add mode the new row goes last. With 3 rows before, getRowCount() becomes
					// 4 and index 3 is selected and passed to checkStatus.
					if (indexRow <= -1) {
						columnTableModel.addRow(columnTable);
						EditGui.setFormStatus("CHANGE");
						GuiUtilitys.selectAndScroll(jtableColumns, (columnTableModel.getRowCount()-1));
						EditGui.checkStatus(columnTableModel.getRowCount()-1);
					} else {
						// A column loaded as QUERY is marked CHANGE along with its table. NEW or
						// already-CHANGE columns keep their state.
						if (columnTable.getColumnState().equals("QUERY")) {
							columnTable.setColumnState("CHANGE");
							columnTable.getTable().setTableState("CHANGE");
						}
						columnTableModel.changeRow(indexRow, columnTable);
						EditGui.setFormStatus("CHANGE");
						GuiUtilitys.selectAndScroll(jtableColumns, indexRow);
						EditGui.checkStatus(indexRow);
					}
					dispose();
				} 
			}
		});

		// Closes without saving. Its name "btnExit" is what the focus-lost handlers look for.
		JButton btnExit = new JButton("Sair");
		btnExit.setName("btnExit");
		btnExit.setBounds(256, 7, 89, 23);
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButtons.setLayout(null);
		
		panelButtons.add(btnOk);
		panelButtons.add(btnExit);
		
		// In edit mode the full type list is loaded first; the prefix-based list is only applied
		// when the name field later loses focus.
		if (indexRow >= 0) {
			setTitle("Editando a coluna: "+ columnTableModel.getRow(indexRow).getName());
			columnTable = columnTableModel.getRow(indexRow);
			textFieldColumn.setText(columnTable.getName());
			comboBoxColumnType.removeAllItems();
			comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(ColumnType.values()));
			comboBoxColumnType.setSelectedItem(columnTable.getType());
			if (columnTable.getLength() != null)
				textFieldColumnLength.setText(columnTable.getLength().toString());
			if (columnTable.getPrecision() != null)
				textFieldColumnPrecision.setText(columnTable.getPrecision().toString());
			// The stored nullable text is only selected if it equals one of these two labels
			// exactly.
			comboBoxColumnRequired.removeAllItems();
			comboBoxColumnRequired.addItem("Opcional");
			comboBoxColumnRequired.addItem("Obrigatório");
			comboBoxColumnRequired.setSelectedItem(columnTable.getNulLable());
			textFieldColumnDefaultValue.setText(columnTable.getDefaultValue());
			textAreatextColumnComment.setText(columnTable.getComment());
			
			// Only a column in state NEW can be renamed; any other column keeps its name locked.
			if (columnTable.getColumnState().equals("NEW")) {
				textFieldColumn.setEnabled(true);
				textFieldColumn.requestFocus();
			} else {
				textFieldColumn.setEnabled(false);
			}
			
			// Sets the length and precision state for the loaded type right away, before any field
			// has lost focus.
			refreshFieldForComboBoxColumnType((ColumnType)comboBoxColumnType.getSelectedItem(), textFieldColumn.getText().substring(0,3));

		} else {
			// In add mode the first entry added to each combo becomes its selection, so a new
			// column starts as the first ColumnType and Opcional.
			setTitle("Adicionando nova coluna");
			columnTable = new ColumnTable();			
			columnTable.setColumnState("NEW");
			textFieldColumn.setEnabled(true);
			comboBoxColumnType.setModel(new DefaultComboBoxModel<ColumnType>(ColumnType.values()));

			comboBoxColumnRequired.addItem("Opcional");
			comboBoxColumnRequired.addItem("Obrigatório");
		}
	}
	
	/**
	 * VARCHAR2 enables length, except SN_, which forces "1" and locks it, and always clears and
	 * disables precision. NUMBER enables length, and precision only for QT_ or VL_. For example,
	 * VL_TOTAL as NUMBER keeps precision editable, while NR_SEQ as NUMBER clears it. Every other
	 * type clears and disables both fields.
	 */
	public void refreshFieldForComboBoxColumnType(ColumnType value, String prefixType) {
		if (value.equals(ColumnType.VARCHAR2)) {
			if ( (prefixType != null ) && (prefixType.equals("SN_")) ) {
				textFieldColumnLength.setText("1");
				textFieldColumnLength.setEnabled(false);
			} else
				textFieldColumnLength.setEnabled(true);
			textFieldColumnPrecision.setText(null);
			textFieldColumnPrecision.setEnabled(false);
		} else if (value.equals(ColumnType.NUMBER)) {
			textFieldColumnLength.setEnabled(true);
			if (((prefixType != null) && (prefixType.equals("QT_")))
					|| ((prefixType != null) && (prefixType.equals("VL_"))))
				textFieldColumnPrecision.setEnabled(true);
			else {
				textFieldColumnPrecision.setText(null);
				textFieldColumnPrecision.setEnabled(false);
			}
		} else {
			textFieldColumnLength.setEnabled(false);
			textFieldColumnLength.setText(null);
			textFieldColumnPrecision.setEnabled(false);
			textFieldColumnPrecision.setText(null);
		}
	}
}
