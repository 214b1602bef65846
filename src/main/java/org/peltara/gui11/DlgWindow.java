/*
 * A modeless dialog that shows a message wrapped at about 200 pixels above a centred row of
 * buttons. The layout is rebuilt on each setVisible(true). A button press sends an ActionEvent to
 * the registered listeners, with the dialog as its source and the button's code as its ID. The
 * dialog then hides itself, and it is also disposed when the disposable flag is set. The factory
 * methods give the buttons the YES/NO/OK/CANCEL codes; the plain constructors use each button's
 * index instead.
 */
package org.peltara.gui11;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import org.peltara.layout.StackLayout;

/**
*  The DlgWindow class can be used as a small dialog box.
*/

public class DlgWindow extends Dialog implements ActionListener {

    /**
     * These codes travel as the ID of the fired ActionEvent. A dialog built with the plain
     * constructor reports button indexes instead, so its first button also sends 0, the same value
     * as YES.
     */
    public static final int YES    = 0;
    public static final int NO     = 1;
    public static final int OK     = 2;
    public static final int CANCEL = 3;

    private ActionListener listener;
    private String         message;
    private Button[] 	   buttons;
    /**
     * buttonID[i] is the event ID reported for buttons[i], and the two arrays always have the same
     * length.
     */
    private int[] 		   buttonID;

    /**
     * When true, a button press disposes the dialog. When false, hiding only strips the components
     * so the same dialog can be shown again.
     */
    private boolean  disposable;

    // This type of dialog has the option of being empty.
    // This allows you to show the same window many times throughout a session.
    // This preference can be specified in the constructor.

    public DlgWindow(Frame f, String t, String msg, String[] labels,
                     boolean disp) {
        // The dialog is non-modal, so showing it returns at once and the choice arrives later
        // through the listeners.
        super(f, t, false);
        disposable = disp;
        setBackground(Color.white);
        // line breaks are turned into spaces; lines are rebuilt when shown
        int b = msg.indexOf('\n');
        // Each newline is replaced in turn and the search restarts, so "Save\nyour\nwork" becomes
        // "Save your work".
        while (b != -1) {
            msg = msg.substring(0,b)+" "+msg.substring((b+1),msg.length());
            b = msg.indexOf('\n');
        }
        message = msg;


        // A null or empty label array yields a single OK button, which reports ID 0.
        if ((labels == null) || (labels.length == 0)){
            buttons = new Button[1];
            buttons[0] = new Button("OK");
            buttons[0].addActionListener(this);
        } else {
            buttons = new Button[labels.length];
            for (int i=0; i<buttons.length; i++) {
                buttons[i] = new Button(labels[i]);
                buttons[i].addActionListener(this);
            }
        }
        buttonID    = new int[buttons.length];
        // These are the default IDs, one per button index; the factory methods overwrite them
        // after construction.
        for (int i=0; i<buttonID.length; i++) buttonID[i] = i;

        pack();
        validate();
    }

    public DlgWindow(Frame f, String t, String msg, String[] labels) {
        this (f, t, msg, labels, true);
    }

    public static DlgWindow okCancelDialog(Frame f, String t, String msg) {
        return okCancelDialog(f, t, msg, true);
    }

    public static DlgWindow okCancelDialog(Frame f, String t, String msg,
                                           boolean disp) {

        String[] names = new String[2];
        names[0] = "OK";
        names[1] = "Cancel";
        DlgWindow dlg = new DlgWindow(f, t, msg, names, disp);
        // These overwrite the index IDs, so OK reports 2 and Cancel reports 3 instead of 0 and 1.
        dlg.buttonID[0] = OK;
        dlg.buttonID[1] = CANCEL;
        return dlg;
    }

    public static DlgWindow yesNoDialog(Frame f, String t, String msg) {
        return yesNoDialog(f, t, msg, true);
    }

