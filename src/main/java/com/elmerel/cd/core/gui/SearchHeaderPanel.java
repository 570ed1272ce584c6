/*
 * Builds a rounded gradient header holding a search combo box with an autocomplete dropdown, a go
 * button and an advanced-search button, all styled from image resources whose keys contain the
 * current library id. Typing in the combo's editor pushes the text into the search model and
 * re-reads the autocomplete list into the popup. Enter, or the go button, broadcasts a switch to
 * the search navigator and then a content search message. Broadcast messages drive the rest: a
 * library change rebuilds every child, a hide-control-panel request resizes the panel, and
 * spelling messages recolor the editor text.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.core.message.SearchOecContent;
import com.elmerel.cd.core.message.ShowAdvancedSearchForm;
import com.elmerel.cd.gui.BcdComboBox;
import com.elmerel.cd.gui.ControlPanelUtils;
import com.elmerel.cd.gui.LayoutUtilities;
import com.elmerel.cd.gui.LibraryGradientPanel;
import com.elmerel.cd.gui.RolloverEmulatingButtonFocusListener;
import com.elmerel.cd.message.HideControlPanelRequest;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.SearchQuerySpelledCorrectly;
import com.elmerel.cd.message.SearchQuerySpelledIncorrectly;
import com.elmerel.cd.model.AdvancedSearchModel;
import com.elmerel.cd.model.AutocompleteModel;
import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.Platform;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.search2.core.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Category;

/**
 * The <code>SearchHeaderPanel</code> is a rounded-corner panel containing the
 * search text field with its autocomplete dropdown, the go button and the
 * advanced search button.
 */
public class SearchHeaderPanel extends LibraryGradientPanel {

  /* ************************************************ Constants and Members */

  //=================================== Logger

  static final Category _LOG =
      Category.getInstance(SearchHeaderPanel.class);

  //=================================== Misc Constants

  /** Maximum number of terms to display in dropdown box */
  public static final int MAX_AUTO_COMPLETE = 200;

  //=================================== NavigatorChangeRequest

  /** NavigatorChangeRequest to change to search */
  private final NavigatorChangeRequest NAVIGATOR_CHANGE_TO_SEARCH =
      new NavigatorChangeRequest(NavigatorType.SEARCH);


  //=================================== Search Stuff

  /** Search model */
  private EncyclopediaSearchModel _searchModel = null;

  /** Advanced Search Button */
  private JButton _advSearchButton = null;

  /** Search panel */
  private JPanelWithImageBackground _searchPanel = null;

  /** ComboBox */
  private SearchComboBox _comboBox = null;

  /**
   * Library id used in every resource key; createComponents overwrites it from LibraryModel before
   * any key is built.
   */
  private String library = "EB";

  /* ***************************************************** Inner Components */

  /**
   * Panel which paints an image as its background in its own paint routine.
   */
  static class JPanelWithImageBackground extends JPanel {
    private Image image;
    private final SearchHeaderPanel header;

    /**
     * img must be non-null, since its width and height are queried here. The panel's size is set
     * by createComponents, not taken from the image.
     */
    public JPanelWithImageBackground(final SearchHeaderPanel header, Image img) {
      this.header = header;
      image = img;
      new Dimension(
          image.getWidth(null), image.getHeight(null));
    }

    public void paintComponent(Graphics g)  {
      super.paintComponent(g);
      // The image is drawn at its natural size from the top-left corner, over whatever the
      // superclass painted.
      g.drawImage(image, 0, 0, null);
    }
  }

  /**
   * ComboBox to make dropdown results autocomplete
   */
  static class SearchComboBox extends BcdComboBox {
    /**
     * Kept so the Enter handler can reach the enclosing header's go button.
     */
    final SearchHeaderPanel header;

