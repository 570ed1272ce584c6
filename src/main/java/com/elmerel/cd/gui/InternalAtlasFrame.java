/*
 * Shows an atlas in an internal desktop window: a link trail of parent places with a "View Map
 * Only" link across the top, the current map in a scroll pane, theme toggle buttons wrapped into
 * right-aligned rows below, and an AtlasInfoPanel on the east side. With init true, construction
 * checks that the identifier is an AtlasDisplayIdentifier, builds the AtlasModel and panels, and
 * registers Broadcaster listeners for AtlasIdChanged and ThemeChanged, which destroy later
 * unregisters. Setting a content identifier hands the model update to a WaitCursorProcedure run
 * through ThreadingUtil. An AtlasIdChanged message makes doUpdateOnChange redraw the link trail,
 * the map, the theme buttons and the info panel. Link clicks reach handleNavigate, which either
 * moves the model to a new place or broadcasts a RenderContentRequest.
 */
package com.elmerel.cd.gui;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.beans.Theme;
import com.elmerel.atlas.contentfactory.identifiers.AtlasImageAssemblyContentIdentifier;
import com.elmerel.atlas.contentfactory.identifiers.AtlasViaAssemblyContentIdentifier;
import com.elmerel.cd.AppMain;
import com.elmerel.cd.atlas.model.AtlasModel;
import com.elmerel.cd.atlas.model.message.AtlasIdChanged;
import com.elmerel.cd.atlas.model.message.ThemeChanged;
import com.elmerel.cd.content.ContentIdentifierElement;
import com.elmerel.cd.content.apples.factories.ApplesContentFactory;
import com.elmerel.cd.gui.actions.TakeAPictureAction;
import com.elmerel.cd.gui.actions.WindowUtil;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.identifiers.AtlasDisplayIdentifier;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ProcedureRunnableWrapper;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;
import com.elmerel.oec2.identifier.ApplesContentIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Category;

/**
 * Front end graphical user interface for the Atlas.
 *
 */
public class InternalAtlasFrame extends InternalHTMLFrame
{
   static final Category LOG = Category.getInstance (InternalAtlasFrame.class);
   /**
    * Lower bounds applied in getPreferredSize and reported by getMinimumSize.
    */
   private static final int MIN_WIDTH = 275;
   private static final int MIN_HEIGHT = 225;
   private static final Dimension MIN_DIMENSION = new Dimension (MIN_WIDTH, MIN_HEIGHT);
   /**
    * getContentSourceString picks one of these three names from the source library, and
    * createTitle appends " Atlas" to form the frame title.
    */
   private static final String EB_NAME = "Encyclopædia Britannica";
   private static final String EBI_NAME = "Britannica Student Encyclopedia";
   private static final String EBK_NAME = "Britannica Elementary Encyclopedia";

   /**
    * Created in init and bound to the frame's source library.
    */
   private ApplesContentFactory _applesFactory;

   /**
    * Our Menu Name for the Window Menu.
    */
   private String _windowMenuName = null;

   /**
    * header (toolbar) panel shown at the top of the frame
    */
   private InternalHeaderPanel _headerPanel;

   /**
    * panel that houses profile and links
    */
   private AtlasInfoPanel _infoPanel;

   /**
    * panel that houses hierarchy view, map, and bottom strip
    */
   private JPanel _atlasPanel;

   /**
    * Panel to hold theme buttons
    */
   private JPanel _bottomPanel = new JPanel ();

   /**
    * List of bottom panel buttons.  If this list only includes one button,
    * it can be omitted.
    */
   private java.util.List _bottomPanelButtons = new ArrayList ();

   /**
    * _bottomButtonGroup holds all the bottom strip buttons in a group
    * so we can achieve radio button behavior.
    */
   private ButtonGroup _bottomButtonGroup = null;

   /**
    * Copies selected title text first and otherwise the map renderer's selection; see CopyAction.
    */
   private Action _copyAction = new CopyAction (this);

   /**
    * Prints the map renderer's content through PrintRunnable inside a WaitCursorProcedure.
    */
   private Action _printAction = new PrintAction (this);

   private Action _takePictureAction = new TakeAPictureAction (this);

   /**
    * Renders the link-trail HTML built by updateHierarchyAndViewMapComponent. init routes its link
    * clicks back to this frame, so they arrive at handleNavigate.
    */
   private HtmlRenderComponent _hierarchyViewMapRenderer =
      HtmlRenderComponentFactory.newHtmlRenderComponent (getSourceLibrary ());

   /**
    * _mapRenderer is used to render the Atlas map content
    */
   private HtmlRenderComponent _mapRenderer =
      HtmlRenderComponentFactory.newHtmlRenderComponent (getSourceLibrary ());

   /**
    * Maps Theme type constants to button labels and is filled by createThemeNameMap during init. A
    * theme type with no entry gets a null label in createButtonList.
    */
   private Map _themeTypeToNameMap;

   /**
    * Our Atlas Model
    */
   private AtlasModel _atlasModel;

   /**
    * The location and theme listeners, unregistered when the frame is destroyed
    */
   private MessageListener _atlasIdListener;
   /**
    * Both listeners are kept in fields so that destroy can unregister the same instances it
    * registered.
    */
   private MessageListener _themeListener;

   /**
    * Convenience method for subclasses
    */
   InternalAtlasFrame (boolean init)
   {
      // Passes a null identifier. With init false, none of the model, panels or listeners is
      // built. With init true, the null fails the type check in init.
      this (true, true, true, true, null, init);
   }

