package org.peltara.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A grid filled row by row, whose columns are as wide as their widest component and whose rows
 * are as tall as their tallest, each component at its preferred size. A component's string
 * places it in its cell: "Northwest", "North", "Northeast", "West", "Center" (the default),
 * "East", "Southwest", "South", "Southeast".
 */
public class FlexGridLayout extends ConstraintLayout {

    public static final int GAP = 5;

    private final int rows, cols;

    public FlexGridLayout(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    // widths[c] and heights[r]: the largest preferred sizes in each column and row
    private int[][] sizes(Container parent) {
        int[] widths = new int[cols], heights = new int[rows];
        // Components past rows*cols are ignored here and never placed by layoutContainer.
        for (int i = 0; i < parent.getComponentCount() && i < rows * cols; i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            // Row-major and zero-based: with 3 columns, component 4 sits in row 1, column 1.
            widths[i % cols] = Math.max(widths[i % cols], d.width);
            heights[i / cols] = Math.max(heights[i / cols], d.height);
        }
        return new int[][] {widths, heights};
    }

    private static int sum(int[] a) {
        int s = 0;
        for (int i = 0; i < a.length; i++) s += a[i];
        // Gaps only between entries: widths 10, 20, 30 give 60 + 2*5 = 70.
        return s + GAP * Math.max(0, a.length - 1);
    }

    public Dimension preferredLayoutSize(Container parent) {
        int[][] s = sizes(parent);
        Insets in = parent.getInsets();
        return new Dimension(sum(s[0]) + in.left + in.right, sum(s[1]) + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        int[][] s = sizes(parent);
        Insets in = parent.getInsets();
        int y = in.top;
        for (int r = 0; r < rows; r++) {
            int x = in.left;
            for (int c = 0; c < cols; c++) {
                int i = r * cols + c;
                if (i >= parent.getComponentCount()) return;
                Component comp = parent.getComponent(i);
                Dimension d = comp.getPreferredSize();
                String place = constraint(comp);
                // No string means "", which matches no side and so centres; lower-casing makes
                // "NORTH" work too.
                place = (place == null) ? "" : place.toLowerCase();
                // Centred by default; integer division puts an odd spare pixel on the right or
                // bottom.
                int dx = (s[0][c] - d.width) / 2, dy = (s[1][r] - d.height) / 2;
                // "Northwest" passes both this test and the "north" one, so a corner sets both dx
                // and dy.
                if (place.endsWith("west")) dx = 0;
                if (place.endsWith("east")) dx = s[0][c] - d.width;
                if (place.startsWith("north")) dy = 0;
                if (place.startsWith("south")) dy = s[1][r] - d.height;
                comp.setBounds(x + dx, y + dy, d.width, d.height);
                x += s[0][c] + GAP;
            }
            y += s[1][r] + GAP;
        }
    }
}
