package org.peltara.listeners;

import org.peltara.data.LineGraphData;

/**
 * Receives the rows of a table to plot: one data set a function.
 */
public interface TabularDataListener {

    public void plotTabularData(LineGraphData[] data);
}
