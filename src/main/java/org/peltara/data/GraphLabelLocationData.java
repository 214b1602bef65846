/*
 * Holds the text, position, colour and font of one text label on the graph, and setters can
 * replace each of them. Because it is Serializable, it can be written out with the rest of the
 * graph state; Color and Font are themselves serializable.
 */
package org.peltara.data;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * A class to hold location and other data for a label on the graph
 *
 */
public class GraphLabelLocationData implements Serializable{
    private static final long serialVersionUID = -3235862795062501945L;
    
    private String text;
    private double xlocation, ylocation;
    private Color labelColor;
    private Font labelFont;
    
    public GraphLabelLocationData(String text, double xlocation, double ylocation, Color labelColor, Font labelFont) {
	this.text = text;
	this.xlocation = xlocation;
	this.ylocation = ylocation;
	this.labelColor = labelColor;
	this.labelFont = labelFont;
    }
    
    
    /**
     * Defaults to black, bold, 12-point Dialog, and each call makes its own Font.
     */
    public GraphLabelLocationData(String text, double xlocation, double ylocation) {
	this.text = text;
	this.xlocation = xlocation;
	this.ylocation = ylocation;
	this.labelColor = Color.black;
	labelFont = new Font("Dialog", Font.BOLD, 12);
    }

    public void setText(String text) {
	this.text = text;
    }

    public String getText() {
	return text;
    }
    
    public void setXLocation(double xlocation) {
	this.xlocation = xlocation;
    }

    public double getXLocation() {
	return xlocation;
    }
    
    public void setYLocation(double ylocation) {
	this.ylocation = ylocation;
    }

    public double getYLocation() {
	return ylocation;
    }
    
    public void setColor(Color labelColor) {
    	this.labelColor = labelColor;
    }

    public Color getColor() {
    	return labelColor;
    }
    
    public void setFont(Font labelFont) {
    	this.labelFont = labelFont;
    }

    public Font getFont() {
    	return labelFont;
    }
}
