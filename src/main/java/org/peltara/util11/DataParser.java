package org.peltara.util11;

import java.awt.TextArea;
import java.util.StringTokenizer;
import java.util.Vector;

import org.peltara.data.Point2D;
import org.peltara.listeners.GraphListener;

/**
 * Reads ordered pairs out of the text a user typed, and finds the window that holds them.
 */
public class DataParser {

    /** Characters that separate numbers: white space, commas and parentheses. */
    public static final String SEPARATORS = " \t\n\r,()";

    /**
     * Returns the pairs in text, null when it holds none. Tokens equal to one of words (the color
     * words) are skipped. An odd count of numbers, or a token that is not a number, is reported
     * through app.oops and gives null.
     */
    public static Point2D[] parseOrderedPairs(GraphListener app, TextArea area, String text,
                                              String[] words) {
        // StringTokenizer never returns empty tokens, so "1,,2" and "(0.5,1)" give only the
        // numbers, and no separator reaches parseDouble.
        StringTokenizer st = new StringTokenizer(text, SEPARATORS);
        Vector numbers = new Vector();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Color words are dropped before parsing so they never count as bad numbers; isWord
            // matches them ignoring case.
            if (isWord(token, words)) continue;
            try {
                double d = Double.parseDouble(token);
                // parseDouble accepts "NaN" and "Infinity" and turns an overflow such as "1e400"
                // into infinity. Throwing here gives those the same message as any other token
                // that is not a number.
                if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
                numbers.addElement(new Double(d));
            } catch (NumberFormatException e) {
                app.oops("I don't understand \"" + token + "\" in your data.  Each ordered "
                    + "pair must be two numbers.  Please check your input and try again.");
                return null;
            }
        }
        // Text with no numbers, or only color words, gives null without a message, unlike the two
        // cases below.
        if (numbers.size() == 0) return null;
        if (numbers.size() % 2 != 0) {
            app.oops("It looks like you have one or more incomplete ordered pairs.  You must "
                + "have two numbers per ordered pair.  Please check your input and try again.");
            return null;
        }
        // Numbers pair up in the order typed: 1 2 3 4 gives (1,2) and (3,4).
        Point2D[] pairs = new Point2D[numbers.size() / 2];
        for (int i = 0; i < pairs.length; i++)
            pairs[i] = new Point2D(((Double) numbers.elementAt(2 * i)).doubleValue(),
                ((Double) numbers.elementAt(2 * i + 1)).doubleValue());
        return pairs;
    }

    private static boolean isWord(String token, String[] words) {
        // A null words array skips nothing.
        for (int i = 0; words != null && i < words.length; i++)
            if (token.equalsIgnoreCase(words[i])) return true;
        return false;
    }

    /**
     * {min x, min y, max x, max y} of the points, each widened by pct of its span.
     */
    public static double[] autoScale(Point2D[] points, double pct) {
        double[] x = new double[points.length];
        double[] y = new double[points.length];
        for (int i = 0; i < points.length; i++) {
            x[i] = points[i].x;
            y[i] = points[i].y;
        }
        return autoScale(x, y, pct);
    }

    /**
     * y must be at least as long as x, because the loop is bounded by x.length only.
     */
    public static double[] autoScale(double[] x, double[] y, double pct) {
        double minx = Double.POSITIVE_INFINITY, maxx = Double.NEGATIVE_INFINITY;
        double miny = Double.POSITIVE_INFINITY, maxy = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < x.length; i++) {
            minx = Math.min(minx, x[i]);
            maxx = Math.max(maxx, x[i]);
            miny = Math.min(miny, y[i]);
            maxy = Math.max(maxy, y[i]);
        }
        // Example: x from 1 to 5 with pct 0.1 gives dx = 0.4 and the range 0.6 to 5.4. Equal
        // coordinates give a span of 0, so that range collapses to one value.
        double dx = (maxx - minx) * pct, dy = (maxy - miny) * pct;
        return new double[] {minx - dx, miny - dy, maxx + dx, maxy + dy};
    }
}
