/*
 * Tests TabularData's static helpers for undefined points and the way its table window refuses bad
 * input. Refusals reach listeners as ActionEvents from the table rather than as exceptions. The
 * listener added in newTable appends every event to a shared vector, and assertOneError checks
 * that exactly one arrived, then empties it so each case starts from zero. Controls are found by
 * flattening the table's component tree, and a text field is taken as the component right after
 * its label.
 */
package org.peltara.gui11;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.peltara.data.FormulaData;
import org.peltara.data.LineGraphData;

class TabularDataTest {

    private TabularData table;
    private final Vector events = new Vector();

    private TabularData newTable() {
        table = new TabularData("Function Data", false, true, 700, 500, 74, true,
                                -10, 10, 1.0, null);
        table.addActionListener(e -> events.addElement(e));
        return table;
    }

    @AfterEach
    void dispose() {
        // table stays null in the test that never builds one.
        if (table != null) table.dispose();
    }

    private static void collect(Container c, Vector out) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            out.addElement(cs[i]);
            if (cs[i] instanceof Container) collect((Container) cs[i], out);
        }
    }

    /** The text field that follows the label with this text. */
    private TextField field(String label) {
        Vector all = new Vector();
        collect(table, all);
        // i + 1 < size keeps the look-ahead in range; the match relies on each field directly
        // following its label in tree order.
        for (int i = 0; i + 1 < all.size(); i++) {
            Object c = all.elementAt(i);
            if (c instanceof Label && ((Label) c).getText().equals(label)
                && all.elementAt(i + 1) instanceof TextField)
                return (TextField) all.elementAt(i + 1);
        }
        // fail always throws; its generic return type only lets it stand as the return value.
        return fail("no field " + label);
    }

    private Button button(String label) {
        Vector all = new Vector();
        collect(table, all);
        for (int i = 0; i < all.size(); i++) {
            Object c = all.elementAt(i);
            if (c instanceof Button && ((Button) c).getLabel().equals(label)) return (Button) c;
        }
        return fail("no button " + label);
    }

    private void assertOneError() {
        assertEquals(1, events.size());
        ActionEvent e = (ActionEvent) events.elementAt(0);
        // An error event must carry ID 76, the table as its source and a non-blank command.
        assertEquals(76, e.getID());
        assertSame(table, e.getSource());
        assertFalse(e.getActionCommand() == null || e.getActionCommand().trim().isEmpty());
        events.removeAllElements();
    }

    @Test
    void undefinedValuesAreFoundAndStripped() {
        double[] x = { 0, 1, 2, 3, Double.NaN };
        // Point 1 has a NaN y, point 3 an infinite y and point 4 a NaN x, so only points 0 and 2
        // survive: x {0, 2}, y {5, 7}, with the color kept.
        double[] y = { 5, Double.NaN, 7, Double.POSITIVE_INFINITY, 9 };
        LineGraphData[] data = { new LineGraphData(5, x, y, Color.red, 6, true, 1) };
        assertTrue(TabularData.containsUndefinedValues(data));

        LineGraphData[] out = TabularData.stripUndefinedValues(data);
        assertEquals(1, out.length);
        assertEquals(2, out[0].getNData());
        assertArrayEquals(new double[] { 0, 2 }, out[0].getIndVariable());
        assertArrayEquals(new double[] { 5, 7 }, out[0].getDepVariable());
        assertEquals(Color.red, out[0].getColor());
        assertFalse(TabularData.containsUndefinedValues(out));
    }

    @Test
    void invalidLimitsAreRefusedWithAnErrorEvent() {
        newTable();
        // Each refused case must leave the limits exactly as they were before the loop.
        double[] before = table.getLimits();
        Button update = button("Update");
        String[][] cases = {
            { "abc", "10", "1", "4" },  // start not a number
            { "-10", "10", "0", "4" },  // zero step
            { "-10", "10", "-1", "4" }, // negative step
            { "5", "5", "1", "4" },     // start equal to end
            { "6", "5", "1", "4" },     // start above end
        };
        for (int i = 0; i < cases.length; i++) {
            field("Start").setText(cases[i][0]);
            field("End").setText(cases[i][1]);
            field("Step").setText(cases[i][2]);
            field("Digits").setText(cases[i][3]);
            // dispatchEvent on the calling thread runs Update's listeners before it returns, so
            // the checks that follow see the outcome.
            update.dispatchEvent(new ActionEvent(update, ActionEvent.ACTION_PERFORMED, "Update"));
            assertOneError();
            assertArrayEquals(before, table.getLimits(), "case " + i);
        }
    }

    @Test
    void noFunctionsIsAnError() {
        newTable();
        assertFalse(table.setFunctions(null));
        assertOneError();
        assertFalse(table.setFunctions(new FormulaData[0]));
        assertOneError();
    }
}
