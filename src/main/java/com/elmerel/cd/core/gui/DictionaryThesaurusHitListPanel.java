/*
 * Builds one shared side panel holding an embedded browser canvas that shows dictionary and
 * thesaurus hits. The constructor sizes the panel and then builds the canvas in init(). It then
 * hooks up the canvas in registerListeners(). That hook-up adds a context-menu mouse listener and
 * intercepts "ebcid:" links. Each intercepted link becomes a page identifier for the current
 * library, sent as a render request. The panel also keeps a query string and a results map for
 * other code to read and fill.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.core.event.DictionaryThesaurusLoaderListener;
import com.elmerel.cd.core.event.contextmenu.SearchResultsContextListener;
import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.webrenderer.IBrowserCanvas;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.BrowserAdapter;
import com.webrenderer.event.BrowserEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DictionaryThesaurusHitListPanel extends JPanel {

  private IBrowserCanvas _hitListCanvas = null;
  private Map _dictionarySearchResults = new HashMap();
  /**
   * Created on the first instance() call; every later call returns this same panel.
   */
  private static DictionaryThesaurusHitListPanel _hitListPanel = null;
  private String _query;

  private DictionaryThesaurusHitListPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setAlignmentY(TOP_ALIGNMENT);
    setAlignmentX(LEFT_ALIGNMENT);
    // Width is fixed at 256 pixels and height follows the screen, with a minimum of half the
    // screen height.
    setMaximumSize(new Dimension(256, (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight()));
    setPreferredSize(new Dimension(256, (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight()));
    setMinimumSize(new Dimension(256, (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2));
    // init() must come before registerListeners(), which reads _hitListCanvas through
    // getHitListCanvas().
    init();
    registerListeners();
    revalidate();
  }

  public static DictionaryThesaurusHitListPanel instance() {
    if (_hitListPanel == null) {
      _hitListPanel = new DictionaryThesaurusHitListPanel();
    }
    return _hitListPanel;
  }

  private void init() {
    _hitListCanvas = createCanvas();
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(_hitListCanvas.getCanvas());
    add(panel);
    // The glue absorbs spare height in the vertical BoxLayout, so the canvas panel stays at the
    // top.
    add(Box.createVerticalGlue());
  }

  public IBrowserCanvas getHitListCanvas() {
    return _hitListCanvas;
  }

  private IBrowserCanvas createCanvas() {
		IBrowserCanvas browser = WebRendererFactory.createWebRenderer();
    ((IMozillaBrowserCanvas)browser).registerProtocol("dictionary", new DictionaryThesaurusLoaderListener());		
		return browser;
	}

  private void registerListeners() {
    SearchResultsContextListener searchResultsContextListener = new
        SearchResultsContextListener();

    getHitListCanvas().addMouseListener(searchResultsContextListener);

    getHitListCanvas().addBrowserListener(new BrowserAdapter() {
      public void onLoadIntercept(BrowserEvent e) {
        // Only "ebcid:" loads are blocked and rerouted; every other URL loads in the canvas as
        // usual.
        if (e.getURL().startsWith("ebcid:")) {
          e.blockLoad();
          System.out.println(e.getURL());
          ContentIdentifier cid;
          try {
            cid = Url2CidConverter.convert(e.getURL());
            PageIdentifier pid = new PageIdentifier(cid);
            // The library is read at click time, so a link opens in whichever library is current
            // then.
            pid.setLibraryName(LibraryModel.instance().getLibrary().getId());
            Broadcaster.get().broadcastMessage(new RenderContentRequest(pid));
          }
          catch (ClassNotFoundException e1) {
            // On any conversion failure the load stays blocked and no render request is sent.
            e1.printStackTrace();
          }
          catch (InstantiationException e1) {
            e1.printStackTrace();
          }
          catch (IllegalAccessException e1) {
            e1.printStackTrace();
          }
          catch (InvocationTargetException e1) {
            e1.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Returns the live map rather than a copy, so entries put here are seen by every holder.
   */
  public Map getSearchResultsMap() {
    return _dictionarySearchResults;
  }

  public void setQuery(String query) {
    _query = query;
  }

  public String getQuery() {
    return _query;
  }

}
