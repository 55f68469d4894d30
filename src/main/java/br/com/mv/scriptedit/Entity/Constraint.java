/*
 * Holds one table constraint for the constraint dialogs, the constraint table model and the script
 * files, and each accessor keeps its value as given. The expression holds the constrained columns
 * or, for a check, its condition. For a foreign key, the referenced owner and table live on the
 * tableReferences object rather than in separate fields.
 */
package br.com.mv.scriptedit.Entity;

/**
 * One constraint of a table. The referenced table exists from construction, so its schema and
 * name can be set and read for every constraint, foreign key or not.
 */
public class Constraint {

    private String name;
    private ConstraintType type;
    private String expression;
    /**
     * Callers fill this in place through getTableReferences().setSchema(...) and setName(...).
     * setTableReferences swaps in another object, null included.
     */
    private TableDatabase tableReferences = new TableDatabase();
    private String expressionReferences;
    private String constraintState;
    private TableDatabase table;
    private int orderConstraint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConstraintType getType() {
        return type;
    }

    public void setType(ConstraintType type) {
        this.type = type;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public TableDatabase getTableReferences() {
        return tableReferences;
    }

    public void setTableReferences(TableDatabase tableReferences) {
        this.tableReferences = tableReferences;
    }

    public String getExpressionReferences() {
        return expressionReferences;
    }

    public void setExpressionReferences(String expressionReferences) {
        this.expressionReferences = expressionReferences;
    }

    public String getConstraintState() {
        return constraintState;
    }

    public void setConstraintState(String constraintState) {
        this.constraintState = constraintState;
    }

    public TableDatabase getTable() {
        return table;
    }

    public void setTable(TableDatabase table) {
        this.table = table;
    }

    public void setOrderConstraint(int orderConstraint) {
        this.orderConstraint = orderConstraint;
    }
}
