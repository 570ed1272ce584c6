/*
 * Opens a Swing window where the user types a word, picks one of the current library's
 * dictionaries with a radio button, and sees the result in an embedded Mozilla browser canvas.
 * Each lookup becomes a URL on the "mw" scheme, and a DictionaryThesaurusLoaderListener registered
 * for that scheme serves it. Typing or opening the window loads the "mw:list:" form; pressing Go
 * or switching dictionary loads the direct form. Browser events feed back into the window: clicked
 * links and navigations copy the text after the URL's last colon into the query field, and each
 * completed document refreshes the back and forward buttons. The constructor must build the
 * content pane, which creates the browser, query field and button group, before it registers
 * keyboard actions or loads anything.
 */
package com.elmerel.cd.core.mw;

import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.gui.FramelessButton;
import com.elmerel.cd.gui.LibraryGradientPanel;
import com.elmerel.cd.gui.RolloverEmulatingButtonFocusListener;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.cd.util.Platform;
import com.elmerel.cd.util.ResourceUtil;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.BrowserAdapter;
import com.webrenderer.event.BrowserEvent;
import com.webrenderer.event.MouseAdapter;
import com.webrenderer.event.MouseEvent;
import com.webrenderer.event.NetworkAdapter;
import com.webrenderer.event.NetworkEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.apache.log4j.Category;

public class DictionaryThesaurusFrame extends javax.swing.JFrame
{
    /**
     * Built once by getJContentPane; registerKeyboardActions reads its input and action maps, so
     * it must exist before that call.
     */
    private JPanel                  _jContentPane        = null;
    /**
     * Assigned in createQueryField. load reads it through getQuery, and the browser listeners
     * overwrite it.
     */
    JTextField                      _queryField          = null;
    /**
     * Holds one radio button per dictionary. getSource needs one of them selected, because
     * ButtonGroup.getSelection returns null when none is.
     */
    private ButtonGroup             _dictionaryThesaurusButtons = null;
    private JPanel                  _resultPanel         = null;

    /**
     * Enabled only while the browser has history in that direction; updateNavigationButtonStates
     * sets this after each completed document.
     */
    private AbstractButton          _backButton;
    private AbstractButton          _forwardButton;
    /**
     * Created in getResultPanel; loading, history moves and zoom all go through this canvas.
     */
    private IMozillaBrowserCanvas   _browser;
    /**
     * Library id used to build resource keys, in its own case, lowercased or uppercased depending
     * on the key.
     */
    private String                  _library;
    /**
     * Fixed height of each back/forward icon panel.
     */
    private static int              ICON_HEIGHT = 62;


    Category _log = Category.getInstance(DictionaryThesaurusFrame.class);
    /**
     * Uses the library that LibraryModel already holds and an empty query.
     */
    public DictionaryThesaurusFrame()
    {
        this(null, "");
    }

    public DictionaryThesaurusFrame(String currentLibrary)
    {
        this(currentLibrary,"");
    }

    /**
     * Order matters: the library must be settled before the content pane is built, since resource
     * keys and dictionary buttons depend on it.
     */
    public DictionaryThesaurusFrame(String currentLibrary, String query)
    {
        super("Merriam Webster's Dictionary & Thesaurus");

        // A given id is pushed into the shared LibraryModel, because createSelectionButtons reads
        // dictionaries from the model and not from _library. A null id adopts the model's current
        // library instead.
        if(currentLibrary != null)
        {
            _library = currentLibrary;
            LibraryModel.instance().setLibrary(Library.getLibraryForId(_library));
        }
        else
        {
            _library = LibraryModel.instance().getLibrary().getId();
        }

        // No frame icon is set on Mac OS X.
        if(!Platform.instance().isMacOSX())
        {
           setIconImage(ResourceUtil.instance().getImage("Frame.icon_filename"));
        }

        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        setSize(430, 450);
        setResizable(false);
        // Creates _browser, _queryField and the button group, which registerKeyboardActions and
        // load both need.
        setContentPane(getJContentPane(query));

        registerKeyboardActions();

        // The first load always uses the list form, even when the query is empty.
        load(true);

        GuiUtil.center(this);
        setVisible(true);
    }

