/*
 * Draws a thin grey sunken bar across the canvas's full width, preferring a height of 3 pixels.
 */
package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 *  This class is used to show a horizontal rule.
 *
 */


public class HorizontalRule extends Canvas {

    private final int PREF_HEIGHT = 3;	
    private int  prefWidth;

    public HorizontalRule(){
	    this(0);
    }    

    public HorizontalRule(int w) {
	    prefWidth=w;
	    this.setForeground(Color.gray);
    }
	
    public Dimension getPreferredSize(){
    	return new Dimension(prefWidth,PREF_HEIGHT);
    }

    /**
     * Painting happens directly, without update first clearing the background.
     */
    public void update(Graphics g) { paint(g); }
	
    public void paint(Graphics g) {
        g.setColor(getForeground());

    // A two-pixel-high bar, lowered because of the false flag, spans one pixel short of the width.
    g.fill3DRect(0, 0, getSize().width -
    1, 2, false);
    }

}
