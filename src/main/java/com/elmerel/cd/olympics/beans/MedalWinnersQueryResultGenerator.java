package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.QueryParameter;
import com.elmerel.cd.configurator.CdConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Present query methods for querying medal winners base on initial parameter. By default
 * all medal winners are returned. In this case queryParameter bean is empty. 
 */
public class MedalWinnersQueryResultGenerator {
	
	/**
	 * Filters are appended after the trailing space, then the ORDER BY clause is appended.
	 */
	private static final String QUERY_MEDALS_DATABASE = "select c.game_year, c.sport_name, c.event_name,"+
						"c.gender, r.first_name, r.last_name, r.medal, r.result, r.country_name from OLYMPIC_COMPETITION"+
						" c inner join OLYMPIC_RESULT r on c.competition_id=r.competition_id ";
	

	/**
	 * Return all medal winners. It not parameter used in query
	 * @return List - all medal winner s
	 */
	public static List getResult(MedalsQueryParameters qp) throws SQLException {

		
		// Opens a connection for this call only and always closes it; close errors are dropped.
		Connection conn = null;
		try {
			
			System.out.println("In get Result DbURL  : " + CdConfigurator.getInstance().getOlympicsDbURL());
			
			conn = DriverManager.getConnection(CdConfigurator.getInstance().getOlympicsDbURL());
			return getResult(qp,conn);
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs the same query for the desktop program's medals window, whose parameters are text: the
	 * sport, event, medal and year values are numbers; from and to years bound a range of games.
	 */
	public static List getResult(MedalsQueryParameter qp) throws SQLException {
		MedalsQueryParameters mqp = new MedalsQueryParameters();
		if (qp.getSport() != null) mqp.setSportId(Integer.parseInt(qp.getSport()));
		if (qp.getEvent() != null) mqp.setEventId(Integer.parseInt(qp.getEvent()));
		mqp.setCountryCode(qp.getCountry());
		mqp.setGender(qp.getGender());
		if (qp.getMedal() != null) mqp.setMedal(Integer.parseInt(qp.getMedal()));
		if (qp.getFromYear() != null) mqp.setFromYear(Integer.parseInt(qp.getFromYear()));
		if (qp.getToYear() != null) mqp.setToYear(Integer.parseInt(qp.getToYear()));
		mqp.setAthelete(qp.getAthelete());
		return getResult(mqp);
	}

	/**
	 * The country id for a country code, as text, or "-1" (which no result has) for an unknown code.
	 */
	private static String getCountryIdForCode(String code, Connection conn) throws SQLException {
		PreparedStatement stmt = conn.prepareStatement("select country_id from country where code = ?");
		try {
			stmt.setString(1, code);
			ResultSet rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : "-1";
		} finally {
			stmt.close();
		}
	}

	/**
	 * @param qp - parameters used wehen constructing query
	 * @param conn - database connection
	 * @return All medal winner results that matches the query parameter.
	 * @throws SQLException
	 */
	public static List getResult(QueryParameter qp,Connection conn) throws SQLException {

		// qp must be a MedalsQueryParameters, or a ClassCastException is thrown before any query
		// runs.
		MedalsQueryParameters mqp = (MedalsQueryParameters) qp;
		List medalWinnersList = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sbr = new StringBuffer(QUERY_MEDALS_DATABASE);
		// string values bound to the '?' placeholders, in order
		List queryParams = new ArrayList();
		// Becomes 1 after the first condition, so each later condition is prefixed with "and".
		int flag = 0;
		
		// Parameters equal to a fresh instance (every field -1 or null) mean no filter, so no
		// WHERE clause is added and every winner is returned. The country id takes no part in this
		// test.
		if( !mqp.equals(new MedalsQueryParameters())) {
			sbr.append("where ");
			System.out.println("Country code : " + mqp.getCountryCode());
			
			if(mqp.getCountryCode() != null){
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
				
				// Strings and the year range are bound as parameters; the other int filters below are appended as literals.
				// Axion binds no parameter inside a sub-select, so the code's id is looked up first.
				sbr.append("r.country_id = ? ");
				queryParams.add(getCountryIdForCode(mqp.getCountryCode(), conn));
			}
			if(mqp.getSportId() != -1){
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
				
				sbr.append(" c.sport_id = ");
				sbr.append(mqp.getSportId());	
			}
			
			if(mqp.getEventId()!=-1){
				if(flag==1){
					sbr.append(" and");
				} else {
					flag = 1;
				}
				
				sbr.append(" c.event_id = ");
				sbr.append(mqp.getEventId());
				sbr.append(" ");
			}
			
			if(mqp.getMedal()!=-1){
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
								
				sbr.append(" r.medal = ");
				sbr.append(mqp.getMedal());
				sbr.append(" ");
			}
			
			if(mqp.getGender()!=null){
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
								
				sbr.append(" c.gender = ? ");
				queryParams.add(mqp.getGender());
			}
			
			if(mqp.getGameYear()!=-1){
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
				sbr.append(" c.game_year = ");
				sbr.append(mqp.getGameYear());
			}
			
			if(mqp.getFromYear()!=-1){
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
				sbr.append(" c.game_year >= ? ");
				queryParams.add(String.valueOf(mqp.getFromYear()));
			}
			
			if(mqp.getToYear()!=-1){
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
				sbr.append(" c.game_year <= ? ");
				queryParams.add(String.valueOf(mqp.getToYear()));
			}
			
			
			// The name is trimmed, then split at the first space. The text before it must match
			// the first name and the rest the last name, each as a case-insensitive substring: "ab
			// cd" gives %ab% and %cd%. With no space, the term may match either name.
			if(mqp.getAthelete() != null){
				
				String athlete = mqp.getAthelete().trim();
				if(flag==1){
					sbr.append(" and ");
				} else {
					flag = 1;
				}
				int indexOfSpace = athlete.indexOf(" ");
				String fname = null;
				String lname = null;
				
				if(indexOfSpace!=-1 && indexOfSpace< athlete.length()){
					fname = athlete.substring(0,indexOfSpace);
					lname = athlete.substring(indexOfSpace+1);
					sbr.append(" (lower(r.first_name) like ?");
					queryParams.add("%" + fname.toLowerCase() + "%");
					sbr.append(" and lower(r.last_name) like ?)");
					queryParams.add("%" + lname.toLowerCase() + "%");
				}else {
					sbr.append(" (lower(r.last_name) like ?");
					queryParams.add("%" + athlete.toLowerCase() + "%");
					sbr.append(" or lower(r.first_name) like ?)");
					queryParams.add("%" + athlete.toLowerCase() + "%");
				}
			}
			
		}
		// Sorted by year, sport, event, gender and medal code.
		sbr.append(" order by c.game_year, c.sport_name,c.event_name,c.gender,r.medal ");		
		
		System.out.println("QUERY : " + sbr.toString());
		
		try 
		{
			stmt = conn.prepareStatement(sbr.toString());
			// Placeholders are numbered from 1 in the order they were appended, so queryParams
			// must be filled in the same order as sbr.
			for (int i = 0; i < queryParams.size(); i++) {
				stmt.setString(i + 1, (String) queryParams.get(i));
			}
			rs = stmt.executeQuery();
			while (rs.next()) 
			{					
				MedalWinner bean = new MedalWinner();
				bean.setYear(rs.getString("game_year"));
				bean.setSport(rs.getString("sport_name"));
				bean.setEvent(rs.getString("event_name"));
				bean.setGender(rs.getString("gender"));
				bean.setFirstName(rs.getString("first_name"));
				bean.setLastName(rs.getString("last_name"));
				bean.setCountry(rs.getString("country_name"));
				bean.setMedal(rs.getString("medal"));
				bean.setResult(rs.getString("result"));

				// Each row is stored as the String[] from toArray, not as the bean.
				medalWinnersList.add(bean.toArray());
			}
		} catch (SQLException e) {
				// database errors are logged and passed on to the caller
				e.printStackTrace();
				throw e;
		} catch (Exception e) {
				// other errors are only logged; the rows read so far are returned
				e.printStackTrace();
		}
		finally {
			if (rs!= null){
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return medalWinnersList;
	}
	
}
