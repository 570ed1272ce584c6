package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.i18n.LocaleModel;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * MedalBean medal represent Gold, Silver and Bronze
 */
public class MedalBean implements MedalCategory, Serializable {

	private String _name = null;
	private String _code = null;

	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("MedalsDatabase");

	/**
	 * name is the translated display text; code is the medal value stored in the database.
	 */
	public MedalBean(String name, String code) {
		_name = name;
		_code = code;
	}

	public MedalBean() {
	}

	/**
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getName()
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getCode()
	 */
	public String getCode() {
		return _code;
	}

	/**
	 * return three possible medals types. These are 'Gold', 'Silver and 'Bronze'.
	 * @return List - all possible medal types.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getAll()
	 */
	public List getAll() throws SQLException {
		List list = new ArrayList();
		// Codes "1", "2" and "3" must stay in step with MedalWinner.setMedal, which maps them back
		// to these same bundle keys. List order is gold, silver, bronze.
		list.add(new MedalBean(_RESOURCE_BUNDLE.getString("medalsComboBox.goldTxt"), "1"));
		list.add(new MedalBean(_RESOURCE_BUNDLE.getString("medalsComboBox.silverTxt"), "2"));
		list.add(new MedalBean(_RESOURCE_BUNDLE.getString("medalsComboBox.bronzeTxt"), "3"));
		return list;
	}

	/**
	 * Left word of medal combo box in silver screen.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getDescription()
	 */
	public String getDescription() {
		// Label for the combo box entry that applies no medal filter.
		return _RESOURCE_BUNDLE.getString("comboBox.allMedalsTxt");
	}
}
