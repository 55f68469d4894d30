package br.com.mv.scriptedit.Controller;

import br.com.mv.scriptedit.Entity.ConstraintType;
import br.com.mv.scriptedit.Entity.TableDatabase;
import br.com.mv.scriptedit.Model.ConstraintTableModel;
import br.com.mv.scriptedit.Utility.StringUtil;

public class ConstraintControler {

    /**
     * Builds the next check constraint name as CNT_<table>_<n>_CK. Only CHECK rows whose name in
     * column 0 ends in _<n>_CK are counted, and n is one more than the highest. With no such rows
     * n is 1, so table PACIENTE gives "CNT_PACIENTE_1_CK".
     */
    public static String getConstraintName(TableDatabase table, ConstraintTableModel constraintTableModel) {
        Integer sequence = 0;
        String constraintName = null;

        if (constraintTableModel.getRowCount() >= 0) {
            for (int i = 0; i < constraintTableModel.getRowCount(); i++) {
                if (constraintTableModel.getValueAt(i, 1) == ConstraintType.CHECK) {
                    constraintName = constraintTableModel.getValueAt(i, 0).toString();
                    if (constraintName.matches(".*_\\d+_CK")) {
                        if (Integer.parseInt(StringUtil.getValue("_(\\d+)_CK$", constraintName)) > sequence) {
                            sequence = Integer.parseInt(StringUtil.getValue("_(\\d+)_CK$", constraintName));
                        }
                    }
                }
            }
        }
        return
            new StringBuilder("CNT_").
            append(table.getName()).
            append("_").
            append(++sequence).
            append("_CK").
            toString();
    }
}
