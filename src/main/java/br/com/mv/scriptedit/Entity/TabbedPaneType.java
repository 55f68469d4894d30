/*
 * Plain constants naming three tabbed-pane sections: columns, constraints and indexes.
 */
package br.com.mv.scriptedit.Entity;

public enum TabbedPaneType {

    COLUMNS,
    CONSTRAINTS,
    INDEXES;
}
