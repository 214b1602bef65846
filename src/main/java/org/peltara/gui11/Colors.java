package org.peltara.gui11;

import java.awt.Color;

/**
 * The program's colors. GRAPHWORDS[i] names GRAPHCOLORS[i]; the last word, "newgraph", stands
 * for the next color in the list. No word is part of another, nor of a number such as 1e5.
 */
public class Colors {

    public static final Color red = new Color(220, 0, 0);
    public static final Color blue = new Color(0, 0, 230);
    public static final Color black = Color.black;
    public static final Color lightGray = new Color(210, 210, 210);

    public static final Color[] GRAPHCOLORS = {
        red,
        blue,
        new Color(0, 140, 0),
        new Color(200, 0, 200),
        new Color(240, 130, 0),
        new Color(0, 170, 170),
        new Color(120, 0, 170),
        new Color(140, 80, 20),
        new Color(255, 100, 150),
        Color.gray
    };

    public static final String[] GRAPHWORDS = {
        "red", "blue", "green", "magenta", "orange", "cyan", "purple", "brown", "pink", "gray",
        "newgraph"
    };

    /**
     * The color a word names, new Color(2, 2, 2) for "newgraph", null for any other word.
     */
    public static Color getColor(String word) {
        // The loop covers only GRAPHCOLORS, so "newgraph", the one word without a color, never
        // matches here. Case is ignored, and a null word matches nothing.
        for (int i = 0; i < GRAPHCOLORS.length; i++)
            if (GRAPHWORDS[i].equalsIgnoreCase(word)) return GRAPHCOLORS[i];
        // This is a new object on every call, so it has to be compared with equals, which compares
        // RGB, not with ==.
        if (GRAPHWORDS[GRAPHWORDS.length - 1].equalsIgnoreCase(word)) return new Color(2, 2, 2);
        return null;
    }
}
