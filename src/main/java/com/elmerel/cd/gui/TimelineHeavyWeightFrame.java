package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.MultimediaContentIdentifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JTextArea;

import org.apache.log4j.Category;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import quicktime.app.view.QTComponent;
import quicktime.std.movies.Movie;

/**
 * The TimelineHeavyWeightFrame is a frame that contains a video player
 * that plays back a clip from the timeline.
 */
public class TimelineHeavyWeightFrame extends Frame implements URLHandler, WindowListener {
  private QTMoviePlayerFactory _factory = null;
  private static Library _sourceLibrary;
   private static final Color BACK_COLOR = new Color(255,255,255,255);
  private static TimelineHeavyWeightFrame _frame = null; // singleton

  private static final Category _log = Category.getInstance(TimelineHeavyWeightFrame.class);

  /**
   * Returns the shared frame, building a new one on the first call or after windowClosing has
   * cleared it. Every call also restores a minimized frame and re-reads the current library, so
   * later navigation uses the library that was current at the latest call.
   */
  public static TimelineHeavyWeightFrame instance() {
    if (_frame == null) {
      _frame = new TimelineHeavyWeightFrame();
    }
    _frame.setExtendedState(Frame.NORMAL);
    _sourceLibrary = LibraryModel.instance().getLibrary();
    return _frame;
  }
  /**
   * Center the player frame on the screen.
   */
   private void centerIt() {
     Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
     int w = _frame.getSize().width;
     int h = _frame.getSize().height;
     // Centers by halving the leftover space. For example, a 640x480 frame on a 1024x768 screen is
     // placed at (192, 144).
     int x = (dim.width - w) / 2;
     int y = (dim.height - h) / 2;
     _frame.setLocation(x, y);
   }


  /**
   * Construct Frame
   */
  public TimelineHeavyWeightFrame() {
    JTextArea v = new JTextArea();
    setBackground(BACK_COLOR);
    setIconImage(ResourceUtil.instance().getImage("Frame.icon_filename"));
    this.setFocusable(true);
    this.setEnabled(true);
    addWindowListener(this);

    // instantiate the timeline movie player factory for later use
    _factory = new QTMoviePlayerFactory();
  }

  /**
   * load content
   * @param element html element containing embed elements for movies
   */
  public void loadContent(HtmlElement element, String title) {
    // Only one player is shown at a time: earlier components are removed before the new one is
    // added. This works on the shared instance, which need not be this object.
    _frame.removeAll();
    _frame.setTitle(title);
    QTComponent moviePlayer = getQTComponent(element);
    if (moviePlayer == null) {
      _log.error("Could not create movie player for " + title);
      return;
    }
    _frame.add(moviePlayer.asComponent());
    // pack sizes the frame to the player and must run before centerIt, which reads the packed
    // size.
    _frame.pack();
    _frame.centerIt();
    _frame.show();
  }

