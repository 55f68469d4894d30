package br.com.mv.scriptedit.Lib;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Rejects leaving a blank text field. input must be a JTextField, or verify throws
 * ClassCastException.
 */
public final class InputVerifierExtends extends InputVerifier {

    private final JDialog frame;
    private boolean isValid;
    Border originalBorder = null;
    boolean isRequired = false;

    public InputVerifierExtends(JDialog frame, boolean isRequired) {
        this.frame = frame;
        this.isRequired = isRequired;
    }

    @Override
    public boolean verify(JComponent input) {
        JTextField value = (JTextField) input;
        return !value.getText().trim().isEmpty();
    }

    @Override
    public boolean shouldYieldFocus(JComponent input) {
        // The verifier is detached before super runs and before the dialog opens, so the focus
        // change caused by the dialog does not re-enter this check. It is reattached at the end,
        // so the field is checked again every time it is left.
        input.setInputVerifier(null);
        isValid = super.shouldYieldFocus(input);

        if (!isValid) {
            // Keeps the first border seen, so repeated failures never store the red border as the
            // original.
            originalBorder = originalBorder == null ? input.getBorder() : originalBorder;
            input.setBorder(BorderFactory.createLineBorder(Color.red, 2));
            if (isRequired) {
                JOptionPane.showMessageDialog(frame,
                        "O nome da coluna é obrigatório",
                        "Erro de validação",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                // Optional fields get the red border but still let focus move on.
                isValid = true;
            }

        } else {
            if (originalBorder != null) {
                input.setBorder(originalBorder);
                originalBorder = null;
            }
        }
        input.setInputVerifier(this);
        return isValid;
    }
}
