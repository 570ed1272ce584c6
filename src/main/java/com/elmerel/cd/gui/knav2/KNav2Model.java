/*
 * Reads a topic graph from a database with TOPIC and RELATIONSHIP tables and turns the rows into
 * KNav2Node objects. Callers use it to fill Generations with thoughts and links for a node's
 * children, parents or jumps, or to look nodes up by topic id or article identifier. It also loads
 * thumbnail images through a content factory. One shared instance is created lazily, and the SQL
 * for each relationship set is built once when the class loads. Every database method opens its
 * own connection from the configured JDBC URL and closes it in a finally block.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.cd.model.Library;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.ThumbBinaryIdentifier;
import com.thebrain.bfc.model.Generations;
import com.thebrain.bfc.model.Link;
import com.thebrain.bfc.model.Thought;

import java.awt.Image;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.apache.log4j.Category;

public class KNav2Model {

    /**
     * getRootNode looks up the TOPIC row whose TOPIC_ID equals this value, which is 2147483647.
     */
    public static final int ROOT_TOPIC_ID = Integer.MAX_VALUE;

    /**
     * Each relationship array becomes an IN list appended to the base join in the static block, so
     * editing an array changes the SQL built at class load.
     */
    private static final KNav2Relationship[] CHILDREN_RELATIONSHIPS =
        new KNav2Relationship[] {
            KNav2Relationship.COMPONENT_NARROWER_TOPIC,
            KNav2Relationship.LAUNCHER_NARROWER_TOPIC,
            KNav2Relationship.PRIMARY_NARROWER_TOPIC,
            KNav2Relationship.SECONDARY_NARROWER_TOPIC
        };

    private static final KNav2Relationship[] PARENT_RELATIONSHIPS =
        new KNav2Relationship[] {
            KNav2Relationship.COMPONENT_BROADER_TOPIC,
            KNav2Relationship.LAUNCHER_BROADER_TOPIC,
            KNav2Relationship.PRIMARY_BROADER_TOPIC,
            KNav2Relationship.SECONDARY_BROADER_TOPIC
        };

    /**
     * Widest jump set, used when a topic's count of relationships 8, 9, 10, 12, 13 and 14 stays
     * under the threshold.
     */
    private static final KNav2Relationship[] ALL_JUMP_RELATIONSHIPS =
        new KNav2Relationship[] {
            KNav2Relationship.INDEX_CONCEPT,
            KNav2Relationship.INDEX_PERSON,
            KNav2Relationship.INDEX_PLACE,
            KNav2Relationship.INDEX_THING,
            KNav2Relationship.RELATED_TOPIC,
            KNav2Relationship.PERSON,
            KNav2Relationship.PLACE,
            KNav2Relationship.THING
        };

    /**
     * Narrowest jump set. It is used for the fixed topic ids in _NON_SINGULARS_JUMP_ID, and when
     * both relationship counts reach the threshold.
     */
    private static final KNav2Relationship[] NON_SINGULARS_JUMP_RELATIONSHIPS =
        new KNav2Relationship[] {
            KNav2Relationship.RELATED_TOPIC,
            KNav2Relationship.INDEX_CONCEPT
        };

    /**
     * Used when the wide count reaches the threshold but the count of relationships 8, 9 and 10
     * does not.
     */
    private static final KNav2Relationship[] INDEX_SINGULARS_JUMP_RELATIONSHIPS =
        new KNav2Relationship[] {
            KNav2Relationship.INDEX_CONCEPT,
            KNav2Relationship.INDEX_PERSON,
            KNav2Relationship.INDEX_PLACE,
            KNav2Relationship.INDEX_THING,
            KNav2Relationship.RELATED_TOPIC
        };

    /**
     * Chosen for the topic ids listed in _SINGULARS_PEOPLE_JUMP_ID, with no count query run.
     */
    private static final KNav2Relationship[] PEOPLE_SINGULARS_JUMP_RELATIONSHIPS =
        new KNav2Relationship[] {
            KNav2Relationship.INDEX_CONCEPT,
            KNav2Relationship.INDEX_PERSON,
            KNav2Relationship.PERSON,
            KNav2Relationship.RELATED_TOPIC
        };

    /**
     * Chosen for the topic ids listed in _SINGULARS_PLACE_JUMP_ID, with no count query run.
     */
    private static final KNav2Relationship[] PLACE_SINGULARS_JUMP_RELATIONSHIPS =
        new KNav2Relationship[] {
            KNav2Relationship.INDEX_CONCEPT,
            KNav2Relationship.INDEX_PLACE,
            KNav2Relationship.PLACE,
            KNav2Relationship.RELATED_TOPIC
        };
	
	/**
	 * Both jump-count checks use strict less-than, so a count of exactly 1200 drops to the next
	 * narrower query.
	 */
	private static final int _SINGULARS_MAX_THRESHOLD = 1200;

    /**
     * Counts the topics with a given TOC_ID; isNode treats any count above zero as true.
     */
    protected static final String _IS_NODE_QUERY = "SELECT COUNT(TOC_ID) FROM TOPIC WHERE TOC_ID = ?";
    private static final String _GET_NODE_QUERY = "SELECT TOPIC_ID, TOPIC, ARTICLE_ID, TOC_ID, BINARY_ID FROM TOPIC WHERE TOPIC_ID = ?";
    /**
     * Maps a TOC_ID to a TOPIC_ID; getNodeForArticleId reads only the first row.
     */
    private static final String _GET_NODE_FOR_ARTICLE_ID_QUERY = "SELECT TOPIC_ID FROM TOPIC WHERE TOC_ID = ?";
    /**
     * Counts every relationship row of a topic whose value is in this list, to decide whether the
     * all-jumps query is used.
     */
    private static final String _GET_SINGULARS_JUMP_NODE_COUNT_QUERY = "SELECT COUNT(*) FROM RELATIONSHIP WHERE TOPIC_ID = ? AND RELATIONSHIP IN (8, 9, 10, 12, 13, 14)";
    /**
     * Counts a subset of the previous query's values; it runs only after the wider count has
     * reached the threshold.
     */
    private static final String _GET_INDEX_SINGULARS_JUMP_NODE_COUNT_QUERY = "SELECT COUNT(*) FROM RELATIONSHIP WHERE TOPIC_ID = ? AND RELATIONSHIP IN (8, 9, 10)";

    /**
     * The Class object is cached in knav2ModelClass; classForName turns ClassNotFoundException
     * into NoClassDefFoundError, so a failure here surfaces as an Error during class
     * initialization.
     */
    private static final Category _LOG = Category.getInstance(KNav2Model.knav2ModelClass == null ? (KNav2Model.knav2ModelClass = classForName("com.elmerel.cd.gui.knav2.KNav2Model")) : KNav2Model.knav2ModelClass);
    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    private static KNav2Model _instance;

    /**
     * These query strings stay null until the static block below runs at class load.
     */
    private static String _childrenQuery = null;
    private static String _parentQuery = null;
    private static String _allJumpQuery = null;
    private static String _nonSingularsJumpQuery = null;
    private static String _indexSingularsJumpQuery = null;
    private static String _peopleSingularsJumpQuery = null;
    private static String _placeSingularsJumpQuery = null;

    static {
        // The select-list order matters: getKNav2NodesForLinkType reads columns by position (1
        // related topic id, 2 relationship, 3 topic, 4 article id, 5 TOC id, 6 binary id), and the
        // single placeholder takes the source topic id.
        String baseJoin = "SELECT R.RELATED_TOPIC_ID, R.RELATIONSHIP, T.TOPIC, T.ARTICLE_ID, T.TOC_ID, T.BINARY_ID FROM RELATIONSHIP R INNER JOIN TOPIC T ON R.RELATED_TOPIC_ID = T.TOPIC_ID WHERE R.TOPIC_ID = ?";

        // Static initializers run in textual order, so the relationship arrays declared above are
        // already set when these clauses are built.
        _childrenQuery = new StringBuffer(baseJoin).append(createRelationshipClause(CHILDREN_RELATIONSHIPS)).toString();
        _parentQuery = new StringBuffer(baseJoin).append(createRelationshipClause(PARENT_RELATIONSHIPS)).toString();
        _allJumpQuery = new StringBuffer(baseJoin).append(createRelationshipClause(ALL_JUMP_RELATIONSHIPS)).toString();
        _nonSingularsJumpQuery = new StringBuffer(baseJoin).append(createRelationshipClause(NON_SINGULARS_JUMP_RELATIONSHIPS)).toString();
        _indexSingularsJumpQuery = new StringBuffer(baseJoin).append(createRelationshipClause(INDEX_SINGULARS_JUMP_RELATIONSHIPS)).toString();
        _peopleSingularsJumpQuery = new StringBuffer(baseJoin).append(createRelationshipClause(PEOPLE_SINGULARS_JUMP_RELATIONSHIPS)).toString();
        _placeSingularsJumpQuery = new StringBuffer(baseJoin).append(createRelationshipClause(PLACE_SINGULARS_JUMP_RELATIONSHIPS)).toString();
    }

    /**
     * The first call runs the constructor, which fetches a content bundle; if that throws,
     * _instance stays null and the next call tries again.
     */
    public static KNav2Model getInstance() {
        if (_instance == null) {
            _instance = new KNav2Model();
        }
        return _instance;
    }

    /**
     * Builds an IN list from each relationship's toInt value. With two relationships whose values
     * are a and b, the result is " AND relationship.relationship IN (a, b)". An empty array would
     * give "IN ()".
     */
    private static String createRelationshipClause(KNav2Relationship[] relationships) {
        StringBuffer relationshipClauseBuffer = new StringBuffer();

        relationshipClauseBuffer.append(" AND relationship.relationship IN (");
        for (int i = 0; i < relationships.length; i++) {
            // A separator goes only before the second and later values, so the list has no leading
            // or trailing comma.
            if (i > 0) {
                relationshipClauseBuffer.append(", ");
            }
            relationshipClauseBuffer.append(relationships[i].toInt());
        }
        relationshipClauseBuffer.append(")");

        return relationshipClauseBuffer.toString();
    }

    // Topic IDs whose jump query is chosen unconditionally
    private static final int[] _NON_SINGULARS_JUMP_ID = {267505, 
                                                              340003, 
                                                              405793,
                                                              450656,
                                                              467746,
                                                              551478,
                                                              551813,
                                                              563762,
                                                              585418,
                                                              661197,
                                                              663996,
                                                              746932,
                                                              746972,
                                                              747012,
                                                              748412,
                                                              941140,
                                                              747452,
                                                              175962
                                                              };
    /**
     * This list is checked only after _NON_SINGULARS_JUMP_ID, so an id present in both gets the
     * non-singulars query.
     */
    private static final int[] _SINGULARS_PEOPLE_JUMP_ID = {615557,
                                                            616563,
                                                            285248,
                                                            513251,
                                                            346821,
                                                            412352,
                                                            35616,
                                                            678700,
                                                            188217,
                                                            438588,
                                                            89503,
                                                            300531,	
                                                            692967
                                                            };
    /**
     * This list is checked third, after the non-singulars and people lists.
     */
    private static final int[] _SINGULARS_PLACE_JUMP_ID = {700965,
                                                            215768,
                                                            231186,
                                                            297474,
                                                            412293
                                                            }; 

    private KNav2Model() {

        ContentManager manager = ContentManager.getInstance();
        ContentBundle bundle = null;
        try {
            // The image factory comes from the bundle registered for the EB library id.
            bundle = manager.getContentBundle(Library.EB.getId());
        } catch (ContentFactoryException e) {
            // A bundle failure is rethrown as an unchecked NullPointerException carrying the
            // original text, so getInstance callers see no checked exception.
            throw new NullPointerException(e.toString());
        }

        // This is the only place _imageFactory is assigned; getImage depends on it.
        _imageFactory = bundle.getChainedContentFactory();
    }

