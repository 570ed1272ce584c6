/*
 * Opens a top-level frame the size of the root dialog owner and loads a local HTML home page into
 * a web renderer canvas. A "message" protocol handler is registered on the canvas, and the default
 * context menu is turned off. The canvas is added to the frame only when the page path resolves to
 * a URL; otherwise the error is logged and the frame stays empty.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.core.event.MessageProtocolListener;
import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.BorderLayout;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JFrame;

import org.apache.log4j.Category;

/**
 * Olympics home page
 * 
 */
public class OlympicsHomepage extends JFrame {
 
	private final IMozillaBrowserCanvas _canvas;
 
	private static final String HOMEPAGE_HTML = "html/olympicsHome.html";

	/**
	 * Constructs a frame that loads the olympics home page
	 * 
	 * @param title
	 */
	public OlympicsHomepage(String title) {

		_canvas = (IMozillaBrowserCanvas) WebRendererFactory.createWebRenderer();

		setTitle(title);
		// Closing this frame ends the whole application.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
    setResizable(true);
    JFrame parent = Globals.getRootDialogOwner();
    // The root dialog owner must already exist, because its current width and height set the
    // frame's size.
    setSize(parent.getWidth(), parent.getHeight());

		// register protocol handlers
		_canvas.registerProtocol("message", new MessageProtocolListener());		
		_canvas.setPrefProperty(
		 "signed.applets.codebase_principal_support",
     true);
		_canvas.enableDefaultContextMenu(false);

	 // load the home page
  try {
    // The relative path is resolved against the working directory.
    String url = new File(HOMEPAGE_HTML).toURL().toExternalForm();
    _canvas.loadURL(url);
    // Adding the canvas sits inside the try block, so a failed URL leaves the frame without a
    // canvas.
    getContentPane().add(_canvas.getCanvas(), BorderLayout.CENTER);		
  } catch (MalformedURLException e) {
    _LOG.error("can't resolve startup url");
  }
	}


	public void dispose() {
		super.dispose();
	}

	// //////////////////////////////////////////////////////////////////////////

	private static final Category _LOG = Category
			.getInstance((OlympicsHomepage.olympicsHomepageClass == null ? (OlympicsHomepage.olympicsHomepageClass = loadClass("com.elmerel.cd.core.gui.OlympicsHomepage"))
					: OlympicsHomepage.olympicsHomepageClass).getName());

  /**
   * Caches the Class object used to name the logger category.
   */
  static Class olympicsHomepageClass;

  static Class loadClass(String className)
  {
     try
     {
        return Class.forName(className);
     }
     catch (ClassNotFoundException e)
     {
        throw new NoClassDefFoundError(e.getMessage());
     }
  }	
}
