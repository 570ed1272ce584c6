/*
 * Contract for components built from column names and a result list, then refreshed on demand.
 */
package com.elmerel.cd.olympics.gui;

import java.util.List;

import javax.swing.JComponent;

public interface QueryResultViewer {
	
	public void setFields(String[] fields);
		
	public void setResultList(List resultList);
	
	public JComponent createView();
	
	public void refreshView();

}
