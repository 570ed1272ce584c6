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
 * SportsBean Holds information about sport. The sport id and the sport name.
 */
public class SportsBean implements MedalCategory, ProfileType {

	/**
	 * The id is -1 until set, so getCode returns "-1" for an unset bean.
	 */
	private int _sportId = -1;
	private String _sportName = null;

	/**
	 * Selects every sport with no ORDER BY; rows come back in database order.
	 */
	public static final String SELECT_ALL_SQL = " SELECT SPORT_ID,NAME FROM SPORT;";

	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("MedalsDatabase");

	/**
	 * Returns sport id as string.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getCode()
	 */
	public String getCode() {
		// The id doubles as the sport code. -1 in MedalsQueryParameters means no sport filter.
		return String.valueOf(_sportId);
	}

	/**
	 * The code, as the desktop program's combo boxes read it.
	 * @see com.elmerel.cd.model.ProfileType#getId()
	 */
	public String getId() {
		return getCode();
	}
	/**
	 * Return sport id.
	 * @return int sport id.
	 */
	public int getSportId() {
		return _sportId;
	}
	/**
	 * Get sport name.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getName()
	 */
	public String getName() {
		return _sportName;
	}

	/**
	 * Get sport name
	 * @return String - sport name.
	 */
	public String getSportName() {
		return _sportName;
	}

	/**
	 * Set sport id
	 * @param sportId - the sport id;
	 */
	public void setSportId(int sportId) {
		_sportId = sportId;
	}

	/**
	 * Set sport name
	 * @param sportName - the sport name
	 */
	public void setSportName(String sportName) {
		_sportName = sportName;
	}

	/**
	 * Returns all sports 
	 * @return List - that containes all spors available in database.
	 * @throws SQLException
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getAll()
	 */
	public List getAll() throws SQLException {
		// Each call opens its own connection and always closes it, ignoring close errors.
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(CdConfigurator.getInstance().getOlympicsDbURL());
			return getAll(conn);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * Returns all sports 
	 * @param conn database connection
	 * @return List - that containes all spors available in database.
	 * @throws SQLException
	 */
	public List getAll(Connection conn) throws SQLException {
		// The caller owns conn, and it stays open; only the statement and result set are closed.
		// An empty table gives an empty list.
		List sportsList = new ArrayList();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(SELECT_ALL_SQL);
			while (rs.next()) {
				SportsBean bean = new SportsBean();
				// Columns are read by label; JDBC label lookup ignores case, so these match
				// SPORT_ID and NAME in the query.
				bean.setSportId(rs.getInt("sport_id"));
				bean.setSportName(rs.getString("name"));
				sportsList.add(bean);
			}
			return sportsList;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * @return gets the description for all sports row.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getDescription()
	 */
	public String getDescription() {
		// Label for the combo box entry that applies no sport filter.
		return _RESOURCE_BUNDLE.getString("comboBox.allSportsTxt");
	}

}
