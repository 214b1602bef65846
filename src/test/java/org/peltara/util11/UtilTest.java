/*
 * Checks number formatting in StrLib, reading and autoscaling of ordered pairs in DataParser, the
 * graph color words in Colors, and line intersection in PolygonUtils. The parser reports mistakes
 * through the GraphListener stub, whose oops appends each message to errors, so a test can count
 * them after the parser returns null.
 */
package org.peltara.util11;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.peltara.data.LineData;
import org.peltara.data.Point2D;
import org.peltara.gui11.Colors;
import org.peltara.listeners.GraphListener;

class UtilTest {

    @Test
    void numbersAreWrittenSoTheyParseAgainWhateverTheLocale() {
        Locale old = Locale.getDefault();
        // A German default locale writes decimal commas, so the output must still use a period to
        // parse again; the finally restores the old locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("2.46", StrLib.round(2.456, 2));
            assertEquals("-10", StrLib.round(-10.0, 0));
            // -0.001 at two places prints as 0, with no minus sign.
            assertEquals("0", StrLib.round(-0.001, 2));
            // With 4 and -4 as the last arguments, 150000 and 0.000012 come out in E notation,
            // while 0.0123 stays plain.
            assertEquals("1.5E5", StrLib.round(150000, 2, 4, -4));
            assertEquals("1.2E-5", StrLib.round(0.000012, 2, 4, -4));
            assertEquals("0.0123", StrLib.round(0.0123, 4, 4, -4));
            assertEquals("12000.0", StrLib.round(12000.0, -1, 4, -4));
            // round2 keeps trailing zeros and round3 keeps significant digits, so 1234.5 at 3 is
            // 1230 and 0.1 + 0.2 at 4 loses its binary error to give 0.3.
            assertEquals("2.50", StrLib.round2(2.5, 2));
            assertEquals("1230", StrLib.round3(1234.5, 3));
            assertEquals("0.3", StrLib.round3(0.1 + 0.2, 4));
            assertEquals(1.2e12, Double.parseDouble(StrLib.round3(1.23e12, 2)));
        } finally {
            Locale.setDefault(old);
        }
    }

    private final Vector<String> errors = new Vector<>();
    private final GraphListener app = new GraphListener() {
        public void windowChanged(double a, double b, double c, double d) { }
        public void oops(String message) { errors.add(message); }
        public boolean setWindow(double[] values) { return true; }
    };

    @Test
    void orderedPairsAreReadAndMistakesReported() {
        // Pairs may be parenthesised, split by a comma or a space and separated by tabs or
        // newlines, and a color word may come first; -6e1 reads as -60.
        Point2D[] pts = DataParser.parseOrderedPairs(app, null, "(1,2)\t3 4\nred 5,-6e1",
            Colors.GRAPHWORDS);
        assertEquals(3, pts.length);
        assertEquals(-60, pts[2].y);
        // Blank input gives null without reporting anything.
        assertNull(DataParser.parseOrderedPairs(app, null, "  \n", Colors.GRAPHWORDS));
        assertTrue(errors.isEmpty());
        // An odd number of values, a non-number and a NaN are each refused with one message.
        assertNull(DataParser.parseOrderedPairs(app, null, "1,2 3", Colors.GRAPHWORDS));
        assertNull(DataParser.parseOrderedPairs(app, null, "1,2 3,x", Colors.GRAPHWORDS));
        assertNull(DataParser.parseOrderedPairs(app, null, "1,2 NaN,3", Colors.GRAPHWORDS));
        assertEquals(3, errors.size());
        // Each range widens by 0.1 of its width on both sides: x 0..10 becomes -1..11 and y 0..2
        // becomes -0.2..2.2, returned as xmin, ymin, xmax, ymax.
        assertArrayEquals(new double[] {-1, -0.2, 11, 2.2},
            DataParser.autoScale(new Point2D[] {new Point2D(0, 0), new Point2D(10, 2)}, 0.1),
            1e-9);
    }

    @Test
    void colorWordsNameTheGraphColors() {
        for (int i = 0; i < Colors.GRAPHCOLORS.length; i++) {
            assertEquals(Colors.GRAPHCOLORS[i], Colors.getColor(Colors.GRAPHWORDS[i]));
            for (int j = 0; j < Colors.GRAPHWORDS.length; j++) {
                // No color word is contained in another.
                assertTrue(i == j || !Colors.GRAPHWORDS[j].contains(Colors.GRAPHWORDS[i]));
            }
        }
        assertEquals(new java.awt.Color(2, 2, 2), Colors.getColor("newgraph"));
        assertNull(Colors.getColor("plaid"));
    }

    @Test
    void linesMeetAndVerticalOrParallelOnesAreHandled() {
        LineData diagonal = PolygonUtils.getLine(1, new Point(0, 0));
        LineData edge = PolygonUtils.getLine(new Point(30, 0), new Point(30, 100));
        // Slope 1 through the origin meets x = 30 at (30, 30), whichever line comes first.
        assertEquals(new Point(30, 30), PolygonUtils.getIntersection(diagonal, edge));
        assertEquals(new Point(30, 30), PolygonUtils.getIntersection(edge, diagonal));
        // Two vertical lines, and two parallel sloped ones, have no intersection and give null.
        assertNull(PolygonUtils.getIntersection(edge, PolygonUtils.getLine(new Point(5, 0),
            new Point(5, 9))));
        assertNull(PolygonUtils.getIntersection(diagonal, PolygonUtils.getLine(1,
            new Point(0, 7))));
        // Points near Integer.MAX_VALUE still give the exact y where the line crosses x = 0.
        LineData far = PolygonUtils.getLine(new Point(0, Integer.MAX_VALUE - 3),
            new Point(10, Integer.MAX_VALUE - 13));
        assertEquals(Integer.MAX_VALUE - 3, PolygonUtils.getIntersection(far,
            PolygonUtils.getLine(new Point(0, 0), new Point(0, 10))).y);
    }
}
