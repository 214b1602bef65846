/*
 * Starts each variant by its cApplet name and checks the controls it builds: its plot button, one
 * control of its own, the shared Set Window button and Dark Grid Lines checkbox, a No Axes
 * checkbox only for ussimpleplot, a zoom image only where the last column is true, and one menu of
 * four items.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Each cApplet value opens its variant with the controls init() builds for it. */
class StartTest {

    @ParameterizedTest
    @CsvSource({
        "graphit, 0, Plot/Update, Show Tabular Data, true",
        "simpleplot, 1, Plot/Update, Clear Data, true",
        "ussimpleplot, 2, Plot/Update, Lines, true",
        "sketcher, 3, Graph, Show Tabular Data, true",
        "scatterplot, 4, Plot/Update, 'Horizontal Axis: ', true",
        "inequality, 5, Plot/Update, Solve for y, false"
    })
    void variantOpensWithItsControls(String variant, int cApplet, String plot, String control,
                                     boolean zoomable) throws Exception {
        Program p = Program.start(variant);
        try {
            assertEquals(cApplet, p.app.getCApplet());
            assertTrue(p.app.graph.isShowing());
            assertNotNull(Program.find(p.frame, Button.class, plot));
            // The variant's own control may be a button, a checkbox or a label, so all three are
            // tried; the control name serves as the failure message.
            assertTrue(Program.find(p.frame, Button.class, control) != null
                || Program.find(p.frame, Checkbox.class, control) != null
                || Program.find(p.frame, Label.class, control) != null, control);
            assertNotNull(Program.find(p.frame, Button.class, "Set Window"));
            assertNotNull(Program.find(p.frame, Checkbox.class, "Dark Grid Lines"));
            assertEquals(variant.equals("ussimpleplot"),
                Program.find(p.frame, Checkbox.class, "No Axes") != null);
            // the zoom strip's images were loaded and handed to the graph
            assertEquals(zoomable, p.app.graph.getZoomImage() != null);
            assertEquals(1, p.frame.getMenuBar().getMenuCount());
            assertEquals(4, p.frame.getMenuBar().getMenu(0).getItemCount());
        } finally {
            // Closing in finally keeps a failed row's windows from lingering into the next row.
            p.close();
        }
    }
}
