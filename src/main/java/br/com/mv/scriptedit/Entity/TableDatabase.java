/*
 * Holds one table: the header shown in the edit window (owner schema, name, responsible, product,
 * module, comment, tablespace) with its columns, constraints and indexes. MakeFile writes scripts
 * from it and FileUtility builds one from a script, as the round-trip tests show. The list getters
 * return the stored lists themselves, so callers add and remove rows through them. Adding to a
 * list does not set the item's table link.
 */
package br.com.mv.scriptedit.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One table with its header data and its columns, constraints and indexes. The three lists exist
 * from construction.
 */
public class TableDatabase {

    private String schema;
    private String name;
    private String responsible;
    private String productName;
    private String moduleName;
    private String comment;
    private String tableSpace;
    private String tableState;
    /**
     * List order is the order the round trip keeps: CD_PACIENTE written first is read back first.
     */
    private List<ColumnTable> columns = new ArrayList<ColumnTable>();
    private List<Constraint> constraints = new ArrayList<Constraint>();
    private List<Index> indexes = new ArrayList<Index>();

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResponsible() {
        return responsible;
    }

    public void setResponsible(String responsible) {
        this.responsible = responsible;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTableSpace() {
        return tableSpace;
    }

    public void setTableSpace(String tableSpace) {
        this.tableSpace = tableSpace;
    }

    public void setTableState(String tableState) {
        this.tableState = tableState;
    }

    public List<ColumnTable> getColumns() {
        return columns;
    }

    public List<Constraint> getConstraints() {
        return constraints;
    }

    public List<Index> getIndexes() {
        return indexes;
    }
}
