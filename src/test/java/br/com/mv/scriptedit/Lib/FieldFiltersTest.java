package br.com.mv.scriptedit.Lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.border.Border;

import org.junit.Test;

/**
 * The key filters of the text fields and the blank-field verifier.
 */
public class FieldFiltersTest {

	/** Types one character through the field's key listeners and answers whether it was kept. */
	private static boolean typed(JTextField field, char key) {
		KeyEvent event = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key);
		for (KeyListener listener : field.getKeyListeners()) {
			listener.keyTyped(event);
		}
		return !event.isConsumed();
	}

	@Test
	public void numberFieldKeepsDigitsUpToItsCap() {
		JTextFieldNumber field = new JTextFieldNumber(3);

		assertTrue(typed(field, '7'));
		assertFalse(typed(field, 'a'));
		field.setText("1234");
		assertFalse(typed(field, '5'));
		assertEquals("123", field.getText());
		assertTrue(typed(new JTextFieldNumber(), '0'));
	}

	@Test
	public void stringFieldKeepsLettersAndUnderscoreUpToItsCap() {
		JTextFieldString field = new JTextFieldString(true, 5);

		assertTrue(typed(field, 'a'));
		assertTrue(typed(field, '_'));
		assertFalse(typed(field, '1'));
		assertFalse(typed(field, ' '));
		field.setText("abcdef");
		assertEquals("ABCDEF", field.getText());
		assertFalse(typed(field, 'g'));
		assertEquals("ABCDE", field.getText());
		assertTrue(typed(new JTextFieldString(), 'Z'));

		// Without upper case the fields keep their text as it is.
		JTextFieldString plain = new JTextFieldString(false, 3);
		plain.setText("ab");
		assertTrue(typed(plain, 'c'));
		assertEquals("ab", plain.getText());
		JTextFieldString other = new JTextFieldString(false);
		other.setText("abc");
		assertEquals("abc", other.getText());
	}

	@Test
	public void optionalBlankFieldIsMarkedButYieldsFocus() {
		JTextField field = new JTextField("  ");
		Border original = field.getBorder();
		InputVerifierExtends verifier = new InputVerifierExtends(null, false);

		assertTrue(verifier.shouldYieldFocus(field));
		assertNotEquals(original, field.getBorder());
		field.setText("NM_PACIENTE");
		assertTrue(verifier.shouldYieldFocus(field));
		assertEquals(original, field.getBorder());
		// The verifier stays on the field, so the next time it is left it is checked again.
		assertEquals(verifier, field.getInputVerifier());
	}
}
