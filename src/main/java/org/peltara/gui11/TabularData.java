package org.peltara.gui11;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.peltara.data.FormulaData;
import org.peltara.data.LineGraphData;
import org.peltara.listeners.TabularDataListener;
import org.peltara.util11.StrLib;

/**
 * The "Function Data" window: a table of x and the values of the plotted functions at
 * x = start, start + step, ... up to end, every number rounded to a number of significant digits.
 * <p>
 * Events sent to the action listeners, with this window as their source:
 * eventBase + 0 when the window is closed by the user (close box, Close button, Escape),
 * eventBase + 1 after the table was recomputed from new limits (nothing to do),
 * eventBase + 2 on an error; the action command is then the message to show.
 */
public class TabularData extends Frame implements ActionListener {

    /** Significant digits used when none were chosen. */
    public static final int DEFAULT_DIGITS = 4;

    /** More rows than this are refused: the step is too small for the range. */
    private static final int MAX_ROWS = 100000;

    /**
     * Shown for NaN or infinite values. valueOf maps it back to NaN.
     */
    private static final String UNDEFINED = "undefined";

    /** Blanks between two columns. */
    private static final int GAP = 3;

    private final int eventBase;
    private final TabularDataListener listener;

    /**
     * The constructor's limits, kept so resetLimits can return to them.
     */
    private final double start0, end0, step0;
    private double start, end, step;
    private int digits = DEFAULT_DIGITS;

    private FormulaData[] functions;
    /** The table as shown: x values and, per function, the rounded values (NaN where undefined). */
    private double[] xs;
    private double[][] ys;

    private ActionListener actionListener;

    private final TextArea taTable;
    private TextField tfStart, tfEnd, tfStep, tfDigits;
    private Button bUpdate, bPlot, bClose;

