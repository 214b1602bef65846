package org.peltara.listeners;

/**
 * Told by the graph and the window frame when the window changes or an error must be shown.
 */
public interface GraphListener {

    /** The graph's window was changed, e.g. by the zoom controls. */
    public void windowChanged(double minX, double minY, double maxX, double maxY);

    /** Shows an error message to the user. */
    public void oops(String message);

    /**
     * Applies x min, x max, x scale, y min, y max, y scale; false when the values were refused.
     */
    public boolean setWindow(double[] values);
}
