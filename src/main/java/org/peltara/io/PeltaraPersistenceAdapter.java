package org.peltara.io;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * What a program keeps in its files. ApplicationIO writes the whole object with serialization
 * after saveSerialized has filled it from the applet, and hands a read one back through
 * loadSerialized. The CSV pair writes and reads plain text.
 */
public abstract class PeltaraPersistenceAdapter implements Serializable {
    /**
     * Serialized files are read back only while this number stays the same; changing it makes
     * files saved earlier fail to load.
     */
    private static final long serialVersionUID = 2466181227458436374L;

    public abstract void saveSerialized(Applet applet);

    public abstract void loadSerialized(Applet applet);

    public abstract void saveCsv(PrintWriter writer, Applet applet);

    public abstract void loadCsv(BufferedReader reader, Applet applet);
}
