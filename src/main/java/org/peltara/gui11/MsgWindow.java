package org.peltara.gui11;

import java.awt.Frame;

/**
 * A message with one OK button, gone once it is closed.
 */
public class MsgWindow extends DlgWindow {

    public MsgWindow(Frame f, String title, String msg) {
        // Passing null as the last argument gives the single OK button described above.
        super(f, title, msg, null);
    }
}
