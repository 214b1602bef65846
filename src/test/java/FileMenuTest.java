/*
 * Saves a variant's state through GraphExplorer.appio and opens the file in a newly started
 * program of the same variant, once in the plain format and once as CSV. State is set through the
 * app's setters inside Program.run, and is then read back through its getters and the graph.
 * reopen saves, closes the running program, starts a new one, opens the file and asserts that no
 * error window appeared. Each loop pass starts and closes its own program, and close covers
 * whatever is left open.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Save then Open, and Save CSV then Open CSV, through the ApplicationIO that main() builds, each
 * file opened in a newly started program.
 */
class FileMenuTest {

    /**
     * JUnit gives each test a fresh temporary directory.
     */
    @TempDir
    File dir;

    private Program p;

    @AfterEach
    void close() {
        if (p != null) p.close();
    }

    /** Saves what the running program holds, then opens it in a new one of the same variant. */
    private void reopen(String variant, boolean csv) throws Exception {
        // The extension follows the format, ".csv" for CSV and ".dat" otherwise.
        File f = new File(dir, variant + (csv ? ".csv" : ".dat"));
        Program.run(() -> {
            if (csv) GraphExplorer.appio.saveCsv(f);
            else GraphExplorer.appio.save(f);
        });
        // The old program is closed before the new one starts. GraphExplorer.appio is read again
        // after the restart, so the open uses the newly started program's object.
        p.close();
        p = Program.start(variant);
        Program.run(() -> {
            if (csv) GraphExplorer.appio.openCsv(f);
            else GraphExplorer.appio.open(f);
        });
        // A null error means the open raised no error window.
        assertNull(Program.error());
    }

    @Test
    void graphItKeepsWindowScaleGridPlotTypeDataAndFunctions() throws Exception {
        // The first pass tests the plain format and the second tests CSV.
        for (boolean csv : new boolean[] {false, true}) {
            p = Program.start("graphit");
            Program.run(() -> {
                p.app.setFunction("x^2\n2sin(x)\n");
                p.app.setTaDataText("1,2 3,4");
                p.app.setCbAutoScaleState(false);
                p.app.setSelectedPlotType(GraphExplorer.SCATTER);
                p.app.setSelectedGridLineCheckBox(1);
                // The six values are min x, max x, x scale, min y, max y and y scale. The checks
                // below expect the window {-5, 5, -4, 4} and a y scale of 0.5.
                p.app.setWindow(new double[] {-5, 5, 1, -4, 4, 0.5}); // as Set Window does
            });
            reopen("graphit", csv);
            assertEquals(2, p.app.graph.getNumFunctions());
            assertEquals("1,2 3,4", p.app.getTaDataText().trim());
            assertEquals(1, p.app.graph.getPlottedData().length);
            if (!csv) { // the CSV file holds no window, grid or plot type
                assertArrayEquals(new double[] {-5, 5, -4, 4}, p.app.graph.getWindow(), 0);
                assertEquals(0.5, p.app.getYScale(), 0);
                assertEquals(1, p.app.getSelectedGridLineCheckBox());
                assertEquals(GraphExplorer.SCATTER, p.app.getSelectedPlotType());
            }
            p.close();
        }
    }

    @Test
    void graphItWithOnlyAFunctionKeepsItsWindow() throws Exception {
        p = Program.start("graphit");
        Program.run(() -> p.app.setFunction("x^3"));
        reopen("graphit", false);
        // With no data saved, the default -10..10 window must come back unchanged, and the app's
        // own min x must agree with it.
        assertArrayEquals(new double[] {-10, 10, -10, 10}, p.app.graph.getWindow(), 0);
        assertEquals(-10, p.app.getMinX(), 0);
        assertEquals(1, p.app.graph.getNumFunctions());
    }

    @Test
    void scatterPlotKeepsTitleAxisLabelsAndData() throws Exception {
        for (boolean csv : new boolean[] {false, true}) {
            p = Program.start("scatterplot");
            Program.run(() -> {
                p.app.setTitle("Class of 2026");
                p.app.setHorizontalLabel("Height");
                p.app.setVerticalLabel("Weight");
                p.app.setTaDataText("150,50\n160,55\n");
            });
            reopen("scatterplot", csv);
            assertEquals("Class of 2026", p.app.getTitle());
            assertEquals("Height", p.app.getHorizontalLabel());
            assertEquals("Weight", p.app.getVerticalLabel());
            // The text must come back exactly, trailing newline included.
            assertEquals("150,50\n160,55\n", p.app.getTaDataText());
            assertEquals(2, p.app.graph.getPlottedData()[0].getNData());
            p.close();
        }
    }

    @Test
    void inequalityKeepsTheRelationsTheirOperatorsAndAnUnusedRow() throws Exception {
        // The fourth row is left empty and must come back as empty strings. The third row has b =
        // 0, making it a vertical relation.
        String[] a = {"2", "1", "-2", ""}, b = {"4", "-1", "0", ""}, c = {"6", "2", "4", ""};
        int[] ops = {1, 4, 0, 0};
        for (boolean csv : new boolean[] {false, true}) {
            p = Program.start("inequality");
            Program.run(() -> {
                p.app.setNiInequalityAValues(a);
                p.app.setNiInequalityBValues(b);
                p.app.setNiInequalityCValues(c);
                p.app.setChoiceInequalityIndex(ops);
                p.app.setTaDataText("1,1\n");
            });
            reopen("inequality", csv);
            assertEquals(Arrays.asList(a), Arrays.asList(p.app.getNiInequalityAValues()));
            assertEquals(Arrays.asList(b), Arrays.asList(p.app.getNiInequalityBValues()));
            assertEquals(Arrays.asList(c), Arrays.asList(p.app.getNiInequalityCValues()));
            assertArrayEquals(ops, p.app.getChoiceInequalityIndex());
            // Three rows are filled, but the vertical one is not counted as a function, which
            // leaves 2.
            assertEquals(2, p.app.graph.getNumFunctions());
            assertEquals("1,1\n", p.app.getTaDataText());
            p.close();
        }
    }
}
