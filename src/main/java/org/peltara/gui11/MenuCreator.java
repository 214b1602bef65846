package org.peltara.gui11;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.peltara.io.ApplicationIO;

/**
 * The File menu of the desktop program: Open, Save, Open CSV and Save CSV.
 */
public class MenuCreator {

    public static final String OPEN = "Open";
    public static final String SAVE = "Save";
    public static final String OPEN_CSV = "Open CSV";
    public static final String SAVE_CSV = "Save CSV";

    /**
     * A menu bar with the File menu; each item reports to the listener.
     */
    public static MenuBar createDefaultPersistenceMenu(ActionListener listener) {
        Menu file = new Menu("File");
        String[] names = {OPEN, SAVE, OPEN_CSV, SAVE_CSV};
        for (int i = 0; i < names.length; i++) {
            MenuItem item = new MenuItem(names[i]);
            // processPersistenceEvent compares the action command, not the label, so the two must
            // stay the same name.
            item.setActionCommand(names[i]);
            item.addActionListener(listener);
            file.add(item);
        }
        MenuBar bar = new MenuBar();
        bar.add(file);
        return bar;
    }

    /**
     * Carries out the File menu item that sent the event and returns true; false for any other
     * event.
     */
    public static boolean processPersistenceEvent(ActionEvent ae, ApplicationIO io) {
        // Events from anything other than a menu item, or events arriving with no io, are left to
        // the caller.
        if (!(ae.getSource() instanceof MenuItem) || io == null) return false;
        String command = ae.getActionCommand();
        if (OPEN.equals(command)) io.open();
        else if (SAVE.equals(command)) io.save();
        else if (OPEN_CSV.equals(command)) io.openCsv();
        else if (SAVE_CSV.equals(command)) io.saveCsv();
        else return false;
        return true;
    }
}