    public TabularData(String title, boolean editable, boolean showLimits, int width,
                       int height, int eventBase, boolean resizable, double start, double end,
                       double step, TabularDataListener listener) {
        super(title);
        this.eventBase = eventBase;
        this.listener = listener;
        this.start0 = this.start = start;
        this.end0 = this.end = end;
        this.step0 = this.step = step;

        setLayout(new BorderLayout());

        // One listener is shared by the fields and the table, so Escape closes the window from
        // whichever of them has the focus.
        KeyAdapter escape = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) closeWindow(true);
            }
        };

        if (showLimits) {
            Panel limits = new Panel(new FlowLayout(FlowLayout.LEFT));
            tfStart = addField(limits, "Start", 8, escape);
            tfEnd = addField(limits, "End", 8, escape);
            tfStep = addField(limits, "Step", 8, escape);
            tfDigits = addField(limits, "Digits", 3, escape);
            bUpdate = new Button("Update");
            bUpdate.addActionListener(this);
            limits.add(bUpdate);
            add("North", limits);
            // Fills the fields with the constructor's limits and the default digits.
            showLimitFields();
        }

        taTable = new TextArea("", 20, 60, TextArea.SCROLLBARS_BOTH);
        taTable.setEditable(editable);
        taTable.setFont(new Font("Monospaced", Font.PLAIN, 12));
        taTable.addKeyListener(escape);
        add("Center", taTable);

        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        // The Plot button exists only with a listener, so plot() can call the listener without a
        // null check.
        if (listener != null) {
            bPlot = new Button("Plot");
            bPlot.addActionListener(this);
            buttons.add(bPlot);
        }
        bClose = new Button("Close");
        bClose.addActionListener(this);
        buttons.add(bClose);
        add("South", buttons);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeWindow(true);
            }
        });

        setSize(width, height);
        setResizable(resizable);
    }

    private TextField addField(Panel p, String label, int columns, KeyAdapter escape) {
        p.add(new Label(label));
        TextField tf = new TextField(columns);
        tf.addActionListener(this); // Enter does what Update does
        tf.addKeyListener(escape);
        p.add(tf);
        return tf;
    }

    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    private void sendEvent(int offset, String command) {
        ActionListener l = actionListener;
        // Read once, so the null check and the call use the same listener chain.
        if (l != null) l.actionPerformed(new ActionEvent(this, eventBase + offset, command));
    }

    private void sendError(String message) {
        sendEvent(2, message);
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == bClose) {
            closeWindow(true);
        }
        else if (src == bPlot) {
            plot();
        }
        else if (src == bUpdate || src == tfStart || src == tfEnd || src == tfStep
                 || src == tfDigits) {
            updateLimits();
        }
    }

    /**
     * Stores the functions and fills the table. A null or empty array, or one with a null entry,
     * is refused with an error event and false.
     */
    public boolean setFunctions(FormulaData[] functions) {
        boolean none = functions == null || functions.length == 0;
        // Stops at the first null entry, which refuses the whole array.
        for (int i = 0; !none && i < functions.length; i++) none = functions[i] == null;
        if (none) {
            sendError("There is no function to show.  Please plot a function first.");
            return false;
        }
        // The array is copied, so later changes to the caller's array leave the table alone. The
        // FormulaData objects themselves are shared.
        FormulaData[] copy = new FormulaData[functions.length];
        System.arraycopy(functions, 0, copy, 0, functions.length);
        this.functions = copy;
        compute();
        return true;
    }

    /** Clears the table text and the stored functions. */
    public void reset() {
        functions = null;
        xs = null;
        ys = null;
        taTable.setText("");
    }

    /** Hides the window; with notify, also tells the listeners it was closed. */
    public void closeWindow(boolean notify) {
        setVisible(false);
        // closeWindow(false) hides the window without sending the close event.
        if (notify) sendEvent(0, "Close");
    }

    /** {start, end, step, digits} in force. */
    public double[] getLimits() {
        // digits comes back as a double in the same array.
        return new double[] { start, end, step, digits };
    }

    /** Goes back to the constructor's start, end and step; the table follows them. */
    public void resetLimits() {
        start = start0;
        end = end0;
        step = step0;
        showLimitFields();
        // Without functions, only the fields change. Unlike updateLimits, no event is sent.
        if (functions != null) compute();
    }

    private void showLimitFields() {
        if (tfStart == null) return;
        tfStart.setText(numberText(start));
        tfEnd.setText(numberText(end));
        tfStep.setText(numberText(step));
        tfDigits.setText(String.valueOf(digits));
    }

    /** A short text that reads back as the same value when possible. */
    private static String numberText(double d) {
        // The StrLib text is kept only if it parses back to exactly d, so reading the field back
        // never shifts a limit. Otherwise String.valueOf is used, which always reads back equal.
        String s = StrLib.round3(d, 15);
        try {
            if (Double.parseDouble(s) == d) return s;
        }
        catch (NumberFormatException e) {
            // fall through
        }
        return String.valueOf(d);
    }

    private void updateLimits() {
        if (tfStart == null) return;
        double s, e, st, dg;
        try {
            // All four fields are read before anything is stored, so one bad field leaves every
            // limit as it was.
            s = readField(tfStart, "Start");
            e = readField(tfEnd, "End");
            st = readField(tfStep, "Step");
            dg = readField(tfDigits, "Digits");
        }
        catch (NumberFormatException ex) {
            sendError(ex.getMessage());
            return;
        }
        // A zero or negative step would never reach the end.
        if (!(st > 0)) {
            sendError("The step must be greater than 0.");
            return;
        }
        // A start equal to the end is refused as well.
        if (!(s < e)) {
            sendError("The start must be less than the end.");
            return;
        }
        if (dg < 1) {
            sendError("The number of digits must be at least 1.");
            return;
        }
        // For example, start 0, end 10 and step 0.0001 give about 100001 rows, which is refused
        // before anything changes.
        if ((e - s) / st + 1 > MAX_ROWS) {
            sendError("The step is too small: the table would have more than " + MAX_ROWS
                      + " rows.  Please choose a larger step.");
            return;
        }
        start = s;
        end = e;
        step = st;
        // Rounded to the nearest whole number and capped at 50, so 2.6 gives 3.
        digits = (int) Math.min(Math.round(dg), 50);
        if (functions != null) {
            compute();
            // Event 1 is sent only when a table was actually recomputed.
            sendEvent(1, "Update");
        }
    }

    private static double readField(TextField tf, String name) {
        String text = tf.getText().trim();
        double d;
        try {
            // Blank or malformed text turns into NaN, so it gets the same message as "NaN" or
            // "Infinity".
            d = Double.parseDouble(text);
        }
        catch (NumberFormatException e) {
            d = Double.NaN;
        }
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new NumberFormatException("The " + name + " value \"" + text
                                            + "\" is not a number.");
        }
        return d;
    }

    /** Fills xs, ys and the text from the stored functions and the limits in force. */
    private void compute() {
        int n = 0;
        // The margin lets rounding noise still reach the end. For example, start 0, end 0.3 and
        // step 0.1 give 3 * 0.1 = 0.30000000000000004, and the margin of 1e-7 keeps that fourth
        // row.
        double margin = step * 1e-6;
        // The MAX_ROWS cap also covers the constructor's limits, which are not checked. With a
        // step of 0 or less, or a start past the end, only the header row is left.
        if (step > 0) {
            while (n < MAX_ROWS && start + n * step <= end + margin) n++;
        }
        int nf = functions.length;
        xs = new double[n];
        ys = new double[nf][n];
        // Row 0 is the header. Column 0 holds the x text, and column j + 1 holds function j.
        String[][] cells = new String[n + 1][nf + 1];
        cells[0][0] = "x";
        for (int j = 0; j < nf; j++) cells[0][j + 1] = "y" + (j + 1);
        for (int i = 0; i < n; i++) {
            double x = start + i * step;
            if (Math.abs(x) < margin) x = 0; // no -1.1E-16 for a zero
            String xt = cell(x);
            // xs and ys store the values as shown after rounding, so Plot draws exactly what the
            // table lists.
            xs[i] = valueOf(xt);
            cells[i + 1][0] = xt;
            for (int j = 0; j < nf; j++) {
                // The function is evaluated at the unrounded x, not at the x text shown.
                String yt = cell(functions[j].getFunction().valueAt2(x));
                ys[j][i] = valueOf(yt);
                cells[i + 1][j + 1] = yt;
            }
        }
        taTable.setText(layout(cells));
        // Scrolls back to the first row after the text is replaced.
        taTable.setCaretPosition(0);
    }

    private String cell(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return UNDEFINED;
        return StrLib.round3(v, digits);
    }

    private static double valueOf(String cell) {
        if (UNDEFINED.equals(cell)) return Double.NaN;
        try {
            return Double.parseDouble(cell);
        }
        catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The cells as lines of left-aligned columns. */
    private static String layout(String[][] cells) {
        int cols = cells[0].length;
        int[] width = new int[cols];
        // width[j] is the longest cell of column j, header included.
        for (int i = 0; i < cells.length; i++)
            for (int j = 0; j < cols; j++)
                width[j] = Math.max(width[j], cells[i][j].length());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cols; j++) {
                sb.append(cells[i][j]);
                if (j < cols - 1) {
                    // Pads to the column width plus GAP, so with width 5 a cell "x" gets 7 blanks.
                    // The last column gets no trailing blanks.
                    for (int k = cells[i][j].length(); k < width[j] + GAP; k++) sb.append(' ');
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private void plot() {
        if (functions == null || xs == null) {
            sendError("There is no data to plot.  Please plot a function first.");
            return;
        }
        LineGraphData[] data = new LineGraphData[functions.length];
        for (int j = 0; j < functions.length; j++) {
            // The six-pixel joined dots are fixed here. The constructor copies xs, so each set
            // owns its points, and ys[j] holds NaN where the table says undefined.
            data[j] = new LineGraphData(xs.length, xs, ys[j], functions[j].getColor(), 6, true, 1);
        }
        // listener is non-null here, because bPlot exists only when a listener was given.
        listener.plotTabularData(data);
    }

    /** True when a point of any set has an x or y that is NaN or infinite. */
    public static boolean containsUndefinedValues(LineGraphData[] data) {
        if (data == null) return false;
        for (int j = 0; j < data.length; j++) {
            // Null sets are skipped.
            if (data[j] == null) continue;
            double[] x = data[j].getIndVariable();
            double[] y = data[j].getDepVariable();
            // Only the first getNData points are checked.
            for (int i = 0; i < data[j].getNData(); i++) {
                if (undefined(x[i]) || undefined(y[i])) return true;
            }
        }
        return false;
    }

    /**
     * A copy of each set without its points whose x or y is NaN or infinite, with the same color,
     * dot size, connected flag and line width.
     */
    public static LineGraphData[] stripUndefinedValues(LineGraphData[] data) {
        if (data == null) return null;
        LineGraphData[] out = new LineGraphData[data.length];
        for (int j = 0; j < data.length; j++) {
            LineGraphData d = data[j];
            // A null set stays null in the result, so the indexes still match the input.
            if (d == null) continue;
            int n = d.getNData();
            double[] x = d.getIndVariable();
            double[] y = d.getDepVariable();
            boolean[] filled = d.getFilled();
            double[] nx = new double[n];
            double[] ny = new double[n];
            boolean[] nf = new boolean[n];
            int m = 0;
            for (int i = 0; i < n; i++) {
                if (undefined(x[i]) || undefined(y[i])) continue;
                nx[m] = x[i];
                ny[m] = y[i];
                // Missing or too-short flags count as filled.
                nf[m] = (filled == null || i >= filled.length) ? true : filled[i];
                m++;
            }
            // The constructor copies just the first m points, so the arrays sized n need no
            // trimming. For example, 5 points with 2 undefined give a set of 3.
            out[j] = new LineGraphData(m, nx, ny, d.getColor(), d.getDotSize(), d.isConnected(),
                                       d.getLineWidth(), nf);
        }
        return out;
    }

    private static boolean undefined(double v) {
        return Double.isNaN(v) || Double.isInfinite(v);
    }
}
