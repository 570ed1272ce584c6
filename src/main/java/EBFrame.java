/*
 * Builds and runs the application's main window as a lazily created singleton that main starts.
 * init drives startup in a fixed order: license check, splash, native and proxy setup, message
 * listeners and look and feel (which also pick the current library), content bundle, controllers,
 * GUI, bookmarks, a first-run reminder timer, and finally queued event-thread work that shows a
 * homepage or the library chooser. Most behaviour is wired as listeners on the shared Broadcaster
 * that open dialogs through SwingUtilities.invokeLater. The dictionary, thesaurus and medals
 * frames and their open flags are package fields that separate listener classes create, show and
 * clear.
 */
import com.elmerel.cd.Globals;
import com.elmerel.cd.apple.OSXAdapter;
import com.elmerel.cd.apple.OpenFileHandler;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.bookmarks.BookmarkHandler;
import com.elmerel.cd.core.bookmarks.BookmarkHandlerImpl;
import com.elmerel.cd.core.bookmarks.XmlBookmarkPersistor;
import com.elmerel.cd.core.controller.BrainStormerController;
import com.elmerel.cd.core.controller.ContentPanelController;
import com.elmerel.cd.core.controller.HomepageController;
import com.elmerel.cd.core.event.ImageSaveListener;
import com.elmerel.cd.core.gui.AdvancedSearchForm;
import com.elmerel.cd.core.gui.BookmarkFileHandler;
import com.elmerel.cd.core.gui.ControlPanel;
import com.elmerel.cd.core.gui.HeaderPanel;
import com.elmerel.cd.core.gui.LibrarySelectionDialog;
import com.elmerel.cd.core.gui.LicenseAndSerialNumberDialog;
import com.elmerel.cd.core.gui.MainMenuBar;
import com.elmerel.cd.core.gui.ManageNotesDialog;
import com.elmerel.cd.core.gui.PrintPreviewDialog;
import com.elmerel.cd.core.gui.Splash;
import com.elmerel.cd.core.gui.WorkspaceSplitPane;
import com.elmerel.cd.core.model.OecSearchModel;
import com.elmerel.cd.core.mw.DictionaryFrame;
import com.elmerel.cd.core.mw.DictionaryThesaurusFrame;
import com.elmerel.cd.core.notes.NotesDisplayHandler;
import com.elmerel.cd.core.util.DocumentUtil;
import com.elmerel.cd.db.DatabaseLoaderRunnable;
import com.elmerel.cd.gui.ContentUpdateDialogFactory;
import com.elmerel.cd.gui.LayoutUtilities;
import com.elmerel.cd.gui.actions.SystemActionHandler;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.AddBookmarkRequest;
import com.elmerel.cd.message.ApplicationStateMessage;
import com.elmerel.cd.message.ContentUpdateDialogMessage;
import com.elmerel.cd.message.LibraryChanging;
import com.elmerel.cd.message.ManageBookmarksRequest;
import com.elmerel.cd.message.ManageNotesRequest;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.NotesChangedMessage;
import com.elmerel.cd.message.OpenDictionaryDialogMessage;
import com.elmerel.cd.message.OpenDictionaryThesaurusDialogMessage;
import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.message.OpenMedalsDatabaseMessage;
import com.elmerel.cd.message.OpenPrintPreviewMessage;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.message.RegisterMessage;
import com.elmerel.cd.message.SaveImageMessage;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.olympics.gui.MedalsDatabaseFrame;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.cd.register.RegistrationPageListener;
import com.elmerel.cd.remotecontrol.ListenerDaemon;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.cd.util.Platform;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.cd.util.SwingWorker;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;

public class EBFrame extends JFrame {
    
    /**
     * Set on the first call to showRegistrationNag, so the reminder dialog appears at most once
     * per run even if later timer ticks call it again.
     */
    private boolean _alreadyShowedNag = false;
    private final static Category _LOG = Category.getInstance(EBFrame.class);

    /**
     * Singleton created by instance(); init also hands it to Globals as the owner of root dialogs.
     */
    private static EBFrame _mainFrame;