//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
// NODE ACCESS METHODS

    private Connection createConnection() throws SQLException {
        // The URL is requested from the configurator on every call, so each query gets a fresh
        // connection rather than a pooled or cached one.
        String knav2DbUrl = KNav2Configurator.getInstance().getKNav2DbURL();
        return DriverManager.getConnection(knav2DbUrl);
    }

    public void addChildrenGeneration(KNav2Node parentNode, Generations generations) throws SQLException {
        // The link type bytes 1, 2 and 3 must agree with the switches in getTopicsQuery and in the
        // debug output of getKNav2NodesForLinkType.
        addGeneration(parentNode, generations, (byte)1);
    }
    
    public void addParentsGeneration(KNav2Node childNode, Generations generations) throws SQLException {
        addGeneration(childNode, generations, (byte)2);
    }
    
    public void addJumpsGeneration(KNav2Node sourceNode, Generations generations) throws SQLException {
        addGeneration(sourceNode, generations, (byte)3);
    }
    
    public boolean isNode(ArticleIdentifier id) throws SQLException {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        boolean isNode = false;
        
        // This may overwrite the caller's TOC id in place, so the identifier object changes as a
        // side effect.
        normalizeArticleIdentifier(id);
        
        try {
            connection = createConnection();
            
            statement = connection.prepareStatement(_IS_NODE_QUERY);
            statement.setInt(1, id.getTocId());
            resultSet = statement.executeQuery();
            
            // A COUNT query always returns one row, so the result of next() is not checked.
            resultSet.next();
            
            int count = resultSet.getInt(1);
            isNode = (count > 0);
            // Duplicate TOC ids are only logged; the method still reports true.
            if(count > 1) {
                _LOG.error("Brain Data Inconsistency: " + count +" topics have TOC_ID="+id.getTocId());
            }
        }
        finally {
            try {
                statement.close();
            }
            catch(Exception x) { /*ignore*/ }
            try {
                connection.close();
            }
            catch(Exception x) { /*ignore*/ }
        }
        
        return isNode;
    }
    
    public KNav2Node getNodeForArticleId(ArticleIdentifier id) throws SQLException {
        ResultSet resultSet = null;
        Connection connection = null;
        PreparedStatement statement = null;
        
        // The lookup below uses the TOC id, so an identifier carrying only an article id is
        // converted first.
        normalizeArticleIdentifier(id);
        
        try {
            connection = createConnection();
            statement = connection.prepareStatement(_GET_NODE_FOR_ARTICLE_ID_QUERY);
            statement.setInt(1, id.getTocId());
            resultSet = statement.executeQuery();
            
            // An unknown TOC id becomes an SQLException here, while a TOC row whose topic is
            // missing makes getNode return null instead.
            if(!resultSet.next()) {
                throw new SQLException("Could not retrieve node with toc_id = "+id.getTocId());
            }
            
            int topicId = resultSet.getInt(1);
            // getNode opens a second connection while this method's connection is still open; both
            // are released only once this finally block runs.
            return getNode(topicId);
        }
        finally {
            try {
                statement.close();
            }
            catch(Exception x) { /*ignore*/ }
            try {
                connection.close();
            }
            catch(Exception x) { /*ignore*/ }
        }
    }

    public KNav2Node getRootNode() throws SQLException {
        return getNode(ROOT_TOPIC_ID);
    }

    public KNav2Node getNode(int topicId) throws SQLException {
        return getNode(topicId, null);
    }

    /**
     * asRelationship is passed straight into the node; getNode(int) and getRootNode pass null.
     */
    public KNav2Node getNode(int topicId, KNav2Relationship asRelationship) throws SQLException {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        KNav2Node node = null;

        try {
            connection = createConnection();
            
            statement = connection.prepareStatement(_GET_NODE_QUERY);
    
            statement.setInt(1, topicId);
            resultSet = statement.executeQuery();
    
            // Only the first matching row is used.
            if(resultSet.next()) {
                node = new KNav2Node(
                        resultSet.getInt(1),
                        resultSet.getString(2),
                        resultSet.getInt(3),
                        resultSet.getInt(4),
                        resultSet.getInt(5),
                        asRelationship
                        );
            }
            else {
                // A missing topic is logged and null is returned, so callers must handle a null
                // node.
                _LOG.error("Could not find node for topic id: "+topicId);
            }
        }
        finally {
            try {
                statement.close();
            }
            catch(Exception x) { /*ignore*/ }
            try {
                connection.close();
            }
            catch(Exception x) { /*ignore*/ }
        }
        
        return node;
    }