    public String getLibrary()
    {
        return _library;
    }

    /**
     * Returns the action command of the selected radio button, which is the dictionary's source
     * string and forms the middle segment of every mw URL.
     */
    public String getSource()
    {
        return _dictionaryThesaurusButtons.getSelection().getActionCommand();
    }

    public String getQuery()
    {
        return _queryField.getText();
    }

    /**
     * Replaces the text and immediately loads the list form, without waiting for the typing timer.
     */
    public void setQuery(String query)
    {
        _queryField.setText(query);
        load(true);
    }

    /**
     * Lazy: initialQuery is only used on the first call, which the constructor makes.
     */
    private JPanel getJContentPane(String initialQuery)
    {
        if (_jContentPane == null)
        {
            _jContentPane = new JPanel();
            _jContentPane.setLayout(new BorderLayout());
            _jContentPane.setOpaque(false);
            _jContentPane.add(getQueryPanel(initialQuery), BorderLayout.NORTH);
            _jContentPane.add(getResultPanel(), BorderLayout.CENTER);
        }

        return _jContentPane;
    }

    /**
     * Lays out left to right: find icon, query field with dictionary buttons, Go button,
     * separator, back and forward buttons. Back/forward normal and rollover icons use lowercased
     * library keys, while their dimmed icons use uppercased keys.
     */
    private JPanel getQueryPanel(String text)
    {
        // Left hand side find: image
        JPanelWithImageBackground queryPanel = new JPanelWithImageBackground(
            ResourceUtil.instance().getBufferedImage("DictionaryThesaurus.background"));
        queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.X_AXIS));
        queryPanel.setAlignmentX(0.5f);
        queryPanel.setAlignmentY(0.0f);
        queryPanel.setOpaque(true);
        queryPanel.setFillAbove(true);

        JPanel findPanel = new JPanel();

        findPanel.setOpaque(false);
        findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.Y_AXIS));
        findPanel.setAlignmentX(0.0f);
        findPanel.setAlignmentY(0.0f);

        // find icon
        JLabel find = new JLabel(ResourceUtil.instance().getImageIconResource(
            "DictionaryThesaurus." + getLibrary() + ".find"));
        find.setHorizontalAlignment(SwingConstants.LEFT);
        find.setOpaque(false);

        // In a Y-axis box, horizontal struts only widen the column while vertical struts add top
        // and bottom spacing; the Go panel uses the same pattern.
        findPanel.add(Box.createHorizontalStrut(25));
        findPanel.add(Box.createVerticalStrut(17));
        findPanel.add(find);
        findPanel.add(Box.createHorizontalStrut(2));
        findPanel.add(Box.createVerticalStrut(25));

        findPanel.setOpaque(false);

        queryPanel.add(findPanel);

        // Middle: Query field & selection buttons
        JPanel subpanel = new JPanel();
        subpanel.setLayout(new BoxLayout(subpanel, BoxLayout.Y_AXIS));
        subpanel.setAlignmentX(0.5f);
        subpanel.setAlignmentY(0.0f);
        subpanel.setOpaque(false);

        subpanel.add(createQueryField(text));

        queryPanel.add(subpanel);

        // Go button
        JPanel goPanel = new JPanel();

        goPanel.setOpaque(false);
        goPanel.setLayout(new BoxLayout(goPanel, BoxLayout.Y_AXIS));
        goPanel.setAlignmentX(0.0f);
        goPanel.setAlignmentY(0.0f);
        goPanel.setOpaque(false);

        goPanel.add(Box.createHorizontalStrut(1));
        goPanel.add(Box.createVerticalStrut(17));
        goPanel.add(getGoButton());
        goPanel.add(Box.createHorizontalStrut(15));
        goPanel.add(Box.createVerticalStrut(25));

        queryPanel.add(goPanel);

        // Images.
        queryPanel.add(createImageSeparatorPanel());
        queryPanel.add(Box.createHorizontalStrut(15));
        // The tooltip text also decides what the button does, so "Back" must stay as it is; see
        // createIconButton.
        _backButton = createIconButton(
            ResourceUtil.instance().getImageIconResource(
                "ToolBar." + getLibrary().toLowerCase() + "BackButtonIcon"),
            ResourceUtil.instance().getImageIconResource(
                "ToolBar." + getLibrary().toLowerCase() + "BackButtonRolloverIcon"),
            ResourceUtil.instance().getImageIconResource(
                "DictionaryThesaurus." + getLibrary().toUpperCase() + ".back.dim"), "Back");
        queryPanel.add(createIconPanel(_backButton));
        queryPanel.add(Box.createHorizontalStrut(2));
        _forwardButton = createIconButton(
            ResourceUtil.instance().getImageIconResource(
                "ToolBar." + getLibrary().toLowerCase() + "ForwardButtonIcon"),
            ResourceUtil.instance().getImageIconResource(
                "ToolBar." + getLibrary().toLowerCase() + "ForwardButtonRolloverIcon"),
            ResourceUtil.instance().getImageIconResource(
                "DictionaryThesaurus."+ getLibrary().toUpperCase() + ".fwd.dim"), "Forward");
        queryPanel.add(createIconPanel(_forwardButton));

        return (queryPanel);
    }

    /**
     * Holds the query field above the dictionary buttons and wires a one-shot timer, so typing
     * triggers a list lookup without a Go press.
     */
    private JPanel createQueryField(String text)
    {
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));

        fieldPanel.add(Box.createVerticalStrut(16));

        _queryField = new JTextField();
        _queryField.setColumns(3);
        _queryField.setAlignmentX(0.5f);
        _queryField.setAlignmentY(0.0f);
        // Equal minimum and maximum sizes pin the field at 200 by 18 pixels inside the box layout,
        // whatever the column count suggests.
        _queryField.setMaximumSize(new java.awt.Dimension(200, 18));
        _queryField.setMinimumSize(new java.awt.Dimension(200, 18));

        _queryField.setText(text);

        fieldPanel.add(Box.createVerticalStrut(2));
        fieldPanel.add(_queryField);
        fieldPanel.add(Box.createVerticalStrut(2));
        fieldPanel.add(createSelectionButtons());

        fieldPanel.setOpaque(false);

        // When the timer fires it loads the list form for the current text on the event thread,
        // then puts focus and caret back in the field.
        int delay = 500; //milliseconds
        ActionListener taskPerformer = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    load(true);
                    setFocusOnQueryField();
                }
            };
        final Timer timer = new Timer(delay, taskPerformer);
        // Non-repeating: each started run fires exactly once.
        timer.setRepeats(false);

        _queryField.addKeyListener(new KeyAdapter() {
            /*
             * Start the one-shot lookup timer when a key is released,
             * unless a modifier key is held down.
             */
            public void keyReleased(KeyEvent ke) {
                int mods = ke.getModifiers();
                // The low four modifier bits are Shift (1), Ctrl (2), Meta (4) and Alt (8). For
                // example, releasing C while Ctrl is held gives mods 2, so no lookup starts; a
                // capital letter released with Shift still down gives 1 and is skipped as well.
                boolean isAccelKey = (mods & 0x0F) != 0;
                if (isAccelKey)
                {
                    if (_log.isDebugEnabled())
                    {
                        _log.debug("Got modifiers " + mods + ", not kicking off timer.");
                    }
                    return; // Not a modifier key that we should respond to.
                }
                timer.start();
            }
        });

        return fieldPanel;
    }

    /**
     * The dictionary's source becomes the action command read by getSource. Clicking a button
     * reloads the current query in the direct, non-list form.
     */
    private JRadioButton createSelectionButton(String text, String actionCommand)
    {
        JRadioButton btn = new JRadioButton(text);

        btn.setForeground(Color.WHITE);
        btn.setFont(new Font("Trebuchet MS", Font.BOLD, 12));
        btn.setContentAreaFilled(true);
        btn.setOpaque(false);

        ActionListener sourceListener = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                load(false);
            }
        };

        btn.addActionListener(sourceListener);
        btn.setActionCommand(actionCommand);

        return (btn);
    }

    /**
     * Iterates the model's dictionaries in list order and selects the first, so getSource has a
     * selection from the start. An empty list leaves no button selected.
     */
    private JPanel createSelectionButtons()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setAlignmentX(0.5f);
        buttonPanel.setAlignmentY(0.0f);

        _dictionaryThesaurusButtons = new ButtonGroup();
        List    dictionaries = LibraryModel.instance().getLibrary().getDictionaries();
        Iterator iter = dictionaries.iterator();
        boolean first = true;

        while (iter.hasNext())
        {
            com.elmerel.cd.model.Dictionary dict = (com.elmerel.cd.model.Dictionary) iter.next();
            JRadioButton button = createSelectionButton(dict.getLabel(), dict.getSource());
            button.setAlignmentX(0.5f);
            _dictionaryThesaurusButtons.add(button);
            buttonPanel.add(button);

            if (first)
            {
              button.setSelected(true);
            }

            first         = false;
        }

        buttonPanel.setOpaque(false);

        return buttonPanel;
    }

    /**
     * The Go button cannot take focus, so keyboard focus stays in the query field; a click loads
     * the direct form and refocuses the field.
     */
    private JButton getGoButton()
    {
        JButton goButton = new JButton(
            ResourceUtil.instance().getImageIconResource("SearchPanel." + getLibrary() + ".goButton"))
        {
            public void paint(Graphics g)
            {
                // Shifting the drawing by one pixel while the button is both armed and pressed
                // makes the icon appear pushed in.
                if ((model.isArmed()) && (model.isPressed()))
                {
                    g.translate(1, 1);
                }

                super.paint(g);
            }
        };

        ImageIcon activeIcon =
            ResourceUtil.instance().getImageIconResource("SearchPanel." + getLibrary() + ".goButton.active");

        goButton.setRolloverEnabled(true);
        goButton.setRolloverIcon(activeIcon);
        goButton.setPressedIcon(activeIcon);

        goButton.setBorderPainted(false);
        goButton.setContentAreaFilled(false);
        goButton.setFocusable(false);
        goButton.setBorder(null);

        goButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                load(false);
                setFocusOnQueryField();
            }
        });

        return goButton;
    }

    /**
     * Creates the browser canvas on each call and attaches the click, network and navigation
     * listeners that keep the field and buttons in step with it.
     */
    private JPanel getResultPanel()
    {
        if (_resultPanel == null)
        {
            _resultPanel = new JPanel();
        }

        _resultPanel.setLayout(new BorderLayout());
        _browser = (IMozillaBrowserCanvas) WebRendererFactory.createWebRenderer();
        _resultPanel.add(_browser.getCanvas());

        _browser.addMouseListener(new MouseAdapter()
        {
            public void onClick(MouseEvent e)
            {
                // An empty or whitespace-only href, or none at all, leaves the field unchanged.
                String href = e.getTargetElement().getAttribute("href", 0L);

                if ((href != null) && (href.trim().length() > 0))
                {
                    // Keeps the text after the last colon: "mw:x:apple" gives "apple". With no
                    // colon, lastIndexOf is -1 and the whole href is used.
                    String query = href.substring(href.lastIndexOf(":") + 1);
                    _queryField.setText(query);
                }
            }
        });

        _browser.addNetworkListener(new NetworkAdapter()
        {
            public void onDocumentLoad(NetworkEvent event)
            {
                setFocusOnQueryField();
            }

            // Only a completed document refreshes back/forward state, since the browser's history
            // is settled by then.
            public void onDocumentComplete(NetworkEvent event)
            {
                setFocusOnQueryField();
                updateNavigationButtonStates();
            }
        });

        // Every URL that load builds uses this scheme, so all lookups go through this listener.
        _browser.registerProtocol("mw", new DictionaryThesaurusLoaderListener());
        _browser.addBrowserListener(new BrowserAdapter()
        {
            public void onBeforeNavigate(BrowserEvent event)
            {
                // Navigation URLs can be null; those are ignored.
                String url = event.getURL();
                if (url != null)
                {
                    try
                    {
                        // Decoding turns the query back into readable text: "mw:x:ice+cream"
                        // becomes "mw:x:ice cream". If decoding fails, the raw URL is used.
                        url = URLDecoder.decode(url, "UTF-8");
                    }
                    catch(UnsupportedEncodingException e)
                    {
                        _log.debug("error while decoding URL."
                                   , e
                                   );
                    }
                    // The colon position comes from the raw URL and is applied to the decoded one.
                    // In the example both give index 4, so "ice cream" is kept.
                    String query = url.substring(event.getURL().lastIndexOf(":") + 1);
                    // Skipping identical text leaves the field and its caret alone when the
                    // navigation came from the field's own query.
                    if (!_queryField.getText().equals(query))
                    {
                        _queryField.setText(query);
                    }
                }
            }
        });

        return _resultPanel;
    }

    /**
     * The panel is fixed at the wider of the normal and rollover icon widths and ICON_HEIGHT, so
     * swapping icons on rollover does not shift the row. Both icons must be non-null.
     */
    protected JPanel createIconPanel(AbstractButton button)
    {
        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        iconPanel.setAlignmentY(0.0f);
        iconPanel.add(Box.createVerticalStrut(6));
        iconPanel.add(button);
        iconPanel.add(Box.createVerticalStrut(2));

        int         width = button.getIcon().getIconWidth();
        int         roWidth = button.getRolloverIcon().getIconWidth();
        Dimension   size = new Dimension(Math.max(width, roWidth), ICON_HEIGHT);

        iconPanel.setPreferredSize(size);
        iconPanel.setMinimumSize(size);
        iconPanel.setMaximumSize(size);
        iconPanel.setOpaque(false);

        return iconPanel;
    }

    /**
     * The action depends only on the tooltip: "Back" in any case calls back(), and any other text
     * calls forward().
     */
    protected AbstractButton createIconButton(
        Icon icon, Icon roIcon, Icon disabledIcon, final String tooltip)
    {
        AbstractButton button = new FramelessButton(icon);

        button.setAlignmentX(0.5f);
        button.setAlignmentY(0.5f);

        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                if (tooltip.equalsIgnoreCase("BACK"))
                {
                    back();
                }
                else
                {
                    forward();
                }
            }
        });

        button.setRolloverEnabled(true);
        button.setRolloverIcon(roIcon);
        // The dimmed icon is shown while updateNavigationButtonStates keeps the button disabled.
        button.setDisabledIcon(disabledIcon);
        button.setToolTipText(tooltip);
        button.addFocusListener(new RolloverEmulatingButtonFocusListener(button));

        return button;
    }

    /**
     * Separator bar sized to its icon through the label-based createIconPanel.
     */
    private JPanel createImageSeparatorPanel()
    {
        return (
            createIconPanel(
                new JPanel(),
                new JLabel(ResourceUtil.instance().getImageIconResource("ToolBar.separatorBarIcon"))));
    }

    protected JPanel createIconPanel(JPanel iconPanel, JLabel label)
    {
        iconPanel.setLayout(new BoxLayout(iconPanel, BoxLayout.Y_AXIS));
        iconPanel.setAlignmentY(0.0f);
        label.setAlignmentX(0.5f);
        label.setAlignmentY(0.5f);
        iconPanel.add(Box.createVerticalStrut(6));
        iconPanel.add(label);
        iconPanel.add(Box.createVerticalStrut(2));

        // The panel's preferred, minimum and maximum sizes all equal the icon's own dimensions, so
        // the box layout never stretches it.
        int width  = label.getIcon().getIconWidth();
        int height = label.getIcon().getIconHeight();
        Dimension size = new Dimension(width, height);
        iconPanel.setPreferredSize(size);
        iconPanel.setMinimumSize(size);
        iconPanel.setMaximumSize(size);
        iconPanel.setOpaque(false);
        return iconPanel;
    }

    /**
     * Runs on every completed document and mirrors the browser's history into the two buttons.
     */
    final void updateNavigationButtonStates()
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("Updating button states:");
            _log.debug("_browser.canGoBack() = " + _browser.canGoBack());
            _log.debug("_browser.canGoForward() = " + _browser.canGoForward());
        }

        _backButton.setEnabled(_browser.canGoBack());
        _forwardButton.setEnabled(_browser.canGoForward());
    }

    private void setQueryFieldFromUrl()
    {
        String url = _browser.getURL();
        _queryField.setText(url.substring(url.lastIndexOf(":") + 1).trim());
    }

    /**
     * Builds "mw:list:<source>:<query>" when isList is true and "mw:<source>:<query>" otherwise.
     * For source "s" and query "ice cream", the list form is "mw:list:s:ice+cream". If encoding
     * fails, the unencoded text is used.
     */
    void load(boolean isList)
    {
        String encoded = getQuery();

        try
        {
           encoded = URLEncoder.encode(getQuery(), "UTF8");
        }
        catch(UnsupportedEncodingException e)
        {
            _log.error("Error encoding text in query field: ", e);
        }

        if(isList)
        {
            _browser.loadURL("mw:list:" + getSource() + ":" + encoded);
        }
        else
        {
            _browser.loadURL("mw:" + getSource() + ":" + encoded);
        }
    }

    /**
     * Does nothing when there is no forward history; both the button and the keyboard action call
     * it.
     */
    void forward()        
    {
        if (_browser.canGoForward())
        {
            _browser.goForward();
        }
    }

    /**
     * Does nothing when there is no back history.
     */
    void back()        
    {
        if (_browser.canGoBack())
        {
            _browser.goBack();
        }
    }

    final void setFocusOnQueryField()
    {
        // Moving the caret to the end first makes further typing append to the existing query.
        _queryField.setCaretPosition(_queryField.getText().length());
        _queryField.requestFocus();
    }

    /**
     * Lets keyboard bindings reuse forward() and back(), chosen by the flag given at construction.
     */
    class BackForwardAction extends AbstractAction
    {
        private boolean _goingForward;

        BackForwardAction(boolean goingForward)
        {
            _goingForward = goingForward;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (_goingForward)
            {
                forward();
            }
            else
            {
                back();
            }
        }
    }

    /**
     * Steps the browser's text zoom in or out by one step per key press.
     */
    class ZoomAction extends AbstractAction
    {
        private boolean _zoomingIn;

        ZoomAction(boolean zoomingIn)
        {
            _zoomingIn = zoomingIn;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (_zoomingIn)
            {
                _browser.increaseTextZoom();
            }
            else
            {
                _browser.decreaseTextZoom();
            }
        }
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW, so they work anywhere in the window, even while typing
     * in the query field. Back and forward are Alt+Left/Right, or the menu shortcut key with [ and
     * ] on Mac OS X.
     */
    private void registerKeyboardActions()
    {
        InputMap  whenInFocusedWindow = _jContentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actions             = _jContentPane.getActionMap();
        boolean   waitForRelease      = false;
        int acceleratorMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        int mask = KeyEvent.ALT_MASK;
        int forward = KeyEvent.VK_RIGHT;
        int back = KeyEvent.VK_LEFT;

        if(Platform.instance().isMacOSX())
        {
            mask = acceleratorMask;
            forward = KeyEvent.VK_CLOSE_BRACKET;
            back = KeyEvent.VK_OPEN_BRACKET;
        }

        whenInFocusedWindow.put(KeyStroke.getKeyStroke(forward, mask, waitForRelease), "forward");
        actions.put("forward", new BackForwardAction(true));
        whenInFocusedWindow.put(KeyStroke.getKeyStroke(back, mask, waitForRelease), "back");
        actions.put("back", new BackForwardAction(false));
        // Zoom in is bound to both plus and equals with the menu shortcut mask, since plus usually
        // shares the equals key; zoom out uses minus.
        whenInFocusedWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, acceleratorMask, waitForRelease), "zoomIn");
        whenInFocusedWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, acceleratorMask, waitForRelease), "zoomIn");
        actions.put("zoomIn", new ZoomAction(true));
        whenInFocusedWindow.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, acceleratorMask, waitForRelease), "zoomOut");
        actions.put("zoomOut", new ZoomAction(false));
    }

    /**
     * Paints the inherited gradient, covering 0 to 55 pixels from the top, and then draws the
     * background image over it from the top-left corner.
     */
    private static class JPanelWithImageBackground extends LibraryGradientPanel
    {
        private Image image;
        public JPanelWithImageBackground(Image img)
        {
            this.image = img;
            setGradientStartY(0);
            setGradientEndY(55);
            setOpaque(true);
        }

        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            // A null observer is passed, so an image that is not fully loaded yet does not trigger
            // a repaint when it arrives.
            g.drawImage(image, 0, 0, null);
        }
    }
}