   /**
    * Constructor that immediately displays the content specified
    * by the ContentIdentifier parameter
    */
   public InternalAtlasFrame (ContentIdentifier cid)
   {
      // Uses the standard window behaviour and builds at once, so cid must be an
      // AtlasDisplayIdentifier.
      this (true, true, true, true, cid, true);
   }

   /**
    * Constructor allowing default JInternalFrame behavioral parameters
    */
   public InternalAtlasFrame (boolean resizable, boolean closable,
                              boolean maximizable, boolean iconifiable,
                              ContentIdentifier cid)
   {
      this (resizable, closable, maximizable, iconifiable, cid, true);
   }

   /**
    * Constructor allowing default JInternalFrame behavioral parameters and
    * choosing whether to initialize immediately
    */
   InternalAtlasFrame (boolean resizable, boolean closable,
                       boolean maximizable, boolean iconifiable,
                       ContentIdentifier cid, boolean init)
   {
      // The title starts empty and is set later by createTitle from the source library.
      super ("", resizable, closable, maximizable, iconifiable);
      if (init)
      {
         init (cid);
      }
   }

   /**
    * Initialize this Atlas Frame
    *
    * @param cid -- the ContentIdentifier to display
    */
   private void init (ContentIdentifier cid)
   {
      // if cid isn't an AtlasDisplayIdentifier, the InternalAtlasFrame was called
      // incorrectly (programmer's error)
      if (!(cid instanceof AtlasDisplayIdentifier))
      {
         // A null cid also lands here, because instanceof is false for null.
         throw new IllegalArgumentException ("ContentIdentifier must be AtlasDisplayIdentifier when " +
                                             "opening new InternalAtlasFrame");
      }
      // Must run before the factory and the model are created, because both read getSourceLibrary.
      setSourceLibrary (Library.getLibraryForContentSource(((AtlasDisplayIdentifier) cid).getSourceType ()));
      _applesFactory = new ApplesContentFactory ();
      _applesFactory.setLibrary (getSourceLibrary ());

      // The model is created before the info panel and the startup identifier, since both depend
      // on it.
      _atlasModel = new AtlasModel (getSourceLibrary ());
      _hierarchyViewMapRenderer.setURLHandler(this);

      setDefaultCloseOperation (DISPOSE_ON_CLOSE);
      // Theme button rows are stacked vertically and right-aligned. relayoutBottomPanel refills
      // this panel.
      _bottomPanel.setLayout (new BoxLayout (_bottomPanel, BoxLayout.Y_AXIS));
      _bottomPanel.setAlignmentX (Component.RIGHT_ALIGNMENT);
      _bottomPanel.setBackground (Color.white);
      //create a button group to hold all our strip buttons
      _bottomButtonGroup = new ButtonGroup ();
      // Must be built before any createButtonList call, which looks up button labels here.
      _themeTypeToNameMap = createThemeNameMap ();
      // the header panel is the one at the very top
      createHeaderPanel ();
      // add the north header or toolbar panel
      if (_headerPanel != null)
      {
         getContentPane ().add (_headerPanel, BorderLayout.NORTH);
      }
      // build up the info panel which is part of the East section
      _infoPanel = new AtlasInfoPanel (_atlasModel);
      // Profile and links clicks are routed to this frame, so they are handled by handleNavigate
      // like map clicks.
      _infoPanel.getLinksRenderer ().setURLHandler(this);
      _infoPanel.getProfileRenderer ().setURLHandler(this);
      // build the hierarchy, map and theme button panel
      createAtlasPanel ();
      // createAtlasPanel must run first, because the container places _atlasPanel in its centre.
      getContentPane ().add (createAtlasContainerPanel (), BorderLayout.CENTER);
      if (LOG.isDebugEnabled())
      {
         // Logged before pack(), so the panel has not been laid out yet at this point.
         LOG.debug ("width of atlas panel" + _atlasPanel.getWidth ());
      }
      if (_infoPanel != null)
      {
         getContentPane ().add (_infoPanel, BorderLayout.EAST);
      }
      // Registered before the startup identifier is applied, so any AtlasIdChanged message sent in
      // response to the first place being set is handled by updateOnChange.
      Broadcaster.get ().registerListener (new InstanceOfMessagePredicate (AtlasIdChanged.class),
         _atlasIdListener = new MessageListener ()
         {
            public void handleMessage (Message msg)
            {
               LOG.debug ("AtlasId Change");
               updateOnChange ();
            }
         });
      // The startup path sets the model's place synchronously and bypasses this class's
      // setCurrentContentIdentifier, so no background update is scheduled here.
      setCurrentContentIdentifierAtStartup (cid);
      createTitle ();
      // The theme listener re-renders the map and the link trail whenever a ThemeChanged message
      // arrives.
      Broadcaster.get ().registerListener (new InstanceOfMessagePredicate (ThemeChanged.class),
         _themeListener = new ThemeChangeListener ());
      // Runs after createTitle, because the window menu name is copied from the title.
      refreshWindowMenuName ();
      // pack sizes the frame using the overridden getPreferredSize, which is clamped to the
      // minimum and to the desktop.
      pack();
      show();
   }

   /**
    * Returns the model behind the atlas being displayed.
    *
    * @return The AtlasModel
    */
   public AtlasModel getAtlasModel ()
   {
      return _atlasModel;
   }

