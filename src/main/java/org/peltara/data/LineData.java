/*
 * Serializable holder of public doubles m and b and two java.awt.Point fields, p1 and p2, set by
 * the constructor.
 */
package org.peltara.data;

import java.awt.Point;
import java.io.Serializable;

public class LineData implements Serializable{
    private static final long serialVersionUID = -1483321850498610158L;
    
    public double m, b;
    public Point p1, p2;
    
    public LineData(double m, double b, Point p1, Point p2){
	this.m = m;
	this.b = b;
	this.p1 = p1;
	this.p2 = p2;
    }
}
