/*
 * Places one image at one or more positions, held as parallel x and y arrays whose lengths are
 * fixed when the object is built. The single-value getters and setters act on index 0, so they
 * suit an object made with one position. The indexed and array forms reach the other positions.
 */
package org.peltara.data;

import java.awt.Image;

public class ImageLocationData {

    private Image im;
    private double[] xlocation, ylocation;

    public ImageLocationData(Image im, double xlocation, double ylocation) {
    	this.im = im;
    	this.xlocation = new double[1];
    	this.xlocation[0] = xlocation;
    	this.ylocation = new double[1];
    	this.ylocation[0] = ylocation;
    }
    
    /**
     * Copies both arrays, so later changes to the caller's arrays have no effect; the two lengths
     * are not checked against each other.
     */
    public ImageLocationData(Image im, double[] xlocations, double[] ylocations) {
    	this.im = im;
    	this.xlocation = new double[xlocations.length];
    	for(int i = 0; i < xlocation.length; i++) {
    		this.xlocation[i] = xlocations[i];
    	}
    	this.ylocation = new double[ylocations.length];
    	for(int i = 0; i < this.ylocation.length; i++) {
    		this.ylocation[i] = ylocations[i];
    	}
    }
    
    /**
     * Splits each point's x and y into the two arrays; a null element throws NullPointerException.
     */
    public ImageLocationData(Image im, Point2D[] points) {
    	this.im = im;
    	this.xlocation = new double[points.length];
    	for(int i = 0; i < xlocation.length; i++) {
    		this.xlocation[i] = points[i].x;
    	}
    	this.ylocation = new double[points.length];
    	for(int i = 0; i < this.ylocation.length; i++) {
    		this.ylocation[i] = points[i].y;
    	}
    }
    
    public void setImage(Image im) {
    	this.im = im;
    }

    public Image getImage() {
    	return im;
    }

    public void setXLocation(double xlocation) {
    	this.xlocation[0] = xlocation;
    }

    public double getXLocation() {
    	return xlocation[0];
    }
    
    public void setYLocation(double ylocation) {
    	this.ylocation[0] = ylocation;
    }

    public double getYLocation() {
    	return ylocation[0];
    }
    
    public void setXLocation(int index, double xlocation){
    	this.xlocation[index] = xlocation;
    }
    
    public double getXLocation(int index) {
    	return xlocation[index];
    }

    public void setYLocation(int index, double ylocation){
    	this.ylocation[index] = ylocation;
    }
    
    public double getYLocation(int index) {
    	return ylocation[index];
    }

    /**
     * Copies into the existing array rather than replacing it, so the length never changes; the
     * argument needs at least that many entries, and any extra ones are ignored.
     */
    public void setXLocations(double[] xlocations) {
    	for(int i = 0; i < xlocation.length; i++) {
    		xlocation[i] = xlocations[i];
    	}
    }

    /**
     * Returns the stored array itself, so writes to it move the image.
     */
    public double[] getXLocations() {
    	return xlocation;
    }
    
    public void setYLocations(double[] ylocations) {
    	for(int i = 0; i < ylocation.length; i++) {
    		ylocation[i] = ylocations[i];
    	}
    }

    public double[] getYLocations() {
    	return ylocation;
    }


    /**
     * Counts x positions only; if the arrays had different lengths, the y array may hold a
     * different number.
     */
    public int getNumberOfLocations() {
    	return xlocation.length;
    }
}
