/*
 * Maps zero-based browse positions to rows of a per-content-source auto-complete table. The row
 * for position i has SEQ_NBR (i+1)*10. getIndexOf turns a typed stem into a position, getNodeAt
 * reads the row at a position into an AlphaBrowseNode, and getSize counts rows from the highest
 * sequence number. Each query opens and closes its own connection, so calls share no state.
 */
package com.elmerel.cd.autocomplete;

import com.elmerel.cd.model.ContentSourceType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class BrowseAutoCompleteIndexImpl extends BaseAutoCompleteIndex implements BrowseAutoCompleteIndex {

	
    /**
     * Ordering by SORT_TITLE then SEQ_NBR makes the first row the earliest entry sorting at or
     * after the stem, with ties going to the lowest sequence number.
     */
    private static final String NEAREST_SEQUENCE_NUMBER_FOR_STEM_STMT = "select SEQ_NBR from {type}_AUTO_COMPLETE where SORT_TITLE >= ? order by SORT_TITLE, SEQ_NBR";
	
	private static String GET_SINGLE_NODE_STMT = "select ARTICLE_ID, TOC_ID, TEXT_TITLE, SORT_TITLE from {type}_AUTO_COMPLETE where " +
      "SEQ_NBR = ?";


    private static final Category LOG = Category.getInstance(BrowseAutoCompleteIndexImpl.class);

    
	public BrowseAutoCompleteIndexImpl(ContentSourceType contentSource){
		super(contentSource);
	}
	
	
    public int getIndexOf(String stem) throws AutoCompleteException {
        try {

            // The stem is normalised once so both lookups see the same form; a null stem throws
            // NullPointerException here.
            stem = stem.trim().toLowerCase();
            int seqNum = -1;

            // Stems of up to three characters try the inherited key lookup first. A positive
            // result becomes a position, e.g. 70 gives 70/10 - 1 = 6.
            if (stem.length() <= 3){
                if(LOG.isDebugEnabled())
                    LOG.debug("Using lookup table for: " + stem);
                seqNum = getSequenceNumberForKey(stem);
                if ( seqNum > 0){
                    seqNum = seqNum/10 -1;
                }
            }

            // Longer stems, or a negative lookup result, fall back to the range query. When no row
            // sorts at or after the stem it returns -1, and -1/10 - 1 is 0 - 1 = -1.
            if (seqNum < 0)
                seqNum = nearestStemSeqNbr(stem.trim().toLowerCase()) / 10 -1;
                
            return seqNum;
        }
        catch (SQLException e){
            throw new AutoCompleteException("error getting index for stem " + stem, e);
        }
    }

    public AlphaBrowseNode getNodeAt(int index) throws AutoCompleteException {
        try{
            // This is the inverse of getIndexOf: index 0 reads SEQ_NBR 10 and index 6 reads 70.
            return getSingleNode((index+1)*10);
        }
        catch (SQLException e){
            throw new AutoCompleteException("getNodeAt where index is " + index, e);
        }
    }
    
    public int getSize() throws AutoCompleteException {
        try{
            // Sequence numbers step by 10 from 10, so the highest divided by 10 is the count, e.g.
            // 50 gives 5.
            return getMaxSeqNbr()/10;
        } catch (SQLException e) {
            throw new AutoCompleteException("getSize", e);
        }
    }

    
    /**
     * Gets a single node based on seqNbr
     * @param seqNbr the sequence number of the node
     * @return the node at that sequence number
     */
    private AlphaBrowseNode getSingleNode(int seqNbr)throws SQLException{
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet r = null;
        try{
            conn = getConnection();
            stmt = prepareStatement(conn, GET_SINGLE_NODE_STMT);
            stmt.setInt(1, seqNbr);
            r = stmt.executeQuery();

            r.next();
            int articleId = r.getInt(1);
            int tocId = r.getInt(2);
            String title = r.getString(3);
            String sortTitle  = r.getString(4);

            AlphaBrowseNode node = new AlphaBrowseNode(title, sortTitle, tocId, articleId);
            return node;
        }catch (SQLException e){
		    throw e;
        }finally{
            // Resources close in reverse order, and close failures are swallowed so they cannot
            // replace the result or a propagating SQLException.
            if (r != null){
                try{
                    r.close();
                }catch (Exception e){
                    //ignore
                }
            }

            if (stmt != null){
                try{
                    stmt.close();
                }catch (Exception e){
                    //ignore
                }
            }

            if (conn != null){
                try{
                    conn.close();
                }catch (Exception e){
                    //ignore
                }
            }
        }
    }

    private int nearestStemSeqNbr(String stem)throws SQLException{
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet r = null;
        try{
            conn = getConnection();
            stmt = prepareStatement(conn, NEAREST_SEQUENCE_NUMBER_FOR_STEM_STMT);
            stmt.setString(1, stem);
            r = stmt.executeQuery();

            if (r.next())
                return r.getInt(1);
            else
                return -1;
        }catch (SQLException e){
		    throw e;
        }finally{
            if (r != null){
                try{
                    r.close();
                }catch (Exception e){
                    //ignore
                }
            }

            if (stmt != null){
                try{
                    stmt.close();
                }catch (Exception e){
                    //ignore
                }
            }

            if (conn != null){
                try{
                    conn.close();
                }catch (Exception e){
                    //ignore
                }
            }
        }
    }

}
