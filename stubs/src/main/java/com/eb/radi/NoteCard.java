/*
 * Stand-in for the research-assistant kit's NoteCard: a note card made from a page, as a plain
 * Swing panel.
 */
package com.eb.radi;

import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A note card: the title of the page it was taken from, and either the text chosen there (which
 * the user may edit) or an image of the page. "Go to page" opens the page again through the URL
 * handler given to RadiToolkit. Each card made is listed in the research assistant.
 */
public class NoteCard extends JPanel {
    private final String _title;
    private final ContentIdentifier _source;
    private final ContentIdentifier _image;
    private final JTextArea _text = new JTextArea(8, 30);
    private BufferedImage _picture;

    private NoteCard(String text, ContentIdentifier image, String title, ContentIdentifier source) {
        super(new BorderLayout(4, 4));
        _title = title == null ? "" : title;
        _source = source;
        _image = image;
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        JLabel heading = new JLabel(_title.length() > 0 ? _title : "Note card");
        heading.setFont(heading.getFont().deriveFont(Font.BOLD));
        add(heading, BorderLayout.NORTH);
        if (image == null) {
            _text.setText(text == null ? "" : text);
            _text.setLineWrap(true);
            _text.setWrapStyleWord(true);
            add(new JScrollPane(_text), BorderLayout.CENTER);
        } else {
            _picture = readImage(image, source);
            add(new JScrollPane(picture()), BorderLayout.CENTER);
            setPreferredSize(new Dimension(360, 300));
        }
        JButton open = new JButton("Go to page");
        open.setEnabled(source != null);
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RadiToolkit.navigate(_source);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(open);
        add(buttons, BorderLayout.SOUTH);
        RadiToolkit.addCard(this);
    }

    /** A card holding text chosen on a page. */
    public static NoteCard createTextNoteCard(String text, String title, ContentIdentifier source) {
        return new NoteCard(text, null, title, source);
    }

    /** A card holding an image of a page. */
    public static NoteCard createImageNoteCard(ContentIdentifier image, String title, ContentIdentifier source) {
        return new NoteCard(null, image, title, source);
    }

    /**
     * The picture of an identifier that names a URL (one with getURL()), else the picture the page's
     * library holds for it (as the page shows it); or null.
     */
    private static BufferedImage readImage(ContentIdentifier image, ContentIdentifier source) {
        try {
            Object url = image.getClass().getMethod("getURL", new Class[0]).invoke(image, new Object[0]);
            return url instanceof URL ? ImageIO.read((URL) url) : null;
        } catch (NoSuchMethodException e) {
            return readContent(image, source);
        } catch (Exception e) {
            return null;
        }
    }

    private static BufferedImage readContent(ContentIdentifier image, ContentIdentifier source) {
        try {
            PageIdentifier page = new PageIdentifier(image);
            page.setLibraryName(((PageIdentifier) source).getLibraryName());
            BinaryElement picture = (BinaryElement) ContentManager.getInstance().getContentElement(page);
            return ImageIO.read(picture.getAsInputStream());
        } catch (Exception e) {
            return null;
        }
    }

    /** The image of an image card as shown: its picture, or its title where none can be read. */
    JLabel picture() {
        return _picture != null ? new JLabel(new ImageIcon(_picture)) : new JLabel("Image: " + _title);
    }

    public String getTitle() {
        return _title;
    }

    /** The card's text as the user left it ("" for an image card). */
    public String getText() {
        return _image == null ? _text.getText() : "";
    }

    public ContentIdentifier getImage() {
        return _image;
    }

    public ContentIdentifier getSource() {
        return _source;
    }

    public String toString() {
        String kind = _image == null ? "Text" : "Image";
        return kind + ": " + (_title.length() > 0 ? _title : "untitled");
    }
}
