import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.peltara.data.FormulaData;
import org.peltara.data.LineData;
import org.peltara.data.LineGraphData;
import org.peltara.data.Point2D;
import org.peltara.gui11.BorderPanel;
import org.peltara.gui11.Colors;
import org.peltara.gui11.DlgWindow;
import org.peltara.gui11.GraphWindowFrame;
import org.peltara.gui11.MenuCreator;
import org.peltara.gui11.MsgWindow;
import org.peltara.gui11.NumInput;
import org.peltara.gui11.PeltaraApplicationFrame;
import org.peltara.gui11.PeltaraCopyright;
import org.peltara.gui11.PeltaraGraphPaper;
import org.peltara.gui11.TabularData;
import org.peltara.gui11.TextCanvas;
import org.peltara.io.ApplicationIO;
import org.peltara.io.ResourceRetriever;
import org.peltara.layout.FlexGridLayout;
import org.peltara.layout.HStackLayout;
import org.peltara.layout.StackLayout;
import org.peltara.listeners.GraphListener;
import org.peltara.listeners.TabularDataListener;
import org.peltara.math11.Formula;
import org.peltara.math11.FormulaParseException;
import org.peltara.math11.frac;
import org.peltara.util11.DataParser;
import org.peltara.util11.PolygonUtils;
import org.peltara.util11.StrLib;

/**
 * One applet that serves six variants, picked by the cApplet parameter: GRAPHIT, SIMPLEPLOT,
 * USSIMPLEPLOT, SKETCHER, SCATTERPLOT and INEQUALITY. Many fields are created only for some
 * variants and stay null in the others, so any code path that reads a field must only be reachable
 * in the variants that build it. main() runs the same class as a desktop application.
 */
