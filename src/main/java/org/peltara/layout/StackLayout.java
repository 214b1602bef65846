package org.peltara.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Lays the components out one below the other at their preferred sizes. The constructor's
 * string places the whole stack in the container: "North" (the default) at the top, "Center" in
 * the middle, "South" at the bottom. A component's string places it across: "Left" or "West",
 * "Right" or "East", "Fill" for the full width, and anything else ("Center", "North", "Top")
 * in the middle.
 */
public class StackLayout extends ConstraintLayout {

    public static final int DEFAULT_GAP = 5;

    static final int START = 0, MIDDLE = 1, END = 2, FILL = 3;

    private final boolean horizontal;
    private final int gap;
    private final int place;

    public StackLayout() {
        this(DEFAULT_GAP, "North");
    }

    public StackLayout(String place) {
        this(DEFAULT_GAP, place);
    }

    public StackLayout(int gap, String place) {
        this(false, gap, place);
    }

    StackLayout(boolean horizontal, int gap, String place) {
        this.horizontal = horizontal;
        this.gap = gap;
        // "Center" is tested first; null or any unknown string gives START.
        if ("Center".equalsIgnoreCase(place)) this.place = MIDDLE;
        else if (horizontal ? is(place, "East", "Right") : is(place, "South", "Bottom"))
            this.place = END;
        else this.place = START;
    }

    static boolean is(String s, String a, String b) {
        return a.equalsIgnoreCase(s) || b.equalsIgnoreCase(s);
    }

    /** Where a component with this string goes across the stack. */
    int align(String s) {
        // No string (null) falls through all tests and gives MIDDLE.
        if ("Fill".equalsIgnoreCase(s)) return FILL;
        if (horizontal ? is(s, "Top", "North") : is(s, "Left", "West")) return START;
        if (horizontal ? is(s, "Bottom", "South") : is(s, "Right", "East")) return END;
        return MIDDLE;
    }

    public Dimension preferredLayoutSize(Container parent) {
        int along = 0, across = 0, n = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            // Hidden components take neither space nor a gap.
            if (!c.isVisible()) continue;
            Dimension d = c.getPreferredSize();
            along += horizontal ? d.width : d.height;
            across = Math.max(across, horizontal ? d.height : d.width);
            n++;
        }
        // Gaps only between visible components: heights 10, 20, 30 with gap 5 give 70.
        if (n > 1) along += gap * (n - 1);
        Insets in = parent.getInsets();
        return horizontal
            ? new Dimension(along + in.left + in.right, across + in.top + in.bottom)
            : new Dimension(across + in.left + in.right, along + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        Dimension size = parent.getSize();
        Dimension pref = preferredLayoutSize(parent);
        // Negative when the container is smaller than preferred; the max(0, ...) below then starts
        // the stack at the inset edge.
        int room = horizontal ? size.width - pref.width : size.height - pref.height;
        int across = horizontal ? size.height - in.top - in.bottom : size.width - in.left - in.right;
        // E.g. room 40 with "Center" starts the stack 20 pixels in from the inset.
        int pos = (horizontal ? in.left : in.top)
            + (place == MIDDLE ? Math.max(0, room / 2) : place == END ? Math.max(0, room) : 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) continue;
            Dimension d = c.getPreferredSize();
            int length = horizontal ? d.width : d.height;
            int width = horizontal ? d.height : d.width;
            int a = align(constraint(c));
            int offset = 0;
            // Fill takes the inner size across, which may be less than the preferred size.
            if (a == FILL) width = across;
            else if (a == MIDDLE) offset = (across - width) / 2;
            else if (a == END) offset = across - width;
            // A component wider than the space has a negative offset; it is clamped so it starts
            // at the inset edge.
            if (horizontal) c.setBounds(pos, in.top + Math.max(0, offset), length, width);
            else c.setBounds(in.left + Math.max(0, offset), pos, width, length);
            pos += length + gap;
        }
    }
}
