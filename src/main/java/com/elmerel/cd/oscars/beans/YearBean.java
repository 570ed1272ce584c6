package com.elmerel.cd.oscars.beans;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.model.ProfileType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A year of the Oscars database (the year of the films an award honours); name and id are both the
 * year, such as 1943.
 */
public class YearBean implements ProfileType {

	private String _year = null;

	/**
	 * Every year that has a nomination, in order.
	 */
	public static final String SELECT_ALL_SQL =
		"SELECT DISTINCT award_year FROM OSCAR_NOMINATION ORDER BY award_year";

	public String getId() {
		return _year;
	}

	public String getName() {
		return _year;
	}

	/**
	 * Returns all years, on a connection of their own.
	 */
	public List getAll() throws SQLException {
		List list = new ArrayList();
		Connection conn = DriverManager.getConnection(CdConfigurator.getInstance().getOscarsDbURL());
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(SELECT_ALL_SQL);
			while (rs.next()) {
				YearBean bean = new YearBean();
				bean._year = rs.getString("award_year");
				list.add(bean);
			}
			rs.close();
			stmt.close();
			return list;
		} finally {
			try {
				conn.close();
			} catch (Exception ignore) {
			}
		}
	}
}
