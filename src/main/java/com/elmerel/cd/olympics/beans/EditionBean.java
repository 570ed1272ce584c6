package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.model.ProfileType;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * EditionBean is represents the game year, a medal winner participated in his.
 */
public class EditionBean implements MedalCategory, Serializable, ProfileType {

	/**
	 * A year of -1 means not yet set; getCode then returns "-1" and getEdition ends in "- -1".
	 */
	private int _year = -1;
	private String _city = null;
	private String _season = null;

	/**
	 * Only Summer editions are selected, so getAll never returns Winter games even though each
	 * bean stores its season. With no ORDER BY, rows come back in database order.
	 */
	public static final String SELECT_ALL_SQL =
		" SELECT games_id, city, game_year,season"
			+ " FROM games"
			+ " WHERE season='Summer'";

	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("MedalsDatabase");

	/**
	 * Returns the year for database query as string.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getCode()
	 */
	public String getCode() {
		// The year doubles as the code used to filter medal queries; 1996 gives "1996".
		return String.valueOf(_year);
	}

	/**
	 * The code, as the desktop program's combo boxes read it.
	 * @see com.elmerel.cd.model.ProfileType#getId()
	 */
	public String getId() {
		return getCode();
	}

	/**
	 * Returns edition description.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getName()
	 */
	public String getName() {
		return getEdition();
	}

	/**
	 * Return the city where games were held.
	 * @return String -  the city where games were held.
	 */
	public String getCity() {
		return _city;
	}

	/**
	 * Get the edition of the games. The edition is composed of city name and the year
	 * @return String - the concatenation of the city name and year separated by '-'.
	 */
	public String getEdition() {
		// The city and year are joined by " - ". A city of "Rome" and a year of 1960 give "Rome -
		// 1960"; a null city prints as "null - 1960".
		return new StringBuffer().append(_city).append(" - ").append(_year).toString();
	}

	/**
	 * Get the season of the games. Winter or Summer
	 * @return String - the season of the games.
	 */
	public String getSeason() {
		return _season;
	}

	/**
	 * Get the year of the games.
	 * @return int - the year of the games
	 */
	public int getYear() {
		return _year;
	}

	/**
	 * Set the year of the games.
	 * @param year - year of the games
	 */
	public void setYear(int year) {
		_year = year;
	}

	/**
	 * Set the city of the games
	 * @param city - the name of the city where games were held.
	 */
	public void setCity(String city) {
		_city = city;
	}

	/**
	 * Set the season of the games
	 * @param season - tranlation of the key of 'locale' dependent representation of the
	 * 	season word.
	 */
	public void setSeason(String season) {
		_season = season;
	}

	/**
	 * Returns population of all game editions competed in by medal winners, implemented
	 * for the population of a combo box in the silver screen.
	 * @return List - population of all game editions.
	 * @throws SQLException
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getAll()
	 */
	public List getAll() throws SQLException {
		// Each call opens its own connection and always closes it. A failure while closing is
		// swallowed, so it cannot replace the query's result or exception.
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
	 * Returns a population of game editions competed in by medal winners
	 * @param conn
	 * @return List of the contains all game editions.
	 * @throws SQLException
	 */
	public List getAll(Connection conn) throws SQLException {
		// The caller owns conn, and it is left open; only the statement and result set are closed
		// here. An empty table gives an empty list.
		List editionList = new ArrayList();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(SELECT_ALL_SQL);
			while (rs.next()) {
				EditionBean bean = new EditionBean();
				bean.setYear(rs.getInt("game_year"));
				bean.setCity(rs.getString("city"));
				bean.setSeason(rs.getString("season"));
				editionList.add(bean);
			}
			return editionList;
		} finally {
			// The result set is closed before its statement. Close failures are ignored.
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
	 * Get the description of row for all game edition. Used in left hand side of
	 * combo box in silver screen.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getDescription()
	 */
	public String getDescription() {
		return _RESOURCE_BUNDLE.getString("comboBox.allEditionsTxt");
	}

}
