package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.i18n.LocaleModel;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * GenderBean Gender of the medal winners.
 */
public class GenderBean implements MedalCategory, Serializable {

	private String _name = null;
	private String _code = null;

	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("MedalsDatabase");

	/**
	 * name is the display text; code is the value compared with the gender column.
	 */
	public GenderBean(String name, String code) {
		_name = name;
		_code = code;
	}

	public GenderBean() {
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
	 * return all possible gender occur in database
	 * @return List - all posible genders, M, W and X.
	 * @throws SQLException
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getAll()
	 */
	public List getAll() throws SQLException {
		// The codes M, W and X are fixed, and this is the combo box order. Only the display text
		// comes from the bundle, so a missing key throws MissingResourceException.
		List list = new ArrayList();
		list.add(new GenderBean(_RESOURCE_BUNDLE.getString("genderComboBox.maleTxt"), "M"));
		list.add(new GenderBean(_RESOURCE_BUNDLE.getString("genderComboBox.femaleTxt"), "W"));
		list.add(
			new GenderBean(
				_RESOURCE_BUNDLE.getString("genderComboBox.mixedGenderTxt"),
				"X"));
		return list;
	}

	/**
	 * left row of the gender combo in silver screen.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getDescription()
	 */
	public String getDescription() {
		// Label for the combo box entry that applies no gender filter.
		return _RESOURCE_BUNDLE.getString("comboBox.allGenderTxt");
	}
}
