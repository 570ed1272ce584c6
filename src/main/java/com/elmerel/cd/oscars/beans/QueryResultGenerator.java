package com.elmerel.cd.oscars.beans;

import com.elmerel.cd.configurator.CdConfigurator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries the Oscars database for the nominations an OscarsQueryParameter selects. Each row is a
 * String[] of category, year, film, nominee, character, producer, director, country and winner
 * ("Yes" or "No"), ordered by year, category and film; unset parameters select everything.
 */
public class QueryResultGenerator {

	private static final String QUERY_OSCARS_DATABASE =
		"select c.name, n.award_year, n.film, n.nominee, n.character_name, n.producer, n.director,"
			+ " n.country, n.winner from OSCAR_NOMINATION n inner join OSCAR_CATEGORY c"
			+ " on n.category_id = c.category_id";

	/**
	 * @param qp - the category id, from and to years, nominee ("W": winners only) and a query text
	 * matched, ignoring case, within the film, nominee, character, producer or director.
	 * @return List of String[] rows, empty when nothing matches.
	 */
	public static List getResult(OscarsQueryParameter qp) throws SQLException {
		StringBuffer sql = new StringBuffer(QUERY_OSCARS_DATABASE);
		List params = new ArrayList();
		String where = " where ";
		if (qp.getCategory() != null) {
			sql.append(where).append("n.category_id = ?");
			params.add(Integer.valueOf(qp.getCategory()));
			where = " and ";
		}
		if (qp.getFromYear() != null) {
			sql.append(where).append("n.award_year >= ?");
			params.add(Integer.valueOf(qp.getFromYear()));
			where = " and ";
		}
		if (qp.getToYear() != null) {
			sql.append(where).append("n.award_year <= ?");
			params.add(Integer.valueOf(qp.getToYear()));
			where = " and ";
		}
		if (qp.getNominee() != null) {
			sql.append(where).append("n.winner = ?");
			params.add(qp.getNominee());
			where = " and ";
		}
		if (qp.getQueryText() != null) {
			sql.append(where).append("(lower(n.film) like ? or lower(n.nominee) like ?"
				+ " or lower(n.character_name) like ? or lower(n.producer) like ? or lower(n.director) like ?)");
			String pattern = "%" + qp.getQueryText().toLowerCase() + "%";
			for (int i = 0; i < 5; i++) {
				params.add(pattern);
			}
		}
		sql.append(" order by n.award_year, c.name, n.film");

		List resultList = new ArrayList();
		Connection conn = DriverManager.getConnection(CdConfigurator.getInstance().getOscarsDbURL());
		try {
			PreparedStatement stmt = conn.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				if (params.get(i) instanceof Integer) {
					stmt.setInt(i + 1, ((Integer) params.get(i)).intValue());
				} else {
					stmt.setString(i + 1, (String) params.get(i));
				}
			}
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String[] row = new String[9];
				for (int col = 0; col < 8; col++) {
					row[col] = rs.getString(col + 1);
				}
				row[8] = "W".equals(rs.getString(9)) ? "Yes" : "No";
				resultList.add(row);
			}
			rs.close();
			stmt.close();
			return resultList;
		} finally {
			try {
				conn.close();
			} catch (Exception ignore) {
			}
		}
	}
}
