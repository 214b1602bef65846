/*
 * Holds one point in graph coordinates as two public, mutable doubles; instances can be
 * serialized.
 */
package org.peltara.data;

import java.io.Serializable;

/**
 * A point in graph (logical) coordinates.
 */
public class Point2D implements Serializable {
    private static final long serialVersionUID = 4155062512871340553L;

    public double x, y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
