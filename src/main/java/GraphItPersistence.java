import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.peltara.data.LineGraphData;
import org.peltara.io.PeltaraPersistenceAdapter;

/**
 * A class representing persistence for the Graph It Applet.
 * Floating point values are stored with 64 bits of information.
 */
public class GraphItPersistence extends PeltaraPersistenceAdapter {
	private static final long serialVersionUID = 3808759496750047042L;

	//General
	private boolean autoscale;
    private boolean showData;
    
	//Grapher booleans
    private boolean showFunction;
	
	//Values associated with the view range
	private double xmin;
	private double ymin;
	private double xmax;
	private double ymax;
	private double xscale;
	private double yscale;

	//Display values
	private String title;
	private String data;
	private String function;

	//Inequality
	private String aValues[];
	private String bValues[];
	private String cValues[];
	private int choiceInequalityIndexValues[];
	
	//Other
	private int plotType;
	private int grid;
	
	private LineGraphData[] graphData;
	private String horizontalLabel;
	private String verticalLabel;
		
	/**
	 * Fields are filled only when app.plotData() returns true; otherwise they keep whatever they
	 * held before. Which fields are captured depends on getCApplet(), and loadSerialized restores
	 * them under the same conditions.
	 */
	public void saveSerialized(Applet applet){
    	GraphExplorer app = (GraphExplorer) applet;
		
		if (app.plotData()) {
			this.autoscale = app.getCbAutoScaleState();
			this.xmin = app.getMinX();
			this.ymin = app.getMinY();
			this.xmax = app.getMaxX();
			this.ymax = app.getMaxY();
			this.xscale = app.getXScale();
			this.yscale = app.getYScale();
			this.title = app.getTitle();
			this.grid = app.getSelectedGridLineCheckBox();
	
			// All modes but SKETCHER carry a plot type and data text. This list must match the one
			// in loadSerialized, saveCsv and loadCsv.
			if (app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SIMPLEPLOT || app.getCApplet() == GraphExplorer.SCATTERPLOT || app.getCApplet() == GraphExplorer.USSIMPLEPLOT || app.getCApplet() == GraphExplorer.INEQUALITY) {
				plotType = app.getSelectedPlotType();		    
				data = app.getTaDataText();
			}
	
			if(app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SKETCHER){
				function = app.getFunction();
			}
	
			if (app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.INEQUALITY) { 
				showFunction = app.getShowFunction();
				showData = app.getShowData();
			}
				
			if(app.getCApplet() == GraphExplorer.SCATTERPLOT){
				verticalLabel = app.getVerticalLabel();
				horizontalLabel = app.getHorizontalLabel();
			}
			
			if(app.getCApplet() == GraphExplorer.INEQUALITY){
				aValues = app.getNiInequalityAValues();
				bValues = app.getNiInequalityBValues();
				cValues = app.getNiInequalityCValues();
				choiceInequalityIndexValues = app.getChoiceInequalityIndex();
			}
		}
	}

	/**
	 * Range, title, grid and autoscale are restored for every mode. The mode-specific fields are
	 * restored only for the modes that saved them. plotData() runs last so the graph is drawn with
	 * every value already set.
	 */
	public void loadSerialized(Applet applet){
    	GraphExplorer app = (GraphExplorer) applet;
    	app.setCbAutoScaleState(autoscale);
    	app.setGraphRange(xmin, xmax, ymin, ymax, xscale, yscale);
    	app.setTitle(title); 
    	app.setSelectedGridLineCheckBox(grid); 
    	if (app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SIMPLEPLOT || app.getCApplet() == GraphExplorer.SCATTERPLOT || app.getCApplet() == GraphExplorer.USSIMPLEPLOT || app.getCApplet() == GraphExplorer.INEQUALITY) {
    		app.setSelectedPlotType(plotType);
    		app.setTaDataText(data); 
    	}
    	if(app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SKETCHER){
    		app.setFunction(function);
    	}

		if (app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.INEQUALITY) { 
			app.setShowData(showData);
			app.setShowFunction(showFunction);
		}
    	
    	if (app.getCApplet() == GraphExplorer.SCATTERPLOT){
    		app.setHorizontalLabel(horizontalLabel);
    		app.setVerticalLabel(verticalLabel);
    	}
    	if(app.getCApplet() == GraphExplorer.INEQUALITY){	   
	    	app.setNiInequalityAValues(aValues); 
	    	app.setNiInequalityBValues(bValues);
	    	app.setNiInequalityCValues(cValues);
	    	app.setChoiceInequalityIndex(choiceInequalityIndexValues); 
    	}
    	app.plotData();
    }  