   /**
    * Called when anything changes that may cause regeneration of the Atlas description.
    */
   public void updateOnChange ()
   {
      LOG.debug ("In updateOnChange");
      // The update is wrapped so a wait cursor covers it. Here it runs directly, unlike
      // getAtlasData, which hands its procedure to ThreadingUtil.
      Procedure updateProcedure = new Procedure ()
      {
         public void execute()
         {
            doUpdateOnChange ();
         }
      };
      WaitCursorProcedure procedure = new WaitCursorProcedure (updateProcedure);
      procedure.run ();
   }

   /**
    * Performs the work of updateOnChange().  Pulled out so that WaitCursorProcedure can
    * be used to encapsulate this behavior.
    */
   final void doUpdateOnChange ()
   {
      // Order matters: relayoutBottomPanel reads the list that createButtonList has just rebuilt,
      // and the map is drawn for the theme the model currently holds.
      this.updateHierarchyAndViewMapComponent ();
      this.updateMapPanel (getAtlasModel ().getTheme ());
      createButtonList ();
      relayoutBottomPanel ();
      _infoPanel.updateInfoPanels ();
   }

   /**
    * create the atlas container panel
    *
    * @return JPanel the atlas container panel
    */
   public JPanel createAtlasContainerPanel ()
   {
      // Wraps _atlasPanel in a white border of transparent spacer panels: 0 px at the top, 12 px
      // on the right, 10 px on the left and 23 px at the bottom. Needs createAtlasPanel to have
      // run first.
      JPanel atlasContainerPanel = new JPanel ();
      atlasContainerPanel.setLayout (new BorderLayout ());
      atlasContainerPanel.setBackground (Color.white);
      JPanel emptyPanel = new JPanel ();
      emptyPanel.setOpaque (false);
      emptyPanel.setLayout (new BoxLayout (emptyPanel, BoxLayout.Y_AXIS));
      emptyPanel.add (Box.createVerticalStrut (0));
      atlasContainerPanel.add (emptyPanel, BorderLayout.NORTH);
      emptyPanel = new JPanel ();
      emptyPanel.setOpaque (false);
      emptyPanel.setLayout (new BoxLayout (emptyPanel, BoxLayout.X_AXIS));
      emptyPanel.add (Box.createHorizontalStrut (12));
      atlasContainerPanel.add (emptyPanel, BorderLayout.EAST);
      emptyPanel = new JPanel ();
      emptyPanel.setOpaque (false);
      emptyPanel.setLayout (new BoxLayout (emptyPanel, BoxLayout.X_AXIS));
      emptyPanel.add (Box.createHorizontalStrut (10));
      atlasContainerPanel.add (emptyPanel, BorderLayout.WEST);
      emptyPanel = new JPanel ();
      emptyPanel.setOpaque (false);
      emptyPanel.setLayout (new BoxLayout (emptyPanel, BoxLayout.Y_AXIS));
      emptyPanel.add (Box.createVerticalStrut (23));
      atlasContainerPanel.add (emptyPanel, BorderLayout.SOUTH);
      atlasContainerPanel.add (_atlasPanel, BorderLayout.CENTER);
      return atlasContainerPanel;
   }

   /**
    * Main Atlas panel that houses the atlas hierachy view,view map,bottom strip and map panel.
    */
   public void createAtlasPanel ()
   {
      // _atlasPanel is assigned before createHierarchyPanel is called, because that method reads
      // its width.
      _atlasPanel = new JPanel ();
      _atlasPanel.setLayout (new BorderLayout ());
      _atlasPanel.setBackground (Color.white);
      // Preferred size is 400 by 200, so the frame packs around a small map area. getPreferredSize
      // then clamps the frame to its limits.
      _atlasPanel.setPreferredSize (new Dimension (400, 200));
      _atlasPanel.add (createHierarchyPanel (), BorderLayout.NORTH);
      _atlasPanel.add (createMapPanel (), BorderLayout.CENTER);
      _atlasPanel.add (_bottomPanel, BorderLayout.SOUTH);
      // Every resize re-wraps the theme buttons to fit the new panel width.
      _atlasPanel.addComponentListener (new ComponentAdapter ()
         {
            public void componentResized (ComponentEvent ce)
            {
               LOG.debug ("got resizing event");
               relayoutBottomPanel ();
            }
         });
   }

   /**
    * Method that renders the map component into the map panel
    */
   public void updateMapPanel (Theme theme)
   {
      try
      {
         // The map is found through the theme's map assembly id and fetched as an assembly page
         // from the bundle of the frame's source library.
         int mapId = theme.getMap ().getMapAssemblyId ();
         ContentBundle bundle = ContentManager.getInstance ().
                                getContentBundle (getSourceLibrary ().getId ());
         HtmlElement element = (HtmlElement) bundle.getChainedContentFactory ().
                               getContentElement (new PageIdentifier (new AssemblyIdentifier (mapId)));
         if (LOG.isDebugEnabled())
         {
            LOG.debug ("_____HTML ELEMENT ___" + element);
         }
         // A null theme or element makes this block throw. The exception is logged by the catch
         // below, and the renderer is still revalidated.
         getRenderer ().renderContent (element.getDocument ());
         // Calls this class's override, so besides recording the identifier it also schedules
         // getAtlasData for the model's current place.
         setCurrentContentIdentifier (new AtlasDisplayIdentifier(getSourceLibrary ().getContentSource (), 
            getAtlasModel().getGeogObject().getAtlasContentIdentifier()));
         setCurrentContentElement (element);
      }
      catch (Exception e)
      {
         LOG.error ("in Update Panel", e);
      }
      getRenderer ().invalidate ();
      getRenderer ().revalidate ();
   }

