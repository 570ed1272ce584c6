package com.elmerel.cd.contentupdate.jelly;

import com.elmerel.cd.contentupdate.UpdateDataProvider;
import com.elmerel.jelly.JellyInvoker;

import java.net.MalformedURLException;
import java.util.List;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.log4j.Category;

/**
 * The <code>ContentUpdateJellyInvoker</code> is a subclass of <code>JellyInvoker</code>
 * for the Jelly-based content update engine.
 */
public class ContentUpdateJellyInvoker extends JellyInvoker
{
	private static final Category _log = Category
	    .getInstance(ContentUpdateJellyInvoker.class);
	private JellyContext _context = null;

	/**
	 * Constructor
	 */
	public ContentUpdateJellyInvoker()
	{
		// One context per invoker; variables set in it are kept between calls to processScript.
		_context = new JellyContext();
		// The jelly: prefix names the tag library class, so the script's unprefixed tags resolve
		// to ContentUpdateTagLibrary.
		setDefaultNamespaceURI( "jelly:com.elmerel.cd.contentupdate.jelly.ContentUpdateTagLibrary" );
	}
	
	/**
	 * Process the update script.
	 * @param updateDataProvider The <code>updateDataProvider</code> object responsible
	 * for providing the information needed to download and update the content.
	 * @throws JellyException If there is any kind of problem encountered evaluating
	 * the script.
	 */
	public void processScript( UpdateDataProvider updateDataProvider ) throws JellyException
	{
		_log.debug( "processing update script" );

		// set the update data provider into the context
		_context.setVariable( "updateDataProvider", updateDataProvider );
		
		try
		{
			// The script is loaded from the provider's update URL.
			super.processScript( updateDataProvider.getUpdateURL(), _context );
		}
		catch( MalformedURLException e )
		{
			// A malformed update URL is reported as a JellyException, the only exception this
			// method declares.
			throw new JellyException( e.toString() );
		}
	}
	
	/**
	 * After the script has been interpreted, call this method to retrieve
	 * the descriptor objects created by the script.
	 * @return A <code>List</code> of <code>Descriptor</code> objects.
	 */
	public List getDescriptorList()
	{
		// Null before any script has run, or when the script had no update tag.
		return (List)_context.getVariable( ContentUpdateJellyConstants.UPDATE_DESCRIPTOR_LIST_VARIABLE );
	}
}
