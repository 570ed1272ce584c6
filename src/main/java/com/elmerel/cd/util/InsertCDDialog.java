package com.elmerel.cd.util;

import com.elmerel.cd.gui.CenteredDialog;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Displays a dialog on the screen while waiting for the user to insert a CD,
 * allowing the user to cancel out.
 * 
 */
public class InsertCDDialog extends CenteredDialog
{
   /**
    * Key into _volumeToMessageMap. It must be set before createOptionPane runs, because
    * createPanel reads it while the constructor is still running.
    */
   private String _volumeName;

   /** The option pane. */
   private JOptionPane _optionPane;

   /**
    * Was the operation canceled.
    */
   private boolean _cancel;
   /**
    * Set only when OK is pressed and never reset afterwards.
    */
   private boolean _clicked;

   /**
    * Declared above the static block on purpose. Static initializers run in text order, so moving
    * this below it would make every message start with "null".
    */
   private static String DIALOG_OPENING = "Please Insert Data Disc ";

   /**
    * Constructor: create the dialog.
    * <p>
    * 
    * @param volumeName the name of the volume to ask for
    * @param parent
    */
   public InsertCDDialog(String volumeName, JFrame parent)
   {
      // Modal, so showing the dialog blocks the caller until dispose. After that, clickedOK and
      // wasCanceled can be read.
      super(parent, "User action required", true);

      // Starts as canceled. Closing the window with the title bar control never sets a pane value,
      // so that path reads as a cancel.
      this._cancel = true;
      this._clicked = false;
      this._volumeName = volumeName;
      // createPanel is protected and called from here. An override runs before any subclass fields
      // are initialized.
      createOptionPane();
      setSize(getPreferredSize());
      setResizable(false);
      setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
      pack();
   }

   private void createOptionPane()
   {
      Object[] array = new Object[] { createPanel() };
      /*
       * Create an options pane, add a listener for button events for it, and
       * set it as our content.
       */
      _optionPane = new JOptionPane(array, JOptionPane.DEFAULT_OPTION,
         JOptionPane.CANCEL_OPTION);
      _optionPane.addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent e)
         {
            String prop = e.getPropertyName();
            // React only to an Integer "value" change from our own pane. The pane fires other
            // properties too, and its initial value is not an Integer.
            if ((e.getSource() == _optionPane)
               && prop.equals("value")
               && _optionPane.getValue() instanceof Integer)
            {
               // Get the option
               int value = ((Integer)_optionPane.getValue()).intValue();

               // Determine the action
               if (value == JOptionPane.YES_OPTION)
               {
                  // OK
                  _clicked = true;
                  _cancel = false;
                  dispose();
               }
               if (value == JOptionPane.CANCEL_OPTION)
               {
                  // Cancel
                  _cancel = true;
                  dispose();
               }
            }
         }
      });

      // Add the options
      setContentPane(_optionPane);
   }

   /**
    * Create our panel to display.
    * <p>
    * 
    * @return JPanel
    */
   protected JPanel createPanel()
   {
      // Init
      JPanel panel = new JPanel();
      JLabel image = new JLabel(ResourceUtil.instance().getImageIconResource(
         "InsertCDDialog.bg"));
      System.out.println("VOLUME NAME : " + _volumeName);
      // Example: "URS2007Media2" gives "Please Insert Data Disc Five". An unknown or null name
      // gets null here and falls back to the generic text, which has no disc number.
      String message = (String)_volumeToMessageMap.get(this._volumeName);
      if (null == message)
      {
         message = "Please Insert Data Disc";
      }
      JLabel textLabel = new JLabel(message, SwingConstants.CENTER);

      // Create our layout
      panel.setLayout(new BorderLayout());
      panel.add(image, BorderLayout.CENTER);
      panel.add(textLabel, BorderLayout.SOUTH);
      panel.setBorder(new EmptyBorder(0, 10, 0, 10));

      // Return our panel
      return panel;
   }

   /**
    * Return true if they clicked OK, within Swing this is the
    * <code>JOptionPane.OK_OPTION</code> value.
    * <p>
    * 
    * @return boolean
    */
   public boolean clickedOK()
   {
      return _clicked;
   }

   /**
    * Return true if they clicked CANCEL, within Swing this is the
    * <code>JOptionPane.CANCEL_OPTION</code> value.
    * <p>
    * 
    * @return boolean
    */
   public boolean wasCanceled()
   {
      return _cancel;
   }

   private static Map _volumeToMessageMap;
   static
   {
      _volumeToMessageMap = new HashMap();
      // Volumes from different product sets share messages by disc position, so "One" appears
      // several times.
      _volumeToMessageMap.put("DeluxeInstaller", DIALOG_OPENING
         + "One");
      _volumeToMessageMap.put("DeluxeArticles", DIALOG_OPENING
         + "Two");
      _volumeToMessageMap.put("DeluxeImages", DIALOG_OPENING
         + "Three");
      _volumeToMessageMap.put("DeluxeMedia", DIALOG_OPENING
         + "Four");

      _volumeToMessageMap.put("URS2007Install", DIALOG_OPENING
         + "One");
      _volumeToMessageMap.put("URS2007Articles", DIALOG_OPENING
         + "Two");
      _volumeToMessageMap.put("URS2007Images", DIALOG_OPENING
         + "Three");
      _volumeToMessageMap.put("URS2007Media1", DIALOG_OPENING
         + "Four");
      _volumeToMessageMap.put("URS2007Media2", DIALOG_OPENING
         + "Five");
      _volumeToMessageMap.put("URS2007Media3", DIALOG_OPENING
         + "Six");
      
      _volumeToMessageMap.put("CHDC07_INSTALL", DIALOG_OPENING
         + "One");
      _volumeToMessageMap.put("CHDC07_MEDIA", DIALOG_OPENING
         + "Two");
      
      _volumeToMessageMap.put("STAC07_INSTALL", DIALOG_OPENING
         + "One");
      _volumeToMessageMap.put("STAC07_MEDIA", DIALOG_OPENING
         + "Two");
   }
}