   /**
    * Creates and returns the map panel for Atlas
    *
    * @return JComponent -- the created Map Panel for use in Atlas
    **/
   public JComponent createMapPanel ()
   {
      try
      {
         // Clicks in the map go to this frame, and the popup menu is attached to the same
         // renderer.
         _mapRenderer.setURLHandler (this);
         WebBrowserPopupMenu menu = new WebBrowserPopupMenu (this);
         _mapRenderer.addPopupMenu (menu, menu);
         // After this call, getRenderer, refresh, printing and copying all work on this map
         // renderer.
         setRenderer (_mapRenderer);
      }
      catch (Exception e)
      {
         LOG.error (e);
      }
      JScrollPane scrollPane = new JScrollPane (_mapRenderer.getComponent (), 22, 32);
      scrollPane.getViewport ().setBackground (Color.white);
      // Black one-pixel border around the map.
      scrollPane.setBorder (BorderFactory.createMatteBorder (1, 1, 1, 1, Color.black));
      scrollPane.revalidate ();
      return scrollPane;
   }

   /**
    * Create the atlas navigational hierarchy panel
    *
    * @return JPanel Created Panel
    */
   private JPanel createHierarchyPanel ()
   {
      JPanel hierarchyPanel = new JPanel ();
      hierarchyPanel.setLayout (new BoxLayout (hierarchyPanel, BoxLayout.X_AXIS));
      hierarchyPanel.setAlignmentY (0);
      hierarchyPanel.setBackground (Color.white);
      // The width is taken when the panel is built. updateHierarchyAndViewMapComponent sets it
      // again from the current width on every redraw.
      _hierarchyViewMapRenderer.setWidth (_atlasPanel.getWidth ());
      hierarchyPanel.add (_hierarchyViewMapRenderer.getComponent ());
      return hierarchyPanel;
   }

   /**
    * create the button list for theme selection
    */
   public void createButtonList ()
   {
      // Resets both the list and the radio group, so repeated calls never leave stale buttons
      // behind.
      _bottomPanelButtons.clear ();
      // remove any buttons that already exist
      // this is necessary because you can't have a button in two different
      // chains
      Enumeration e = _bottomButtonGroup.getElements ();
      while (e.hasMoreElements())
      {
         _bottomButtonGroup.remove ((ChainedToggleButton) e.nextElement ());
         e = _bottomButtonGroup.getElements ();
      }
      final java.util.Collection themes = getAtlasModel ().getGeogObject ().getThemes ();
      // With one theme or none, no buttons are built, and relayoutBottomPanel then leaves the
      // strip empty.
      if (themes.size () > 1)
      {
         ChainedToggleButton tabButton = null;
         int cnt = 0;
         Object[] themeArray = themes.toArray ();
         // Walks the themes from last to first. Each new button is chained to the one created
         // before it. For themes [A, B, C], buttons are made in the order C, B, A, and C is
         // selected.
         for (int i = themes.size () - 1; i >= 0; i--)
         {
            cnt++;
            final com.elmerel.atlas.beans.Theme theme =
               (com.elmerel.atlas.beans.Theme) themeArray[i];
            if (theme != null)
            {
               LOG.debug ("theme type " + theme.getType ());
               tabButton = new ChainedToggleButton ((String) _themeTypeToNameMap.get (theme.getType ()),
                                                    tabButton);
               tabButton.addActionListener (new ActionListener ()
                  {
                     public void actionPerformed (ActionEvent ex)
                     {
                        if (LOG.isDebugEnabled())
                        {
                           LOG.debug ("got theme click " + theme.getType ());
                        }
                        // A click only changes the model's theme. The map is redrawn when the
                        // ThemeChanged message reaches ThemeChangeListener.
                        getAtlasModel ().setTheme (theme);
                     }
                  });
               // Add the button to the buttons array
               _bottomPanelButtons.add (tabButton);
               // add the button to the group
               _bottomButtonGroup.add (tabButton);
               // cnt also counts null entries, so a button is preselected only when the
               // collection's last element is non-null.
               if (cnt == 1)
               {
                  tabButton.setSelected (true);
               }
            }
         }
      }
   }

   /**
    * lays out the buttons based on the buttons array
    */
   protected void relayoutBottomPanel ()
   {
      // Greedy wrap: preferred widths are summed, and a new row starts when the sum would exceed
      // the panel width. Example: width 300 and buttons of 120 px each give rows [b1, b2] and
      // [b3], because 360 exceeds 300.
      int maxWidth = _atlasPanel.getWidth ();
      int panelSize = 0;
      if (_bottomPanel == null)
      {
         return;
      }
      // Emptied on every call. With fewer than two buttons, it stays empty.
      _bottomPanel.removeAll ();
      if (_bottomPanelButtons.size () > 1)
      {
         if (LOG.isDebugEnabled())
         {
            LOG.debug ("MAXWIDTH " + maxWidth);
         }
         JPanel buttonStrip = null;
         ChainedToggleButton previousButton = null;
         for (int i = 0; i < _bottomPanelButtons.size (); i++)
         {
            ChainedToggleButton tabButton = (ChainedToggleButton)
                                            _bottomPanelButtons.get (i);
            panelSize = panelSize + tabButton.getPreferredSize ().width;
            if (null == buttonStrip || panelSize > maxWidth)
            {
               if (LOG.isDebugEnabled())
               {
                  LOG.debug ("creating new strip panel");
               }
               // The running width restarts at the button that opens the row, and the chain is cut
               // so that each row's first button has no previous button.
               panelSize = tabButton.getPreferredSize ().width;
               previousButton = null;
               buttonStrip = new JPanel ();
               buttonStrip.setBackground (Color.white);
               buttonStrip.setOpaque (true);
               buttonStrip.setLayout (new BoxLayout (buttonStrip, BoxLayout.X_AXIS));
               buttonStrip.setAlignmentX (Component.RIGHT_ALIGNMENT);
               buttonStrip.setMaximumSize (new Dimension (maxWidth,
                     tabButton.getPreferredSize ().height));
               // Leading glue pushes each row's buttons to the right edge.
               buttonStrip.add (Box.createHorizontalGlue ());
               _bottomPanel.add (Box.createVerticalStrut (1));
               _bottomPanel.add (buttonStrip);
            }
            tabButton.setPrevious (previousButton);
            buttonStrip.add (tabButton);
            previousButton = tabButton;
            buttonStrip.revalidate ();
         }
      }
      _bottomPanel.revalidate ();
   }

