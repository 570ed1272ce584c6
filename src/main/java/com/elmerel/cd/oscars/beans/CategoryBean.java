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
 * An Academy Award category (such as Best Picture) of the Oscars database: its name, and its
 * category id, which the Oscars query filters on.
 */
public class CategoryBean implements ProfileType {

	private String _id = null;
	private String _name = null;

	/**
	 * Every category, by name.
	 */
	public static final String SELECT_ALL_SQL = "SELECT category_id, name FROM OSCAR_CATEGORY ORDER BY name";

	public String getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Returns all categories, on a connection of their own.
	 */
	public List getAll() throws SQLException {
		List list = new ArrayList();
		Connection conn = DriverManager.getConnection(CdConfigurator.getInstance().getOscarsDbURL());
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(SELECT_ALL_SQL);
			while (rs.next()) {
				CategoryBean bean = new CategoryBean();
				bean._id = rs.getString("category_id");
				bean._name = rs.getString("name");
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
