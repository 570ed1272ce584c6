package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Basic common functionality for SearchResultsNavigator.  This class provides a mechanism for showing the
 * user a warning, e.g. that no results were found or that results were filtered out.
 *
 */

public abstract class BaseSearchResultsNavigator extends BaseResultsNavigator
{
   private JPanel _warningPanel;
   private JPanel _warningLabelPanel;
   private JPanel _innardsPanel;
   private Component _glue;

   /**
    * Same order as BaseResultsNavigator.init, plus a 5 pixel gap above the header.
    */
   protected void init()
   {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setOpaque(false);
      add(Box.createVerticalStrut(5));
      add(createHeaderComponent());
      add(createInnardsPanel());

      //size panel
      ControlPanelUtils.sizeSlice(this, true);

      // Refresh the background colors when the library changes.
      Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener() {
         // This relies on createInnardsPanel having built all three panels. getBackground reads
         // UIManager on every call, so this picks up the new library's color.
         public void handleMessage( final Message message ) {
            _warningLabelPanel.setBackground(getBackground());
            _warningPanel.setBackground(getBackground());
            _innardsPanel.setBackground(getBackground());
         }
      });
   }

   /**
    * Always returns the UIManager value and ignores setBackground. It can be null if the key is
    * not defined.
    */
   public Color getBackground(){
      return UIManager.getColor("Library.darkBackground");
   }

   /** return a label that displays a user warning */
   protected JComponent createWarningLabel(final String labelText)
   {
      // Bold italic at 10 points, white. The text is passed to MultilineLabelFactory unchanged.
      final JComponent label = MultilineLabelFactory.create(labelText, new Font[] {new Font(null, Font.BOLD | Font.ITALIC, 10)}, 0.0F) ;
      label.setForeground(Color.WHITE);
      return label;
   }

   /**
    *
    * @return A panel with the warning icon and the warning text.
    */
   protected JPanel createWarningPanel()
   {
      //create warning panel
      _warningPanel = ControlPanelUtils.makeXPanelSlice();
      _warningPanel.setBackground(getBackground());

      //create icon
      JLabel iconLabel = new JLabel(ResourceUtil.instance().getImageIconResource("ControlPanel.warningIcon"));
      _warningPanel.add(iconLabel);
      _warningPanel.add(Box.createHorizontalStrut(3));
      _warningPanel.setBorder(BorderFactory.createEmptyBorder(4, 3, 4, 3));

      _warningLabelPanel = new JPanel(new BorderLayout());
      _warningLabelPanel.setBackground(getBackground());
      // This label is replaced every time a warning is shown. The whole panel starts hidden.
      _warningLabelPanel.add(createWarningLabel("|1Line 1.|nline 2"), BorderLayout.WEST);
      _warningPanel.add(_warningLabelPanel);
      ControlPanelUtils.sizeSlice(_warningPanel, false);
      _warningPanel.setVisible(false);
      return _warningPanel;
   }

   /**
    * Whether or not to show the warning that no results were found.
    * The glue panel's visibility follows the warning's.
    * @param show
    */
   protected void showWarning(boolean show)
   {
      // The old label is removed first, so only one label sits in WEST.
      _warningLabelPanel.removeAll();
      _warningLabelPanel.add(createWarningLabel("|1No results found."),
         BorderLayout.WEST);
      _warningLabelPanel.revalidate();
      _warningLabelPanel.repaint();
      _warningPanel.setVisible(show);
      // When no results are shown, the visible glue takes the spare height so the warning stays at
      // the top.
      _glue.setVisible(show);
   }

   /**
    * Show the given warning alongside the results, e.g. that results were found but filtered out
    * so the user may be confused when nothing appears.
    */
   protected void showResultsAndWarning(String labelText)
   {
      // Same label replacement as showWarning, but with caller-supplied text.
      _warningLabelPanel.removeAll();
      _warningLabelPanel.add(createWarningLabel("|1" + labelText),
         BorderLayout.WEST);
      _warningLabelPanel.revalidate();
      _warningLabelPanel.repaint();
      _warningPanel.setVisible(true);
      // The glue is hidden so the results below the warning keep the space.
      _glue.setVisible(false);
   }

   /** create panel to place all components in */
   protected JPanel createInnardsPanel()
   {
      _innardsPanel = new JPanel();

      _innardsPanel.setLayout(new BoxLayout(_innardsPanel, BoxLayout.Y_AXIS));

      //_warningPanel must be at top always
      _innardsPanel.add(createWarningPanel());

      //subclasses can add their own components
      addComponentsToInnardsPanel(_innardsPanel);

      // The glue is added last, below any subclass components, and starts hidden. showWarning and
      // showResultsAndWarning need it to be non-null, so createInnardsPanel must have run first.
      _glue = Box.createVerticalGlue();
      _glue.setVisible(false);
      _innardsPanel.setBackground(getBackground());
      _innardsPanel.add(_glue);
      return _innardsPanel;
   }

   /**
    * Add components unique to this class to the innardspanel.
    * @param innardsPanel
    */
   protected abstract void addComponentsToInnardsPanel(JPanel innardsPanel);
}