   public void loadContent (ContentIdentifier contentId)
   {
      // Goes through the override, so the model is also moved, in the background, to the
      // identifier's place.
      setCurrentContentIdentifier (contentId);
   }

   public Dimension getPreferredSize ()
   {
      // keep the preferred size at least the minimum size and
      // no larger than the desktop allows
      Dimension size = super.getPreferredSize ();
      // First raises the size to at least 275 by 225, then caps it to the desktop less 70 px in
      // height and 20 px in width. The cap is applied last, so it wins: on a desktop 250 px high
      // the height becomes 180.
      if (size.height < MIN_HEIGHT)
      {
         size.height = MIN_HEIGHT;
      }
      if (size.width < MIN_WIDTH)
      {
         size.width = MIN_WIDTH;
      }
      int desktopHeight = AppMain.instance ().getContentPanel ().getDesktopPane ().
                          getHeight ();
      if (size.height > desktopHeight - 70)
      {
         size.height = desktopHeight - 70;
      }
      int desktopWidth = AppMain.instance ().getContentPanel ().getDesktopPane ().
                         getWidth ();
      if (size.width > desktopWidth - 20)
      {
         size.width = desktopWidth - 20;
      }
      return size;
   }

   /**
    * Method to access the minimum size for Atlas windows.
    */
   public Dimension getMinimumSize ()
   {
      // Returns the one shared static Dimension.
      return MIN_DIMENSION;
   }

   public void refresh ()
   {
      // Reapplies the font size, then reloads whatever the map renderer currently shows.
      initFontSize ();
      getRenderer ().reload ();
   }

   public Object handleEmbedSrc (ContentIdentifier contentId)
   throws HtmlLayoutException
   {
      // Every embed request is refused with an HtmlLayoutException.
      LOG.warn ("handleEmbedSrc " + contentId);
      LOG.warn ("EMBED not allowed in article windows");
      throw new HtmlLayoutException ();
   }

   protected void destroy ()
   {
      // Unregisters both message listeners, so a closed frame no longer reacts to atlas or theme
      // changes, and then stops the header panel.
      super.destroy ();
      Broadcaster.get ().unregisterListener (_atlasIdListener);
      Broadcaster.get ().unregisterListener (_themeListener);
      if (_headerPanel != null)
      {
         _headerPanel.terminate ();
      }
      _headerPanel = null;
   }

   public void setContentElement (HtmlElement html)
   {
      // Only refreshes the window menu name from the current title.
      LOG.debug ("setContentElement");
      refreshWindowMenuName ();
   }

   public void setCurrentContentIdentifierAtStartup (ContentIdentifier cid)
   {
      // A null cid skips the model update but is still passed to the superclass.
      if (cid != null)
      {
         if (!(cid instanceof AtlasDisplayIdentifier))
         {
            throw new IllegalArgumentException ("Atlas can only deal with AtlasDisplayIdentifier, received: "
                                                + cid);
         }
         //set the model's geog object
         getAtlasModel ().setGeogObject (
            ((AtlasDisplayIdentifier) cid).getAtlasContentIdentifier ());
      }
      super.setCurrentContentIdentifier (cid);
   }

   public void setCurrentContentIdentifier (ContentIdentifier cid)
   {
      // A non-null identifier other than an AtlasDisplayIdentifier is rejected. An accepted one
      // triggers a background model update before it is recorded.
      if (cid != null)
      {
         if (!(cid instanceof AtlasDisplayIdentifier))
         {
            throw new IllegalArgumentException ("Atlas can only deal with AtlasDisplayIdentifier, received: "
                                                + cid);
         }
         getAtlasData (((AtlasDisplayIdentifier) cid).getAtlasContentIdentifier ());
      }
      super.setCurrentContentIdentifier (cid);
   }

   public void setCurrentContentIdentifier (GeogType geogObject)
   {
      // Builds the display identifier from the library's content source and the place's own
      // content identifier, which must be an AtlasContentIdentifier or the cast fails.
      AtlasDisplayIdentifier cid =
         new AtlasDisplayIdentifier(getSourceLibrary ().getContentSource(), 
                                   (AtlasContentIdentifier) geogObject.getContentIdentifier());
      getAtlasData (geogObject);
      // Calls the superclass directly so that getAtlasData is not scheduled a second time.
      super.setCurrentContentIdentifier (cid);
   }

