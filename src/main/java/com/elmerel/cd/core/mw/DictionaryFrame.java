/*
 * Shows a fixed-size window for a Spanish/English dictionary: a query field and two direction
 * buttons sit above an embedded browser canvas. Typing, choosing a direction or clicking a link
 * leads to an "mw:<dictionary>:<text>" URL being loaded. The protocol handler registered for "mw"
 * takes the dictionary name from the URL and the query from the shared _query field. It asks
 * DictionaryImpl for HTML and streams that back as the page. Every path sets _query before loading
 * the URL. The query panel must be built before the result panel, which reads the field and button
 * group.
 */
package com.elmerel.cd.core.mw;

import com.elmerel.cd.core.webrenderer.WebRendererFactory;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.cd.util.ResourceUtil;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.MouseAdapter;
import com.webrenderer.event.MouseEvent;
import com.webrenderer.event.NetworkAdapter;
import com.webrenderer.event.NetworkEvent;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.apache.log4j.Category;

/**
 * This class creates a JFrame housing the dictionary functionality.
 */
@SuppressWarnings("serial")
public class DictionaryFrame extends JFrame {

    private JPanel _jContentPane = null;
    JTextField _queryField = null;
    private ButtonGroup _languageButtons = null;
    private JRadioButton _englishButton = null;
    private JRadioButton _spanishButton = null;
    private JPanel _resultPanel = null;
    private IMozillaBrowserCanvas _browser;
    /**
     * The starting value matters: the initial load uses an empty field, but the handler looks up
     * _query, so the first page lists entries beginning with "a".
     */
    String _query = "a";
    /**
     * The class is looked up by name only when the static cache is still null, and is cached there
     * for later instances.
     */
    private Category _log = Category.getInstance(DictionaryFrame.dictionaryFrameClass == null ?
            (DictionaryFrame.dictionaryFrameClass = loadClass("com.elmerel.cd.core.mw.DictionaryFrame")) :
            DictionaryFrame.dictionaryFrameClass);
    static Class dictionaryFrameClass;

    /**
     * Create the frame
     */
    public DictionaryFrame() {
        super("Traductor Español/Inglés");
        setIconImage(ResourceUtil.instance().getImage("Frame.icon_filename"));
        // Closing disposes this frame only.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The size is fixed and not resizable, so the unscaled background image and the
        // 103-pixel-high rigid areas keep their layout.
        setSize(417, 330);
        setResizable(false);
        setContentPane(getJContentPane());
        GuiUtil.center(this);
        setVisible(true);
    }

