/*
 * Dialog for adding or editing a CHECK constraint in a ConstraintTableModel. The constructor lays
 * out a name field and an expression text area, then either loads the row at indexRow or starts a
 * fresh Constraint marked NEW. On OK, the name, expression, CHECK type and EditGui's current table
 * are written into the shared constraintTable field. The row is then appended or replaced,
 * EditGui's form status is updated, the row is selected in the JTable, and the dialog closes. Sair
 * closes the dialog without touching the model.
 */
package br.com.mv.scriptedit.View;

import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Model.ConstraintTableModel;
import br.com.mv.scriptedit.Utility.GuiUtilitys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FrmConstraintCheck extends JDialog {
	
	private static final long serialVersionUID = 429049385212054810L;
	private JPanel contentPane;
	private JTextField textFieldConstraintName;
	/**
	 * Assigned at the end of the constructor and read by the OK listener. When editing, it is the
	 * same object returned by getRow, so the OK setters change the model's row even before
	 * changeRow is called.
	 */
	Constraint constraintTable;
	
	/**
	 * A negative indexRow means add a new constraint; zero or more means edit that row of the
	 * model.
	 */
	public FrmConstraintCheck(ConstraintTableModel constraintTableModel, JTable jtableConstraints, final int indexRow) {
		setResizable(false);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		// Overrides the 450x300 size from setBounds, so the dialog opens at 100,100 with a size of
		// 500x360.
		setSize(500, 360);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every direct child needs explicit setBounds coordinates.
		contentPane.setLayout(null);
		
		
				JPanel panelConstraintCheck = new JPanel();
				panelConstraintCheck.setBorder(new TitledBorder(null, "Constrant", TitledBorder.LEADING, TitledBorder.TOP, null, null));
				panelConstraintCheck.setBounds(10, 11, 464, 255);
				contentPane.add(panelConstraintCheck);
				
				JLabel lblNomeDaConstraint = new JLabel("Nome da Constraint:");
				
				textFieldConstraintName = new JTextField();
				textFieldConstraintName.setColumns(10);
				
				JPanel panelConstraintText = new JPanel();
				panelConstraintText.setBorder(new TitledBorder(null, "Condição de Checagem", TitledBorder.LEADING, TitledBorder.TOP, null, null));
				GroupLayout gl_panelConstraintCheck = new GroupLayout(panelConstraintCheck);
				gl_panelConstraintCheck.setHorizontalGroup(
					gl_panelConstraintCheck.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panelConstraintCheck.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_panelConstraintCheck.createParallelGroup(Alignment.LEADING)
								.addComponent(panelConstraintText, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
								.addGroup(gl_panelConstraintCheck.createSequentialGroup()
									.addComponent(lblNomeDaConstraint)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(textFieldConstraintName, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)))
							.addContainerGap())
				);
				gl_panelConstraintCheck.setVerticalGroup(
					gl_panelConstraintCheck.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panelConstraintCheck.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_panelConstraintCheck.createParallelGroup(Alignment.BASELINE)
								.addComponent(textFieldConstraintName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblNomeDaConstraint))
							.addPreferredGap(ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
							.addComponent(panelConstraintText, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
							.addContainerGap())
				);
				panelConstraintText.setLayout(null);
				
				JScrollPane scrollPaneConstraintText = new JScrollPane();
				scrollPaneConstraintText.setBounds(10, 22, 412, 140);
				panelConstraintText.add(scrollPaneConstraintText);
				
				final JTextArea textAreaConstraintText = new JTextArea();
				scrollPaneConstraintText.setViewportView(textAreaConstraintText);
				panelConstraintCheck.setLayout(gl_panelConstraintCheck);
		
		
		JPanel panelConstraintCheckButton = new JPanel();
		panelConstraintCheckButton.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelConstraintCheckButton.setBounds(10, 277, 464, 44);
		contentPane.add(panelConstraintCheckButton);
		panelConstraintCheckButton.setLayout(null);
		
		JButton btnOk = new JButton("OK");
		btnOk.setBounds(265, 11, 89, 23);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                // The table is reassigned on every OK, so an edited constraint is
                                // tied to whichever table EditGui holds at that moment.
                                constraintTable.setTable(EditGui.getTableDatabase());
				constraintTable.setName(textFieldConstraintName.getText());
				constraintTable.setType(ConstraintType.CHECK);
				constraintTable.setExpression(textAreaConstraintText.getText());
				
				// Adding a row: after addRow the new row is the last one. For example, with 3 rows
				// the count becomes 4, and index 3 is selected and passed to checkStatus.
				if(indexRow <= -1){
		        	constraintTableModel.addRow(constraintTable);
		        	EditGui.setFormStatus("NEW");
		        	GuiUtilitys.selectAndScroll(jtableConstraints, constraintTableModel.getRowCount() - 1);
		        	EditGui.checkStatus(constraintTableModel.getRowCount() - 1);
	        	}else{
	        		// Only a row loaded as QUERY is promoted to CHANGE, and its owning table is
	        		// marked CHANGE as well. A NEW row keeps NEW, so it is still counted as an
	        		// addition.
	        		if( constraintTable.getConstraintState().equals("QUERY")){
	        			constraintTable.setConstraintState("CHANGE");
	        			constraintTable.getTable().setTableState("CHANGE");
	        		}
	        		constraintTableModel.changeRow(indexRow, constraintTable);
	        		EditGui.setFormStatus("CHANGE");
	        		GuiUtilitys.selectAndScroll(jtableConstraints, indexRow);
	        		EditGui.checkStatus(indexRow);
	        	}
				dispose();
			}
		});
		panelConstraintCheckButton.add(btnOk);
		
		JButton btnExit = new JButton("Sair");
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing here discards typed text. An edited row is untouched, because the
				// setters only run in the OK handler.
				dispose();
			}
		});
		btnExit.setBounds(365, 11, 89, 23);
		panelConstraintCheckButton.add(btnExit);
		
		
		// Edit mode: the title, name and expression are pre-filled from the existing row.
		if(indexRow >= 0){
			setTitle("Editando a Check Constraint: " + constraintTableModel.getRow(indexRow).getName());
			constraintTable = constraintTableModel.getRow(indexRow);
			textFieldConstraintName.setText(constraintTable.getName());
			textAreaConstraintText.setText(constraintTable.getExpression());
			// The name stays editable only for constraints not yet saved (state NEW). Existing
			// constraints keep their name and allow only the expression to change.
			if(constraintTable.getConstraintState().equals("NEW")){
				textFieldConstraintName.setEnabled(true);
			} else	textFieldConstraintName.setEnabled(false);
		}else	{
			setTitle("Adicionando nova Check Constraint");
			// This new object reaches the model only when OK is pressed; closing with Sair leaves
			// the model unchanged.
			constraintTable = new Constraint();
			constraintTable.setConstraintState("NEW");
			textFieldConstraintName.setEnabled(true);
		}
	}
}