   public boolean isSingletonFor (ContentIdentifier contentId)
   {
      ContentIdentifier identifier = getCurrentContentIdentifier ();
      // Any two atlas display identifiers with the same source type match, so one atlas window
      // serves each source type. Other identifiers must be equal to match.
      if (contentId instanceof AtlasDisplayIdentifier &&
          identifier instanceof AtlasDisplayIdentifier)
      {
         return ((AtlasDisplayIdentifier) identifier).getSourceType ().equals(
            ((AtlasDisplayIdentifier) contentId).getSourceType ());
      }
      return identifier.equals (contentId);
   }

   public void handleNavigate (ContentIdentifier contentId)
   {
      // The final copy lets the anonymous Procedure capture the argument.
      final ContentIdentifier finalId = contentId;
      Procedure handleNavigateProcedure = new Procedure ()
      {
         protected void execute () throws Exception
         {
            try
            {
               doHandleNavigate (finalId);
            }
            catch (ContentFactoryException e)
            {
               // Only ContentFactoryException is caught here. Other exceptions leave execute and
               // are handled by WaitCursorProcedure.
               LOG.error ("exception in handleNavigate", e);
            }
         }
      };
      WaitCursorProcedure procedure = new WaitCursorProcedure (handleNavigateProcedure);
      procedure.run ();
   }

   /**
    * Performs the work of handleNavigate().  Pulled out so that WaitCursorProcedure can
    * be used to encapsulate this behavior.
    */
   final void doHandleNavigate (ContentIdentifier contentId)
   throws ContentFactoryException
   {
      // Dispatches on what the PageIdentifier wraps. Image-assembly ids and library-bound ids are
      // turned into a broadcast RenderContentRequest, plain assembly ids move this atlas to a new
      // place, and anything else is broadcast unchanged.
      ContentBundle bundle = ContentManager.getInstance ().
                             getContentBundle (getSourceLibrary ().getId ());
      if (contentId instanceof PageIdentifier
          && ((PageIdentifier) contentId).getDelegateContentIdentifier () instanceof AtlasImageAssemblyContentIdentifier)
      {
         AtlasImageAssemblyContentIdentifier id = (AtlasImageAssemblyContentIdentifier)
            ((PageIdentifier) contentId).
            getDelegateContentIdentifier ();
         // This branch serves the "View Map Only" link built in
         // updateHierarchyAndViewMapComponent. The same assembly is rendered as an ordinary page
         // elsewhere.
         int assemblyId = id.getAssemblyId ();
         // the map image is rendered as a plain assembly page
         Broadcaster.get ().broadcastMessage (new RenderContentRequest(
               new PageIdentifier(new AssemblyIdentifier(assemblyId))));
      }
      else if (contentId instanceof PageIdentifier &&
               ((PageIdentifier) contentId).getDelegateContentIdentifier () instanceof AssemblyIdentifier)
      {
         AssemblyIdentifier id = (AssemblyIdentifier)
                                 ((PageIdentifier) contentId).getDelegateContentIdentifier ();
         int assemblyId = id.getAssemblyId ();
         // The assembly id is resolved to the place whose map it is. If no place is found, the
         // method returns and the atlas is left unchanged.
         AtlasViaAssemblyContentIdentifier aid =
            new AtlasViaAssemblyContentIdentifier(assemblyId);
         GeogType geogObject = (GeogType) bundle.getChainedContentFactory ().
                               getContentElement (aid);
         if (null == geogObject)
         {
            LOG.debug ("geogObject is null");
            return;
         }
         else
         {
            if (LOG.isDebugEnabled())
            {
               LOG.debug (geogObject.getName ());
            }
         }
         setCurrentContentIdentifier (geogObject);
      }
      else if (contentId instanceof PageIdentifier &&
               ((PageIdentifier) contentId).getDelegateContentIdentifier () instanceof ApplesContentIdentifier)
      {
         ApplesContentIdentifier appleId = (ApplesContentIdentifier)
                                           ((PageIdentifier) contentId).
                                           getDelegateContentIdentifier ();
         // The incoming identifier itself is modified so that the lookup uses this frame's
         // library.
         appleId.setLibraryId (getSourceLibrary ().getId ());
         ContentIdentifierElement element = (ContentIdentifierElement) bundle.
                                            getChainedContentFactory ().getContentElement (appleId);
         // The resolved element supplies the identifier that is actually rendered, wrapped as a
         // page.
         contentId = element.getElementContentIdentifier ();
         Broadcaster.get ().broadcastMessage (new RenderContentRequest(
               new PageIdentifier(contentId)));
      }
      else
      {
         Broadcaster.get ().broadcastMessage (new RenderContentRequest(contentId));
      }
   }

   public JTextArea getTitleText ()
   {
      // Returns null when the header is not an InternalAtlasHeaderPanel. CopyAction checks for
      // that null.
      return (_headerPanel instanceof InternalAtlasHeaderPanel) ?
             ((InternalAtlasHeaderPanel) _headerPanel).getTitleText () : null;
   }

   public boolean canCopy ()
   {
      return false;
   }

   public Action getCopyAction ()
   {
      return _copyAction;
   }

   public boolean canPrint ()
   {
      return false;
   }

   public Action getPrintAction ()
   {
      return _printAction;
   }

   /**
    * Determines whether or not pictures can be taken based
    * upon the current content type and current content source (i.e. EB only)
    *
    * @return true if a picture can be taken
    */
   public boolean canTakePicture ()
   {
      // True only when the current content is of ATLAS type and its content source is EB.
      boolean result;
      ContentType type = getCurrentContentType ();
      result =
         null != type &&
         ContentType.ATLAS == type &&
         ContentSourceType.EB == ContentCategorizer.
         getContentSource (getCurrentContentIdentifier ());
      return result;
   }

