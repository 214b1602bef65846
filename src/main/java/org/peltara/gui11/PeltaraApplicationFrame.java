/*
 * Runs an applet as a desktop program by letting one Frame act as both its stub and its context.
 * The constructor does all the setup in a fixed order: stub, menu, layout, init, start, pack,
 * show. Closing the window ends the process. Context services with no desktop meaning return null
 * or an empty result, or do nothing.
 */
package org.peltara.gui11;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The desktop host of an applet: a Frame that is the applet's stub and context. It adds the
 * applet and the menu, then calls init() and start(), shows itself, and ends the program when
 * it is closed.
 */
public class PeltaraApplicationFrame extends Frame implements AppletStub, AppletContext {

    /**
     * Maps parameter names to their values; the values must be Strings, since getParameter casts
     * them.
     */
    private final Hashtable params;
    private final Applet applet;

    public PeltaraApplicationFrame(Hashtable params, Applet applet, MenuBar menu) {
        super(applet.getClass().getName());
        this.params = (params == null) ? new Hashtable() : params;
        this.applet = applet;
        // The stub is set before init runs, so parameters and the code base are available during
        // init.
        applet.setStub(this);
        if (menu != null) setMenuBar(menu);
        setLayout(new BorderLayout());
        add("Center", applet);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the JVM instead of only hiding the frame.
                System.exit(0);
            }
        });
        // init() needs the applet inside this Frame: its dialogs look for the Frame above it.
        applet.init();
        applet.start();
        // Packing after init sizes the frame to the components that init added.
        pack();
        setVisible(true);
    }

    // AppletStub

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        try {
            // The current working directory, as a file URL.
            return new File(System.getProperty("user.dir")).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public URL getCodeBase() {
        // The URL of the applet's own class file; resolving "." against it gives its directory, so
        // a class file at .../org/peltara/App.class yields .../org/peltara/.
        URL url = applet.getClass().getResource(applet.getClass().getSimpleName() + ".class");
        try {
            // With no class resource found, the document base stands in.
            return (url == null) ? getDocumentBase() : new URL(url, ".");
        } catch (MalformedURLException e) {
            return getDocumentBase();
        }
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        // Packing after the resize makes the frame fit the applet's new size.
        applet.setSize(width, height);
        pack();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        // No applet is looked up by name; getApplets lists only the hosted one.
        return null;
    }

    public Enumeration getApplets() {
        Vector v = new Vector();
        v.addElement(applet);
        return v.elements();
    }

    /**
     * Showing documents, showing status and the stream methods have no effect here.
     */
    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return new Vector().iterator();
    }
}
