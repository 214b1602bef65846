package org.peltara.util11;

import java.awt.Point;

import org.peltara.data.LineData;

/**
 * Straight lines on the screen, y = m x + b. A vertical line has an infinite m and keeps its x
 * in b. The sums are done in doubles, since screen points may lie near the int limits.
 */
public class PolygonUtils {

    public static LineData getLine(double slope, Point p) {
        // p2 is null because this line is known by one point only.
        return new LineData(slope, p.y - slope * p.x, p, null);
    }

    public static LineData getLine(Point p1, Point p2) {
        // Equal x gives a vertical line, so b holds the x value instead of an intercept.
        if (p1.x == p2.x) return new LineData(Double.POSITIVE_INFINITY, p1.x, p1, p2);
        // The casts come before the subtraction, so 2e9 - (-2e9) cannot overflow int.
        double m = ((double) p2.y - p1.y) / ((double) p2.x - p1.x);
        return new LineData(m, p1.y - m * p1.x, p1, p2);
    }

    /**
     * The point where the two lines cross, or null when they are parallel.
     */
    public static Point getIntersection(LineData l1, LineData l2) {
        boolean v1 = Double.isInfinite(l1.m), v2 = Double.isInfinite(l2.m);
        double x, y;
        // Two vertical lines count as parallel even when they share the same x.
        if (v1 && v2) return null;
        if (v1) {
            x = l1.b;
            y = l2.m * x + l2.b;
        } else if (v2) {
            x = l2.b;
            y = l1.m * x + l1.b;
        } else {
            // Equal finite slopes give null, including the case where both lines are the same.
            if (l1.m == l2.m) return null;
            // This solves m1 x + b1 = m2 x + b2 for x.
            x = (l2.b - l1.b) / (l1.m - l2.m);
            y = l1.m * x + l1.b;
        }
        return new Point(toInt(x), toInt(y));
    }

    private static int toInt(double d) {
        if (Double.isNaN(d)) return Integer.MAX_VALUE;
        // Math.round returns a long, which is clamped to the int range before the cast, so huge
        // crossings stick to the limits instead of wrapping around.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(d)));
    }
}
