package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.oec2.identifier.MultimediaContentIdentifier;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Resolve multimedia paths (detect the CD), using the bucket number
 * looked up for the file name
 */
public class MultimediaContentFactory 
	implements ContentFactory, ContentIdentifierFilter{
	 
	public String getDataSource(){
		return _dataSource;
	}
	
	public void setDataSource(String value){
	 	_dataSource = value;
	} 

	 /**
	 * return the content element sitting behind the content identifier...
	 */
	 public ContentElement getContentElement(ContentIdentifier id) throws ContentFactoryException{
	 	String fileName = ((MultimediaContentIdentifier)id).getURL().toExternalForm();
	 	//locate the host part between "//" and the next "/"
	 	int openSlashLoc = fileName.indexOf("//");
	 	//if there is no host part just use the name as it is
		if(openSlashLoc < 0) return new TextElement(id, fileName);
	 	int closeSlashLoc = fileName.indexOf("/",  openSlashLoc + 2);
	 	// Without a slash after the host there is no path to map, so the URL is returned
	 	// unchanged.
	 	if(closeSlashLoc < 0) return new TextElement(id, fileName);
	 	
	 	try{
			StringBuffer fileString = new StringBuffer();
			fileString.append("${");
			fileString.append(fileName.substring(openSlashLoc + 2,closeSlashLoc));
			//lookup bucket number - this is brittle - could screw up if file existing files not in the catalog
			int lastSlash = fileName.lastIndexOf('/');
			String lookupFileName = fileName.substring(lastSlash + 1);
			System.out.println("lookupFileName" + lookupFileName);

			int bucket = getBucket(lookupFileName);
			//dont use the bucket if its not found
			if(bucket > 0){
				fileString.append(bucket);
				fileString.append("}");
				fileString.append("/multimedia");
			}else{
				fileString.append("}");
			}
			fileString.append(fileName.substring(closeSlashLoc));

			return new TextElement(id, CdDetect.instance().replaceWithLocation(fileString.toString()));
		}catch(CdDetect.CDNotFoundException cnf){
			throw new  ContentFactoryException(cnf);
		}catch(Exception e){
			_log.warn("Exception copying multimedia: ", e);
			return new TextElement(id, fileName);
		}
	 }
	 /**
		 * Declare that this content element factory can handle only
		 * <code>MultimediaContentIdentifiers</code>.
		 */
	public boolean accept(ContentIdentifier id){
		return (id instanceof MultimediaContentIdentifier) ;
	}
	
		/**
		 * Returns BUCKET from the first matching row, or -1 when there is none or on SQLException.
		 * The data source must be set first.
		 */
		private int getBucket(String fileName){
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try{
				conn = DriverManager.getConnection(getDataSource());
				stmt = conn.prepareStatement(SELECT_BUCKET_SQL);
				stmt.setString(1, fileName);
				rs = stmt.executeQuery();
				if(rs.next()) return rs.getInt(1);
			} catch (SQLException ex){
				_log.error("error getting bucket number for filename " + fileName, ex);
			}finally{
				if(conn != null){
					try{conn.close(); }catch(SQLException ex){}
				}
				if(stmt != null){
					try{stmt.close(); }catch(SQLException ex){}
				}
				if(rs != null){
					try{rs.close(); }catch(SQLException ex){}
				}
			}
			return -1;
		}
	private static final String SELECT_BUCKET_SQL =
		"select BUCKET from MM_LOOKUP where FILENAME = ?";
					 
	private static final Category _log = 
		Category.getInstance(MultimediaContentFactory.class);
	private String _dataSource;
}
