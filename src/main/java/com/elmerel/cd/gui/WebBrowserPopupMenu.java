package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.util.ResourceUtil;
import com.eb.radi.RadiToolkit;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Category;

/**
 * Popup menu of the web browser with copy and note card items.
 */
public class WebBrowserPopupMenu extends JPopupMenu implements MouseListener {
  protected static final Category _log = Category.getInstance(WebBrowserPopupMenu.class);

  private JMenuItem _copyItem ;
  private JMenuItem _textItem;
  private JMenuItem _imageItem;

  private WebBrowserAction addNotecardActionListener;

  /**
   * Constructor for the WebBrowserPopupMenu.
   */

  public WebBrowserPopupMenu(InternalHTMLFrame frame) {
    super();
    // The elapsed time is logged only when debug logging is enabled.
    long start = System.currentTimeMillis();
    
    // One action instance serves all three items and dispatches on the action command strings,
    // which must match those tested in WebBrowserAction.
    addNotecardActionListener = new WebBrowserAction(frame);

    _copyItem = new JMenuItem("Copy", ResourceUtil.instance().getImageIcon("ra/images/ra_tool_copy1.gif"));
    _copyItem.setMnemonic(KeyEvent.VK_C);
    _copyItem.setActionCommand("CopyTextToClipboard");
    _copyItem.addActionListener(addNotecardActionListener);
    this.add(_copyItem);

    _textItem = new JMenuItem("Text NoteCard", RadiToolkit.getIcon("ra_icon_notecard"));
    _textItem.setMnemonic(KeyEvent.VK_T);
    _textItem.setActionCommand("CreateTextNoteCard");
    _textItem.addActionListener(addNotecardActionListener);
    this.add(_textItem);

    _imageItem = new JMenuItem("Image NoteCard", RadiToolkit.getIcon("ra_icon_notecard-image"));
    _imageItem.setMnemonic(KeyEvent.VK_I);
    _imageItem.setActionCommand("CreatePopupImageNoteCard");
    _imageItem.addActionListener(addNotecardActionListener);
    this.add(_imageItem);

// perf instrumentation
    if (_log.isDebugEnabled()) {
      long stop = System.currentTimeMillis();
      _log.debug("constructor in " + (stop - start) + " milliseconds");
    }
  }
  
  //------------------------------------------------------------------------
  // MouseListener Interface Methods
  //------------------------------------------------------------------------
  
  /**
   * Invoked when the mouse button has been clicked (pressed and released) on a component.
   */
  public void mouseClicked(MouseEvent e) {
    _log.debug("mouseClicked");
  }

  /**
   * Invoked when the mouse enters a component. 
   */
  public void mouseEntered(MouseEvent e) {
    _log.debug("mouseEntered");
  }

  /**
   * Invoked when the mouse exits a component. 
   */
  public void mouseExited(MouseEvent e) {
    _log.debug("mouseExited");
  }

  /**
   * Invoked when a mouse button has been pressed on a component. 
   */
  public void mousePressed(MouseEvent e) {
    if (_log.isDebugEnabled())
      _log.debug("mousePressed - " + e.getSource().getClass().getName());
    
    // Only presses on the HTML renderer update the items. Presses elsewhere keep the previous
    // enabled states.
    if (e.getSource() instanceof HtmlRenderComponent) {
      HtmlRenderComponent c = (HtmlRenderComponent) e.getSource();
      
      if (_log.isDebugEnabled()) {
        _log.debug("href is ["+c.getMouseOverUrl()+"]");
        _log.debug("selectedText.length is ["+c.getSelectedText().length()+"]");
        _log.debug("isOverImage is ["+c.isOverImage()+"]");
        _log.debug("arthref is ["+c.getMouseOverImageUrl()+"]");
        _log.debug("src is ["+c.getMouseOverImageSrc()+"]");  
      }
      
      // Copy needs selected text and no image under the pointer, and the text note card is enabled
      // whenever the pointer is not over an image. The image note card also requires the image URL
      // to be an ebcid: binary identifier.
      _copyItem.setEnabled(!c.isOverImage() && !"".equals(c.getSelectedText()));
      _textItem.setEnabled(!c.isOverImage());
      _imageItem.setEnabled(c.isOverImage() && WebBrowserAction.containsImageNoteCard(c.getMouseOverImageUrl()));
      
      // The image URL is stored at press time, so the later action uses the image that was under
      // the pointer then. Away from an image, the previous value is kept.
      if (c.isOverImage())
        addNotecardActionListener.setArtHref(c.getMouseOverImageUrl());
    }
  }

  /**
   * Invoked when a mouse button has been released on a component. 
   */
  public void mouseReleased(MouseEvent e) {
    _log.debug("mouseReleased");
  }
  
} // end of WebBrowserPopupMenu