    /**
     * SearchComboBoxModel fires no list-data events, so the combo learns of a new autocomplete
     * list only here. The popup is hidden and then shown again so that it reads the model afresh.
     */
    final void queryChanged() {
      final String query = getTextEditor().getText();
      EncyclopediaSearchModel.instance().setQuery(query);
      setPopupVisible(false);
      final int modelSize = getModel().getSize();
      final boolean showPopup = modelSize > 0;
      if (showPopup) {
        final String firstItem = (String) getModel().getElementAt(0);
        // The popup stays closed when the single suggestion equals the query, e.g. list ["cat"]
        // with query "cat"; with ["cat","catalog"] it opens.
        if (modelSize > 1
            || query == null
            || !query.equals(firstItem)) {
          // The selection is cleared so no entry looks chosen, and closing the popup without a
          // pick writes nothing back into the editor.
          setSelectedIndex(-1);
          setPopupVisible(true);
        }
      }
    }

    public SearchComboBox(final SearchHeaderPanel header) {
      super();
      this.header = header;
      // The model is a non-static inner class of the header, so it needs the header instance to be
      // created.
      setModel(header.new SearchComboBoxModel());
      // MISSPELLED_LISTENER and PROPERLY_SPELLED_LISTENER are field initializers, which run before
      // this constructor body, so both are non-null when registered.
      Broadcaster.get().registerListener(
          SearchQuerySpelledIncorrectly.INSTANCEOF,
          MISSPELLED_LISTENER);
      Broadcaster.get().registerListener(
          SearchQuerySpelledCorrectly.INSTANCEOF,
          PROPERLY_SPELLED_LISTENER);

      addPopupMenuListener(new PopupMenuListener() {
        //=================================== popupMenuWillBecomeInvisible
        private boolean _canceled = false;

        public void popupMenuWillBecomeInvisible(final PopupMenuEvent ev) {
          final String selectedItem = (String) getSelectedItem();
          if (selectedItem != null
              && !_canceled) {
            // Deferred so the editor text changes after the combo has finished closing its popup.
            // setText also fires the document listener, which calls queryChanged on its own.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                getTextEditor().setText(selectedItem);
                queryChanged();
              }
            });
          }
          _canceled = false;
        }

        //=================================== popupMenuCanceled
        public void popupMenuCanceled(final PopupMenuEvent ev) {
          _canceled = true;
        }