//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
// Children, Parents, and Jumps

    private void addGeneration(KNav2Node node, Generations generations, byte linkType) throws SQLException {
        // For each target node, the same linkType tags the new thought, the link from the source
        // node to the target, and the generation slot both are added to.
        Iterator results = getKNav2NodesForLinkType(node, linkType).iterator();
        while(results.hasNext()) {
            KNav2Node targetNode = (KNav2Node)results.next();
            Thought targetThought = new KNav2Thought(targetNode);
            // The link runs from the source node to the target in every case, including parents,
            // where the source is the child.
            Link targetLink = new Link(node, targetNode, linkType);
            generations.addThoughtOfType(targetThought, linkType);
            generations.addLinkOfType(targetLink, linkType);
        }
    }

    protected Collection getKNav2NodesForLinkType(KNav2Node node, byte linkType) throws SQLException {
        int topicId = node.getTopicId();
        // getTopicsQuery runs outside the try, so a failure in the jump-count queries propagates
        // as SQLException instead of being logged.
        String query = getTopicsQuery(node, linkType);

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        // The TreeSet orders and de-duplicates nodes by KNav2Node's natural ordering; nodes that
        // compare equal are kept only once.
        Collection results = new TreeSet();

        try {
            connection = createConnection();
            statement = connection.prepareStatement(query);
            statement.setInt(1, topicId);
    
            resultSet = statement.executeQuery();
    
            while(resultSet.next()) {
                // The relationship column is used twice: once converted through
                // KNav2Relationship.fromInt and once as the raw int id.
                KNav2Node targetNode = new KNav2Node(
                    resultSet.getInt(1),
                    resultSet.getString(3),
                    resultSet.getInt(4),
                    resultSet.getInt(5),
                    resultSet.getInt(6),
                    KNav2Relationship.fromInt(resultSet.getInt(2)),
                    resultSet.getInt(2));
    
                results.add(targetNode);
            }
        }
        catch(Exception x) {
            // Any failure while querying or reading rows is logged, and whatever nodes were added
            // so far are returned, so callers may get a partial or empty set rather than an
            // exception.
            _LOG.error("failed retrieving nodes for " + node + " (linkType=" + linkType + ")", x);
        }
        finally {
            try {
                statement.close();
            }
            catch(Exception x) { /*ignore*/ }
            try {
                connection.close();
            }
            catch(Exception x) { /*ignore*/ }
        }

        if (_LOG.isDebugEnabled()) {
            StringBuffer message = new StringBuffer();

            // 0 - topic name
            message.append("[");
            message.append(node.getTopic());

            // 1 - representative relationship
            message.append(":");
            if (node.getRelationship() != null) {
                message.append(node.getRelationship().getName());
            } else {
                message.append("<none>");
            }

            // 2 - topic id
            message.append(":");
            message.append(node.getTopicId());

            // 3 - toc id
            message.append(":");
            message.append(node.getTocId());

            // 4 - tag
            message.append("]: ");

            // 5 - number of results
            message.append(results.size());
            message.append(" ");

            // 6 - link type
            switch(linkType) {
                case 1 : message.append("CHILD");break;
                case 2 : message.append("PARENT");break;
                case 3 : message.append("JUMP");break;
            }

            // 7 - msg
            message.append(" nodes");

            _LOG.debug(message);
        }

        return results;
    }

    /**
     * Children and parents use fixed queries, while jumps call getJumpTopicsQuery, which may
     * itself run count queries. Any other linkType leaves the result null.
     */
    protected String getTopicsQuery(KNav2Node node, byte linkType) throws SQLException {
        String query = null;

        switch(linkType) {
            case 1 : query = _childrenQuery;break;
            case 2 : query = _parentQuery;break;
            case 3 : query = getJumpTopicsQuery(node);break;
        }

        return query;
    }

    private boolean isSingular(KNav2Node node) throws SQLException {
        int relId = node.getRelationshipId();

        if (relId == -1) {
            relId = getRepresentativeRelation(node);
        }

        boolean isSingular;
        if( ( (relId > 7)  && (relId < 11) ) ||
            ( (relId > 11) && (relId < 15) )    ) {
                isSingular = true;
        }else{
                isSingular = false;
        }

        return isSingular;
    }

    private int getRepresentativeRelation(KNav2Node node) throws SQLException {
        String sql = "SELECT RELATIONSHIP FROM RELATIONSHIP WHERE RELATED_TOPIC_ID = ?";

        Connection connection = null;
        PreparedStatement statement = null;
        int relId = -1;

        try {
            connection = createConnection();
            statement = connection.prepareStatement(sql);
            statement.setInt(1, node.getTopicId());

            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                relId = resultSet.getInt(1);
            }

            node.setRelationshipId(relId);
        }
        finally {
            try {
                if(statement != null) statement.close();
            }
            catch(Exception x) { /*ignore*/ }
            try {
                if(connection != null) connection.close();
            }
            catch(Exception x) { /*ignore*/ }
        }

        return relId;
    }

    /**
     * Linear scan that stops at the first matching id; the two methods below use the same pattern.
     */
    private boolean isNonSingularsJump(KNav2Node node)
    {
        boolean isNonSingularsJump = false;
        int topicId = node.getTopicId();

        for (int i = 0; i < _NON_SINGULARS_JUMP_ID.length && isNonSingularsJump == false; i++) {
            isNonSingularsJump = (topicId == _NON_SINGULARS_JUMP_ID[i]);
        }

        return isNonSingularsJump;
    }

    private boolean isSingularsPeopleJump(KNav2Node node)
    {
        boolean isSingularsPeople = false;
        int topicId = node.getTopicId();

        for (int i = 0; i < _SINGULARS_PEOPLE_JUMP_ID.length && isSingularsPeople == false; i++) {
            isSingularsPeople = (topicId == _SINGULARS_PEOPLE_JUMP_ID[i]);
        }

        return isSingularsPeople;
    }

    private boolean isSingularsPlaceJump(KNav2Node node)
    {
        boolean isSingularsPlace = false;
        int topicId = node.getTopicId();

        for (int i = 0; i < _SINGULARS_PLACE_JUMP_ID.length && isSingularsPlace == false; i++) {
            isSingularsPlace = (topicId == _SINGULARS_PLACE_JUMP_ID[i]);
        }

        return isSingularsPlace;
    }

    /**
     * Picks the jump query in tiers. Ids in the three fixed lists are checked in order and need no
     * database access. Otherwise the wide count decides, then the narrower count. Example: a topic
     * not in any list, with 1500 wide-count rows and 300 index rows, fails the first check (1500
     * is not under 1200), passes the second, and gets the index-singulars query.
     */
    protected String getJumpTopicsQuery(KNav2Node node) throws SQLException {
        String query = null;
        String submessage = null;

        if (isNonSingularsJump(node)) {
            query = _nonSingularsJumpQuery;
            submessage = "retrieving RELATED TOPIC JUMP nodes";
        }
        else if (isSingularsPeopleJump(node)) {
                query = _peopleSingularsJumpQuery;
                submessage = "retrieving SINGULARS PEOPLE JUMP nodes";
        }
        else if (isSingularsPlaceJump(node)) {
                query = _placeSingularsJumpQuery;
                submessage = "retrieving SINGULARS PLACE JUMP nodes";
        }
        else {
            // This count and the one below each open their own connection, so a jump lookup can
            // use up to three connections in sequence.
            int singularsCount = getRelationshipCount(_GET_SINGULARS_JUMP_NODE_COUNT_QUERY, node);

            if (singularsCount < _SINGULARS_MAX_THRESHOLD) {
                query = _allJumpQuery;
                submessage = "retrieving ALL JUMP nodes";
            }
            else {
                // Run only when the wide count has reached the threshold.
                int indexSingularsCount = getRelationshipCount(_GET_INDEX_SINGULARS_JUMP_NODE_COUNT_QUERY, node);

                if (indexSingularsCount < _SINGULARS_MAX_THRESHOLD) {
                    query = _indexSingularsJumpQuery;
                    submessage = "retrieving INDEX SINGULARS and RELATED TOPICS JUMP nodes";
                }
                else {
                    // When both counts are 1200 or more, jumps fall back to the same narrow query
                    // used for the fixed non-singulars ids.
                    query = _nonSingularsJumpQuery;
                    submessage = "retrieving RELATED TOPIC JUMP nodes";
                }
            }
        }

        // Records which tier was chosen, using the same bracketed prefix as the result log in
        // getKNav2NodesForLinkType.
        if (_LOG.isDebugEnabled()) {
            StringBuffer message = new StringBuffer();

            // 0 - topic name
            message.append("[");
            message.append(node.getTopic());

            // 1 - representative relationship
            message.append(":");
            if (node.getRelationship() != null) {
                message.append(node.getRelationship().getName());
            } else {
                message.append("<none>");
            }

            // 2 - topic id
            message.append(":");
            message.append(node.getTopicId());

            // 3 - toc id
            message.append(":");
            message.append(node.getTocId());

            // 4 - tag
            message.append("]: ");

            // 5 - submessage
            message.append(submessage);

            _LOG.debug(message);
        }

        return query;
    }

    /**
     * Binds the node's topic id to the single placeholder of a COUNT query and returns the count;
     * the initial -1 is returned only if no value is read.
     */
    private int getRelationshipCount(String sql, KNav2Node node) throws SQLException {
        int count = -1;

        Connection connection = null;
        PreparedStatement statement = null;

        try {
            connection = createConnection();
            statement = connection.prepareStatement(sql);
            statement.setInt(1, node.getTopicId());
    
            ResultSet resultSet = statement.executeQuery();
            // A COUNT query yields exactly one row, so next() is called without checking its
            // result.
            resultSet.next();

            count = resultSet.getInt(1);
        }
        finally {
            try {
                if(statement != null) statement.close();
            }
            catch(Exception x) { /*ignore*/ }
            try {
                if(connection != null) connection.close();
            }
            catch(Exception x) { /*ignore*/ }
        }

        return count;
    }

