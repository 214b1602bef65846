/*
 * Checks data entry and the window controls on a running program variant that Program.start builds
 * by name. Each test drives the AWT controls through Program helpers, then checks the graph's
 * plotted sets, its window and the pixels of its rendered image. Errors and confirmations come
 * back as dialogs, which Program.error and Program.answer read or dismiss. The program a test
 * starts is kept in p, and close shuts it down after every test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.peltara.data.LineGraphData;
import org.peltara.gui11.Colors;
import org.peltara.gui11.NumInput;

/** Data points and the window controls, through the program as main() builds it. */
class DataTest {

    /**
     * Stays null until a test starts a program, which is why close checks it first.
     */
    private Program p;

    @AfterEach
    void close() {
        if (p != null) p.close();
    }

    /**
     * The text is set inside Program.run and only then is Plot pressed, so the press reads the new
     * data.
     */
    private void plot(String data) throws Exception {
        Program.run(() -> p.app.taData.setText(data));
        Program.press(p.app.bPlot);
    }

    @Test
    void pairsArePlottedAsDotsAndTheWindowFitsThem() throws Exception {
        p = Program.start("simpleplot");
        // Newlines, spaces, commas and parentheses all act as separators, so this is four pairs
        // whose x values are 5, 1, 3 and 0.5.
        plot("5,6\n1,2 3,4 (0.5,1)");
        LineGraphData[] sets = p.app.graph.getPlottedData();
        assertEquals(1, sets.length);
        // x runs from 0.5 to 5, a span of 4.5, and y from 1 to 6, a span of 5, so the window check
        // below widens the tops to 5 + 0.45 = 5.45 and 6 + 0.5 = 6.5. The window is read as {min
        // x, max x, min y, max y}.
        assertArrayEquals(new double[] {0.5, 1, 3, 5}, sets[0].getIndVariable()); // sorted by x
        assertTrue(sets[0].isConnected());
        // Auto Scale: 0..5 and 0..6, each widened by a tenth of the data's span
        assertArrayEquals(new double[] {0, 5.45, 0, 6.5}, p.app.graph.getWindow(), 1e-9);
        // p.at turns a graph point into a pixel of the graph image. The count covers the 5 by 5
        // box around that pixel, so at least 20 of its 25 pixels must be red.
        Point dot = p.at(3, 4);
        assertTrue(Program.count(p.graphImage(), Colors.red, dot.x - 2, dot.y - 2, dot.x + 3,
            dot.y + 3) >= 20, "a red dot at (3, 4)");
        // Checking Scatter takes effect at once and turns the same set into unconnected dots.
        Program.check(p.app.cbScatter, true);
        assertFalse(p.app.graph.getPlottedData()[0].isConnected());
    }

    @Test
    void badDataShowsTheErrorWindowAndPlotsNothing() throws Exception {
        p = Program.start("graphit");
        // Three numbers make an odd count, so the parser reports incomplete pairs and the graph is
        // left with no sets.
        plot("1,2 3");
        assertTrue(Program.error().contains("incomplete ordered pairs"));
        assertEquals(0, p.app.graph.getPlottedData().length);
        // "four" is not a number, and the error message quotes that token.
        plot("1,2 3,four");
        assertTrue(Program.error().contains("four"));
        assertEquals(0, p.app.graph.getPlottedData().length);
    }

    @Test
    void colorWordsColorOnlyTheirOwnSets() throws Exception {
        p = Program.start("graphit");
        // The same text is plotted twice, so the second pass shows that colors do not carry over
        // from the first plot.
        for (int i = 0; i < 2; i++) {
            // The text splits into three sets. The first keeps the default red, "blue" colors only
            // the set it starts, and the set after "newgraph" takes the second graph color.
            plot("1,2 3,4 blue 5,6 newgraph 7,8");
            LineGraphData[] sets = p.app.graph.getPlottedData();
            assertEquals(Colors.red, sets[0].getColor());
            assertEquals(Colors.blue, sets[1].getColor());
            assertEquals(Colors.GRAPHCOLORS[1], sets[2].getColor());
        }
    }

    @Test
    void clearDataAsksFirstWhenThereIsData() throws Exception {
        p = Program.start("scatterplot");
        plot("1,2");
        Program.press(p.app.bClearData);
        // Clear Data only asks a question; the data box and the graph are emptied only after the
        // answer Yes.
        Program.answer("Clear Data?", "Yes");
        assertEquals("", p.app.taData.getText());
        assertEquals(0, p.app.graph.getPlottedData().length);
    }

    /**
     * The Set Window fields come in the order Program.all returns them. Index 0 is min x, 2 is the
     * x scale and 4 is max y, as the checks below show.
     */
    private List<NumInput> windowFields() {
        return Program.all(p.app.setFrame).stream().filter(c -> c instanceof NumInput)
            .map(c -> (NumInput) c).collect(Collectors.toList());
    }

    @Test
    void setWindowAppliesTheFieldsAndRefusesMinAboveMax() throws Exception {
        p = Program.start("graphit");
        Program.press(p.app.bSetWindow);
        List<NumInput> f = windowFields();
        assertEquals("-10", f.get(0).getText());
        Program.run(() -> {
            f.get(0).setText("-5");
            f.get(4).setText("20");
        });
        Button set = Program.find(p.app.setFrame, Button.class, "Set");
        Program.press(set);
        // Min x is set to -5 and max y to 20, giving a y span of 30.
        assertArrayEquals(new double[] {-5, 10, -10, 20}, p.app.graph.getWindow(), 1e-9);
        assertEquals(3, p.app.getYScale(), 1e-9); // scale chosen automatically
        // Min x 10 against max x 10 is refused with an error, and the window keeps its earlier -5.
        Program.run(() -> f.get(0).setText("10"));
        Program.press(set);
        assertTrue(Program.error().contains("minimum x is greater than your maximum x"));
        assertEquals(-5, p.app.graph.getWindow()[0], 1e-9);
    }

