/*
 * Checks the inequality variant, where each row holds a, b, an operator and c, and is read as a x
 * + b y op c, as its labels show. Every test starts a fresh program and closes it afterwards. Rows
 * are filled through the row helper, the relations are plotted, and the tests then check shaded
 * pixels, the function count and the labels after the Solve for x, Solve for y and Standard Form
 * buttons. Other tests cover clearing, redrawing, hidden relations, bad rows and the dialog shown
 * when inputs have changed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.peltara.gui11.Colors;

/** The inequality variant, through the program as main() builds it. */
class InequalityTest {

    /**
     * These values are positions in each row's operator choice.
     */
    private static final int LT = 0, LE = 1, GE = 3, GT = 4;

    private Program p;

    @BeforeEach
    void start() throws Exception {
        p = Program.start("inequality");
    }

    @AfterEach
    void close() {
        p.close();
    }

    /**
     * Sets the three number fields inside Program.run, then picks the operator as a user would.
     */
    private void row(int i, String a, String b, int op, String c) throws Exception {
        Program.run(() -> {
            p.app.niInequalityA[i].setText(a);
            p.app.niInequalityB[i].setText(b);
            p.app.niInequalityC[i].setText(c);
        });
        Program.choose(p.app.choiceInequality[i], op);
    }

    /** Pixels of the color in the graph rectangle between two graph points. */
    private int count(BufferedImage img, Color c, double x0, double y0, double x1, double y1) {
        // Screen y grows downward, so the top-left pixel comes from (x0, y1) and the bottom-right
        // pixel from (x1, y0).
        Point a = p.at(x0, y1), b = p.at(x1, y0);
        return Program.count(img, c, a.x, a.y, b.x, b.y);
    }

    private String label(int i) {
        return p.app.functionLabel[i].getText();
    }

    @Test
    void relationsAreDrawnShadedAndShownInEachForm() throws Exception {
        // Row 2 has b = 0, which makes it vertical, and row 3 has a = 0, which makes it the
        // horizontal y ≥ 1.
        row(0, "2", "4", LE, "6");
        row(1, "1", "-1", GT, "2");
        row(2, "-2", "0", LT, "4");
        row(3, "0", "1", GE, "1");
        Program.press(p.app.bPlot);
        assertNull(Program.error());
        assertEquals(3, p.app.graph.getNumFunctions()); // the vertical one is drawn as lines
        BufferedImage img = p.graphImage();
        // 2x + 4y <= 6 below its line, x - y > 2 below y = x - 2, y >= 1 above
        assertTrue(count(img, Colors.GRAPHCOLORS[0], -6, -9, -4, -7) > 0);
        // At (4, 6), 2·4 + 4·6 = 32 is above 6, so no shading appears there.
        assertEquals(0, count(img, Colors.GRAPHCOLORS[0], 4, 6, 6, 8));
        // At (6, -9), 6 - (-9) = 15 is above 2, so that corner is shaded.
        assertTrue(count(img, Colors.GRAPHCOLORS[1], 6, -9, 9, -6) > 0);
        assertEquals(0, count(img, Colors.GRAPHCOLORS[1], -9, 6, -6, 9));
        assertTrue(count(img, Colors.GRAPHCOLORS[3], -9, 4, 9, 9) > 0);
        assertEquals(0, count(img, Colors.GRAPHCOLORS[3], -9, -9, 9, -1));
        assertEquals("2x + 4y \u2264 6", label(0));
        Program.press(p.app.bSolveForX);
        // 2x ≤ 6 - 4y gives x ≤ -2y + 3; solving for y gives 4y ≤ -2x + 6, so y ≤ -1/2x + 3/2.
        assertEquals("x \u2264 -2y + 3", label(0));
        Program.press(p.app.bSolveForY);
        assertEquals("y \u2264 -1/2x + 3/2", label(0));
        // The vertical row has no y term to solve for.
        assertEquals("Not Applicable", label(2));
        Program.press(p.app.bStandardForm);
        assertEquals("y \u2265 1", label(3));

        Program.press(p.app.bClearFunctions);
        // Clearing asks first; Yes empties the fields, the labels and the graph's functions.
        Program.answer("Clear Relations?", "Yes");
        assertEquals(0, p.app.graph.getNumFunctions());
        assertEquals("", p.app.niInequalityA[0].getText());
        assertEquals("", label(0));
    }

