package com.elmerel.cd.olympics.gui;

import com.elmerel.cd.gui.BcdComboBox;
import com.elmerel.cd.olympics.beans.MedalCategory;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Responsible for actually creating all the appropriate medal category related JComboBoxes out of the MedalCategory bean.
 * i.e. Medals, or Sports.
 *
 */
public class MedalCategoryComboBox implements QueryResultViewer {
    private final static Font COMBOBOX_FONT = new Font("ARIAL UNICODE MS", Font.PLAIN, 12);

    		String[] _columnNames;
		List resultList;
		
		
		public void setFields(String[] fields) {
			_columnNames = fields;
		}
		
		public void setResultList(List list) {
			resultList = list;
		}
		
		public JComponent createView() {
			JComboBox comboBox = new BcdComboBox();
			comboBox.setFont(COMBOBOX_FONT);
			comboBox.setOpaque(false);
			comboBox.setBorder(BorderFactory.createLineBorder(Color.black));
			
			// setResultList must be called first; the same viewer is reused for several lists, and
			// each call builds a new box.
			Iterator iter = resultList.iterator();
			MedalCategory type = null;
			while (iter.hasNext()) {
				type = (MedalCategory) iter.next();
				comboBox.addItem(new ComboBoxElementObject(type.getName(), type.getCode()));
			}
			
			// The description of the last category serves as the leading "any" entry
			if (type != null) {
				comboBox.insertItemAt(type.getDescription(), 0);
				comboBox.setSelectedIndex(0);
			}
			return comboBox;
		}	
		
		public void refreshView(){
						
		}

}
