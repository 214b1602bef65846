package org.peltara.gui11;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A text field for one number. Enter moves the focus to the field set with setNext.
 */
public class NumInput extends TextField implements ActionListener {

    private NumInput next;

    public NumInput(int cols) {
        this("", cols);
    }

    public NumInput(String text, int cols) {
        super(text, cols);
        // The field listens to itself, so Enter fires an action event and the focus moves on.
        addActionListener(this);
    }

    /**
     * The number in the field. Throws NumberFormatException when it is blank or not a number.
     */
    public double getDouble() {
        double d = Double.parseDouble(getText().trim());
        // parseDouble accepts "NaN" and "Infinity", and both are refused here, so the result is
        // always finite.
        if (Double.isNaN(d) || Double.isInfinite(d))
            throw new NumberFormatException("not a number: " + getText());
        return d;
    }

    public void setNext(NumInput next) {
        this.next = next;
    }

    public void actionPerformed(ActionEvent e) {
        // Without a next field, Enter does nothing.
        if (next != null) {
            next.requestFocus();
            next.selectAll();
        }
    }
}
