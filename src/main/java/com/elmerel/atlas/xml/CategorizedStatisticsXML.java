/*
 * Builds the statistics XML of one place with two queries on one connection: first the row notes
 * are loaded into a map by attribute type, then the statistic rows, in seq_nbr order, are written,
 * with a category element opened whenever a row's category differs from the previous row's. A row
 * whose type has a note adds that note to a list and writes its 1-based list position, and the
 * list is then written as numbered rownotes. The connection is closed in finally, and nothing
 * reaches the writer unless all reading succeeds.
 */
package com.elmerel.atlas.xml;

import com.elmerel.atlas.beans.GeographicAttributesDbBean;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The statistics of a place of the atlas (attribute types of kind STATISTIC) as XML, grouped by
 * their category in the order of the types, with the notes to the rows (geographic_rownotes)
 * numbered in row order:
 * <pre>
 * &lt;statistics&gt;&lt;category name="Population"&gt;
 *   &lt;statistic type="40"&gt;&lt;desc&gt;...&lt;/desc&gt;&lt;value&gt;...&lt;/value&gt;&lt;note&gt;1&lt;/note&gt;&lt;/statistic&gt; ...
 * &lt;/category&gt; ... &lt;rownotes&gt;&lt;rownote num="1"&gt;...&lt;/rownote&gt;&lt;/rownotes&gt;&lt;/statistics&gt;
 * </pre>
 * Descriptions, values and notes are XML text and are written as they are.
 */
public class CategorizedStatisticsXML
{
    private static final String STATISTICS_SQL =
        "select a.attribute_type_id, t.category, t.description, a.VALUE"
        + " from geographic_attributes a, geographic_attribute_types t"
        + " where a.geographic_id = ? and t.attribute_type_id = a.attribute_type_id and t.kind = ?"
        + " order by t.seq_nbr";
    private static final String ROWNOTES_SQL =
        "select attribute_type_id, note from geographic_rownotes where geographic_id = ?";

    public void outputCategorizedStatisticsXML(int geogId, Writer out) throws IOException, SQLException
    {
        // Keyed by Integer type id; two notes for one type leave only the last one read.
        Map notesByType = new HashMap();
        StringBuffer xml = new StringBuffer("<statistics>");
        // Notes in the order their statistics are written; a note's number is its list position
        // plus one.
        List notes = new ArrayList();
        Connection conn = GeographicAttributesDbBean.getConnection();
        try
        {
            PreparedStatement ps = conn.prepareStatement(ROWNOTES_SQL);
            ps.setInt(1, geogId);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                notesByType.put(new Integer(rs.getInt(1)), rs.getString(2));
            }
            ps.close();

            ps = conn.prepareStatement(STATISTICS_SQL);
            ps.setInt(1, geogId);
            ps.setString(2, "STATISTIC");
            rs = ps.executeQuery();
            String category = null;
            while (rs.next())
            {
                // Only the previous row's category is compared, so a category that comes back
                // after another one opens a second element of the same name.
                if (category == null || !category.equals(rs.getString(2)))
                {
                    if (category != null)
                    {
                        xml.append("</category>");
                    }
                    category = rs.getString(2);
                    xml.append("<category name=\"").append(category).append("\">");
                }
                xml.append("<statistic type=\"").append(rs.getInt(1)).append("\">");
                xml.append("<desc>").append(rs.getString(3)).append("</desc>");
                xml.append("<value>").append(rs.getString(4)).append("</value>");
                // For rows of types 40, 41, 42 with notes on 40 and 42, type 40 gets note 1 and
                // type 42 gets note 2.
                String note = (String) notesByType.get(new Integer(rs.getInt(1)));
                if (note != null)
                {
                    notes.add(note);
                    xml.append("<note>").append(notes.size()).append("</note>");
                }
                xml.append("</statistic>");
            }
            // No rows means no category was opened, and the result is an empty statistics element.
            if (category != null)
            {
                xml.append("</category>");
            }
            ps.close();
        }
        finally
        {
            conn.close();
        }
        // Notes whose type had no statistic row were never added to the list, so they are not
        // written.
        if (!notes.isEmpty())
        {
            xml.append("<rownotes>");
            for (int i = 0; i < notes.size(); i++)
            {
                // i + 1 matches the numbers written into the statistics.
                xml.append("<rownote num=\"").append(i + 1).append("\">").append(notes.get(i)).append("</rownote>");
            }
            xml.append("</rownotes>");
        }
        xml.append("</statistics>");
        out.write(xml.toString());
    }
}
