package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;

/**
 * One line of text in a box of fixed size, aligned as Label.LEFT, CENTER or RIGHT and centered
 * from top to bottom.
 */
public class TextCanvas extends Canvas {

    private String text;
    private final int width, height, align;
    private Color textColor = Color.black;
    private Font hardFont;

    public TextCanvas(String text, int width, int height, int align) {
        this.text = text;
        this.width = width;
        this.height = height;
        this.align = align;
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(Color c) {
        textColor = c;
        repaint();
    }

    /**
     * A font that stays when the parent's font changes.
     */
    public void setHardFont(Font f) {
        hardFont = f;
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    /**
     * Same as the preferred size, so a layout never shrinks the box below its fixed size.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        // Without a hard font, g carries the component's font, which follows the parent's.
        if (hardFont != null) g.setFont(hardFont);
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(text);
        // LEFT, and any other align value, starts 2 pixels in. RIGHT ends 2 pixels before the
        // edge.
        int x = 2;
        // Centered text wider than the box starts at a negative x and is cut off on both sides.
        if (align == Label.CENTER) x = (getSize().width - w) / 2;
        if (align == Label.RIGHT) x = getSize().width - w - 2;
        g.setColor(textColor);
        // This baseline centers the span from ascent to descent. For example, height 20, ascent 12
        // and descent 4 give (20 + 12 - 4) / 2 = 14.
        g.drawString(text, x, (getSize().height + fm.getAscent() - fm.getDescent()) / 2);
    }
}
