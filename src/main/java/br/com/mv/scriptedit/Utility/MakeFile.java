/*
 * Builds a PL/SQL anonymous block, returned as a StringBuilder, that calls pkg_atualiza routines
 * to maintain a table's columns, comment, constraints and indexes, or only its foreign keys, and
 * writes that text to a file. Table emits a header, a Declare section with the vReturnValue
 * collection, one call per item that stores its result in that collection, and a closing check
 * that raises an error when pkg_atualiza.ContainsError reports a failure. SaveFile takes the
 * builder Table returns and writes it to the given path. Table also changes the column objects of
 * the table it is given: it clears lengths, precisions and comments, and rewrites comment quotes.
 */
package br.com.mv.scriptedit.Utility;

import br.com.mv.scriptedit.Entity.ArtifactType;
import br.com.mv.scriptedit.Entity.ColumnTable;
import br.com.mv.scriptedit.Entity.ColumnType;
import br.com.mv.scriptedit.Entity.Constraint;
import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.Index;
import br.com.mv.scriptedit.Entity.IndexType;
import br.com.mv.scriptedit.Entity.TableDatabase;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;

public class MakeFile {
	/**
	 * Gerar script de alterações da tabela*
	 */
	public static StringBuilder Table(TableDatabase table, ArtifactType artifactType){
		// The header date uses the JVM's default locale in medium style, so its text varies with
		// the machine running the code.
		String sysDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
		StringBuilder lineFile = new StringBuilder();
		
		//Definir Cabeçalho do script
		lineFile.append("--<DS_SCRIPT>\n");
		lineFile.append("-- DESCRIÇÃO..: Artefafo de manutenção do objeto de banco "+table.getSchema()+"."+table.getName()+"\n");
		lineFile.append("-- RESPONSAVEL: "+table.getResponsible()+"\n");
		lineFile.append("-- DATA.......: "+sysDate+"\n");
		lineFile.append("-- PRODUTO....: "+table.getProductName()+"\n");
		lineFile.append("-- APLICAÇÃO..: "+table.getModuleName()+"\n");
		lineFile.append("-- ARTEFATO...: "+table.getSchema().toUpperCase()+"."+table.getName().toUpperCase()+" ("+artifactType.getdescription().toUpperCase()+")\n");		
		lineFile.append("--</DS_SCRIPT>\n");		 
		lineFile.append("--<USUARIO=DBAMV>\n");
		lineFile.append("Declare\n");
		lineFile.append("\n");
		lineFile.append("   vReturnValue dbms_sql.varchar2a;\n");
		lineFile.append("\n");
		lineFile.append("Begin\n");
		lineFile.append("\n");
		
		// Only TABLE and FOREIGN_KEY produce calls; any other artifact type yields just the header
		// and the closing check.
		if(artifactType == ArtifactType.TABLE)
		{
			//Listar as colunas da Tabela
			lineFile.append("   --Relação das colunas da tabela\n");
			for (int i = 0; i < table.getColumns().size(); i++) {
				Integer colLength = null;
				Integer colScale = null;
				String colNotNull =  "FALSE";
				String colDefault = null;
				
				// getNulLable must be non-null; the label is compared case-insensitively with
				// "Obrigatório", so "obrigatório" gives 'TRUE' and any other text gives 'FALSE'.
				if(table.getColumns().get(i).getNulLable().toUpperCase().equals("Obrigatório".toUpperCase()))
					colNotNull = "TRUE";
				else
					colNotNull = "FALSE";
				
				
				// For BLOB and DATE the length and precision are cleared on the column object
				// itself, and colLength and colScale stay null. Other types pass their values, and
				// a null Integer prints as the word null, which PL/SQL reads as NULL. For example,
				// a VARCHAR2 of length 10 with no precision gives
				// pCol_length=>10,pCol_Scale=>null.
				if(table.getColumns().get(i).getType() == ColumnType.BLOB){
					table.getColumns().get(i).setLength(null);
					table.getColumns().get(i).setPrecision(null);
				}else if(table.getColumns().get(i).getType() == ColumnType.DATE){
					table.getColumns().get(i).setLength(null);
					table.getColumns().get(i).setPrecision(null);
				}else{
					colLength = table.getColumns().get(i).getLength();
					colScale = table.getColumns().get(i).getPrecision();
				}
				
				// A default that already holds quotes gets an extra pair on each side, so 'S'
				// becomes '''S''', a literal whose value is 'S'. A plain default such as 0 becomes
				// '0'. No default gives '', the empty literal. Trim runs only in the quoted
				// branch.
				if(table.getColumns().get(i).getDefaultValue() != null){
					if(table.getColumns().get(i).getDefaultValue().contains("'")){
						colDefault = "''"+table.getColumns().get(i).getDefaultValue().trim()+"''";//o Trim retira o espaço em branco das literais ao final da string
					}else{
						colDefault = "'"+table.getColumns().get(i).getDefaultValue()+"'";
					}
				}else{
					colDefault = "''";
				}
				
				//Trocar aspas simples por aspas duplas nos comentários das colunas
				if(table.getColumns().get(i).getComment() != null){
					// Single quotes become double quotes so the comment cannot end its '...'
					// literal early. A null comment is stored back on the column as an empty
					// string.
					table.getColumns().get(i).setComment(table.getColumns().get(i).getComment().replace("'", "\""));
				}else{
					table.getColumns().get(i).setComment("");
				}		
				
				// Nvl(vReturnValue.Count,0)+1 takes the next free index, starting at 1 for the
				// empty collection, so each call's result is kept for the final ContainsError
				// check.
				lineFile.append("   vReturnValue(Nvl(vReturnValue.Count,0)+1) := pkg_atualiza.manterTable(");
				
				lineFile.append("pTable_Owner=>'"+table.getSchema()+"',");
				lineFile.append("pTable_Name=>'"+table.getName()+"',");
				lineFile.append("pCol_Name=>'"+table.getColumns().get(i).getName()+"',");
				// The enum constant is inserted by its string form.
				lineFile.append("pCol_Type=>'"+table.getColumns().get(i).getType()+"',");
				lineFile.append("pCol_length=>"+colLength+",");
				lineFile.append("pCol_Scale=>"+colScale+",");
				lineFile.append("pCol_Not_Null=>'"+colNotNull+"',");
				lineFile.append("pCol_Default=>"+colDefault+",");
				lineFile.append("pCol_Comment=>'"+table.getColumns().get(i).getComment()+"',");
				lineFile.append("pTableSpace=>'"+table.getTableSpace()+"');");
				lineFile.append("\n");
			}
					
			lineFile.append("\n");
			lineFile.append("   --Comentários da tabela");
			lineFile.append("\n");
			lineFile.append("   vReturnValue(Nvl(vReturnValue.Count,0)+1) := pkg_atualiza.manterTableComment(");
			lineFile.append("pTable_Owner=>'"+table.getSchema()+"',");
			lineFile.append("pTable_Name=>'"+table.getName()+"',");
			// As in the column comments, single quotes become double quotes; no comment gives ''.
			lineFile.append("pTable_Name_Comment=>'"+(table.getComment() == null ? "" : table.getComment().replace("'", "\""))+"');");
			lineFile.append("\n\n");
			
			//Listar as constraints
			lineFile.append("   --Listando a Relação das constraints");
			lineFile.append("\n");
			// A null constraint list skips the whole section. Only PRIMARY_KEY and CHECK are
			// emitted here; foreign keys appear only under the FOREIGN_KEY artifact type.
			if (table.getConstraints() != null ) {
				for (int i = 0; i < table.getConstraints().size(); i++) {
					
					if(table.getConstraints().get(i).getType() == ConstraintType.PRIMARY_KEY)
					{
						lineFile.append("   vReturnValue(Nvl(vReturnValue.Count,0)+1) := pkg_atualiza.manterConstraint(");
						lineFile.append("pConsOwner=>'"+table.getSchema()+"',");
						lineFile.append("pTableName=>'"+table.getName()+"',");
						lineFile.append("pConsType=>'"+table.getConstraints().get(i).getType()+"',");
						lineFile.append("pConsName=>'"+table.getConstraints().get(i).getName()+"',");
						// The primary-key expression is inserted as-is, without the quote doubling
						// done for CHECK conditions.
						lineFile.append("pConsCondition=>'"+table.getConstraints().get(i).getExpression()+"');");
						lineFile.append("\n");
					}
					else
					{
						if(table.getConstraints().get(i).getType() == ConstraintType.CHECK){
							// CHECK constraints containing "NOT NULL" are left out, since
							// nullability is already sent per column through pCol_Not_Null. Quotes
							// in the condition are doubled to stay inside its literal.
							if(table.getConstraints().get(i).getExpression() != null && !table.getConstraints().get(i).getExpression().contains("NOT NULL"))
							{
								lineFile.append("   vReturnValue(Nvl(vReturnValue.Count,0)+1) := pkg_atualiza.manterConstraint(");
								lineFile.append("pConsOwner=>'"+table.getSchema()+"',");
								lineFile.append("pTableName=>'"+table.getName()+"',");
								lineFile.append("pConsType=>'"+table.getConstraints().get(i).getType()+"',");
								lineFile.append("pConsName=>'"+table.getConstraints().get(i).getName()+"',");
								lineFile.append("pConsCondition=>'"+table.getConstraints().get(i).getExpression().replace("'", "''")+"');");
								lineFile.append("\n");
							}
						}
					}
				}
			
				lineFile.append("\n");
			}
			
			//Listar os indices
			lineFile.append("   --Listando a Relação dos indices\n");
			// A null index list skips the section, leaving only its heading comment.
			if (table.getIndexes() != null ) {
				for (int i = 0; i < table.getIndexes().size(); i++) {
					lineFile.append("   vReturnValue(Nvl(vReturnValue.Count,0)+1) := pkg_atualiza.manterIndex(");
					lineFile.append("pTableOwner=>'"+table.getSchema()+"'");
					lineFile.append(",pTableName=>'"+table.getName()+"'");
					lineFile.append(",pIndexOwner=>'"+table.getIndexes().get(i).getSchema()+"'");
					lineFile.append(",pIndexName=>'"+table.getIndexes().get(i).getName()+"'");
					
					// UNIQUE indexes are sent with type NORMAL; every other type is sent by its
					// string form.
					if(table.getIndexes().get(i).getType() == IndexType.UNIQUE)
						lineFile.append(",pIndexType=>'NORMAL'");
					else
						lineFile.append(",pIndexType=>'"+table.getIndexes().get(i).getType()+"'");
						
					lineFile.append(",pIndexExpression=>'"+table.getIndexes().get(i).getExpressionKey()+"'");
					lineFile.append(",pTableSpace=>'"+table.getIndexes().get(i).getTablespace()+"');");
					lineFile.append("\n");
				}
				
				lineFile.append("\n");
			}
		}
		else if(artifactType == ArtifactType.FOREIGN_KEY)
		{
			//Listar as constraints
			lineFile.append("   --Relação das FOREIGN_KEY usadas pela tabela "+table.getSchema().toUpperCase()+"."+table.getName().toUpperCase()+"\n");
			// Only constraints of type FOREIGN_KEY are emitted. Owner and table name are
			// uppercased here, unlike in the TABLE branch. getTableReferences must be non-null for
			// each foreign key.
			if (table.getConstraints() != null ) {
				for (int i = 0; i < table.getConstraints().size(); i++) {
					if(table.getConstraints().get(i).getType() == ConstraintType.FOREIGN_KEY)
					{
						lineFile.append("   vReturnValue(Nvl(vReturnValue.Count,0)+1) := pkg_atualiza.manterForeignKey(");
						lineFile.append("pConsOwner=>'"+table.getSchema().toUpperCase()+"',");
						lineFile.append("pTableName=>'"+table.getName().toUpperCase()+"',");
						lineFile.append("pConsName=>'"+table.getConstraints().get(i).getName()+"',");			
						lineFile.append("pConsExpression=>'"+table.getConstraints().get(i).getExpression()+"',");	
						lineFile.append("pRefOwner=>'"+table.getConstraints().get(i).getTableReferences().getSchema()+"',");
						lineFile.append("pRefTableName=>'"+table.getConstraints().get(i).getTableReferences().getName()+"',");
						lineFile.append("pRefConsCondition=>'"+table.getConstraints().get(i).getExpressionReferences()+"');");
						lineFile.append("\n");
					}
				}
				
				
			}else{
				// With no constraint list the whole builder is emptied, header included; the
				// closing lines below are still appended, so the result holds only those lines.
				lineFile.delete(0, lineFile.length());
			}
		}
		
		// lineFile is never null here, so the closing check is always appended.
		if(lineFile != null){
			lineFile.append("\n");
			lineFile.append("   If pkg_atualiza.ContainsError(vReturnValue) then\n");
			// Error code -20001 makes the block fail as a whole whenever any stored result signals
			// an error.
			lineFile.append("      raise_application_error(-20001,'Erro na execucao do script, consulta a tabela DBAMV.GCM_SCRIPTS_ALERTA');\n");
			lineFile.append("   End If;\n");
			lineFile.append("\n");
			lineFile.append("end;\n");
		}
			
		return lineFile;
	}
	
	//Salva o script no caminho informado
	public static boolean SaveFile(StringBuilder messagem, String pathName ){
		// Overwrites any existing file using the platform default charset. Errors are printed,
		// and the result tells the caller whether the file was written.
		try {
			OutputStream os = new FileOutputStream(pathName, false);
			OutputStreamWriter osw = new OutputStreamWriter(os);
			BufferedWriter bw = new BufferedWriter(osw);
			// The text reaches the file only when close flushes the BufferedWriter and the streams
			// beneath it.
			bw.append(messagem);
			bw.close();
			return true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return false;
	}
}
