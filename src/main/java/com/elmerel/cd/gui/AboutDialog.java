/*
 * Builds a non-resizable About dialog whose upper area flips, through a CardLayout, between a
 * splash image and a scrolling credits text read from the class path. Strings, product name and
 * version come from static fields filled once at class load from a locale resource bundle and the
 * configurator. A credits button swaps cards and its own label, with _showingCredits tracking
 * which card is shown. An OK button disposes the dialog.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Application dialogue showing application name, version
 * number and any other credits.
 *
 */
public class AboutDialog extends BritannicaDialog {
    private static final ImageIcon SPLASH_IMAGE = ResourceUtil.instance().getImageIconResource("AboutFrame.image_filename");
    /**
     * Static initializers below run in textual order, so each localized lookup hits the
     * "AboutDialog" bundle once, at class load.
     */
    private static String getLocalizedString(String key) { return LocaleModel.instance().getResourceBundle("AboutDialog").getString(key); }
    private static final String ABOUT = getLocalizedString("aboutDialog.about");
    private static final String VERSION = getLocalizedString("aboutDialog.version");
    private static final String CREDITS = getLocalizedString("aboutDialog.credits");

    private static final String PRODUCT_NAME = CdConfigurator.getInstance().getProductName();
    /**
     * Holds the product name on the first line, then the localized version label, a colon and the
     * app version number.
     */
    private static final String VERSION_STRING =
        PRODUCT_NAME + "\n" + VERSION + ": " + CdConfigurator.getInstance().getAppVersionNumber();
    private static final String TITLE = ABOUT + " " + PRODUCT_NAME;

    private static final String CREDITS_FILE = "credits.txt";
    /**
     * Java's historical name for ISO-8859-1, the encoding used to decode the credits file.
     */
    private static final String CREDITS_CHARSET = "8859_1";

    private static final String SPLASH_CARD = "SPLASH";
    private static final String CREDITS_CARD = "CREDITS";

    private JLabel _splashpic;
    private JScrollPane _creditsPane;
    /**
     * Starts false because the splash card, added first, is the one CardLayout shows first.
     */
    private boolean _showingCredits = false;

    /** Constructs a modal AboutDialog */
    public AboutDialog(Frame parentFrame) {
        this(parentFrame, true);
    }

    /** Constructs an AboutDialog with the specified modality */
    public AboutDialog(Frame parentFrame, boolean modal) {
        super(parentFrame, TITLE, modal);
        setup();
    }

    /** Shows all our credits of the current product */
    protected void setup() {
        JPanel parent = new JPanel();
        parent.setLayout(new BorderLayout());

        // common panel to flip between splash image & credits listing
        final JPanel cardPanel = new JPanel();
        final CardLayout cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);

        _splashpic = new JLabel(SPLASH_IMAGE);
        getUpperPanel().add(_splashpic);
        cardPanel.add(_splashpic, SPLASH_CARD);
        // Must follow the creation of _splashpic, since getCreditsPane sizes the credits pane from
        // the label's preferred size.
        cardPanel.add(getCreditsPane(), CREDITS_CARD);
        parent.add(cardPanel, BorderLayout.NORTH);

        // product name & version info goes under picture
        JTextArea version = new JTextArea(VERSION_STRING);
        version.setForeground(Color.BLACK);
        version.setEditable(false);
        parent.add(version, BorderLayout.SOUTH);

        // add the image & version panel to the main GUI panel
        getUpperPanel().add(parent);

        // credit button allows authors to be listed
        final JButton creditsButton = createButton(CREDITS + "...", true);
        ActionListener cal =  new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              // Trace: the first click shows credits and relabels the button to About...; the
              // second click restores the splash and Credits...
              if(!_showingCredits) {
                  creditsButton.setText(ABOUT + "...");
                  cardLayout.show(cardPanel, CREDITS_CARD);
                  _showingCredits = true;
              } else {
                  creditsButton.setText(CREDITS + "...");
                  cardLayout.show(cardPanel, SPLASH_CARD);
                  _showingCredits = false;
              }
          }
        };
        creditsButton.addActionListener(cal);
        addButton(creditsButton);

        // OK button merely closes the dialog
        ActionListener al = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              dispose();
          }
        };
        addButton("OK", al);

        setResizable(false);
    }

    /** Initialize the scrolling pane that displays author credits
     * @return a scrolling pane dimensioned the same as the About image
     */
    private JScrollPane getCreditsPane() {
        // Built once; later calls return the same pane.
        if(null == _creditsPane) {
            StringBuffer credits = new StringBuffer("");
            InputStream is = null;
            try {
                // loop to read the About file & send it to a scrolling JTextArea
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                is = loader.getResourceAsStream(CREDITS_FILE);
                InputStreamReader isr = new InputStreamReader(is, CREDITS_CHARSET);
                // A one-char buffer makes each read append exactly one decoded character until
                // read returns -1.
                char c[] = new char[1];
                while (isr.read(c) != -1) credits.append(c);
            } catch(IOException io) {
            } finally {
                // Closing the underlying stream releases the resource the reader wraps; close
                // failures are dropped.
                if (is != null) try { is.close(); } catch (IOException e) {}
            }
            final JTextArea jta = new JTextArea(credits.toString());
            jta.setForeground(Color.black);
            jta.setLineWrap(true);
            jta.setWrapStyleWord(true);
            jta.setTabSize(2);
            // Caret at 0 keeps the scroll view at the top of the credits.
            jta.setCaretPosition(0);
            jta.setEditable(false);
            _creditsPane = new JScrollPane(jta);
            _creditsPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            // Preferred, minimum and maximum sizes all match the splash label, so flipping cards
            // keeps the dialog the same size.
            _creditsPane.setPreferredSize(_splashpic.getPreferredSize());
            _creditsPane.setMinimumSize(_splashpic.getPreferredSize());
            _creditsPane.setMaximumSize(_splashpic.getPreferredSize());
            // Places the pane 20 pixels in from the top left, sized to the icon's own width and
            // height.
            _creditsPane.setBounds(20, 20,
                                   SPLASH_IMAGE.getIconWidth(), SPLASH_IMAGE.getIconHeight());
        }
        return _creditsPane;
    }

}
