/*
 * Runs the program as main() starts it and works it from tests. start passes the variant through
 * the cApplet system property, calls GraphExplorer.main, waits for the event queue, and takes the
 * newly showing PeltaraApplicationFrame, whose first child is the GraphExplorer. Each action
 * helper builds the AWT event that a control's listeners would get and dispatches it inside
 * EventQueue.invokeAndWait. It then waits once more, so work the handler queued also finishes
 * before the test reads state. Lookups flatten the component tree to find controls and dialogs by
 * their text, and graphImage repaints the graph offscreen for pixel counts.
 */
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.peltara.gui11.PeltaraApplicationFrame;

/**
 * The program started as main() starts it, worked by sending its controls the events their
 * listeners get, on the event thread.
 */
class Program {

    final GraphExplorer app;
    final Frame frame;

    private Program(GraphExplorer app, Frame frame) {
        this.app = app;
        this.frame = frame;
    }

    static Program start(String variant) throws Exception {
        // Frames that exist before main runs are recorded, so a window left by an earlier start is
        // never taken for the new one.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        System.setProperty("cApplet", variant);
        GraphExplorer.main(new String[0]);
        // Lets the events main queued run before the frames are searched.
        sync();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof PeltaraApplicationFrame && !before.contains(f) && f.isShowing()) {
                // Casts child 0 of the frame; a frame whose first child is not a GraphExplorer
                // fails here with ClassCastException.
                return new Program((GraphExplorer) f.getComponent(0), f);
            }
        }
        throw new AssertionError("no program window for " + variant);
    }

    /** Closes every window the program opened. */
    void close() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    static void sync() throws Exception {
        // invokeAndWait returns only after every event queued ahead of the empty task has been
        // dispatched; it throws an Error if called from the event thread itself.
        EventQueue.invokeAndWait(() -> { });
    }

    static void run(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
        // The second wait covers events that the task itself posted, which the first wait could
        // not include.
        sync();
    }

    static void press(Button b) throws Exception {
        // Sends the ActionEvent straight to the button's listeners with the label as command, so
        // no native click or focus is needed.
        run(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    static void check(Checkbox cb, boolean state) throws Exception {
        run(() -> {
            // The state is set first so a listener reading getState sees the new value; setState
            // alone fires no ItemEvent, hence the explicit dispatch, and select in choose works
            // the same way.
            cb.setState(state);
            cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(),
                state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    static void choose(Choice c, int index) throws Exception {
        run(() -> {
            c.select(index);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getSelectedItem(),
                ItemEvent.SELECTED));
        });
    }

    static void enter(TextField tf, String text) throws Exception {
        run(() -> {
            tf.setText(text);
            tf.dispatchEvent(new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, text));
        });
    }

    /** A mouse press and release at (x, y) on the component. */
    static void click(Component c, int x, int y) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
    }

    static void mouse(Component c, int id, int x, int y) throws Exception {
        // Only drags carry BUTTON1_DOWN_MASK, as a real drag reports the held button; press and
        // release pass 0, with a click count of 1 and no popup trigger.
        run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false,
            MouseEvent.BUTTON1)));
    }

    /** The showing dialog with this title, or null. */
    static Dialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                return (Dialog) w;
            }
        }
        return null;
    }

    /** Presses a button of the showing dialog with this title. */
    static void answer(String title, String button) throws Exception {
        Dialog d = dialog(title);
        assertNotNull(d, "no dialog " + title);
        press(find(d, Button.class, button));
    }

    /** The text of the showing error window, which is then closed; null when none shows. */
    static String error() throws Exception {
        Dialog d = dialog("Error");
        if (d == null) return null;
        StringBuilder text = new StringBuilder();
        // Label texts are joined in tree order with nothing between them, so a message split over
        // two labels comes back as one string.
        for (Component c : all(d)) {
            if (c instanceof Label) text.append(((Label) c).getText());
        }
        press(find(d, Button.class, "OK"));
        return text.toString();
    }

    static List<Component> all(Container c) {
        List<Component> out = new ArrayList<>();
        // Depth-first: each parent is listed before its own children, and only containers are
        // descended into.
        for (Component k : c.getComponents()) {
            out.add(k);
            if (k instanceof Container) out.addAll(all((Container) k));
        }
        return out;
    }

    /** The component of this type whose label or text is the given one. */
    static <T extends Component> T find(Container in, Class<T> type, String label) {
        for (Component c : all(in)) {
            // Only buttons, checkboxes and labels yield text; other components get null and never
            // match, and a Button labeled like a wanted Checkbox fails the type check.
            String text = c instanceof Button ? ((Button) c).getLabel()
                : c instanceof Checkbox ? ((Checkbox) c).getLabel()
                : c instanceof Label ? ((Label) c).getText() : null;
            if (type.isInstance(c) && label.equals(text)) return type.cast(c);
        }
        return null;
    }

    /** What the graph shows now. */
    BufferedImage graphImage() throws Exception {
        // The image takes the graph's current size, so the graph must already be laid out;
        // BufferedImage refuses a zero width or height with IllegalArgumentException.
        BufferedImage img = new BufferedImage(app.graph.getWidth(), app.graph.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        run(() -> app.graph.paint(img.getGraphics()));
        return img;
    }

    /** Pixels of this color in the graph image within x0..x1, y0..y1 (screen pixels). */
    static int count(BufferedImage img, Color color, int x0, int y0, int x1, int y1) {
        int n = 0;
        // Bounds are clamped to the image and x1, y1 are exclusive: x0 = -5, x1 = 3 scans x = 0,
        // 1, 2.
        for (int x = Math.max(0, x0); x < Math.min(img.getWidth(), x1); x++) {
            for (int y = Math.max(0, y0); y < Math.min(img.getHeight(), y1); y++) {
                // Alpha is masked off on both sides, so only the RGB values are compared.
                if ((img.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) n++;
            }
        }
        return n;
    }

    /** The screen point of a graph point. */
    Point at(double x, double y) {
        return app.graph.translate_point(x, y);
    }
}
