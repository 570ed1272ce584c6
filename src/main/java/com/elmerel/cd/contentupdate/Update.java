package com.elmerel.cd.contentupdate;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.contentupdate.descriptors.AxionMergeDescriptor;
import com.elmerel.cd.contentupdate.descriptors.ContentUpdateLevelDescriptor;
import com.elmerel.cd.contentupdate.descriptors.CopyFileDescriptor;
import com.elmerel.cd.contentupdate.descriptors.DeleteInstallationDirectoryDescriptor;
import com.elmerel.cd.contentupdate.descriptors.Descriptor;
import com.elmerel.cd.contentupdate.descriptors.IndexMergeDescriptor;
import com.elmerel.cd.contentupdate.descriptors.SingleDownloadDescriptor;
import com.elmerel.cd.contentupdate.descriptors.UpdateMessageDescriptor;
import com.elmerel.cd.contentupdate.downloads.Downloader;
import com.elmerel.cd.contentupdate.util.CommonUtils;
import com.elmerel.cd.util.StreamUtil;
import com.elmerel.monitor.ProgressMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Category;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * One content update, as the descriptors of its update script describe it. {@link #update} first
 * downloads every file the descriptors name into the patch folder, so that a broken connection
 * leaves the content as it was, then carries the descriptors out in the script's order against the
 * content folder:
 * <ul>
 * <li>database: runs the downloaded SQL script (statements ended by ';', as the dump tools of
 * <code>contentupdate.util</code> write them) in one transaction into the program's database of
 * that Axion name (the JDBC URL is the one the settings give, so the open database is used);</li>
 * <li>searchIndex: the download is a zip of a Lucene index; its documents replace those of the
 * index at indexPath that have the same idField value, and are added to it;</li>
 * <li>copyFile: copies the downloaded file to the same path in the content folder;</li>
 * <li>deleteDirectory: deletes that folder of the content folder;</li>
 * <li>contentUpdateLevel: the level the update brings the content to; stored in the settings
 * when the update is done. An update whose level is not above the installed one is not
 * offered;</li>
 * <li>updateMessage: a text for the user, read when the update is looked up.</li>
 * </ul>
 * Relative URLs of the script are relative to the script; local paths to the content folder,
 * outside of which nothing is written.
 */
public class Update
{
	private static final Category _log = Category.getInstance( Update.class );

	/** Work units of one step (a download or a descriptor) on the progress monitor. */
	private static final int STEP = 10;

	private List _descriptors = null;
	private URL _scriptURL = null;
	private int _installedLevel = 0;
	private Downloader _downloader = null;
	private File _contentFolder = null;
	private String _message = null;

	/**
	 * @param descriptors the descriptors the update script made
	 * @param scriptURL where the script was read from
	 * @param installedLevel the content update level installed now
	 * @param downloader downloads into the patch folder
	 * @param contentFolder the folder the local paths are relative to
	 */
	Update( List descriptors, URL scriptURL, int installedLevel, Downloader downloader, File contentFolder )
	{
		_descriptors = descriptors;
		_scriptURL = scriptURL;
		_installedLevel = installedLevel;
		_downloader = downloader;
		_contentFolder = contentFolder;
	}

	public boolean isMessageAvailable()
	{
		return _message != null;
	}

	public String getMessage()
	{
		return _message;
	}

	/**
	 * @return whether the script names anything to download or delete, at a level above the
	 * installed one (or at no level)
	 */
	public boolean isUpdateAvailable()
	{
		int level = getUpdateLevel();
		if( level != -1 && level <= _installedLevel )
		{
			return false;
		}
		for( Iterator i = _descriptors.iterator(); i.hasNext(); )
		{
			Object descriptor = i.next();
			if( descriptor instanceof SingleDownloadDescriptor || descriptor instanceof DeleteInstallationDirectoryDescriptor )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The level of the script's contentUpdateLevel tag, -1 if it has none.
	 */
	private int getUpdateLevel()
	{
		int level = -1;
		for( Iterator i = _descriptors.iterator(); i.hasNext(); )
		{
			Object descriptor = i.next();
			if( descriptor instanceof ContentUpdateLevelDescriptor )
			{
				level = ((ContentUpdateLevelDescriptor)descriptor).getUpdateLevel();
			}
		}
		return level;
	}

	/**
	 * Reads the text of the script's updateMessage tags (UTF-8), one after the other.
	 */
	void readMessage() throws ContentUpdateException
	{
		StringBuffer message = null;
		for( Iterator i = _descriptors.iterator(); i.hasNext(); )
		{
			Object descriptor = i.next();
			if( descriptor instanceof UpdateMessageDescriptor )
			{
				URL url = resolve( ((UpdateMessageDescriptor)descriptor).getMessageUrl() );
				try
				{
					Reader reader = new InputStreamReader( url.openStream(), "UTF-8" );
					try
					{
						message = message == null ? new StringBuffer() : message.append( "\n\n" );
						message.append( CommonUtils.consumeReader( reader ).trim() );
					}
					finally
					{
						reader.close();
					}
				}
				catch( IOException e )
				{
					throw new ContentUpdateException( "could not read the update message " + url, e );
				}
			}
		}
		_message = message == null ? null : message.toString();
	}

	/**
	 * Downloads the update's files, then carries out its descriptors and stores its level.
	 * @throws ContentUpdateException if a download or a descriptor fails; the descriptors before
	 * it stay done, the level stays as it was
	 */
	public void update( ProgressMonitor monitor ) throws ContentUpdateException
	{
		List downloads = new ArrayList();
		for( Iterator i = _descriptors.iterator(); i.hasNext(); )
		{
			Object descriptor = i.next();
			if( descriptor instanceof SingleDownloadDescriptor )
			{
				downloads.add( descriptor );
			}
		}
		monitor.beginTask( "updating content", ( downloads.size() + _descriptors.size() ) * STEP );
		try
		{
			for( Iterator i = downloads.iterator(); i.hasNext(); )
			{
				SingleDownloadDescriptor download = (SingleDownloadDescriptor)i.next();
				URL url = resolve( download.getUpdateURL() );
				monitor.subTask( "downloading " + url );
				try
				{
					_downloader.download( url.toString(), download.getUpdateDestinationPath(), new StepMonitor( monitor ) );
				}
				catch( IOException e )
				{
					throw new ContentUpdateException( "could not download " + url, e );
				}
			}
			for( Iterator i = _descriptors.iterator(); i.hasNext(); )
			{
				apply( (Descriptor)i.next(), monitor );
				monitor.worked( STEP );
			}
			int level = getUpdateLevel();
			if( level != -1 )
			{
				CdConfigurator.getInstance().setContentUpdateLevel( level );
			}
		}
		catch( IOException e )
		{
			throw new ContentUpdateException( "could not store the content update level", e );
		}
		finally
		{
			monitor.done();
		}
	}

	private void apply( Descriptor descriptor, ProgressMonitor monitor ) throws ContentUpdateException
	{
		if( descriptor instanceof AxionMergeDescriptor )
		{
			AxionMergeDescriptor database = (AxionMergeDescriptor)descriptor;
			monitor.subTask( "updating database " + database.getDatabaseName() );
			runScript( getDatabaseURL( database.getDatabaseName() ), getPatchFile( database.getUpdateDestinationPath() ) );
		}
		else if( descriptor instanceof IndexMergeDescriptor )
		{
			IndexMergeDescriptor index = (IndexMergeDescriptor)descriptor;
			monitor.subTask( "updating search index " + index.getIndexPath() );
			mergeIndex( getContentFile( index.getIndexPath() ), index.getIdField(), getPatchFile( index.getUpdateDestinationPath() ) );
		}
		else if( descriptor instanceof CopyFileDescriptor )
		{
			CopyFileDescriptor copy = (CopyFileDescriptor)descriptor;
			monitor.subTask( "copying " + copy.getLocal() );
			copyFile( getPatchFile( copy.getLocal() ), getContentFile( copy.getLocal() ) );
		}
		else if( descriptor instanceof DeleteInstallationDirectoryDescriptor )
		{
			String path = ((DeleteInstallationDirectoryDescriptor)descriptor).getDirectoryPath();
			monitor.subTask( "deleting " + path );
			File directory = getContentFile( path );
			delete( directory );
			if( directory.exists() )
			{
				throw new ContentUpdateException( "could not delete " + directory );
			}
		}
		else if( !( descriptor instanceof ContentUpdateLevelDescriptor || descriptor instanceof UpdateMessageDescriptor ) )
		{
			throw new ContentUpdateException( "unknown update descriptor " + descriptor.getClass().getName() );
		}
	}

	private URL resolve( String url ) throws ContentUpdateException
	{
		try
		{
			return new URL( _scriptURL, url );
		}
		catch( IOException e )
		{
			throw new ContentUpdateException( "bad URL in the update script: " + url, e );
		}
	}

	private File getPatchFile( String path )
	{
		return new File( _downloader.getPatchDirectory(), path );
	}

	/**
	 * @throws ContentUpdateException if the path leads out of the content folder
	 */
	private File getContentFile( String path ) throws ContentUpdateException
	{
		File file = new File( _contentFolder, path );
		try
		{
			String base = _contentFolder.getCanonicalPath();
			if( !base.endsWith( File.separator ) )
			{
				base = base + File.separator;
			}
			if( !file.getCanonicalPath().startsWith( base ) )
			{
				throw new ContentUpdateException( "path outside the content folder: " + path );
			}
		}
		catch( IOException e )
		{
			throw new ContentUpdateException( "bad path " + path, e );
		}
		return file;
	}

	/**
	 * The JDBC URL that the settings give for the Axion database of that name; a setting may list
	 * several URLs separated by ';'.
	 */
	private String getDatabaseURL( String databaseName ) throws ContentUpdateException
	{
		String prefix = "jdbc:axiondb:" + databaseName + ":";
		for( Iterator i = CdConfigurator.getInstance().getProperties().values().iterator(); i.hasNext(); )
		{
			StringTokenizer urls = new StringTokenizer( String.valueOf( i.next() ), ";" );
			while( urls.hasMoreTokens() )
			{
				String url = urls.nextToken().trim();
				if( url.startsWith( prefix ) )
				{
					return url;
				}
			}
		}
		throw new ContentUpdateException( "no database " + databaseName + " in the settings" );
	}

	/**
	 * Runs the statements of the SQL file (UTF-8; ';' ends a statement outside quotes) in one
	 * transaction.
	 */
	private void runScript( String databaseURL, File script ) throws ContentUpdateException
	{
		String sql;
		try
		{
			Reader reader = new InputStreamReader( new FileInputStream( script ), "UTF-8" );
			try
			{
				sql = CommonUtils.consumeReader( reader );
			}
			finally
			{
				reader.close();
			}
		}
		catch( IOException e )
		{
			throw new ContentUpdateException( "could not read " + script, e );
		}
		Connection conn = null;
		try
		{
			Class.forName( "org.axiondb.jdbc.AxionDriver" );
			conn = DriverManager.getConnection( databaseURL );
			conn.setAutoCommit( false );
			Statement st = conn.createStatement();
			List statements = splitStatements( sql );
			for( Iterator i = statements.iterator(); i.hasNext(); )
			{
				st.execute( (String)i.next() );
			}
			st.close();
			conn.commit();
			_log.info( "ran " + statements.size() + " statements of " + script + " into " + databaseURL );
		}
		catch( Exception e )
		{
			try
			{
				if( conn != null )
				{
					conn.rollback();
				}
			}
			catch( SQLException ignore ) {}
			throw new ContentUpdateException( "could not run " + script + " into " + databaseURL, e );
		}
		finally
		{
			try
			{
				if( conn != null )
				{
					conn.close();
				}
			}
			catch( SQLException ignore ) {}
		}
	}

	/**
	 * Splits at each ';' that is not inside a quoted literal ('' inside one is a quote); drops
	 * blank statements.
	 */
	private static List splitStatements( String sql )
	{
		List statements = new ArrayList();
		boolean quoted = false;
		int start = 0;
		for( int i = 0; i < sql.length(); i++ )
		{
			char c = sql.charAt( i );
			if( c == '\'' )
			{
				quoted = !quoted;
			}
			else if( c == ';' && !quoted )
			{
				addStatement( statements, sql.substring( start, i ) );
				start = i + 1;
			}
		}
		addStatement( statements, sql.substring( start ) );
		return statements;
	}

	private static void addStatement( List statements, String statement )
	{
		if( statement.trim().length() > 0 )
		{
			statements.add( statement.trim() );
		}
	}

	/**
	 * Unpacks the zipped update index beside the zip, removes from the installed index the
	 * documents whose idField value is one of the update's, and adds the update's documents.
	 */
	private void mergeIndex( File indexFolder, String idField, File zip ) throws ContentUpdateException
	{
		try
		{
			File updateFolder = new File( zip.getPath() + ".index" );
			unzip( zip, updateFolder );

			Set ids = new HashSet();
			IndexReader update = IndexReader.open( updateFolder );
			try
			{
				for( int doc = 0; doc < update.maxDoc(); doc++ )
				{
					if( !update.isDeleted( doc ) )
					{
						String id = update.document( doc ).get( idField );
						if( id == null )
						{
							throw new ContentUpdateException( "a document of the update index " + zip + " has no " + idField );
						}
						ids.add( id );
					}
				}
			}
			finally
			{
				update.close();
			}

			IndexReader installed = IndexReader.open( indexFolder );
			try
			{
				for( Iterator i = ids.iterator(); i.hasNext(); )
				{
					installed.delete( new Term( idField, (String)i.next() ) );
				}
			}
			finally
			{
				installed.close();
			}

			// adding whole indexes analyzes nothing: any analyzer does
			IndexWriter writer = new IndexWriter( indexFolder, new WhitespaceAnalyzer(), false );
			try
			{
				writer.addIndexes( new Directory[] { FSDirectory.getDirectory( updateFolder, false ) } );
			}
			finally
			{
				writer.close();
			}
			_log.info( "merged " + ids.size() + " documents of " + zip + " into " + indexFolder );
		}
		catch( IOException e )
		{
			throw new ContentUpdateException( "could not merge " + zip + " into " + indexFolder, e );
		}
	}

	/**
	 * Unpacks the files of the zip into the folder (a Lucene index is one flat folder).
	 */
	private static void unzip( File zip, File folder ) throws IOException
	{
		delete( folder );
		folder.mkdirs();
		ZipInputStream in = new ZipInputStream( new FileInputStream( zip ) );
		try
		{
			for( ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry() )
			{
				if( !entry.isDirectory() )
				{
					copy( in, new File( folder, new File( entry.getName() ).getName() ) );
				}
			}
		}
		finally
		{
			in.close();
		}
	}

	private static void copyFile( File from, File to ) throws ContentUpdateException
	{
		try
		{
			to.getAbsoluteFile().getParentFile().mkdirs();
			InputStream in = new FileInputStream( from );
			try
			{
				copy( in, to );
			}
			finally
			{
				in.close();
			}
		}
		catch( IOException e )
		{
			throw new ContentUpdateException( "could not copy " + from + " to " + to, e );
		}
	}

	private static void copy( InputStream in, File to ) throws IOException
	{
		OutputStream out = new FileOutputStream( to );
		try
		{
			StreamUtil.bufStreamCopy( in, out, 8192 );
		}
		finally
		{
			out.close();
		}
	}

	private static void delete( File file )
	{
		File[] children = file.listFiles();
		if( children != null )
		{
			for( int i = 0; i < children.length; i++ )
			{
				delete( children[i] );
			}
		}
		file.delete();
	}

	/**
	 * Shows the progress of one download as one step of the whole update.
	 */
	private static class StepMonitor implements ProgressMonitor
	{
		private ProgressMonitor _parent = null;
		private int _total = 0;
		private int _worked = 0;
		private int _reported = 0;

		StepMonitor( ProgressMonitor parent )
		{
			_parent = parent;
		}

		public void beginTask( String name, int totalWork )
		{
			_total = totalWork;
		}

		public void worked( int work )
		{
			_worked += work;
			int step = _total > 0 ? Math.min( STEP, _worked * STEP / _total ) : 0;
			report( step );
		}

		public void done()
		{
			report( STEP );
		}

		private void report( int step )
		{
			if( step > _reported )
			{
				_parent.worked( step - _reported );
				_reported = step;
			}
		}

		public boolean isCanceled()
		{
			return _parent.isCanceled();
		}

		public void setCanceled( boolean canceled )
		{
			_parent.setCanceled( canceled );
		}

		public void setTaskName( String name )
		{
			_parent.subTask( name );
		}

		public void subTask( String name )
		{
			_parent.subTask( name );
		}
	}
}
