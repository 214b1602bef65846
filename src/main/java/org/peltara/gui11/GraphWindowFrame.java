/*
 * A window where the user edits graph bounds in labelled numeric fields: x min, x max, x scale, y
 * min, y max and y scale. Set and Close parse the fields and require each min below its max and
 * both scales positive before passing the six values to the GraphListener's setWindow; each
 * problem is reported through oops instead. While the auto-scale box is checked, each scale field
 * holds a tenth of its axis range and is locked. updateFieldsFromApplet pushes values from the
 * application back into the fields. It formats them with getPrecision and StrLib.round, adding
 * digits until min and max read differently.
 */
package org.peltara.gui11;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.peltara.layout.FlexGridLayout;
import org.peltara.layout.HStackLayout;
import org.peltara.layout.StackLayout;
import org.peltara.listeners.GraphListener;
import org.peltara.util11.StrLib;

/**
 *  This class is used to allow easy input of x and y max, min, and scale
 *
 */


public class GraphWindowFrame extends Frame implements ActionListener,
    ItemListener {

    /**
     * The code reads indexes 0 to 5 in exactly this order, so custom label arrays must keep this
     * layout.
     */
    public static final String[] DEFAULT_LABELS = {
		"x min", "x max", "x scale", "y min", "y max", "y scale" };
    public static final double  DEFAULT_VALUES[] = { -10.0,10.0,2.0,-10.0,10.0,2.0 };
	/**
	 * Pixel width of each label canvas. It also widens the frame, so it must be set before the
	 * frame is sized.
	 */
	protected int tcWidth=DEFAULT_TEXTCANVAS_WIDTH;
    public static final int DEFAULT_TEXTCANVAS_WIDTH=100;
    public static final String title="Change Window";
	
	/**
	 * Magnitudes below 10^-16 count as zero in getPrecision, and as equal in fieldsEqual.
	 */
	private static final int SMALLEST_POWER=16; //log base 10 of smallest
												//power to be displayed 
												//normally.
	private static final int PRECISION_FOR_ZERO=3;//used by getPrecision
	/**
	 * Passed to StrLib.round as its positive and negative exponent bounds.
	 */
	private static final int SCI_NOT_POWER=4; //log base 10 of smallest number
											  //to be shown in normal
											  //notation.

    Button      bDefaults, bSet, bClose, bCancel;
    Checkbox    cbAutoScale;
    
	private TextCanvas[] tcLabels;
    private NumInput[]   niFields;

    private double[] defaults;

    private GraphListener app;

    /**
     * With two significant figures, ordinary non-whole values get precision 2 from getPrecision.
     */
    private int sigs=2; //number of sig figs desired

    public GraphWindowFrame(GraphListener app) {
        this(app, DEFAULT_LABELS, DEFAULT_VALUES);
    }

    public GraphWindowFrame(GraphListener app, String[] labels,
                            double[] initial) {
        this(app,labels,initial,DEFAULT_TEXTCANVAS_WIDTH);
    }

    public GraphWindowFrame(GraphListener app, String[] labels,
                            double[] initial, int width) {

        //check array lengths
        if (labels.length != initial.length) {
			
            // On a length mismatch the frame shows only an error canvas and returns before any
            // fields, buttons or listeners are created.
            System.out.println("ERROR:  The length of the array of "+
                               "labels must match the length of "+
                               "initial values.");
			setTitle("ERROR!");
			setSize(300,300);
			add(new TextCanvas("ERROR!  See Java Console.",200,30,2));
			return;
        }

		//set instance variables, frame, etc.

        this.app = app;
		setTextCanvasWidth(width);

        setBackground(Color.white);
        setLayout(new StackLayout("Center"));
        setTitle(title);
        // With six labels and the default width of 100, the frame is 300 wide and 400 tall.
        setSize(200+tcWidth, 100 + 50 * labels.length );

        bDefaults = new Button("Get Defaults");
        bDefaults.addActionListener(this);

        bSet = new Button("Set");
        bSet.addActionListener(this);
        bClose = new Button("Close");
        bClose.addActionListener(this);

        // Set and Close share one row.
        Panel temp = new Panel(new HStackLayout ("North"));
        temp.add("East", bSet);
        temp.add("West", bClose);

        bCancel = new Button("Cancel");
        bCancel.addActionListener(this);

        cbAutoScale = new Checkbox("Choose Scale Automatically", true);
        cbAutoScale.addItemListener(this);
		
		tcLabels = new TextCanvas[labels.length];
		for (int i=0;i<tcLabels.length;i++)
			tcLabels[i]=new TextCanvas(labels[i],tcWidth,30,1);

        // The values are copied element by element, so later changes to the caller's array do not
        // alter what Get Defaults restores.
        defaults = new double[initial.length];
        for (int i=0; i<defaults.length; i++)
            defaults[i] = initial[i];

        // A default of 10.0 gets precision 0 and a field width of max(7, 0) = 7. A whole value at
        // or above 10^4 gets -1 and is shown as raw Double text, for example "20000.0".
        niFields = new NumInput[defaults.length];
        for (int i=0; i<niFields.length; i++)
            if (getPrecision(defaults[i])!=-1)
                niFields[i] = new NumInput((StrLib.round(defaults[i],	
								getPrecision(defaults[i]),SCI_NOT_POWER,-SCI_NOT_POWER)),
								Math.max(7,getPrecision(defaults[i])));
            else
            	niFields[i] = new NumInput(""+defaults[i],7);

        //set flow for fields
        for (int i=0; i<niFields.length; i++)
            niFields[i].setNext( ( (i < (niFields.length-1)) ?
                niFields[i+1] : niFields[0] ) );

        //set component placement
        Panel tempTwo = new Panel(new FlexGridLayout(niFields.length, 2));

        // Each row pairs a label with its field; the fields were chained earlier so each links to
        // the next and the last links back to the first.
        for (int i=0; i<niFields.length; i++) {
			tempTwo.add("East", tcLabels[i]);
			tempTwo.add("West", niFields[i]);
        }

        add("Center", bDefaults);
        add("Center", tempTwo);
        add("Center", cbAutoScale);
        add("Fill", new HorizontalRule());
        add("Center", temp);
        add("Center", bCancel);

        validate();

		// Closing from the title bar hides and disposes the frame without calling setData, so
		// unsaved edits are dropped.
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					setVisible(false);         // hide the Frame
					dispose();                 // tell windowing system 
											   // to free resources
				}   
			}
		);
	}

    /**
     * Only the stored values change; the fields show them once Get Defaults is pressed. An array
     * of a different length is reported and ignored.
     */
    public void setDefaults(double[] temp) {
        if (temp.length != defaults.length) {
            app.oops("DEVELOPMENT ERROR:  GraphWindowFrame.setDefaults()  "+
                     "The length of the default value array " +
                     "may not change.  Input: "+temp.length+
                     ", original: "+defaults.length);
			System.out.println("DEVELOPMENT ERROR:  GraphWindowFrame.setDefaults()  "+
                     "The length of the default value array " +
                     "may not change.  Input: "+temp.length+
                     ", original: "+defaults.length);
            return;
        }

        for (int i=0; i<defaults.length; i++)
            defaults[i] = temp[i];
    }

    public void updateFieldsFromApplet (double[] field) {

        // Updates are skipped while the frame is not on screen.
        if (!isShowing()) return;
        //program shouldn't die if it can't find the textfields!
        if (niFields == null){
            System.out.println("DEV ERROR: org.peltara.gui11."+
                    "GraphWindowFrame.updateFieldsFromApplet(): "+
                    "Text fields are null.");
            return;
        }

		if (niFields.length != field.length) {
	        System.out.println("DEV ERROR: org.peltara.gui11."+
                    "GraphWindowFrame.updateFieldsFromApplet(): "+
	                "Inconsistant array lengths.  Length of text "+
					"fields: "+niFields.length+", Length of "+
	                "new data: "+field.length);
	        return;
	    }
		
		// Each value gets its own precision from getPrecision before formatting.
		int[] precisionArray = new int[niFields.length];
		String[] nums = new String[niFields.length];
		
		for (int i=0;i<niFields.length;i++){
			precisionArray[i]=getPrecision(field[i]);
			nums[i]=StrLib.round(field[i],precisionArray[i]
					    ,SCI_NOT_POWER,-SCI_NOT_POWER);
		}
		
		// If x min and x max format to strings that fieldsEqual treats as equal, both are
		// reformatted with precision raised by 1, then 2, and so on, until their parsed values
		// differ by at least 10^-16.
		int extraDigits=1; //extra digits added until min and max read differently
		
		if (field[0]<field[1]){
			while (fieldsEqual(nums[0],nums[1])){
				nums[0]=StrLib.round(field[0],
						precisionArray[0]+extraDigits,
						SCI_NOT_POWER,
						-SCI_NOT_POWER);
				nums[1]=StrLib.round(field[1],
						precisionArray[1]+extraDigits,
						SCI_NOT_POWER,
						-SCI_NOT_POWER);
				extraDigits++;
			}
		}
		else{
			System.out.println("DEV ERROR: GraphWindowFrame."+
					"updateFieldsFromApplet. xmin not less than xmax.");
			System.out.println("xmin = "+field[0]);
			System.out.println("xmax = "+field[1]);
		}

		// The counter resets so the y pair starts one digit above its base precision.
		extraDigits=1;

		if (field[3]<field[4]){
			while (fieldsEqual(nums[3],nums[4])){
				nums[3]=StrLib.round(field[3],
						precisionArray[3]+extraDigits,
						SCI_NOT_POWER,
						-SCI_NOT_POWER);
				nums[4]=StrLib.round(field[4],
						precisionArray[4]+extraDigits,
						SCI_NOT_POWER,
						-SCI_NOT_POWER);
				extraDigits++;
			}
		}
		else{
			System.out.println("DEV ERROR: GraphWindowFrame."+
					"updateFieldsFromApplet. ymin not less than ymax.");
			System.out.println("ymin = "+field[3]);
			System.out.println("ymax = "+field[4]);
		}

		for (int i=0;i<niFields.length;i++){
			niFields[i].setText(nums[i]);
		}
		
        // Runs after the fields are filled, so with auto-scale on the scale fields are recomputed
        // from the new ranges and the fields' locked state is reapplied.
        toggleScaleFields(cbAutoScale.getState());
    }
		
	/**
	 * Compares the parsed values of two formatted strings. Text that fails to parse prints a stack
	 * trace and counts as unequal, which ends the digit-widening loops.
	 */
	private boolean fieldsEqual(String x, String y){ //returns true if fields are
											//equal within 1x10^-SMALLEST_POWER
		try{
			double threshhold=Math.pow(10d,-1d*SMALLEST_POWER);
			double xVal=Double.parseDouble(x);
			double yVal=Double.parseDouble(y);
			if (Math.abs(xVal-yVal)<threshhold)
				return true;
			else return false;			
		}
		catch(NumberFormatException e){
			e.printStackTrace();
		}
		return false; //error, return false
	}

    /**
     * Relabels every row; an array of a different length is reported and nothing changes.
     */
    public void setLabels(String[] temp) {
        if (temp.length != tcLabels.length) {
            app.oops("DEVELOPMENT ERROR:  GraphWindowFrame.setLabels().  "+
                     "The length of the TextCanvas array " +
                     "may not change.  Input: "+temp.length+
                     ", original: "+tcLabels.length);
			System.out.println("DEVELOPMENT ERROR:  GraphWindowFrame.setLabel()."+
					"  The length of the TextCanvas " +
					"array may not change.  Input: "+
					temp.length+", original: "+tcLabels.length);
            return;
        }
		
		for (int i=0; i<tcLabels.length; i++)
            tcLabels[i].setText(temp[i]);
    }
	
	/**
	 * An index outside the label array is reported through oops and on the console, and nothing
	 * changes.
	 */
	public void setLabel(int index, String t){
		if (index>=0 && index<tcLabels.length){
			tcLabels[index].setText(t);
		}
		else{
			app.oops("DEVELOPMENT ERROR:  GraphWindowFrame.setLabel()."+
					"  Index out of range.  Index: "+
					index+", array Length: "+
					tcLabels.length);
			System.out.println("DEVELOPMENT ERROR:  GraphWindowFrame.setLabel()."+
					"  Input out of range.  Index: "+
					index+", array Length: "+
					tcLabels.length);
		}
	}

	/**
	 * Returns trimmed copies of the current label texts in row order.
	 */
	public String[] getLabels(){
		String[] temp=new String[tcLabels.length];
		for (int i=0;i<tcLabels.length;i++)
			temp[i]=tcLabels[i].getText().trim();
		return temp;
	}
	
	public String getLabel(int index){

		if (index>=0 && index<tcLabels.length){
			return tcLabels[index].getText().trim();
		}
		else{
			app.oops("DEVELOPMENT ERROR:  GraphWindowFrame.getLabel"+
					"(int)."+"  Index out of range.  Index: "+
					index+", array Length: "+
					tcLabels.length);
		}
		// An out-of-range index is reported through oops, and the caller receives an empty string.
		return "";
	}

    public void actionPerformed(ActionEvent ae) {

        // Get Defaults only rewrites the fields; the application hears of them only when Set or
        // Close is pressed.
        if (ae.getSource() == bDefaults) {
            for (int i=0; i<defaults.length; i++)
                niFields[i].setText(StrLib.round(defaults[i],
									getPrecision(defaults[i]),
									SCI_NOT_POWER,-SCI_NOT_POWER));
        } else if ( (ae.getSource() == bSet) || (ae.getSource() == bClose) ) {
			// Close runs setData first, and closeWindow runs even if setData rejected the input.
			setData();
			if (ae.getSource() == bClose) closeWindow();
        } else if (ae.getSource() == bCancel) {
            closeWindow();
		}
    }

    /**
     * Checking the box applies the window at once, which also refills the scale fields; unchecking
     * only unlocks them.
     */
    public void itemStateChanged(ItemEvent ie){
      if (ie.getSource() == cbAutoScale) {
        if (cbAutoScale.getState())
            setData();
        else
            toggleScaleFields(cbAutoScale.getState());
      }
    }

    private void closeWindow() {
        setVisible(false);         // hide the Frame
        dispose();                 // tell windowing system 
								   // to free resources
    }

    /**
     * Auto-scaling runs first, so the scale fields already hold a tenth of each range when they
     * are read.
     */
    private void setData() {

	    if (cbAutoScale.getState())
	        toggleScaleFields(cbAutoScale.getState());

		double newField[] = new double[niFields.length];
		for (int i=0; i<niFields.length; i++) newField[i] = 0.0;

        // Any field that fails to parse aborts the update and sends nothing to the application.
        try {
            for (int i=0; i<niFields.length; i++)
                newField[i] = niFields[i].getDouble();
        } catch (Exception e) {
            app.oops("I can't understand one of the numbers you "+
                     "entered for the window.  Please check your " +
                     "input and try again.");
            return;
        }

        // The checks run in order, and only the first failure is reported.
        if (newField[0] >= newField[1]) {
            app.oops("X min must be less than x max.");
            return;
        } else if (newField[3] >= newField[4]) {
            app.oops("Y min must be less than y max.");
            return;
        } else if ((newField[2] <= 0) || (newField[5] <= 0)) {
            app.oops("Scales must be positive values.");
            return;
        }

        // The application receives six values in field order, index 0 x min through index 5 y
        // scale.
        app.setWindow(newField);
    }

    private void toggleScaleFields(boolean autoScale) {

        int xMinIndex=0, xMaxIndex=1, xScaleIndex=2,
            yMinIndex=3, yMaxIndex=4, yScaleIndex=5; //array locations for scale finding

		//each scale is set to a tenth of its range; the scale fields
		//are locked while automatic scaling is on.

        if (autoScale) {

            double xMin=0, xMax=0, yMin=0, yMax=0;

            try {
                xMin = niFields[xMinIndex].getDouble();
                xMax = niFields[xMaxIndex].getDouble();
            } catch (NumberFormatException ex) {
                app.oops("Your x scale cannot be automatically set, "+
                         "because your values for xmin and xmax are "+
                         "not understandable.");
				return;
			}

			try {
              yMin = niFields[yMinIndex].getDouble();
              yMax = niFields[yMaxIndex].getDouble();
			} catch (NumberFormatException ex) {
				app.oops("Your y scale cannot be automatically set,"+
						 " because your values for ymin and ymax are "+
						 "not understandable.");
				return;
			}

          if (xMin>=xMax) {
			  app.oops("Your x scale cannot be automatically set, "+
					   "because your minimum x is greater than your "+
					   "maximum x.");
			  return;
          }

          if (yMin>=yMax) {
			  app.oops("Your y scale cannot be automatically set, "+
					   "because your minimum y is greater than your "+
					   "maximum y.");
			  System.out.println("ymin = "+yMin);
			  System.out.println("ymax = "+yMax);
			  return;
          }     

	      // A precision of -1 marks a large whole number, which is written as raw Double text
	      // instead of being rounded.
	      int scalePrecision=getPrecision((xMax-xMin)/10);
		  if (scalePrecision!=-1){
	            niFields[xScaleIndex].setText(StrLib.round(((xMax-xMin)/10),
					scalePrecision,SCI_NOT_POWER,-SCI_NOT_POWER));
		  } else {
		  	niFields[xScaleIndex].setText(""+((xMax-xMin)/10));
		  }
		  
		  scalePrecision=getPrecision((yMax-yMin)/10);
		  if (scalePrecision!=-1){
	           niFields[yScaleIndex].setText(StrLib.round(((yMax-yMin)/10),
					scalePrecision,SCI_NOT_POWER,-SCI_NOT_POWER));		  	
		  } else {
		  	niFields[yScaleIndex].setText(""+((yMax-yMin)/10));
		  }
        }

        // Scale fields are disabled and grey under auto-scale, and white and editable otherwise.
        niFields[xScaleIndex].setEnabled( ! autoScale);
        niFields[yScaleIndex].setEnabled( ! autoScale);

        Color temp = (autoScale ? Color.lightGray : Color.white);
        niFields[xScaleIndex].setBackground(temp);
        niFields[yScaleIndex].setBackground(temp);
    }
	
	public int getTextCanvasWidth(){
		return tcWidth;
	}
	
	public void setTextCanvasWidth(int w){
		tcWidth=w;
	}
	
	/**
	 * Worked cases for this method. 1e-20 returns 3. For 0.003 the value is below 10^-2, so exp
	 * counts up from 2 and stops at 3, since 0.003 is not below 10^-3. 5.0 is whole and below
	 * 10^4, so it returns 0. 12345.0 is whole but not below 10^4, so it returns -1. 1.5 returns
	 * sigs, which is 2.
	 */
	private int getPrecision(double d){ //used to determine necessary number of 
								  //digit positions to show sig figs
			//If |number|<10^-SMALLEST_POWER, return PRECISION_FOR_ZERO
			//if |number|<10^-1*sigs, then calculate precision 
			//and convert to integer
			//If number is a whole number, return 0 below 10^SCI_NOT_POWER,
			//otherwise -1.
			//Otherwise use normal sig fig rules
		if (Math.abs(d)<Math.pow(10d,-1d*SMALLEST_POWER)) return PRECISION_FOR_ZERO;
		if (Math.abs(d)<Math.pow(10d,-1d*sigs)){
			int exp=sigs;
			while ( Math.abs(d) < Math.pow(10,-1d*exp)) exp++;
			return exp;
		}
		if (Math.abs(d-Math.round(d))<Math.pow(10d,-1d*(5*sigs))){
			if (Math.abs(d)<Math.pow(10d,SCI_NOT_POWER)) //small whole numbers show as integers
				return 0;			//(i.e. 120, not 1.2E2)			   
			else return -1;
		}
		else return sigs;			
	}

}
