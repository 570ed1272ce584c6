package com.elmerel.cd.gui.actions;

import com.elmerel.cd.configurator.CdConfigurator;

import java.awt.event.ActionEvent;
import java.io.IOException;

import org.apache.log4j.Category;

/**
 * A special implementation of a RenderLinkAction that is responsible
 * for marking that the user attempted to register.
 */
public class RegistrationByMailAttemptAction extends RenderLinkAction 
{
	//==================================================
	// Class Definition
	//==================================================
	
	private static final Category _log = 
		Category.getInstance( RegistrationByMailAttemptAction.class );

	//==================================================
	// Public Interface
	//==================================================
	
	/** 
	 * Constructs a RegistrationByMailAttemptAction object.
	 */
	public RegistrationByMailAttemptAction( final String url )
	{
		// The url is passed to RenderLinkAction, which renders it.
		super( url );
	}

	/**
	 * Called when the action is performed.  It renders the link, and then
	 * marks that the user has attempted registration.
	 */
	public void actionPerformed( ActionEvent ev )
	{
		// The link is rendered first. If this throws, registration is not marked.
		super.actionPerformed( ev );
		// Tell the configurator that the user has attempted registration.
		try
		{
			// Marking is done even when rendering shows nothing new. An IOException here is logged
			// and not rethrown.
			CdConfigurator.getInstance().setHasAttemptedRegistration();
		}
		catch ( IOException ex )
		{
			_log.error( "Unable to set that user attempted registration", ex );
		}
	}
}
