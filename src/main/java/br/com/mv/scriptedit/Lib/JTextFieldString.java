/*
 * A text field that lets only ASCII letters and the underscore through from typed keys, with an
 * optional length cap where -1 means none. The constructors that take isUpperCase install either
 * an UpperCaseDocument or a PlainDocument as the text model. The constructor taking only
 * isUpperCase adds no key listener, so neither the character filter nor the cap applies to fields
 * built with it.
 */
package br.com.mv.scriptedit.Lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

public class JTextFieldString extends JTextField {

    private int maximumCharacters = -1;

    public JTextFieldString() {
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jTextFieldKeyTyped(evt);
            }
        });
    }

    public JTextFieldString(int maximum) {
        setMaximumCharacters(maximum);
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jTextFieldKeyTyped(evt);
            }
        });

    }

    public JTextFieldString(boolean isUpperCase) {
        if (isUpperCase == true) {
            setDocument(new UpperCaseDocument());
        } else {
            setDocument(new PlainDocument());
        }
    }

    public JTextFieldString(boolean isUpperCase, int maximum) {
        if (isUpperCase == true) {
            setDocument(new UpperCaseDocument());
        } else {
            setDocument(new PlainDocument());
        }

        setMaximumCharacters(maximum);
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                jTextFieldKeyTyped(evt);
            }
        });

    }

    private void jTextFieldKeyTyped(KeyEvent evt) {

        String caracteres = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz_";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }

        // Digits, spaces and accented letters were already consumed above. With a maximum of 20
        // and 20 characters present, the key is also consumed, and the text is cut back to its
        // first 20 characters if it had grown longer.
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
