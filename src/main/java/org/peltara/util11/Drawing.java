/*
 * Draws lines and polylines of a chosen pixel width. drawLine passes its two ends to drawPolyline.
 * A width of 1 or less, or a Graphics that is not a Graphics2D, falls back to the plain one-pixel
 * call. Otherwise a round-capped, round-joined BasicStroke is used for that one call, and the
 * previous stroke is put back afterwards.
 */
package org.peltara.util11;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Lines of a given width in pixels.
 */
public class Drawing {

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int width) {
        drawPolyline(g, new int[] {x1, x2}, new int[] {y1, y2}, width);
    }

    public static void drawPolyline(Graphics g, int[] xs, int[] ys, int width) {
        if (width <= 1 || !(g instanceof Graphics2D)) {
            // Only as many points as the shorter array holds are drawn.
            g.drawPolyline(xs, ys, Math.min(xs.length, ys.length));
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        Stroke old = g2.getStroke();
        g2.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.drawPolyline(xs, ys, Math.min(xs.length, ys.length));
        g2.setStroke(old);
    }
}
