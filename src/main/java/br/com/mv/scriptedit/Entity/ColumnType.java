/*
 * Enumerates the column data types, each carrying its SQL spelling from getDescription. That
 * spelling matches the constant name except for TIMESTAMP_WITH_TIME_ZONE, which uses spaces.
 */
package br.com.mv.scriptedit.Entity;

public enum ColumnType {
    
    VARCHAR2("VARCHAR2"),
    NUMBER("NUMBER"),
    DATE("DATE"),
    BOOLEAN("BOOLEAN"),
    CLOB("CLOB"),
    BLOB("BLOB"),
    XMLTYPE("XMLTYPE"),
    TIMESTAMP_WITH_TIME_ZONE("TIMESTAMP WITH TIME ZONE"),
    UNKNOWN("UNKNOWN");
    
    private String description;
    
    private ColumnType(String description) {
        this.description = description;
    }
    
    public String getDescription() {
        return description;
    }
    
}
