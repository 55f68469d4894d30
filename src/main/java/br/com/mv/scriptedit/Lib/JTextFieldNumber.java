/*
 * A text field that lets only the digits 0 to 9 through from typed keys and, when a maximum is
 * set, stops input once the text reaches it. Both checks run in a keyTyped listener that each
 * constructor adds. A maximum of -1, the default, means no length limit.
 */
package br.com.mv.scriptedit.Lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public final class JTextFieldNumber extends JTextField {

    private int maximumCharacters = -1;

    public JTextFieldNumber() {
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jTextFieldKeyTyped(evt);
            }
        });
    }

    public JTextFieldNumber(int maximum) {
        setMaximumCharacters(maximum);
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jTextFieldKeyTyped(evt);
            }
        });

    }

    private void jTextFieldKeyTyped(KeyEvent evt) {

        String caracteres = "0987654321";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }

        // The length is measured before the typed key is inserted. With a maximum of 3 and "123"
        // present, a fourth digit is consumed. The setText cuts any longer existing text back to
        // its first three characters.
        if ((this.getText().length() >= this.getMaximumCaracteres()) && (this.getMaximumCaracteres() != -1)) {
            evt.consume();
            this.setText(this.getText().substring(0, this.getMaximumCaracteres()));
        }
    }

    public int getMaximumCaracteres() {
        return maximumCharacters;
    }

    public void setMaximumCharacters(int maximumCharacters) {
        this.maximumCharacters = maximumCharacters;
    }
}