        //=================================== popupMenuWillBecomeVisible
        public void popupMenuWillBecomeVisible(final PopupMenuEvent ev) {

        }
      });
    }

    //=================================== updateUI
    public void updateUI() {
      // updateUI is where the look and feel installs the editor, so the editor's border and its
      // key and document listeners are set up after super.updateUI.
      super.updateUI();
      getTextEditor().setBorder(null);
      getTextEditor().addKeyListener(new KeyAdapter() {
        public void keyPressed(final KeyEvent ev) {
          // Enter always stores the query in the search model. It only searches when no list entry
          // is selected; with an entry highlighted, the popup-close path commits that entry
          // instead.
          if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
            final String query = getTextEditor().getText();
            EncyclopediaSearchModel.instance().setQuery(query);
            if (_LOG.isDebugEnabled()) {
              _LOG.debug("keyPressed: query=" + query);
            }
            if (getSelectedIndex() < 0) {
              // getGoButton builds a fresh button wired to SEARCH_ACTION on each call, so doClick
              // here runs the search action without touching the visible button.
              header.getGoButton().doClick();
            }
          } else if (ev.getKeyCode() == KeyEvent.VK_DOWN
              && !isPopupVisible()) {
            // Down with the popup closed drops any previous selection before the combo's own
            // handling of the key.
            setSelectedIndex(-1);
          }
        }

        public void keyTyped(final KeyEvent ev) {
          // An empty editor gets a single space before the typed key is handled.
          if (getTextEditor().getText().equals("")) {
            getTextEditor().setText(" ");
          }
        }
      });
      // Every insert or remove, including programmatic setText, runs queryChanged, so the search
      // model follows the editor text.
      getTextEditor().getDocument().addDocumentListener(new DocumentListener() {

        public void insertUpdate(final DocumentEvent ev) {
          queryChanged();
        }

        public void removeUpdate(final DocumentEvent e) {
          queryChanged();
        }

        // Attribute changes leave the text unchanged, so they are ignored.
        public void changedUpdate(final DocumentEvent e) {}
      });

    }

    //=================================== misspelled
    Color _correctlySpelledColor = null;

    /**
     * Registered in the constructor for SearchQuerySpelledIncorrectly messages.
     */
    private final MessageListener MISSPELLED_LISTENER = new MessageListener() {
      //=================================== handleMessage
      public void handleMessage(final Message msg) {
        // The current color is saved before turning red, unless it is already red, and the
        // correctly-spelled listener restores it. If no misspelled message came first, the saved
        // color is null.
        if (!Color.red.equals(getTextEditor().getForeground())) {
          _correctlySpelledColor = getTextEditor().getForeground();
        }
        getTextEditor().setForeground(Color.red);
      }
    };

    //=================================== correctly spelled
    private final MessageListener PROPERLY_SPELLED_LISTENER = new MessageListener() {
      //=================================== handleMessage
      public void handleMessage(final Message msg) {
        // Restores the color saved by the misspelled listener.
        getTextEditor().setForeground(_correctlySpelledColor);
      }
    };

    //=================================== getTextEditor
    /**
     * Gets the text editor.
     *
     * @return the text editor
     */
    public JTextComponent getTextEditor() {
      // Throws ClassCastException if the installed editor component is not a text component.
      return (JTextComponent) getEditor().getEditorComponent();
    }
  }

  //=================================== SearchComboBoxModel
  private class SearchComboBoxModel implements ComboBoxModel {

    /** Selected */
    private Object _selected = null;

    //=================================== getElementAt
    public Object getElementAt(final int index) {
      // The index is clamped to MAX_AUTO_COMPLETE. For example, index 250 on a 300-entry list
      // gives min(250,200)=200, and 200<300 returns element 200.
      final int restrictedIndex = Math.min(index, MAX_AUTO_COMPLETE);
      final List list = AutocompleteModel.instance().getAutoCompleteList();
      if (restrictedIndex < list.size()) {
        return list.get(restrictedIndex);
      } else {
        // An index past the list's end yields null rather than an exception.
        return null;
      }
    }

    //=================================== getSize
    public int getSize() {
      // The size is capped, so a 350-entry list reports 200 and a 12-entry list reports 12.
      return Math.min(AutocompleteModel.instance().getAutoCompleteList().size(),
          MAX_AUTO_COMPLETE);
    }

    //=================================== getSelectedItem
    public Object getSelectedItem() {
      return _selected;
    }

    //=================================== setSelectedItem
    public void setSelectedItem(final Object anItem) {
      // Listeners are not notified; the combo reads the value back when it needs it.
      _selected = anItem;
    }

    //=================================== addListDataListener
    public void addListDataListener(final ListDataListener l) {
    }

    //=================================== removeListDataListener
    public void removeListDataListener(final ListDataListener l) {
    }
  }

  /* ********************************************************* Construction */

  //=================================== SearchHeaderPanel
  /**
   * Constructs an instance of <code>SearchHeaderPanel</code>.
   */
  public SearchHeaderPanel() {
    // Components are built before listeners are registered, so a LibraryChanged rebuild always
    // finds a complete panel to tear down.
    createComponents();
    registerListeners();
  }

  //=================================== createComponents
  /**
   * Creates the components.
   *
   */
  private void createComponents() {
    // Read first because every resource key built below embeds this id.
    library = LibraryModel.instance().getLibrary().getId();

    //=================================== _searchModel
    _searchModel = EncyclopediaSearchModel.instance();

    //=================================== layout
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setAlignmentX(.5f);
    // A gradient end of 62 matches the 62-pixel maximum height set below.
    setGradientEndY(62);
    setFillAbove(true);

    setOpaque(true);
    setTopEdgeVisible(true);
    setBottomEdgeVisible(true);
    setLeftEdgeVisible(true);
    setTopLeftCornerCurved(true);
    setBottomLeftCornerCurved(true);
    setCornerRadius(8);
    setMaximumSize(new Dimension(500, 62));

    //=================================== advanced search button
    _advSearchButton = new JButton();
    _advSearchButton.setRolloverEnabled(true);
    _advSearchButton.setBorderPainted(false);
    _advSearchButton.setContentAreaFilled(false);
    // Makes keyboard focus show the rollover icon, as the mouse would.
    _advSearchButton.addFocusListener(
        new RolloverEmulatingButtonFocusListener(_advSearchButton));

    _advSearchButton.setBorder(null);
    final ImageIcon icon = ResourceUtil.instance().getImageIconResource(
        "SearchPanel." + library + ".advancedSearch");
    final ImageIcon activeIcon = ResourceUtil.instance().getImageIconResource(
        "SearchPanel." + library + ".advancedSearch.active");
    _advSearchButton.setIcon(icon);
    _advSearchButton.setRolloverIcon(activeIcon);
    _advSearchButton.setPressedIcon(activeIcon);
    _advSearchButton.addActionListener(ADVANCED_SEARCH_ACTION);
    // Enter on the focused button broadcasts the same message as a click.
    _advSearchButton.addKeyListener(new KeyAdapter() {
      public void keyReleased(final KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          Broadcaster.get().broadcastMessage(ShowAdvancedSearchForm.INSTANCE);
        }
      }
    });
    _advSearchButton.setToolTipText("open advanced search options");

    // The background image comes from the "SearchPanel.<library>.bg" resource.
    _searchPanel = new JPanelWithImageBackground(this,
        ResourceUtil.instance().getBufferedImage(
            "SearchPanel." + library + ".bg"));

    //=================================== _searchPanel
    _searchPanel.setOpaque(false);
    _searchPanel.setLayout(new BoxLayout(_searchPanel, BoxLayout.X_AXIS));
    _searchPanel.setAlignmentX(0);
    // The leading gap depends on the library: 66 for EBK, 9 for EBI and 36 otherwise. The columns
    // follow in the fixed 290-pixel width.
    if (LibraryModel.instance().getLibrary().equals(Library.EBK)) {
      _searchPanel.add(Box.createHorizontalStrut(66));
    } else if (LibraryModel.instance().getLibrary().equals(Library.EBI)) {
      _searchPanel.add(Box.createHorizontalStrut(9));
    } else {
      _searchPanel.add(Box.createHorizontalStrut(36));
    }
    _searchPanel.add(getColumn2());
    _searchPanel.add(Box.createHorizontalStrut(3));
    _searchPanel.add(getColumn3());
    _searchPanel.add(Box.createHorizontalStrut(55));
    // Preferred, minimum and maximum are all 290x66, so BoxLayout neither stretches nor shrinks
    // the panel.
    _searchPanel.setPreferredSize(new Dimension(290, 66));
    _searchPanel.setMaximumSize(_searchPanel.getPreferredSize());
    _searchPanel.setMinimumSize(_searchPanel.getPreferredSize());

    //=================================== add
    add(_searchPanel);
  }

  private final ActionListener ADVANCED_SEARCH_ACTION = new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      Broadcaster.get().broadcastMessage(ShowAdvancedSearchForm.INSTANCE);
    }
  };

  /**
   * Recomputes the slice size and then lays out and repaints. toggleAdvanceSearchPanel runs it on
   * the Swing thread because it changes component geometry.
   */
  private final Runnable SEARCH_PANEL_TOGGLER = new Runnable() {
    public void run() {
      ControlPanelUtils.sizeSlice(SearchHeaderPanel.this, false);
      SearchHeaderPanel.this.revalidate();
      SearchHeaderPanel.this.repaint();
    }
  };

  //=================================== SEARCH_ACTION
  private final ActionListener SEARCH_ACTION = new ActionListener() {
    // The navigator switch is broadcast first, then the search itself. The query is the editor
    // text read at click time, searched over ContentType.ALL_OEC.
    public void actionPerformed(ActionEvent ev) {
      Broadcaster.get().broadcastMessage(NAVIGATOR_CHANGE_TO_SEARCH);
      final QueryDescriptor qd = new QueryDescriptor();
      qd.setQuery(_comboBox.getTextEditor().getText());
      if (_LOG.isDebugEnabled()) {
        _LOG.debug("actionPerformed(): query="
            + _comboBox.getTextEditor().getText());
      }
      qd.setQuery(_comboBox.getTextEditor().getText());
      SearchOecContent message = new SearchOecContent(ContentType.ALL_OEC, qd);
      Broadcaster.get().broadcastMessage(message);
    }
  };

  //=================================== Messages

  private final MessageListener LIBRARY_CHANGED_LISTENER = new MessageListener() {
    public void handleMessage(Message msg) {
      // The rebuild runs on the Swing thread because the message may arrive on another thread.
      // removeAll drops the old children, and createComponents re-reads the library id and builds
      // a new combo box and new buttons.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          removeAll();
          _comboBox = null;
          createComponents();
          // Re-applies the UIManager background, which may differ after the library switch.
          setBackground(getBackground());
          revalidate();
        }
      });

    }
  };

  private final MessageListener HIDE_ADVANCED_SEARCH_LISTENER = new MessageListener() {
    public void handleMessage(Message msg) {
      final boolean visible = AdvancedSearchModel.instance().isAdvancedSearch();
      if (visible) {
        AdvancedSearchModel.instance().hideAdvancedSearch();
        toggleAdvanceSearchPanel();
      }
    }
  };

  /**
   * Any hide-control-panel request resizes and repaints the panel.
   */
  private final MessageListener HIDE_CONTROL_PANEL_LISTENER = new MessageListener() {
    public void handleMessage(Message msg) {
      toggleAdvanceSearchPanel();
    }
  };

  private void toggleAdvanceSearchPanel() {
    // runInSwingThread is given SEARCH_PANEL_TOGGLER so the resize happens on the Swing thread.
    ThreadingUtil.getInstance().runInSwingThread(SEARCH_PANEL_TOGGLER);

  }

  public Color getBackground() {
    // Looked up on every call, so it follows the current UIManager defaults. It returns null if
    // the key is missing.
    return UIManager.getColor("Library.darkBackground");
  }

  //=================================== getSearchAction
  private ActionListener getSearchAction() {
    return SEARCH_ACTION;
  }

  /**
   * Registers only library and control-panel messages; the spelling messages are registered by
   * each SearchComboBox.
   */
  private void registerListeners() {
    Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF,
        LIBRARY_CHANGED_LISTENER);
    Broadcaster.get().registerListener(HideControlPanelRequest.INSTANCEOF,
        HIDE_CONTROL_PANEL_LISTENER);

  }

  //=================================== getColumn2
  /**
   * Gets the column2.
   *
   * @return the column2
   */
  private JComponent getColumn2() {
    // Row that indents the advanced-search button: 38 pixels for the EB library, 2 for others,
    // with glue filling the rest.
    final Box advSearchButtonBox =
        LayoutUtilities.createHorizontalBox();

    if (LibraryModel.instance().getLibrary().equals(Library.EB)) {
      advSearchButtonBox.add(Box.createHorizontalStrut(38));
    } else {
      advSearchButtonBox.add(Box.createHorizontalStrut(2));
    }
    advSearchButtonBox.add(_advSearchButton);
    advSearchButtonBox.add(Box.createHorizontalGlue());
    final JPanel panel = new JPanel();
    panel.setOpaque(false);
    // Vertical stack: 5-pixel gap, search label, 4-pixel gap, combo box, then the advanced-search
    // row.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(Box.createVerticalStrut(5));
    panel.add(getSearchLabel());
    panel.add(Box.createVerticalStrut(4));
    panel.add(getComboBox());
    panel.add(Box.createVerticalStrut(0));
    panel.add(advSearchButtonBox);
    return panel;
  }

  //=================================== getColumn3
  /**
   * Gets the column3.
   *
   * @return the column3
   */
  private JComponent getColumn3() {
    final JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // The top gap sets the go button's height in the panel: 15 (Mac OS X) or 17 for EBK, and 25 or
    // 27 for other libraries.
    final Platform platform = Platform.instance();
    if (LibraryModel.instance().getLibrary().equals(Library.EBK)) {
      if (platform.isMacOSX()) {
        panel.add(Box.createVerticalStrut(15));
      } else {
        panel.add(Box.createVerticalStrut(17));
      }
    } else {
      if (platform.isMacOSX()) {
        panel.add(Box.createVerticalStrut(25));
      } else {
        panel.add(Box.createVerticalStrut(27));
      }
    }
    panel.add(getGoButton());
    panel.add(Box.createVerticalGlue());
    return panel;
  }

  //=================================== getSearchLabel
  /**
   * Gets the search label.
   *
   * @return the search label
   */
  private JComponent getSearchLabel() {
    // If the label icon is missing, an 8-pixel vertical strut stands in so the rows below keep
    // their spacing.
    final Box box = new Box(BoxLayout.X_AXIS);
    final ImageIcon icn =
        ResourceUtil.instance().getImageIconResource(
            "SearchPanel." + library + ".searchLabel");
    if (icn != null) {
      final JLabel label = new JLabel(icn);
      box.add(label);
      box.add(Box.createHorizontalGlue());
    } else {
      box.add(Box.createVerticalStrut(8));
    }
    return box;
  }

  //=================================== getComboBox
  /**
   * Gets the combo box.
   *
   * @return the combo box
   */
  private JComponent getComboBox() {
    final Box box = new Box(BoxLayout.X_AXIS);
    _comboBox = null;
    if (_comboBox == null) {
      // A new combo box is created on each call, and LibraryChanged calls it again through
      // createComponents.
      _comboBox = new SearchComboBox(this);
      // The first AbstractButton child is taken as the dropdown arrow, and the loop stops after
      // attaching the listener to it.
      for (int i = 0; i < _comboBox.getComponentCount(); i++) {
        if (_comboBox.getComponent(i) instanceof AbstractButton) {
          final AbstractButton arrowButton =
              (AbstractButton) _comboBox.getComponent(i);
          arrowButton.addActionListener(ARROW_ACTION_LISTENER);
          break;
        }
      }
      _comboBox.setLibraryName(
          LibraryModel.instance().getLibrary().getId());
      _comboBox.setOpaque(false);
      _comboBox.setEditable(true);
      _comboBox.setPreferredSize(new Dimension(172, 18));
      _comboBox.setMinimumSize(_comboBox.getPreferredSize());
      _comboBox.setMaximumSize(_comboBox.getPreferredSize());
      // The popup is made a heavyweight window rather than a lightweight component.
      _comboBox.setLightWeightPopupEnabled(false);

    }
    box.add(Box.createHorizontalStrut(2));
    box.add(_comboBox);
    box.add(Box.createHorizontalGlue());
    return box;
  }

  //=================================== getGoButton

  final JButton getGoButton() {
    // Builds a new button on each call; createComponents uses one for the layout and the Enter
    // handler uses a throwaway one.
    final JButton goButton = new JButton(
        ResourceUtil.instance().getImageIconResource(
            "SearchPanel." + library + ".goButton")) {
      public void paint(final Graphics g) {
        // While armed and pressed, the icon is drawn one pixel right and down, which gives a
        // pushed look.
        if (model.isArmed() && model.isPressed()) {
          g.translate(1, 1);
        }
        super.paint(g);
      }
    };
    final ImageIcon activeIcon =
        ResourceUtil.instance().getImageIconResource(
            "SearchPanel." + library + ".goButton.active");

    goButton.setRolloverEnabled(true);
    goButton.setRolloverIcon(activeIcon);
    goButton.setPressedIcon(activeIcon);
    goButton.setBorderPainted(false);
    goButton.setContentAreaFilled(false);
    // Not focusable, so Tab skips it; the keyboard path to a search is Enter in the editor.
    goButton.setFocusable(false);

    goButton.setBorder(null);
    goButton.addActionListener(getSearchAction());
    goButton.setToolTipText("click to see search results for your query");
    return goButton;
  }

  //=================================== ARROW_ACTION_LISTENER
  /** ARROW_ACTION_LISTENER */
  private final ActionListener ARROW_ACTION_LISTENER = new ActionListener() {
    //=================================== actionPerformed
    public void actionPerformed(final ActionEvent ev) {
      // Opening the list with the arrow starts with no selection. If it closes without a pick, the
      // selected item is null and nothing is copied into the editor.
      _comboBox.setSelectedIndex(-1);
    }
  };


}