    @Test
    void zoomOutDoublesTheWindowAndTheFieldsFollow() throws Exception {
        p = Program.start("sketcher");
        Program.press(p.app.bSetWindow);
        // the middle cell of the strip at the graph's top right corner
        Program.click(p.app.graph, p.app.graph.getWidth() - 5, 27);
        // Zoom out doubles the default -10..10 window to -20..20 on both axes. The min x field
        // shows -20 and the x scale field shows 4.
        assertArrayEquals(new double[] {-20, 20, -20, 20}, p.app.graph.getWindow(), 1e-9);
        assertEquals("-20", windowFields().get(0).getText());
        assertEquals("4", windowFields().get(2).getText());
    }

    @Test
    void zoomInByDraggingARectangleAndPanByDragging() throws Exception {
        p = Program.start("graphit");
        int w = p.app.graph.getWidth();
        Program.click(p.app.graph, w - 5, 5); // pick zoom in
        // Dragging from the graph point (0, 5) to (5, 0) zooms the window to 0..5 on both axes.
        // The 0.1 tolerance allows for pixel rounding.
        Point a = p.at(0, 5), b = p.at(5, 0);
        Program.mouse(p.app.graph, java.awt.event.MouseEvent.MOUSE_PRESSED, a.x, a.y);
        Program.mouse(p.app.graph, java.awt.event.MouseEvent.MOUSE_DRAGGED, b.x, b.y);
        Program.mouse(p.app.graph, java.awt.event.MouseEvent.MOUSE_RELEASED, b.x, b.y);
        assertArrayEquals(new double[] {0, 5, 0, 5}, p.app.graph.getWindow(), 0.1);
        // The app's own max x follows the graph's window.
        assertEquals(5, p.app.getMaxX(), 0.1);
        Program.click(p.app.graph, w - 5, 45); // pick pan
        // Dragging one unit to the right moves the view one unit left, so min x goes from 0 to -1.
        Point from = p.at(2, 2), to = p.at(3, 2);
        Program.mouse(p.app.graph, java.awt.event.MouseEvent.MOUSE_PRESSED, from.x, from.y);
        Program.mouse(p.app.graph, java.awt.event.MouseEvent.MOUSE_DRAGGED, to.x, to.y);
        Program.mouse(p.app.graph, java.awt.event.MouseEvent.MOUSE_RELEASED, to.x, to.y);
        assertEquals(-1, p.app.graph.getWindow()[0], 0.1);
        assertEquals(-1, p.app.getMinX(), 0.1);
    }

    @Test
    void mousePositionShowsTheClickedGraphPoint() throws Exception {
        p = Program.start("graphit");
        Point q = p.at(2.5, -4);
        Program.click(p.app.graph, q.x, q.y);
        // A MOUSE_CLICKED event is also dispatched straight to the graph at the same pixel. The
        // pattern accepts 2.4… or 2.5…, since the pixel does not map back exactly to 2.5.
        Program.run(() -> p.app.graph.dispatchEvent(new java.awt.event.MouseEvent(p.app.graph,
            java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, q.x, q.y, 1, false)));
        assertTrue(p.app.clickPosition.getText().matches("\\(2\\.[45]\\d*,-4(\\.0\\d*)?\\)"),
            p.app.clickPosition.getText());
    }

    @Test
    void orderedLinesAndGridChoicesInUsSimplePlot() throws Exception {
        p = Program.start("ussimpleplot");
        // Lines is checked before plotting, so the points stay in the order typed and are drawn
        // with dot size 0.
        Program.check(p.app.cbLines, true);
        plot("3,1 1,2 2,3");
        LineGraphData set = p.app.graph.getPlottedData()[0];
        assertArrayEquals(new double[] {3, 1, 2}, set.getIndVariable()); // in the order typed
        assertEquals(0, set.getDotSize());
        // The plain image is kept so that its black pixel count can be compared after a grid
        // choice.
        BufferedImage plain = p.graphImage();
        Program.check(p.app.cbGrid[2], true);
        assertTrue(Program.count(p.graphImage(), Color.black, 0, 0, 340, 340)
            > Program.count(plain, Color.black, 0, 0, 340, 340) + 1000, "dark grid lines");
        Program.check(p.app.cbGrid[3], true);
        // Checking the fourth grid box removes the labels, and checking the first brings two back.
        assertEquals(0, p.app.graph.getGraphLabelData().length); // No Axes drops the labels
        Program.check(p.app.cbGrid[0], true);
        assertEquals(2, p.app.graph.getGraphLabelData().length);
    }

    @Test
    void scatterPlotTitleAndAxisLabelsReachTheGraph() throws Exception {
        p = Program.start("scatterplot");
        // Each field is entered in turn; the title reaches tcTitle and the axis labels reach the
        // graph's label data.
        Program.enter(p.app.tfTitle, "Class heights");
        Program.enter(p.app.xlabel, "Height");
        Program.enter(p.app.ylabel, "Weight");
        assertEquals("Class heights", p.app.tcTitle.getText());
        assertEquals("Height", p.app.graph.getGraphLabelData()[0].getText());
        assertEquals("Weight", p.app.graph.getGraphLabelData()[1].getText());
    }
}
