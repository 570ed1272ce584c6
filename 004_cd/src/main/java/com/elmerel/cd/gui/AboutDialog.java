/*
 * Builds a fixed-size dialog whose upper area switches between a splash image and a scrollable
 * credits text, with the product name and version shown beneath. A CardLayout holds the two views,
 * and the "Credits..." button swaps between them while keeping its own label and the
 * _showingCredits flag in step. The credits text is read once from a classpath resource through
 * the context class loader and then cached in _creditsPane. The OK button disposes the dialog.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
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

public class AboutDialog extends BritannicaDialog
{

	/**
	 * These static constants are evaluated once, when the class is first loaded, so the image,
	 * product name and version come from the configurator and resources as they stood then, not
	 * when each dialog opens.
	 */
	private static final ImageIcon SPLASH_IMAGE = ResourceUtil.instance().getImageIconResource("AboutFrame.image_filename");
	private static final String PRODUCT_NAME = CdConfigurator.getInstance().getProductName();
	private static final String VERSION = PRODUCT_NAME + "\nVersion: " + CdConfigurator.getInstance().getAppVersionNumber();
	private static final String TITLE = "About " + PRODUCT_NAME;
	private static final String CREDITS_FILE = "credits.txt";
	/**
	 * Java's alias for ISO-8859-1, so each byte of the credits file maps to one character.
	 */
	private static final String CREDITS_CHARSET = "8859_1";
	/**
	 * Keys for the two cards; the toggle handler must use the same strings that setup registered.
	 */
	private static final String SPLASH_CARD = "SPLASH";
	private static final String CREDITS_CARD = "CREDITS";
	private JLabel _splashpic;
    private JScrollPane _creditsPane;
    /**
     * True while the credits card is visible; only the credits button handler changes it.
     */
    private boolean _showingCredits = false;

	/**
	 * Constructor, set modal=true
	 * @param parentFrame
	 */
	public AboutDialog(Frame parentFrame)
	{
		this(parentFrame, true);
	}

	public AboutDialog(Frame parentFrame, boolean modal)
	{
		super(parentFrame, TITLE, modal);
		setup();
	}

	protected void setup()
	{
		final JPanel parent = new JPanel();
		parent.setLayout(new BorderLayout());

		final JPanel cardPanel = new JPanel();
		final CardLayout cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);

		_splashpic = new JLabel(SPLASH_IMAGE);

		getUpperPanel().add(_splashpic);

		// The splash card is added first, so CardLayout shows it initially. getCreditsPane must
		// run after _splashpic is assigned because it sizes the credits pane from that label.
		cardPanel.add(_splashpic, SPLASH_CARD);
        cardPanel.add(getCreditsPane(), CREDITS_CARD);

		parent.add(cardPanel, BorderLayout.NORTH);

		final JTextArea version = new JTextArea(VERSION);
		version.setForeground(Color.BLACK);
		version.setEditable(false);
		parent.add(version, BorderLayout.SOUTH);

		getUpperPanel().add(parent);
        
        // Each click flips the card, the button text and the flag together: the first shows the
        // credits and relabels the button "About", the second restores the splash and
        // "Credits...".
        final JButton creditsButton = createButton("Credits...", true);
        creditsButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (!_showingCredits)
                    {
                        creditsButton.setText("About");
                        cardLayout.show(cardPanel, CREDITS_CARD);
                        _showingCredits = true;
                    }
                    else
                    {
                        creditsButton.setText("Credits...");
                        cardLayout.show(cardPanel, SPLASH_CARD);
                        _showingCredits = false;
                    }
                }
            });
		addButton(creditsButton);
        
		addButton("OK", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		setResizable(false);

	}

    /**
     * Builds the credits pane on the first call and returns the cached pane afterwards.
     */
    private JScrollPane  getCreditsPane()
    {
        if (null == _creditsPane)
        {
            StringBuffer credits = new StringBuffer("");
            try
            {
                final ClassLoader loader = Thread.currentThread().getContextClassLoader();
                final InputStream stream = loader.getResourceAsStream(CREDITS_FILE);
                // A missing resource gives a null stream, and the credits text then stays empty.
                if (stream != null)
                {
                    try
                    {
                        final InputStreamReader streamreader = new InputStreamReader(stream, CREDITS_CHARSET);
                
                        // One-element buffer: each successful read overwrites its single char,
                        // which is then appended, so the file is copied one character at a time
                        // until read returns -1.
                        char[] c = {'1'};
                        while (streamreader.read(c) != -1)
                            credits.append(c);
                    }
                    finally
                    {
                        stream.close();
                    }
                }
            }
            catch (IOException io)
            {
            }

            // If an IOException occurs partway, the text holds whatever was appended before it.
            JTextArea jta = new JTextArea(credits.toString());
            jta.setForeground(Color.black);
            jta.setLineWrap(true);
            jta.setWrapStyleWord(true);
            jta.setTabSize(2);
            // Caret at 0 makes the scroll pane open at the top of the text.
            jta.setCaretPosition(0);
            jta.setEditable(false);

            _creditsPane = new JScrollPane(jta);
            _creditsPane.setAlignmentX(LEFT_ALIGNMENT);
            // Pinning preferred, minimum and maximum size to the splash label's size keeps the
            // card area the same size whichever card is showing.
            _creditsPane.setPreferredSize(_splashpic.getPreferredSize());
            _creditsPane.setMinimumSize(_splashpic.getPreferredSize());
            _creditsPane.setMaximumSize(_splashpic.getPreferredSize());
            _creditsPane.setBounds(20, 20, SPLASH_IMAGE.getIconWidth(), SPLASH_IMAGE.getIconHeight());
        }
        return _creditsPane;
    }
}
