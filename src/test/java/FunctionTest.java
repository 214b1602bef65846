/*
 * Checks typed functions and the Function Data table on GraphIt and Sketcher programs that
 * Program.start builds. Functions are plotted by filling the function field and pressing Plot. The
 * tests then check the function count, colored pixels near chosen graph points and dialog texts.
 * The table window is found among the showing windows, and its Plot button feeds the data box and
 * the graph, asking about old data or undefined values first.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.peltara.data.LineGraphData;
import org.peltara.gui11.Colors;
import org.peltara.gui11.TabularData;

/** Functions and the Function Data table, through GraphIt and Sketcher as main() builds them. */
class FunctionTest {

    private Program p;

    @AfterEach
    void close() {
        if (p != null) p.close();
    }

    /**
     * The text is set inside Program.run before Plot is pressed.
     */
    private void plot(String functions) throws Exception {
        Program.run(() -> p.app.tfFunction.setText(functions));
        Program.press(p.app.bPlot);
    }

    /**
     * Counts pixels of the color in the 5 by 5 box around the pixel of graph point (x, y).
     */
    private int near(BufferedImage img, java.awt.Color c, double x, double y) {
        Point q = p.at(x, y);
        return Program.count(img, c, q.x - 2, q.y - 2, q.x + 3, q.y + 3);
    }

    @Test
    void functionsAreDrawnInTheFirstTwoGraphColors() throws Exception {
        p = Program.start("graphit");
        // Two functions separated by a comma.
        plot("x^2, 2sin(x)");
        assertEquals(2, p.app.graph.getNumFunctions());
        BufferedImage img = p.graphImage();
        assertTrue(near(img, Colors.GRAPHCOLORS[0], 2, 4) > 0, "x^2 through (2, 4)");
        assertTrue(near(img, Colors.GRAPHCOLORS[1], Math.PI / 2, 2) > 0, "2sin(x) at its top");
        // (2, 2) is not on x^2, so no pixels of the first color lie there.
        assertEquals(0, near(img, Colors.GRAPHCOLORS[0], 2, 2));
    }

    @Test
    void aFunctionThatDoesNotParseIsReportedAndNotDrawn() throws Exception {
        p = Program.start("sketcher");
        plot("2**x");
        // The expression does not parse; the error quotes "**", and no function is added.
        assertTrue(Program.error().contains("**"));
        assertEquals(0, p.app.graph.getNumFunctions());
    }

    @Test
    void undefinedPointsLeaveAGap() throws Exception {
        p = Program.start("graphit");
        plot("1/x\nsqrt(x)");
        BufferedImage img = p.graphImage();
        int x0 = p.at(0, 0).x;
        // no line across the graph where 1/x breaks, no sqrt(x) left of 0
        Point a = p.at(-0.2, 3), b = p.at(0.2, -3);
        // The box spans x from -0.2 to 0.2 and y from -3 to 3 around the break at x = 0, and must
        // hold no 1/x color. This shows the two branches are not joined.
        assertEquals(0, Program.count(img, Colors.GRAPHCOLORS[0], a.x, a.y, b.x, b.y));
        // There is no sqrt(x) color left of the y axis, yet the curve passes through (4, 2), since
        // sqrt(4) = 2.
        assertEquals(0, Program.count(img, Colors.GRAPHCOLORS[1], 0, 0, x0 - 2, 340));
        assertTrue(near(img, Colors.GRAPHCOLORS[1], 4, 2) > 0);
    }

    @Test
    void clearFunctionsAsksThenClearsAndKeepsTheData() throws Exception {
        p = Program.start("graphit");
        Program.run(() -> p.app.taData.setText("1,2 3,4"));
        plot("x^2");
        Program.press(p.app.bClearFunctions);
        // The press only opens the question, so the function is still there until Yes is answered.
        assertEquals(1, p.app.graph.getNumFunctions());
        Program.answer("Clear Functions?", "Yes");
        assertEquals(0, p.app.graph.getNumFunctions());
        assertEquals("", p.app.tfFunction.getText());
        // Clearing functions keeps the data set and both labels.
        assertEquals(1, p.app.graph.getPlottedData().length);
        assertEquals(2, p.app.graph.getGraphLabelData().length);
    }

    /**
     * Returns the showing TabularData window, or null when none is showing.
     */
    private TabularData table() {
        for (Window w : Window.getWindows()) {
            if (w instanceof TabularData && w.isShowing()) return (TabularData) w;
        }
        return null;
    }

    @Test
    void showTabularDataListsTheValuesAndTogglesTheWindow() throws Exception {
        p = Program.start("sketcher");
        Program.press(p.app.bShowData);
        // Before any function is plotted, the button gives an error and opens no table.
        assertTrue(Program.error().contains("Please plot a function first"));
        assertNull(table());
        plot("x^2, sqrt(x)");
        Program.press(p.app.bShowData);
        assertEquals("Hide Tabular Data", p.app.bShowData.getLabel());
        String[] rows = ((TextArea) Program.all(table()).stream()
            .filter(c -> c instanceof TextArea).findFirst().get()).getText().split("\n");
        assertEquals(22, rows.length); // header, then x = -10 .. 10 by 1
        // Row 1 is x = -10, where x^2 is 100 and sqrt(x) is undefined. Row 15 is x = 4, giving 16
        // and 2.
        assertArrayEquals(new String[] {"-10", "100", "undefined"}, rows[1].trim().split(" +"));
        assertArrayEquals(new String[] {"4", "16", "2"}, rows[15].trim().split(" +"));
        Program.press(Program.find(table(), Button.class, "Close")); // the window's own close
        assertNull(table());
        assertEquals("Show Tabular Data", p.app.bShowData.getLabel());
    }

    @Test
    void plotFromTheTableFillsTheDataBoxAndTheGraph() throws Exception {
        p = Program.start("graphit");
        Program.run(() -> p.app.taData.setText("1,1"));
        plot("x^2");
        Program.press(p.app.bShowData);
        Program.press(Program.find(table(), Button.class, "Plot"));
        // OK replaces the earlier "1,1" data. The box then starts with a color word, followed by
        // tab-separated x and y rows ending in "\r\n".
        Program.answer("Clear Previous Data?", "OK");
        assertTrue(p.app.taData.getText().startsWith("red\n-10\t100\r\n-9\t81\r\n"));
        LineGraphData[] sets = p.app.graph.getPlottedData();
        assertEquals(1, sets.length);
        // The 21 rows for x = -10 to 10 become one set in the first graph color.
        assertEquals(21, sets[0].getNData());
        assertEquals(Colors.GRAPHCOLORS[0], sets[0].getColor());
    }

    @Test
    void undefinedTableValuesAreOmittedAfterAsking() throws Exception {
        p = Program.start("graphit");
        plot("sqrt(x)");
        Program.press(p.app.bShowData);
        Program.press(Program.find(table(), Button.class, "Plot"));
        Program.answer("Omit Undefined Values?", "OK");
        LineGraphData set = p.app.graph.getPlottedData()[0];
        // The ten undefined rows, x = -10 to -1, are omitted, which leaves 11 points starting at x
        // = 0.
        assertEquals(11, set.getNData()); // x = 0 .. 10
        assertEquals(0, set.getIndVariable()[0], 0);
        assertTrue(p.app.taData.getText().contains("4\t2\r\n"));
    }
}
