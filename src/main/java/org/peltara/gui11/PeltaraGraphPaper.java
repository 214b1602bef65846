package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.Vector;

import org.peltara.data.BarLocationData;
import org.peltara.data.FormulaData;
import org.peltara.data.GraphLabelLocationData;
import org.peltara.data.ImageLocationData;
import org.peltara.data.LineData;
import org.peltara.data.LineGraphData;
import org.peltara.data.Point2D;
import org.peltara.data.PolygonLocationData;
import org.peltara.io.ResourceRetriever;
import org.peltara.listeners.GraphListener;
import org.peltara.listeners.ImageLoader;
import org.peltara.math11.Formula;
import org.peltara.math11.SMath;
import org.peltara.util11.Drawing;
import org.peltara.util11.PolygonUtils;
import org.peltara.util11.StrLib;

//This class implements a Graph Paper
public class PeltaraGraphPaper extends Canvas implements ImageLoader,
		MouseListener, MouseMotionListener {

	protected static final boolean DEBUG = false;

	public static final int ZOOM_IMAGE_CELL_HEIGHT = 18;

	/**
	 * The action values also index zoomImage, so they must stay within 0..3.
	 */
	public static final int PANNING = 3;
	public static final int ZOOMIN = 1;
	public static final int ZOOMOUT = 2;
	public static final int NONE = 0;

	public static final double SMALLEST_RANGE = .0001;

	protected int action = NONE;
	protected Point anchorPoint = null;
	protected Point zoomPoint = null;

	/**
	 * lowLeft and upRight hold the window saved when a pan starts.
	 */
	Point2D lowLeft = null;

	Point2D upRight = null;

	protected boolean isZoomable = false;
	boolean zoomEnabled = false;
	protected Image[] zoomImage = null;

	GraphListener graphListener;

	protected final int DOT_DIAMETER = 7;
	protected static final int YTOLERANCE = 5;
	protected static final int XTOLERANCE = 5;
	protected Color functionColor = Colors.blue;
	protected Color dataColor = Colors.blue.darker();
	protected Color pointColor = Colors.black;
	protected Color fnColor = Colors.blue.darker();
	protected Color AsymptoteColor = Color.red;
	protected Color squareColor = new Color(0, 128, 0);
	protected static final Color traceColor = new Color(180, 180, 215);
	protected Color bgColor = new Color(245, 245, 245);
	protected Color borderColor = new Color(180, 180, 180);
	protected Color axisLabelColor;
	protected Color gridColor;
	protected Font axisFont;
	protected double minx; // start x value on graph
	protected double miny; // start y value on graph
	protected double maxx; // end x value on graph
	protected double maxy; // end y value on graph
	protected double vminx; // start x value shown on graph
	protected double vminy; // start y value show on graph
	protected double vmaxx; // end x value shown on graph
	protected double vmaxy; // end y value shown on graph
	protected double vCutoffX;
	protected double vCutoffY;
	protected int xlabeloffset;
	protected int ylabeloffset;
	protected int xTextShift;
	protected int yTextShift;
	protected int xdecs;
	protected int ydecs;
	protected int sigFig;
	protected double xVal; // x value to be plotted
	protected LineGraphData[] datapts; // functions converted to data points
	protected Vector graphPolygons; // vector to keep all drawn polygons
	protected Vector graphBars; // vector to keep all bars
	protected Vector plottedData; // data points plotted on graph
	protected Vector graphLabels; // Vector<GraphLabelLocationData>; text labeled on the graph
	protected Vector graphFunctions; // Vector<FormulaData>; function(s)
										// graphed
	protected Vector graphImages; // Vector<ImageLocationData>;
	protected Vector ml;
	protected Vector mml;
	protected boolean showGrid;
	protected boolean gridOn = false;
	protected boolean showTrace;
	protected boolean drawXYAxes = true;
	protected boolean drawOnlyGrid = false;
	protected boolean drawSquares = false;
	protected boolean drawAsymptotes = false;
	protected boolean drawThickGrid = false;
	protected boolean draw_pt = false;

	// if true, an axis that is off screen is drawn just inside the graph

	protected boolean forceYAxis = false;
	protected boolean forceXAxis = false;

	protected boolean drawPartialAxes = false;

	protected boolean dragging = false;

	protected boolean xaxisInt = false;
	protected boolean yaxisInt = false;

	protected double[] dataX;
	protected double[] dataY;

	protected boolean enableNonLinearCheck = false;

	protected Point2D[][] imageLocations;
	protected Applet app;

	protected final int FONT_SIZE = 10;

	protected FontMetrics fm;

	/**
	 * These images are the layers, stacked in this order. dispImg is the top layer and the only
	 * one painted to the screen.
	 */
	protected Image gridImg;
	protected Image dataGridImg;
	protected Image funcDataGridImg;
	protected Image graphImagesImg;
	protected Image polygonsImg; // image to handle zooming polygons
	protected Image barsImg;
	protected Image dispImg; // displayed image

	protected Graphics gridBuf;
	protected Graphics dataGridBuf;
	protected Graphics funcDataGridBuf;
	protected Graphics imgsBuf; // buffer for image graphing
	protected Graphics polyBuf; // buffer for polygon graphing
	protected Graphics barsBuf;
	protected Graphics dispBuf; // buffer for displayed image

	/**
	 * Bounds, at four heights beyond the component, outside which function segments are not drawn.
	 */
	int lowy, highy;

	public final int LINES_PER_GRAPH = 200;
	protected double labelskipx;
	protected double labelskipy;

	public PeltaraGraphPaper(double a, double b, double c, double d) {
		minx = a;
		miny = b;
		maxx = c;
		maxy = d;
		this.setDefaultValues();
	}

	// /* -------- Graph Function ----------- */
	public PeltaraGraphPaper(double a, double b, double c, double d, Formula fn) {
		this(a, b, c, d);
		fnColor = functionColor.darker();
		graphFunctions.addElement(new FormulaData(fn, fnColor));
	}

	public PeltaraGraphPaper(double a, double b, double c, double d, Formula fn,
			Color pcolor) {
		this(a, b, c, d);
		graphFunctions.addElement(new FormulaData(fn, pcolor));
		fnColor = pcolor;
	}

	// /* ---------- Graph Images ------------- */
	public PeltaraGraphPaper(double a, double b, double c, double d,
			String imageNames[], Point2D imageLocations[][], Applet app) {
		this(a, b, c, d);
		this.app = app;

		// When the counts differ, a message is shown and no images are requested.
		if (imageLocations.length != imageNames.length) {
			MsgWindow m = new MsgWindow(MsgWindow.getFrame(this.app.getParent()), "DEV ERROR", "DEV ERROR:  The length of your picture array must match the length of your location array.");
			m.setVisible(true);

			return;
		}

		this.imageLocations = imageLocations;
		ResourceRetriever.getImages(imageNames, this, app);
	}

	public void addZoomControlPanel(Applet a) {
		this.app = a;
		// Clearing the locations makes the image callback store the zoom controls, not graph
		// images.
		this.imageLocations = null;

		String iNames[] = new String[4];

		iNames[0] = "images/zoomcontrols.jpg";
		iNames[1] = "images/zoomcontrolsa.jpg";
		iNames[2] = "images/zoomcontrolsb.jpg";
		iNames[3] = "images/zoomcontrolsc.jpg";

		ResourceRetriever.getImages(iNames, this, a);

		this.isZoomable = true;
		this.zoomEnabled = true;
	}

	public boolean inZoomPanel(Point point) {
		if (!this.isZoomable) {
			return false;
		}

		// The panel is the top-right strip, 18 pixels wide and 54 tall, with inclusive edges.
		if (point.y >= 0 && point.y <= 3 * ZOOM_IMAGE_CELL_HEIGHT) {
			if (point.x >= this.getSize().width - ZOOM_IMAGE_CELL_HEIGHT
					&& point.x <= this.getSize().width) {
				return true;
			}
		}

		return false;
	}

	public boolean inZoomPanelForce(Point point) {
		return inZoomPanel(point);
	}

	/**
	 * This is the callback for images requested through ResourceRetriever. It needs one location
	 * array per image, or four images for the zoom controls.
	 */
	public void init2(Image[] imgs) {
		// image locations are only set by the image constructor;
		// otherwise the loaded images are the zoom controls
		if (this.imageLocations != null) {
			Point2D[] locations;

			for (int i = 0; i < imgs.length; i++) {
				locations = imageLocations[i];
				graphImages.addElement(new ImageLocationData(imgs[i], locations));
			}
		} else {
			this.zoomImage = new Image[4];

			for (int i = 0; i < this.zoomImage.length; i++) {
				this.zoomImage[i] = imgs[i];
			}
		}
	}

	public void addImage(Image img, Point2D location) {
		Point2D[] locations = new Point2D[1];
		locations[0] = location;
		graphImages.addElement(new ImageLocationData(img, locations));
	}

	public Image getImage(URL a, String b) {
		return this.app.getImage(a, b);
	}

	public Image getImage(URL a) {
		return this.app.getImage(a);
	}

	// *******************************
	// Set up default values
	// *******************************

	protected void setDefaultValues() {
		this.datapts = null;
		this.graphImages = new Vector();
		this.graphPolygons = new Vector();
		this.graphBars = new Vector();
		this.plottedData = new Vector();
		this.graphFunctions = new Vector();
		this.graphLabels = new Vector();
		this.ml = new Vector();
		this.mml = new Vector();

		this.addMouseListener(this);
		this.addMouseMotionListener(this);

		this.sigFig = 2;
		// xVal starts at half the range width. That is the midpoint only when minx is 0.
		this.xVal = (this.maxx - this.minx) / 2;
		this.showGrid = false;
		this.showTrace = false;
		this.drawSquares = false;

		this.forceYAxis = false;
		this.forceXAxis = false;
		this.drawPartialAxes = false;

		this.drawAsymptotes = false;
		this.drawThickGrid = false;

		// -1 means the label step is set to a tenth of the range when the axes are drawn.
		this.labelskipx = -1;
		this.labelskipy = -1;

		this.xlabeloffset = 0;
		this.ylabeloffset = 0;
		this.xTextShift = 0;
		this.yTextShift = 0;

		// -1 means the number of decimals is worked out from the range.
		this.xdecs = -1;
		this.ydecs = -1;

		this.axisFont = new Font("Dialog", Font.PLAIN, FONT_SIZE);
		this.axisLabelColor = new Color(145, 145, 145);
		this.gridColor = Colors.lightGray;

		this.draw_pt = false;

		this.vminx = this.minx;
		this.vminy = this.miny;
		this.vmaxx = this.maxx;
		this.vmaxy = this.maxy;

		// The default cutoffs are the middle of the window.
		this.vCutoffX = (this.maxx + this.minx) / 2;
		this.vCutoffY = (this.maxy + this.miny) / 2;

		this.action = NONE;
		this.isZoomable = false;
		this.zoomEnabled = false;

		this.dragging = false;

		this.xaxisInt = false;
		this.yaxisInt = false;
	}

	// ***************************
	// Mouse Support
	// ***************************

	public void addMouse(MouseListener item) {
		this.ml.addElement(item);
	}

	public void addMouseMotion(MouseMotionListener item) {
		this.mml.addElement(item);
	}

	public void addGraphListener(GraphListener item) {
		this.graphListener = item;
	}

	public void mousePressed(MouseEvent e) {
		// Zoom handling needs both the control images and zoom enabled. Until the images arrive
		// through init2, presses only go to the added listeners.
		if (this.isZoomable && this.zoomImage != null && this.zoomEnabled) {
			int oldAction = this.action;

			// The control column is as wide as the image for the current action. action therefore
			// indexes zoomImage and has to stay within 0..3.
			if (e.getX() >= this.getSize().width
					- this.zoomImage[this.action].getWidth(this)) {
				// The controls are three stacked 18 pixel cells: zoom in up to y 18, zoom out up
				// to 36, panning up to 54. A press lower in that column keeps the current action.
				if (e.getY() <= ZOOM_IMAGE_CELL_HEIGHT) {
					this.action = ZOOMIN;
				} else if (e.getY() <= 2 * ZOOM_IMAGE_CELL_HEIGHT) {
					this.action = ZOOMOUT;
				} else if (e.getY() <= 3 * ZOOM_IMAGE_CELL_HEIGHT) {
					this.action = PANNING;
				}
			}

			// The window at press time is kept. Drag offsets are applied to this saved window, so
			// they do not pile up from one move event to the next.
			if (this.action == PANNING) {
				this.anchorPoint = new Point(e.getX(), e.getY());

				this.lowLeft = new Point2D(this.minx, this.miny);
				this.upRight = new Point2D(this.maxx, this.maxy);
			}

			// The press that picks zoom in falls on its own control image, so it must not start a
			// zoom rectangle. Later presses outside the image set the rectangle corner.
			if (this.action == ZOOMIN
					&& !(e.getX() >= this.getSize().width
							- this.zoomImage[this.action].getWidth(this) && e
							.getY() <= this.zoomImage[this.action].getHeight(this))) {
				this.anchorPoint = new Point(e.getX(), e.getY());
			}

			if (this.action == ZOOMOUT) {
				// do the zoom out
				double xZoom = (this.maxx - this.minx) / 2;
				double yZoom = (this.maxy - this.miny) / 2;

				setWindow(this.minx - xZoom, this.miny - yZoom, this.maxx
						+ xZoom, this.maxy + yZoom);

				if (this.graphListener != null) {
					this.graphListener.windowChanged(this.minx, this.miny,
							this.maxx, this.maxy);
				}

				// now update the axis spacing
				this.setAxisSpacing((this.maxx - this.minx) / 10,
						(this.maxy - this.miny) / 10);
			}

			// now update if we changed action
			if (this.action != oldAction || this.action == ZOOMOUT) {
				this.updateAll();
				this.repaint();
			}

			// Added listeners still get the press after any zoom handling, including presses on
			// the controls.
			for (int m = 0; m < this.ml.size(); m++) {
				((MouseListener) this.ml.elementAt(m)).mousePressed(e);
			}

			return;
		}

		for (int m = 0; m < this.ml.size(); m++) {
			((MouseListener) this.ml.elementAt(m)).mousePressed(e);
		}
	}

	public void mouseClicked(MouseEvent e) {

		for (int m = 0; m < this.ml.size(); m++) {
			((MouseListener) this.ml.elementAt(m)).mouseClicked(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (this.isZoomable && this.zoomEnabled) {
			if (this.action == PANNING) {
				this.anchorPoint = null;

				// A press and release without a drag keeps panning selected. Only a finished drag
				// returns the action to NONE.
				if (this.dragging) {
					this.dragging = false;
					this.action = NONE;
					this.updateAll();
					this.repaint();
				}
			}

			if (this.action == ZOOMIN && this.anchorPoint != null
					&& this.zoomPoint != null) {

				// Convert anchorPoint and zoomPoint to graph coordinates
				Point2D point1 = this.phys2log(this.anchorPoint.x,
						this.anchorPoint.y);

				Point2D point2 = this.phys2log(this.zoomPoint.x, this.zoomPoint.y);

				// Change the window to reflect the new area
				if (Math.abs(point1.x - point2.x) > SMALLEST_RANGE
						&& Math.abs(point1.y - point2.y) > SMALLEST_RANGE) {

					// Both extents must exceed SMALLEST_RANGE. Taking min and max lets the
					// rectangle be dragged in any direction.
					this.setWindow(Math.min(point1.x, point2.x), Math.min(
							point1.y, point2.y), Math.max(point1.x, point2.x),
							Math.max(point1.y, point2.y));

					if (this.graphListener != null) {
						this.graphListener.windowChanged(Math.min(point1.x,
								point2.x), Math.min(point1.y, point2.y),
								Math.max(point1.x, point2.x), Math.max(
										point1.y, point2.y));
					}

					// now update the axis spacing
					this.setAxisSpacing((this.maxx - this.minx) / 10,
							(this.maxy - this.miny) / 10);
				}

				else {
					// The message needs app, which only the image constructor and
					// addZoomControlPanel set.
					MsgWindow m = new MsgWindow(MsgWindow.getFrame(this.app.getParent()), "ERROR", "You may not zoom in that close.  The difference between your x maximum and x minimum must be at least "
									+ SMALLEST_RANGE
									+ ".  The difference between your y maximum and y minimum must be at least "
									+ SMALLEST_RANGE + ".");

					m.setVisible(true);
				}

				// After any zoom-in attempt, whether it succeeded or not, the action returns to
				// NONE, so zoom in has to be picked again for the next one.
				this.anchorPoint = null;
				this.zoomPoint = null;
				this.action = NONE;

				this.updateAll();

				this.repaint();
			}

			// get rid of the zoomout
			if (this.action == ZOOMOUT) {
				this.action = NONE;
				this.updateAll();
				this.repaint();
			}

			for (int m = 0; m < this.ml.size(); m++) {
				((MouseListener) this.ml.elementAt(m)).mouseReleased(e);
			}

			return;
		}

		for (int m = 0; m < this.ml.size(); m++) {
			((MouseListener) this.ml.elementAt(m)).mouseReleased(e);
		}
	}

	protected String printPoint(Point p) {
		return " (" + p.x + ", " + p.y + ")";
	}

	protected String printPoint1(Point2D p) {
		return " (" + p.x + ", " + p.y + ")";
	}

	public void setZoomEnabled(boolean act) {
		if (!act && this.action != NONE) {
			this.action = NONE;
			this.updateAll();
			this.repaint();
		}

		this.zoomEnabled = act;
	}

	public void mouseEntered(MouseEvent e) {

		for (int m = 0; m < this.ml.size(); m++) {
			((MouseListener) this.ml.elementAt(m)).mouseEntered(e);
		}
	}

	public void mouseExited(MouseEvent e) {

		for (int m = 0; m < this.ml.size(); m++) {
			((MouseListener) this.ml.elementAt(m)).mouseExited(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (this.isZoomable && this.zoomEnabled) {
			if (this.action == PANNING && this.anchorPoint != null
					&& this.lowLeft != null && this.upRight != null) {

				// Screen differences become graph differences using the current range width.
				// Panning never changes that width, so the scale stays the same while dragging.
				double deltaX = this.phys2log(e.getX(), 0).x
						- this.phys2log(this.anchorPoint.x, 0).x;

				// Note that since the y axis goes up in the y direction,
				// this direction is reversed
				double deltaY = this.phys2log(0, e.getY()).y
						- this.phys2log(0, this.anchorPoint.y).y;

				// Dragging right moves the window left, so the content follows the mouse.
				this.setWindow(this.lowLeft.x - deltaX, this.lowLeft.y - deltaY, this.upRight.x
						- deltaX, this.upRight.y - deltaY);

				if (this.graphListener != null) {
					this.graphListener.windowChanged(this.lowLeft.x - deltaX,
							this.lowLeft.y - deltaY, this.upRight.x - deltaX,
							this.upRight.y - deltaY);
				}

				this.dragging = true;

				this.updateAll();
				this.repaint();
			}

			// The rectangle is drawn on the grid layer, so each move rebuilds every layer.
			if (this.action == ZOOMIN && this.anchorPoint != null) {
				this.zoomPoint = new Point(e.getX(), e.getY());

				this.updateAll();
				this.repaint();
			}

			for (int m = 0; m < this.mml.size(); m++) {
				((MouseMotionListener) this.mml.elementAt(m)).mouseDragged(e);
			}

			return;
		}

		for (int m = 0; m < this.mml.size(); m++) {
			((MouseMotionListener) this.mml.elementAt(m)).mouseDragged(e);
		}
	}

	public void mouseMoved(MouseEvent e) {
		for (int m = 0; m < this.mml.size(); m++) {
			((MouseMotionListener) this.mml.elementAt(m)).mouseMoved(e);
		}
	}

	// ************************
	// Set graph range
	// ************************

	public void setWindow(double a, double b, double c, double d) {
		this.minx = a;
		this.miny = b;
		this.maxx = c;
		this.maxy = d;

		// protect div by 0!
		if (Math.abs(this.maxx - this.minx) < SMALLEST_RANGE) {
			// A range narrower than SMALLEST_RANGE gets its maximum raised by 1, which keeps
			// translate_point from dividing by about zero. Example: 3..3 becomes 3..4.
			this.maxx = this.maxx + 1.0;
		}

		if (Math.abs(this.maxy - this.miny) < SMALLEST_RANGE) {
			this.maxy = this.maxy + 1.0;
		}

		// The visible window is reset to the full window.
		this.vminx = this.minx;
		this.vmaxx = this.maxx;
		this.vminy = this.miny;
		this.vmaxy = this.maxy;
	}

	// ************************
	// Set Graph Range, but
	// only draw the new area
	// Actual calculations will
	// still be done on the other area
	// ************************

	public void setVisibleWindow(double vMinX, double vMinY, double vMaxX,
			double vMaxY) {

		// When the new visible x maximum lies between the cutoff and the current maximum, the
		// window is shrunk in x only. The y maximum is kept for calculation, and only the visible
		// y maximum changes.
		if (vMaxX < this.maxx && vMaxX > this.vCutoffX) {
			this.setWindow(vMinX, vMinY, vMaxX, this.maxy, this.getScale()[0],
					this.getScale()[1]);

			this.vmaxy = vMaxY;

			return;
		}

		if (vMaxY < this.maxy && vMaxY > this.vCutoffY) {
			this.setWindow(vMinX, vMinY, this.maxx, vMaxY, this.getScale()[0],
					this.getScale()[1]);

			this.vmaxx = vMaxX;

			return;
		}

		// In every other case the visible window is stored as given, and the full window only
		// grows to contain it.
		this.vminx = vMinX;
		this.vminy = vMinY;
		this.vmaxx = vMaxX;
		this.vmaxy = vMaxY;

		if (this.vminx < this.minx) {
			this.minx = this.vminx;
		}

		if (this.vmaxx > this.maxx) {
			this.maxx = this.vmaxx;
		}

		if (this.vminy < this.miny) {
			this.miny = this.vminy;
		}

		if (this.vmaxy > this.maxy) {
			this.maxy = this.vmaxy;
		}
	}

	// ------------------------------------------------
	// overload setWindow() for setting the window
	// and the scale at the same time
	// ------------------------------------------------
	public void setWindow(double a, double b, double c, double d,
			double lsx, double lsy) {
		this.minx = a;
		this.miny = b;
		this.maxx = c;
		this.maxy = d;

		// protect div by 0!
		if (Math.abs(this.maxx - this.minx) < SMALLEST_RANGE) {
			// c and d are widened as well, so the visible bounds below get the adjusted maximum.
			c = c + 1.0;
			this.maxx = c;
		}

		if (Math.abs(this.maxy - this.miny) < SMALLEST_RANGE) {
			d = d + 1.0;
			this.maxy = d;
		}

		this.labelskipx = lsx;
		this.labelskipy = lsy;
		this.vminx = a;
		this.vmaxx = c;
		this.vminy = b;
		this.vmaxy = d;
	}

	public double[] getWindow() {
		// The order is minx, maxx, miny, maxy, not x then y pairs.
		double bounds[] = new double[4];
		bounds[0] = this.minx;
		bounds[1] = this.maxx;
		bounds[2] = this.miny;
		bounds[3] = this.maxy;

		return bounds;
	}

	public double[] getWindowWithScale() {
		// The order is minx, maxx, x step, miny, maxy, y step.
		double bounds[] = new double[6];
		bounds[0] = this.minx;
		bounds[1] = this.maxx;
		bounds[2] = this.labelskipx;
		bounds[3] = this.miny;
		bounds[4] = this.maxy;
		bounds[5] = this.labelskipy;

		return bounds;
	}

	public double[] getVisibleWindow() {
		double bounds[] = new double[4];
		bounds[0] = this.vminx;
		bounds[1] = this.vmaxx;
		bounds[2] = this.vminy;
		bounds[3] = this.vmaxy;

		return bounds;
	}

	public double[] getScale() {
		double scale[] = new double[2];
		scale[0] = this.labelskipx;
		scale[1] = this.labelskipy;

		return scale;
	}

	public void setRange(double a, double b) {
		// Only x changes. The y range is kept.
		this.setWindow(a, this.miny, b, this.maxy);
	}

	public void setSigFig(int a) {
		this.sigFig = a;
	}

	public void setXVal(double a) {
		this.xVal = a;
	}

	public void setImageLocations(int imageNumber, Point2D locations[]) {
		// imageNumber must be the index of an existing graph image.
		double xi[] = new double[locations.length];
		double yi[] = new double[locations.length];

		for (int i = 0; i < xi.length; i++) {
			xi[i] = locations[i].x;
			yi[i] = locations[i].y;
		}

		((ImageLocationData) this.graphImages.elementAt(imageNumber)).setXLocations(xi);
		((ImageLocationData) this.graphImages.elementAt(imageNumber)).setYLocations(yi);
	}

	// setImageLocaton and setImageLocation are one and the same.
	public void setImageLocaton(int imageNumber, Point2D location) {
		Point2D[] p;
		p = new Point2D[1];
		p[0] = new Point2D(location.x, location.y);
		this.setImageLocations(imageNumber, p);
	}

	public void setImageLocation(int imageNumber, Point2D location) {
		Point2D[] p;
		p = new Point2D[1];
		p[0] = new Point2D(location.x, location.y);
		this.setImageLocations(imageNumber, p);
	}

	/* ---------- Set up graph function -------------- */

	// Replaces the functions, using the default function color.

	public void setFunction(Formula fn) {
		if (this.fnColor != null) {
			this.setFunction(fn, this.fnColor);
		} else {
			this.setFunction(fn, this.dataColor);
		}
	}

	// This function will completely replace the present function.
	public void setFunction(Formula fn, Color pcolor) {
		// All existing functions are removed first.
		this.graphFunctions.removeAllElements();
		this.graphFunctions.addElement(new FormulaData(fn, pcolor));
	}

	public FormulaData getFormulaData(int index) {
		if (this.graphFunctions != null && this.graphFunctions.size() != 0
				&& index >= 0 && index < this.graphFunctions.size()) {
			return (FormulaData) this.graphFunctions.elementAt(index);
		}

		return null;
	}

	public int getNumFunctions() {
		if (this.graphFunctions == null) {
			return 0;
		}
		return this.graphFunctions.size();
	}

	public void gridOn(boolean showGrid) {
		this.showGrid = showGrid;
		// This forces the function layer to be cleared on the next update, even while tracing.
		this.gridOn = true;
	}

	public void traceOn(boolean trace) {
		this.showTrace = trace;
	}

	public void setData(double[] xData, double[] yData) {
		this.setData(xData, yData, this.dataColor, DOT_DIAMETER, false, false, -1);
	}

	public void setData(double x, double y) {
		double[] xData = new double[1], yData = new double[1];
		xData[0] = x;
		yData[0] = y;
		this.setData(xData, yData);
	}

	public void setData(double[] xData, double[] yData, Color color,
			int dotSize, boolean sort, boolean connected, int lineWidth) {
		// Old data is always cleared. Null arrays leave the graph with no data.
		this.plottedData.removeAllElements();
		if (xData == null || yData == null) {
			return;
		}
		this.addDataSet(xData, yData, color, dotSize, sort, connected,
				lineWidth);
	}

	// ---------------------------------------
	// Use this method to add all the data given to the plottedData array
	// datapoint arrays are sorted first if asked to
	// ---------------------------------------

	public void addDataSet(double[] xData, double[] yData, Color color,
			int dotSize, boolean sort, boolean connected, int lineWidth) {
		// first create a LineGraphData object from the data
		LineGraphData newdata = new LineGraphData(xData.length, xData, yData,
				color, dotSize, connected, lineWidth);

		// sort graph if necessary
		if (sort) {
			// The point count is taken from xData, so yData must be at least that long.
			this.sort(newdata);
		}

		// now add it to the vector
		this.plottedData.addElement(newdata);
	}

	public void addDataSet(Point2D[] data, Color color, int dotSize,
			boolean sort, boolean connected, int lineWidth) {

		double[] xcoord = new double[data.length];
		double[] ycoord = new double[data.length];

		for (int i = 0; i < data.length; i++) {
			xcoord[i] = data[i].x;
			ycoord[i] = data[i].y;
		}

		this.addDataSet(xcoord, ycoord, color, dotSize, sort, connected,
				lineWidth);
	}

	public void addDataSet(double[] xData, double[] yData, Color color,
			int dotSize, boolean sort, boolean connected, int lineWidth,
			boolean[] filled) {
		// first create a LineGraphData object from the data
		LineGraphData newdata = new LineGraphData(xData.length, xData, yData,
				color, dotSize, connected, lineWidth, filled);

		// sort graph if necessary
		if (sort) {
			this.sort(newdata);
		}

		// now add it to the vector
		this.plottedData.addElement(newdata);
	}

	public void addDataSet(Point2D[] data, Color color, int dotSize,
			boolean sort, boolean connected, int lineWidth, boolean[] filled) {

		double[] xcoord = new double[data.length];
		double[] ycoord = new double[data.length];

		for (int i = 0; i < data.length; i++) {
			xcoord[i] = data[i].x;
			ycoord[i] = data[i].y;
		}

		this.addDataSet(xcoord, ycoord, color, dotSize, sort, connected,
				lineWidth, filled);
	}

	public void addDataSet(double x, double y, Color color, int dotSize,
			boolean sort, boolean connected, int lineWidth) {
		// use the addDataSet method above for a single datapoint

		double[] xData = new double[1], yData = new double[1];
		xData[0] = x;
		yData[0] = y;
		this.addDataSet(xData, yData, color, dotSize, sort, connected,
				lineWidth);
	}

	// ---------------------------------------
	// add MANY data sets at once to the list of plotted data
	// ---------------------------------------

	public void addMultipleDataSets(LineGraphData[] set) {
		// just add them one by one
		if (set != null) {
			for (int i = 0; i < set.length; i++) {
				this.plottedData.addElement(set[i]);
			}
		}
	}

	// ---------------------------------------
	// remove a data set from the list of plotted data
	// ---------------------------------------

	public void removeDataSet(LineGraphData set) {
		this.plottedData.removeElement(set);
	}

	public void removeDataSet(int index) {
		this.plottedData.removeElementAt(index);
	}

	// -----------------
	// remove all data
	// ----------------
	public void removeAllData() {
		this.plottedData.removeAllElements();
	}

	// ---------------------------------------
	// get the array of plotted data
	// ---------------------------------------

	public LineGraphData[] getPlottedData() {
		LineGraphData[] ret = new LineGraphData[this.plottedData.size()];
		for (int i = 0; i < this.plottedData.size(); i++) {
			ret[i] = (LineGraphData) this.plottedData.elementAt(i);
		}
		return ret;
	}

	// ---------------------------------------
	// Change the connectivity of the plotted data
	// ---------------------------------------

	public void setDataConnect(boolean connected) {
		for (int i = 0; i < this.plottedData.size(); i++) {
			this.setDataConnect(i, connected);
		}
	}

	public void setDataConnect(int index, boolean connected) {
		((LineGraphData) this.plottedData.elementAt(index)).setConnected(connected);
	}

	// ---------------------------------------
	// Change the color of the plotted data
	// ---------------------------------------

	public void setDataColor(Color newcolor) {
		for (int i = 0; i < this.plottedData.size(); i++) {
			this.setDataColor(i, newcolor);
		}
	}

	public void setDataColor(int index, Color newcolor) {
		((LineGraphData) this.plottedData.elementAt(index)).setColor(newcolor);
	}

	// ---------------------------------------
	// add another function to graph
	// ---------------------------------------

	public void addFunction(Formula fn) {
		if (this.fnColor != null) {
			this.addFunction(fn, this.fnColor);
		} else {
			this.addFunction(fn, this.dataColor);
		}
	}

	public void addFunction(Formula fn, Color pcolor) {
		this.graphFunctions.addElement(new FormulaData(fn, pcolor));
	}

	public void addFunction(Formula fn, Color pcolor, int inequalityType) {
		// The hatch angle defaults to 45 degrees.
		this.graphFunctions.addElement(new FormulaData(fn, pcolor, inequalityType, 45.0));
	}

	public void addFunction(FormulaData fd) {
		this.graphFunctions.addElement(fd);
	}

	public void addFunction(Formula fn, Color pcolor, int inequalityType,
			double crosshatchAngle) {
		// the cross hatching angle is clamped to between 0 and 90
		crosshatchAngle = Math.min(90, Math.max(0, crosshatchAngle));

		// Example: 120 becomes 90 and -5 becomes 0.
		this.graphFunctions.addElement(new FormulaData(fn, pcolor,
				inequalityType, crosshatchAngle));
	}

	// ---------------------------------------
	// remove a functions from the list of graphed functions
	// ---------------------------------------

	public void removeFunction(FormulaData fnData) {
		this.graphFunctions.removeElement(fnData);
	}

	public void removeFunction(int index) {
		this.graphFunctions.removeElementAt(index);
	}

	/* --------- Set graph background/border color -------------- */

	public void setGraphColors(Color background, Color border) {
		this.bgColor = background;
		this.borderColor = border;
	}

	/* ---------- If this is false, don't draw axes -------------- */
	public void setDrawAxes(boolean draw) {
		this.drawXYAxes = draw;
	}

	public void setBounds(int x, int y, int w, int h) {
		// first call the super classes method
		super.setBounds(x, y, w, h);

		// the buffers are sized to the new width and height

		// grid buffer
		this.gridImg = this.createImage(w, h);

		// createImage returns null while the component cannot be displayed. The method stops at
		// the first missing buffer, and every draw method checks its own buffer for null.
		if (this.gridImg == null) {
			return;
		}

		this.gridBuf = this.gridImg.getGraphics();

		// The dataGridImage is drawn over the gridImg
		this.dataGridImg = this.createImage(w, h);

		if (this.dataGridImg == null) {
			return;
		}

		this.dataGridBuf = this.dataGridImg.getGraphics();

		// The funcDataGridImg is drawn over the dataGridImage
		this.funcDataGridImg = this.createImage(w, h);

		if (this.funcDataGridImg == null) {
			return;
		}

		this.funcDataGridBuf = this.funcDataGridImg.getGraphics();

		// The graphImages are drawn over the funcDataGridImg
		this.graphImagesImg = this.createImage(w, h);

		if (this.graphImagesImg == null) {
			return;
		}

		this.imgsBuf = this.graphImagesImg.getGraphics();

		// The polygonsImg is graphed over the graphImages
		this.polygonsImg = this.createImage(w, h);

		if (this.polygonsImg == null) {
			return;
		}

		this.polyBuf = this.polygonsImg.getGraphics();

		// The barsImg is drawn over the polygonsImg
		this.barsImg = this.createImage(w, h);

		if (this.barsImg == null) {
			return;
		}

		this.barsBuf = this.barsImg.getGraphics();
		this.barsBuf.setFont(new Font("SansSerif", Font.PLAIN, FONT_SIZE));

		// the dispImg is drawn over all of the above images
		this.dispImg = this.createImage(w, h);

		if (this.dispImg == null) {
			return;
		}

		this.dispBuf = this.dispImg.getGraphics();

		// Trace is switched off for this redraw so the function layer is rebuilt from the data
		// layer. Otherwise the old curves would stay on the resized image.
		boolean trace = this.showTrace;
		this.showTrace = false;
		this.updateAll();
		this.showTrace = trace;
	}

	// **************************
	// Methods to update various parts of the graph
	// Each layer is copied onto the next one and drawn over, in this order:
	// grid, data, functions, graph images, polygons, bars, point.
	// Each update method goes on to update all the layers above it.
	// **************************
	// update the grid and redraw
	// **************************
	public void updateAll() {
		this.updateGrid();
		this.repaint();
	}

	/**
	 * Each layer copies the one below it and then adds its own drawing: grid, data, functions,
	 * images, polygons, bars, point. Updating one layer always rebuilds all the layers above it.
	 */
	public void updateGrid() {
		this.drawGrid();
		this.updateData();
	}

	public void updateData() {
		// first draw the grid to the dataGridBuf buffer
		if (this.dataGridBuf != null) {
			this.dataGridBuf.drawImage(this.gridImg, 0, 0, this);
		}

		// now draw the data over it
		this.drawData();

		// and finally update the function which draws over the data
		this.updateFunction();
	}

	public void updateFunction() {
		// first copy over the images in dataGridImage if appropriate
		if (!this.showTrace || this.gridOn) {
			this.gridOn = false;

			if (this.funcDataGridBuf != null) {
				this.funcDataGridBuf.drawImage(this.dataGridImg, 0, 0, this);
			}
		}

		// now draw all the functions over it
		if (this.graphFunctions.size() > 0) {
			this.drawFunction(this.functionColor.darker());
		}

		// and finally update the graph images drawn over it
		this.updateGraphImages();
	}

	// note that if you don't want any graph images, you don't have to take
	// any further action to update.
	public void updateGraphImages() {
		if (this.imgsBuf != null) {
			this.imgsBuf.drawImage(this.funcDataGridImg, 0, 0, this);
		}

		if (this.graphImages.size() > 0) {
			this.drawGraphImages();
		}

		this.updatePolygons();
	}

	// note that if you don't want any polygons, you don't have to take
	// any further action to update.
	public void updatePolygons() {
		// first get the image from the graph images
		if (this.polyBuf != null) {
			this.polyBuf.drawImage(this.graphImagesImg, 0, 0, this);
		}

		if (this.graphPolygons.size() > 0) {
			this.drawGraphPolygons();
		}

		this.updateBarGraph();
	}

	// note that if you don't want any bars, you don't have to take
	// any further action to update.
	public void updateBarGraph() {
		if (this.barsBuf != null) {
			this.barsBuf.drawImage(this.polygonsImg, 0, 0, this);
		}

		if (this.graphBars.size() > 0) {
			this.drawGraphBars();
		}

		this.updatePoint();
	}

	public void updatePoint() {
		if (this.dispBuf != null) {
			this.dispBuf.drawImage(this.barsImg, 0, 0, this);
		}

		if (this.graphFunctions.size() > 0) {
			this.drawPoint();
		}
	}

	// *****************
	// Save the function as a trace
	// *****************

	public void saveFunction() {
		if (this.showTrace) {
			this.drawFunction(traceColor);
		}
	}

	// ********************************
	// Create the grid background.
	// In particular, create the coordinate axes
	// and mark off the edges
	// ********************************

	protected void drawGrid() {
		if (this.gridBuf == null) {
			return;
		}

		// first fill the background with the background color
		this.gridBuf.setColor(this.bgColor);
		this.gridBuf.fillRect(0, 0, this.gridImg.getWidth(this),
				this.gridImg.getHeight(this));

		// now draw a border around the rectangle with the border color
		this.gridBuf.setColor(this.borderColor);
		this.gridBuf.draw3DRect(0, 0, this.gridImg.getWidth(this) - 1,
				this.gridImg.getHeight(this) - 1, false);
		this.gridBuf.drawRect(0, 0, this.gridImg.getWidth(this) - 1,
				this.gridImg.getHeight(this) - 1);

		if (this.drawXYAxes) {
			this.drawAxes();
		} else {
			this.drawGraphLabels();
		}
	}

	// *******************************
	// draw the axes onto the grid
	// *******************************

	protected void drawAxes() {
		// A collapsed range is widened by 0.1 on each side and the step is reset to a tenth.
		// Example: 2..2 becomes 1.9..2.1 with step 0.02.
		if (Math.abs(this.maxx - this.minx) < SMALLEST_RANGE) {
			this.maxx = this.maxx + .1;
			this.minx = this.minx - .1;
			this.labelskipx = (this.maxx - this.minx) / 10.0;
		}

		if (Math.abs(this.maxy - this.miny) < SMALLEST_RANGE) {
			this.maxy = this.maxy + .1;
			this.miny = this.miny - .1;
			this.labelskipy = (this.maxy - this.miny) / 10.0;
		}

		double curx, cury; // current x and y coordinate we are at
		int curcoordx, curcoordy;
		Color axisColor = this.axisLabelColor;
		int dist = 0;
		String tmpstring; // string used to display labels

		if (this.showGrid) {
			axisColor = this.axisLabelColor.darker().darker();
		}

		if (this.gridBuf == null) {
			return;
		}

		this.gridBuf.setFont(this.axisFont);
		this.fm = this.gridBuf.getFontMetrics();

		int x0 = this.translate_point(0, 0).x;
		int yAxis = x0;

		// must be careful: if y axis is not visible then put the axis
		// just inside the left edge of the graph.
		if (this.forceYAxis && (x0 < 0 || x0 > this.getSize().width)) {
			// The forced y axis is put at the first whole number at least one unit right of minx.
			yAxis = this.translate_point(Math.ceil(this.minx + 1), 0).x;
		}

		// A negative step, the default of -1, means a tenth of the range. The loops below need a
		// positive step, because a step of zero never advances them.
		if (this.labelskipy < 0) {
			this.labelskipy = (this.maxy - this.miny) / 10;
		}

		if (this.labelskipx < 0) {
			this.labelskipx = (this.maxx - this.minx) / 10;
		}

		// Without decimals, start the axis numbers at whole numbers.
		if (this.xdecs == 0) {
			// With zero decimals the ticks start on a whole number, so the labels fall on the tick
			// positions.
			curx = Math.round(this.minx);
		} else {
			curx = this.minx;
		}

		if (this.ydecs == 0) {
			cury = Math.round(this.miny);
		} else {
			cury = this.miny;
		}

		int ycount = 0;

		if (!this.yaxisInt) {
			// The small margin above maxy lets a tick that lands on maxy still be drawn after the
			// floating steps add up.
			while (cury <= this.maxy + .001 * Math.abs(this.maxy)) {
				// y axis - draw a tick (and grid line) every half label step
				curcoordy = this.translate_point(0, cury).y;

				// Ticks within 5 pixels of the origin or of the bottom edge are skipped, so they
				// do not crowd the axis crossing or the border.
				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(0, cury).y
						- this.translate_point(0, 0).y) > YTOLERANCE)
						&& (Math.abs(this.translate_point(0, cury).y
								- this.translate_point(0, this.miny).y) > YTOLERANCE);

				if (clearOfAxisAndEdge) {
					if (this.showGrid) {
						this.gridBuf.setColor(this.drawThickGrid ? Color.black
								: this.gridColor);

						this.gridBuf.drawLine(0, curcoordy,
								this.gridImg.getWidth(this), curcoordy);
					}

					this.gridBuf.setColor(Color.black);

					// With partial axes, only ticks inside the visible window get a mark. The grid
					// lines still span the whole graph.
					boolean checky = !this.drawPartialAxes
							|| cury > this.vminy - .001
							&& cury < this.vmaxy + .001;

					if (checky) {
						curcoordy = this.translate_point(0, cury).y;

						if (!this.drawOnlyGrid) {
							this.gridBuf.drawLine(yAxis - 2, curcoordy, yAxis
									+ 2, curcoordy);
						}
					}
				}

				// Ticks and grid lines go every half step. Labels, below, go on every other tick.
				cury = cury + this.labelskipy / 2;
				ycount = ycount + 1;
			}
		} else { // isY Integer
			cury = Math.ceil(this.miny);

			while (cury <= this.maxy + .001 * Math.abs(this.maxy)) {
				// y axis - draw a tick (and grid line) at every integer
				curcoordy = this.translate_point(0, cury).y;

				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(0, cury).y
						- this.translate_point(0, 0).y) > YTOLERANCE)
						&& (Math.abs(this.translate_point(0, cury).y
								- this.translate_point(0, this.miny).y) > YTOLERANCE);

				if (clearOfAxisAndEdge) {
					if (this.showGrid) {
						this.gridBuf.setColor(this.drawThickGrid ? Color.black
								: this.gridColor);
						this.gridBuf.drawLine(0, curcoordy,
								this.gridImg.getWidth(this), curcoordy);
					}

					boolean checky = !this.drawPartialAxes || cury > this.vminy
							- .001
							&& cury < this.vmaxy + .001;

					this.gridBuf.setColor(Color.black);

					if (checky) {

						curcoordy = this.translate_point(0, cury).y;
						if (!this.drawOnlyGrid) {
							this.gridBuf.drawLine(yAxis - 2, curcoordy, yAxis
									+ 2, curcoordy);
						}
					}
				}

				cury = cury + 1;
				ycount = ycount + 1;
			}
		}

		// When only the grid is drawn, the axis lines appear only if the grid is shown. They are
		// then drawn in grid color unless the grid is thick.
		boolean draw_axis = (!this.drawOnlyGrid || this.showGrid);

		// if drawing onlyGrid and the grid is showing make sure we
		// don't draw the axis in black
		this.gridBuf.setColor(draw_axis && this.drawOnlyGrid
				&& !this.drawThickGrid ? this.gridColor : Color.black);

		if (draw_axis) {
			int axisY0 = this.drawPartialAxes ? this.translate_point(0,
					this.vminy).y : 0;
			int axisY1 = this.drawPartialAxes ? this.translate_point(0,
					this.vmaxy).y : this.gridImg.getHeight(this);
			this.gridBuf.drawLine(yAxis, axisY0, yAxis, axisY1);

			if (this.drawThickGrid) {
				this.gridBuf.drawLine(yAxis - 1, axisY0, yAxis - 1, axisY1);
				this.gridBuf.drawLine(yAxis + 1, axisY0, yAxis + 1, axisY1);
			}
		}

		int x, y;
		// This is the pixel row of y = 0, using truncation. Example: y -5..5 on a 200 pixel image
		// gives 200 - 100 = 100.
		int xAxis = this.gridImg.getHeight(this)
				- (int) (-1 * this.miny / (this.maxy - this.miny) * this.gridImg.getHeight(this));
		y = xAxis;

		// must be careful: if x axis is not visible then put the axis just
		// inside the edge of the graph closest to the actual area.
		if (this.forceXAxis && (y < 0 || y > this.getSize().height)) {
			// A forced x axis that would be off the graph is placed one unit inside the nearer
			// edge: near the bottom, or near the top when the real axis lies above the middle.
			y = this.translate_point(0, Math.ceil(this.miny + 1)).y;

			if (xAxis < this.getSize().height / 2) {
				y = this.translate_point(0, Math.floor(this.maxy - 1)).y;
			}
		}

		// x axis - draw a tick (and grid line) every half label step

		int xcount = 0;

		if (!this.xaxisInt) {
			while (curx <= this.maxx + .001 * Math.abs(this.maxx)) {
				curcoordx = this.translate_point(curx, 0).x;

				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(curx, 0).x
						- this.translate_point(0, 0).x) > XTOLERANCE)
						&& (Math.abs(this.translate_point(curx, 0).x
								- this.translate_point(this.minx, 0).x) > XTOLERANCE);

				if (clearOfAxisAndEdge) {
					if (this.showGrid) {
						this.gridBuf.setColor(this.drawThickGrid ? Color.black
								: this.gridColor);
						this.gridBuf.drawLine(curcoordx, 0, curcoordx,
								this.gridImg.getHeight(this));
					}

					boolean checkx = !this.drawPartialAxes || curx > this.vminx
							- .001
							&& curx < this.vmaxx + .001;

					this.gridBuf.setColor(Color.black);

					if (checkx) {
						curcoordx = this.translate_point(curx, 0).x;

						if (!this.drawOnlyGrid) {
							this.gridBuf.drawLine(curcoordx, y - 2, curcoordx, y + 2);
						}
					}
				}

				curx = curx + this.labelskipx / 2;
				xcount = xcount + 1;
			}
		} else { // xaxis integer
			curx = Math.ceil(this.minx);

			while (curx <= this.maxx + .001 * Math.abs(this.maxx)) {

				curcoordx = this.translate_point(curx, 0).x;

				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(curx, 0).x
						- this.translate_point(0, 0).x) > XTOLERANCE)
						&& (Math.abs(this.translate_point(curx, 0).x
								- this.translate_point(this.minx, 0).x) > XTOLERANCE);

				if (clearOfAxisAndEdge) {

					if (this.showGrid) {
						this.gridBuf.setColor(this.drawThickGrid ? Color.black
								: this.gridColor);

						this.gridBuf.drawLine(curcoordx, 0, curcoordx,
								this.gridImg.getHeight(this));
					}

					boolean checkx = !this.drawPartialAxes || curx > this.vminx
							- .001
							&& curx < this.vmaxx + .001;

					this.gridBuf.setColor(Color.black);

					if (checkx) {
						curcoordx = this.translate_point(curx, 0).x;
						if (!this.drawOnlyGrid) {
							this.gridBuf.drawLine(curcoordx, y - 2, curcoordx,
									y + 2);
						}
					}
				}

				curx = curx + 1;
				xcount = xcount + 1;
			}
		}

		// This is the pixel column of x = 0, used to decide which side of the axis the y labels go
		// on.
		int y0 = (int) Math.round(-this.minx / (this.maxx - this.minx) * this.gridImg.getWidth(this));
		int y1 = y0;

		// must be careful: if y axis is not visible then put the labels
		// just inside the left edge of the graph.
		if (this.forceYAxis && (y1 < 0 || y1 > this.getSize().width)) {
			y1 = this.translate_point(Math.ceil(this.minx + 1), 0).x;
		}

		int sigFigs = 0;
		// Decimal count is found by counting how often 10 can be divided by 10 while still at
		// least half the range. Examples: range 10 gives 1 decimal, range 1 gives 2, range 100
		// gives 0.
		double tmp = this.maxy - this.miny;
		double tmp2 = 10.0;

		// This check will tell us how many decimal places should be given.
		if (this.ydecs == -1) {
			while (tmp / 2.0 <= tmp2) {
				sigFigs++;
				tmp2 = tmp2 / 10.0;
			}
		} else {
			sigFigs = this.ydecs;
		}

		cury = this.ydecs == 0 ? Math.round(this.miny) : this.miny;
		ycount = 0;
		// imageExtent holds the image width here. Further down it is reused for the height.
		int imageExtent = this.dispImg.getWidth(this);

		if (!this.yaxisInt) {
			while (cury <= this.maxy + .001 * Math.abs(this.maxy)) {
				// y axis - label every other tick
				curcoordy = this.translate_point(0, cury).y;

				if (sigFigs == 0) {
					tmpstring = String.valueOf(Math.round(cury));
				} else {
					tmpstring = StrLib.round(cury, sigFigs);
				}

				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(0, cury).y
						- this.translate_point(0, 0).y) > YTOLERANCE)
						&& (Math.abs(this.translate_point(0, cury).y
								- this.translate_point(0, this.miny).y) > YTOLERANCE);

				if (ycount % 2 == 0 && clearOfAxisAndEdge) {
					this.gridBuf.setColor(axisColor);
					dist = 1;

					// When the axis is within 8 pixels of the right edge, labels move left of it:
					// 12 pixels left instead of 6 right.
					if (y0 + 8 > imageExtent) { // Means the label would be drawn out of
										// frame
						dist = -2;
					}

					// The label is then kept between 1 and one pixel short of the right edge, so
					// it stays inside the image.
					x = y1 + (dist * (6) + this.xlabeloffset);

					if (this.forceYAxis && x < 1) {
						x = 1;
					}

					if (x < 1) {
						x = 1; // 1 allows minimum space to not be out of drawn
								// area.
					}

					if (x > imageExtent - this.fm.stringWidth(tmpstring)) {
						x = imageExtent - this.fm.stringWidth(tmpstring) - 1; // -1 allows
																	// minimum
																	// space to
																	// not be out
																	// of drawn
																	// area.
					}

					// don't draw outside the visible region
					boolean not_visible = this.drawPartialAxes
							&& (cury <= this.vminy - .001 || cury >= this.vmaxy
									+ .001);
					if (!not_visible && !this.drawOnlyGrid) {
						this.gridBuf.drawString(tmpstring, x, curcoordy
								+ this.fm.getAscent() / 2 - 1 - this.yTextShift);
					}

					this.gridBuf.setColor(Color.black);
				}

				cury = cury + this.labelskipy / 2;
				ycount = ycount + 1;
			}
		} else {
			// y axis is integer
			cury = Math.ceil(this.miny);

			while (cury <= this.maxy + .001 * Math.abs(this.maxy)) {
				// y axis - label every other integer
				curcoordy = this.translate_point(0, cury).y;
				tmpstring = String.valueOf(Math.round(cury));

				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(0, cury).y
						- this.translate_point(0, 0).y) > YTOLERANCE)
						&& (Math.abs(this.translate_point(0, cury).y
								- this.translate_point(0, this.miny).y) > YTOLERANCE);

				if (ycount % 2 == 0 && clearOfAxisAndEdge) {
					this.gridBuf.setColor(axisColor);
					dist = 1;

					if (y0 + 8 > imageExtent) { // Means the label would be drawn out of
										// frame
						dist = -2;
					}

					x = y1 + (dist * (6) + this.xlabeloffset);

					if (this.forceYAxis && x < 1) {
						x = 1;
					}

					if (x < 1) {
						x = 1; // 1 allows minimum space to not be out of drawn
								// area.
					}

					if (x > imageExtent - this.fm.stringWidth(tmpstring)) {
						x = imageExtent - this.fm.stringWidth(tmpstring) - 1; // -1 allows
																	// minimum
																	// space to
																	// not be out
																	// of drawn
																	// area.
					}

					// don't draw outside the visible region
					boolean not_visible = this.drawPartialAxes
							&& (cury <= this.vminy - .001 || cury >= this.vmaxy
									+ .001);
					if (!not_visible && !this.drawOnlyGrid) {
						this.gridBuf.drawString(tmpstring, x, curcoordy
								+ this.fm.getAscent() / 2 - 1 - this.yTextShift);
					}

					this.gridBuf.setColor(Color.black);
				}

				cury = cury + 1;
				ycount = ycount + 1;
			}
		}

		curx = this.xdecs == 0 ? Math.round(this.minx) : this.minx;
		sigFigs = 0;
		tmp = this.maxx - this.minx;
		tmp2 = 10.0;

		xcount = 0;

		// This check will tell us how many decimal places should be given.
		if (this.xdecs == -1) {
			while (tmp / 2.0 <= tmp2) {
				sigFigs++;
				tmp2 = tmp2 / 10.0;
			}
		} else {
			sigFigs = this.xdecs;
		}

		// The first label always fits. A later label is drawn only if its left edge is past the
		// right edge of the last drawn label.
		int lastTextEndX = -100;
		imageExtent = this.dispImg.getHeight(this);

		if (!this.xaxisInt) { // xaxis is not integer
			while (curx <= this.maxx + .001 * Math.abs(this.maxx)) {
				curcoordx = this.translate_point(curx, 0).x;

				if (sigFigs == 0) {
					tmpstring = String.valueOf(Math.round(curx));
				} else {
					tmpstring = StrLib.round(curx, sigFigs);
				}

				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(curx, 0).x
						- this.translate_point(0, 0).x) > XTOLERANCE)
						&& (Math.abs(this.translate_point(curx, 0).x
								- this.translate_point(this.minx, 0).x) > XTOLERANCE);

				if (xcount % 2 == 0 && clearOfAxisAndEdge) {
					this.gridBuf.setColor(axisColor);

					dist = 1;

					// When the x axis is above the top edge, labels go 16 pixels below it instead
					// of 4 above it.
					if (xAxis - 4 < 0) { // Means the label would be drawn out of
										// frame
						dist = -4;
					}

					// labels that would overwrite the previous one are skipped
					if (curcoordx - this.fm.stringWidth(tmpstring) / 2 > lastTextEndX) {

						// The baseline is kept at least one font height from the top and from the
						// bottom.
						int labelY = y - dist * 4 - this.ylabeloffset;

						if (labelY < this.fm.getHeight()) {
							labelY = this.fm.getHeight(); // minimum
															// space to not be out
															// of frame.
						}

						if (labelY > imageExtent - this.fm.getHeight()) {
							labelY = imageExtent - this.fm.getHeight(); // minimum
																// space to not be out
																// of frame.
						}

						// don't draw outside the visible region
						boolean not_visible = this.drawPartialAxes
								&& (curx <= this.vminx - .001 || curx >= this.vmaxx
										+ .001);
						if (!not_visible && !this.drawOnlyGrid) {
							this.gridBuf.drawString(tmpstring, curcoordx
									- this.fm.stringWidth(tmpstring) / 2 + this.xTextShift, labelY);
						}

						// save the ending x coordinate of the text label
						lastTextEndX = curcoordx + this.fm.stringWidth(tmpstring) / 2;
					}

					this.gridBuf.setColor(Color.black);
				}

				curx = curx + this.labelskipx / 2;
				xcount = xcount + 1;
			} // end while
		} else {
			// xaxis is integer
			curx = Math.ceil(this.minx);

			while (curx <= this.maxx + .001 * Math.abs(this.maxx)) {
				curcoordx = this.translate_point(curx, 0).x;
				tmpstring = String.valueOf(Math.round(curx));

				boolean clearOfAxisAndEdge = (Math.abs(this.translate_point(curx, 0).x
						- this.translate_point(0, 0).x) > XTOLERANCE)
						&& (Math.abs(this.translate_point(curx, 0).x
								- this.translate_point(this.minx, 0).x) > XTOLERANCE);

				if (xcount % 2 == 0 && clearOfAxisAndEdge) {
					this.gridBuf.setColor(axisColor);

					dist = 1;

					if (xAxis - 4 < 0) { // Means the label would be drawn out of
										// frame
						dist = -4;
					}

					// labels that would overwrite the previous one are skipped
					if (curcoordx - this.fm.stringWidth(tmpstring) / 2 > lastTextEndX) {

						int labelY = y - dist * 4 - this.ylabeloffset;

						if (labelY < this.fm.getHeight()) {
							labelY = this.fm.getHeight(); // minimum
															// space to not be out
															// of frame.
						}

						if (labelY > imageExtent - this.fm.getHeight()) {
							labelY = imageExtent - this.fm.getHeight(); // minimum
																// space to not be out
																// of frame.
						}

						// don't draw outside the visible region
						boolean not_visible = this.drawPartialAxes
								&& (curx <= this.vminx - .001 || curx >= this.vmaxx
										+ .001);
						if (!not_visible && !this.drawOnlyGrid) {
							this.gridBuf.drawString(tmpstring, curcoordx
									- this.fm.stringWidth(tmpstring) / 2 + this.xTextShift, labelY);
						}

						// save the ending x coordinate of the text label
						lastTextEndX = curcoordx + this.fm.stringWidth(tmpstring) / 2;
					}

					this.gridBuf.setColor(Color.black);
				}

				curx = curx + 1;
				xcount = xcount + 1;
			} // end while
		}

		// set the color for the lines
		this.gridBuf.setColor(draw_axis && this.drawOnlyGrid
				&& !this.drawThickGrid ? this.gridColor : Color.black);

		if (draw_axis) {
			int axisX0 = this.drawPartialAxes ? this.translate_point(
					this.vminx, 0).x : 0;
			int axisX1 = this.drawPartialAxes ? this.translate_point(
					this.vmaxx, 0).x : this.gridImg.getWidth(this);
			this.gridBuf.drawLine(axisX0, y, axisX1, y);

			if (this.drawThickGrid) {
				this.gridBuf.drawLine(axisX0, y - 1, axisX1, y - 1);
				this.gridBuf.drawLine(axisX0, y + 1, axisX1, y + 1);
			}
		}

		this.drawGraphLabels();
		this.gridBuf.setFont(this.axisFont);

		// The zoom control image is painted on the grid layer. The upper layers therefore check
		// inZoomPanel so they do not paint over it.
		if (this.isZoomable && this.zoomImage != null && this.action >= 0
				&& this.zoomImage[this.action] != null) {

			this.gridBuf.drawImage(this.zoomImage[this.action], this.getSize().width
							- this.zoomImage[this.action].getWidth(this), 0, this);
		}

		// The rectangle is drawn only while a zoom-in drag is in progress, meaning both corners
		// are set.
		if (this.anchorPoint != null && this.zoomPoint != null) {
			this.gridBuf.setColor(Color.black);

			Point a = this.anchorPoint;
			Point z = this.zoomPoint;

			// make the rectangle
			this.gridBuf.drawLine(a.x, a.y, z.x, a.y);
			this.gridBuf.drawLine(a.x, a.y, a.x, z.y);
			this.gridBuf.drawLine(z.x, z.y, z.x, a.y);
			this.gridBuf.drawLine(z.x, z.y, a.x, z.y);
		}
	}

	// *******************************
	// draw the graph labels on the grid
	// *******************************
	public GraphLabelLocationData[] getGraphLabelData() {
		if (this.graphLabels == null) {
			return null;
		}

		GraphLabelLocationData[] ret = new GraphLabelLocationData[this.graphLabels.size()];

		for (int i = 0; i < this.graphLabels.size(); i++) {
			ret[i] = (GraphLabelLocationData) this.graphLabels.elementAt(i);
		}

		return ret;
	}

	public void drawGraphLabels() {
		if (this.gridBuf == null) {
			return;
		}

		for (int i = 0; i < this.graphLabels.size(); i++) {
			GraphLabelLocationData label = (GraphLabelLocationData) this.graphLabels.elementAt(i);

			this.gridBuf.setFont(label.getFont());
			this.gridBuf.setColor(label.getColor());

			FontMetrics fontMetrics = this.gridBuf.getFontMetrics();

			Point p = this.translate_point(label.getXLocation(), label.getYLocation());

			int w = fontMetrics.stringWidth(label.getText());
			int h = fontMetrics.getHeight();
			int extra = 5;

			int x;
			int y;

			// these are used to deal with negatives
			int xSign;
			int ySign;

			// A label goes 5 pixels to the left of its point when it fits there, and otherwise 5
			// pixels to the right. Example: width 40 at x 20 does not fit on the left, so it
			// starts at x 25.
			xSign = (p.x - w > 0) ? 1 : -1;
			x = xSign > 0 ? extra : -1 * ((xSign * w) + extra);

			// The baseline goes one text height below the point if there is room, and otherwise
			// above it. It is then clamped to the component.
			ySign = (p.y + h + 4 < this.dispImg.getHeight(this)) ? 1 : -1;
			y = p.y + ySign * h; // text location will correspond to baseline

			if (y < h) {
				y = h;// upper bound checking
			}

			if (y > this.getSize().height - h) {
				y = this.getSize().height - h; // lower bound checking
			}

			// correct for width
			x = p.x - (xSign * w) - x;

			if (x < 1) {
				x = 1;// left boundary checking
			}

			if (x > this.getSize().width - w) {
				x = this.getSize().width - w; // right boundary checking
			}

			// A label touching the zoom panel at either corner is not drawn at all.
			if (this.inZoomPanel(new Point(x, y))
					|| this.inZoomPanel(new Point(x
							+ fontMetrics.stringWidth(label.getText()), y
							- fontMetrics.getHeight()))) {

				continue;
			}

			this.gridBuf.drawString(label.getText(), x, y);
		}
	}

	public void setAxisSpacing(double sx, double sy) {
		this.labelskipx = sx;
		this.labelskipy = sy;
	}

	// offsets for the label positions, e.g. for multiple axes
	public void setAxisOffsets(int x, int y) {
		this.xlabeloffset = x;
		this.ylabeloffset = y;
	}

	public void setAxisOffsets(int x, int y, int xTextShift, int yTextShift) {
		this.xlabeloffset = x;
		this.ylabeloffset = y;
		this.xTextShift = xTextShift;
		this.yTextShift = yTextShift;
	}

	public void setAxisPrecisions(int xdecs, int ydecs) {
		this.ydecs = ydecs;
		this.xdecs = xdecs;

		if (this.ydecs == 0 && this.xdecs == 0) {
			// make sure intervals are ok when there is no decimal point
			this.labelskipx = Math.ceil(this.labelskipx);
			this.labelskipy = Math.ceil(this.labelskipy);

			// With no decimals, steps are rounded up to even whole numbers so the half-step ticks
			// stay whole. Example: 2.3 becomes 3, then 4. A negative step, the default of -1, stays
			// as it is: drawAxes replaces it with a tenth of the range.
			if (((int) this.labelskipx) % 2 == 1) {
				this.labelskipx = this.labelskipx + 1;
			}

			if (((int) this.labelskipy) % 2 == 1) {
				this.labelskipy = this.labelskipy + 1;
			}
		}
	}

	public void setAxesInts(boolean isX, boolean isY) {
		this.yaxisInt = isY;
		this.xaxisInt = isX;
	}

	public void setGridColor(Font f, Color lc, Color gc) {
		this.axisFont = f;
		this.axisLabelColor = lc;
		this.gridColor = gc;
	}

	public void setAction(int action) {
		// Values outside 0..3 are ignored, because action indexes the zoom images.
		if (action >= NONE && action <= PANNING) {
			this.action = action;
		}
	}

	public int getAction() {
		return this.action;
	}

	public boolean getDrawSquares() {
		return this.drawSquares;
	}

	public void setDrawSquares(boolean draw) {
		this.drawSquares = draw;
	}

	public boolean getForceXAxis() {
		return this.forceXAxis;
	}

	public void setForceXAxis(boolean draw) {
		this.forceXAxis = draw;
	}

	public boolean getForceYAxis() {
		return this.forceYAxis;
	}

	public void setForceYAxis(boolean draw) {
		this.forceYAxis = draw;
	}

	public boolean getDrawPartialAxes() {
		return this.drawPartialAxes;
	}

	public void setDrawPartialAxes(boolean part, double cutx, double cuty) {
		this.drawPartialAxes = part;
		this.vCutoffX = cutx;
		this.vCutoffY = cuty;
	}

	public boolean getDrawThickGrid() {
		return this.drawThickGrid;
	}

	public void setDrawThickGrid(boolean thick) {
		this.drawThickGrid = thick;
	}

	public boolean getDrawAsymptotes() {
		return this.drawAsymptotes;
	}

	public void setDrawAsymptotes(boolean draw) {
		this.drawAsymptotes = draw;
	}

	public void drawData() {
		int rectsize;
		int lwd;

		if (this.dataGridBuf == null) {
			return;
		}

		// no data to show
		if (this.plottedData.size() < 1) {
			return;
		}

		Point point;
		Point prevpoint;

		// now plot all the datasets one by one
		for (int i = 0; i < this.plottedData.size(); i++) {
			prevpoint = null;

			LineGraphData set = (LineGraphData) this.plottedData.elementAt(i);
			double[] xData = set.getIndVariable();
			double[] yData = set.getDepVariable();
			boolean[] fillData = set.getFilled();
			lwd = set.getLineWidth();
			rectsize = set.getDotSize();

			// draw the data for the set
			for (int j = 0; j < set.getNData(); j++) {
				// If the current point was already translated, use that value,
				// since it's the next point of the previous segment
				point = prevpoint == null ? this.translate_point(xData[j],
						yData[j]) : prevpoint;

				// now draw the point
				this.dataGridBuf.setColor(set.getColor());

				// Dots inside the zoom panel are left out. The filled array must have an entry for
				// every point.
				if (rectsize > 0 && !this.inZoomPanel(point)) {
					// fill the oval if the point is marked as filled,
					// otherwise just draw the oval
					if (fillData[j]) {
						this.dataGridBuf.fillOval(point.x - rectsize / 2, point.y
								- rectsize / 2, rectsize, rectsize);
					} else {
						this.dataGridBuf.drawOval(point.x - rectsize / 2, point.y
								- rectsize / 2, rectsize, rectsize);
					}
				}

				// now draw the line if necessary
				if (set.isConnected() && j < set.getNData() - 1) {
					// The next point is kept so the following pass does not translate it again.
					// This happens only for connected sets.
					Point nextPt = this.translate_point(xData[j + 1], yData[j + 1]);
					prevpoint = nextPt;

					if (!this.inZoomPanel(point) && !this.inZoomPanel(nextPt)) {
						if (lwd <= 2) {
							this.dataGridBuf.drawLine(point.x, point.y, nextPt.x, nextPt.y);
						} else {
							Drawing.drawLine(this.dataGridBuf, point.x, point.y,
									nextPt.x, nextPt.y, lwd);
						}
					} else if (point.x == nextPt.x) {
						// vertical line: draw only the part below the zoom panel
						if (this.inZoomPanel(point) && !this.inZoomPanel(nextPt)) {
							// A vertical segment partly under the panel is drawn from the panel's
							// bottom edge, at 54 pixels.
							if (lwd <= 2) {
								this.dataGridBuf.drawLine(nextPt.x,
										PeltaraGraphPaper.ZOOM_IMAGE_CELL_HEIGHT * 3,
										nextPt.x, nextPt.y);
							} else {
								Drawing.drawLine(this.dataGridBuf, nextPt.x,
										PeltaraGraphPaper.ZOOM_IMAGE_CELL_HEIGHT * 3,
										nextPt.x, nextPt.y, lwd);
							}
						}

						if (!this.inZoomPanel(point) && this.inZoomPanel(nextPt)) {
							if (lwd <= 2) {
								this.dataGridBuf.drawLine(point.x,
										PeltaraGraphPaper.ZOOM_IMAGE_CELL_HEIGHT * 3,
										point.x, point.y);
							} else {
								Drawing.drawLine(this.dataGridBuf, point.x,
										PeltaraGraphPaper.ZOOM_IMAGE_CELL_HEIGHT * 3,
										point.x, point.y, lwd);
							}
						}
					} else {
						// draw the line in small pieces, leaving out the
						// pieces inside the zoom panel
						double x1 = Math.min(xData[j], xData[j + 1]);
						// Other segments touching the panel are split into 50 pieces and only the
						// pieces clear of it are drawn. Example: x 0..10 gives pieces 0.2 wide.
						double x2 = Math.max(xData[j], xData[j + 1]);
						double y1 = xData[j] < xData[j + 1] ? yData[j] : yData[j + 1];
						double y2 = xData[j] < xData[j + 1] ? yData[j + 1] : yData[j];

						double range = x2 - x1;
						double dx = range / 50;

						// Equal x values give dx 0. That segment is skipped, which keeps the loop
						// from running forever.
						if (dx > 0) {
							// first get the slope of the line
							double m = (y2 - y1) / (x2 - x1);
							double b = y1 - m * x1;

							while (x1 < x2) {
								Point2D point2D = new Point2D(x1, m * x1 + b);
								Point2D nextPt2D = new Point2D(x1 + dx, m * (x1 + dx) + b);
								Point p0 = this.translate_point(point2D.x, point2D.y);
								Point p1 = this.translate_point(nextPt2D.x, nextPt2D.y);

								if (!this.inZoomPanel(p0) && !this.inZoomPanel(p1)) {
									if (lwd <= 2) {
										this.dataGridBuf.drawLine(p0.x, p0.y, p1.x,
												p1.y);
									} else {
										Drawing.drawLine(this.dataGridBuf, p0.x, p0.y,
												p1.x, p1.y, lwd);
									}
								}

								x1 += dx;
							}
						}
					}
				}

				// The square uses the first function only. Its side is the vertical pixel distance
				// between the data point and the curve.
				if (this.drawSquares && this.graphFunctions.size() > 0) {
					// draw the square between the data point and the function
					Formula function = ((FormulaData) this.graphFunctions.elementAt(0)).getFunction();

					Polygon squares = new Polygon();
					int yf = this.translate_point(xData[j], function.valueAt2(xData[j])).y;
					int diff = Math.abs(yf - point.y);

					squares.addPoint(point.x, point.y); // dataPt
					squares.addPoint(point.x, yf); // graphPt!

					// A point below the curve gets its square to the right, and a point above gets
					// it to the left.
					if (point.y > yf) {
						squares.addPoint(point.x + diff, yf);
						squares.addPoint(point.x + diff, point.y);
					} else {
						squares.addPoint(point.x - diff, yf);
						squares.addPoint(point.x - diff, point.y);
					}

					squares.addPoint(point.x, point.y);
					this.dataGridBuf.setColor(this.squareColor);

					this.dataGridBuf.drawPolygon(squares);
				}
			}
		}
	}

	// tells whether the color is the trace color
	protected boolean isTrace(Color col) {
		if (col == null) {
			return false;
		}

		// Only red, green and blue are compared. Alpha is ignored.
		return col.getRed() == traceColor.getRed()
				&& col.getGreen() == traceColor.getGreen()
				&& col.getBlue() == traceColor.getBlue();
	}

	public boolean isGraphZoomable() {
		return this.isZoomable;
	}

	public boolean isGraphZoomEnabled() {
		return this.zoomEnabled;
	}

	public Image[] getZoomImage() {
		return this.zoomImage;
	}

	protected void drawFunction(Color color) {
		if (this.funcDataGridBuf == null) {
			return;
		}

		// segments reaching far outside the graph are not drawn
		this.lowy = -4 * this.getSize().height;
		this.highy = 4 * this.getSize().height;

		int[] ineq = new int[1];
		double[] angle = new double[1];

		// convert each function into a data set to be plotted
		if (this.graphFunctions.size() > 0) {
			ineq = new int[this.graphFunctions.size()];
			angle = new double[this.graphFunctions.size()];

			this.datapts = new LineGraphData[this.graphFunctions.size()];

			// convert each function into a line graph data to be drawn
			for (int i = 0; i < this.datapts.length; i++) {
				FormulaData fd = (FormulaData) this.graphFunctions.elementAt(i);
				this.datapts[i] = this.convertFunctionToData(fd, fd.getColor());
				ineq[i] = fd.getInequalityType();
				angle[i] = fd.getCrosshatchAngle();
			}
		}

		// set the color for the function
		this.funcDataGridBuf.setColor(color);

		double m = 0.0; // slope of the last segment
		// The jump threshold is in pixels, for example 100 on a 300 pixel tall graph, so it scales
		// with the component and not with the window.
		int cutoff = this.getSize().height / 3;
		boolean asymptoteDrawn = false; // an asymptote was drawn since the last drawn segment
		boolean anyAsymptoteDrawn = false; // any asymptote was drawn

		if (this.datapts != null) {
			for (int i = 0; i < this.datapts.length; i++) {
				// draw all the line segments
				LineGraphData dp = this.datapts[i];

				if (!this.showTrace) {
					this.funcDataGridBuf.setColor(dp.getColor());
				}

				double[] xData = dp.getIndVariable();
				double[] yData = dp.getDepVariable();
				int lwd = dp.getLineWidth();

				for (int q = 0; q < (dp.getNData() - 1); q++) {
					double dx = xData[q + 1] - xData[q];

					Point p0 = this.translate_point(xData[q], yData[q]);
					Point p1 = this.translate_point(xData[q + 1], yData[q + 1]);
					// Ninety degrees does not give an infinite tangent in double arithmetic, only
					// about 1.6e16. That is why the vertical test also accepts any magnitude of
					// 1e10 or more.
					double tange = Math.tan(Math.PI * angle[i] / 180);

					// midpoint of the segment in graph coordinates
					Point2D midPt = new Point2D((xData[q] + xData[q + 1]) / 2,
							(yData[q] + yData[q + 1]) / 2);

					// If the slope changes a lot and changes sign while the
					// segment jumps far, the function must have gone
					// through a discontinuity.
					double prevSlope = m;
					m = (yData[q + 1] - yData[q]) / dx;

					// A segment is treated as a jump across a discontinuity when three things
					// hold: the slope changes by more than 10, the slope changes sign, and the two
					// screen points are more than a third of the height apart. Such a segment is
					// never drawn as a line, so the curve does not get a vertical stroke where the
					// function breaks.
					if (Math.abs(m - prevSlope) > 10 && m * prevSlope < 0
							&& Math.abs(p0.y - p1.y) > cutoff) {

						// Only one asymptote is drawn for each run of discontinuous segments. The
						// flag is cleared again as soon as a normal segment is drawn, so the next
						// break gets its own line.
						if (this.drawAsymptotes && !asymptoteDrawn) {
							// draw the asymptote across the whole graph
							Color oldTrace = this.funcDataGridBuf.getColor();
							this.funcDataGridBuf.setColor(this.AsymptoteColor);

							int xpos = (p0.x + p1.x) / 2;
							this.funcDataGridBuf.drawLine(xpos, 0, xpos, this
									.getSize().height);

							this.funcDataGridBuf.setColor(oldTrace);
							asymptoteDrawn = true;
							anyAsymptoteDrawn = true;
						}
					} else if (!Double.isNaN(p0.y)
							&& !Double.isNaN(p1.y)
							&& !Double.isNaN(yData[q])
							&& !Double.isNaN(yData[q + 1])
							&& p0.y > this.lowy && p0.y < this.highy && p1.y > this.lowy
							&& p1.y < this.highy) {
						asymptoteDrawn = false;

						if (!this.isZoomable
								|| (!this.inZoomPanel(p0) && !this
										.inZoomPanel(p1))) {

							// Inequality codes 1, 2 and 3 draw the boundary curve. Codes 0 and 4
							// draw no curve here, only hatching.
							if (ineq[i] == 1 || ineq[i] == 3 || ineq[i] == 2) {
								Drawing.drawLine(this.funcDataGridBuf, p0.x, p0.y,
										p1.x, p1.y, lwd);
							}

							// Vertical and horizontal hatching is drawn from every other segment
							// and never for code 2. Code 2 is the plain equation, with no side to
							// shade.
							if (ineq[i] != 2 && q % 2 == 0) {
								// here is where we handle the cross
								// hatching
								if (Double.isInfinite(tange)
										|| Math.abs(tange) >= 10000000000.0) {
									// vertical hatching from the midpoint to
									// the top or bottom of the graph
									double sign;
									// Codes 3 and 4 are the "greater" side, so the hatch runs up
									// to maxy. Every other code runs down to miny.
									if (ineq[i] == 4 || ineq[i] == 3) {
										sign = 1.0;
									} else {
										sign = -1.0;
									}

									Point t = this.translate_point(midPt.x, midPt.y);
									Point u = this.translate_point(midPt.x, (sign > 0.0 ? this.maxy : this.miny));

									if (!this.inZoomPanelForce(t)
											&& !this.inZoomPanelForce(u)) {
										this.funcDataGridBuf.drawLine(t.x, t.y, u.x, u.y);
									} else if (this.inZoomPanelForce(t)
											&& !this.inZoomPanelForce(u)) {
										this.funcDataGridBuf.drawLine(u.x,
												PeltaraGraphPaper.ZOOM_IMAGE_CELL_HEIGHT * 3, u.x, u.y);
									} else if (!this.inZoomPanelForce(t)
											&& this.inZoomPanelForce(u)) {
										this.funcDataGridBuf.drawLine(t.x,
												PeltaraGraphPaper.ZOOM_IMAGE_CELL_HEIGHT * 3, t.x, t.y);
									}
								}

								if (Math.abs(tange) <= .0000000001) {
									// horizontal hatching over the whole
									// region on the inequality's side
									double sign;
									if (ineq[i] == 4 || ineq[i] == 3) {
										sign = 1.0;
									} else {
										sign = -1.0;
									}

									Formula fnc = ((FormulaData) this.graphFunctions.elementAt(i)).getFunction();
									// Horizontal hatching tests a 50 by 50 grid of short
									// horizontal pieces. A piece is drawn only when the function
									// lies on the required side of its row at both ends of the
									// piece.
									double stepX = (this.maxx - this.minx) / 50.0;
									double stepY = (this.maxy - this.miny) / 50.0;

									for (double hy = this.miny; hy <= this.maxy; hy += stepY) {
										for (double hx = this.minx; hx < this.maxx; hx += stepX) {
											Point2D start = new Point2D(hx, hy);
											Point2D end = new Point2D(hx + stepX, hy);

											if ((sign > 0.0 && fnc.valueAt2(start.x) < hy && fnc
													.valueAt2(end.x) < hy)
													|| (sign < 0.0 && fnc
															.valueAt2(start.x) > hy && fnc
															.valueAt2(end.x) > hy)) {
												Point t = this.translate_point(start.x, start.y);
												Point u = this.translate_point(end.x, end.y);

												if (!this.inZoomPanelForce(t)
														&& !this.inZoomPanelForce(u)) {
													this.funcDataGridBuf.drawLine(t.x, t.y, u.x, u.y);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// report when no vertical asymptote was found
		if (!anyAsymptoteDrawn && this.drawAsymptotes) {
			Font f = this.funcDataGridBuf.getFont();
			Color col = this.funcDataGridBuf.getColor();
			this.funcDataGridBuf.setFont(new Font("Dialog", Font.BOLD, 12));

			FontMetrics fm = this.funcDataGridBuf.getFontMetrics();

			this.funcDataGridBuf.setColor(Color.black);

			String msg = "No Vertical";
			int x = this.getSize().width - fm.stringWidth(msg) - 3;
			int y = this.getSize().height - 2 * fm.getHeight() - 2;

			this.funcDataGridBuf.drawString(msg, x, y);
			msg = "Asymptotes Found";
			x = this.getSize().width - fm.stringWidth(msg) - 3;
			y = this.getSize().height - fm.getHeight();
			this.funcDataGridBuf.drawString(msg, x, y);
			this.funcDataGridBuf.setColor(col);
			this.funcDataGridBuf.setFont(f);
		}

		// Now cross hatch all the areas that needed it
		this.drawCrossHatching();
	}

	protected void drawCrossHatching() {
		FormulaData fnData;
		int xi, yi;
		int ineqType;
		double crossHatchSlope;
		int lotsaLines = 50;

		// first draw all the crosshatches for each of the functions
		for (int z = 0; z < this.graphFunctions.size(); z++) {
			fnData = (FormulaData) this.graphFunctions.elementAt(z);
			ineqType = fnData.getInequalityType();
			// The angle is negated because screen y grows downwards. At 45 degrees the screen
			// slope is -1, so the lines rise to the right as seen.
			crossHatchSlope = Math.tan(fnData.getCrosshatchAngle() * Math.PI / -180.0);

			// nothing to hatch for an equation; vertical and horizontal
			// hatching is drawn with the function itself
			if (ineqType == 2
					|| Double.isInfinite(crossHatchSlope)
					|| Math.abs(crossHatchSlope) >= 10000000000.0
					|| !(Math.abs(crossHatchSlope) > 0.0)) {
				// Vertical hatching and horizontal hatching are already drawn in drawFunction. As
				// there, 90 degrees gives a tangent of about 1.6e16, not infinity, so any slope of
				// 1e10 or more counts as vertical. The negated comparison also skips a NaN slope,
				// because NaN fails every comparison.
				continue;
			}
			this.funcDataGridBuf.setColor(fnData.getColor());

			// spacing between the hatching lines
			xi = (int) Math.round(this.getSize().width / (double) (lotsaLines));
			// Hatch lines are anchored at points stepping along the screen diagonal, 50 steps in
			// all. On a 500 by 300 graph the anchors are (10, 6), (20, 12) and so on.
			yi = (int) Math.round(this.getSize().height / (double) (lotsaLines));

			// straight line through the function's values at the graph edges
			Formula f1 = fnData.getFunction();
			// The boundary used for hatching is the straight chord through the function's values
			// at minx and maxx, not the curve itself.
			Point chordStart = this.translate_point(this.minx, f1.valueAt2(this.minx));
			Point chordEnd = this.translate_point(this.maxx, f1.valueAt2(this.maxx));
			LineData function = PolygonUtils.getLine(chordStart, chordEnd);

			int i = xi;
			int j = yi;

			while (i <= this.getSize().width && j <= this.getSize().height) {
				LineData crossLine = PolygonUtils.getLine(crossHatchSlope, new Point(i, j));

				Point pt1 = null;
				Point pt2 = null;

				// top edge
				Point etPt1 = PolygonUtils.getIntersection(crossLine, PolygonUtils.getLine(new Point(0, 0), new Point(this.getSize().width, 0)));

				// Each hatch line is clipped to the graph rectangle. The first edge crossing found
				// becomes pt1 and the next becomes pt2.
				if (etPt1.x >= 0 && etPt1.x <= this.getSize().width) {
					if (pt1 == null) {
						pt1 = etPt1;
					} else {
						pt2 = etPt1;
					}
				}

				// right edge
				Point etPt2 = PolygonUtils.getIntersection(crossLine, PolygonUtils.getLine(
						new Point(this.getSize().width, this.getSize().height), new Point(this
								.getSize().width, 0)));

				if (etPt2.y >= 0 && etPt2.y <= this.getSize().height) {
					if (pt1 == null) {
						pt1 = etPt2;
					} else {
						pt2 = etPt2;
					}
				}

				// bottom edge
				Point etPt3 = PolygonUtils.getIntersection(crossLine, PolygonUtils.getLine(new Point(0, this.getSize().height), new Point(this
						.getSize().width, this.getSize().height)));

				if (etPt3.x >= 0 && etPt3.x <= this.getSize().width) {
					if (pt1 == null) {
						pt1 = etPt3;
					} else {
						pt2 = etPt3;
					}
				}

				// left edge
				Point etPt4 = PolygonUtils.getIntersection(crossLine, PolygonUtils.getLine(new Point(0, this
						.getSize().height), new Point(0, 0)));

				if (etPt4.y >= 0 && etPt4.y <= this.getSize().height) {
					if (pt1 == null) {
						pt1 = etPt4;
					} else {
						pt2 = etPt4;
					}
				}

				if (pt1 == null || pt2 == null) {
					System.out.println("DEVELOPMENT ERROR.  COULD NOT DETERMINE WHERE CROSS LINE INTERSECTS GRAPH EDGE.  CHECK EDGE INTERSECTION POINTS.");
					continue;
				}

				// now get the intersection of the two lines, tilting the
				// cross line slightly if they are parallel
				Point crossing = PolygonUtils.getIntersection(function, crossLine);

				// When the hatch line is parallel to the chord there is no intersection. The hatch
				// slope is nudged by 0.01 until the two lines meet.
				while (crossing == null) {
					crossLine.m += .01;
					crossing = PolygonUtils.getIntersection(function, crossLine);
				}

				// When the crossing lies outside the graph, the whole clipped hatch line is either
				// drawn or skipped. It is drawn only if both ends lie on the required side. An end
				// is on the greater side when it lies above the chord at its own x: comparing it
				// with the crossing's y would hold only for hatch lines steeper than the chord.
				if (this.offGraph(crossing)) {
					if (PeltaraGraphPaper.greaterThan(ineqType) && pt1.y < this.chordY(function, pt1.x)
							&& pt2.y < this.chordY(function, pt2.x)) {
						this.funcDataGridBuf.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
					}

					if (PeltaraGraphPaper.lessThan(ineqType) && pt1.y > this.chordY(function, pt1.x)
							&& pt2.y > this.chordY(function, pt2.x)) {
						this.funcDataGridBuf.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
					}

				} else {
					// A smaller screen y means higher on the graph. So "greater" keeps the parts
					// of the hatch line above the chord, from the crossing out to each edge point
					// that lies above it.
					if (PeltaraGraphPaper.greaterThan(ineqType)) {
						if (pt1.y < this.chordY(function, pt1.x)) {
							this.funcDataGridBuf.drawLine(crossing.x, crossing.y, pt1.x, pt1.y);
						}

						if (pt2.y < this.chordY(function, pt2.x)) {
							this.funcDataGridBuf.drawLine(crossing.x, crossing.y, pt2.x, pt2.y);
						}

						if (pt1.y < this.chordY(function, pt1.x) && pt2.y < this.chordY(function, pt2.x)) {
							System.out.println("WARNING: Intersection in graph, greater than ineq type, but both edge points are above the function");
						}
					}

					if (PeltaraGraphPaper.lessThan(ineqType)) {
						if (pt1.y > this.chordY(function, pt1.x)) {
							this.funcDataGridBuf.drawLine(crossing.x, crossing.y, pt1.x, pt1.y);
						}

						if (pt2.y > this.chordY(function, pt2.x)) {
							this.funcDataGridBuf.drawLine(crossing.x, crossing.y, pt2.x, pt2.y);
						}

						if (pt1.y > this.chordY(function, pt1.x) && pt2.y > this.chordY(function, pt2.x)) {
							System.out.println("WARNING: Intersection in graph, less than ineq type, but both edge points are below the function");
						}
					}
				}

				i += xi;
				j += yi;
			}
		}
	}

	// the screen y of a chord at screen x
	protected double chordY(LineData chord, int x) {
		return chord.m * x + chord.b;
	}

	// tells whether a screen point lies outside the graph
	protected boolean offGraph(Point s) {
		if (s.x < 0 || s.x > this.getSize().width) {
			return true;
		}

		if (s.y < 0 || s.y > this.getSize().height) {
			return true;
		}

		return false;
	}

	/**
	 * Codes 3 and 4 shade above the boundary and codes 0 and 1 shade below it. Code 2 does
	 * neither.
	 */
	public static boolean greaterThan(int ineqType) {
		if (ineqType == 4 || ineqType == 3) {
			return true;
		}

		return false;
	}

	public static boolean lessThan(int ineqType) {
		if (ineqType == 0 || ineqType == 1) {
			return true;
		}

		return false;
	}

	/**
	 * This is not the tangent. 45 gives 1, 60 gives 2 and 135 gives -1, and angles outside 0..180
	 * give 0.
	 */
	protected double convertAngleToSlope(double angle) {
		if (angle < 0 || angle > 180) {
			return 0;
		}

		if (angle < 90) {
			return (angle / (90 - angle));
		} else {
			return ((angle - 180) / (angle - 90));
		}
	}

	// ************
	// Draws every graph image, centered on each of its locations
	// ************
	protected void drawGraphImages() {
		if (this.imgsBuf == null) {
			return;
		}

		for (int i = 0; i < this.graphImages.size(); i++) {
			ImageLocationData data = (ImageLocationData) this.graphImages.elementAt(i);
			double[] xi = data.getXLocations();
			double[] yi = data.getYLocations();
			// AWT reports -1 for an image whose size is not yet known. The centring offset is then
			// 0 and the image is drawn at the point.
			int imgWidth = data.getImage().getWidth(this);
			int imgHeight = data.getImage().getHeight(this);
			Image drawMe = data.getImage();

			for (int j = 0; j < data.getNumberOfLocations(); j++) {
				Point point = this.translate_point(xi[j], yi[j]);
				this.imgsBuf.drawImage(drawMe, point.x - imgWidth / 2, point.y
						- imgHeight / 2, this);
			}
		}
	}

	// ************************************************************************
	// This method draws all the graph Polygons on the polygon image,
	// translating each one to screen coordinates first.
	// ************************************************************************

	protected void drawGraphPolygons() {
		if (this.polyBuf == null) {
			return;
		}

		Polygon tmp;

		for (int i = 0; i < this.graphPolygons.size(); i++) {
			PolygonLocationData data = (PolygonLocationData) this.graphPolygons.elementAt(i);
			// The polygon is closed by repeating its first point, so the outline drawn with
			// thickness joins up.
			tmp = this.translate_polygon(data);
			this.polyBuf.setColor(data.getColor());
			if (data.getIsFilled()) {
				this.polyBuf.fillPolygon(tmp);
			} else {
				Drawing.drawPolyline(this.polyBuf, tmp.xpoints, tmp.ypoints, data
						.getThickness());
			}
		}
	}

	// ************************************************************************
	// This method draws all the graph bars on the Graph Image.
	// ************************************************************************

	protected void drawGraphBars() {
		if (this.barsBuf == null) {
			return;
		}

		FontMetrics fm = this.barsBuf.getFontMetrics();

		for (int i = 0; i < this.graphBars.size(); i++) {
			BarLocationData data = (BarLocationData) this.graphBars.elementAt(i);
			Rectangle2D temp = data.getRectangle();
			Rectangle myBar = null;

			if (temp != null) {
				if (!data.isUseLogicalCoordinates()) {
					myBar = new Rectangle((int) Math.round(temp.getX()),
							(int) Math.round(temp.getY()), (int) Math
									.round(temp.getWidth()), (int) Math
									.round(temp.getHeight()));
				} else {
					// In logical coordinates, y is the top edge and the height extends downwards.
					// abs keeps the size positive for either orientation.
					Point p1 = this.translate_point(temp.getX(), temp.getY());
					Point p2 = this.translate_point(temp.getX()
							+ temp.getWidth(), temp.getY() - temp.getHeight());
					myBar = new Rectangle(p1.x, p1.y, Math.abs(p2.x - p1.x),
							Math.abs(p2.y - p1.y));
				}
			}

			if (myBar != null) {
				// draw the bar
				this.barsBuf.setColor(data.getColor());

				// either outline it or fill it in
				if (data.isDrawOutline()) {
					// A thick outline is drawn as rectangles that shrink by one pixel on each side
					// per step.
					for (int j = 0; j < data.getOutlineThickness(); j++) {
						this.barsBuf.draw3DRect(myBar.x + j, myBar.y + j, myBar.width - 2
								* j, myBar.height - 2 * j, data.getIsRaised());
					}
				} else {
					this.barsBuf.fill3DRect(myBar.x, myBar.y, myBar.width, myBar.height,
							data.getIsRaised());
				}
			}

			// now draw the label
			this.barsBuf.setColor(Color.black);

			if (data.containsLabel()) {
				Point2D tmp = data.getLabelPosition();
				Point labelPos = new Point((int) Math.round(tmp.x), (int) Math
						.round(tmp.y));
				if (data.isUseLogicalCoordinates()) {
					labelPos = this.translate_point(tmp.x, tmp.y);
				}
				if (!this.inZoomPanel(labelPos)
						&& !this.inZoomPanel(new Point(labelPos.x
								+ fm.stringWidth(data.getLabel()), labelPos.y
								- fm.getHeight()))) {
					this.barsBuf.drawString(data.getLabel(), labelPos.x, labelPos.y);
				}
			}

			// An entry without a rectangle is a line, with its ends at positions 0..3 as x1, y1,
			// x2, y2.
			if (temp == null) {
				double[] pos = data.getTickPosition();
				this.barsBuf.setColor(data.getColor());

				if (!data.isUseLogicalCoordinates()) {
					int x1 = (int) Math.round(pos[0]);
					int y1 = (int) Math.round(pos[1]);
					int x2 = (int) Math.round(pos[2]);
					int y2 = (int) Math.round(pos[3]);

					// A pixel line is skipped when each end has a negative coordinate.
					if ((x1 < 0 || y1 < 0) && (x2 < 0 || y2 < 0)) {
						continue;
					}

					this.barsBuf.drawLine(x1, y1, x2, y2);
				} else {
					Point p1 = this.translate_point(pos[0], pos[1]);
					Point p2 = this.translate_point(pos[2], pos[3]);

					this.barsBuf.drawLine(p1.x, p1.y, p2.x, p2.y);
				}
			}
		}
	}

	// *********************************************
	// setter methods for draw_pt
	// *********************************************

	public void drawPoint(boolean b) {
		this.draw_pt = b;
	}

	// *********************************************
	// Method to draw a point on the graph
	// This is mainly used in our apps to show
	// an adequate representation of how some
	// point along the function looks
	// *********************************************

	protected void drawPoint() {
		if (this.dispBuf == null) {
			return;
		}

		if (!this.draw_pt) {
			return;
		}

		// Only the first function is evaluated. updatePoint calls this only when at least one
		// function exists.
		Formula fn = ((FormulaData) this.graphFunctions.elementAt(0)).getFunction();
		Double ynum = new Double(fn.valueAt2(this.xVal));
		Point pt;
		String str;

		// An undefined value puts the dot on the x axis and labels it DNE.
		if (ynum.isInfinite() || ynum.isNaN()) {
			pt = this.translate_point(this.xVal, 0);
			str = "(" + StrLib.round2(this.xVal, this.sigFig) + ", DNE)";
		} else {
			pt = this.translate_point(this.xVal, fn.valueAt2(this.xVal));
			str = "(" + StrLib.round2(this.xVal, this.sigFig) + ", "
					+ StrLib.round2(ynum.doubleValue(), this.sigFig) + ")";
		}

		this.dispBuf.setColor(this.pointColor);

		// if in the zoom panel, the point is not drawn
		if (!this.inZoomPanel(pt)) {
			this.dispBuf.fillOval(pt.x - this.DOT_DIAMETER / 2, pt.y
					- this.DOT_DIAMETER / 2, this.DOT_DIAMETER,
					this.DOT_DIAMETER);
		}

		// draw the text for the point at this location
		this.dispBuf.setFont(new Font("Dialog", Font.BOLD, 14));

		FontMetrics fm = this.dispBuf.getFontMetrics();

		int width = fm.stringWidth(str);
		int x = pt.x + this.DOT_DIAMETER / 2;
		int y = pt.y + this.DOT_DIAMETER / 2 + fm.getAscent() / 2;

		// if would be offscreen, move leftwards. or make sure not offscreen
		if (x + width > this.dispImg.getWidth(this)) {
			x = this.dispImg.getWidth(this) - width;
		} else if (x < 0) {
			x = 0;
		}

		// if would be offscreen, move up. or make sure not offscreen
		if (y > this.dispImg.getHeight(this)) {
			y = this.dispImg.getHeight(this);
		} else if (y < fm.getAscent()) {
			y = fm.getAscent();
		}

		if (this.inZoomPanel(new Point(x, y))
				|| this.inZoomPanel(new Point(x + fm.stringWidth(str), y
						- fm.getHeight()))) {
			return;
		}

		this.dispBuf.drawString(str, x, y);
	}

	// ------------------------------------
	// Add a graph label to the graph
	// ------------------------------------

	public void addGraphLabel(String text, double x, double y) {
		this.graphLabels.addElement(new GraphLabelLocationData(text, x, y));
	}

	public void addGraphLabel(String text, double x, double y, Color color,
			Font font) {
		this.graphLabels.addElement(new GraphLabelLocationData(text, x, y, color, font));
	}

	public void addGraphLabel(GraphLabelLocationData data) {
		this.graphLabels.addElement(data);
	}

	public void addPolygon(Point2D[] points, boolean isFilled, Color color) {
		this.graphPolygons.addElement(new PolygonLocationData(points, isFilled, color));
	}

	public void addPolygon(double[] x, double[] y, boolean isFilled, Color color) {
		Point2D[] pts = new Point2D[x.length];

		for (int i = 0; i < pts.length; i++) {
			pts[i] = new Point2D(x[i], y[i]);
		}

		this.graphPolygons.addElement(new PolygonLocationData(pts, isFilled, color));
	}

	public void addPolygon(double[] x, double[] y, boolean isFilled, Color color,
			int thickness) {
		Point2D[] pts = new Point2D[x.length];

		for (int i = 0; i < pts.length; i++) {
			pts[i] = new Point2D(x[i], y[i]);
		}

		this.graphPolygons.addElement(new PolygonLocationData(pts, isFilled, color,
				thickness));
	}

	public void addPolygon(Point2D[] points, boolean isFilled, Color color,
			int thickness) {
		this.graphPolygons.addElement(new PolygonLocationData(points, isFilled, color,
				thickness));
	}

	public void addPolygon(Point2D[] points) {
		this.graphPolygons.addElement(new PolygonLocationData(points, false,
				Color.red));
	}

	public void addPolygon(PolygonLocationData poly) {
		this.graphPolygons.addElement(poly);
	}

	public void removeAllPolygons() {
		this.graphPolygons.removeAllElements();
	}

	public void removeAllFunctions() {
		this.graphFunctions.removeAllElements();
	}

	public void removeAllImages() {
		this.graphImages.removeAllElements();
	}

	public void removeAllGraphLabels() {
		this.graphLabels.removeAllElements();
	}

	public void removeAll() {
		this.removeAllPolygons();
		this.removeAllFunctions();
		this.removeAllImages();
		this.removeAllBars();
		this.removeAllData();
		this.removeAllGraphLabels();
	}

	public void removePolygon(int poly) {
		this.graphPolygons.removeElementAt(poly);
	}

	public void removePolygon(PolygonLocationData poly) {
		this.graphPolygons.removeElement(poly);
	}

	public void removeGraphLabel(int labelLoc) {
		this.graphLabels.removeElementAt(labelLoc);
	}

	public void removeGraphLabel(GraphLabelLocationData labelGLD) {
		this.graphLabels.removeElement(labelGLD);
	}

	// ------------------------------
	// Methods to add and remove bars
	// ------------------------------
	public void addBar(int xpos, int ypos, int w, int h) {
		this.graphBars.addElement(new BarLocationData(xpos, ypos, w, h));
	}

	public void addBar(int xpos, int ypos, int w, int h, Color color) {
		this.graphBars.addElement(new BarLocationData(xpos, ypos, w, h, color));
	}

	// makes outlined bars
	public void addBar(int xpos, int ypos, int w, int h, boolean drawOutline,
			Color color, String label, int xi, int yi) {
		this.graphBars.addElement(new BarLocationData(xpos, ypos, w, h, true,
				drawOutline, color, label, xi, yi));
	}

	public void addBar(int xpos, int ypos, int w, int h, boolean drawOutline,
			boolean isRaised, Color color, String label, int xi, int yi) {
		this.graphBars.addElement(new BarLocationData(xpos, ypos, w, h, isRaised,
				drawOutline, color, label, xi, yi));
	}

	// version which can use logical coordinates
	public void addBar(double x, double y, double w, double h,
			boolean drawOutline, boolean isRaised, Color color, String label,
			int xi, int yi, boolean useLogicalCoordinates) {
		// Bars with zero or negative width or height are dropped without notice.
		if (w > 0 && h > 0) {
			this.graphBars.addElement(new BarLocationData(x, y, w, h, isRaised,
					drawOutline, color, label, xi, yi, useLogicalCoordinates));
		}
	}

	// another version to make ticks for bars
	public void addBar(int xpos, int ypos, int w, int h, String label, int xi,
			int yi, Color color) {
		this.graphBars.addElement(new BarLocationData(xpos, ypos, w, h, label, xi, yi,
				color));
	}

	// draws just a line, e.g. a tick mark
	public void addLine(double x1, double y, double x2, double y2, Color color, boolean uselogical) {
		this.graphBars.addElement(new BarLocationData(x1, y, x2, y2, "",
				-1.0, -1.0, color, uselogical));
	}
	
	public void addLine(int x1, int y1, int x2, int y2, Color color) {
		this.graphBars.addElement(new BarLocationData(x1, y1, x2, y2, "",
				-1.0, -1.0, color));
	}

	public void addLine(int x1, int y1, int x2, int y2) {
		addLine(x1, y1, x2, y2, Color.black);
	}
	
	public void addBar(BarLocationData bar) {
		this.graphBars.addElement(bar);
	}

	public void removeAllBars() {
		this.graphBars.removeAllElements();
	}

	public void removeBar(int index) {
		this.graphBars.removeElementAt(index);
	}

	public void removeBar(BarLocationData bar) {
		this.graphBars.removeElement(bar);
	}

	// ************************************************************************
	// This method just copies the displayed image
	// ************************************************************************

	public void update(Graphics g) {
		// Painting directly skips the default background clear, so the buffered image shows
		// without flicker.
		this.paint(g);
	}

	// All output is directed to the image used for double buffering and
	// then that image is drawn here
	public void paint(Graphics g) {
		// Nothing is shown before setBounds has created the display image.
		if (this.dispImg != null) {
			g.drawImage(this.dispImg, 0, 0, this);
		}
	}

	// ***************************
	// Translate the coordinates of a Polygon
	// ***************************
	protected Polygon translate_polygon(PolygonLocationData poly) {
		// One extra slot repeats the first point to close the shape.
		int n = poly.getNumberOfPoints() + 1;
		int[] xPoly = new int[n];
		int[] yPoly = new int[n];
		Point2D[] pts = poly.getPoints();

		for (int i = 0; i < n - 1; i++) {
			xPoly[i] = this.translate_point(pts[i].x, pts[i].y).x;
			yPoly[i] = this.translate_point(pts[i].x, pts[i].y).y;
		}

		xPoly[n - 1] = xPoly[0];
		yPoly[n - 1] = yPoly[0];

		return new Polygon(xPoly, yPoly, n);
	}

	// **************************
	// translate_point
	// Inputs: graph coordinates of a point: (x, y)
	// Output: screen coordinates of that point
	// **************************
	public Point translate_point(double x, double y) {
		// position relative to the range, scaled to the image;
		// screen y grows downwards
		double xn = (x - this.minx) / (this.maxx - this.minx) * this.dispImg.getWidth(this);
		// Maps the window onto the display image, with y flipped because screen y grows downwards.
		// Example: window -10..10 on both axes and a 200 by 200 image gives (5, 5) at pixel (150,
		// 50). dispImg must already exist, which happens only after setBounds.
		double yn = (1.0 - (y - this.miny) / (this.maxy - this.miny)) * this.dispImg.getHeight(this);
		// Values past the int range are pinned 3 inside it, so the cast never wraps. A point far
		// off the graph keeps a huge coordinate with the right sign.
		int x_off;
		int y_off;

		// keep the values inside the int range
		if (xn >= Integer.MAX_VALUE) {
			x_off = (Integer.MAX_VALUE - 3);
		} else if (xn <= Integer.MIN_VALUE) {
			x_off = (Integer.MIN_VALUE + 3);
		} else {
			x_off = (int) Math.round(xn);
		}

		if (yn >= Integer.MAX_VALUE) {
			y_off = (Integer.MAX_VALUE - 3);
		} else if (yn <= Integer.MIN_VALUE) {
			y_off = (Integer.MIN_VALUE + 3);
		} else {
			y_off = (int) Math.round(yn);
		}

		return new Point(x_off, y_off);
	}

	/**
	 * This is the inverse of translate_point. With the same setup, pixel (150, 50) maps back to
	 * (5, 5). The double cast stops y / height from truncating to 0.
	 */
	public Point2D phys2log(int x, int y) {
		return new Point2D(this.minx + x * (this.maxx - this.minx)
				/ this.dispImg.getWidth(this), this.miny + (this.maxy - this.miny)
				* (1 - y / (double) this.dispImg.getHeight(this)));

	}

	protected LineGraphData convertFunctionToData(FormulaData fd) {
		return this.convertFunctionToData(fd, null);
	}

	// ***************************
	// convert a function into a data set
	// ***************************
	protected LineGraphData convertFunctionToData(FormulaData fd, Color pcolor) {
		// The window is sampled in 200 steps, for example 0.1 apart over -10..10. The x values are
		// rebuilt as minx + i * inc, so yvalues[i] must be the value at that x, and the array
		// length comes from yvalues.
		double inc = (this.maxx - this.minx) / this.LINES_PER_GRAPH;

		// first create a set of xvalues which will be used to graph
		// the function
		double start = this.minx;

		double[] yvalues = fd.getFunction().evaluateRange2(this.minx,
				this.maxx, inc);

		double[] xvalues = new double[yvalues.length];

		for (int i = 0; i < yvalues.length; i++) {
			xvalues[i] = start + i * inc;
		}

		// A function with no color is drawn in the default green.
		Color datacolor = pcolor != null ? pcolor : new Color(0, 128, 0);

		return new LineGraphData(xvalues.length, xvalues, yvalues, datacolor,
				fd.getLineWidth());
	}

	public ImageLocationData getImageData(int index) {
		if (this.graphImages != null && index < this.graphImages.size()) {
			return (ImageLocationData) this.graphImages.elementAt(index);
		}

		return null;
	}

	public double[] getTicks(int nTicks, double min, double max) {
		Vector tick = new Vector();
		// nTicks must be at least 2 and max must be greater than min, because of the division by
		// nTicks - 1 and the log of the range. Example: 0..97 with 5 ticks gives range 100 and
		// step 20, so the ticks are 0, 20, 40, 60, 80. A tick past max is never added.
		double range = this.niceNum(max - min, false);
		double d = this.niceNum(range / (nTicks - 1), true);
		double graphmin = Math.floor(min / d) * d;

		for (int i = 0; graphmin + d * i <= max; i++) {
			tick.addElement(new Double(graphmin + d * i));
		}

		double[] finalTicks = new double[tick.size()];

		for (int i = 0; i < finalTicks.length; i++) {
			finalTicks[i] = ((Double) tick.elementAt(i)).doubleValue();
		}

		return finalTicks;
	}

	public double niceNum(double range, boolean round) {
		// With round set, the leading fraction goes to the nearest of 1, 2, 5 or 10, using cutoffs
		// at 1.5, 3 and 7. Without it, the smallest of those not below the fraction is used.
		// Examples: 25 rounds to 20, and 97 unrounded becomes 100. The range must be positive.
		int exp = (int) Math.floor(SMath.log10(range));
		double frac = range / Math.pow(10, exp);
		double nice;
		if (round) {
			if (frac < 1.5) {
				nice = 1;
			} else if (frac < 3) {
				nice = 2;
			} else if (frac < 7) {
				nice = 5;
			} else {
				nice = 10;
			}
		} else if (frac <= 1) {
			nice = 1;
		} else if (frac <= 2) {
			nice = 2;
		} else if (frac <= 5) {
			nice = 5;
		} else {
			nice = 10;
		}
		return nice * Math.pow(10, exp);
	}

	public Graphics getBarGraphBuffer() {
		return this.barsBuf;
	}

	// sorts the data by x, keeping the y values with their x values
	public void sort(LineGraphData xydata) {
		// Sorts in place on the arrays the data object returns. Equal x values are never swapped,
		// so they keep their order.
		double[] xtemp = xydata.getIndVariable();
		double[] ytemp = xydata.getDepVariable();

		// just perform insertion sort
		for (int i = 0; i < xydata.getNData() - 1; i++) {
			if (xtemp[i + 1] < xtemp[i]) {
				for (int j = i; j >= 0; j--) {
					if (xtemp[j + 1] < xtemp[j]) {
						double tempx = xtemp[j + 1];
						double tempy = ytemp[j + 1];
						xtemp[j + 1] = xtemp[j];
						ytemp[j + 1] = ytemp[j];
						xtemp[j] = tempx;
						ytemp[j] = tempy;
					} else {
						break;
					}
				}
			}

			// The same arrays are stored back on every outer pass. The final call leaves the
			// object holding the sorted pairs.
			xydata.setData(xtemp, ytemp);
		}
	}

	public boolean isEnableNonLinearCheck() {
		return this.enableNonLinearCheck;
	}

	public void setEnableNonLinearCheck(boolean enableNonLinearCheck) {
		this.enableNonLinearCheck = enableNonLinearCheck;
	}

	public boolean isDrawOnlyGrid() {
		return this.drawOnlyGrid;
	}

	public void setDrawOnlyGrid(boolean draw) {
		// Grid-only drawing happens inside drawAxes, so the axes switch is turned on as well.
		if (draw) {
			this.drawXYAxes = true;
		}

		this.drawOnlyGrid = draw;
	}

}
