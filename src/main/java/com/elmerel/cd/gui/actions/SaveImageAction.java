package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.SaveImageMessage;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.message.Broadcaster;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 *  Action to save binaryElement to disk in same format as the original
 *  
 */
public class SaveImageAction extends AbstractAction implements Runnable
{

  public SaveImageAction(BinaryElement el)
  {
    _binEl = el;
  }
  
  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    SwingUtilities.invokeLater(this);
  }

  /**
   * Any exception, including one from reading the stream, is logged, and then no save message is
   * sent.
   */
  public void run()
  {
    try {
      // May be null; a null format is still passed to SaveImageMessage.
      String imageFormat = getImageFormatName(_binEl.getAsInputStream());
      if ( LOG.isDebugEnabled() )
      {
        LOG.debug("imageFormat:" + imageFormat);
      }
      
      SaveImageMessage message = new SaveImageMessage(_binEl, imageFormat);
  
      Broadcaster.get().broadcastMessage( message );
    } 
    catch (Exception e)
    {
      LOG.error("Unable to save image to disk", e);
    }
  }

  /**
   * Get the format of the object
   * @param o the "thing" for which the format will be determined
   * @return the format in string form or null if not determined
   */
  private static String getImageFormatName( Object o )
  {
    try {
      ImageInputStream iis = ImageIO.createImageInputStream(o);
      Iterator iter = ImageIO.getImageReaders(iis);
      if (!iter.hasNext()) {
        iis.close();
        return null;
      }
  
      ImageReader reader = (ImageReader)iter.next();
      iis.close();
  
      return reader.getFormatName();    
    }
    catch ( IOException e )
    {
      LOG.error( "unable to determine image format", e );
    }

    return null;
  }

  private BinaryElement _binEl = null;
  
  private static Category LOG = Category.getInstance(SaveImageAction.class);
}
