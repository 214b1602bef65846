/*
 * Holds a polygon's points along with whether it is filled, its colour and its line thickness. The
 * three-argument constructor sets the thickness to 1.
 */
package org.peltara.data;

import java.awt.Color;
import java.io.Serializable;

public class PolygonLocationData implements Serializable {
    private static final long serialVersionUID = -4022781438205857287L;
    
    /**
     * The array passed in is kept, not copied, so the caller and this object share it, and
     * getPoints returns that same array.
     */
    private Point2D[] pts;
    private boolean isFilled;
    private Color polyColor;
    private int polyThickness;

    public PolygonLocationData(Point2D[] pts, boolean isFilled, Color polyColor) {
        this.pts = pts;
        this.isFilled = isFilled;
        this.polyColor = polyColor;
        this.polyThickness = 1;
    }

    public PolygonLocationData(Point2D[] pts, boolean isFilled, Color polyColor, int polyThickness) {
        this.pts = pts;
        this.isFilled = isFilled;
        this.polyColor = polyColor;
        this.polyThickness = polyThickness;
    }
    
    public void setPoints(Point2D[] pts) {
    	this.pts = pts;
    }
    
    public Point2D[] getPoints() {
    	return pts;
    }

    public void setFilled(boolean isFilled) {
    	this.isFilled = isFilled;
    }

    public boolean getIsFilled() {
    	return isFilled;
    }
    
    public void setColor(Color polyColor) {
    	this.polyColor = polyColor;
    }

    public Color getColor() {
    	return polyColor;
    }
    
    public void setThickness(int polyThickness) {
    	this.polyThickness = polyThickness;
    }

    public int getThickness() {
    	return polyThickness;
    }
    
    /**
     * Counts the entries in the stored array, including any repeated points.
     */
    public int getNumberOfPoints(){
	return pts.length;
    }
}
