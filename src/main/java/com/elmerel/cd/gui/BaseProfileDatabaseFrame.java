/*
 * Lays out a fixed-width profile window as an internal frame: a header image at the top, a body
 * panel supplied by the subclass in the center, and a footer image at the bottom. Every
 * constructor ends in the six-argument one, which runs init(ci) unless told not to. init(ci)
 * ignores the identifier and calls init(), which builds the header, then the body, then the
 * footer. Content loading does nothing here and embeds are refused. refresh rereads the font size
 * and reloads the renderer, and populateComboBox fills a combo box from ProfileType objects.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.model.ProfileType;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Category;

/**
 * Base class for the For the Record profile database windows.
 */

public abstract class BaseProfileDatabaseFrame extends InternalHTMLFrame
{
   /**
    * Cache for the Class object used by LOG; it stays null until the static initializer of LOG
    * fills it.
    */
   static Class baseProfileDatabaseFrameClass;

   /**
    * If the cached Class is still null, classForName loads it and stores it in the same
    * expression, so the lookup runs once, when the class initializes.
    */
   private static final Category LOG = Category.getInstance(
      baseProfileDatabaseFrameClass == null?
      (baseProfileDatabaseFrameClass =
          classForName("com.elmerel.cd.gui.BaseProfileDatabaseFrame")) : baseProfileDatabaseFrameClass);

   /**
    * Resource group that getIcon passes to ContentFrame.getIcon for every header and footer image.
    */
   protected static final String RESOURCE_NAME = "Profile";
   /**
    * Width shared by the header and footer labels: both get a minimum and preferred width of 520,
    * and their panels cap their maximum width at that preferred width.
    */
   protected static final int FRAME_WIDTH = 520;
   /**
    * Height of the header image strip, used for the header label's size and its panel's maximum
    * height.
    */
   protected static final int HEADER_HEIGHT = 53;
   /**
    * Height of the footer image strip, which plays the same role in createBottomPanel as
    * HEADER_HEIGHT does in the header.
    */
   protected static final int FOOTER_HEIGHT = 33;
   protected static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

   /**
    * rendered around top of page
    */
   protected JPanel _headerPanel;
   /**
    * base panel - rendered around center of page
    */
   protected JPanel _basePanel;
   protected JLabel _backgroundLabel;
   /**
    * rendered around bottom of page
    */
   protected JPanel _bottomPanel = new JPanel();

   protected static int getFrameWidth()
   {
      return FRAME_WIDTH;
   }


   protected static Cursor getHandCursor()
   {
      return HAND_CURSOR;
   }


   /**
    * All four frame options are on and init runs inside the constructor.
    */
   public BaseProfileDatabaseFrame(ContentIdentifier ci)
   {
      this(true, true, true, true, ci);
   }

   public BaseProfileDatabaseFrame(
      boolean resizable, boolean closable, boolean maximizable, boolean iconifiable, ContentIdentifier ci)
   {
      this(resizable, closable, maximizable, iconifiable, ci, true);
   }

   /**
    *  @param initCall - if true, init will be called in the ctor, otherwise, the caller needs to call init manually
    */
   BaseProfileDatabaseFrame(boolean resizable, boolean closable, boolean maximizable,
      boolean iconifiable, ContentIdentifier ci, boolean initCall)
   {
      // The frame starts with an empty title; createTitle sets the visible title separately.
      super("", resizable, closable, maximizable, iconifiable);

      // Passing false delays layout, so the caller must run init(ci) or init() itself before the
      // frame is shown.
      if (initCall)
      {
         init(ci);
      }
   }

   protected static ImageIcon getIcon(String iconResourceName)
   {
      return ContentFrame.getIcon(RESOURCE_NAME, iconResourceName);
   }

   public void setContentElement(HtmlElement elem)
   {
      // NOP
   }

   /**
    * The identifier is ignored here; it exists so that subclasses can override this method and use
    * it.
    */
   protected void init(ContentIdentifier ci)
   {
      init();
   }

   protected void init()
   {
      // re-adjust frame background color
      getContentPane().setBackground( Color.white );

      // createHeaderPanel assigns _headerPanel, so it must run before the add; adding first would
      // add a null component.
      createHeaderPanel();
      getContentPane().add(_headerPanel, BorderLayout.NORTH);

      // create the body - meaty center panel for frame
      getContentPane().add(createBodyPanel(), BorderLayout.CENTER);

      // _bottomPanel comes from its field initializer and is only configured here, unlike the
      // header, which is created anew.
      createBottomPanel();
      getContentPane().add(_bottomPanel, BorderLayout.SOUTH);

      // Closing disposes of the frame instead of hiding it.
      setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
      setResizable(true);
   }