    /** controls all components inside the JFrame */
    ContentPanelController _contentPanelController;
   
    // gui container
    private JPanel _contentPanel;
    /**
     * Header and control panels are created in createGui; init calls _controlPanel.init() only
     * after that.
     */
    private ControlPanel _controlPanel;
    private HeaderPanel _headerPanel;
    /**
     * Holds the most recently opened notes dialog, so a NotesChangedMessage can refresh it; null
     * until the first manage-notes request.
     */
    private ManageNotesDialog _notesDialog;
    
    // misc. initialization data/services
    private SystemActionHandler _systemActionHandler;
    /** the splash screen JWindow */
    private JWindow _splash;
    private JWindow _librarySelectionDialog;
    private JFrame _olympicsHomepage;
    /**
     * Package-private so NavigatorKeyListener can read the typed URL.
     */
    JTextField _navigator;

    /**
     * Both handlers are assigned late in init, after the listeners that use them have been
     * registered.
     */
    private BookmarkHandler _bookmarkHandler;
    private NotesDisplayHandler _notesHandler;

    private ListenerDaemon _remoteControlListener;
    
    //Dictinoary Frame
    DictionaryFrame _dictionaryFrame;
    /**
     * Open flags for the three secondary frames: each turns true when its listener builds the
     * frame and false again when its close listener sees windowClosed or, for the thesaurus, when
     * the library changes, so the next request builds a new frame.
     */
    boolean _dictionaryOpen = false;
    //Dictionary and Thesaurus Frame
    DictionaryThesaurusFrame _dictionaryThesaurusFrame;
    boolean _dictionaryThesaurusOpen = false;
    //Medals Frame
    MedalsDatabaseFrame _medalsDatabaseFrame;
    boolean _medalsFrameOpen = false;

    /**
     * Package-private so the medals listener can check and dispose the homepage controller's
     * separate homepage window.
     */
    HomepageController _homepageController;
    
    
    private boolean _showReg;
    /**
     * Repeating first-run timer, stopped from inside its own task once the reminder has been
     * shown.
     */
    private Timer _timer;
    
    /**
     * Creates the frame on the first call, which main makes, and returns that same frame on every
     * later call.
     */
    public static EBFrame instance () {
        if (_mainFrame == null) {
            _mainFrame = new EBFrame();
        }
        return _mainFrame;
    }
    
    /**
     * Builds, centers and shows the splash window on the event thread, blocking the calling thread
     * until that is done; any exception is swallowed and startup goes on.
     */
    private void showSplash () {
    	 try {
    			SwingUtilities.invokeAndWait(new Runnable() {   	                	
    	            public void run() {	            	            	
    	            	_splash = new Splash();
    	            	_splash.pack();
    	            	GuiUtil.center(_splash);
    	                _splash.show();
    	            }
    	        });
    	 } catch (Exception e) {
    		 // Do nothing
    	 }
    }
    
    /**
     * Shown from init only when the configured serial number is empty.
     */
    private void showLicenseAndSerialNumberDialog() {
    	if (_LOG.isDebugEnabled()){
    	_LOG.debug("Showing LicenseAndSerialNumberDialog....");    	
    	}
    	LicenseAndSerialNumberDialog dialog = new LicenseAndSerialNumberDialog();
    	dialog.pack();
    	GuiUtil.center(dialog);
    	dialog.show();
    }
    
