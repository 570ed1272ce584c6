package com.elmerel.cd.gui.actions;

import com.elmerel.cd.configurator.CdConfigurator;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;

import org.apache.log4j.Category;

/**
 * A special implementation of a LaunchBrowserAction that is responsible
 * for marking that the user attempted to register online.
 */
public class RegistrationAttemptAction extends LaunchBrowserAction 
{
	//==================================================
	// Class Definition
	//==================================================
	
	private static final Category _log = 
		Category.getInstance( RegistrationAttemptAction.class );

	//==================================================
	// Public Interface
	//==================================================
	
	/** 
	 * Constructs a RegistrationAttemptAction object.
	 */
	public RegistrationAttemptAction()
	{
		// Passes the action name to LaunchBrowserAction.
		super( "RegistrationAttemptAction" );
	}

	/**
	 * Called when the action is performed.  It launches the browser action,
	 * and then marks that the user has attempted online registration.
	 */
	public void actionPerformed( ActionEvent ev )
	{
		// The browser is launched first. If this throws, registration is not marked as attempted.
		super.actionPerformed( ev );
		// Tell the configurator that the user has attempted registration.
		try
		{
			// A failure to record the attempt is logged only, so the launch still stands.
			CdConfigurator.getInstance().setHasAttemptedRegistration();
		}
		catch ( IOException ex )
		{
			_log.error( "Unable to set that user attempted registration", ex );
		}
	}

	/**
	 * Returns the sole instance of RegistrationAttemptAction.
	 *
	 * @return the sole instance of RegistrationAttemptAction
	 */
	public static Action getInstance()
	{
		// Returns the shared instance built when the class loads. The public constructor can still
		// create others.
		return _INSTANCE;
	}

	//==================================================
	// Private Interface
	//==================================================
	
	private static final RegistrationAttemptAction _INSTANCE = new RegistrationAttemptAction();
}
