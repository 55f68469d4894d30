/*
 * Validates the column-editing form and returns a Portuguese error message for the first rule that
 * fails, or null when the field passes. ValidField reads the name, text, enabled flag and editable
 * flag from a JTextField, JComboBox or JTextArea. It then picks a rule set by comparing the
 * component's name with known field names, ignoring case. Some rules read a second component,
 * obj2, such as the type combo or the column-name field. The isPrefixValid and isNull helpers
 * support those rules, and ColumnTableModel.Found is used to look for duplicate names.
 */
package br.com.mv.scriptedit.Controller;

import br.com.mv.scriptedit.Entity.ColumnType;
import br.com.mv.scriptedit.Model.ColumnTableModel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ColumnNameController {

    /**
     * Accepts only an exact, case-sensitive match against the 13 three-character prefixes, each
     * ending in an underscore; "VL_" passes, while "vl_" and "VL" fail.
     */
    public static boolean isPrefixValid(String prefixName) {

        List<String> prefixList = Arrays.asList("CD_", "DS_", "NM_", "DT_", "HR_", "DH_", "TS_", "NR_", "QT_", "SN_", "TP_", "VL_", "LO_");

        if (prefixList.contains(prefixName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whitespace-only text counts as empty, so "   " is treated the same as "".
     */
    public static boolean isNull(String textField) {
        return textField.trim().isEmpty();
    }

    public static boolean isNull(JTextArea textArea) {
        return textArea.getText().trim().isEmpty();
    }

    /**
     * obj is the field being checked and obj2 is an optional companion component that some rules
     * consult. indexRow is the table row being edited, so the duplicate check can skip the
     * column's own entry. Rules run in order and the first failure returns at once.
     */
    public static String ValidField(Object obj, Object obj2, int indexRow) {

        String fieldName = null;
        String fieldValue = null;

        boolean enabled = false;
        boolean editable = false;

        if (obj instanceof JTextField) {
            JTextField field = ((JTextField) obj);
            fieldName = field.getName();
            fieldValue = field.getText();
            enabled = field.isEnabled();
            editable = field.isEditable();
        } else if (obj instanceof JComboBox) {
            JComboBox field = ((JComboBox) obj);
            fieldName = field.getName();
            fieldValue = field.getSelectedItem().toString();
            enabled = field.isEnabled();
            editable = field.isEditable();
        } else if (obj instanceof JTextArea) {
            JTextArea field = ((JTextArea) obj);
            fieldName = field.getName();
            fieldValue = field.getText();
            enabled = field.isEnabled();
            editable = field.isEditable();
        }

        // A disabled or read-only field skips every rule and always yields null.
        if (enabled && editable) {   // So executa as validações se o campo está habilitado e editavel
            if (fieldName.toUpperCase().equals("textFieldColumn".toUpperCase())) {
                // Verifica se o campo está null
                if (isNull(fieldValue)) {
                    return "É obrigatório informar o Nome da Coluna!";
                }

                // Verifica se o "tamnho" da coluna está dentro do limite de caracteres
                if (fieldValue.length() < 5) {
                    return "O limite mínimo de caracteres para o nome da coluna é 5!";
                } else if (fieldValue.length() > 20) {
                    return "O limite máximo de caracteres para nome de colunas é 20.!";
                }

                // Verifica se o prefixo da coluna é valido
                if (!isPrefixValid(fieldValue.substring(0, 3))) {
                    // Reached when the first three characters are not an accepted prefix, for
                    // example "XX_" from "XX_NOME". The length check above guarantees that
                    // substring(0, 3) has three characters to read.
                    return "O Prefixo da coluna está inválido!";
                }

                // Verifica se já existe uma coluna com o mesmo nome
                if (
                    (ColumnTableModel.Found(fieldValue) >= 0) && (ColumnTableModel.Found(fieldValue) != indexRow)) {
                    // A match at indexRow is the edited column itself, so only a match at a
                    // different row counts as a duplicate.
                    return "A coluna já existe na tabela!";
                }
            } else if (fieldName.toUpperCase().equals("comboBoxColumnType".toUpperCase())) {
            } else if (fieldName.toUpperCase().equals("textFieldColumnLength".toUpperCase())) {

                // Verifica se a coluna selecionada for do tipo Varchar2 o tamanho não pode ficar vazio
                if (obj2 != null) {
                    // An empty length is rejected only when obj2 is a combo whose selection is
                    // VARCHAR2. Comparing with == works because enum constants are single
                    // instances.
                    if (obj2 instanceof JComboBox) {
                        JComboBox field2 = ((JComboBox) obj2);
                        if (isNull(fieldValue)) {
                            if (field2.getSelectedItem() == ColumnType.VARCHAR2) {
                                return "É obrigatório informar o tamanho da coluna!";
                            }
                        }
                    }
                }

            } else if (fieldName.toUpperCase().equals("textFieldColumnPrecision".toUpperCase())) {
                // Verifica se a precisão informada é um número inteiro
                if (!isNull(fieldValue) && !fieldValue.matches("\\d+")) {
                    // Digits only, so "-1" and "2.5" are rejected here. This also keeps the
                    // parseInt below from seeing non-numeric text.
                    return "A precisão da coluna deve ser um número inteiro!";
                }
                // Verifica se a coluna selecionada precisa de precisão (casas decimais) É obrigatório
                if ((isNull(fieldValue)) || (Integer.parseInt(fieldValue) == 0)) {
                    // Reached for an empty or zero precision. Only the empty case is an error, and
                    // only when obj2 is a text field whose value starts with "VL_". A precision of
                    // "0" therefore passes even for a VL_ column.
                    if (obj2 != null) {
                        if (obj2 instanceof JTextField) {
                            JTextField field2 = ((JTextField) obj2);
                            // Verifica se a precisão está null, é obrigatório informar a precisão (Casas decimais)
                            if (isNull(fieldValue)) {
                                if (field2.getText().startsWith("VL_")) {
                                    return "É obrigatório informar a precisão (decimal) quando a coluna for guardar valores monetários.";
                                }
                            }
                        }
                    }
                }
            } else if (fieldName.toUpperCase().equals("comboBoxColumnRequired".toUpperCase())) {
            } else if (fieldName.toUpperCase().equals("textFieldColumnDefaultValue".toUpperCase())) {
                // Verifico se o valor defult tem compatibilidade com o tipo da coluna.
                if (!isNull(fieldValue)) {
                    if (obj2 != null) {
                        if (obj2 instanceof JComboBox) {
                            JComboBox field2 = ((JComboBox) obj2);
                            String fieldName2 = field2.getName();

                            // String.matches must cover the whole value. NUMBER takes unsigned
                            // integers like "10" but not "1.5". DATE takes only the exact word
                            // SYSDATE, and BOOLEAN takes upper-case TRUE or FALSE. VARCHAR2 takes
                            // letters, digits, underscore and the listed punctuation. Any other
                            // type leaves the pattern null, so every value is accepted.
                            String valueMatches = null;

                            if (fieldName2.toUpperCase().equals("comboBoxColumnType".toUpperCase())) {
                                if (field2.getSelectedItem() == ColumnType.VARCHAR2) {
                                    valueMatches = "^[A-Za-z0-9_\\/|'\"\\*\\+\\-\\=\\.\\,]*";
                                } else if (field2.getSelectedItem() == ColumnType.NUMBER) {
                                    valueMatches = "[0-9]+";
                                } else if (field2.getSelectedItem() == ColumnType.DATE) {
                                    valueMatches = "SYSDATE";
                                } else if (field2.getSelectedItem() == ColumnType.BOOLEAN) {
                                    valueMatches = "(TRUE|FALSE)";
                                }

                                if (valueMatches != null) {
                                    if (!fieldValue.matches(valueMatches)) {
                                        return "O Valor Default está incompatível para o tipo da coluna.";
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (fieldName.toUpperCase().equals("textAreatextColumnComment".toUpperCase())) {

                // The comment text area must not be empty or whitespace only.
                if (isNull(fieldValue)) {
                    return "Obrigatório informar o Comentário da coluna";
                }

            }
        }
        // Null means no rule failed, and it is also the result for an unrecognised field name.
        return null;
    }
}
