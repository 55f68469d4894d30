/*
 * Enumerates constraint kinds and their SQL keywords. ConstraintControler compares table-model
 * cells with CHECK using == to find the check constraints when it numbers them.
 */
package br.com.mv.scriptedit.Entity;

public enum ConstraintType {
    
    PRIMARY_KEY("PRIMARY KEY"),
    UNIQUE_KEY("UNIQUE KEY"),
    FOREIGN_KEY("FOREIGN KEY"),
    NOT_NULL("NOT NULL"),
    CHECK("CHECK"),            
    UNKNOWN("UNKNOWN");
    
    private String description;
    
    private ConstraintType(String description) {
        this.description = description;
    }
    
    public String getdescription() {
        return description;
    }
}