   /**
    *
    * @return The JPanel to be put in the center component of the #getContentPane().
    */
   protected abstract JPanel createBodyPanel();

   /**
    * Builds a transparent vertical box holding one opaque image label of 520 by 53. The panel's
    * maximum size is the label's preferred width by 53, so a BoxLayout parent cannot stretch it
    * taller than the image.
    */
   protected void createHeaderPanel()
   {
      _headerPanel = new JPanel();
      _headerPanel.setOpaque(false);
      _headerPanel.setLayout(new BoxLayout(_headerPanel, BoxLayout.Y_AXIS));
      _headerPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

      ImageIcon headerIcon = getIcon("database.header");
      JLabel backgroundLabel = new JLabel( headerIcon, SwingConstants.LEFT );

      backgroundLabel.setOpaque( true );

      backgroundLabel.setMinimumSize(new Dimension(FRAME_WIDTH, HEADER_HEIGHT));
      backgroundLabel.setPreferredSize(new Dimension(FRAME_WIDTH, HEADER_HEIGHT));

      backgroundLabel.setBorder(BorderFactory.createEmptyBorder());

      _headerPanel.add(backgroundLabel);
      _headerPanel.setMinimumSize(backgroundLabel.getMinimumSize());
      _headerPanel.setMaximumSize(new Dimension(backgroundLabel.getPreferredSize().width,
                                               HEADER_HEIGHT));
   }

   /**
    * Mirrors createHeaderPanel with the footer image and a height of 33, so the panel's maximum
    * size is 520 by 33.
    */
   protected void createBottomPanel()
   {
      _bottomPanel.setOpaque(false);
      _bottomPanel.setLayout(new BoxLayout(_bottomPanel, BoxLayout.Y_AXIS));
      _bottomPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
      ImageIcon footerIcon = getIcon("database.footer");
      JLabel backgroundLabel = new JLabel(footerIcon, SwingConstants.LEFT);

      backgroundLabel.setOpaque( true );

      backgroundLabel.setMinimumSize(new Dimension(FRAME_WIDTH, FOOTER_HEIGHT));
      backgroundLabel.setPreferredSize(new Dimension(FRAME_WIDTH, FOOTER_HEIGHT));

      backgroundLabel.setBorder(BorderFactory.createEmptyBorder());

      _bottomPanel.add(backgroundLabel);
      _bottomPanel.setMinimumSize(backgroundLabel.getMinimumSize());
      _bottomPanel.setMaximumSize(new Dimension(backgroundLabel.getPreferredSize().width,
                                               FOOTER_HEIGHT));
   }

   public void loadContent( ContentIdentifier cid )
   {
      // NOP
   }

   /**
    * Refresh this display.  I.e. re-render with current font size.
    */
   public void refresh()
   {
      // re-read font point size
      initFontSize();

      // must call this to update renderData text
      // with new font point size data
      getRenderer().reload();
   }

   /**
    * Every embed request is logged twice at warn level and then refused with HtmlLayoutException,
    * so no embedded content renders in these frames.
    */
   public Object handleEmbedSrc( ContentIdentifier cid )
      throws HtmlLayoutException
   {
      LOG.warn( "handleEmbedSrc " + cid );
      LOG.warn( "EMBED not allowed in article windows" );

      throw new HtmlLayoutException();
   }

   /**
    * Parent cleanup runs first, then both panel references are dropped.
    */
   protected void destroy()
   {
      super.destroy();

      _headerPanel = null;
      _bottomPanel = null;
   }

   protected void createTitle()
   {
      setTitle("For the Record");
   }

   public boolean canTakeNote()
   {
      return false;
   }

   /**
    * Each list element must be a ProfileType, or the cast throws ClassCastException. Items are
    * appended after any existing entries, each pairing the profile name with its id.
    */
   protected void populateComboBox(JComboBox comboBox, List profileTypes)
   {
      for (Iterator iter = profileTypes.iterator(); iter.hasNext();)
      {
         ProfileType profileType = (ProfileType) iter.next();

         comboBox.addItem( new ComboBoxElementObject( profileType.getName(), profileType.getId() ));
      }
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
