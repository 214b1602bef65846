package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Label;

/**
 * The one-line copyright notice under the program.
 */
public class PeltaraCopyright extends Label {

    public PeltaraCopyright(Applet applet) {
        super("Copyright Peltara. All rights reserved.", Label.CENTER);
        // A 10-point plain Dialog font keeps the notice small.
        setFont(new Font("Dialog", Font.PLAIN, 10));
    }
}