public class GraphExplorer extends Applet
   implements ActionListener, ItemListener, MouseListener, GraphListener,
   TabularDataListener
   {

	/*** CONSTANTS ***/

   // Cross hatching angle for each inequality
   public final static double CROSSHATCH_ANGLES[] = new double[]
      {
      0,
      15,
      90,
      75,
      60,
      45,
      30
   };
   /**
    * Every per-relation array is sized by this value. init() refuses to build the inequality
    * inputs unless CROSSHATCH_ANGLES and Colors.GRAPHCOLORS each have at least this many entries.
    */
   public final static int NUM_INEQUALITIES = 4;
   public final static int TCHEIGHT = 22;
   public final static int DATAROWS = 12;
   public final static int DATACOLS = 20;
   public final static boolean QUIET = false;
   public final static boolean VERBOSE = true;

   public Button bStandardForm;
   public Button bSolveForX;
   public Button bSolveForY;

   public Button bUpdateYes;
   public Button bUpdateNo;

   /**
    * Index into {formula, xEquals, yEquals} in setInequalityGraph, so STANDARD, X and Y must stay
    * 0, 1 and 2 in that order.
    */
   public int form;
   String yEquals[] = new String[NUM_INEQUALITIES];
   String xEquals[] = new String[NUM_INEQUALITIES];
   String formula[] = new String[NUM_INEQUALITIES];

   public static final int STANDARD = 0;
   public static final int X = 1;
   public static final int Y = 2;

   /**
    * Coefficients parsed by the last buildInequalities run. isUpToDate compares the current input
    * fields against them.
    */
   double aNum[] = new double[NUM_INEQUALITIES];
   double bNum[] = new double[NUM_INEQUALITIES];
   double cNum[] = new double[NUM_INEQUALITIES];

   /**
    * The aNull, bNull and cNull flags mark fields that were left blank and were read as 0.
    * firstTime stays true until a relation has been drawn once.
    */
   boolean
      aNull[] = new boolean[NUM_INEQUALITIES],
      bNull[] = new boolean[NUM_INEQUALITIES],
      cNull[] = new boolean[NUM_INEQUALITIES],
      firstTime[] = new boolean[NUM_INEQUALITIES];

   /**
    * Fallback rounding for the tabular data text, used only when no table exists.
    */
   public static final int SIGS = 2;
   public static final int LINE_WIDTH = 1;
   public static final int DOT_SIZE = 6;
   public static final int MAX_GRAPHS = 12;
   /**
    * Ten percent of the span is added beyond each bound. For the window -10..10 the margin is 2
    * units.
    */
   public static final double WINDOW_BUF_PCT = .10;
   public static final int DEFMAXX = 10; // Default Window Values
   public static final int DEFMAXY = 10;
   public static final int DEFMINX = -10;
   public static final int DEFMINY = -10;
   public static final int DEFSCAX = 2;
   public static final int DEFSCAY = 2;
   double minx = DEFMINX,
      maxx = DEFMAXX,
      miny = DEFMINY,
      maxy = DEFMAXY,
      scax = DEFSCAX,
      scay = DEFSCAY;
   final int GRAPH_WIDTH = 340;
   final int GRAPH_HEIGHT = 340;
   final int APPLET_WIDTH = 650;
   final int APPLET_HEIGHT = 450;
   final int SIGFIG = 2;
   public static final String INVALID_FUNCTION = "Invalid relation.";
   public static final Font HEADERFONT = new Font("Dialog", Font.BOLD, 12);
   public static final Color HEADERCOLOR = Color.red;

   // Inequality (cApplet == INEQUALITY) variables start here
   Choice[] choiceInequality;
   NumInput niInequalityA[];
   NumInput niInequalityB[];
   NumInput niInequalityC[];

   // Input rows and display boxes, one per relation.
   BorderPanel[] bpSetFunction;// User input fields
   Panel[] bpDisplayFunction;  // Display boxes for the entered relations
   TextCanvas tcInequalityX[];// "x  + "
   TextCanvas tcInequalityY[];// "y "
   TextCanvas functionLabel[];

   // East side panel
   Panel pFunctionEast;
   // End of inequality (cApplet == INEQUALITY) variables

   int nextColor = 0;
   /**
    * Comparison index selected when each relation was last drawn. isUpToDate compares it with the
    * current choice.
    */
   int compIndex[];
   boolean connectPoints = true;
   boolean sortCoords = true;
   LineGraphData tabulardata[];
   Color dataColor = Colors.red;

   final String NumberFormatExceptionTitle = "Number Format Error";

   protected static final String DataNumberExceptionText = "It looks like you have one or more incomplete ordered pairs.  " +
      "You must have two numbers per ordered pair.  Please check your input " +
      "and try again.";
   protected static final String DataNumberExceptionTitle = "Wrong Number of Data Points!";
   protected static final String WindowDataFormatExceptionText = "I don't understand a number you entered for the window.  " +
      "Please check your input and try again.";
   protected static final String WindowDataFormatExceptionTitle = "Number Format Error";
   protected static final String BoundsErrorText = "X min must be less than X max, and Y min must be less than Y max.  Please fix the problem and try again.";
   protected static final String BoundsErrorTitle = "Invalid Window";

   PeltaraGraphPaper graph; //Tha wunnerful graph
   GraphWindowFrame setFrame;

   /* Button objects */
   Button bPlot,
      bShowData,
      bClearData,
      bSetWindow,
      bClearFunctions;

   /* Panel objects */
   Panel pFunction,
      pData,
      pTitle,
      pMouseLocation,
      pShowHide,
      pPlotType;

   /* TextField objects */
   TextField tfTitle;

   /* TextArea objects */
   TextArea tfFunction;

   /* TextField objects */
   TextField xlabel, ylabel;

   /* TextCanvas objects */
   TextCanvas tcTitle,
      clickPosition;

   /* TextArea objects */
   TextArea taData;

   /* Checkbox (right) objects */
   Checkbox cbAutoScale;

   /* Labels */
   Label lxmin,
      lxmax,
      lxscale,
      lymin,
      lymax,
      lyscale,
      lFunction;

   /* Checkboxs for plotting choices */
   CheckboxGroup cbgPlotType;
   Checkbox cbConnected,
      cbScatter,
      cbLines,
      cbGrid[],
      selectedCb;

   /* CheckboxGroups */
   CheckboxGroup gridGroup;

   /* Show Checkboxes */
   Checkbox cbFunction,
      cbData;

	/* Tabular data window */
   private TabularData table;

   //Functions last plotted, shown in the tabular data window.
   FormulaData functions[];

   //Used to display & modify graph size.
   double window[];
   double scale[];

   /*** Dialogs ***/
   DlgWindow dlgClearData,
      dlgClearFunctions,
      dlgOmitUndefined,
      dlgClearPreviousData,
      dlgUpdate;

   /**
    Indicates Graphit is used in applet context.
    */
   public static final int GRAPHIT = 0;

   /**
    Indicates Simpleplot is used in applet context.
    */
   public static final int SIMPLEPLOT = 1;

   /**
    Indicates US Simpleplot is used in applet context.
    */
   public static final int USSIMPLEPLOT = 2;

   /**
    Indicates Sketcher is used in applet context.
    */
   public static final int SKETCHER = 3;

   /**
    Indicates scatterplot is used in applet context.
    */
   public static final int SCATTERPLOT = 4;

   /**
    Indicates inequality is used in applet context.
    */
   public static final int INEQUALITY = 5;

   /**
    * Same order as the items in each choiceInequality, with the two Unicode signs in place of "<="
    * and ">=". The index flips in setInequalityGraph and addLine depend on this order.
    */
   public static final String COMPARISON_OPERATORS[] = new String[]
      {
      "<",
      "<=",
      "=",
      ">=",
      ">"
   };

   /* Determines which form of graphit to use. Default is graphit. */
   int cApplet = 0; // GRAPHIT
   private static final double BIG_NUMBER = 0;
   /** Applet parameter to allow this to be used in different applets. */
   private String program;

   /*** Install Message Window ***/
   private MsgWindow msg;

   /*** Whether graph labels are currently shown ***/
   private boolean oldSetLabels = true;

   /*** Interface Constants ***/

   /* Connected with dots */
   public static int CONNECTED = 0;
   /* Scatter (dots only) */
   public static int SCATTER = 1;
   /* Connected lines without dots */
   public static int LINES = 2;
   /**
    * Set only by main(). Persistence menu events are handled only when it is true.
    */
   private static boolean isApplication = false;
   public static Hashtable parameters;
   public static ApplicationIO appio;

// ************************ applet init() ***************************

   public void init() {
      // main() may already have filled the shared table. Without parameters, getParameter() below
      // has nothing to read, so the program stops here.
      if (parameters == null) parameters = ResourceRetriever.getParameters(this);

      if (parameters == null) System.exit(1);

      if (getParameter("cApplet") != null) {
         program =
            getParameter("cApplet").toLowerCase();
      } else // By default, use GraphIt.
      {
         System.out.println("An applet parameter was not provided.  Defaulting to GraphIt.");
         program = "graphit";
      }

      oldSetLabels = VERBOSE;
      // The tests are substrings and run in sequence, so a later match overrides an earlier one.
      // "ussimpleplot" also contains "simpleplot", so the USSIMPLEPLOT test must come after the
      // SIMPLEPLOT test.
      if (program.indexOf("graphit") != -1) {
         cApplet = GRAPHIT;
      }
      if (program.indexOf("simpleplot") != -1) {
         cApplet = SIMPLEPLOT;
      }
      if (program.indexOf("ussimpleplot") != -1) {
         cApplet = USSIMPLEPLOT;
      }
      if (program.indexOf("sketcher") != -1) {
         cApplet = SKETCHER;
      }
      if (program.indexOf("scatterplot") != -1) {
         cApplet = SCATTERPLOT;
      }
      if (program.indexOf("inequality") != -1) {
         cApplet = INEQUALITY;
      }

      dlgClearData =
         DlgWindow.yesNoDialog(
         DlgWindow.getFrame(this.getParent()),
         "Clear Data?",
         "Are you sure you want to erase all of your data points?",
         false);
      dlgClearData.addActionListener(this);

      dlgClearPreviousData =
         DlgWindow.okCancelDialog(
         DlgWindow.getFrame(this.getParent()),
         "Clear Previous Data?",
         "You have data previously plotted.  If you click on OK, " +
         "your previous data will be erased.",
         false);
      dlgClearPreviousData.addActionListener(this);

      dlgClearFunctions =
         DlgWindow.yesNoDialog(
         DlgWindow.getFrame(this.getParent()),
         ((cApplet != INEQUALITY) ? "Clear Functions?" : "Clear Relations?"),
         "Are you sure you want to erase all of your functions from the" +
         " graph and clear the " + ((cApplet != INEQUALITY) ? "function" : "relation") +
         " values?",
         false);
      dlgClearFunctions.addActionListener(this);

      dlgOmitUndefined =
         DlgWindow.okCancelDialog(
         DlgWindow.getFrame(this.getParent()),
         "Omit Undefined Values?",
         "Your " + ((cApplet != INEQUALITY) ? "function" : "relation") +
         " data contains undefined values.  " +
         "If you click OK, these values will be omitted from the plot.",
         false);
      dlgOmitUndefined.addActionListener(this);

      dlgUpdate =
         DlgWindow.yesNoDialog(
         DlgWindow.getFrame(this.getParent()),
         "inputs have changed",
         "Your inputs have changed since the last time you updated your" +
         " graph and functions. Would you like to update them now?",
         false);
      dlgUpdate.addActionListener(this);

      /* Main window(applet) items are setlayouted and instantiated here */
      setBackground(Color.white);
      Panel graphArea = new Panel();
      Panel sideArea = new Panel();
      Panel content = new Panel();

      /* Instantiate the multitude of objects appearing in Graphit's */
      bShowData = new Button("Show Tabular Data");
      bShowData.addActionListener(this);

      minx = DEFMINX;
      miny = DEFMINY;
      maxx = DEFMAXX;
      maxy = DEFMAXY;
      scax = DEFSCAX;
      scay = DEFSCAY;
      // The table is built before the applet parameters below are read. It therefore always starts
      // on the default -10..10 range, with a step of (10 - -10) / 20 = 1.0. SKETCHER passes no
      // listener, so tabular data is never plotted back in that variant.
      table =
         new TabularData(
         ((cApplet != INEQUALITY) ? "Function" : "Relation") + " Data",
         false,
         true,
         700,
         500,
         74,
         true,
         minx,
         maxx,
         ((maxx - minx) / 20.0),
         (cApplet != SKETCHER ? this : null));
      table.addActionListener(this);

      // Applet parameters may override the default window.
      if (getParameter("minx") != null) {
         // A value that does not parse as a number throws NumberFormatException out of init().
         minx = (new Double(getParameter("minx"))).doubleValue();
      }
      if (getParameter("miny") != null) {
         miny = (new Double(getParameter("miny"))).doubleValue();
      }
      if (getParameter("maxx") != null) {
         maxx = (new Double(getParameter("maxx"))).doubleValue();
      }
      if (getParameter("maxy") != null) {
         maxy = (new Double(getParameter("maxy"))).doubleValue();
      }
      if (getParameter("xscale") != null) {
         scax = (new Double(getParameter("xscale"))).doubleValue();
      }
      if (getParameter("yscale") != null) {
         scay = (new Double(getParameter("yscale"))).doubleValue();
      }

      // Shows the graph coordinates of the last mouse click.
      // Canvas used instead of labels so the size is fixed.
      clickPosition = new TextCanvas("(xxxx, yyyy)", 100, 30, 2);
      Font monacoFont = new Font("Monaco", Font.PLAIN, 12);
      //Hard font keeps the label from being resized.
      clickPosition.setHardFont(monacoFont);

      pMouseLocation = new Panel(new StackLayout(0, "North"));
      TextCanvas mouseHeader = new TextCanvas("Mouse Position:", 115, 22, Label.LEFT);
      mouseHeader.setTextColor(HEADERCOLOR);
      // Attempted to reduce variation in headers by setting a hard font.
      mouseHeader.setHardFont(HEADERFONT);

      pMouseLocation.add("West", mouseHeader);
      pMouseLocation.add("West", clickPosition);

      bPlot = new Button((cApplet != SKETCHER ? "Plot/Update" : "Graph"));
      bPlot.addActionListener(this);

      bClearFunctions =
         new Button(((cApplet != INEQUALITY) ? "Clear Functions" : "Clear Relations"));
      bClearFunctions.addActionListener(this);

      if (cApplet == GRAPHIT || cApplet == SKETCHER) {
         pFunction = new Panel(new HStackLayout("North"));
         lFunction = new Label("y(x) = ");
         tfFunction = new TextArea(3, 39);
         tfFunction.setFont(new Font("Monospaced", Font.PLAIN, 12));
         pFunction.add("West", lFunction);
         pFunction.add("West", tfFunction);
         pFunction.add("West", bClearFunctions);
      }
      else if (cApplet == INEQUALITY) {
         // If there are not enough cross hatching angles or colors, set an error
         if (NUM_INEQUALITIES > Math.min(CROSSHATCH_ANGLES.length, Colors.GRAPHCOLORS.length)) {
            oops("DEV ERROR: The maximum allowable number " +
               "inequalities is " +
               Math.min(CROSSHATCH_ANGLES.length, Colors.GRAPHCOLORS.length) +
               ".");
            return;
         }
         // Holds the inequality input rows
         pFunction = new Panel(new StackLayout());
         // Displays the user's inequalities
         pFunctionEast = new Panel(new StackLayout());
         // Display boxes for the entered inequalities
         bpDisplayFunction = new Panel[NUM_INEQUALITIES];
         // Holds various TextCanvas/NumInput objects
         bpSetFunction = new BorderPanel[NUM_INEQUALITIES];
         // The a and b fields
         niInequalityA = new NumInput[NUM_INEQUALITIES];
         niInequalityB = new NumInput[NUM_INEQUALITIES];
         // The c field
         niInequalityC = new NumInput[NUM_INEQUALITIES];
         // (x+)  in the area where users input the inequalities
         tcInequalityX = new TextCanvas[NUM_INEQUALITIES];
         // (y) again
         tcInequalityY = new TextCanvas[NUM_INEQUALITIES];
         // The text area displaying the entered relations
         functionLabel = new TextCanvas[NUM_INEQUALITIES];
         // The comparison operator
         choiceInequality = new Choice[NUM_INEQUALITIES];
         // Relations use colors 0 to NUM_INEQUALITIES-1, so data points start at the next color.
         // The modulo wraps the index when the palette is shorter.
         dataColor = Colors.GRAPHCOLORS[NUM_INEQUALITIES % Colors.GRAPHCOLORS.length];
         initInequality();
      }

      cbAutoScale =
         new Checkbox("Auto Scale", null, true);
      cbAutoScale.addItemListener(this);

      if (cApplet != SKETCHER) {
         pData = new Panel(new StackLayout(0, "North"));
         TextCanvas dataHeader = new TextCanvas("Data:", 100, 22, Label.LEFT);
         dataHeader.setTextColor(HEADERCOLOR);
         dataHeader.setHardFont(HEADERFONT);
         pData.add("Left", dataHeader);
         taData = new TextArea(DATAROWS, DATACOLS);
         bClearData = new Button("Clear Data");
         bClearData.addActionListener(this);
         pData.add("North", taData);

         pData.add("North", cbAutoScale);

         pData.add("Left", pMouseLocation);
         Panel buttonRow = new Panel(new HStackLayout("North"));
         buttonRow.add("East", bPlot);
         pData.add("Left", buttonRow);

         if (cApplet == INEQUALITY) {
            buttonRow.add("West", bClearFunctions);
            Panel solveRow = new Panel(new HStackLayout("North"));
            pData.add("Left", solveRow);
            bStandardForm = new Button("Standard Form");
            bSolveForX = new Button("Solve for x");
            bSolveForY = new Button("Solve for y");
            bStandardForm.addActionListener(this);
            bSolveForX.addActionListener(this);
            bSolveForY.addActionListener(this);
            solveRow.add("Top", bStandardForm);
            solveRow.add("Top", bSolveForX);
            solveRow.add("Top", bSolveForY);
         }
      }

      // Both the applet and the graph report clicks here. mouseClicked tells them apart by source.
      addMouseListener(this);

      /* Instantiate other graph objects */
      tcTitle = new TextCanvas("Graph Title", GRAPH_WIDTH, 37, 2);
      Font timesFont = new Font("Times", Font.BOLD, 20);
      tcTitle.setHardFont(timesFont);
      tcTitle.setTextColor(Color.red);
      // setWindow is called right after the constructor because the constructor takes no scale
      // values.
      graph = new PeltaraGraphPaper(minx, miny, maxx, maxy);

      graph.setWindow(minx, miny, maxx, maxy, scax, scay);
      graph.addMouseListener(this);
      graph.setSize(GRAPH_WIDTH, GRAPH_HEIGHT);
      graph.setSigFig(SIGFIG);
      graph.setDataConnect(true);
      if (cApplet != INEQUALITY) {
         graph.addZoomControlPanel(this);
      }
      graph.addGraphListener(this);

      xlabel = new TextField("X", 16);
      xlabel.addActionListener(this);
      ylabel = new TextField("Y", 18);
      ylabel.addActionListener(this);
      // The initial labels sit at 10 on each axis, which matches the default -10..10 window.
      graph.addGraphLabel(xlabel.getText().trim(), DEFMAXX, 0);
      graph.addGraphLabel(ylabel.getText().trim(), 0, DEFMAXY);

      window = graph.getWindow();
      scale = graph.getScale();

      if (cApplet != SKETCHER) {
         pPlotType = new Panel(new StackLayout(0, "North"));

         //set up plot type options
         cbgPlotType = new CheckboxGroup();
         cbConnected =
            new Checkbox("Connected", cbgPlotType, true);
         cbScatter = new Checkbox("Scatter", cbgPlotType, false);
         cbConnected.addItemListener(this);
         cbScatter.addItemListener(this);

         TextCanvas plotTypeHeader = new TextCanvas("Plot Type:", 100, 22, Label.LEFT);
         plotTypeHeader.setTextColor(HEADERCOLOR);
         plotTypeHeader.setHardFont(HEADERFONT);

         pPlotType.add("Left", plotTypeHeader);
         pPlotType.add("Left", cbConnected);
         pPlotType.add("Left", cbScatter);

         // Add new "Lines" checkbox for US Simpleplot
         cbLines = new Checkbox("Lines", cbgPlotType, false);
         cbLines.addItemListener(this);
         cbLines.addItemListener(this);
         if (cApplet == USSIMPLEPLOT) {
            pPlotType.add("Left", cbLines);
         }
      }

      // Set up show checkboxes.
      if (cApplet == GRAPHIT || cApplet == INEQUALITY) {
         // Select which to show
         cbData = new Checkbox("Data", null, true);
         cbFunction =
            new Checkbox(((cApplet != INEQUALITY) ? "Function" : "Relation"), null, true);
      }

      // Setup gridline checkboxes.
      gridGroup = new CheckboxGroup();

      // Only USSIMPLEPLOT gets the fourth "No Axes" choice. itemStateChanged tests the variant
      // before it touches cbGrid[3], which keeps it from indexing past the three-element array.
      if (cApplet == USSIMPLEPLOT) {
         cbGrid = new Checkbox[4];
         cbGrid[0] = new Checkbox("No Grid", gridGroup, true);
         cbGrid[1] = new Checkbox("Light Grid Lines", gridGroup, false);
         cbGrid[2] = new Checkbox("Dark Grid Lines", gridGroup, false);
         cbGrid[3] = new Checkbox("No Axes", gridGroup, false);
      }
      else {
         cbGrid = new Checkbox[3];
         cbGrid[0] = new Checkbox("No Grid", gridGroup, true);
         cbGrid[1] = new Checkbox("Light Grid Lines", gridGroup, false);
         cbGrid[2] = new Checkbox("Dark Grid Lines", gridGroup, false);
      }
      // Must match the checkbox created checked above. itemStateChanged ignores a grid choice that
      // equals selectedCb.
      selectedCb = cbGrid[0];

      pShowHide = new Panel(new StackLayout(0, "North"));

      TextCanvas showHeader = new TextCanvas("Show:", 100, 22, Label.LEFT);
      showHeader.setTextColor(HEADERCOLOR);
      showHeader.setHardFont(HEADERFONT);

      pShowHide.add("Left", showHeader);
      if (cApplet == GRAPHIT || cApplet == INEQUALITY) {
         cbData.addItemListener(this);
         cbFunction.addItemListener(this);
         pShowHide.add("Left", cbFunction);
         pShowHide.add("Left", cbData);
      }

      for (int i = 0; i < cbGrid.length; i++) {
         cbGrid[i].addItemListener(this);
         pShowHide.add("Left", cbGrid[i]);
      }
      bSetWindow = new Button("Set Window");
      bSetWindow.addActionListener(this);

      pTitle = new Panel(new StackLayout(0, "North"));
      tfTitle = new TextField("Graph Title", 24);
      tfTitle.addActionListener(this);
      Panel titleRow = new Panel(new HStackLayout("North"));

      titleRow.add("West", new Label("Title: "));
      titleRow.add("West", tfTitle);
      pTitle.add(titleRow);

      if (cApplet == SCATTERPLOT) {
         Panel horizontalRow = new Panel(new HStackLayout("North"));
         horizontalRow.add("West", new Label("Horizontal Axis: "));
         horizontalRow.add("West", xlabel);
         pTitle.add("Center", horizontalRow);

         Panel verticalRow = new Panel(new HStackLayout("North"));
         verticalRow.add("West", new Label("Vertical Axis: "));
         verticalRow.add("West", ylabel);
         pTitle.add("Center", verticalRow);
      }

      sideArea.setLayout(new StackLayout(0, "North"));

      if (cApplet != SKETCHER) {
         // GRAPHIT and INEQUALITY never place the title row, so tfTitle is not shown in those
         // variants.
         if (cApplet != GRAPHIT && cApplet != INEQUALITY) {
            sideArea.add("Left", pTitle);
         }
      }

      Panel controls = new Panel(new StackLayout(0, "North"));

      // Show Data button.
      if (cApplet == SKETCHER || cApplet == GRAPHIT) {
         controls.add("Left", bShowData);
      }
      controls.add("Left", pShowHide);
      controls.add("Left", bSetWindow);
      if (cApplet != SKETCHER) {
         controls.add("Left", pPlotType);
      }
      else {
         // pMouseLocation belongs to pData in the other variants. An AWT component has one parent,
         // so it is added in only one place per variant.
         controls.add("Left", pMouseLocation);
      }

      if (cApplet == SKETCHER) {
         sideArea.add("Left", controls);
      }
      else {
         Panel dataColumn = new
            Panel(new StackLayout(0, "North"));
         dataColumn.add("Center", pData);
         Panel dataAndControls = new Panel(new HStackLayout("East"));

         controls.add("Left", bClearData);
         dataAndControls.add("Top", dataColumn);
         dataAndControls.add("Top", controls);
         sideArea.add("Left", dataAndControls);
      }

      // graphArea layout and constructtion
      graphArea.setLayout(new StackLayout("North"));
      if (cApplet != GRAPHIT && cApplet != SKETCHER && cApplet != INEQUALITY) {
         graphArea.add("Left", tcTitle);
      }
      graphArea.add("Left", graph);
      if (cApplet == GRAPHIT) {
         graphArea.add("Left", pFunction);
      } // If INEQUALITY, the input rows go with the graph and their displays go in the side area
      else if (cApplet == INEQUALITY) {
         graphArea.add("Center", pFunction);
         sideArea.add("Left", pFunctionEast);
      }

      // Content (graphArea + sideArea) & Main Window(applet) layout &
      // construction
      if (cApplet != SKETCHER) {
         content.setLayout(new HStackLayout("North"));
         content.add("Top", graphArea);
         content.add("Top", sideArea);

      }
      else {
         // SKETCHER uses a 2 by 2 grid: graph, side controls, function box and the Graph button.
         content.setLayout(new FlexGridLayout(2, 2));
         content.add("Northwest", graphArea);
         content.add("Northwest", sideArea);
         content.add("Northwest", pFunction);
         content.add("Northwest", bPlot);
      }

      // Main Window(applet) layout and construction
      this.setLayout(new StackLayout("North"));
      add("Center", content);
      add("Center", new PeltaraCopyright(this));

      this.validate();

      // pFunction exists in GRAPHIT, SKETCHER and INEQUALITY only, and this extra validate is done
      // for the first two.
      if (cApplet == GRAPHIT || cApplet == SKETCHER) {
         pFunction.validate();
      }
   }

   /**
    Initializes of the Input/Display area for inequalities
    */
   private void initInequality() {
      // Layout variables
      String xText = "x  + ";
      String yText = "y ";
      String blankText = "";

      // Holds one entry per relation. It is created only in the INEQUALITY variant, so isUpToDate
      // cannot run elsewhere.
      compIndex = new int[NUM_INEQUALITIES];

      for (int i = 0; i < NUM_INEQUALITIES; i++) {
         //Initialize all of the boolean array fields
         firstTime[i] = true;

         bpDisplayFunction[i] = new BorderPanel("Relation " + (i + 1), 2);
         bpDisplayFunction[i].setLayout(new StackLayout());
         bpDisplayFunction[i].setForeground(Color.white);
         bpDisplayFunction[i].setFont(new Font("Arial", Font.BOLD, 14));

         bpSetFunction[i] = new BorderPanel("Relation " + (i + 1), 2);
         bpSetFunction[i].setLayout(new HStackLayout());
         bpSetFunction[i].setForeground(Colors.GRAPHCOLORS[i]);
         bpSetFunction[i].setFont(new Font("Arial", Font.BOLD, 14));

         niInequalityA[i] = new NumInput(2); // coefficient
         niInequalityA[i].addActionListener(this);
         niInequalityB[i] = new NumInput(2); // coefficient
         niInequalityB[i].addActionListener(this);
         niInequalityC[i] = new NumInput(2); // Right constant
         niInequalityC[i].addActionListener(this);

         tcInequalityX[i] = new TextCanvas(xText, 30, 30, Label.LEFT);
         tcInequalityX[i].setTextColor(Colors.GRAPHCOLORS[i]);
         tcInequalityY[i] = new TextCanvas(yText, 25, 30, Label.LEFT); // Width of this label must be smaller than the tcInequalityX
         tcInequalityY[i].setTextColor(Colors.GRAPHCOLORS[i]);
         choiceInequality[i] = new Choice();
         // Item indices 0 to 4 must stay in the order of COMPARISON_OPERATORS, because the drawing
         // code flips indices 0 and 4, and 1 and 3.
         choiceInequality[i].addItem("<");
         choiceInequality[i].addItem("\u2264");
         choiceInequality[i].addItem("=");
         choiceInequality[i].addItem("\u2265");
         choiceInequality[i].addItem(">");
         choiceInequality[i].addItemListener(this);

         //Order of adding is important
         bpSetFunction[i].add(niInequalityA[i]);
         bpSetFunction[i].add(tcInequalityX[i]);
         bpSetFunction[i].add(niInequalityB[i]);
         bpSetFunction[i].add(tcInequalityY[i]);
         bpSetFunction[i].add(choiceInequality[i]);
         bpSetFunction[i].add(niInequalityC[i]);

         functionLabel[i] = new TextCanvas(blankText, 200, 30, Label.LEFT);
         functionLabel[i].setTextColor(Colors.GRAPHCOLORS[i]);

         bpDisplayFunction[i].add("Left", functionLabel[i]);
         pFunctionEast.add("North", bpDisplayFunction[i]);

         pFunction.add("North", bpSetFunction[i]);
      }
   }

   /**
    * Called by the graph when its window changes, for example from the zoom controls. An open
    * window-setting frame is updated so its fields show the new bounds.
    */
   public void windowChanged(
      double windowMinX, double windowMinY, double windowMaxX, double windowMaxY) {
      minx = windowMinX;
      miny = windowMinY;
      maxx = windowMaxX;
      maxy = windowMaxY;
      adjustGraphLabelPositions();
      graph.updateAll();
      graph.repaint();
      updateGraphFrame();
   }

   /**
    * Refreshes the fields only when the frame exists and is visible.
    */
   private void updateGraphFrame() {
      if (setFrame != null && setFrame.isShowing()) {
         setFrame.updateFieldsFromApplet(graph.getWindowWithScale());
      }
   }

   // *************************** Button handling **************************

   public void actionPerformed(ActionEvent ae) {
      // Persistence menu events exist only in application mode. In that mode they are handled
      // first and nothing else runs.
      if ( // Handle persistence menu events
         isApplication && MenuCreator.processPersistenceEvent(ae, appio)) {
         return;
      }
      else if (ae.getSource() == bPlot) {
         updatePlot();
      }
      else if (ae.getSource() == bClearFunctions) {
         dlgClearFunctions.setVisible(true);

      }
      else if (ae.getSource() == bClearData) {

         // An empty data box is cleared at once. The confirmation dialog is shown only when there
         // is data to lose.
         if (taData.getText().trim().equals("")) {
            taData.setText("");
            graph.removeAllData();
            graph.updateData();
            graph.repaint();
         } //end else if (taData.getText().trim().equals( ""))

         else {
            dlgClearData.setVisible(true);
         }

      }
      // Handle dialog events.
      else if (ae.getSource() == dlgClearFunctions) {
         if (ae.getID() == DlgWindow.YES) // if yes is clicked
         {
            // Only the functions go, with the lines of vertical relations. The data and the axis
            // labels stay.
            graph.removeAllFunctions();
            graph.removeAllBars();
            if (tfFunction != null) {
               tfFunction.setText("");
               functions = null;
            }
            graph.updateAll();

            if (cApplet == INEQUALITY) {
               // The text fields go back to blank, not to "0", so the rows count as empty again.
               // firstTime is reset so an operator change does not redraw them.
               for (int i = 0; i < NUM_INEQUALITIES; i++) {
                  formula[i] = "";
                  xEquals[i] = "";
                  yEquals[i] = "";

                  functionLabel[i].setText("");
                  niInequalityA[i].setText("");
                  niInequalityB[i].setText("");
                  niInequalityC[i].setText("");
                  firstTime[i] = true;
               }
            }
         }
      }
      else if (ae.getSource() == dlgClearData) {
         if (ae.getID() == DlgWindow.YES) { // if yes is clicked
            taData.setText("");
            graph.removeAllData();
            graph.updateData();
            graph.repaint();
         }
      }
      // This is generated by the plotTabularData() method
      else if (ae.getSource() == dlgOmitUndefined) {
         // Only OK goes on with the pending plot held in tabulardata. Any other ID leaves the
         // graph as it is. After stripping, plotTabData runs directly, without the
         // clear-previous-data prompt.
         if (ae.getID() == DlgWindow.OK) {
            tabulardata =
               TabularData.stripUndefinedValues(tabulardata);
            plotTabData(tabulardata);
         }
      }
      // This is generated by the plotTabularData() method
      else if (ae.getSource() == dlgClearPreviousData) {
         // Confirming clears the old text first. plotTabData then writes the new values into
         // taData.
         if (ae.getID() == DlgWindow.OK) {
            this.taData.setText("");
            plotTabData(tabulardata);
         }
      }
      else if (ae.getSource() == bShowData) {
         // Using the 'bShowData' button name for similar behaviour
         // to open and close operations of the chart window
         if (bShowData.getLabel().equalsIgnoreCase("Hide Tabular Data")) {
            // Close the window
            table.closeWindow(false);

            // Change name of the button
            bShowData.setLabel("Show Tabular Data");
         }
         else { // Assume show label
            // Open the window
            table.reset(); // clear entries
            // The window opens only when setFunctions accepts the functions from the last plot.
            if (table.setFunctions(functions)) {
               table.setVisible(true);
               // Change name of the button
               bShowData.setLabel("Hide Tabular Data");
            }
         }
      }
      // If the chart window is closed by escape or close button
      // and not the show chart button, we need to change the
      // show chart button to reflect this
      else if (ae.getID() == 74) {
         bShowData.setLabel("Show Tabular Data");

         // Catch errors from actionListener of table, makes
         // popup error from tableframe appear
      }
      else if (ae.getID() == 76) {
         this.oops(ae.getActionCommand());
      }
      else if (ae.getID() == 75) {
         ; // Nothing to do
      }
      else if (ae.getSource() == tfFunction ||
         ae.getSource() == tfTitle ||
         ae.getSource() == xlabel ||
         ae.getSource() == ylabel) {
         setTitle();
         adjustGraphLabelPositions();
      }
      else if (ae.getSource() == bSetWindow) {
         // The old frame is disposed first, so only one frame exists and updateGraphFrame always
         // targets the current one.
         if (setFrame != null) {
            setFrame.setVisible(false);
            setFrame.dispose();
            setFrame = null;
         }

         setFrame = new GraphWindowFrame(this, getFrameLabels(), graph.getWindowWithScale(),
            cApplet == SCATTERPLOT ? 200 : GraphWindowFrame.DEFAULT_TEXTCANVAS_WIDTH);
         setFrame.setDefaults(GraphWindowFrame.DEFAULT_VALUES);
         setFrame.setVisible(true);
         updateGraphFrame();

      }
      // Handle all this crap for the buttons that take our inequalities
      // and process them.
      else if (ae.getSource() == bSolveForX ||
         ae.getSource() == bSolveForY ||
         ae.getSource() == bStandardForm) {
         // form is set to the same value on every pass. s is the text array that matches that
         // form.
         for (int i = 0; i < NUM_INEQUALITIES; i++) {
            form = X;
            String[] s = xEquals;

            if (ae.getSource() == bSolveForY) {
               form = Y;
               s = yEquals;
            }
            if (ae.getSource() == bStandardForm) {
               form = STANDARD;
               s = formula;
            }

            // The text arrays hold null until buildInequalities fills them. All three are assigned
            // together, so yEquals stands for all three.
            if (yEquals[i] != null) {
               functionLabel[i].setText(s[i]);
            }

            // Offers a redraw when the fields or the operator differ from what was last drawn. The
            // isVisible check keeps the dialog from being opened again for each stale row.
            if (!isUpToDate(i)) {
               if (!dlgUpdate.isVisible()) {
                  dlgUpdate.setVisible(true);
               }
            }
         }
      }
      // If the user clicked yes to the update question
      else if (ae.getSource() == dlgUpdate) {
         if (ae.getID() == DlgWindow.YES) {
            // Only the relations are redrawn: functions, and lines for the vertical ones.
            graph.removeAllFunctions();
            graph.removeAllBars();
            setInequalityGraph(VERBOSE);
         }
      }
      else if (cApplet == INEQUALITY) {
         for (int i = 0; i < NUM_INEQUALITIES; i++) {
            if (ae.getSource() == niInequalityA[i] ||
               ae.getSource() == niInequalityB[i] ||
               ae.getSource() == niInequalityC[i])
            {
               // Pressing Enter in any coefficient field replots everything.
               updatePlot();
            }
         }
      }
   }

   private void updatePlot() {
      // Each plot starts from an empty graph and rebuilds everything from the current inputs.
      graph.removeAll();

      if (cApplet == GRAPHIT) {
         if (cbData.getState()) {
            getData(taData.getText());
         }
         if (cbFunction.getState()) {
            setGraph();
         }
      } //end if ( cApplet == GRAPHIT )
      if (cApplet == SIMPLEPLOT || cApplet == USSIMPLEPLOT || cApplet == SCATTERPLOT) {
         getData(taData.getText());
         setGraph();
      }
      if (cApplet == SKETCHER) {
         setGraph();
      }
      if (cApplet == INEQUALITY) {
         if (cbData.getState()) {
            getData(taData.getText());
         }

         // DATA CHECKING AND INPUT CONVERSION OCCURS HERE
         if (cbFunction.getState()) {
            setInequalityGraph(VERBOSE);
         }
      }
      setTitle();
      adjustGraphLabelPositions();
      graph.updateAll();

      // The tabular window gets the new functions only while it is open. Otherwise it picks them
      // up when it is next shown.
      if (table != null && table.isShowing()) {
         table.setFunctions(functions);
      }
   }

   /*
    This sets up all of the graphing of the lines and stuff
    */
   private void setInequalityGraph(boolean showErrors) {
      // Fills aNum to cNum, their null flags and the three text forms for every row before any row
      // is drawn.
      buildInequalities(showErrors);

      for (int i = 0; i < NUM_INEQUALITIES; i++) {
         String[][] equations = {formula, xEquals, yEquals};
         functionLabel[i].setText(equations[form][i]);
         // A row whose three fields are all blank is skipped. buildInequalities puts blank text
         // back in all three fields in that case.
         if (niInequalityA[i].getText().equals("") &&
            niInequalityB[i].getText().equals("") &&
            niInequalityC[i].getText().equals("")) continue;
         if (formula[i].equals(INVALID_FUNCTION)) {
            continue;
         }

         // If the y coefficient is zero, then a vertical line is required.
         boolean graphable = !(bNull[i] || bNum[i] == 0);
         // graphable is false when the y coefficient is blank or zero. Such a row cannot be
         // written as y = f(x) and is drawn as the vertical line x = c / a instead.
         compIndex[i] = choiceInequality[i].getSelectedIndex();
         int compare = compIndex[i];

         // The formula is solved for y by dividing by b, so a negative b reverses the comparison.
         // For example, x - y > 2 becomes y < x - 2, so index 4 (">") becomes 0 ("<"). Index 2
         // ("=") is left as it is. A vertical line is solved for x by dividing by a, so there a
         // negative a reverses it: -2x < 4 is x > -2.
         if (bNum[i] < 0 || (!graphable && aNum[i] < 0)) {
            if (compare == 4) {
               compare = 0;
            }
            else if (compare == 0) {
               compare = 4;
            }
            else if (compare == 3) {
               compare = 1;
            }
            else if (compare == 1) {
               compare = 3;
            }
         }

         // If all is well, shove the line formula into the graph
         if (graphable) { // Not vertical
            // buildFormula returns the right side of y = (c - a x) / b. The comparison index then
            // means y <op> that expression.
            addToGraph(buildFormula(aNum[i], bNum[i], cNum[i]), 
               compare, Colors.GRAPHCOLORS[i], CROSSHATCH_ANGLES[i]);
         }
         else { // Vertical
            // buildInequalities has already set blank fields to "0", so both texts parse. The case
            // where a and b are both zero was rejected earlier, so a is nonzero here.
            addLine(niInequalityA[i].getText(), niInequalityC[i].getText(),
               Colors.GRAPHCOLORS[i], compare, CROSSHATCH_ANGLES[i]);
         } // end if ( bNum[i] == 0 ) else
         // From now on an operator change on this row triggers a redraw in itemStateChanged.
         firstTime[i] = false;
      }

      graph.updateAll();
   }

   /*
   This function calculates the information needed to set up the lines to
   display on the graph.
    */
   private void buildInequalities(boolean showErrors) {
      String
         xVar, yVar, sign, operator;
      frac
         tempFrac1, tempFrac2;

      // Every row is reset before it is parsed. A row that cannot be drawn is marked invalid and
      // the pass goes on with the next row.
      for (int i = 0; i < NUM_INEQUALITIES; i++) {
         aNum[i] = 0;
         bNum[i] = 0;
         cNum[i] = 0;

         aNull[i] = false;
         bNull[i] = false;
         cNull[i] = false;

         xEquals[i] = "";
         yEquals[i] = "";
         formula[i] = "";

         // Make sure that each NumInput can be converted to a double.
         // The following try blocks make sure some data fields are valid.
         try {
            aNum[i] = niInequalityA[i].getDouble();
         }
         catch (NumberFormatException e) {
            if (!niInequalityA[i].getText().equals("")) {
               if (showErrors)
                  oops("Relation " + (i + 1) + ": the x coefficient is not a" +
                     " valid number." +
                     " Please check your input and try again.");
               functionLabel[i].setText(INVALID_FUNCTION);
               xEquals[i] = INVALID_FUNCTION;
               yEquals[i] = INVALID_FUNCTION;
               formula[i] = INVALID_FUNCTION;
               continue;
            }
            // A blank field counts as 0 and gets "0" written into it, so the displayed formula and
            // addLine have text to work with.
            aNull[i] = true; //If the field is blank, assume the coefficient is zero
            aNum[i] = 0;
            niInequalityA[i].setText("0");
         }

         try {
            bNum[i] = niInequalityB[i].getDouble();
         }
         catch (NumberFormatException e) {
            if (!niInequalityB[i].getText().equals("")) {
               if (showErrors)
                  oops("Relation " + (i + 1) + ": the y coefficient is not a" +
                     " valid number." +
                     " Please check your input and try again.");
               xEquals[i] = INVALID_FUNCTION;
               yEquals[i] = INVALID_FUNCTION;
               formula[i] = INVALID_FUNCTION;
               continue;
            }
            bNull[i] = true; //If the field is blank, assume the coefficient is zero
            bNum[i] = 0;
            niInequalityB[i].setText("0");
         }

         try {
            cNum[i] = niInequalityC[i].getDouble();
         }
         catch (NumberFormatException e) {
            if (!niInequalityC[i].getText().equals("")) {
               if (showErrors)
                  oops("Relation " + (i + 1) + ": the value on " +
                     "the right side of" +
                     " the inequality is not a valid number." +
                     " Please check your input and try again.");
               xEquals[i] = INVALID_FUNCTION;
               yEquals[i] = INVALID_FUNCTION;
               formula[i] = INVALID_FUNCTION;
               continue;
            }
            cNull[i] = true; //If the field is blank, assume the coefficient is zero
            cNum[i] = 0;
            niInequalityC[i].setText("0");
            // This check sits in the c branch because c is parsed last, so the blank flags of a
            // and b are already known. A row that is blank in all three fields goes back to blank
            // text instead of "0 x + 0 y".
            if ((aNull[i] && bNull[i] && cNull[i])) {
               niInequalityA[i].setText("");
               niInequalityB[i].setText("");
               niInequalityC[i].setText("");
            }
         }

         // If all 3 fields are not left blank
         if (!(aNull[i] && bNull[i] && cNull[i])) {
            //  If only A and B are null, or they are zero,
            // we cannot graph the data
            if ((aNull[i] && bNull[i]) || ((aNum[i] == 0) && (bNum[i] == 0))) {
               // A line needs a nonzero x or y coefficient. With both zero, the row is marked
               // invalid and is not drawn.
               if (showErrors)
                  oops("Relation " + (i + 1) +
                     ": Please enter a number greater than or less " +
                     "than zero for either the x or y coefficient.");
               xEquals[i] = INVALID_FUNCTION;
               yEquals[i] = INVALID_FUNCTION;
               formula[i] = INVALID_FUNCTION;
               continue;
            }//if ((aNull && bNull) || ((aNum == 0) && (bNum == 0)))

            //If a and b are not both zero, and c is given or zero,
            //build the display strings
            else if (((aNum[i] != 0) || (bNum[i] != 0)) && ((!cNull[i]) || (cNum[i] == 0))) {
               // X coefficient field
               if (!aNull[i] && niInequalityA[i].getDouble() != 0) {
                  // The x term keeps the text as the user typed it, for example "2x". A
                  // coefficient of exactly 1 is shown as a bare "x".
                  xVar = niInequalityA[i].getText() + "x";
               }
               else {
                  xVar = "";
               }
               if (aNum[i] == 1) {
                  xVar = "x";
               }

               // Y coefficient field
               if (!bNull[i] && niInequalityB[i].getDouble() != 0) {
                  yVar = niInequalityB[i].getText() + "y";
               }
               else {
                  yVar = "";
               }
               if (bNum[i] == 1) {
                  yVar = "y";
               }

               // The plus sign is used only when both terms are present. For example "2x + 3y", or
               // "3y" alone when a is zero.
               if (!xVar.equals("") && !yVar.equals("")) {
                  sign = " + ";
               }
               else {
                  sign = "";
               }

               // The comparison operator (<, =, etc)
               operator = " " + choiceInequality[i].getSelectedItem() + " ";

               // Writes the inequality that is to be displayed in the graphics part of the program
               formula[i] = xVar + sign + yVar + operator + niInequalityC[i].getText();

               // Find x equals and y equals equations.
               
               // Deal with horizontal lines.
               if (aNum[i] == 0) {
                  xEquals[i] = "Not Applicable"; 
               }
               else {
                  // This solves a x + b y <op> c for x as x <op> (-b/a) y + c/a. For example, 2x +
                  // 4y ≤ 6 gives the fractions -2 and 3, so the result is x ≤ -2y + 3.
                  tempFrac1 = doubleFrac(-bNum[i], aNum[i]);
                  tempFrac2 = doubleFrac(cNum[i], aNum[i]);

                  operator = choiceInequality[i].getSelectedItem();
                  if ( aNum[i] < 0 ) { 
                     if (operator == ">") {
                        operator = "<";
                     }
                     else if (operator == "<") {
                        operator = ">";
                     }
                     else if (operator == "\u2264") {
                        operator = "\u2265";
                     }
                     else if (operator == "\u2265") {
                        operator = "\u2264";
                     }
                  }   
                  
                  xVar = "x " + operator + " ";

                  // With a zero y coefficient only the constant is kept. For example, 2x < 6 gives
                  // x < 3.
                  if (tempFrac1.returnDecimal() != 0 && tempFrac2.returnDecimal() != 0) {
                     xVar += (tempFrac1.toString() +
                        "y" + " + " + tempFrac2.toString());
                  }
                  else if (tempFrac1.returnDecimal() == 0) {
                     xVar += (tempFrac2.toString());
                  }
                  else if (tempFrac1.returnDecimal() != 0 && tempFrac2.returnDecimal() == 0) {
                     xVar += (tempFrac1.toString() + "y");
                  }
                  xEquals[i] = xVar;
               }
               
               // Deal with vertical lines.
               if (bNum[i] == 0) {
                  yEquals[i] = "Not Applicable";
               }
               else {
                  // The same solve for y: y <op> (-a/b) x + c/b. For example, 2x + 4y ≤ 6 gives
                  // the fractions -1/2 and 3/2.
                  tempFrac1 = doubleFrac(-aNum[i], bNum[i]);
                  tempFrac2 = doubleFrac(cNum[i], bNum[i]);

                  operator = choiceInequality[i].getSelectedItem();
                  // Dividing by a negative b reverses the direction. For example, 3x - 2y < 4
                  // gives y > 1.5x - 2. "=" has no mirror and stays unchanged.
                  if (bNum[i] < 0) {
                     if (operator.equals(">")) {
                        operator = "<";
                     }
                     else if (operator.equals("<")) {
                        operator = ">";
                     }
                     else if (operator.equals("\u2264")) {
                        operator = "\u2265";
                     }
                     else if (operator.equals("\u2265")) {
                        operator = "\u2264";
                     }
                  }

                  yVar = "y " + operator + " ";

                  if (tempFrac1.returnDecimal() != 0 && tempFrac2.returnDecimal() != 0) {
                     yVar += (tempFrac1.toString() + "x" +
                        " + " + tempFrac2.toString());
                  }
                  else if (tempFrac1.returnDecimal() == 0) {
                     yVar += (tempFrac2.toString());
                  }
                  else if (tempFrac1.returnDecimal() != 0 && tempFrac2.returnDecimal() == 0) {
                     yVar += (tempFrac1.toString() + "x");
                  }
                  yEquals[i] = yVar;
               }
            }
            // Shows the standard form whatever form is selected. setInequalityGraph then replaces
            // it with the selected form.
            functionLabel[i].setText(formula[i]);
         }
      }

   } //buildInequalities

   /*
    * Given the value of NumInput coefficients a, b & c, will return a String of
    *      the inequality without any comparison operators
    */
   private String buildFormula(double a, double b, double c) {
      // If the values are such that a valid inequality cannot be made, stop
      if (a == 0 && b == 0) { // 0 = n is false and x=0 is not valid for inequalities
         return null;

      }
      else if (a == 0) {
         return c + "/" + b;

      }
      else if (b == 0) {
         return c + "/" + a;
      }
      else {
         return "(" + c + "-" + a + "x" + ")" + "/" + b;
      }
   }

   /**
    * Stores the comparison index and hatch angle with the formula, so the graph shades the
    * matching side.
    */
   private void addToGraph(String f, int compare, Color color, double angle) {
      // Some values may still cause graph to crash. Examine exceptions and
      // filter accordingly.
      if (f == null) {
         return;
      }
      try {
         FormulaData func =
            new FormulaData(new Formula(f), color, compare, angle);
         func.setLineWidth(LINE_WIDTH);
         graph.addFunction(func);
      }
      catch (FormulaParseException e) {
         oops(e.getMessage() + "  Please check your " +
            "functions and try again.");
      }
   }

   /**
    * Draws x = c / a with screen lines, because that line cannot be given to the graph as y =
    * f(x). The result is false only when a text does not parse.
    */
   private boolean addLine(
      String sAValue, String sCValue, Color color, int compare, double angle) {
      double aValue, cValue;
      // The angle is kept between 0 and 90, the range the three hatching cases below handle.
      if (angle > 90) {
         angle = 90;
      }
      if (angle < 0) {
         angle = 0;
      }
      try {
         aValue = Double.parseDouble(sAValue);
         cValue = Double.parseDouble(sCValue);
      }
      catch (NumberFormatException e) {
         oops("One of your numbers is not formatted correctly.");
         return false;
      }
      // Only the screen x of c / a is needed. The line spans the full height of the graph.
      int x = graph.translate_point(cValue / aValue, 0).x;
      // bValue == 0 assumed.  Therefore, value to use for drawing vertical
      // line is x = cValue / aValue.  First, find the screen x coordinate.

      // Draw vertical line either solid or dashed.

      // if compare is '<' or '>'
      if (compare == 0 || compare == 4) {
         // Draw a dashed vertical line.
         int dy = graph.getSize().height / 50;
         // A strict "<" or ">" is drawn dashed. On a 340-pixel graph, dy = 340 / 50 = 6, so dashes
         // and gaps are 6 pixels each.
         for (int y = 0; y < graph.getSize().height; y += (2 * dy)) {
            graph.addLine(x, y, x, y + dy, color);
         }
      }
      else {
         graph.addLine(x, 0, x, graph.getSize().height, color);
      }

      // Cross hatching for vertical lines.

      // Make trial line.
      int dx = graph.getSize().width / 25;
      // The hatch spacing is 1/25 of the graph size, which is 13 pixels on a 340-pixel graph.
      int dy = graph.getSize().height / 25;

      // The angle is negated because screen y grows downward. A positive angle then rises to the
      // right on screen.
      double slope = Math.tan((angle * Math.PI) / -180);

      int
         tx = x,
         ty = dy;

      // Graphs to the right of the line.
      if (PeltaraGraphPaper.greaterThan(compare)) {
         // Deal with vertical angle.
         if (angle > 89.9) {
            tx += dx;
            while (tx < graph.getSize().width) {
               graph.addLine(tx, 0, tx, graph.getSize().height, color);

               tx += dx;

            }
         }
         else if (angle < .1) {
            // Deal with horizontal line.
            while (ty < graph.getSize().height) {
               graph.addLine(x, ty, graph.getSize().width, ty, color);

               ty += dy;
            }
         }
         else {
            // The step is recomputed so that 25 hatch lines span the strip between the line and
            // the right edge.
            dx = (graph.getSize().width - x) / 25;
            tx = x + dx;

            // Each hatch line is clipped to the strip right of x. Of the four edge intersections,
            // the first two that fall on the strip's border give the ends of the segment. tx and
            // ty both advance, so the start points move diagonally.
            while (tx < graph.getSize().width && ty < graph.getSize().height) {
               LineData trial = PolygonUtils.getLine(slope, new Point(tx, ty));

               Point p1, p2;
               p1 =
                  null;
               p2 =
                  null;

               // Top of screen.
               Point top =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(0, 0),
                  new Point(graph.getSize().width, 0)));

               if (top.x >= x && top.x <= graph.getSize().width) {
                  if (p1 == null) {
                     p1 = top;
                  }
                  else {
                     p2 = top;
                  }
               }

               // Right of screen.
               Point right =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(graph.getSize().width, graph.getSize().height),
                  new Point(graph.getSize().width, 0)));
               if (right.y >= 0 && right.y <= graph.getSize().height) {
                  if (p1 == null) {
                     p1 = right;
                  }
                  else {
                     p2 = right;
                  }
               }

               // Bottom of screen.
               Point bottom =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(0, graph.getSize().height),
                  new Point(graph.getSize().width, graph.getSize().height)));
               if (bottom.x >= x && bottom.x <= graph.getSize().width) {
                  if (p1 == null) {
                     p1 = bottom;
                  }
                  else {
                     p2 = bottom;
                  }
               }

               // Left of screen.
               Point left =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(x, graph.getSize().height), new Point(x, 0)));

               if (left.y >= 0 && left.y <= graph.getSize().height) {
                  if (p1 == null) {
                     p1 = left;
                  }
                  else {
                     p2 = left;
                  }

               }

               if (p1 != null && p2 != null) {
                  graph.addLine(p1.x, p1.y, p2.x, p2.y, color);
                  tx += dx;
                  ty += dy;
               }
               else {
                  System.out.println("DEVELOPMENT ERROR.  graphit.drawLine() Vertical line.  Greater than.  Diagonal cross hatching.  COULD NOT DETERMINE WHERE CROSS LINE INTERSECTS GRAPH EDGE.  CHECK EDGE INTERSECTION POINTS.");

               } //end else (( p1 != null ) && ( p2 != null ))

            } //end while (( tx < graph.getSize().width ) && ( ty < graph.getSize().height ))
         } //end else (( angle < 89.9 ) && ( angle > 0.1 ))

      } //end if ( PeltaraGraphPaper.greaterThan( compare))

      // Graphs to the left of the limit.
      if (PeltaraGraphPaper.lessThan(compare)) {
         if (angle > 89.9) {
            tx -= dx; // Move back one to the left.
            while (tx > 0) {
               graph.addLine(tx, 0, tx, graph.getSize().height, color);
               tx -= dx;
            }
         }
         else if (angle < .1) {
            while (ty < graph.getSize().height) {
               graph.addLine(0, ty, x, ty, color);
               ty += dy;
            }
         }
         else {
            // The left strip runs from 0 to x. For x = 170, dx is 6.
            dx = x / 25;
            tx = dx;
            ty = dy;

            while (tx < x && ty < graph.getSize().height) {
               LineData trial = PolygonUtils.getLine(slope, new Point(tx, ty));
               Point p1, p2;
               p1 =
                  null;
               p2 =
                  null;

               // Top of screen.
               Point top =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(0, 0),
                  new Point(graph.getSize().width, 0)));

               if (top.x >= 0 && top.x <= x) {
                  if (p1 == null) {
                     p1 = top;
                  }
                  else {
                     p2 = top;
                  }

               } //if( top.x >= 0 && top.x <= x)
               // Right of screen.
               Point right =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(x, graph.getSize().height),
                  new Point(x, 0)));
               if (right.y >= 0 && right.y <= graph.getSize().height) {
                  if (p1 == null) {
                     p1 = right;
                  }
                  else {
                     p2 = right;
                  }
               }

               // Bottom of screen.
               Point bottom =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(0, graph.getSize().height),
                  new Point(graph.getSize().width, graph.getSize().height)));
               if (bottom.x >= 0 && bottom.x <= x) {
                  if (p1 == null) {
                     p1 = bottom;
                  }
                  else {
                     p2 = bottom;
                  }
               }

               // Left of screen.
               Point left =
                  PolygonUtils.getIntersection(
                  trial, PolygonUtils.getLine(
                  new Point(0, graph.getSize().height),
                  new Point(0, 0)));

               if (left.y >= 0 && left.y <= graph.getSize().height) {
                  if (p1 == null) {
                     p1 = left;
                  }
                  else {
                     p2 = left;
                  }

               } //if( left.y >= 0 && left.y <= graph.getSize().height)

               if (p1 != null && p2 != null) {
                  graph.addLine(p1.x, p1.y, p2.x, p2.y, color);
                  tx += dx;
                  ty += dy;

               } //if (( p1 != null ) && ( p2 != null ))

               else {
                  System.out.println("DEVELOPMENT ERROR.  graphit.drawLine() Vertical line.  Less than.  Diagonal cross hatching.  COULD NOT DETERMINE WHERE CROSS LINE INTERSECTS GRAPH EDGE.  CHECK EDGE INTERSECTION POINTS.");

               } //else (( p1 != null ) && ( p2 != null ))

            } //end while (( tx < x ) && ( ty < graph.getSize().height ))
         } //end else if (angle < 89.9)

      } //end if( PeltaraGraphPaper.lessThan( compare )

      return true;
   }

   /*************************** Checkbox handling ********************************/
   public void itemStateChanged(ItemEvent ie) {
      // If want to show data.
      if (ie.getSource() == cbData) {
         // Turning data off removes only the data sets. Turning it on re-reads the text box.
         if (!cbData.getState()) {
            graph.removeAllData();
            graph.updateAll();
         }
         else {
            getData(taData.getText());
         }
      }

      // If want to show functions (or inequalities).
      else if (ie.getSource() == cbFunction) {
         if (!cbFunction.getState()) {
            graph.removeAllFunctions();
            // Vertical relations are drawn as lines, not functions.
            graph.removeAllBars();
            graph.updateAll();
         }
         else actionPerformed(new ActionEvent(bPlot, 0, "cmd"));
      }

      // If no grid is to be shown.
      else if ((ie.getSource() == cbGrid[0]) && (selectedCb != cbGrid[0])) {
         // The selectedCb test on each branch ignores a click on the choice that is already
         // active.
         selectedCb = cbGrid[0];
         graph.gridOn(false);
         graph.setDrawThickGrid(false);
         graph.setDrawAxes(true);
         // This does nothing unless "No Axes" turned the labels off earlier, because
         // setGraphLabels returns when the state has not changed.
         setGraphLabels(true);
         graph.updateAll();
         graph.repaint();
      }

      // If light lines are to be shown.
      else if ((ie.getSource() == cbGrid[1]) && (selectedCb != cbGrid[1])) {
         selectedCb = cbGrid[1];
         graph.gridOn(true);
         graph.setDrawThickGrid(false);
         graph.setDrawAxes(true);
         setGraphLabels(true);

         graph.updateAll();
         graph.repaint();
      }

      // If dark lines are to be shown.
      else if ((ie.getSource() == cbGrid[2]) && (selectedCb != cbGrid[2])) {
         selectedCb = cbGrid[2];
         graph.gridOn(true);
         graph.setDrawThickGrid(true);
         graph.setDrawAxes(true);
         setGraphLabels(true);

         graph.updateAll();
         graph.repaint();
      }

      else if ((cApplet == USSIMPLEPLOT) &&
         (ie.getSource() == cbGrid[3]) &&
         (selectedCb != cbGrid[3])) {
         selectedCb = cbGrid[3];
         graph.setDrawAxes(false);
         setGraphLabels(false); // Removes the axis labels

         graph.updateAll();
         graph.repaint();
      }

      // the autoscale checkbox
      else if (ie.getSource() == cbAutoScale) {
         // Toggling auto scale rebuilds the whole plot, so the window is recomputed or kept to
         // match the new state.
         graph.removeAll();
         if (cApplet == GRAPHIT) {
            if (cbData.getState()) {
               getData(taData.getText());
            }
            if (cbFunction.getState()) {
               setGraph();
            }
         }
         else if (cApplet == SIMPLEPLOT ||
            cApplet == USSIMPLEPLOT ||
            cApplet == SCATTERPLOT) {
            getData(taData.getText());
            setGraph();
         }
         else if (cApplet == SKETCHER) {
            setGraph();
         }
         else if (cApplet == INEQUALITY) {
            if (cbData.getState()) {
               getData(taData.getText());
            }
            if (cbFunction.getState()) {
               // setGraph parses the function box only for GRAPHIT and SKETCHER. In this variant
               // it only refreshes the graph.
               setGraph();
               // QUIET keeps this redraw from opening error windows.
               setInequalityGraph(QUIET);
            }
         }
         setTitle();
         graph.updateAll();
      }

      // If plotting type changes.
      else if (ie.getSource() == cbConnected ||
         ie.getSource() == cbScatter ||
         ie.getSource() == cbLines) {
         // An empty data box leaves the plot type change with nothing to redraw. The null test
         // covers variants without a data box.
         if (taData != null && taData.getText().trim().length() == 0) {
            return;
         }
         if (cApplet == GRAPHIT) {
            // In GRAPHIT, a change of plot type does not bring hidden data back.
            if (!cbData.getState()) {
               return;
            }
            getData(taData.getText());
         }
         else {
            getData(taData.getText());
         }
      }

      // If inequality in use.
      else if (cApplet == INEQUALITY) {
         for (int i = 0; i < NUM_INEQUALITIES; i++) {
            if (ie.getSource() == choiceInequality[i]) { // No need to redraw data
               // Rows never drawn are skipped, so choosing an operator on an empty or new row does
               // not redraw.
               if (!firstTime[i]) { //New graphs are redrawn in the buildInequalities function
                  graph.removeAllFunctions();
                  graph.removeAllBars();
                  setInequalityGraph(QUIET);
               }
            }
         }
      }
   }

   /**
    Sets the labels to be used on the graph.
    @param showLabels true if these graph labels should be set, false if they
    should not.
    */
   private void setGraphLabels(boolean showLabels) {
      // Starts true, from VERBOSE in init(). Labels are rebuilt only on a real change between
      // shown and hidden.
      if (showLabels == this.oldSetLabels) {
         return;
      }

      this.oldSetLabels = showLabels;

      graph.removeAllGraphLabels();
      if (!showLabels) {
         return;
      }

      /*** Calculate positions + ***/
      double
         pposx = maxx + WINDOW_BUF_PCT * (maxx - minx),
         posx = minx - WINDOW_BUF_PCT * (maxx - minx),
         pposy = maxy + WINDOW_BUF_PCT * (maxy - miny),
         posy = miny - WINDOW_BUF_PCT * (maxy - miny);

      double
         nposx = (maxx >= 0) ? pposx : posx,
         nposy = (maxy >= 0) ? pposy : posy;

      // Use default labels.
      graph.addGraphLabel(
         xlabel.getText().trim(),
         nposx,
         0);
      graph.addGraphLabel(
         ylabel.getText().trim(),
         0,
         nposy);

      setFrameLabels();
   }

   /**********************  Mouse event handling **************************/
   public void mouseClicked(MouseEvent mevt) {
      // Mouse clicks are reported from the applet as well as the graph. Only clicks on the graph
      // are converted to graph coordinates, rounded to two places.
      if (mevt.getSource() == graph) {
         Point2D pt = graph.phys2log(mevt.getX(), mevt.getY());
         clickPosition.setText("(" + StrLib.round(pt.x, 2) + "," +
            StrLib.round(pt.y, 2) + ")");
      }
      else {
         clickPosition.setText("Outside!");
      }
   }

   public void mouseReleased(MouseEvent mevt) {}

   public void mouseEntered(MouseEvent mevt) {}

   public void mouseExited(MouseEvent mevt) {}

   public void mousePressed(MouseEvent mevt) {}

   /********************  End  Mouse event handling ***********************/
   public void getData(String textIn) {
      graph.removeAllData();

      // Auto scale starts the bounds at 0 and only widens them, so the resulting window always
      // contains the origin.
      if (cbAutoScale.getState()) {
         minx = 0;
         maxx = -0;
         miny = 0;
         maxy = -0;
      }
      int
         tempInt,
         iStart = 0,
         iEnd = 0,
         index = -1,
         whichColor = 0;
      // The color of the current segment. A color word changes it for this pass only; dataColor
      // stays the default for data without a color word.
      Color segmentColor = dataColor;
      // Lowercased so that color words match regardless of case.
      String text = textIn.toLowerCase().trim();

      // Check whether the text starts with a color name
      for (int i = 0; i < Colors.GRAPHWORDS.length; i++) {
         if (text.indexOf(
            Colors.GRAPHWORDS[i], iStart) == 0) {
            iEnd =
               text.indexOf(Colors.GRAPHWORDS[i], iStart);
            index = i;
         }
      }

      // Go through all colors
      for (int k = 0; k < MAX_GRAPHS && iEnd != text.length(); k++) {
         if (index >= 0) {
            iStart = iEnd + Colors.GRAPHWORDS[index].length();

            // Find that color of next point
            segmentColor =
               Colors.getColor(Colors.GRAPHWORDS[index]);

            // An unknown word is treated as (2,2,2), which the next step reads as "use the next
            // graph color".
            if (segmentColor == null) {
               // Add available colors to the error message string
               StringBuffer buffer = new StringBuffer();
               buffer.append("I could not understand one or more of your " +
                  "color specifications.  It has been replaced with newgraph." +
                  "  Available options for setting graph colors are ");

               for (int w = 0; w < Colors.GRAPHWORDS.length; w++) {
                  buffer.append(Colors.GRAPHWORDS[w] + ", ");
               }

               String errMsg = buffer.toString();

               // get rid of extra comma and spaces
               errMsg =
                  errMsg.substring(0, errMsg.length() - ", ".length()) + ".  ";
               oops(errMsg);
               segmentColor =
                  new Color(2, 2, 2);
            }

            // A color of (2,2,2) is replaced by the next graph color.
            if ((segmentColor.getRed() == 2) &&
               (segmentColor.getGreen() == 2) &&
               (segmentColor.getBlue() == 2)) {
               whichColor++;
               if (whichColor == Colors.GRAPHWORDS.length - 1) {
                  whichColor = 0;
               }
               segmentColor =
                  Colors.getColor(Colors.GRAPHWORDS[whichColor]);
            } //end if
         }

         // Look for next color.
         boolean found = false;
         for (int i = 0; i < Colors.GRAPHWORDS.length; i++) {
            tempInt = text.indexOf(Colors.GRAPHWORDS[i], iStart);
            // Takes the earliest color word at or after iStart. The !found test lets the first hit
            // replace the iEnd left from the previous segment.
            if ((tempInt < iEnd || !found)
               &&
               tempInt != -1) {
               iEnd = tempInt;
               found = true;
               index = i;
            }
         }

         // No more names
         if (!found) {
            iEnd = text.length();
         }
         if (iEnd == -1) {
            iEnd = text.length();
         }

         // Read coordinates from text (and place them into local variables).
         Point2D[] localCoords =
            DataParser.parseOrderedPairs(
            this, taData, text.substring(iStart, iEnd), Colors.GRAPHWORDS);
         // A segment that yields no pairs is skipped. The loop still moves on to the next color
         // word.
         if (localCoords == null) {
            continue;
         }

         double xCoords[] = new double[localCoords.length];
         double yCoords[] = new double[localCoords.length];
         for (int i = 0; i < xCoords.length; i++) {
            xCoords[i] = localCoords[i].x;
            yCoords[i] = localCoords[i].y;
         } // end of for (int i=0; i<xCoords.length; i++)

         //Add the data
         graph.addDataSet(
            xCoords,
            yCoords,
            segmentColor,
            (cbLines.getState() ? 0 : DOT_SIZE),
            (cApplet != USSIMPLEPLOT),
            !cbScatter.getState(),
            LINE_WIDTH);

         //Finally, scale the graph if appropriate
         if (cbAutoScale.getState())
         {
            // DataParser.autoScale results are read as min x, min y, max x, max y.
            double[] limits = DataParser.autoScale(localCoords, WINDOW_BUF_PCT);
            minx = Math.min(minx, limits[0]);
            miny = Math.min(miny, limits[1]);
            maxx = Math.max(maxx, limits[2]);
            maxy = Math.max(maxy, limits[3]);
         }
      }
      if (cApplet == SCATTERPLOT) {
         setFrameLabels();
      }

      // The scale is a tenth of the span. For -12..12 it is 2.4. A single point gives a zero span,
      // and then the window is left unchanged.
      if (cbAutoScale.getState() && minx < maxx && miny < maxy) {
         scax = (maxx - minx) / 10;
         scay = (maxy - miny) / 10;
         graph.setWindow(minx, miny, maxx, maxy, scax, scay);
      }
      else if (cbAutoScale.getState()) {
         // No data set was read (or the span is zero), so the fields go back to the graph's
         // window instead of keeping the 0 bounds set above.
         double[] w = graph.getWindow();
         minx = w[0];
         maxx = w[1];
         miny = w[2];
         maxy = w[3];
      }

      if (cbAutoScale.getState() && (minx > maxx || miny > maxy)) {
         System.out.println("AUTOSCALING DEV WARNING: Illogical graph " +
            "limits.  minx = " + minx + ", miny = " + miny +
            ", maxx =" + maxx + ", maxy =" + maxy);
         return;
      }

      adjustGraphLabelPositions();

      graph.updateAll();
      graph.repaint();
   }

   /**
    Positions the graph labels appropriately.
    */
   public void adjustGraphLabelPositions() {
      // Clear all labels.
      graph.removeAllGraphLabels();

      double[] w = graph.getWindow();
      // Each axis label sits on its axis, at the window end taken from w[1] or w[3] when that
      // value is positive, and at w[0] or w[2] otherwise.
      double posx = (w[1] > 0) ? w[1] : w[0];
      double posy = (w[3] > 0) ? w[3] : w[2];
      graph.addGraphLabel(
         xlabel.getText().trim(),
         posx,
         0);
      graph.addGraphLabel(
         ylabel.getText().trim(),
         0,
         posy);
   }


   private void setFrameLabels() {
      if (setFrame != null && setFrame.isShowing()) {
         setFrame.setLabels(getFrameLabels());
      }
   }

   private String[] getFrameLabels() {
      // The order of min, max and scale for x, then y, must match the indices read in
      // setWindow(double[]).
      String[] result = new String[GraphWindowFrame.DEFAULT_LABELS.length];
      result[0] = xlabel.getText().trim() + " min";
      result[1] = xlabel.getText().trim() + " max";
      result[2] = xlabel.getText().trim() + " scale";
      result[3] = ylabel.getText().trim() + " min";
      result[4] = ylabel.getText().trim() + " max";
      result[5] = ylabel.getText().trim() + " scale";
      return result;
   }

   public void setGraph() {
      Formula f;
      String expression;
      int fnum = 0;
      if (cApplet == GRAPHIT || cApplet == SKETCHER) {
         // Functions may be separated by commas, newlines, returns or tabs.
         StringTokenizer st =
            new StringTokenizer(tfFunction.getText(), ",\n\r\t");
         // Ten or more functions are rejected, so at most nine are drawn, each in the palette
         // color of its position.
         if (st.countTokens() >= 10) {
            oops("You have entered too many functions");
            return;
         }

         functions = new FormulaData[st.countTokens()];
         while (st.hasMoreTokens()) {
            if (fnum < 10) {
               try {
                  expression = st.nextToken();
                  f = new Formula(expression);
               }
               catch (FormulaParseException e) {
                  oops(e.getMessage() + "  Please check your " +
                     ((cApplet != INEQUALITY) ? "function" : "relation") +
                     " and try again.");
                  // On a parse error, functions drawn earlier in this pass stay on the graph. The
                  // tabular window gets an empty list.
                  functions = new FormulaData[0];
                  return;
               }
               graph.addFunction(f, Colors.GRAPHCOLORS[fnum]);
               functions[fnum] =
                  new FormulaData(f, Colors.GRAPHCOLORS[fnum]);
               fnum++;
            }
         }
      }

      graph.updateAll();
   }

   /**
    Plots a given set of <code>LineGraphData</code> versus the graph.
    @param f the set of <code>LineGraphData</code> elements to plot.
    */
   public void plotTabularData(LineGraphData f[]) {
      if ((f == null) || (f.length == 0)) {
         return;
      }

      // The data is stored because the two dialogs below finish the plot later, from
      // actionPerformed. Undefined values are checked first, then existing data.
      this.tabulardata = f;
      if (TabularData.containsUndefinedValues(f)) {
         dlgOmitUndefined.setVisible(true);
         return;
      }

      if (taData.getText().trim().length() > 0) {
         dlgClearPreviousData.setVisible(true);
         return;
      }

      plotTabData(f);
   } // END plotTabularData

   /**
    Plots a given set of <code>LineGraphData</code> versus the graph.
    <P>
    taData is updated.
    @param f the set of <code>LineGraphData</code> elements to plot.
    */
   private void plotTabData(LineGraphData f[]) {
      if ((f == null) || (f.length == 0)) {
         return;
      }

      // Next coordinate to write.
      StringBuffer buffer = new StringBuffer();
      double mins[] = new double[4]; // To maintain window.
      double maxes[] = new double[4]; // To maintain window.

      // Initialize arrays.
      for (int j = 0; j < mins.length; j++) {
         mins[j] = 0;
         maxes[j] = 0;

      }
      // The last table limit is read as the rounding precision for the written values.
      int nsigs = (table != null ? (int) Math.round(table.getLimits()[table.getLimits().length - 1]) :
         SIGS);

      // For each function.
      double
         independent[],
         dependent[],
         range[];
      for (int i = 0; i < f.length; i++) {
         // Each set is headed by a color word, so getData reads the text back as separate, colored
         // data sets.
         buffer.append(Colors.GRAPHWORDS[i % Colors.GRAPHWORDS.length] + "\n");

         // Get list of x.
         independent = f[i].getIndVariable();

         // Get list of y.
         dependent = f[i].getDepVariable();

         // Write output.
         for (int j = 0; j < independent.length; j++) {
            buffer.append(StrLib.round3(independent[j], nsigs) + "\t" +
               StrLib.round3(dependent[j], nsigs) + "\r\n");
         }
         // Update range.
         if (cbAutoScale.getState()) {
            // IndVariable, DepVariable, WINDOW_BUF_PCT
            range =
               DataParser.autoScale(
               independent, dependent, WINDOW_BUF_PCT);

            // Only mins[0], mins[1], maxes[2] and maxes[3] are used. They start at 0, so this
            // window also always contains the origin.
            if (range[0] < mins[0]) {
               mins[0] = range[0];
            }
            if (range[1] < mins[1]) {
               mins[1] = range[1];
            }
            if (range[2] > maxes[2]) {
               maxes[2] = range[2];
            }
            if (range[3] > maxes[3]) {
               maxes[3] = range[3];
            }
         }

      }

      // Write data values as text.
      if (taData != null) {
         taData.setText(buffer.toString());
      }

      // Set range.
      if (cbAutoScale.getState()) {
         // The scale is again a tenth of each span.
         graph.setWindow(
            mins[0], mins[1],
            maxes[2], maxes[3],
            (maxes[2] - mins[0]) / 10, (maxes[3] - mins[1]) / 10);
      }

      graph.removeAllData();
      graph.addMultipleDataSets(f);

      graph.updateAll();
      graph.repaint();

   }

   public void oops(String s) {
      // Only one error window is shown at a time. Messages that arrive while it is open are
      // dropped.
      if (msg == null || !msg.isShowing()) {
         msg =
            new MsgWindow(MsgWindow.getFrame(this.getParent()), "Error", s);
         msg.setVisible(true);
      }
   }

   public void setTitle() {
      this.tcTitle.setText(tfTitle.getText().trim());
   }

   public boolean setWindow(double[] v) {
      // v must hold, in order: x min, x max, x scale, y min, y max, y scale, the order built by
      // getFrameLabels.
      if (v.length != GraphWindowFrame.DEFAULT_VALUES.length) {
         System.out.println("DEVELOPMENT ERROR..  graphit.setWindow() " +
            "must accept a double array of " +
            GraphWindowFrame.DEFAULT_VALUES.length +
            " elements.  See graphit.setWindow() JavaDoc.");
         try // To give a nice stack trace.
         {
            // The parse of "s" always throws, and the exception is used only to print the caller's
            // stack.
            Integer.parseInt("s");
         }
         catch (NumberFormatException e) {
            e.printStackTrace();
         }
         return false;
      }

      minx = v[0];
      miny = v[3];
      maxx = v[1];
      maxy = v[4];
      scax = v[2];
      scay = v[5];

      // A window narrower than 0.001 is widened by 0.1 on each side. For example, 3..3 becomes
      // 2.9..3.1.
      if (maxx - minx < 0.001) {
         maxx += 0.1;
         minx -= 0.1;
      }
      if (maxy - miny < 0.001) {
         maxy += 0.1;
         miny -= 0.1;
      }

      graph.setWindow(minx, miny, maxx, maxy, v[2], v[5]);
      this.adjustGraphLabelPositions();
      table.resetLimits();

      graph.updateAll();
      graph.repaint();
      return true;
   }

   // ************************ public API ***********************************
   /**
    Returns the state of the auto scale checkbox for this applet.
    @return the state of the auto scale checkbox for this applet.
    */
   public boolean getCbAutoScaleState() {
      return cbAutoScale.getState();
   }

   /**
    Sets the state of the auto scale checkbox.
    @param state true if should be checked, false otherwise.
    */
   public void setCbAutoScaleState(boolean state) {
      cbAutoScale.setState(state);
   }

   /**
    Returns the minimum value for the x axis.
    @return the minimum value for the x axis.
    */
   public double getMinX() {
      return minx;
   }

   /**
    Returns the minimum value for the y axis.
    @return the minimum value for the y axis.
    */
   public double getMinY() {
      return miny;
   }

   /**
    Returns the maximum value for the x axis.
    @return the maximum value for the x axis.
    */
   public double getMaxX() {
      return maxx;
   }

   /**
    Returns the maximum value for the y axis.
    @return the maximum value for the y axis.
    */
   public double getMaxY() {
      return maxy;
   }

   /**
    Returns the x-scale for this applet.
    @return the x-scale for this applet.
    */
   public double getXScale() {
      return scax;
   }

   /**
    Returns the y-scale for this applet.
    @return the y-scale for this applet.
    */
   public double getYScale() {
      return scay;
   }

   /**
    Sets the GraphRange of the graph.
    @param minXIn Minimum value for x Axis, in user coordinates
    @param maxXIn - Maximum value for x Axis, in user coordinates
    @param minYIn - Minimum value for y Axis, in user coordinates
    @param maxYIn - Maximum value for y Axis, in user coordinates
    @param scaxIn - x scale
    @param scayIn - y scale
    */
   public void setGraphRange(
      double minXIn, double maxXIn, double minYIn, double maxYIn,
      double scaxIn, double scayIn) {
      // The values go to the graph unchecked, and the axis labels are not moved.
      this.minx = minXIn;
      this.maxx = maxXIn;
      this.miny = minYIn;
      this.maxy = maxYIn;
      this.scax = scaxIn;
      this.scay = scayIn;
      graph.setWindow(minx, miny, maxx, maxy, scax, scay);
      graph.updateAll();
   }

   /**
    Returns the title for the graph.
    This does not relate to the window (top of browser).
    Returns the <CODE>string<CODE> title of this applet.
    @return the title of the applet.
    */
   public String getTitle() {
      return tfTitle.getText();
   }

   /**
    Sets the graph title.
    @param s title string
    */
   public void setTitle(String s) {
      tfTitle.setText(s);
      setTitle();
   }

   /**
    Returns the identifier of the applet variant in use.
    @return the identifier of the applet variant in use.
    */
   public int getCApplet() {
      return cApplet;
   }

   /**
    Returns the index of the selected checkbox for this graph's grid lines.
    For information on meanings of indices, see cbGrid array.
    @return the index of the selected checkbox for this graph's grid lines.
    */
   public int getSelectedGridLineCheckBox() {
      // Returns 0 when no grid checkbox is selected.
      int i = 0;
      for (int j = 0; j < cbGrid.length; j++) {
         if (cbGrid[j].getState()) {
            i = j;
         }
      }
      return i;
   }

   /**
    Sets the selection of the grid line checkbox.
    @param i the index of the checkbox to select.
    */
   public void setSelectedGridLineCheckBox(int i) {
      // In AWT, setState does not fire an ItemEvent, so the event is built and passed to
      // itemStateChanged to apply the choice.
      cbGrid[i].setState(true);

      // Select the option (refers to the selected checkbox in the applet).
      this.itemStateChanged(
         new ItemEvent(cbGrid[i], ItemEvent.ITEM_STATE_CHANGED, graph,
         ItemEvent.SELECTED));

   }

   /**
    Returns the identifier for the type of plot.
    @return the identifier for the type of plot.
    */
   public int getSelectedPlotType() {
      // Returns -1 when the selected checkbox is none of the three.
      int i = -1;
      if (cbgPlotType.getSelectedCheckbox().equals(cbConnected)) {
         i =
            CONNECTED;
      }
      else if (cbgPlotType.getSelectedCheckbox().equals(cbScatter)) {
         i =
            SCATTER;
      }
      else if (cbgPlotType.getSelectedCheckbox().equals(cbLines)) {
         i =
            LINES;
      }
      return i;
   }

   /**
    Selects the appropriate plot type.
    @param i identifier for plot type.
    */
   public void setSelectedPlotType(int i) {
      // Only the checkbox changes. The plot is not redrawn until the next plot.
      if (i == CONNECTED) {
         cbConnected.setState(true);
      }
      else if (i == SCATTER) {
         cbScatter.setState(true);
      }
      else if (i == LINES) {
         cbLines.setState(true);
      }
      else {
         System.out.println("Dev Error: selected plot type does not exist");
      }
   }

   /*** Text area gets/sets ***/

   /**
    Returns the text of the data text area.
    @return the text of the data text area.
    */
   public String getTaDataText() {
      return taData.getText();
   }

   /**
    Sets the text of the data text area.
    @param s data for text area.
    */
   public void setTaDataText(String s) {
      taData.setText(s);
   }

   /**
    Returns the text of the function area.
    @return the text of the function area.
    */
   public String getFunction() {
      return tfFunction.getText();
   }

   /**
    Sets the text of the function area.
    @param s data for text area.
    */
   public void setFunction(String s) {
      tfFunction.setText(s);
   }

   /**
    Returns the state of whether to show the data.
    @return the state of whether to show the data.
    */
   public boolean getShowData() {
      return cbData.getState();
   }

   /**
    Sets the state (show or not show) of the data.
    @param b true to show data, false to hide.
    */
   public void setShowData(boolean b) {
      cbData.setState(b);
   }

   /**
    Returns the state of whether to show the function.
    @return the state of whether to show the function.
    */
   public boolean getShowFunction() {
      return cbFunction.getState();
   }

   /**
    Sets the state (show or not show) of the function.
    @param b true to show function, false to hide.
    */
   public void setShowFunction(boolean b) {
      cbFunction.setState(b);
   }

   /*** Simple text field gets an sets ***/

   /**
    Returns the label for the horizontal axis.
    @return the label for the horizontal axis.
    */
   public String getHorizontalLabel() {
      return xlabel.getText();
   }

   /**
    Sets the label for the horizontal axis.
    @param label the label for the horizontal axis.
    */
   public void setHorizontalLabel(String label) {
      xlabel.setText(label);
   }

   /**
    Returns the label for the vertical axis.
    @return the label for the vertical axis.
    */
   public String getVerticalLabel() {
      return ylabel.getText();
   }

   /**
    Sets the label for the vertical axis.
    @param label the label for the vertical axis.
    */
   public void setVerticalLabel(String label) {
      ylabel.setText(label);
   }

   public String[] getNiInequalityAValues() {
      String[] strValues = new String[niInequalityA.length];
      for (int i = 0; i < strValues.length; i++) {
         strValues[i] = niInequalityA[i].getText();
      }
      return strValues;
   }

   public void setNiInequalityAValues(String strValues[]) {
      // Works only in INEQUALITY. An array longer than NUM_INEQUALITIES throws, and a shorter one
      // leaves the remaining rows unchanged.
      for (int i = 0; i < strValues.length; i++) {
         niInequalityA[i].setText(strValues[i]);
      }
   }

   public String[] getNiInequalityBValues() {
      String[] strValues = new String[niInequalityB.length];
      for (int i = 0; i < strValues.length; i++) {
         strValues[i] = niInequalityB[i].getText();
      }
      return strValues;
   }

   public void setNiInequalityBValues(String strValues[]) {
      for (int i = 0; i < strValues.length; i++) {
         niInequalityB[i].setText(strValues[i]);
      }
   }

   public String[] getNiInequalityCValues() {
      String[] strValues = new String[niInequalityC.length];
      for (int i = 0; i < strValues.length; i++) {
         strValues[i] = niInequalityC[i].getText();
      }
      return strValues;
   }

   public void setNiInequalityCValues(String strValues[]) {
      for (int i = 0; i < strValues.length; i++) {
         niInequalityC[i].setText(strValues[i]);
      }
   }

   public int[] getChoiceInequalityIndex() {
      int[] choiceIndex = new int[choiceInequality.length];
      for (int i = 0; i < choiceIndex.length; i++) {
         choiceIndex[i] = choiceInequality[i].getSelectedIndex();
      }
      return choiceIndex;
   }

   public void setChoiceInequalityIndex(int choiceIndex[]) {
      for (int i = 0; i < choiceIndex.length; i++) {
         choiceInequality[i].select(choiceIndex[i]);
      }
   }

   public String[] getChoiceInequalitySelectedItem() {
      String[] value = new String[choiceInequality.length];
      for (int i = 0; i < value.length; i++) {
         value[i] = choiceInequality[i].getSelectedItem();
      }
      return value;
   }

   public void setChoiceInequalitySelectedItem(String value[]) {
      for (int i = 0; i < value.length; i++) {
         choiceInequality[i].select(value[i]);
      }
   }

   public boolean plotData() {
      // Replays a Plot press. Validity is judged only for INEQUALITY, by looking for
      // INVALID_FUNCTION in the displayed labels; other variants always return true.
      actionPerformed(new ActionEvent(bPlot, 0, "cmd"));
      boolean input_is_valid = true;
      if (functionLabel != null && cApplet == INEQUALITY) {
         for (int i = 0; i < functionLabel.length; i++) {
            if (functionLabel[i].getText().equals(INVALID_FUNCTION)) {
               input_is_valid = false;
            }
         }
      }
      return input_is_valid;
   }

   private String[] getFileData() {
      String[] s = new String[]{
         "Graphit data (gpt)",
         "gpt"
      };

      if (getParameter("cApplet") != null) {
         String param =
            getParameter("cApplet").toLowerCase();
         // Unlike init(), this compares the whole parameter, not a substring. Unmatched names keep
         // the GraphIt file type.
         if (param.equals("simpleplot")) {
            s =
               new String[]{
                  "Simpleplot data (smp)", "smp"
            };
         }
         else if (param.equals("scatterplot")) {
            s =
               new String[]{
                  "Scatterplot data (stp)", "stp"
            };
         }
         else if (param.equals("sketcher")) {
            s =
               new String[]{
                  "Sketcher data (skr)", "skr"
            };
         }
         else if (param.equals("ussimpleplot")) {
            s =
               new String[]{
                  "Ordered Simpleplot data (osp)", "osp"
            };
         }
         else if (param.equals("inequality")) {
            s =
               new String[]{
                  "Inequality data (iqt)", "iqt"
            };
         }
      } // end if (getParameter("cApplet") != null)
      return s;
   }

   public boolean isUpToDate(int i) {
      double
         aNumTmp,
         bNumTmp,
         cNumTmp;
      try {
         // A field that does not parse reads as 0, the same value buildInequalities stores for a
         // blank field. Blank rows therefore count as up to date.
         aNumTmp = niInequalityA[i].getDouble();
      }
      catch (NumberFormatException e) {
         aNumTmp = 0;
      }
      try {
         bNumTmp = niInequalityB[i].getDouble();
      }
      catch (NumberFormatException e) {
         bNumTmp = 0;
      }
      try {
         cNumTmp = niInequalityC[i].getDouble();
      }
      catch (NumberFormatException e) {
         cNumTmp = 0;
      }
      return ((aNumTmp == aNum[i]) &&
         (bNumTmp == bNum[i]) &&
         (cNumTmp == cNum[i]) &&
         (compIndex[i] == choiceInequality[i].getSelectedIndex()));
   }

   /*
    * Writes a given double to a frac
    *
    */
   public frac doubleFrac(double a, double b) {
      double c = 1;
      frac f;

      // Both values are multiplied by powers of ten until both are whole numbers, within the
      // rounding of doubles (2.01 * 100 is 200.99999999999997). For example, 0.5 and 1.25 need
      // 100, giving 50/125, which reduces to 2/5.
      while (Math.abs(Math.round(a * c) - a * c) > 1e-9 * Math.abs(a * c) ||
         Math.abs(Math.round(b * c) - b * c) > 1e-9 * Math.abs(b * c)) {
         c *= 10;
      }
      f =
         new frac(Math.round(a * c), Math.round(b * c));
      f.reduce();
      return f;
   }

   public String getParameter(String param) {
      // Reads from the shared table so the same lookup works in application mode, where no applet
      // context provides parameters.
      return (String) parameters.get(param);
   }

   public static void main(String[] args) {
      // Must be set before any event arrives, because actionPerformed checks it to handle the
      // persistence menu.
      isApplication = true;
      GraphExplorer applet = new GraphExplorer();
      parameters = ResourceRetriever.getParameters(applet);
      PeltaraApplicationFrame app = new PeltaraApplicationFrame(parameters,
         applet, MenuCreator.createDefaultPersistenceMenu(applet));
      String s[] = applet.getFileData();
      appio = new ApplicationIO(applet, new GraphItPersistence(), s[0],
         s[1], true, false);
      app.validate();
   } // end of main()
}
