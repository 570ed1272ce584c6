/*
 * Backs a browse tree with a database table whose rows point to their parent through PARENT_ID.
 * The public constructor makes the root, with id 0 and level 0, and loads its children at once.
 * Each child node copies the root's connection string and query and fetches its own children only
 * on the first getChildren call. Every load opens a new JDBC connection through DriverManager and
 * closes it afterwards.
 */
package com.elmerel.cd.gui.browse;

import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public class DatabaseBrowseTreeNode extends BrowseTreeNode {
    private static final Category _log =
            Category.getInstance(DatabaseBrowseTreeNode.class);

    private List _children;
    private String _connectString;
    private String _query;
    private long _currentId;

    public DatabaseBrowseTreeNode(String text, boolean defaultOpen, String table, String connectString) {
        super();
        init(null, text, true, defaultOpen, 0, false);
        _currentId = 0;
        _connectString = connectString;
        // The table name is concatenated into the SQL; only the parent id is a bound parameter.
        _query = "select ID, URL, TOPIC, CHILDREN from " + table
                + " where  PARENT_ID = ?";
        maybeAddChildren();
    }

    private DatabaseBrowseTreeNode(DatabaseBrowseTreeNode parent, String text, String urlStr,
            boolean useText, long currentId, boolean isLeaf) {
        super();
        ContentIdentifier cid = null;
        // A URL that cannot be converted is logged and leaves the content identifier null, so the
        // node is shown as a text-only topic.
        if (urlStr != null) {
            try {
                cid = Url2CidConverter.convert(urlStr);
            } catch (Exception e) {
                _log.error("unable to create ContentIdentifier", e);
            }
        }
        // Children are never open by default and sit one level below their parent.
        init(cid, text, useText, false, parent.getLevel() + 1, isLeaf);
        _currentId = currentId;
        _connectString = parent._connectString;
        _query = parent._query;
    }

    protected List getChildren() {
        maybeAddChildren();
        return _children;
    }

    private synchronized void maybeAddChildren() {
        // The list is assigned before the query, so a failed query leaves an empty list that is
        // not retried; synchronized keeps two callers from loading it twice.
        if (_children == null) {
            _children = new ArrayList();

            Connection conn = null;
            PreparedStatement statement = null;
            ResultSet rs = null;

            try {
                conn = DriverManager.getConnection(_connectString);
                statement = conn.prepareStatement(_query);
                statement.setLong(1, _currentId);
                rs = statement.executeQuery();

                while (rs.next()) {
                    if (_log.isDebugEnabled()) {
                        _log.debug("ID: " + rs.getString(1));
                        _log.debug("URL: " + rs.getString(2));
                        _log.debug("TOPIC: " + rs.getString(3));
                        _log.debug("CHILDREN: " + rs.getInt(4));
                        _log.debug("LEVEL: " + getLevel());
                    }
                    // Rows without a TOPIC are skipped. A row with a null URL is marked to use its
                    // text, and a CHILDREN count of 0 or less, which getInt also returns for SQL
                    // NULL, marks the node as a leaf.
                    if (rs.getString(3) != null) {
                        String url = rs.getString(2);
                        _children.add(new DatabaseBrowseTreeNode(this, rs.getString(3),
                                url, url == null, rs.getLong(1), rs.getInt(4) <= 0));
                    }
                }
            } catch (Exception e) {
                _log.error("couldn't get nodes from db", e);
            } finally {
                // Each close has its own try, so a null or failing resource does not stop the rest
                // from closing.
                try {
                    rs.close();
                } catch (Exception e) {
                }
                try {
                    statement.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