    /**
     * With a preferred bookshelf saved, the chooser is skipped: the main frame is shown and the
     * homepage of the library picked in setupLookAndFeel is opened. Otherwise the library chooser
     * is shown. Boolean.TRUE.equals treats a null setting as not set. Any exception is only
     * printed.
     */
    private void showLibrarySelectionDialog() {
    	try {
    		PreferenceConfigurator prefConf = getPreferenceConfigurator("shared");
    		Boolean hasDefaultLibrary = prefConf.getIsPreferredBookshelfSet();
    		if (Boolean.TRUE.equals(hasDefaultLibrary)) {
    			instance().setVisible(true);
    			_homepageController.openHomepage(LibraryModel.instance().getLibrary());
    		} else {
    			_librarySelectionDialog = new LibrarySelectionDialog();
    	    	_librarySelectionDialog.pack();
    	    	GuiUtil.center(_librarySelectionDialog);
    	    	_librarySelectionDialog.show();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Sets the macOS screen-menu-bar property before any window is created, loads the two JDBC
     * driver classes, then runs init with no search term; exceptions pass straight out of main.
     */
    public static void main(String[] args) throws Exception {
    	System.setProperty("apple.laf.useScreenMenuBar", "true");
    	// The Axion jar registers no driver by itself; the CD-volume driver registers on loading.
    	Class.forName("org.axiondb.jdbc.AxionDriver");
    	Class.forName("com.elmerel.cd.db.AxionCDConnectionDriver");
        try {        	
        	instance().init(null);        	
        } catch(Exception e) {
        	throw e;
        }
    }

    //
    // initialization methods
    //
    
    protected void startDatabaseConnections(){	    
        // Runs the database loader for the configured startup URLs on the calling thread; init
        // calls this through a DatabaseStartupWorker rather than inline.
        DatabaseLoaderRunnable runnable = new DatabaseLoaderRunnable(CdConfigurator.getInstance().getStartupDbURLs());
        runnable.run();
    }

    /**
     * Start listening for remote control requests.
     */
    private void startRemoteControlListener() {
        // A listener left from an earlier call is stopped before the field is replaced.
        if (null != _remoteControlListener) {
            _remoteControlListener.stop();
        }
        _remoteControlListener = new ListenerDaemon();
        Thread thread = new Thread(_remoteControlListener, "Remote control listener thread");
        // As a daemon thread it does not keep the JVM alive once all other non-daemon threads have
        // finished.
        thread.setDaemon(true);
        thread.start();
    }
    
    /**
     * Order matters here: setup() must run before initializeContentBundle and initControllers,
     * because setupLookAndFeel chooses the current library they read, and before createGui, so
     * components are built under the installed look and feel.
     */
    public void init(final String searchTerm) {
    	
    	// getUserSerialNumber must not return null, since length() is called on it; an empty value
    	// shows the license dialog before the splash.
    	if (CdConfigurator.getInstance().getUserSerialNumber().length() == 0) {
    		showLicenseAndSerialNumberDialog();
    	}

        //initialize the models early
        OecSearchModel.instance();
        LibraryModel.instance();

        // instance() has already assigned _mainFrame before calling init, so dialogs that ask
        // Globals for an owner, and the later show or hide of the main window, use this frame.
        Globals.setRootDialogOwner(_mainFrame);
        final ResourceBundle MESSAGES = LocaleModel.instance().getResourceBundle("SplashMessageBundle");

        showSplash();
        enableMultiDiskSupportForWin();
        // Progress goes out as ApplicationStateMessage broadcasts at 10, 20, 30 and 35, then 0
        // with the done text, while the splash is showing.
        Broadcaster.get().broadcastMessage(
                new ApplicationStateMessage(10, MESSAGES.getString("splash.configuring")));

        configHttpProxy();
        
        // Registers the message listeners and picks the current library and theme; every step
        // below reads that library.
        setup();
        initializeContentBundle();
        
        Broadcaster.get().broadcastMessage(
                new ApplicationStateMessage(20, MESSAGES.getString("splash.init.gui")));
        Broadcaster.get().broadcastMessage(
                new ApplicationStateMessage(30, MESSAGES.getString("splash.init.menus")));
        
        initOSX();
        
        Broadcaster.get().broadcastMessage(
                new ApplicationStateMessage(35, MESSAGES.getString("splash.init.controllers")));
        // Must precede createGui: layoutComponents takes the content area from
        // _contentPanelController.getView().
        initControllers(); 
        
        createGui();
                
        Broadcaster.get().broadcastMessage(
                new ApplicationStateMessage(0, MESSAGES.getString("splash.done")));

        // _controlPanel exists only after createGui, so its init has to follow it.
        _controlPanel.init();
        _notesHandler = new NotesDisplayHandler();
        // Bookmarks are loaded for the library fixed by setup; the add-bookmark listener
        // registered earlier uses this handler when it runs.
        initializeBookmarks();
        
        // On a first run a Swing timer fires every 15 seconds and, once the frame is visible,
        // queues the reminder and records that the program has run. Example: with the library
        // chooser still open at 15 seconds the frame is hidden and nothing happens; at 30 seconds,
        // with the frame shown, the reminder appears.
        if (firstRun()) {
        	int delay = 15000; // fifteen seconds
        	ActionListener taskPerformer = new ActionListener() {
        		public void actionPerformed(ActionEvent evt) { 
        			// Ticks while the main frame is hidden, such as behind the library chooser or
        			// with Library.OLYMPICS, do nothing.
        			if (EBFrame.this.isVisible()) {
        				SwingUtilities.invokeLater(new Runnable() {
        					public void run() {
        						try {
        							showRegistrationNag();
        							// Stopping after the modal dialog returns ends the timer only
        							// when the reminder ran without an exception; otherwise a
        							// warning is logged and the next tick tries again.
        							_timer.stop();
        						} catch (Exception e) {
        							_LOG.warn("Retrying registration dialog...");
        						}
        					}
        				});
        				try {
							// Recorded on each visible tick, before the user answers, so the next
							// launch is not treated as a first run whatever the answer is.
							CdConfigurator.getInstance().setHasRunOnce();
						} catch (IOException e) {
							e.printStackTrace();
						}
        			}
        		}
        	};
        	
        	// Repeats so that ticks while the frame is hidden are tried again later.
        	_timer = new javax.swing.Timer(delay, taskPerformer);
        	_timer.setRepeats(true);
        	_timer.start(); 
        }
        
        // Queued on the event thread behind the work above. It drops the splash and switches the
        // navigator to browse. With more than one library it goes through
        // showLibrarySelectionDialog. With exactly one it opens that library's homepage and shows
        // the main frame, except for Library.OLYMPICS, which keeps the main frame hidden.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
				instance()._splash.dispose();
				Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.BROWSE));
				if (LibraryModel.instance().getLibraries().size() > 1) {			
					showLibrarySelectionDialog();
				} else {
					Broadcaster.get().broadcastMessage(new OpenHomepageRequest(LibraryModel.instance().getLibrary()));	
					if( LibraryModel.instance().getLibrary() == Library.OLYMPICS){ // for any of the olympics themes
						Globals.getRootDialogOwner().setVisible(false);
					}else{ //for standard theme
						Globals.getRootDialogOwner().setVisible(true);
					}
				}
            }});
        // The remote control listener and database loading start only after the GUI work has been
        // queued; the database work goes to a DatabaseStartupWorker.
        startRemoteControlListener();
        SwingWorker worker = new DatabaseStartupWorker(this);
        worker.start();
    }

    /**
     * Listeners first, then look and feel; both must be in place before createGui.
     */
    public void setup() {
        setupListeners();
        setupLookAndFeel();
    }
    
    /**
     * On macOS only: sets up the OS adapter and installs an open-file handler that reads the URL
     * from a bookmark file and broadcasts an OpenUrlMessage with it; a read error is logged.
     */
    private void initOSX() {
    	Platform platform = Platform.instance();
    	if (platform.isMacOSX()) {
    		OSXAdapter.enablePrefs(true);
    		OSXAdapter.registerMacOSXApplication();
    		OSXAdapter.getInstance().setOpenFileHandler(new OpenFileHandler() {
				public void openFile(String filename) {
					String url = null;
					try {
						url = getUrlFromBookmarkFile(filename);
					} catch (IOException e) {
						_LOG.error("error reading bookmark: ", e);
					}
					Broadcaster.get().broadcastMessage(new OpenUrlMessage(url));
				}
			});
    	}	
    }
    
    
    /**
     * Parses the file with SAX and returns whatever URL BookmarkFileHandler collected. SAX,
     * parser-setup and factory errors are rethrown as IOException carrying the original text, so
     * callers handle one exception type; read errors from parse are already IOException and pass
     * through.
     */
    protected String getUrlFromBookmarkFile(String filename) throws IOException {
    	try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// bookmark files must not pull in external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			BookmarkFileHandler bookmarkFileHandler = new BookmarkFileHandler();
			parser.parse(new File(filename), bookmarkFileHandler);
			return bookmarkFileHandler.getUrl();
			
		} catch (SAXException e) {
			throw new IOException(e.toString());
		} catch (ParserConfigurationException e) {
			throw new IOException(e.toString());
		} catch (FactoryConfigurationError e) {
			throw new IOException(e.toString());
		}				    	
    }
    
    /**
     * The homepage controller wraps the content controller; a BrainStormerController is also
     * constructed for every library except Library.STANDARD, judged by the library chosen in
     * setupLookAndFeel.
     */
    private void initControllers(){
    	_contentPanelController = new ContentPanelController();
    	_homepageController = new HomepageController(_contentPanelController);
    	if (LibraryModel.instance().getLibrary() != Library.STANDARD) {
    		new BrainStormerController(_contentPanelController);
    	}	
    }
    
    /**
     * Loads the native bcdutil library when running on Windows.
     */
    private void enableMultiDiskSupportForWin() {
    	// Only on Windows; System.loadLibrary throws UnsatisfiedLinkError when bcdutil is not on
    	// the native library path, which ends init.
    	if (Platform.instance().isWindows()) {
    		System.loadLibrary("bcdutil");
    	}
    }
    
    // Applies the configured http proxy settings, if a proxy host is set
    private void configHttpProxy() {
    	String sHost = CdConfigurator.getInstance().getHttpProxyHost();
    	String sPort = CdConfigurator.getInstance().getHttpProxyPort();
    	// Both standard JDK proxy properties are set together, and only when a host is configured;
    	// with no host, proxy settings given elsewhere stay as they are.
    	if (sHost != null && sHost.length() > 0)  {
    		System.setProperty( "http.proxyHost", sHost);
            System.setProperty( "http.proxyPort", sPort);
    	}
    }
    
    /**
     * Registers the frame's message handlers on the shared Broadcaster and starts the system
     * action handler, which createMenuBar later passes to the menu bar.
     */
    void setupListeners(){
        _systemActionHandler = new SystemActionHandler();
        _systemActionHandler.start();
        setupBookmarkListeners();
        setupFileAndUrlOpenerListeners();
        
        // Closing the main window ends the whole process through System.exit(0).
        addWindowListener(new ExitOnCloseListener(this));
        
        Broadcaster.get().registerListener(SaveImageMessage.INSTANCEOF, new ImageSaveListener());
        
        setupPrintPreviewListener();
        setupManageNotesListener();
        
        // When the library changes, the theme follows the new library's id and an open
        // dictionary-and-thesaurus frame is disposed and marked closed, so the next request builds
        // a new one; the dictionary and medals frames are left as they are.
        Broadcaster.get().registerListener(LibraryChanging.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                _LOG.debug("Library Changing");
                BritannicaLookAndFeel.instance().setTheme(((LibraryChanging) msg).getNewLibrary().getId());
                if(_dictionaryThesaurusOpen) {
                    _dictionaryThesaurusFrame.dispose();
                    _dictionaryThesaurusOpen = false;
                }
            }
        });
        
        // These listener classes keep a reference to this frame and read and write its
        // package-private frame fields and open flags directly.
        Broadcaster.get().registerListener(OpenDictionaryDialogMessage.INSTANCEOF, new DictionaryMessageListener(this));
        Broadcaster.get().registerListener(OpenDictionaryThesaurusDialogMessage.INSTANCEOF, new DictionaryThesaurusMessageListener(this));
        Broadcaster.get().registerListener(OpenMedalsDatabaseMessage.INSTANCE, new MedalsDatabaseMessageListener(this));
        // the nag and the Register menu ask for the registration pages
        RegistrationPageListener.registerWithBroadcaster();
    }

    /**
     * Sets the L&f illustrated by the main interface.
     */

    void setupLookAndFeel() {
    	// Also chooses the current library: a saved startup library is used only when the
    	// preferred-bookshelf flag is set and its id maps to a library; otherwise the first entry
    	// of getLibraries() is used.
    	PreferenceConfigurator prefConf = getPreferenceConfigurator("shared");
    	
    	boolean startupBookupShelfSet = prefConf.getIsPreferredBookshelfSet();
    	// "lastused" starts the library used last; "default" (or none recorded) the first one.
    	Library startupLibrary = Library.getLibraryForId(prefConf.getStartupLibraryId());
    	if (startupBookupShelfSet && startupLibrary != null) {
    		LibraryModel.instance().setLibrary(startupLibrary);    		
    	} else {
    		LibraryModel libModel = LibraryModel.instance();
    		// Requires at least one library; get(0) throws on an empty list.
    		libModel.setLibrary ((Library)libModel.getLibraries().get(0));
    	}
        try {
            // The theme is keyed by the library id and set before installing; on
            // UnsupportedLookAndFeelException the error is logged and the look and feel already in
            // use stays.
            BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();        
            plaf.setTheme(LibraryModel.instance().getLibrary().getId());
            UIManager.setLookAndFeel(plaf);
        } catch (UnsupportedLookAndFeelException e) {
            _LOG.error(e);
        } 
    }

    /**
     * On an add-bookmark request, prompts on the event thread with the active page's title
     * prefilled and stores the page's URL under the label typed; Cancel returns null and stores
     * nothing. After a save, ManageBookmarksRequest is broadcast.
     */
    void setupBookmarkListeners() {
        Broadcaster.get().registerListener(AddBookmarkRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // URL and title both come from the active component, which must be a
                        // browser canvas or the casts below throw ClassCastException.
                        String l;  //label
                        String t;  //title
                        // TODO:  Add validation
                        
                        String url = ((IMozillaBrowserCanvas)EBFrame.this._contentPanelController.getActiveComponent()).getURL();
                        String title = ((IMozillaBrowserCanvas)EBFrame.this._contentPanelController.getActiveComponent()).getDocument().getTitle();
                        
                        ResourceBundle bookmarkStrings = LocaleModel.instance().getResourceBundle("AddBookmarkDialog");   
                        t = bookmarkStrings.getString("addBookmark.title");
                        l = bookmarkStrings.getString("addBookmark.label");
                        String s = (String)JOptionPane.showInputDialog(Globals.getRootDialogOwner(), l, t,
                                JOptionPane.QUESTION_MESSAGE, null, null, title);
                        if (s != null) {
                            // _bookmarkHandler is assigned later in init by initializeBookmarks,
                            // not when this listener is registered.
                            _bookmarkHandler.addBookmark(url, s);
                            Broadcaster.get().broadcastMessage(ManageBookmarksRequest.INSTANCE);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Each request builds a new notes dialog for the current library's id and keeps it in
     * _notesDialog; a later NotesChangedMessage refreshes only the most recent dialog and does
     * nothing if none has been opened.
     */
    private void setupManageNotesListener() {
        Broadcaster.get().registerListener(ManageNotesRequest.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        _notesDialog = new ManageNotesDialog(LibraryModel.instance().getLibrary().getId());
                        _notesDialog.showCentered();
                    }
                });
            }
        });
        
        Broadcaster.get().registerListener(NotesChangedMessage.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	if (_notesDialog != null) {
                    		_notesDialog.refresh();
                    	}
                    }

                });
            }
        });

    }
    
    /**
     * Builds the print preview from the active browser canvas: its URL, its document title, and
     * the notes visible for the article. articleId comes from the URL's articleId parameter, so
     * articleId=1234 gives 1234 and a URL without it keeps -1; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void setupPrintPreviewListener() {
        Broadcaster.get().registerListener(OpenPrintPreviewMessage.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                    	IMozillaBrowserCanvas canvas = (IMozillaBrowserCanvas)_contentPanelController.getActiveComponent();
                        String url = canvas.getURL();
                        String title = canvas.getDocument().getTitle();
                        int articleId = -1;
                        String articleIdStr = DocumentUtil.getParamFromUrl(canvas.getURL(),  "articleId");
                        if (articleIdStr != null) {
                            articleId = Integer.parseInt(articleIdStr);
                        }
                        // _notesHandler is assigned in init after this listener is registered.
                        PrintPreviewDialog dialog  = new PrintPreviewDialog(title, url, _notesHandler.getNotesVisible(canvas, articleId));
                        dialog.showCentered();
                    }
                });
            }
        });
    }
    
    /** Listen for content update dialog requests from other components */
    private void setupFileAndUrlOpenerListeners() {
        // Opens the content update dialog on the event thread, owned by the frame held in Globals.
        Broadcaster.get().registerListener(ContentUpdateDialogMessage.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ContentUpdateDialogFactory.launchContentUpdateDialog(Globals.getRootDialogOwner());
                    }
                });
            }
        });
    }
    
   
    /**
     * Title comes from the configured product name, and the window icon is set everywhere except
     * macOS. The 1024 by 768 size is set before layoutComponents, because that method centers the
     * frame from getSize().
     */
    private void createGui() {
    	setTitle(CdConfigurator.getInstance().getProductName());
    	
    	if (!Platform.instance().isMacOSX()) { // OSX takes the application icon from the dock
    		setIconImage((ResourceUtil.instance().getImageIconResource("Frame.icon_filename")).getImage()); 
    	}
    	setSize(new Dimension(1024, 768));

    	// With lightweight popups disabled, Swing shows tooltips in their own heavyweight windows,
    	// so they can appear over heavyweight components.
    	ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

        // Both panels must exist before layoutComponents adds them to the window.
        _headerPanel = new HeaderPanel();
        _controlPanel = new ControlPanel();
        layoutComponents();
        // create the advanced search form up front
        new AdvancedSearchForm(this);
    }

    /**
     * Stacks the window vertically on the homepage gradient's top colour: a 5 pixel gap, a 72
     * pixel header row with 5 pixel side margins, then a row with the split pane between the
     * control panel and the content area; _contentPanelController must already exist.
     */
    void layoutComponents() {

        // A 2 pixel left edge in the look and feel's desktop colour.
        Border border = 
        	BorderFactory.createMatteBorder(0, 2, 0, 0, UIManager.getColor("desktop"));
        ((JComponent)getContentPane()).setBorder(border);

        getContentPane().setBackground(UIManager.getColor("Homepage.background.topGradientColor"));
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        getContentPane().add(Box.createVerticalStrut(5));

        // top panel = header panel
        JPanel top = new JPanel();
        LayoutUtilities.setFixedHeight(top, 72);
        top.setBackground(getContentPane().getBackground());
        top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
        top.add(Box.createHorizontalStrut(5));
        top.add(_headerPanel);
        top.add(Box.createHorizontalStrut(5));
        
        // content panel
        _contentPanel = _contentPanelController.getView();

        // split pane with Active Panel on right hand side
        JPanel contentPanelBox = new JPanel();
        contentPanelBox.setLayout(new BorderLayout());
        contentPanelBox.add(_contentPanel, BorderLayout.CENTER);

        // A URL field under the content area; on Enter, NavigatorKeyListener loads its text into
        // the active browser canvas.
        JPanel debugPanel = new JPanel();
        debugPanel.setLayout(new BorderLayout());
        _navigator = new JTextField();
        _navigator.addKeyListener(new NavigatorKeyListener(this));
        debugPanel.add(_navigator, BorderLayout.CENTER);

        // Without debug logging for this class the panel is sized 0 by 0 and takes no space; with
        // it, the field takes the panel's 600 by 25 maximum as its preferred size.
        if (!Category.getInstance(EBFrame.class).isDebugEnabled()){
                                    debugPanel.setSize(new Dimension( 0,0));
                                    debugPanel.setMaximumSize(new Dimension( 0,0));
                                    debugPanel.setMinimumSize(new Dimension( 0,0));
                                    debugPanel.setPreferredSize(new Dimension( 0,0));
        }else{
                                    debugPanel.setMaximumSize(new Dimension( 600,25));
            _navigator.setPreferredSize(debugPanel.getMaximumSize());
        }
        
        contentPanelBox.add(debugPanel,  BorderLayout.SOUTH);

        WorkspaceSplitPane splitPane = new WorkspaceSplitPane(_controlPanel, contentPanelBox);
        splitPane.setBackground(getContentPane().getBackground());
        
        getContentPane().add(top);
        
        JPanel sp = new JPanel();
        sp.setOpaque(false);
        sp.setLayout(new BoxLayout(sp, BoxLayout.X_AXIS));
        sp.add(Box.createHorizontalStrut(5));
        sp.add(splitPane);
        // The glue on the right takes up any width the split pane does not use.
        sp.add(Box.createHorizontalGlue());
        
        getContentPane().add(sp);

        // A failure building the menu bar is logged and the frame runs without one.
        try {
            setJMenuBar(createMenuBar());
        } catch(Exception e) {
            _LOG.error("unable to setJMenuBar", e);
        }

        // center us on the screen
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the frame: with a 1280 by 800 screen and the 1024 by 768 size, the location is
        // (128, 16).
        setLocation((screen.width - getSize().width) / 2,
        		    (screen.height - getSize().height) / 2);

    }
      
    public JPanel getContentPanel() {
        return _contentPanel;
    }

    public ControlPanel getControlPanel() {
        return _controlPanel;
    }
    
    public HeaderPanel getHeaderPanel() {
        return _headerPanel;
    }

    /**
     * Built around the system action handler started in setupListeners, so setup must have run
     * first.
     */
    private JMenuBar createMenuBar()
        throws Exception {
        MainMenuBar menubar = new MainMenuBar(_systemActionHandler);
        menubar.setOpaque(true);
        return menubar;
    }
    
    /**
     * The persistor and the current library are set before loadBookmarks is called.
     */
    private void initializeBookmarks() {
    	_bookmarkHandler = new BookmarkHandlerImpl();
    	_bookmarkHandler.setBookmarkPersistor(new XmlBookmarkPersistor());
    	_bookmarkHandler.setLibrary(LibraryModel.instance().getLibrary());
    	_bookmarkHandler.loadBookmarks();
    }
    
    /**
     * True only when the stored has-run-once value reads as false.
     */
    private boolean firstRun() {
    	Boolean hasRunOnce = Boolean.valueOf(CdConfigurator.getInstance().getHasRunOnce());
    	return (Boolean.FALSE.equals(hasRunOnce));
    }
    
    /**
     * The flag is set before the modal dialog opens, so any later call, such as from a timer tick,
     * returns at once. Yes broadcasts a RegisterMessage; No or closing the dialog does nothing.
     */
    private void showRegistrationNag() {
    	if (_alreadyShowedNag) {
    		return;
    	} else {
    		_alreadyShowedNag = true;
    	}
    	
    	ResourceBundle messages = LocaleModel.instance().getResourceBundle("RegistrationNag");
    	String content = messages.getString("regnag.dialog.content");
    	String title = messages.getString("regnag.dialog.title");

    	int shouldRegister = JOptionPane.showConfirmDialog(this, content, title, JOptionPane.YES_NO_OPTION);
    	if (shouldRegister == JOptionPane.YES_OPTION) {
    		Broadcaster.get().broadcastMessage(new RegisterMessage());
    	}
    }
    
	/**
	 * Asks the content manager for the current library's bundle and ignores the value returned; a
	 * ContentFactoryException is printed and startup continues.
	 */
	private void initializeContentBundle() {
		try {
			ContentManager manager = ContentManager.getInstance();
			LibraryModel libModel = LibraryModel.instance();
			Library library = libModel.getLibrary();
			String id = library.getId();
			manager.getContentBundle(id);
		} catch (ContentFactoryException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * The label is lowercased before lookup, so "Shared" and "shared" select the same preference
     * set.
     */
    private PreferenceConfigurator getPreferenceConfigurator(String preferencePropertiesLabel) {
    	PreferenceProperties prefType = PreferenceProperties.getPreferencePropertiesForLabel(preferencePropertiesLabel.toLowerCase());
    	PreferenceConfigurator prefConf = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);
    	return prefConf;    	    	
    }
}
