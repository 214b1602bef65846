package org.peltara.gui11;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with a titled border around its children, drawn in its foreground color and font.
 */
public class BorderPanel extends Panel {

    private final String title;
    private final int thickness;

    public BorderPanel(String title, int thickness) {
        this.title = title;
        this.thickness = thickness;
    }

    private int titleHeight() {
        // Before a font is set, a title height of 14 pixels is assumed.
        return getFont() == null ? 14 : getFontMetrics(getFont()).getHeight();
    }

    public Insets getInsets() {
        // Three pixels beyond the border lines on every side keep children off them.
        int t = thickness + 3;
        // The top inset adds a whole title line, and the border's top line sits halfway down it.
        return new Insets(titleHeight() + t, t, t, t);
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int top = fm.getHeight() / 2;
        g.setColor(getForeground());
        for (int i = 0; i < thickness; i++)
            g.drawRect(i, top + i, getSize().width - 1 - 2 * i, getSize().height - 1 - top - 2 * i);
        // the title stands in a gap of the top line
        g.setColor(getBackground());
        g.fillRect(8, 0, fm.stringWidth(title) + 6, fm.getHeight());
        g.setColor(getForeground());
        g.drawString(title, 11, fm.getAscent());
        // Painting the children after the border puts lightweight children on top of it.
        super.paint(g);
    }
}
