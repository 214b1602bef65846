/*
 * Describes one bar-chart item to be drawn. It is either a rectangle, with a raised look, an
 * optional outline and a colour, or a pair of end points, and in both cases it has a text label
 * and a place to put it. The constructors that take two corner points leave the rectangle null and
 * fill the four end-point fields. The constructors that take a position and size build the
 * rectangle and leave those fields at -1. The useLogicalCoordinates flag only records which
 * coordinate system the values are in, for whichever code draws them.
 */
package org.peltara.data;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public class BarLocationData {

    private Rectangle2D rect;
    private boolean isRaised, drawOutline;
	private boolean useLogicalCoordinates = false;
	private Color rectColor;
	private String barLabel;
	/**
	 * Label position; it is -1 until a constructor sets it, and the short constructors set it to
	 * 0, 0.
	 */
	private double xlabelpos = -1;
	private double ylabelpos = -1;

	/**
	 * End points read back by getTickPosition; they stay at -1 when one of the rectangle
	 * constructors is used.
	 */
	private double linex1 = -1;
	private double liney1 = -1;
	private double linex2 = -1;
	private double liney2 = -1;
	
	private int outlineThickness = 1;
   
    /**
     * Stores the two points as given, with rect null, no raised look and no outline, so
     * getRectangle returns null for objects made this way.
     */
    public BarLocationData(double xcoord1, double ycoord1, double xcoord2, double ycoord2, String barLabel, double xlabelpos, double ylabelpos, Color rectColor, boolean useLogicalCoordinates) {
    	rect = null;
    	isRaised = false;
    	this.drawOutline = false;
    	this.rectColor = rectColor;
    	this.barLabel = barLabel;
    	this.xlabelpos = xlabelpos;
    	this.ylabelpos = ylabelpos;
    	linex1 = xcoord1;
    	liney1 = ycoord1;
    	linex2 = xcoord2;
    	liney2 = ycoord2;
    	this.useLogicalCoordinates = useLogicalCoordinates;
    	outlineThickness = 1;
    }

    public BarLocationData(double xcoord1, double ycoord1, double xcoord2, double ycoord2, String barLabel, double xlabelpos, double ylabelpos, Color rectColor) {
    	this(xcoord1, ycoord1, xcoord2, ycoord2, barLabel, xlabelpos, ylabelpos, rectColor, false);
    }

    /**
     * Full rectangle form: x, y, width and height go straight into a Rectangle2D.Double, and the
     * outline thickness starts at 1.
     */
    public BarLocationData(double x, double y, double width, double height, boolean isRaised, boolean drawOutline, Color rectColor, String barLabel, double xlabelpos, double ylabelpos, boolean useLogicalCoordinates) {
    	rect = new Rectangle2D.Double(x, y, width, height);
    	this.isRaised = isRaised;
    	this.rectColor = rectColor;
    	this.barLabel = barLabel;
    	this.xlabelpos = xlabelpos;
    	this.ylabelpos = ylabelpos;
    	this.drawOutline = drawOutline;
    	this.useLogicalCoordinates = useLogicalCoordinates;
    	outlineThickness = 1;
    }

    public BarLocationData(double x, double y, double width, double height, boolean isRaised, boolean drawOutline, Color rectColor, String barLabel, double xlabelpos, double ylabelpos) {
    	this(x, y, width, height, isRaised, drawOutline, rectColor, barLabel, xlabelpos, ylabelpos, false);	
    }

    /**
     * Gives no outline and leaves useLogicalCoordinates false.
     */
    public BarLocationData(double x, double y, double width, double height, boolean isRaised, Color rectColor, String barLabel, double xlabelpos, double ylabelpos) {
    	this(x, y, width, height, isRaised, false, rectColor, barLabel, xlabelpos, ylabelpos);
    }

    /**
     * Defaults are raised, black, an empty label at 0, 0 and no outline.
     */
    public BarLocationData(double x, double y, double width, double height) {
    	this(x, y, width, height, true, Color.black, "", 0, 0);
    }
    
    public BarLocationData(double x, double y, double width, double height, Color rectColor) {
    	this(x, y, width, height, true, rectColor, "", 0, 0);
    }

    /**
     * Replaces the rectangle, with width and height as whole numbers here although the
     * constructors take doubles; on an object built from end points this gives it a rectangle as
     * well.
     */
    public void setCoords(double x, double y, int width, int height) {
    	rect = new Rectangle2D.Double(x, y, width, height);
	}
    
    public Rectangle2D getRectangle() {
    	return rect;
    }
    
    public void setRaised(boolean isRaised) {
    	this.isRaised = isRaised;
    }
    
    public boolean getIsRaised() {
    	return isRaised;
    }
    
    public void setColor(Color rectColor) {
    	this.rectColor = rectColor;
    }

    public Color getColor() {
    	return rectColor;
    }
    
    public void setLabel(String barLabel) {
    	this.barLabel = barLabel;
    }

    public String getLabel() {
    	return barLabel;
    }
    
    /**
     * An empty string counts as no label, and that is what the short constructors store.
     */
    public boolean containsLabel(){
    	return !barLabel.equals("");
    }

    public void setLabelPosition(Point2D point) {
    	xlabelpos = point.x;
    	ylabelpos = point.y;
    }

    public Point2D getLabelPosition() {
    	return new Point2D(xlabelpos, ylabelpos);
    }

    /**
     * Reads the first four entries as x1, y1, x2, y2; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setTickPosition(double[] tickPosition) {
		linex1 = tickPosition[0];
		liney1 = tickPosition[1];
		linex2 = tickPosition[2];
		liney2 = tickPosition[3];
    }
    
    /**
     * Returns a fresh array on each call, so changing it does not move the end points; use
     * setTickPosition for that.
     */
    public double[] getTickPosition() {
    	double[] tickPosition = new double[4];
    	tickPosition[0] = linex1;
    	tickPosition[1] = liney1;
    	tickPosition[2] = linex2;
    	tickPosition[3] = liney2;
    	return tickPosition;
    }

	public boolean isDrawOutline() {
		return drawOutline;
	}

	public void setDrawOutline(boolean drawOutline) {
		this.drawOutline = drawOutline;
	}

	public boolean isUseLogicalCoordinates() {
		return useLogicalCoordinates;
	}

	public void setUseLogicalCoordinates(boolean useLogicalCoordinates) {
		this.useLogicalCoordinates = useLogicalCoordinates;
	}

	public int getOutlineThickness() {
		return outlineThickness;
	}

	public void setOutlineThickness(int outlineThickness) {
		this.outlineThickness = outlineThickness;
	}
}