   public Action getTakePictureAction ()
   {
      return _takePictureAction;
   }

   /**
    * Get the menu name shown on the Windows menu, which is the frame title.
    */
   public String getWindowMenuName ()
   {
      // Rebuilt on every call, so the menu always shows the current title.
      refreshWindowMenuName ();
      return _windowMenuName;
   }

   /**
    *  gets the content source string for window menu name based on the source library.
    *
    * @return contentSourceName.
    */
   private String getContentSourceString ()
   {
      // EB, STANDARD and any unlisted library all map to EB_NAME. Only EBI and EBK get their own
      // names.
      if ((getSourceLibrary () == Library.EB) ||
          (getSourceLibrary () == Library.STANDARD))
      {
         return EB_NAME;
      }
      else if (getSourceLibrary () == Library.EBI)
      {
         return EBI_NAME;
      }
      else if (getSourceLibrary () == Library.EBK)
      {
         return EBK_NAME;
      }
      else
      {
         return EB_NAME;
      }
   }

   /**
    *  Rebuilds the text of our window menu name based on
    *  our current state.
    */
   private void refreshWindowMenuName ()
   {
      // The menu name is exactly the current frame title.
      StringBuffer nameString = new StringBuffer();
      nameString.append (getTitle ());
      _windowMenuName = nameString.toString ();
      if (LOG.isDebugEnabled())
      {
         LOG.debug (" _windowMenuName :" + _windowMenuName);
      }
   }

   private void createTitle ()
   {
      LOG.debug ("create title for topic atlas");
      setTitle (getContentSourceString () + " Atlas");
   }

   /**
    * create the header (toolbar) panel)
    */
   private void createHeaderPanel ()
   {
      LOG.debug ("createHeaderPanel");
      _headerPanel = new InternalAtlasHeaderPanel(this);
   }

   /**
    * method to update the hierarchy view component and the view map component on the atlas
    */
   public void updateHierarchyAndViewMapComponent ()
   {
      //hierarchy list contains the atlas hierarchy navigation details
      java.util.List hierarchyList =
         getAtlasModel ().getHierarchy ();
      //the complete html document
      StringBuffer sbr = new StringBuffer();
      //the hierarchy navigation links followed by the current name
      StringBuffer sbr1 = new StringBuffer();
      Object[] hierarchyArray = hierarchyList.toArray ();
      //the "View Map Only" link
      StringBuffer sbr2 = new StringBuffer (100);
      try
      {
         _hierarchyViewMapRenderer.setWidth (_atlasPanel.getWidth ());
         // Walks the hierarchy from last to first, linking each entry to its default theme's map.
         // For a hierarchy [B, A] and current place P, the trail reads "A > B > P", with P as
         // plain text.
         for (int i = hierarchyArray.length - 1; i >= 0; i--)
         {
            GeogType geogObject = (GeogType) hierarchyArray[i];
            int assemblyId = geogObject.getDefaultTheme ().getMap ().
                             getMapAssemblyId ();
            AssemblyIdentifier cid = new AssemblyIdentifier(assemblyId);
            //href to hierarchy link
            sbr1.append ("<a href=\"");
            sbr1.append (Cid2UrlConverter.convert (cid));
            sbr1.append ("\">");
            //Link name
            sbr1.append (geogObject.getAtlasContentIdentifier ().getName ());
            // end of the link.
            sbr1.append ("</a>");
            //symbol > for all the previous hierarchy links.
            sbr1.append (" > ");
            if (LOG.isDebugEnabled())
            {
               LOG.debug ("in loop : " + sbr1.toString ());
            }
         }
         sbr1.append(getAtlasModel().getGeogObject().getAtlasContentIdentifier().getName());
         //we add the assembly id of the viewmap to the button link
         int assemblyId = getAtlasModel ().getTheme ().getMap ().getMapAssemblyId ();
         AtlasImageAssemblyContentIdentifier id = new AtlasImageAssemblyContentIdentifier(assemblyId);
         sbr2.append ("<a href=\"");
         sbr2.append (Cid2UrlConverter.convert (id));
         sbr2.append ("\">View Map Only</a>");
         sbr.append ("<html>");
         sbr.append ("<body>");
         // Two-cell table: the trail on the left at 70% width, and the bar plus the map-only link
         // right-aligned.
         sbr.append ("<table width=\"100%\">");
         sbr.append ("<tr  width=\"100%\" valign=\"bottom\">");
         sbr.append ("<td align=\"left\" width=\"70%\">");
         // Append the hierarchy Navigation links
         sbr.append (sbr1.toString ());
         sbr.append ("</td>");
         sbr.append ("<td align=\"right\">");
         sbr.append (" | ");
         sbr.append ("<font size=\"10\">");
         sbr.append (sbr2.toString ());
         sbr.append ("</font>");
         sbr.append ("</td>");
         sbr.append ("</tr>");
         sbr.append ("</table>");
         sbr.append ("</body>");
         sbr.append ("</html>");
         HtmlElement html = new HtmlElement(null,sbr.toString ());
         // render the content
         _hierarchyViewMapRenderer.renderContent (html.parseDocument ());
      }
      catch (Exception e)
      {
         // Any failure leaves the previously rendered trail in place. The revalidate below still
         // runs.
         e.printStackTrace ();
         LOG.error (" updateHierarchyComponent Exception " + e);
      }
      _hierarchyViewMapRenderer.revalidate ();
   }

   public HtmlRenderComponent getRenderer ()
   {
      // The same object that createMapPanel installed with setRenderer.
      return _mapRenderer;
   }

