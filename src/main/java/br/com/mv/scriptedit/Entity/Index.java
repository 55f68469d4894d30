/*
 * Holds one table index for the index dialog, its table model and the script files, and each
 * accessor keeps its value as given. It carries its own schema and tablespace, apart from the
 * owning table's, and its type is an IndexType constant.
 */
package br.com.mv.scriptedit.Entity;

/**
 * One index of a table. The key expression holds the column names joined by commas.
 */
public class Index {

    private String schema;
    private String name;
    private IndexType type;
    private String uniqueness;
    /**
     * Column order is kept as given; "NM_PACIENTE,CD_PACIENTE" reads back from a script unchanged.
     */
    private String expressionKey;
    private String tablespace;
    private String indexState;
    /**
     * Adding the index to a table's getIndexes() list does not set this link.
     */
    private TableDatabase table;
    private int orderIndex;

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

    public IndexType getType() {
        return type;
    }

    public void setType(IndexType type) {
        this.type = type;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public String getExpressionKey() {
        return expressionKey;
    }

    public void setExpressionKey(String expressionKey) {
        this.expressionKey = expressionKey;
    }

    public String getTablespace() {
        return tablespace;
    }

    public void setTablespace(String tablespace) {
        this.tablespace = tablespace;
    }

    public String getIndexState() {
        return indexState;
    }

    public void setIndexState(String indexState) {
        this.indexState = indexState;
    }

    public TableDatabase getTable() {
        return table;
    }

    public void setTable(TableDatabase table) {
        this.table = table;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }
}
