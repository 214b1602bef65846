package org.peltara.io;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.peltara.listeners.ImageLoader;

/**
 * Finds the program's parameters and images among its resources.
 */
public class ResourceRetriever {

    /** The parameters that the program reads, each of which a system property may set. */
    public static final String[] PARAMETER_NAMES = {
        "cApplet", "minx", "maxx", "miny", "maxy", "xscale", "yscale"
    };

    /**
     * The parameters in the resource named after the applet's class (GraphExplorer.properties),
     * each overridden by a system property of the same name (java -DcApplet=sketcher ...).
     * Null when there is no such resource.
     */
    public static Hashtable getParameters(Applet applet) {
        Class c = applet.getClass();
        // A relative name: the file is looked for beside the applet's class, in the same package.
        InputStream in = c.getResourceAsStream(c.getSimpleName() + ".properties");
        if (in == null) return null;
        Properties p = new Properties();
        try {
            p.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Hashtable params = new Hashtable();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            // Values are trimmed, so "2 " in the file reads as "2".
            params.put(name, p.getProperty(name).trim());
        }
        // Runs after the file is read, so a system property wins over the file; only the names in
        // PARAMETER_NAMES are looked up.
        for (int i = 0; i < PARAMETER_NAMES.length; i++) {
            String value = System.getProperty(PARAMETER_NAMES[i]);
            if (value != null) params.put(PARAMETER_NAMES[i], value.trim());
        }
        return params;
    }

    /**
     * Loads each named resource (e.g. "images/zoomcontrols.jpg") through the loader, waits until
     * they are all loaded, and hands them to loader.init2 in the same order.
     */
    public static void getImages(String[] names, ImageLoader loader, Applet applet) {
        Image[] images = new Image[names.length];
        MediaTracker tracker = new MediaTracker(applet);
        for (int i = 0; i < names.length; i++) {
            URL url = applet.getClass().getResource(names[i]);
            // One missing image ends the load, and init2 is then never called.
            if (url == null) {
                System.out.println("Image resource not found: " + names[i]);
                return;
            }
            images[i] = loader.getImage(url);
            tracker.addImage(images[i], i);
        }
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
            return;
        }
        // init2 is reached only when every image loaded, so it gets a full array.
        if (tracker.isErrorAny()) {
            System.out.println("An image could not be loaded.");
            return;
        }
        loader.init2(images);
    }
}