    public static DlgWindow yesNoDialog(Frame f, String t, String msg,
        boolean disp) {
        String[] names = new String[2];
        names[0] = "Yes";
        names[1] = "No";
        DlgWindow dlg = new DlgWindow(f, t, msg, names, disp);
        dlg.buttonID[0] = YES;
        dlg.buttonID[1] = NO;
        return dlg;
    }

    public static DlgWindow yesNoCancelDialog(Frame f, String t, String msg) {
        return yesNoCancelDialog(f, t, msg, true);
    }

    public static DlgWindow yesNoCancelDialog(Frame f, String t, String msg,
                                              boolean disp) {
        String[] names = new String[3];
        names[0] = "Yes";
        names[1] = "No";
        names[2] = "Cancel";
        DlgWindow dlg = new DlgWindow(f, t, msg, names, disp);
        dlg.buttonID[0] = YES;
        dlg.buttonID[1] = NO;
        dlg.buttonID[2] = CANCEL;
        return dlg;
    }

    public void setVisible(boolean show) {

        // When the dialog is kept, removeAll drops the labels and the button panel so the next
        // show does not add them twice; the buttons array survives and is added again.
        if (!show) {
            super.setVisible(show);
            if (!disposable) removeAll();
            return;
        }

        // Target line width in pixels for wrapping the message.
        int maxWidth = 200;

        Graphics g = getGraphics();
        FontMetrics fm   = g.getFontMetrics();
        g.dispose();

        Vector lines = new Vector();
        String workingString = "";

        StringTokenizer words = new
            StringTokenizer(message, " ", false);

        // Wrapping is greedy: each word and a trailing space are appended, and the line closes
        // once it is at least 200 pixels wide, so lines overrun the limit. For example, with
        // 90-pixel words the line closes after the third word, at 270 pixels.
        while (words.hasMoreTokens()) {
            String tempString = words.nextToken();
            workingString += tempString + " ";
            if (fm.stringWidth(workingString) >= maxWidth) {
                lines.addElement(workingString);
                workingString = "";
            }
        }

        // Words still pending when the message runs out form the last line.
        if (!workingString.equals(""))
            lines.addElement(workingString);

        int items = lines.size();
        setLayout(new StackLayout("North"));

        for (int i=0; i<items; i++)
            add("Center", new Label((String) lines.elementAt(i),
                                    Label.LEFT));
        Panel temp = new Panel(new FlowLayout(FlowLayout.CENTER));
        for (int i=0; i<buttons.length; i++) temp.add(buttons[i]);
        add("Center", temp);
        pack();
        // Keyboard focus goes to the first button before the dialog appears.
        buttons[0].requestFocus();
        super.setVisible(show);
    }

    public void addActionListener(ActionListener AL) {
        // AWTEventMulticaster chains any number of listeners into a single reference, which stays
        // null until one is added.
        this.listener = AWTEventMulticaster.add(this.listener, AL);
    }

    public void removeActionListener(ActionListener AL) {
        this.listener = AWTEventMulticaster.remove(this.listener, AL);
    }


    private void fireActionEvent(ActionEvent e){
        if(listener != null)
            listener.actionPerformed(e);
    }

    public void actionPerformed(ActionEvent ae) {
        if(ae.getSource() instanceof Button){
            for (int i=0; i<buttons.length; i++) {
                if (buttons[i] == ae.getSource()) {
                    // The listener is notified before the dialog hides, and it receives an empty
                    // action command.
                    fireActionEvent(new ActionEvent(this, buttonID[i], ""));
                    break;
                }
            }
            setVisible(false);
            if (disposable) dispose();
        }
    }


    /**
     * Climbs the parent chain from a component until a Frame is reached, for example to find an
     * owner for a new DlgWindow.
     */
    public static Frame getFrame(Object c) {
        Object temp = c;
        while (!(temp instanceof Frame))
            temp = ((Component) temp).getParent();
        return (Frame) temp;
    }
}
