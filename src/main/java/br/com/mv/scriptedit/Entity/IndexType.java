/*
 * Names three index kinds, NORMAL, UNIQUE and BITMAP, and each description equals its constant
 * name.
 */
package br.com.mv.scriptedit.Entity;

public enum IndexType {
    
    NORMAL("NORMAL"),
    UNIQUE("UNIQUE"),
    BITMAP("BITMAP");
    
    private String description;
    
    private IndexType(String description) {
        this.description = description;
    }
    
    public String getdescription() {
        return description;
    }
}
