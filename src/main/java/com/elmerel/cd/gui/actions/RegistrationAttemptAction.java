package com.elmerel.cd.gui.actions;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.message.RegisterMessage;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;

import org.apache.log4j.Category;

/**
 * Broadcasts a RegisterMessage and records that the user has attempted
 * registration.
 */
public class RegistrationAttemptAction extends BroadcastMessageAction
{
  /** 
   * Constructs a new RegistrationAttemptAction.
   */
  public RegistrationAttemptAction()
  {
    super( new RegisterMessage() );
  }
  
  /** 
   * Set to true that the user has attempted registration. 
   */
  public void actionPerformed(ActionEvent e) 
  {
    // The message is broadcast first. The attempt is recorded afterwards, whatever the broadcast
    // leads to.
    super.actionPerformed( e );
    try 
    {
      CdConfigurator.getInstance().setHasAttemptedRegistration();
    }
    catch( IOException ioex )
    {
      // A failure to record the attempt is logged only; the broadcast is not undone.
      _log.error( "Unable to set that user attempted registration", ioex );
    }
  }
  
  /** 
   * Return an action instance. 
   * @return an AbstractAction subclass 
   */
  public static Action getInstance()
  {
    return _INSTANCE;
  }

  private static final Category _log = Category.getInstance( RegistrationAttemptAction.class );
  /**
   * Shared instance returned by getInstance; declared after _log.
   */
  private static final RegistrationAttemptAction _INSTANCE = new RegistrationAttemptAction();
}
