package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.model.ProfileType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * CountryBean is a country of the olympics database: its name, and its country code (such as
 * USA), which is the code the medals query filters on.
 */
public class CountryBean implements MedalCategory, ProfileType {

	private String _code = null;
	private String _name = null;

	/**
	 * Every country, by name.
	 */
	public static final String SELECT_ALL_SQL = "SELECT code, name FROM country ORDER BY name";

	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("MedalsDatabase");

	/**
	 * Returns the country code.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getCode()
	 */
	public String getCode() {
		return _code;
	}

	/**
	 * @see com.elmerel.cd.model.ProfileType#getId()
	 */
	public String getId() {
		return getCode();
	}

	/**
	 * Returns the country name.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getName()
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Returns all countries, each call on its own connection.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getAll()
	 */
	public List getAll() throws SQLException {
		List countryList = new ArrayList();
		Connection conn = DriverManager.getConnection(CdConfigurator.getInstance().getOlympicsDbURL());
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(SELECT_ALL_SQL);
			while (rs.next()) {
				CountryBean bean = new CountryBean();
				bean._code = rs.getString("code");
				bean._name = rs.getString("name");
				countryList.add(bean);
			}
			rs.close();
			stmt.close();
			return countryList;
		} finally {
			try {
				conn.close();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Label of the combo box entry that applies no country filter.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getDescription()
	 */
	public String getDescription() {
		return _RESOURCE_BUNDLE.getString("comboBox.allCountriesTxt");
	}
}
