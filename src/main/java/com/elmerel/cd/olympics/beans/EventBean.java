package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.model.ProfileType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * EventBean is an Olympic event (such as the 100 m) of a sport: the event id and name as the
 * competitions of the olympics database hold them. The id is the code the medals query filters on.
 */
public class EventBean implements MedalCategory, ProfileType {

	private int _eventId = -1;
	private String _eventName = null;

	/**
	 * Every event that was held, by name.
	 */
	public static final String SELECT_ALL_SQL =
		"SELECT DISTINCT event_id, event_name FROM OLYMPIC_COMPETITION ORDER BY event_name";

	/**
	 * The events of one sport, by name.
	 */
	public static final String SELECT_FOR_SPORT_SQL =
		"SELECT DISTINCT event_id, event_name FROM OLYMPIC_COMPETITION WHERE sport_id = ? ORDER BY event_name";

	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("MedalsDatabase");

	/**
	 * Returns the event id as string.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getCode()
	 */
	public String getCode() {
		return String.valueOf(_eventId);
	}

	/**
	 * @see com.elmerel.cd.model.ProfileType#getId()
	 */
	public String getId() {
		return getCode();
	}

	/**
	 * Returns the event name.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getName()
	 */
	public String getName() {
		return _eventName;
	}

	/**
	 * Returns all events.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getAll()
	 */
	public List getAll() throws SQLException {
		return getEvents(SELECT_ALL_SQL, -1);
	}

	/**
	 * Returns the events of a sport.
	 * @param sportId - the sport id
	 * @return List - EventBeans of that sport, empty for an unknown sport.
	 */
	public static List getEventsForSportId(int sportId) throws SQLException {
		return getEvents(SELECT_FOR_SPORT_SQL, sportId);
	}

	/**
	 * Returns the events of a sport whose id is given as text.
	 */
	public static List getEventsForSportId(String sportId) throws SQLException {
		return getEventsForSportId(Integer.parseInt(sportId));
	}

	/**
	 * Runs sql on its own connection, binding sportId when it is not -1.
	 */
	private static List getEvents(String sql, int sportId) throws SQLException {
		List eventList = new ArrayList();
		Connection conn = DriverManager.getConnection(CdConfigurator.getInstance().getOlympicsDbURL());
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			if (sportId != -1) {
				stmt.setInt(1, sportId);
			}
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				EventBean bean = new EventBean();
				bean._eventId = rs.getInt("event_id");
				bean._eventName = rs.getString("event_name");
				eventList.add(bean);
			}
			rs.close();
			stmt.close();
			return eventList;
		} finally {
			try {
				conn.close();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Label of the combo box entry that applies no event filter.
	 * @see com.elmerel.cd.olympics.beans.MedalCategory#getDescription()
	 */
	public String getDescription() {
		return _RESOURCE_BUNDLE.getString("comboBox.allEventsTxt");
	}
}