  private QTComponent getQTComponent(HtmlElement element) {

    try {
      String url;
      // get the embedded filepath
      Document doc = element.parseDocument();
      // Only the first embed element is read, and its src attribute gives the movie URL.
      Node n = doc.getDocumentElement().getElementsByTagName("embed").item(0);
      NamedNodeMap attrs = n.getAttributes();
      Attr attr;
      // url stays null when the embed element has no src attribute.
      url = null;

      for (int i = 0; i < attrs.getLength(); ++i) {

        attr = (Attr) attrs.item(i);
        if (attr.getName().equals("src")) {
          url = attr.getValue();
          break;
        }
      }
      _log.debug("Filename is" + url);
      URLIdentifier id = new URLIdentifier(url);

      // get the filename from the cd from the url
      if (_factory == null) {
        _factory = new QTMoviePlayerFactory();
      }

      String fileName = _factory.getFileName(id);

      // get the source movie
      Movie movie = QTMoviePlayerFactory.createMovie(fileName);

      // create qt component
      QTComponent moviePlayer = QTMoviePlayerFactory.createQTComponent(movie, this, fileName);

      return moviePlayer;

    } catch (QTMoviePlayerFactoryException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (CdDetect.CDNotFoundException e) {
      e.printStackTrace();
    }
    // Reached after any caught failure, so callers get null instead of a player.
    return null;
  }


  /**
   * Do this if the user wants to navigate to a URL.
   */
  public void handleNavigate(ContentIdentifier contentId) {
    // Page links are tagged with the library captured by the latest instance() call, not the
    // library current at navigation time.
    if (contentId instanceof PageIdentifier) {
      ((PageIdentifier) contentId).setLibraryName(_sourceLibrary.getId());
    }
    Broadcaster.get().broadcastMessage(new RenderContentRequest(contentId, null));
  }

   /**
   * do this on a double click.
   * @param word selected text
   */
  public void handleDoubleClick(String word) {
    // do nothing
  }

  /**
   * Creates a movie player for the given content and adds it to this frame.
   * @param contentId the URL of the movie to play.
   * @return always null; the player is shown in this frame instead
   */
  public Object handleEmbedSrc(ContentIdentifier contentId) throws HtmlLayoutException {
    String fileName = null;
    try {
      fileName = getFileName(contentId);
      // get the source movie
      Movie movie = QTMoviePlayerFactory.createMovie(fileName);

      // create qt component
      QTComponent moviePlayer = QTMoviePlayerFactory.createQTComponent(movie, this, fileName);

      // Unlike loadContent, this adds the player without removing earlier components.
      add(moviePlayer.asComponent());
      pack();
      show();

    } catch (QTMoviePlayerFactoryException e) {
      e.printStackTrace();
    } catch (CdDetect.CDNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * given an content ID get the files name string by querying the content factory
   * @param cId a URL identifier of the multimedia content
   * @return the file name, or null if the content element could not be read
   */
  public String getFileName(ContentIdentifier cId) throws CdDetect.CDNotFoundException {

    // The identifier must be a URLIdentifier. Any other type throws ClassCastException before the
    // try block is entered.
    MultimediaContentIdentifier contentId = new MultimediaContentIdentifier(((URLIdentifier)cId).getURL());
    ContentBundle contentBundle = null;
    String fileName = null;

    try {
      contentBundle = ContentManager.getInstance().getContentBundle(LibraryModel.instance().getLibrary().getId());

      // we know its a text string so:

      TextElement elt = (TextElement) contentBundle.getChainedContentFactory().getContentElement(contentId);
      // Any failure here, including the TextElement cast, is logged and leaves fileName null.
      fileName = elt.getAsString();

    } catch (Exception e) {
      _log.error("error getting content element for id " + contentId, e);
    }

    return fileName;
  }

  /*
   * Is the URL a "live" URL, such as mediaplayer://, realplayer://, etc.
   */
  public boolean isLiveURL(ContentIdentifier contentId) {
    return false;
  }

  /**
  * Implemented from WindowListener
  */
  public void windowOpened(WindowEvent event) {
  }

  /**
  * Implemented from WindowListener
  */
  public void windowClosing(WindowEvent event) {
    // hide the frame
    setVisible(false);
    // dispose all native resources
    if (QTMoviePlayerFactory.isQuickTimeOpen()) {
      // Closing the window also shuts QuickTime down if it is open.
      QTMoviePlayerFactory.closeQuickTime();
    }

    // Clearing the singleton makes the next instance() call build a fresh frame, since this one is
    // disposed next.
    _frame = null;
    // dispose of this frame
    dispose();

  }

  /**
  * Implemented from WindowListener
  */
  public void windowClosed(WindowEvent event) {
  }

  /**
  * Implemented from WindowListener
  */
  public void windowIconified(WindowEvent event) {
  }

  /**
  * Implemented from WindowListener
  */
  public void windowDeiconified(WindowEvent event) {
  // set the player frame size to the size of the component and show
      _frame.repaint();
      // After restoring, pack resizes the frame to fit its player again.
      _frame.pack();
      _frame.show();
  }

  /**
  * Implemented from WindowListener
  */
  public void windowActivated(WindowEvent event) {
  }

  /**
  * Implemented from WindowListener
  */
  public void windowDeactivated(WindowEvent event) {
  }
}
