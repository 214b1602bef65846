package org.peltara.gui11;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class GraphPaperTest {

    @Test
    void wholeNumberAxesKeepTheDefaultStep() {
        Frame f = new Frame();
        try {
            PeltaraGraphPaper g = new PeltaraGraphPaper(-10, -10, 10, 10);
            f.add(g);
            // addNotify gives the graph a peer without showing the frame.
            f.addNotify();
            // The steps still hold their default of -1: they must not become 0, which hangs the
            // tick loops of drawAxes when the graph is first drawn.
            g.setAxisPrecisions(0, 0);
            // A hang then fails after ten seconds instead of stopping the whole run.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> g.setBounds(0, 0, 200, 200));
            assertArrayEquals(new double[] {2, 2}, g.getScale());
        } finally {
            f.dispose();
        }
    }
}