	/**
	 * Line order is: title; then the function (GRAPHIT, SKETCHER) or one line per inequality
	 * (INEQUALITY); then a header and the data lines. loadCsv reads the lines back in this same
	 * order.
	 */
	public void saveCsv(PrintWriter writer, Applet applet){
    	GraphExplorer app = (GraphExplorer) applet;
    	StringTokenizer st;
    	if (app.plotData()) 
    	{
    		writer.println(app.getTitle());
    		if(app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SKETCHER)
    			// One function a line in the box is written as one line, the functions
    			// separated by commas, which setGraph reads the same way.
    			writer.println(app.getFunction().trim().replaceAll("\\s*[\r\n]+\\s*", ", "));
    		else if(app.getCApplet() == GraphExplorer.INEQUALITY)
    		{
    			for(int i = 0; i <app.getNiInequalityAValues().length; i++)
    			{
    					// Each row holds a, b, the operator text and c, joined by ", ". The
    					// operator is written as text, not as its index.
    					writer.println(app.getNiInequalityAValues()[i] + ", " + app.getNiInequalityBValues()[i] + ", " + 
    	    					GraphExplorer.COMPARISON_OPERATORS[app.getChoiceInequalityIndex()[i]] + ", " + 
    	    					app.getNiInequalityCValues()[i]);
    			}
							
    		}
    		if(app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SIMPLEPLOT || app.getCApplet() == GraphExplorer.SCATTERPLOT || app.getCApplet() == GraphExplorer.USSIMPLEPLOT || app.getCApplet() == GraphExplorer.INEQUALITY)
    		{
	    		// Splitting on "\n" drops empty lines, so blank lines in the data text are not
	    		// written.
	    		st = new StringTokenizer(app.getTaDataText(),"\n",false);
	    		// SCATTERPLOT writes the axis labels where the other modes write the "X, Y" header.
	    		if(app.getCApplet() == GraphExplorer.SCATTERPLOT)
	    			writer.println(app.getHorizontalLabel() + ", " + app.getVerticalLabel());
	    		else
	    			writer.println("X, Y");
	    		while (st.hasMoreTokens()) {
	    			writer.println(st.nextToken().trim());
	    		}
    		}
    	}
    }
    
    public void loadCsv(BufferedReader reader, Applet applet){
    	GraphExplorer app = (GraphExplorer) applet;
    	StringTokenizer st;
    	try {
    		
    		app.setTitle(reader.readLine()); 

    		if(app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SKETCHER)
    			app.setFunction(reader.readLine());
    		else if(app.getCApplet() == GraphExplorer.INEQUALITY)
    		{
    			// The row count comes from the app's current inequality arrays. The file must hold
    			// at least that many lines, each with four comma-separated fields, any of which may
    			// be empty. The spaces saveCsv writes after the commas are trimmed.
    			String aValues[] = new String[app.getNiInequalityAValues().length];
    	    	String bValues[] = new String[app.getNiInequalityBValues().length];
    	    	String cValues[] = new String[app.getNiInequalityCValues().length];
    	    	int indexValues[] = new int[app.getChoiceInequalityIndex().length];
    	    	for(int i = 0; i < app.getNiInequalityAValues().length; i++)
    	    	{
    	    		String[] fields = reader.readLine().split(",", -1);
    	    		aValues[i] = fields[0].trim();
    	    		bValues[i] = fields[1].trim();
    	    		String comparisonOperator = fields[2].trim();
    	    		cValues[i] = fields[3].trim();
    	    		// If no operator matches, the index keeps its default of 0.
    	    		for(int n = 0; n < GraphExplorer.COMPARISON_OPERATORS.length; n++)
    	    		{
    	    			if(comparisonOperator.equals(GraphExplorer.COMPARISON_OPERATORS[n]))
    	    				indexValues[i] = n;
    	    		}
    	    	}
    	    	app.setNiInequalityAValues(aValues); 
    	    	app.setNiInequalityBValues(bValues);
    	    	app.setNiInequalityCValues(cValues);
    	    	app.setChoiceInequalityIndex(indexValues);    			    			
    		}
    		if(app.getCApplet() == GraphExplorer.GRAPHIT || app.getCApplet() == GraphExplorer.SIMPLEPLOT || app.getCApplet() == GraphExplorer.SCATTERPLOT || app.getCApplet() == GraphExplorer.USSIMPLEPLOT || app.getCApplet() == GraphExplorer.INEQUALITY)
    		{
    			String line = reader.readLine(); 	

    			if(app.getCApplet() == GraphExplorer.SCATTERPLOT)
				{
    				st = new StringTokenizer(line, ",");
    				if (st.hasMoreTokens())
    					app.setHorizontalLabel(st.nextToken().trim());
    				if (st.hasMoreTokens())
    					app.setVerticalLabel(st.nextToken().trim());
    				// the labels line is the header: the data starts on the next line
    				line = reader.readLine();
				}
    			else
    			{
    				// skip the "X, Y" header line
	    			if(line.toLowerCase().indexOf("x") > -1)
	        			line = reader.readLine();
    			}
    			// Every remaining line is appended with a trailing "\n", blank lines included, so
    			// the data always ends with a newline.
    			data = "";
	    		while(line != null){
	    			data = data + line + "\n";
	    			line = reader.readLine();
	    		}
	    			
	    		app.setTaDataText(data); 
    		}
	    		app.plotData();
    	} catch (IOException e) {
    		e.printStackTrace();
    		JOptionPane.showMessageDialog(app, "Error reading file", "Error", JOptionPane.ERROR_MESSAGE);	    		
    	}
    }

}