//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////
// IMAGES

    private ContentFactory _imageFactory = null;

    public Image getImage(int binaryId) throws Exception {
        // The binary id is wrapped as a thumbnail identifier inside a page identifier, which is
        // the key the chained content factory resolves.
        PageIdentifier id = new PageIdentifier(new ThumbBinaryIdentifier(binaryId));
        BinaryElement element = (BinaryElement)_imageFactory.getContentElement(id);
        // ImageIO.read returns null when no installed reader can decode the stream, so callers can
        // receive a null image.
        Image image = ImageIO.read(element.getAsInputStream());
        return image;
    }

    private void normalizeArticleIdentifier(ArticleIdentifier id) {
        // Only an identifier with no positive TOC id but a positive article id is changed. For
        // example, TOC id 0 and article id 1234 give TOC id 9001234; an identifier that already
        // has a positive TOC id is left alone.
        if(id.getTocId()<1 && id.getArticleId()>0) {
            id.setTocId(id.getArticleId() + 9000000);
        }
    }


/**
 * Holds the Class used for the logger; it starts null and is filled on first use by the _LOG
 * initializer.
 */
static Class knav2ModelClass;

/**
 * Wraps Class.forName so a missing class is reported as NoClassDefFoundError with the original
 * message.
 */
static Class classForName(String className) {
    try {
        return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
