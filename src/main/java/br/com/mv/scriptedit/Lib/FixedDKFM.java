package br.com.mv.scriptedit.Lib;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.event.FocusEvent;

/**
 * Keyboard focus manager that drops focus events for a component that is no longer showing, such
 * as a field of a dialog that has already closed, so its focus listeners do not run afterwards.
 */
public class FixedDKFM extends DefaultKeyboardFocusManager {

    @Override
    public boolean dispatchEvent(AWTEvent e) {
        if (e instanceof FocusEvent && e.getSource() instanceof Component
                && !((Component) e.getSource()).isShowing()) {
            return true;
        }
        return super.dispatchEvent(e);
    }
}
