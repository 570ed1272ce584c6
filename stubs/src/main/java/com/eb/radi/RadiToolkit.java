/*
 * Stand-in for the research-assistant kit's RadiToolkit: its icons, the URL handler it opens
 * pages with, and the research assistant window listing the note cards made.
 */
package com.eb.radi;

import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The research assistant: the note cards of this session, listed in a window of their own.
 */
public final class RadiToolkit {
    private static final DefaultListModel CARDS = new DefaultListModel();
    private static Object _handler;
    private static JFrame _assistant;

    private RadiToolkit() {
    }

    /**
     * The object pages are opened with: anything with a method handleNavigate(ContentIdentifier),
     * such as the program's URLHandler.
     */
    public static synchronized void setURLHandler(Object handler) {
        _handler = handler;
    }

    /** Opens a page through the URL handler; does nothing without one. */
    static void navigate(ContentIdentifier id) {
        Object handler;
        synchronized (RadiToolkit.class) {
            handler = _handler;
        }
        if (handler == null || id == null) {
            return;
        }
        try {
            Method m = handler.getClass().getMethod("handleNavigate", new Class[] {ContentIdentifier.class});
            m.setAccessible(true);
            m.invoke(handler, new Object[] {id});
        } catch (Exception e) {
            throw new IllegalStateException("the URL handler could not open " + id + ": " + e);
        }
    }

    /**
     * The kit's icon of that name (a .gif or .png under com/eb/radi/images on the class path), or
     * a blank 16x16 icon when there is none.
     */
    public static Icon getIcon(String name) {
        String[] types = {".gif", ".png"};
        for (int i = 0; i < types.length; i++) {
            URL url = RadiToolkit.class.getResource("images/" + name + types[i]);
            if (url != null) {
                return new ImageIcon(url);
            }
        }
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    static void addCard(final NoteCard card) {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CARDS.addElement(card);
            }
        });
    }

    /** Shows the research assistant window with the note cards made so far. */
    public static void switchToResearchAssistant() {
        if (_assistant == null) {
            _assistant = createAssistant();
        }
        _assistant.setVisible(true);
        _assistant.toFront();
    }

    private static JFrame createAssistant() {
        JFrame frame = new JFrame("Research Assistant");
        final JList list = new JList(CARDS);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        final JTextArea text = new JTextArea(12, 36);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        final JScrollPane shown = new JScrollPane(text);
        final JButton open = new JButton("Go to page");
        open.setEnabled(false);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                NoteCard card = (NoteCard) list.getSelectedValue();
                text.setText(card == null ? "" : card.getText());
                shown.setViewportView(card == null || card.getImage() == null ? (Component) text : card.picture());
                open.setEnabled(card != null && card.getSource() != null);
            }
        });
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                NoteCard card = (NoteCard) list.getSelectedValue();
                if (card != null) {
                    navigate(card.getSource());
                }
            }
        });
        JPanel right = new JPanel(new BorderLayout());
        right.add(shown, BorderLayout.CENTER);
        right.add(open, BorderLayout.SOUTH);
        frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), right));
        frame.pack();
        return frame;
    }
}