    @Test
    void aVerticalRelationWithNegativeXIsShadedOnItsSide() throws Exception {
        row(2, "-2", "0", LT, "4");
        Program.press(p.app.bPlot);
        Program.press(p.app.bSolveForX);
        // -2x < 4 is divided by a negative number, which flips the relation to x > -2.
        assertEquals("x > -2", label(2));
        BufferedImage img = p.graphImage();
        assertTrue(count(img, Colors.GRAPHCOLORS[2], 0, -9, 9, 9) > 0);
        // Left of x = -2.5, half a unit clear of the boundary, no shading may appear.
        assertEquals(0, count(img, Colors.GRAPHCOLORS[2], -9, -9, -2.5, 9));
    }

    @Test
    void anUnchangedRelationWithNegativeYIsUpToDate() throws Exception {
        row(0, "1", "-1", GT, "2");
        Program.press(p.app.bPlot);
        Program.press(p.app.bSolveForY);
        // Nothing has changed since the plot, so no "inputs have changed" dialog appears. Here x -
        // y > 2 becomes y < 1x + -2.
        assertNull(Program.dialog("inputs have changed"));
        assertEquals("y < 1x + -2", label(0));
        Program.run(() -> p.app.niInequalityC[0].setText("3"));
        Program.press(p.app.bSolveForY);
        // After c changes, the same press shows the dialog.
        assertNotNull(Program.dialog("inputs have changed"));
    }

    @Test
    void decimalsBecomeFractions() throws Exception {
        assertEquals("201/100", p.app.doubleFrac(2.01, 1).toString());
        // 1.005 / -0.67 = -1.5, written as -3/2.
        assertEquals("-3/2", p.app.doubleFrac(1.005, -0.67).toString());
        row(0, "2.01", "1", LT, "4.02");
        Program.press(p.app.bPlot);
        Program.press(p.app.bSolveForX);
        // 2.01x + y < 4.02 gives x < -y/2.01 + 2, which is -100/201y + 2.
        assertEquals("x < -100/201y + 2", label(0));
    }

    @Test
    void aBadRowIsReportedAndTheOthersAreDrawn() throws Exception {
        row(0, "abc", "1", LT, "1");
        row(1, "0", "0", LT, "5");
        row(2, "1", "1", GT, "2");
        Program.press(p.app.bPlot);
        // Row 0 is not a number and row 1 has a = b = 0. Both are marked invalid, the error names
        // Relation 1, and only row 2 is drawn.
        assertTrue(Program.error().contains("Relation 1"));
        assertEquals(1, p.app.graph.getNumFunctions());
        assertEquals(GraphExplorer.INVALID_FUNCTION, label(0));
        assertEquals(GraphExplorer.INVALID_FUNCTION, label(1));
        assertEquals("x + y > 2", label(2));
    }

    @Test
    void hiddenRelationsStayHidden() throws Exception {
        row(0, "1", "1", GT, "2");
        row(1, "1", "0", GT, "2");
        // With the relation box unchecked, neither Plot nor the redraw that toggling Auto Scale
        // causes brings the relations back.
        Program.check(p.app.cbFunction, false);
        Program.press(p.app.bPlot);
        assertEquals(0, p.app.graph.getNumFunctions());
        Program.check(p.app.cbAutoScale, false);
        assertEquals(0, p.app.graph.getNumFunctions());
        assertEquals(0, Program.count(p.graphImage(), Colors.GRAPHCOLORS[1], 0, 0, 340, 340));
    }

    @Test
    void redrawingTheRelationsKeepsDataAndLabels() throws Exception {
        Program.run(() -> p.app.taData.setText("1,1 2,2"));
        row(0, "1", "1", GT, "2");
        Program.press(p.app.bPlot);
        // Choosing a new operator redraws at once. The data set and the two labels stay, and the
        // drawn formula takes the new type.
        Program.choose(p.app.choiceInequality[0], LT);
        assertEquals(1, p.app.graph.getPlottedData().length);
        assertEquals(2, p.app.graph.getGraphLabelData().length);
        assertEquals(LT, p.app.graph.getFormulaData(0).getInequalityType());
        Program.run(() -> p.app.niInequalityC[0].setText("3"));
        Program.press(p.app.bStandardForm);
        // Standard Form after c changes asks first; Yes redraws as x + y < 3 and keeps the data
        // and labels.
        Program.answer("inputs have changed", "Yes");
        assertEquals(1, p.app.graph.getPlottedData().length);
        assertEquals(2, p.app.graph.getGraphLabelData().length);
        assertEquals("x + y < 3", label(0));
    }
}
