package org.peltara.listeners;

import java.awt.Image;
import java.net.URL;

/**
 * Loads images and is handed them back, all loaded, through init2.
 */
public interface ImageLoader {

    /**
     * Receives the images all loaded, in the order their names were given.
     */
    public void init2(Image[] images);

    public Image getImage(URL base, String name);

    public Image getImage(URL url);
}
