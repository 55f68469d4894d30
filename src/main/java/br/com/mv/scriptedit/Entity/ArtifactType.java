/*
 * Lists the kinds of database artifact, each paired with a display label returned by
 * getdescription; UNKNOWN carries the Portuguese label "Desconhecido".
 */
package br.com.mv.scriptedit.Entity;

public enum ArtifactType {

    TABLE("Table"),
    VIEW("View"),
    SEQUENCE("Sequence"),
    TRIGGER("Trigger"),
    FUNCTION("Function"),
    PROCEDURE("Procedure"),
    PACKAGE("Package"),
    PACKAGE_BODY("Package Body"),
    FOREIGN_KEY("Foreign Key"),
    TYPE("Type"),
    UNKNOWN("Desconhecido");

    private String description;

    private ArtifactType(String description) {
        this.description = description;
    }

    public String getdescription() {
        return description;
    }
}
