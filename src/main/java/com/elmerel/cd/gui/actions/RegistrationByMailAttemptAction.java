/*
 * Broadcasts a register-by-mail message through the BroadcastMessageAction superclass and then
 * records in the configurator that the user attempted registration.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.message.RegisterByMailMessage;

import java.awt.event.ActionEvent;
import java.io.IOException;

import org.apache.log4j.Category;

public class RegistrationByMailAttemptAction extends BroadcastMessageAction
{
  public RegistrationByMailAttemptAction()
  {
    super( new RegisterByMailMessage() );
  }
  
  /** 
   * Set to true that the user has attempted registration. 
   */
  public void actionPerformed(ActionEvent e) 
  {
    // The superclass handling runs first, so an IOException while saving the flag below is only
    // logged and does not undo it.
    super.actionPerformed( e );
    try 
    {
      CdConfigurator.getInstance().setHasAttemptedRegistration();
    }
    catch( IOException ioex )
    {
      _log.error( "Unable to set that user attempted registration", ioex );
    }
  }
  
  private static final Category _log = Category.getInstance( RegistrationByMailAttemptAction.class );
}
