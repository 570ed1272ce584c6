package com.elmerel.cd.contentupdate;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.contentupdate.downloads.URLConnectionDownloader;
import com.elmerel.cd.contentupdate.jelly.ContentUpdateJellyInvoker;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.commons.jelly.JellyException;
import org.apache.log4j.Category;

/**
 * Asks the update server for the content update of this installation: reads the update script at
 * the update URL of the settings (<code>com.elmerel.cd.updateURL</code>) plus
 * {@link #SCRIPT_PATH} and the installation's parameters (product, serial, version and
 * registration ids), and builds the {@link Update} it describes. Downloads go to the patch folder
 * of the content folder (the working directory), through the HTTP proxy of the settings if one is
 * set.
 */
public class UpdateFactory
{
	private static final Category _log = Category.getInstance( UpdateFactory.class );

	/** Path of the update script under the update URL. */
	public static final String SCRIPT_PATH = "/contentUpdate.xml";

	/** Folder of the content folder that the update's files are downloaded into. */
	public static final String PATCH_FOLDER = "patch";

	public UpdateFactory()
	{
	}

	/**
	 * @return the update the server offers, or null when its script holds no update tag
	 * @throws ContentUpdateException if the script or the message it names cannot be read
	 */
	public Update createUpdate() throws ContentUpdateException
	{
		CdConfigurator conf = CdConfigurator.getInstance();
		useProxySettings( conf );

		UpdateDataProvider provider = new UpdateDataProvider( conf.getUpdateURL() + SCRIPT_PATH + conf.getInstallParamString() );
		_log.debug( "reading update script " + provider.getUpdateURL() );
		ContentUpdateJellyInvoker invoker = new ContentUpdateJellyInvoker();
		try
		{
			invoker.processScript( provider );
		}
		catch( JellyException e )
		{
			throw new ContentUpdateException( "could not read the update script " + provider.getUpdateURL(), e );
		}
		List descriptors = invoker.getDescriptorList();
		if( descriptors == null )
		{
			return null;
		}

		URL scriptURL;
		try
		{
			scriptURL = new URL( provider.getUpdateURL() );
		}
		catch( MalformedURLException e )
		{
			throw new ContentUpdateException( "bad update URL " + provider.getUpdateURL(), e );
		}
		File contentFolder = new File( "." );
		Update update = new Update( descriptors, scriptURL, conf.getContentUpdateLevel(),
			new URLConnectionDownloader( new File( contentFolder, PATCH_FOLDER ) ), contentFolder );
		update.readMessage();
		return update;
	}

	/**
	 * The proxy host and port of the settings (the proxy dialog's) become the HTTP proxy of the
	 * connections; with no host set the JVM's own proxy settings stay.
	 */
	private void useProxySettings( CdConfigurator conf )
	{
		String host = conf.getHttpProxyHost();
		if( host != null && host.length() > 0 )
		{
			System.setProperty( "http.proxyHost", host );
			String port = conf.getHttpProxyPort();
			if( port != null && port.length() > 0 )
			{
				System.setProperty( "http.proxyPort", port );
			}
		}
	}
}
