/*
 * Boots the desktop application as a lazily created singleton. main calls start, which shows a
 * splash window and may load a native library. start then builds and shows the main frame, sends
 * the first page request through the broadcaster and may start database preloading on a background
 * thread. The run mode comes from the client, server and test system properties, which are read
 * again on each check; with none set the app runs in non-network mode, and server alone is
 * rejected. The frame built in start is kept in _appFrame and later reached through getMainFrame
 * and getContentPanel.
 */
package com.elmerel.cd;

import com.elmerel.cd.apple.OSXAdapter;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.db.DatabaseLoaderRunnable;
import com.elmerel.cd.gui.BritannicaContentPanel;
import com.elmerel.cd.gui.DialogUtil;
import com.elmerel.cd.gui.MainFrame;
import com.elmerel.cd.gui.QTMoviePlayerFactory;
import com.elmerel.cd.gui.RegistrationBillboardDialog;
import com.elmerel.cd.gui.knav2.KNav2Factory;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.cd.util.DebugTimer;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.cd.util.Platform;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.cd.util.ServerLog;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.message.cd.gui.homepage.ShowApplicationHomepageRequest;
import com.elmerel.message.cd.gui.homepage.ShowHomepageRequest;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class AppMain extends WindowAdapter {
   private static final Category LOG = Category.getInstance(AppMain.class);

   /**
    * Margins passed to GuiUtil.makeFullScreen when the main frame is sized.
    */
   private static final Insets APP_FRAME_INSETS = new Insets(25, 5, 25, 5);
   /**
    * Names of system properties whose presence, not value, selects the run mode, for example
    * -Dclient on the command line.
    */
   private static final String PROPERTY_CLIENT = "client";
   private static final String PROPERTY_SERVER = "server";
   private static final String PROPERTY_TEST   = "test";

   private static AppMain _instance;
   /**
    * Set only after start completes, so a start that throws leaves it false and start may be
    * called again.
    */
   private boolean _started = false;
   private JFrame _appFrame;

   public static void main(String[] args) {
      try {
         // The frame is maximized only after start has built it; getMainFrame throws here if start
         // produced no client frame.
         instance().start(true);
         instance().getMainFrame().setExtendedState(JFrame.MAXIMIZED_BOTH);

         // Loads and instantiates the SAX driver class named by the org.xml.sax.driver property. A
         // missing class only prints a stack trace, while any other failure here or in start logs
         // a fatal message and ends the process with status -1.
         Class myClass = Class.forName(System.getProperty("org.xml.sax.driver"));
         myClass.newInstance();
      } catch (java.lang.ClassNotFoundException e) {
         e.printStackTrace();
      } catch (Exception ex) {
         // Any catestrophic errors get logged here.
         LOG.fatal("Fatal error occurred while starting up the application. Please contact customer support.", ex);
         System.exit(-1);
      }
   }

   /**
    * This method return the singleton instance of the AppMain
    * 
    * @return com.elmerel.cd.AppMain
    */
   public static AppMain instance() {
      // Created on the first call and returned unchanged on every later one.
      if (null == _instance) {
         _instance = new AppMain();
      }

      return _instance;
   }

   /**
    * This class is singleton
    */
   private AppMain() {
   }

   /**
    * This method start the application
    */
   public synchronized void start(boolean showReg) throws Exception {
      if (isStarted()) {
         throw new RuntimeException("AppMain has already been stared. Call stop() first.");
      }

      DebugTimer timer = new DebugTimer(LOG);
      timer.start();
	
		JFrame parent = new JFrame();
		JWindow splashScreen = showSplash(parent);
		timer.mark("Showed splash screen in {time} millis.");

		timer.mark("Setup ContentFactory in {time} millis.");

		// The bcdutil library is loaded only in non-network or server mode, and even then only on
		// Windows.
		if (isNonNetwork() || isServer()) {
			maybeLoadLibraries();
			timer.mark("Loaded libraries in {time} millis.");
		}
		// False only when the server property is set without client or test, which reaches the
		// UnsupportedOperationException below.
		if (isClientApplication()) {
			MainFrame mainFrame = new MainFrame();
			mainFrame.init();
			_appFrame = mainFrame;
			_appFrame.addWindowListener(this);
			_appFrame.setTitle(CdConfigurator.getInstance().getProductName());
			_appFrame.setIconImage(
				ResourceUtil
					.instance()
					.getImageIconResource("Frame.icon_filename")
					.getImage());

			// The pack sizes the frame's window to its content, hiding scroll
			// bars and such.
			_appFrame.pack();
			KNav2Factory.getInstance().initListeners(_appFrame);

			// Registers the frame as owner for dialogs opened elsewhere, before the query handlers
			// and the registration dialog that need one.
			Globals.setRootDialogOwner(_appFrame);
			DialogUtil.registerGetFileQueryHandler(Broadcaster.get());
			DialogUtil.registerYesNoCancelQueryHandler(Broadcaster.get());
			GuiUtil.makeFullScreen(_appFrame, APP_FRAME_INSETS);
			GuiUtil.center(_appFrame);
			CdDetect.instance().setParentForDialog(_appFrame);
			timer.mark("Initialized application frame in {time} millis.");

			// The splash window is disposed once the frame is ready, before the registration
			// dialog can appear.
			if (null != splashScreen) {
				splashScreen.dispose();
			}
			// The registration check runs only when the caller asked for it. showReg returns true
			// only if the user clicked the registration button, and then the registration page is
			// rendered instead of a homepage.
			boolean showRegForm = showReg && showReg(parent);
			if (isClientApplication()) {
				// For the first time, bring up the registration page
				if (showRegForm) {
					Broadcaster
						.get()
						.broadcastMessage(
							new RenderContentRequest(
								new URLIdentifier("http:/docs/product_registration.htm")));
				} else if (PreferenceConfigurator.getInstance().getDisplayHomepageAtStartup()) {
					// A startup bookshelf of exactly "default" shows the application homepage, and
					// any other value shows the general homepage. Neither is shown when the
					// homepage at startup is turned off.
					if (PreferenceConfigurator
						.getInstance()
						.getStartupBookshelf()
						.equals("default")) {
						Broadcaster.get().broadcastMessage(
							ShowApplicationHomepageRequest.INSTANCE);
					} else {
						Broadcaster
							.get()
							.broadcastMessage(ShowHomepageRequest.INSTANCE);
					}

				}
			}
			Platform platform = Platform.instance();
			if (platform.isMacOSX()) {
				OSXAdapter.enablePrefs(true);
				OSXAdapter.registerMacOSXApplication();
			}

			_appFrame.show();

			// Client, test and server-only runs are all excluded by this point, so database
			// preloading starts only when no mode property is set.
			if (!isTest()) {
				if (!isClient()) {
					startDatabaseConnections();
				}
			}
		} else {
			throw new UnsupportedOperationException("Server mode no longer supported");
		}
		_started = true;
	}
	
   /**
    * The window object is returned at once, but its image and layout are filled in later on the
    * event thread, so start can dispose it before it has ever been shown. It stays empty and
    * unshown if either the splash image or the splash icon cannot be obtained.
    */
   private JWindow showSplash(final JFrame parent) {
   	final JWindow splash = new JWindow(parent);
   	SwingUtilities.invokeLater(new Runnable() {
   		public void run() {
   			Image splashImage = getImageOrNull("Splash.icon");
   			ImageIcon splashImageIcon = getSplashImageIconOrNull();
   		
   			if (null != splashImage && null != splashImageIcon) {
   				parent.setIconImage(splashImage);
   				JLabel splashImageLabel = new JLabel();
   				splashImageLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white));
   				splashImageLabel.setIcon(splashImageIcon);
   				splashImageIcon.setImageObserver(splashImageLabel);
   				splash.getContentPane().add(splashImageLabel);
   				splash.pack();
   				GuiUtil.center(splash);
   				splash.show();
   			} else {
   				LOG.info("Splash.icon or Splash.image_filename" +
   						" not found, so splash screen not shown.");
   			}
   		}
   	});
   	return splash;
   }
   
   /**
    * Only a NullPointerException from the resource lookup is turned into a null result; other
    * exceptions propagate.
    */
   private Image getImageOrNull(String resource) {
   	try {
			return ResourceUtil.instance().getImage(resource);
		} catch (NullPointerException e) {
			LOG.warn("Exception in getImageOrNull("+resource+")", e);
			return null;
		}
   }
   
   /**
    * Builds the icon from the configured splash URL. A null URL string or one that fails to parse
    * gives null after a warning.
    */
   private ImageIcon getSplashImageIconOrNull() {
  		String resource = null;
   	try {
			resource = CdConfigurator.getInstance().getSplashLocalURL();
			return new ImageIcon(new URL(resource));
		} catch (NullPointerException e) {
			LOG.warn("Exception in getSplashImageIconOrNull()", e);
			return null;
		} catch (MalformedURLException e) {
			LOG.warn("Exception in getSplashImageIconOrNull()", e);
			return null;
		}
   }
   

   private boolean showReg(JFrame parent) {
   	// The dialog appears only in non-network or test mode, and only while the configured
   	// attempted-registration flag is the string "false". After the dialog is shown, a
   	// clicked-button flag of "true" records the attempt so later starts skip the dialog. If
   	// recording fails, it returns false and the registration page is not shown.
   	if (!isServer() && !isClient() && CdConfigurator.getInstance().getHasAttemptedRegistration().equals("false")) {
   		final RegistrationBillboardDialog regFrame =
            new RegistrationBillboardDialog(parent);
         
         GuiUtil.center(regFrame);
         regFrame.show();
         if(CdConfigurator.getInstance().getClickedRegistrationButton().equals("true")) {
      		try {
         		CdConfigurator.getInstance().setHasAttemptedRegistration();
         		return true;
         	} catch (IOException ex) {
         		LOG.error(ex);
         		return false;
         	}
         }
   	} 
   	return false;
   }

   /**
     * This method start the database connection. It is equivalent of preloading the connections in the
     * given startup databases. This method is non-blocking. As soon as it is invoked it creates a seperate
     * thread and returns.
     */
    private void startDatabaseConnections()
    {
	    // Hands the configured startup database URLs to a separate thread so start returns without
	    // waiting on the connections.
	    DatabaseLoaderRunnable runnable = new DatabaseLoaderRunnable(CdConfigurator.getInstance().getStartupDbURLs());

        Thread thread = new Thread(runnable,"Database pre-loader thread");
        thread.start();
    }

    /**
     * Returns true only when the native library was loaded, which happens only on Windows. In
     * server mode the load is also written to the server log.
     */
    boolean maybeLoadLibraries() {
    	if (Platform.instance().isWindows()) {
    		if (isServer()) {
				ServerLog.log("Loading bcdutil JNI library");
    		}
			LOG.info("Loading bcdutil JNI library");
			System.loadLibrary("bcdutil");
			return true;
    	}
		return false;
    }
   
   /**
    * This method returns true if the application is started
    * 
    * @return boolean
    */
   public synchronized boolean isStarted() {
      return _started;
   }

   private boolean isClient() {
      return (null != System.getProperty(PROPERTY_CLIENT) ? true : false);
   }

   private boolean isServer() {
      return (null != System.getProperty(PROPERTY_SERVER) ? true : false);
   }

   /**
    * If there's no -test/server/client flag on the command line run in
    * non-network mode.
    */
   private boolean isNonNetwork() {
      // For example, -Dtest alone makes this false, but the run still counts as a client
      // application through isClientApplication.
      return (!isClient() && !isServer() && !isTest());
   }
   
   private boolean isTest() {
      return (null != System.getProperty(PROPERTY_TEST) ? true : false);
   }

   private boolean isClientApplication() {
      return (isClient() || isNonNetwork() || isTest());
   }

   /**
    * Main frame
    * 
    * @return com.elmerel.cd.gui.MainFrame
    */
   public MainFrame getMainFrame() {
      // Throws in server-only mode; before start has run in a client mode it returns null instead.
      if (! isClientApplication()) {
			throw new RuntimeException("not a client application!");
      }
      return(MainFrame)_appFrame;
   }

   /**
    * Returns the <code>BritannicaContentPanel</code> within this application.
    * 
    * @return com.elmerel.cd.gui.BritannicaContentPanel
    */
   public BritannicaContentPanel getContentPanel() {
      // getMainFrame is called twice here; it returns null before start, which gives null here
      // too.
      return (null == getMainFrame() ? null : getMainFrame().getContentPanel());
   }

   protected void finalize()
   {
      // Closes QuickTime when this singleton is garbage collected, which is not guaranteed to
      // happen before exit.
      QTMoviePlayerFactory.closeQuickTime();
   }

   public void windowClosing(WindowEvent e)
   {
      // Closing the main frame ends the process with status 0, except in test mode, where the
      // process keeps running.
      if(! isTest()) {
	 System.exit(0);
      }
  }
}
