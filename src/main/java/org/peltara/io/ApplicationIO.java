/*
 * Carries out the File menu commands through a persistence adapter. Each no-argument method asks
 * for a file in a FileDialog and, unless the user cancels, passes it to its File overload. A
 * native save fills the adapter from the applet and writes the adapter with Java serialization. A
 * native open reads an adapter back and loads it into the applet, and the CSV methods go through
 * the adapter's text methods. Failures are reported, as a stack trace, a message window, both or
 * neither by the flags, and not rethrown.
 */
package org.peltara.io;

import java.applet.Applet;
import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import org.peltara.gui11.MsgWindow;

/**
 * The File menu's work: Open and Save in the program's own file type, Open CSV and Save CSV,
 * each on a file picked in a FileDialog.
 */
public class ApplicationIO {

    private final Applet applet;
    /**
     * Not final: open replaces it with the adapter read from the file, and later saves and CSV
     * work use that one.
     */
    private PeltaraPersistenceAdapter adapter;
    private final String description;
    private final String extension;
    private final boolean showErrors;
    private final boolean printStackTraces;

    public ApplicationIO(Applet applet, PeltaraPersistenceAdapter adapter, String description,
                         String extension, boolean showErrors, boolean printStackTraces) {
        this.applet = applet;
        this.adapter = adapter;
        this.description = description;
        this.extension = extension;
        this.showErrors = showErrors;
        this.printStackTraces = printStackTraces;
    }

    public void open() {
        File f = pick("Open " + description, FileDialog.LOAD, extension);
        if (f != null) open(f);
    }

    public void save() {
        File f = pick("Save " + description, FileDialog.SAVE, extension);
        if (f != null) save(f);
    }

    public void openCsv() {
        File f = pick("Open CSV", FileDialog.LOAD, "csv");
        if (f != null) openCsv(f);
    }

    public void saveCsv() {
        File f = pick("Save CSV", FileDialog.SAVE, "csv");
        if (f != null) saveCsv(f);
    }

    /** Reads a saved adapter from the file and hands it to the applet. */
    public void open(File file) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // If reading or the cast throws, the previous adapter stays; once read, the new
                // one is kept even when loadSerialized fails.
                adapter = (PeltaraPersistenceAdapter) in.readObject();
            } finally {
                in.close();
            }
            adapter.loadSerialized(applet);
        } catch (Exception e) {
            fail("I could not open " + file.getName() + ".", e);
        }
    }

    /** Fills the adapter from the applet and writes it to the file. */
    public void save(File file) {
        try {
            // The adapter is filled first so the object written holds the applet's current state.
            adapter.saveSerialized(applet);
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(adapter);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            fail("I could not save " + file.getName() + ".", e);
        }
    }

    public void openCsv(File file) {
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                adapter.loadCsv(in, applet);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            fail("I could not open " + file.getName() + ".", e);
        }
    }

    public void saveCsv(File file) {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            adapter.saveCsv(out, applet);
            out.close();
            // PrintWriter does not throw on write errors; checkError turns a failed write into an
            // IOException so fail reports it.
            if (out.checkError()) throw new IOException("write failed");
        } catch (IOException e) {
            fail("I could not save " + file.getName() + ".", e);
        }
    }

    /** The file chosen, with the extension added to a new name that lacks it; null on cancel. */
    private File pick(String title, int mode, String ext) {
        FileDialog d = new FileDialog(MsgWindow.getFrame(applet), title, mode);
        // The name field starts as a pattern such as "*.csv", and the filter matches names ending
        // in the extension in any case.
        d.setFile("*." + ext);
        d.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith("." + ext);
            }
        });
        d.setVisible(true);
        // A null file name means the dialog was cancelled.
        if (d.getFile() == null) return null;
        String name = d.getFile();
        // Only saves get the extension added: "data" with ext "csv" becomes "data.csv", while
        // "DATA.CSV" stays as it is because the test is done on a lowercased copy.
        if (mode == FileDialog.SAVE && !name.toLowerCase().endsWith("." + ext))
            name += "." + ext;
        return new File(d.getDirectory(), name);
    }

    private void fail(String message, Exception e) {
        if (printStackTraces) e.printStackTrace();
        if (showErrors) {
            new MsgWindow(MsgWindow.getFrame(applet), "Error",
                message + "  " + e.getMessage()).setVisible(true);
        }
    }
}
