/*
 * Holds one table column as the edit window, the column table model and the script files pass it
 * along. Each accessor stores or returns its field as given, with no check, copy or default. A new
 * column therefore has every reference null and order at 0, its type is a ColumnType constant, and
 * table points back to a TableDatabase.
 */
package br.com.mv.scriptedit.Entity;

/**
 * One column of a table. Length and precision are null when the column has none. The required
 * label holds "Obrigatório" or "Opcional"; the state holds "NEW", "QUERY" or "CHANGE".
 */
public class ColumnTable {

    private String name;
    private ColumnType type;
    /**
     * Boxed so that null can mean no length. A NUMBER column written with length 10 and no scale
     * reads back as Integer.valueOf(10) with a null precision.
     */
    private Integer length;
    private Integer precision;
    private String nulLable;
    private String defaultValue;
    private String comment;
    private String columnState;
    /**
     * Adding the column to a table's getColumns() list does not set this, so a listed column can
     * still have it null.
     */
    private TableDatabase table;
    private int order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ColumnType getType() {
        return type;
    }

    public void setType(ColumnType type) {
        this.type = type;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public String getNulLable() {
        return nulLable;
    }

    public void setNulLable(String nulLable) {
        this.nulLable = nulLable;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getColumnState() {
        return columnState;
    }

    public void setColumnState(String columnState) {
        this.columnState = columnState;
    }

    public TableDatabase getTable() {
        return table;
    }

    public void setTable(TableDatabase table) {
        this.table = table;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
