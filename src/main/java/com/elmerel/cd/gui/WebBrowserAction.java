/*
 * Carries out the browser popup menu commands against an InternalHTMLFrame: copying the selected
 * text, and opening a note-card dialog for either the selected text or an image. actionPerformed
 * dispatches on the action command string and queues the note-card work on the Swing event queue
 * through two Runnables built once in the constructor. The image card reads the URL stored by
 * setArtHref, so the caller must set it before that command fires. containsImageNoteCard is a
 * static test of whether a URL converts to binary content, and menus can use it to enable the
 * image item.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.research.NoteDialog;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.oec2.identifier.BinaryIdentifier;
import com.eb.radi.NoteCard;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Handles the copy and note card commands of the web browser popup menu.
 */
public class WebBrowserAction extends AbstractAction {
  private static final Category LOG = Category.getInstance(WebBrowserAction.class);
  private InternalHTMLFrame _frame;
  /**
   * Image URL saved by setArtHref and read later, when the image runnable runs; it stays null
   * until the first call.
   */
  private String _arthref;
  
  /**
   * Built once and reused for every command; they read the frame's renderer and identifier at run
   * time, so each card reflects the page shown when it runs.
   */
  private Runnable _runnableCreateTextNoteCard;
  private Runnable _runnableCreatePopupImageNoteCard;
  
  /**
   * Constructor for the WebBrowserAction.
   */

  public WebBrowserAction(InternalHTMLFrame frame) {
    super();
    _frame = frame;
    
    _runnableCreateTextNoteCard = new Runnable() {
      public void run() {
        HtmlRenderComponent c = _frame.getRenderer();
        String text = c.getSelectedText();
        String title = c.getDocumentTitle();
        ContentIdentifier identifier = _frame.getCurrentContentIdentifier();
        PageIdentifier pid = null;
        // A non-page identifier is wrapped in a PageIdentifier and stamped with the renderer's
        // library id, so the card points back to a page within that library.
        if (identifier instanceof PageIdentifier)
          pid = (PageIdentifier) identifier;
        else {
          pid = new PageIdentifier(identifier);
          pid.setLibraryName(c.getLibrary().getId());
        }

        NoteCard note = NoteCard.createTextNoteCard(text, title, pid);

        Window window = new NoteDialog(note);
        window.pack();
        window.show();
      }     
    };

    _runnableCreatePopupImageNoteCard = new Runnable() {
      public void run() {
        String imageUrl = getArtHref();
       
        if (LOG.isDebugEnabled()) {
          LOG.debug("  where arthref is '" + imageUrl + "'");
        }
        
        HtmlRenderComponent c = _frame.getRenderer();
        String title = c.getDocumentTitle();
        
        ContentIdentifier identifier = _frame.getCurrentContentIdentifier();
        PageIdentifier pid = null;
        
        if (identifier instanceof PageIdentifier) {
          pid = (PageIdentifier) identifier;
        } else {
          pid = new PageIdentifier(identifier);
          pid.setLibraryName(c.getLibrary().getId());
        }
        
        ContentIdentifier id = null;
        // URLs with the ebcid: prefix are internal content ids and are converted reflectively; any
        // other URL is parsed as a plain URLIdentifier.
        if (imageUrl.startsWith("ebcid:")) {
          try {
            id = Url2CidConverter.convert(imageUrl);
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
          } catch (InstantiationException e) {
            e.printStackTrace();
          } catch (IllegalAccessException e) {
            e.printStackTrace();
          } catch (InvocationTargetException e) {
            e.printStackTrace();
          }
        } else {
          try {
            id = new URLIdentifier(imageUrl);
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }
        }

        NoteCard note = NoteCard.createImageNoteCard(id, title, pid);

        Window window = new NoteDialog(note);
        window.pack();
        window.show();
      }
    }; 
  }
  
  public void setArtHref(String url) {
    _arthref = url;
  }
  
  private String getArtHref() {
    return _arthref;
  }
  
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    if (LOG.isDebugEnabled()) {
      LOG.debug("actionPerformed '" + actionCommand + "'");
      LOG.debug("  on ContentIdentifier " + _frame.getCurrentContentIdentifier());
    }
    // Commands other than the three names fall through and do nothing.
    if ("CopyTextToClipboard".equals(actionCommand)) {
    // Copying runs at once, while note cards are deferred with invokeLater so the dialog opens
    // after the menu event finishes.
    _frame.getRenderer().copy();
    } else if ("CreateTextNoteCard".equals(actionCommand)) {
      SwingUtilities.invokeLater(_runnableCreateTextNoteCard);
    } else if ("CreatePopupImageNoteCard".equals(actionCommand)) {
      SwingUtilities.invokeLater(_runnableCreatePopupImageNoteCard);  
    }
  }

  public static boolean containsImageNoteCard(String url) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("containsImageNoteCard where url is '" + url + "'");
    }
    
    // Only ebcid: URLs can be judged; the result is true only when conversion yields a
    // BinaryIdentifier, and any conversion failure returns false.
    if (url.startsWith("ebcid:")) {
      try {
        ContentIdentifier cid = Url2CidConverter.convert(url);
        
        if (cid instanceof BinaryIdentifier)
          return true;
        else
          return false;
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }

      return false;
    }

    // Any other URL scheme is logged as a warning and reported as not holding an image note card.
    LOG.warn("containsImageNoteCard unable to evaluate url " + url);
    return false;
  }

}