   protected Map createThemeNameMap ()
   {
      // Nine theme types get labels. The method is protected so a subclass can supply its own
      // labels before createButtonList uses them.
      Map result = new HashMap();
      result.put (com.elmerel.atlas.beans.Theme.POLITICAL, "Political");
      result.put (com.elmerel.atlas.beans.Theme.PHYSICAL, "Physical");
      result.put (com.elmerel.atlas.beans.Theme.GENERIC, "Generic");
      result.put (com.elmerel.atlas.beans.Theme.LAND_USE, "Land Use");
      result.put (com.elmerel.atlas.beans.Theme.PEOPLES, "Peoples");
      result.put (com.elmerel.atlas.beans.Theme.POPULATION, "Population");
      result.put (com.elmerel.atlas.beans.Theme.PRECIPITATION, "Precipitation");
      result.put (com.elmerel.atlas.beans.Theme.VEGETATION, "Vegetation");
      result.put (com.elmerel.atlas.beans.Theme.COUNTY, "County");
      return result;
   }

   /**
    * Cause the Atlas content to be retrieved and updated, in a background thread.
    */
   private void getAtlasData (GeogType geogObject)
   {
      ThreadingUtil.getInstance ().run (new WaitCursorProcedure (
                                           new AtlasDataProcedure(this, geogObject)));
   }

   /**
    * Cause the Atlas content to be retrieved and updated, in a background thread.
    */
   private void getAtlasData (AtlasContentIdentifier aid)
   {
      ThreadingUtil.getInstance ().run (new WaitCursorProcedure (
                                           new AtlasDataProcedure(this, aid)));
   }

   /**
    * Holds the place as either a GeogType or an AtlasContentIdentifier. _isGeog selects which of
    * the model's setGeogObject overloads is called, and the unused field stays null.
    */
   private static class AtlasDataProcedure extends Procedure
   {
      private GeogType _geogObject;
      private AtlasContentIdentifier _aid;

      private boolean _isGeog;
      private final InternalAtlasFrame frame;

      public AtlasDataProcedure (InternalAtlasFrame frame, GeogType geogObject)
      {
         this.frame = frame;
         _geogObject = geogObject;
         _isGeog = true;
      }

      public AtlasDataProcedure (InternalAtlasFrame frame, AtlasContentIdentifier aid)
      {
         this.frame = frame;
         _aid = aid;
         _isGeog = false;
      }

      protected void execute () throws Exception
      {
         if (_isGeog)
         {
            frame._atlasModel.setGeogObject (_geogObject);
         }
         else
         {
            frame._atlasModel.setGeogObject (_aid);
         }
      }
   }

   /**
    * Updates the map panel as required by the ThemeChanged message.
    * Retrieves the theme from the AtlasModel and then renders that content.
    */
   private class ThemeChangeRunnable implements Runnable
   {
      public void run ()
      {
         // Reads the theme from the model when it runs, not from the message, so it always draws
         // the model's latest theme.
         Theme theme = InternalAtlasFrame.this.getAtlasModel ().getTheme ();
         if (LOG.isDebugEnabled())
         {
            LOG.debug ("Atlas Theme Change" +
                       InternalAtlasFrame.this._themeTypeToNameMap
                       .get (theme.getType ()));
         }
         // The map is drawn first, then the trail, whose map-only link depends on the current
         // theme.
         updateMapPanel (theme);
         updateHierarchyAndViewMapComponent ();
      }
   }

   private class ThemeChangeListener implements MessageListener
   {
      public void handleMessage (Message msg)
      {
         // The message content is ignored. Every ThemeChanged message triggers the same redraw
         // under a wait cursor.
         WaitCursorProcedure procedure = new WaitCursorProcedure (
            new ProcedureRunnableWrapper (new ThemeChangeRunnable ()));
         procedure.run ();
      }
   }

   private class PrintRunnable implements Runnable
   {
      public void run ()
      {
         // Prints the map renderer's content with the application's shared page setup, labelled by
         // the current identifier.
         getRenderer ()
         .printContentImmediately (WindowUtil.instance ().getPageSetup (),
                                   getCurrentContentIdentifier ());
      }
   }

   private static class PrintAction extends AbstractAction
   {
      private final InternalAtlasFrame frame;

      private PrintAction(InternalAtlasFrame frame)
      {
         this.frame = frame;
      }

      public void actionPerformed (ActionEvent e)
      {
         // PrintRunnable is an inner class, so it is created through the frame this action holds.
         WaitCursorProcedure procedure =
            new WaitCursorProcedure (new ProcedureRunnableWrapper (frame.new PrintRunnable()));
         procedure.run ();
      }
   }

   private static class CopyAction extends AbstractAction
   {
      private final InternalAtlasFrame frame;

      private CopyAction(InternalAtlasFrame frame)
      {
         this.frame = frame;
      }

      public void actionPerformed (ActionEvent e)
      {
         // Selected text in the title area takes priority. The map renderer is copied only when
         // the title has no selection, and with no selection anywhere nothing happens.
         if (frame.getTitleText () != null &&
             !LangUtil.nullOrEmpty (frame.getTitleText ().getSelectedText ()))
         {
            frame.getTitleText ().copy (); // just copy ONLY
         }
         else if (null != frame.getRenderer () &&
                  !LangUtil.nullOrEmpty (frame.getRenderer ().getSelectedText ()))
         {
            frame.getRenderer ().copy (); // just copy ONLY
         }
      }
   }
}
