package org.peltara.data;

import java.awt.Color;
import java.io.Serializable;

/**
 * One data set: n points with their color, dot size, line width and whether they are joined.
 */
public class LineGraphData implements Serializable {
    /**
     * A fixed value lets saved sets read back after the class is recompiled, as long as its fields
     * stay compatible.
     */
    private static final long serialVersionUID = -7160354431367021839L;

    private int n;
    private double[] x, y;
    private Color color;
    private int dotSize;
    private boolean connected;
    private int lineWidth;
    private boolean[] filled;

    /**
     * The first n entries of x and y are copied. Every point is drawn filled.
     */
    public LineGraphData(int n, double[] x, double[] y, Color color, int dotSize,
                         boolean connected, int lineWidth) {
        this(n, x, y, color, dotSize, connected, lineWidth, null);
    }

    /**
     * filled holds one flag a point; null fills every point.
     */
    public LineGraphData(int n, double[] x, double[] y, Color color, int dotSize,
                         boolean connected, int lineWidth, boolean[] filled) {
        this.n = n;
        this.x = new double[n];
        this.y = new double[n];
        // Only the first n entries are copied, so later changes to the caller's arrays do not
        // reach this set. x and y must hold at least n values, or arraycopy throws.
        System.arraycopy(x, 0, this.x, 0, n);
        System.arraycopy(y, 0, this.y, 0, n);
        this.color = color;
        this.dotSize = dotSize;
        this.connected = connected;
        this.lineWidth = lineWidth;
        this.filled = new boolean[n];
        // A non-null filled must hold at least n flags.
        for (int i = 0; i < n; i++)
            this.filled[i] = (filled == null) ? true : filled[i];
    }

    /**
     * A curve: the points are joined and no dots are drawn.
     */
    public LineGraphData(int n, double[] x, double[] y, Color color, int lineWidth) {
        this(n, x, y, color, 0, true, lineWidth, null);
    }

    /**
     * Returns the stored array itself, so sorting it in place sorts this set.
     */
    public double[] getIndVariable() {
        return x;
    }

    public double[] getDepVariable() {
        return y;
    }

    public int getNData() {
        return n;
    }

    /**
     * Replaces the points. A set that grows gets filled dots for its new points.
     */
    public void setData(double[] x, double[] y) {
        // filled is kept at x.length flags, and a set that shrinks keeps the flags of its first
        // points. For example, 3 points growing to 5 keep their 3 flags and get true for the last
        // 2.
        if (x.length != filled.length) {
            boolean[] f = new boolean[x.length];
            for (int i = 0; i < f.length; i++) f[i] = (i < filled.length) ? filled[i] : true;
            filled = f;
        }
        // Unlike the constructor, this stores the given arrays themselves, not copies. n becomes
        // x.length, so y is expected to hold as many values.
        this.x = x;
        this.y = y;
        this.n = x.length;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public int getDotSize() {
        return dotSize;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean[] getFilled() {
        return filled;
    }
}
