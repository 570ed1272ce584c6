/*
 * Switches a CardLayout between three cards in response to broadcast messages: a desktop card, a
 * homepage and an application homepage. The desktop card has an arrow bar on top and an
 * internal-frame desktop pane below it. The constructor builds all three cards and only then
 * registers listeners, because the listeners touch the slider bar. Those listeners call
 * synchronized show, hide and toggle methods, which record the visible card in _currentCard and in
 * two flags. Control-panel show and hide messages rebuild the arrow bar, while the arrows
 * themselves broadcast those messages. Rendering calls are handed to the desktop pane, and
 * paintComponent draws a grey gradient.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.gui.apphomepage.ApplicationHomepagePanel;
import com.elmerel.cd.gui.homepage.HomepagePanel;
import com.elmerel.cd.message.HideControlPanelRequest;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.ControlModel;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.ActivateContentElementDisplayRequest;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;
import com.elmerel.message.cd.gui.homepage.ShowApplicationHomepageRequest;
import com.elmerel.message.cd.gui.homepage.ShowHomepageRequest;
import com.elmerel.message.cd.gui.homepage.ToggleHomepageRequest;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Category;

public class BritannicaContentPanel extends JPanel
{
   /**
    * Cache for the Class object used by LOG; it is filled by the static initializer below.
    */
   static Class britannicaContentPanelClass;

   /**
    * The logger category is keyed by this class; the Class object is loaded once through
    * classForName if the cache is empty.
    */
   private static final Category LOG =
       Category.getInstance(britannicaContentPanelClass == null?
           (britannicaContentPanelClass =
               classForName("com.elmerel.cd.gui.BritannicaContentPanel")) : britannicaContentPanelClass);

   /**
    * Card keys; each string must match both the key given to add and the name given to showCard.
    */
   private static final String DESKTOP_CARD = "desktop";
   private static final String HOMEPAGE_CARD = "homepage";
   private static final String APPLICATION_HOMEPAGE_CARD =  "appHomepage";

   private JPanel _homepage;
   private JPanel _appHomepage;
   private BritannicaDesktopPane _desktop;
   private JButton _rightSlider;
   private JButton _leftSlider;
   private JPanel _sliderPanel;
   private CardLayout _layout;
   /**
    * Stays null until the first showCard call.
    */
   private String _currentCard;
   /**
    * Set by showHomepage and cleared only by hideHomepage; hideHomepage reads it to decide whether
    * to restore the control panel.
    */
   private boolean _homepageShowing = false;
   /**
    * Set by showAppHomepage and cleared only by hideHomepage; showHomepage leaves it unchanged.
    */
   private boolean _appHomepageShowing = false;

   public BritannicaContentPanel()
   {
      super();

      // add card layout for desktop/homepage
      setLayout(_layout = new CardLayout());

      setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

      JPanel desktopWithSlider = createDesktopPanel();
      // CardLayout shows the first component added, so the desktop card is visible at start even
      // though _currentCard is still null.
      add( desktopWithSlider, DESKTOP_CARD);

      _homepage = createHomepagePanel();
      add(_homepage, HOMEPAGE_CARD);

      _appHomepage = createAppHomepagePanel();
      add(_appHomepage, APPLICATION_HOMEPAGE_CARD);

      // Registration must follow the card construction, because the control-panel handlers use
      // _sliderPanel and the arrow buttons created in createDesktopPanel.
      registerListeners();
   }

   private void registerListeners()
   {
      // One listener is shared by two message types: activating a content display and an explicit
      // hide request both return to the desktop.
      MessageListener hideListener = new MessageListener()
      {
         public void handleMessage(final Message message)
         {
            hideHomepage();
         }
      };

      Broadcaster.get().registerListener(ActivateContentElementDisplayRequest.INSTANCEOF, hideListener);
      Broadcaster.get().registerListener(HideHomepageRequest.INSTANCEOF, hideListener);
      Broadcaster.get().registerListener(ShowApplicationHomepageRequest.INSTANCEOF, new MessageListener()
      {
         public void handleMessage(final Message message)
         {
            showAppHomepage();
         }
      });
      Broadcaster.get().registerListener(ShowHomepageRequest.INSTANCEOF, new MessageListener()
      {
         public void handleMessage(final Message message)
         {
            showHomepage();
         }
      });
      Broadcaster.get().registerListener(ToggleHomepageRequest.INSTANCEOF, new MessageListener()
      {
         public void handleMessage(final Message message)
         {
            toggleHomepage();
         }
      });

      // The bar is rebuilt in the same order createSliderPanel uses: a 2-pixel strut, the left
      // arrow, then glue. The left arrow is the one that hides the panel again.
      Broadcaster.get().registerListener(ShowControlPanelRequest.INSTANCEOF, new MessageListener()
      {
         public void handleMessage( final Message msg)
         {
            // remove everything from the slider panel
            _sliderPanel.removeAll( );

            // re-add the slider elements in the correct location
            _sliderPanel.add( Box.createHorizontalStrut( 2 ));

            // the control panel is visible, show the left slider
            _sliderPanel.add( _leftSlider );

            _sliderPanel.add( Box.createHorizontalGlue( ));

            // revalidate re-lays out the bar after its children change; no repaint is requested
            // here.
            _sliderPanel.revalidate( );
         }
      });

      Broadcaster.get().registerListener( HideControlPanelRequest.INSTANCEOF, new MessageListener()
      {
         public void handleMessage( final Message msg )
         {
            // remove everything from the slider panel
            _sliderPanel.removeAll( );

            // re-add the slider elements in the correct location
            _sliderPanel.add( Box.createHorizontalStrut( 2 ));

            // the control panel is hidden, show the right slider
            _sliderPanel.add( _rightSlider );

            _sliderPanel.add( Box.createHorizontalGlue( ));

            _sliderPanel.revalidate( );
         }
      });

      // Switch from the app homepage to the homepage when the user changes library.
      Broadcaster.get().registerListener( LibraryChanged.INSTANCEOF, new MessageListener() {
         public void handleMessage( final Message message ) {
            // The flag stays set until hideHomepage. So if the ordinary homepage is already up,
            // showHomepage runs again and showCard ignores it, because the card name has not
            // changed.
            if ( _appHomepageShowing ) {
               showHomepage();
            }
         }
      } );
   }

   private BritannicaDesktopPane createDesktopPane()
   {
      BritannicaDesktopPane bdp = new BritannicaDesktopPane();
      bdp.setAlignmentX(LEFT_ALIGNMENT);
      // Swing's desktop pane reads this client property and drags frames as an outline instead of
      // live content.
      bdp.putClientProperty("JDesktopPane.dragMode", "outline");
      bdp.setOpaque(false);
      return bdp;
   }

   private JPanel createHomepagePanel()
   {
      JPanel homepageContainerPanel = new JPanel();
      homepageContainerPanel.setLayout(new BorderLayout());
      HomepagePanel homepagePanel = new HomepagePanel();
      homepageContainerPanel.add(homepagePanel, BorderLayout.CENTER);
      return homepageContainerPanel;
   }

   private JPanel createAppHomepagePanel()
   {
     JPanel homepageContainerPanel = new JPanel();
      homepageContainerPanel.setLayout(new BorderLayout());
      ApplicationHomepagePanel homepagePanel = new ApplicationHomepagePanel();
      homepageContainerPanel.add(homepagePanel, BorderLayout.CENTER);
      return homepageContainerPanel;
   }

   /**
    * Assigned in createDesktopPanel during construction, so it is non-null once the constructor
    * returns.
    */
   public BritannicaDesktopPane getDesktopPane()
   {
      return _desktop;
   }

   /**
    * Delegates to the desktop pane.
    * @param size size of the frame to place
    * @return the point where the next frame should start
    */
   public Point getNextStartPoint(Dimension size)
   {
      return _desktop.getNextStartPoint( size );
   }

   /**
    * create renderer from url string
    *
    * @param url
    */
   public void renderContent( String url )
   {
      //create cid
      try
      {
         // Building the identifier or rendering may throw. Any exception is only logged, so the
         // caller gets no sign of failure.
         renderContent( new URLIdentifier( url ) );
      }
      catch( Exception ex )
      {
         LOG.error( "renderContent exception for url '" + url + "'", ex );
      }
   }

   /**
    * create renderer from content id
    *
    * @param cid - content id of renderer
    */
   public void renderContent( ContentIdentifier cid )
   {
      try
      {
         // Errors from the desktop pane are logged and swallowed, just as in the URL overload.
         _desktop.renderLink( cid );
      }
      catch( Exception ex )
      {
         LOG.error( "renderContent exception for cid '" + cid + "'", ex );
      }
   }

   /**
    * create browser frame from content id
    *
    * @param cid - content id of renderer
    */
   public void addBrowserFrame( ContentIdentifier cid,
                                Rectangle frameBounds, boolean isIcon,
                                boolean isMax, boolean synchronous )
   {
      // Unlike renderContent, this call has no try block, so exceptions from the desktop pane
      // reach the caller.
      _desktop.render( cid, frameBounds, isIcon, isMax, synchronous );
   }

   /**
    * The first call always shows its card, because _currentCard is null. After
    * showCard("homepage"), a second showCard("homepage") does nothing.
    */
   private void showCard(String name)
   {
      // only switch when the card actually changes
      if ((null==_currentCard) || !_currentCard.equals(name))
      {
         _currentCard = name;
         _layout.show(this, name);
      }
   }

   /**
    * All card methods share the instance lock, so a toggle cannot interleave with a show or hide
    * from another thread.
    */
   private synchronized void toggleHomepage()
   {
      // Only the homepage flag decides; toggling while the app homepage is up shows the homepage.
      if (_homepageShowing) {
         hideHomepage();
      }
      else {
         showHomepage();
       }
   }

   private synchronized void showHomepage()
   {
      showCard(HOMEPAGE_CARD);
      _homepageShowing = true;
   }

   private synchronized void hideHomepage()
   {
      // The control-panel check below must read _homepageShowing before the reset at the end;
      // clearing it first would stop the request from ever being sent.
      showCard(DESKTOP_CARD);

      // now, if the control panel is supposed to be displayed,
      // then it should only be displayed if it was in prev state && the homepage was showing

      if ( ControlModel.instance( ).isPreviousControlPanelState( ) &&
           _homepageShowing ) {
        // This class's own ShowControlPanelRequest listener handles the request and rebuilds the
        // bar with the left arrow.
        Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
      }

      _homepageShowing = false;
      _appHomepageShowing = false;
   }

   private synchronized void showAppHomepage()
   {
      // _homepageShowing is not cleared here, so a toggle after the homepage was shown hides back
      // to the desktop.
      showCard(APPLICATION_HOMEPAGE_CARD);
      _appHomepageShowing = true;
   }

   /**
    * Uses a BorderLayout with the arrow bar at the north. The center is a horizontal box: an
    * 18-pixel strut, then the desktop pane.
    */
   private JPanel createDesktopPanel()
   {
      JPanel desktopPanel = new JPanel();
      desktopPanel.setOpaque( false );

      desktopPanel.setLayout( new BorderLayout( ));
      JPanel slider = createSliderPanel( );
      desktopPanel.add( slider, BorderLayout.NORTH );

      JPanel panel = new JPanel( );
      panel.setOpaque( false );
      panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ));
      panel.add( Box.createHorizontalStrut( 18 ));
      _desktop = this.createDesktopPane( );
      panel.add( _desktop );
      desktopPanel.add( panel, BorderLayout.CENTER );

      return desktopPanel;
   }

   // Create the slider panel
   private JPanel createSliderPanel( )
   {
      JPanel top = new JPanel( );
      top.setLayout( new BorderLayout( ));
      top.setOpaque( false );
      // A 2-pixel vertical strut keeps the arrow row off the top edge.
      top.add( Box.createVerticalStrut( 2 ), BorderLayout.NORTH );

      _sliderPanel = new JPanel( );
      _sliderPanel.setOpaque( false );

      _sliderPanel.setLayout( new BoxLayout( _sliderPanel, BoxLayout.X_AXIS ));

      _sliderPanel.add( Box.createHorizontalStrut( 2 ));
      _leftSlider = new FramelessButton( );
      _leftSlider.setIcon( ResourceUtil.instance().getImageIcon( "Desktop.leftArrowIcon" ));
      _leftSlider.setRolloverEnabled( true );
      _leftSlider.setRolloverIcon( ResourceUtil.instance().getImageIcon( "Desktop.rollover.leftArrowIcon" ));

      // if the control panel is visible, show the left slider
      if ( ControlModel.instance( ).isControlPanelVisible( ))
      {
         // Only one arrow goes into the bar, chosen by the control-panel visibility when the bar
         // is built. Both buttons are still created, so the message listeners can swap them later.
         _sliderPanel.add( _leftSlider );
         _sliderPanel.add( Box.createHorizontalGlue( ));
      }

      _rightSlider = new FramelessButton( );
      _rightSlider.setIcon( ResourceUtil.instance().getImageIcon( "Desktop.rightArrowIcon" ));
      _rightSlider.setRolloverEnabled( true );
      _rightSlider.setRolloverIcon( ResourceUtil.instance().getImageIcon( "Desktop.rollover.rightArrowIcon" ));

      // if the control panel is not visible, show the right slider
      if ( !ControlModel.instance( ).isControlPanelVisible( ))
      {
         _sliderPanel.add( _rightSlider );
         _sliderPanel.add( Box.createHorizontalGlue( ));
      }

      // The arrows do not change the bar directly. They broadcast a request, and the matching
      // listener in registerListeners swaps the arrow.
      _leftSlider.addActionListener( new ActionListener(){
         public void actionPerformed( ActionEvent ae ){
            Broadcaster.get().broadcastMessage(HideControlPanelRequest.INSTANCE);
         }
      });

      _rightSlider.addActionListener( new ActionListener(){
         public void actionPerformed( ActionEvent ae ){
            Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
         }
      });
      top.add( _sliderPanel, BorderLayout.CENTER );

      return top;
   }

   //
   // Draw the grey background gradient.
   //
   public void paintComponent (Graphics gg)
   {
     // Swing paints its components with a Graphics2D, which GradientPaint requires.
     Graphics2D g2d = (Graphics2D) gg;

     final Color gradTop = new Color(75, 75, 75);

     final Color gradBot = new Color(193, 193, 193);

     // A vertical gradient runs from grey 75 at y=0 to grey 193 at the bottom edge. For a height
     // of 400, y=200 gives about 134 in each channel.
     Paint topDown = new GradientPaint(0.0f, 0.0f, gradTop, 0.0f, getHeight(), gradBot);

     g2d.setPaint(topDown);
     // The fill covers the whole bounds, so it replaces the default background painting.
     g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
   }

   /**
    * Load a class by name, converting the checked ClassNotFoundException into a NoClassDefFoundError.
    *
    * @param className qualified class name
    *
    * @return Class corresponding to className (must exist, else Error thrown)
    */
   static Class classForName(String className) {
       // A missing class becomes NoClassDefFoundError, an unchecked error that can escape a static
       // initializer.
       try {
           return Class.forName(className);

       } catch (ClassNotFoundException x) {
           throw new NoClassDefFoundError(x.getMessage());
       }
   }
}
