package com.elmerel.cd.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.gui.actions.LaunchBrowserAction;
import com.elmerel.cd.gui.actions.SystemActionHandler;
import com.elmerel.cd.gui.actions.SystemActionProvider;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.message.ContentUpdateDialogMessage;
import com.elmerel.cd.message.LibraryChanging;
import com.elmerel.cd.message.RegisterByMailMessage;
import com.elmerel.cd.message.RegisterMessage;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.cd.register.RegistrationPageListener;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.eb.radi.RadiToolkit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.Constructor;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;

import org.apache.log4j.Category;

/**
 * Class MainFrame
 * MainFrame is the application's JFrame. The search panel is hosted
 * directly by MainFrame and is added to the frame before the content panel.
 */
public class MainFrame extends JFrame
   implements URLHandler
{
   private static final Category LOG =
      Category.getInstance(MainFrame.class);

   /**
    * The font for the main frame.
    */
   private static final Font MAIN_FRAME_FONT = UIManager.getFont("MainFrame.font");

   /**
    * The background color of the desktop.
    */
   private Color _desktopBackColor;

   /**
    * The main view to display content.
    */
   private BritannicaContentPanel _contentPanel;

   /**
    * The panel for the search.
    */
   private SearchPanel2005 _searchPanel;

   /**
    * The system action handler.
    */
   private SystemActionHandler _systemActionHandler = new SystemActionHandler();

   /**
    * The glass pane.
    */
   private BlockingGlassPane _glassPane = new BlockingGlassPane();

   /**
    * Constructor
    */
   public MainFrame()
   {
      super();

		// Set the global URL handler for the book panel.
		RadiToolkit.setURLHandler(this);
   }

   /**
    * Initializes the frame.
    * @throws Exception if exceptions occur.
    */
   public void init()
      throws Exception
   {
      // The look and feel must be installed before setupComponents, because Swing components take
      // their UI delegates when created. Defaults read the configured font scale before any panel
      // is built.
      setupListeners();
      // this program's preferences choose single or cascading windows
      PreferencesDialog.setWindowBehavior(true);
      setupLookAndFeel();
      setupDefaults();
      setupFrame();
      setupComponents();

      // setVisible(true) is not called here.
   }

   void setupListeners()
   {  
       // shrink the content panel when the control panel is requested
       Broadcaster.get().registerListener(
        ShowControlPanelRequest.INSTANCEOF, new MessageListener()
           {
               public void handleMessage(Message msg)
               { 
                 // Relies on _contentPanel, which setupComponents sets, so this message must not
                 // arrive before init finishes.
                 _contentPanel.setPreferredSize(new Dimension(1, 1));
                 _contentPanel.revalidate();
               }
           });      
       
      // register content update dialog listener
      Broadcaster.get().registerListener(
         ContentUpdateDialogMessage.INSTANCEOF, new MessageListener()
         {
            public void handleMessage(Message msg)
            {
               ContentUpdateDialogFactory.launchContentUpdateDialog(
                                             Globals.getRootDialogOwner());
            }
         }
      );

      // register online: RegistrationAttemptAction asks for it with RegisterMessage
      Broadcaster.get().registerListener(
         RegisterMessage.INSTANCEOF, new MessageListener()
         {
            public void handleMessage(Message msg)
            {
               ((LaunchBrowserAction) LaunchBrowserAction.getInstance()).launchBrowser(
                  CdConfigurator.getInstance().getRegistrationURL());
            }
         }
      );
      // register by mail: the local form page
      Broadcaster.get().registerListener(RegisterByMailMessage.INSTANCEOF, new RegistrationPageListener());

      // Start listening for system actions.
      _systemActionHandler.start();
   }

   //--------------------------------------------------------------------------
   // Look and Feel, Defaults, and components
   //--------------------------------------------------------------------------

   /**
    * Sets the look and feel for this program.
    */
   void setupLookAndFeel()
   {

      // change LAF when global library changes
      Broadcaster.get().registerListener(
         LibraryChanging.INSTANCEOF,
         new MessageListener(){
            public void handleMessage(Message msg){
               // Only the theme changes here; the installed look and feel object stays the same.
               BritannicaLookAndFeel.instance().setTheme(
                  ((LibraryChanging) msg).getNewLibrary().getId());
            }
         }
      );

      // set the current LAF from system
      try
      {
         BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();
         plaf.setTheme(LibraryModel.instance().getLibrary().getId());
         UIManager.setLookAndFeel(plaf);
      }
      catch (UnsupportedLookAndFeelException e)
      {
         LOG.error(e);
      }

      // reset tooltip manager
      try
      {
         // Tooltips stay up while the mouse rests on a component, appear after one second and
         // reshow at once when moving between components.
         ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
         ToolTipManager.sharedInstance().setInitialDelay(1000);
         ToolTipManager.sharedInstance().setReshowDelay(0);
         // Heavyweight popups so menus are drawn above heavyweight components in the frame.
         JPopupMenu.setDefaultLightWeightPopupEnabled(false);
      }
      catch (Exception ex)
      {
         LOG.error("setupLookAndFeel exception", ex);
      }
   }

   /**
    * Sets up the default settings for the frame.
    */
   void setupDefaults()
   {
      // set font scale
      LayoutStyle.setGlobalFontScale(
         PreferenceConfigurator.getInstance().getFontSize());

      String desktopWorkspaceString =
         CdConfigurator.getInstance().getWorkspaceColor();

      if (!LangUtil.nullOrEmpty(desktopWorkspaceString))
      {
         // The setting is a decimal RGB integer, e.g. "16777215" (0xFFFFFF) is white; any alpha
         // bits are ignored. A non-numeric value throws NumberFormatException out of init.
         _desktopBackColor = new Color(Integer.parseInt(desktopWorkspaceString));
         if (LOG.isDebugEnabled())
         {
            LOG.debug("MainFrame.setupDefaults(): desktopBackColor: " + _desktopBackColor);
         }
      }
      setFont(UIManager.getFont("MainFrame.font"));
   }

   /**
    * Sets up the frame for this application.
    */
   void setupFrame()
   {
      setGlassPane(_glassPane);
      // A 2-pixel left edge in the desktop color.
      Border border = BorderFactory.createMatteBorder(
         0, 2, 0, 0, UIManager.getColor("desktop"));
      ((JComponent)getContentPane()).setBorder(border);
      getContentPane().setBackground(
         UIManager.getColor("Homepage.background.topGradientColor"));
   }

   /**
    * Creates the menubar
    *
    * @return a newly created menubar.
    * @throws Exception any exceptions.
    */
   private JMenuBar createMenuBar()
      throws Exception
   {
      // The configured class must have a public constructor taking a SystemActionProvider; any
      // reflection failure propagates out of init.
      Class clazz = Class.forName(CdConfigurator.getInstance().getMenuBarClass());
      Constructor con = clazz.getConstructor(
          new Class[] { SystemActionProvider.class });
      return (JMenuBar) con.newInstance(new Object[] { _systemActionHandler });
   }

   /**
    * Builds and lays out the components of the frame.
    *
    * @throws Exception for any exceptions.
    */
   void setupComponents()
      throws Exception
   {
      setJMenuBar(createMenuBar());

      // showing top box
      Box top = LayoutUtilities.createHorizontalBox();
      // Created before createLeftBox runs, because the ControlPanel needs its search model.
      _searchPanel = new SearchPanel2005();
      top.add(_searchPanel);
      top.add(createCenterTopBox());

      // center box - center
      Box centerPanel = LayoutUtilities.createVerticalBox();
      centerPanel.add(createCenterCenterBox());

      // add debug toolbar if in debug mode
      if (Category.getInstance(DebugToolBar.class).isDebugEnabled())
      {
         centerPanel.add(DebugToolBar.instance());
      }

      // left box
      Box leftPanel = createLeftBox();

      // top - left/center
      Box leftAndCenter = LayoutUtilities.createHorizontalBox();
      leftAndCenter.add(leftPanel);
      leftAndCenter.add(centerPanel);

      // left
      Box leftAndTopAndCenter = LayoutUtilities.createVerticalBox();
      leftAndTopAndCenter.add(top);
      leftAndTopAndCenter.add(leftAndCenter);

      // create the panel of resizable panels
      Box theWholeFrame = LayoutUtilities.createVerticalBox();

      // Not opaque, so the content pane's background shows through, including the 6-pixel strut
      // above.
      theWholeFrame.setOpaque(false);
      theWholeFrame.add(Box.createVerticalStrut(6));
      theWholeFrame.add(leftAndTopAndCenter);

      // set the standard layout for the WHOLE frame.
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(theWholeFrame, BorderLayout.CENTER);
   }

   //--------------------------------------------------------------------------
   // Main AWT components
   //--------------------------------------------------------------------------

   /**
    * Creates the panel on the left of this frame.
    */
   private Box createLeftBox()
   {
      Box left = LayoutUtilities.createVerticalBox();
      ControlPanel cp = new ControlPanel(_searchPanel.getSearchModel());

      left.add(cp);
      // Added hidden; the glue below takes the vertical space until it is shown.
      cp.setVisible(false);

      // add stretchable glue to fill space below ControlPanel
      left.add(Box.createVerticalGlue());
      return left;
   }

   /**
    * Creates the the top box on the center panel which has the
    * LibraryToggleButtonPanel and the ToolBarPanel.
    */
   private Box createCenterTopBox()
   {
      ToolBarPanel toolbarPanel = new ToolBarPanel();

      toolbarPanel.setGradientStartY(6);
      Box top = LayoutUtilities.createVerticalBox();
      top.add(new LibraryToggleButtonPanel());
      top.add(toolbarPanel);
      return top;
   }

   private Box createCenterCenterBox()
   {
      Box center = LayoutUtilities.createVerticalBox();
      _contentPanel = new BritannicaContentPanel();

      center.add(_contentPanel);
      return center;
   }

   protected void finalize()
   {
   }

   //--------------------------------------------------------------------------
   // URLHandler Interface
   //--------------------------------------------------------------------------

   public void handleNavigate(ContentIdentifier contentId)
   {
      Broadcaster.get().broadcastMessage(new RenderContentRequest(contentId));
   }

   public void handleDoubleClick(String word)
   {
       if (LOG.isDebugEnabled())
       {
           LOG.debug("MainFrame.handleDoubleClick(" + word + ")");
       }
   }

   public Object handleEmbedSrc(ContentIdentifier contentId)
   {
       // No embedded object is ever supplied.
       return null;
   }

   public boolean isLiveURL(ContentIdentifier contentId)
   {
       if (LOG.isDebugEnabled())
       {
           LOG.debug("MainFrame.isLiveURL(" + contentId + ")");
       }
       // Every identifier is treated as live.
       return true;
   }

   //--------------------------------------------------------------------------
   // Animation methods
   //--------------------------------------------------------------------------

   /**
    * Animates the transition from a search and a browse.
    *
    * @param runWhenFinished runnable to execute once the transition has
    * been finished.
    */
   public void animateSearchBrowse(Runnable runWhenFinished)
   {
      // No animation; the runnable runs immediately on the calling thread.
      runWhenFinished.run();
   }

   //--------------------------------------------------------------------------
   // Various accessors
   //--------------------------------------------------------------------------

   /**
    * @return the content panel for this frame.
    */
   public BritannicaContentPanel getContentPanel()
   {
      return _contentPanel;
   }
}
