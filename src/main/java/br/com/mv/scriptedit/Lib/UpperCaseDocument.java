package br.com.mv.scriptedit.Lib;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that stores whatever is put into it in upper case.
 */
public class UpperCaseDocument extends PlainDocument {

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        super.insertString(offset, text == null ? null : text.toUpperCase(), attributes);
    }
}
