/*
 * Checks where StackLayout, HStackLayout and FlexGridLayout place canvases of fixed preferred
 * size, each positioned by the string it was added with. lay sets the panel size and calls
 * doLayout directly, so no window or peer is needed, then reads back the bounds.
 */
package org.peltara.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class LayoutTest {

    private static Canvas box(int w, int h) {
        Canvas c = new Canvas();
        c.setPreferredSize(new Dimension(w, h));
        return c;
    }

    private static Rectangle[] lay(Panel p, int w, int h) {
        p.setSize(w, h);
        p.doLayout();
        Component[] cs = p.getComponents();
        Rectangle[] r = new Rectangle[cs.length];
        for (int i = 0; i < cs.length; i++) r[i] = cs[i].getBounds();
        return r;
    }

    @Test
    void stacksPlaceEachComponentByItsString() {
        Panel v = new Panel(new StackLayout(2, "Center"));
        v.add("Left", box(10, 10));
        v.add("Right", box(20, 10));
        v.add("Fill", box(5, 4));
        v.add(box(30, 10));
        // Heights 10 + 10 + 4 + 10 plus three gaps of 2 give 40; the widest box gives 30.
        assertEquals(new Dimension(30, 40), v.getPreferredSize());
        Rectangle[] r = lay(v, 100, 60);
        // The 20 spare pixels of height are split evenly, so the stack starts at y 10; Right sits
        // at 100 - 20 = 80.
        assertEquals(new Rectangle(0, 10, 10, 10), r[0]); // the stack in the middle
        assertEquals(new Rectangle(80, 22, 20, 10), r[1]);
        assertEquals(new Rectangle(0, 34, 100, 4), r[2]);
        assertEquals(new Rectangle(35, 40, 30, 10), r[3]);

        Panel h = new Panel(new HStackLayout("East"));
        h.add("Top", box(10, 10));
        h.add("Bottom", box(10, 10));
        h.add("Fill", box(10, 10));
        r = lay(h, 100, 30);
        // The expected x values leave 5 pixels between components, and the 40-wide row is pushed
        // right to start at 60.
        assertEquals(new Rectangle(60, 0, 10, 10), r[0]);
        assertEquals(new Rectangle(75, 20, 10, 10), r[1]);
        assertEquals(new Rectangle(90, 0, 10, 30), r[2]);
    }

    @Test
    void gridColumnsAndRowsTakeTheirLargestComponent() {
        Panel g = new Panel(new FlexGridLayout(2, 2));
        g.add("East", box(10, 10));
        g.add("West", box(40, 20));
        g.add("Northwest", box(30, 5));
        g.add(box(20, 30));
        // Columns take 30 and 40 and rows take 20 and 30, each pair plus a 5-pixel gap: 75 by 55.
        assertEquals(new Dimension(75, 55), g.getPreferredSize());
        Rectangle[] r = lay(g, 75, 55);
        // East sits at the right edge and vertical centre of its 30 by 20 cell; the unnamed box is
        // centred in its 40-wide cell at x 45.
        assertEquals(new Rectangle(20, 5, 10, 10), r[0]);
        assertEquals(new Rectangle(35, 0, 40, 20), r[1]);
        assertEquals(new Rectangle(0, 25, 30, 5), r[2]);
        assertEquals(new Rectangle(45, 25, 20, 30), r[3]);
    }
}