    /**
     * The field triggers lookups through a one-shot 300 ms Swing timer. Each key release starts
     * it, so the lookup runs later on the Swing thread with whatever text the field holds at that
     * moment.
     */
    private void createQueryField() {
        _queryField = new JTextField();
        _queryField.setColumns(10);
        int delay = 300;
        ActionListener taskPerformer = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                _query = _queryField.getText();
                // With the English button selected and "casa" typed, this loads
                // "mw:ENG_SPAN:casa". Because _query was set on the previous line, the handler
                // looks up "casa".
                _browser.loadURL("mw:"+_languageButtons.getSelection().getActionCommand() + ":" + _queryField.getText());
                _queryField.requestFocus();
            }
        };
        final Timer timer = new Timer(delay, taskPerformer);
        timer.setRepeats(false);
        _queryField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                timer.start();
            }
        });
    }

    private JRadioButton createLanguageButton(String text, String actionCommand) {
        JRadioButton btn = new JRadioButton(text);
        btn.setForeground(Color.WHITE);
        btn.setFont(new Font("Trebuchet MS", Font.BOLD, 12));
        btn.setContentAreaFilled(false);
        btn.setOpaque(false);
        ActionListener langListener =
                new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        _query = _queryField.getText();
                        // This uses the clicked button's command, so choosing the second button
                        // reloads as "mw:SPAN_ENG:<text>" with the current field text.
                        _browser.loadURL("mw:" + e.getActionCommand() + ":" + _queryField.getText());
                    }
                };
        btn.addActionListener(langListener);
        // The command doubles as the dictionary name in the URL, and DictionaryImpl.getEntries
        // uses it as the table name prefix.
        btn.setActionCommand(actionCommand);
        return btn;
    }

    private void createLanguageButtons() {
        _englishButton = createLanguageButton("inglés a español", "ENG_SPAN");
        _spanishButton = createLanguageButton("español a inglés", "SPAN_ENG");

        _languageButtons = new ButtonGroup();

        _languageButtons.add(_englishButton);
        _languageButtons.add(_spanishButton);
        // Preselecting a button keeps getSelection() non-null for the initial load and for the
        // timer's first lookup.
        _englishButton.setSelected(true);
    }

    /**
     * Creates the field and buttons that getResultPanel later reads, so it has to run first, as
     * getJContentPane does.
     */
    private JPanel getQueryPanel() {
        createQueryField();
        createLanguageButtons();

        JPanelWithImageBackground queryPanel = 
         new JPanelWithImageBackground(this, 
             ResourceUtil.instance().getBufferedImage("DictionaryFrame.background")
         );

        queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.LINE_AXIS));
        // Together with the matching area at the end, these fix the panel height at 103 and put 60
        // pixels on each side of the centred controls.
        queryPanel.add(Box.createRigidArea(new Dimension(60, 103)));

        JPanel subpanel = new JPanel();
        subpanel.setLayout(new BoxLayout(subpanel, BoxLayout.PAGE_AXIS));

        subpanel.add(Box.createRigidArea(new Dimension(0, 12)));

        JPanel buscarPanel = new JPanel();
        buscarPanel.setOpaque(false);
        buscarPanel.setLayout(new BorderLayout());
        buscarPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel buscar = new JLabel(ResourceUtil.instance().getImageIconResource("DictionaryFrame.buscarLabel"));
        buscar.setHorizontalAlignment(SwingConstants.LEFT);
        buscar.setOpaque(false);
        buscarPanel.add(buscar, BorderLayout.NORTH);

        _queryField.setAlignmentX(Component.CENTER_ALIGNMENT);
        buscarPanel.add(_queryField, BorderLayout.SOUTH);
        subpanel.add(buscarPanel);

        subpanel.add(Box.createRigidArea(new Dimension(0, 6)));

        _englishButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        _spanishButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        subpanel.add(_englishButton);
        subpanel.add(_spanishButton);

        subpanel.add(Box.createRigidArea(new Dimension(0, 6)));

        subpanel.setOpaque(false);
        queryPanel.add(subpanel);

        queryPanel.add(Box.createRigidArea(new Dimension(60, 103)));

        return queryPanel;
    }

    /**
     * Each call creates a new browser canvas and protocol handler. The lazy getJContentPane calls
     * this once.
     */
    private JPanel getResultPanel() {
        if( _resultPanel == null) {
            _resultPanel = new JPanel();
        }

        _resultPanel.setLayout(new BorderLayout());

        // A single DictionaryImpl serves every "mw" request made by this frame's browser.
        final Dictionary dictionary = new DictionaryImpl();
        
        _browser = (IMozillaBrowserCanvas) WebRendererFactory.createWebRenderer();
        _resultPanel.add( _browser.getCanvas() );

        _browser.addMouseListener(new MouseAdapter() {
            public void onClick(MouseEvent e){
                // A link with href "mw:ENG_SPAN:house" puts "house" into _query and the field. A
                // null, empty or blank href changes nothing.
                String href = e.getTargetElement().getAttribute("href", 0L);
                if(href != null && href.trim().length() > 0) {
                    _query = href.substring(href.lastIndexOf(":") + 1);
                    _queryField.setText(_query);
                }
            }
        });

        // Both load events put focus back in the query field so typing can continue.
        _browser.addNetworkListener(new NetworkAdapter(){
          public void onDocumentLoad(NetworkEvent e){
              _queryField.requestFocus();
          }
          
          public void onDocumentComplete(NetworkEvent e){
        	  _queryField.requestFocus();
          }
        });
        
        _browser.registerProtocol("mw",
                new ProtocolListener() {

                    public void onOpen(ProtocolEvent e) {
                    	_queryField.requestFocus();
                        String url = e.getURL();
                        _log.debug("URL invoked: " + url);
                        // The dictionary sits between the first and second colon, so the URL needs
                        // at least two colons; with only one, substring throws.
                        int dictStart = url.indexOf(":") + 1;
                        // For "mw:ENG_SPAN:casa", dictStart is 3 and the next colon is at 11,
                        // which gives "ENG_SPAN".
                        String dict = url.substring(dictStart, url.indexOf(":", dictStart));
                        // The lookup uses _query, not the text after the second colon of the URL.
                        String html = dictionary.getEntries(dict, _query);

                        // The reply follows the protocol event's order: start with a MIME type,
                        // deliver bytes, then report completion.
                        e.onStartRequest("text/html");
                        try {
                            e.onDataAvailable(html.getBytes("UTF8"));
                        } catch (UnsupportedEncodingException ex) {
                        	// On this branch no data is delivered, but the request is still ended
                        	// below.
                        	_log.error("Error in onOpen in mw protocol listener: ", ex);
                        }
                        e.onStopRequest(ProtocolEvent.REQUEST_OK);
                    	_queryField.requestFocus();
                    }

                });

        // With an empty field the URL is "mw:ENG_SPAN:", which still has the two colons the
        // handler needs.
        _browser.loadURL("mw:" + _languageButtons.getSelection().getActionCommand()+ ":" + _queryField.getText());

        return _resultPanel;
    }

    /**
     * This method initializes _jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Builds the content pane only on the first call; the constructor makes that call before
        // showing the frame.
        if (_jContentPane == null) {
            _jContentPane = new JPanel();
            _jContentPane.setLayout(new BorderLayout());
            _jContentPane.add(getQueryPanel(), BorderLayout.NORTH);
            _jContentPane.add(getResultPanel(), BorderLayout.CENTER);
        }
        return _jContentPane;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError while the logger field is being
     * initialized.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * A panel that paints a fixed image over its normal background.
     */
    static class JPanelWithImageBackground extends JPanel {

        private Image _image;
        private final DictionaryFrame frame;

        public JPanelWithImageBackground(DictionaryFrame frame, Image img) {
            super();
            this.frame = frame;
            _image = img;
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The image is drawn at the top-left at its own size, with no image observer.
            g.drawImage(_image, 0, 0, null);
        }
    }
}
