/*
 * Drives the running desktop program through its research features and checks what each produces:
 * a PostScript file, the clipboard text, note and picture cards, link-free script pages and a
 * reopened workspace. The program is started once for the class and stopped after the last test.
 * After each test, closeWindows empties the desktop so the next test starts from the main frame
 * alone. Pages are opened with open(), which broadcasts the request and then waits in showing()
 * for the matching window with its header. Printing goes through FilePrinter, a print service
 * registered by the print test that writes the job into a temporary file.
 */
package com.elmerel.cd.gui;

import static com.elmerel.SwingTestSupport.button;
import static com.elmerel.SwingTestSupport.buttonWithToolTip;
import static com.elmerel.SwingTestSupport.click;
import static com.elmerel.SwingTestSupport.clickLater;
import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.cd.DesktopTestSupport.clickMenu;
import static com.elmerel.cd.DesktopTestSupport.clickText;
import static com.elmerel.cd.DesktopTestSupport.desktop;
import static com.elmerel.cd.DesktopTestSupport.findText;
import static com.elmerel.cd.DesktopTestSupport.menuItem;
import static com.elmerel.cd.DesktopTestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.AppMain;
import com.elmerel.cd.DesktopTestSupport;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.research.NoteDialog;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.oec2.identifier.AssemblyIdentifier;
import com.elmerel.oec2.identifier.FullBinaryIdentifier;
import com.elmerel.oec2.identifier.TocIdentifier;
import com.eb.radi.NoteCard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The desktop-window program from AppMain's start: the article header's print, copy, take a note
 * and take a picture buttons, the research organizer of the Window menu, and the File menu's
 * workspace save and open; an article and its contents show no links that only the tabbed
 * program's page scripts carry out (the notes viewer, Expand All). Pages are opened as the program
 * opens them, by a RenderContentRequest through the Broadcaster. Runs under Xvfb.
 */
public class DesktopResearchTest {

    /**
     * Gives each test a fresh temporary directory for the printed PostScript file and the saved
     * workspace file.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Broadcaster state taken when the program starts, handed back to stopProgram so the messaging
     * is restored after the class.
     */
    private static MessageBroadcasterSavepoint _savepoint;

    @BeforeClass
    public static void startProgram() throws Exception {
        _savepoint = DesktopTestSupport.startProgram();
    }

    @AfterClass
    public static void stopProgram() throws Exception {
        DesktopTestSupport.stopProgram(_savepoint);
    }

    @After
    public void closeWindows() throws Exception {
        // Runs on the Swing thread because it walks and closes live Swing windows.
        onSwing(new Callable() {
            public Object call() throws Exception {
                // as the user closes each window: the program forgets it
                JInternalFrame[] frames = desktop().getAllFrames();
                // Each internal frame goes through its default close action, the same path as the
                // user's close box, so the program drops it from its own records too.
                for (int i = 0; i < frames.length; i++) {
                    frames[i].doDefaultCloseAction();
                }
                // Dialogs and other top-level windows left by a test, such as the organizer or a
                // note dialog, are hidden; the main frame stays up for the next test.
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    // Only visible windows other than the main frame are touched, so the program's
                    // own frame is never hidden.
                    if (windows[i] != AppMain.instance().getMainFrame() && windows[i].isVisible()) {
                        windows[i].setVisible(false);
                    }
                }
                return null;
            }
        });
        // Closing may finish later on the Swing thread, so this returns null until no internal
        // frame is left on the desktop.
        waitFor(new Callable() {
            public Object call() {
                return desktop().getAllFrames().length == 0 ? Boolean.TRUE : null;
            }
        });
    }

    /** Opens the page as a link or search card does, and waits for its window with its header. */
    private static InternalArticleFrame open(PageIdentifier page) throws Exception {
        // The request goes out as a message, the way links and search cards ask for a page,
        // instead of calling the desktop directly.
        Broadcaster.get().broadcastMessage(new RenderContentRequest(page));
        return showing(page);
    }

    /** Waits for the window of that page, with its header. */
    private static InternalArticleFrame showing(final PageIdentifier page) throws Exception {
        // Returns null until a visible article window shows this page and already holds its
        // InternalArticleHeaderPanel, so the header buttons can be looked up right after.
        return (InternalArticleFrame) waitFor(new Callable() {
            public Object call() {
                JInternalFrame[] frames = desktop().getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    // The header check also keeps a window whose page is set but whose header is
                    // not yet built from being returned too early.
                    if (frames[i] instanceof InternalArticleFrame && frames[i].isVisible()
                        && page.equals(((InternalArticleFrame) frames[i]).getCurrentContentIdentifier())
                        && find(frames[i], InternalArticleHeaderPanel.class) != null) {
                        return frames[i];
                    }
                }
                return null;
            }
        });
    }

    /** The header button with that tool tip. */
    private static JButton headerButton(Container in, String toolTip) {
        // The cast holds for the article header, whose Print, Copy, Take a Note and Take a Picture
        // buttons are looked up this way.
        return (JButton) buttonWithToolTip(in, toolTip);
    }

    /** Waits for a shown window of that type holding a component of the other type. */
    private static Window shown(final Class windowType, final Class holding) throws Exception {
        // Returns null until a window of the asked type is visible, is not the main frame, and
        // holds a component of the holding type; a null holding type accepts any such window.
        return (Window) waitFor(new Callable() {
            public Object call() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windowType.isInstance(windows[i]) && windows[i].isVisible()
                        && windows[i] != AppMain.instance().getMainFrame()
                        && (holding == null || find(windows[i], holding) != null)) {
                        return windows[i];
                    }
                }
                return null;
            }
        });
    }

    /** Drags the mouse over the page from its top left, as the user selects text. */
    private static String selectText(final InternalArticleFrame frame) throws Exception {
        return (String) onSwing(new Callable() {
            public Object call() {
                // The events go straight to the renderer's component, so no real mouse or window
                // focus is needed under Xvfb.
                HtmlRenderComponent renderer = frame.getRenderer();
                Component c = renderer.getComponent();
                // Press two pixels in from the top left, drag to two pixels from the right edge at
                // a height of 120, then release: a box about a heading and first lines high that
                // takes in the "Family groups" heading on the sample page.
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, c.getWidth() - 2, 120, 1, false, MouseEvent.BUTTON1));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, c.getWidth() - 2, 120, 1, false, MouseEvent.BUTTON1));
                // Read on the Swing thread right after the release, so the result is what the
                // renderer selected from these three events.
                return renderer.getSelectedText();
            }
        });
    }

    /** The cards the research organizer lists, opened from the Window menu. */
    private static List organizerCards() throws Exception {
        // The organizer is opened from the Window menu each time, so its list is read fresh after
        // the card was made.
        clickMenu("researchOrganizer");
        // A Frame holding a JList is taken to be the organizer; the main frame is left out by
        // shown().
        Window organizer = shown(Frame.class, JList.class);
        final JList list = (JList) find(organizer, JList.class);
        // The model is copied into a plain list on the Swing thread, so callers can check it with
        // contains() after leaving that thread.
        return (List) onSwing(new Callable() {
            public Object call() {
                List cards = new ArrayList();
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    cards.add(list.getModel().getElementAt(i));
                }
                return cards;
            }
        });
    }

    @Test
    public void printGoesToTheFilePrinter() throws Exception {
        // The printer writes here; the file lives in the test's temporary folder and is gone after
        // the test.
        File out = new File(_folder.getRoot(), "elephants.ps");
        // Registering the test printer with the print lookup makes it the printer the program's
        // print dialog offers.
        PrintServiceLookup.registerService(new FilePrinter(out));
        InternalArticleFrame frame = open(page(new TocIdentifier(100004)));

        // clickLater is used because the print dialog is modal and would hold a direct click until
        // it closes.
        clickLater(headerButton(frame, "Print"));
        // the print dialog, on the one printer there is
        final Window dialog = shown(Dialog.class, JCheckBox.class);
        // Clicking Print in the dialog hands the job to FilePrinter.createPrintJob, which writes
        // the PostScript file.
        click(button(dialog, "Print"));
        final File printed = out;
        // The file is complete only once the dialog has gone and something was written, so both
        // are waited for before reading it.
        waitFor(new Callable() {
            public Object call() {
                return !dialog.isVisible() && printed.length() > 0 ? Boolean.TRUE : null;
            }
        });
        // ISO-8859-1 maps each byte to one character, so the PostScript text reads back byte for
        // byte whatever it holds.
        String postscript = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
        // "%!PS" opens every PostScript file, so this shows the stream printer produced PostScript
        // and not some other format.
        assertTrue(postscript.startsWith("%!PS"));
        assertTrue("no page printed", postscript.indexOf("showpage") > 0);
        // PostScript shows the page's words as hex strings: the section heading is on the page
        assertTrue(postscript.indexOf("<" + hex("Family") + ">") > 0);
        // Both words of the heading must appear, each as its own hex string as hex() builds it.
        assertTrue(postscript.indexOf("<" + hex("groups") + ">") > 0);
    }

    /**
     * Turns a word into the hex form checked against the PostScript: each character becomes its
     * code in lower-case hex with nothing between, so "Family" becomes 46616d696c79.
     */
    private static String hex(String word) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < word.length(); i++) {
            // Integer.toHexString gives no leading zero, so characters below 0x10 would give one
            // digit; the letters in the checked words give two each.
            hex.append(Integer.toHexString(word.charAt(i)));
        }
        return hex.toString();
    }

    @Test
    public void copyPutsTheSelectedPageTextOnTheClipboard() throws Exception {
        // TocIdentifier 100004 is the sample page whose section heading is "Family groups".
        final InternalArticleFrame frame = open(page(new TocIdentifier(100004)));
        // The selection must take in the heading, otherwise the clipboard check below would prove
        // nothing about the page.
        String selected = selectText(frame);
        assertTrue(selected, selected.indexOf("Family groups") >= 0);

        // The button is looked up before going to the Swing thread; its enabled state is read
        // there, after the selection has been made.
        final JButton copy = headerButton(frame, "Copy");
        onSwing(new Callable() {
            public Object call() {
                // the selection message has enabled the button
                assertTrue(copy.isEnabled());
                copy.doClick();
                return null;
            }
        });
        // The clipboard must hold exactly the selected text as a plain string.
        assertEquals(selected, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void noteCardShowsInTheResearchOrganizer() throws Exception {
        // The note is taken from the same page and selection as the copy test, so the card's text
        // can be checked against it.
        final InternalArticleFrame frame = open(page(new TocIdentifier(100004)));
        String selected = selectText(frame);
        // The Take a Note button uses the current selection, so selectText must run before the
        // click.
        click(headerButton(frame, "Take a Note"));
        // The note dialog is looked for by its class and the NoteCard it holds, so a dialog still
        // being built is not taken.
        NoteDialog dialog = (NoteDialog) shown(NoteDialog.class, NoteCard.class);
        NoteCard card = (NoteCard) find(dialog, NoteCard.class);
        assertEquals(selected, card.getText());
        // The card's source is the page it was taken from, compared as a PageIdentifier built the
        // same way as the one opened.
        assertEquals(page(new TocIdentifier(100004)), card.getSource());
        // The card must also be listed by the organizer, so a note is both shown in its dialog and
        // kept in the research list.
        assertTrue(organizerCards().contains(card));
    }

    @Test
    public void pictureOfAnImageMakesAnImageCard() throws Exception {
        // AssemblyIdentifier 301 is an image page of the sample content, which turns the Take a
        // Picture button on.
        final InternalArticleFrame frame = open(page(new AssemblyIdentifier(301)));
        onSwing(new Callable() {
            public Object call() {
                JButton picture = headerButton(frame, "Take a Picture");
                assertTrue(picture.isEnabled());
                picture.doClick();
                return null;
            }
        });
        NoteDialog dialog = (NoteDialog) shown(NoteDialog.class, NoteCard.class);
        NoteCard card = (NoteCard) find(dialog, NoteCard.class);
        // The card keeps the image's identifier, FullBinaryIdentifier 1, and the picture's title,
        // not text.
        assertEquals(new FullBinaryIdentifier(1), card.getImage());
        assertEquals("African elephant", card.getTitle());
        // Like a note, the picture card must show in the organizer.
        assertTrue(organizerCards().contains(card));
    }

    @Test
    public void articleAndItsContentsShowNoLinksOfThePageScripts() throws Exception {
        // The elephant article, whose Table of Contents link opens the contents page in a second
        // window.
        final InternalArticleFrame article = open(page(new ArticleIdentifier(5644)));
        // Follows the contents link inside the article window; the new window is found further
        // down.
        clickText(article.getRenderer(), "Table of Contents");
        // the notes viewer's links would follow the contents link: they need the tabbed program's scripts
        assertFalse(shows(article.getRenderer(), "Notes Viewer"));
        assertFalse(shows(article.getRenderer(), "Delete checked notes"));
        // Since each search goes on from the last match, this positive check also shows that text
        // beyond the top of the article is still searched.
        assertTrue(shows(article.getRenderer(), "Natural history"));

        // Returns null until the selected frame is an HTML window other than the article that
        // shows "Table of Contents", which is the contents page the click opened.
        final HtmlRenderComponent contents = (HtmlRenderComponent) waitFor(new Callable() {
            public Object call() {
                JInternalFrame frame = desktop().getSelectedFrame();
                return frame != article && frame instanceof InternalHTMLFrame
                    && findText(((InternalHTMLFrame) frame).getRenderer(), "Table of Contents")
                    ? ((InternalHTMLFrame) frame).getRenderer() : null;
            }
        });
        // This search and the next go on from the "Table of Contents" match made while waiting, so
        // "Habitat" must come after it on the contents page.
        assertFalse(shows(contents, "Expand All"));
        assertTrue(shows(contents, "Habitat"));
    }

    /** Searches the page on from the last match, as the find dialog does. */
    private static boolean shows(final HtmlRenderComponent renderer, final String text) throws Exception {
        // findText is called on the Swing thread, where the renderer's search state may be read
        // and moved safely.
        return ((Boolean) onSwing(new Callable() {
            public Object call() {
                return Boolean.valueOf(findText(renderer, text));
            }
        })).booleanValue();
    }

    /** Answers the File menu's file dialog with this file, as the user picks it. */
    private static void chooseFile(File file) throws Exception {
        // A null holding type takes the first visible FileDialog, which the File menu action has
        // just opened.
        final FileDialog dialog = (FileDialog) shown(FileDialog.class, null);
        final File chosen = file;
        onSwing(new Callable() {
            public Object call() {
                // Directory and file name are set as the user would pick them; the program reads
                // them back once the dialog is hidden.
                dialog.setDirectory(chosen.getParent());
                dialog.setFile(chosen.getName());
                // Hiding the modal dialog ends its wait, so the File menu action goes on with the
                // chosen file.
                dialog.setVisible(false);
                return null;
            }
        });
    }

    @Test
    public void savedWorkspaceReopensItsWindows() throws Exception {
        // One article page and one image page, so both kinds of window must come back from the
        // workspace.
        final PageIdentifier article = page(new TocIdentifier(100004));
        final PageIdentifier image = page(new AssemblyIdentifier(301));
        open(article);
        open(image);
        File workspace = new File(_folder.getRoot(), "research.workspace");

        // clickLater, because the save action opens a modal file dialog that chooseFile answers
        // from this thread.
        clickLater(menuItem("fileSave"));
        chooseFile(workspace);
        final File saved = workspace;
        // Returns null until the workspace file has content, so nothing is closed before the save
        // is written.
        waitFor(new Callable() {
            public Object call() {
                return saved.length() > 0 ? Boolean.TRUE : null;
            }
        });
        // Called directly to empty the desktop, so any window found afterwards was opened by the
        // workspace.
        closeWindows();

        // Opening the saved file goes through the same modal file dialog as saving.
        clickLater(menuItem("fileOpen"));
        chooseFile(workspace);
        // Each saved page must come back with its own window and header.
        showing(article);
        showing(image);
        // Exactly two windows: the workspace reopened the saved pages and added none.
        assertEquals(2, ((Integer) onSwing(new Callable() {
            public Object call() {
                return Integer.valueOf(desktop().getAllFrames().length);
            }
        })).intValue());
    }

    /**
     * A printer for the test that prints to a file: its print job writes the pages the program
     * hands it as PostScript into that file.
     */
    private static class FilePrinter implements PrintService {
        /**
         * The file the print job writes; a print job opens it anew and replaces what it held.
         */
        private final File _file;

        FilePrinter(File file) {
            _file = file;
        }

        public String getName() {
            return "File printer";
        }

        /**
         * Each call makes a new job bound to this printer; the job keeps no state of its own.
         */
        public DocPrintJob createPrintJob() {
            final PrintService service = this;
            return new DocPrintJob() {
                public PrintService getPrintService() {
                    return service;
                }

                public PrintJobAttributeSet getAttributes() {
                    return new HashPrintJobAttributeSet();
                }

                // Listeners are not kept, so no job or attribute events are ever sent to them.
                public void addPrintJobListener(PrintJobListener listener) {
                }

                public void removePrintJobListener(PrintJobListener listener) {
                }

                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                }

                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                }

                // The program's document is printed again through a stream print service that
                // outputs PostScript, writing into the file instead of a device.
                public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                    try {
                        // The stream is opened here and closed in finally, so the file is flushed
                        // and released even if printing throws.
                        OutputStream out = new FileOutputStream(_file);
                        try {
                            // Takes the first stream factory that turns the document's flavor into
                            // PostScript and prints the same document through it, with an empty
                            // request attribute set.
                            StreamPrintServiceFactory.lookupStreamPrintServiceFactories(doc.getDocFlavor(), "application/postscript")[0]
                                .getPrintService(out).createPrintJob().print(doc, new HashPrintRequestAttributeSet());
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        // An I/O failure on the file reaches the program as a PrintException, the
                        // only checked error print() may throw.
                        throw new PrintException(e);
                    }
                }
            };
        }

        /**
         * Service attributes never change here, so listeners have nothing to hear and are not
         * kept.
         */
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        /**
         * An empty set, so the program's dialog sees a printer with no attributes.
         */
        public PrintServiceAttributeSet getAttributes() {
            return new HashPrintServiceAttributeSet();
        }

        /**
         * Returns null for every category, so no attribute of this printer is reported.
         */
        public PrintServiceAttribute getAttribute(Class category) {
            return null;
        }

        /**
         * Only Pageable and Printable documents are taken, the service-formatted flavors that a
         * Swing program's printing hands over.
         */
        public DocFlavor[] getSupportedDocFlavors() {
            return new DocFlavor[] {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        }

        /**
         * Checks the flavor against the same two supported flavors, so the two answers never
         * disagree.
         */
        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return Arrays.asList(getSupportedDocFlavors()).contains(flavor);
        }

        /**
         * No attribute categories are supported, which keeps the print dialog to options the
         * printer does not have to honour.
         */
        public Class[] getSupportedAttributeCategories() {
            return new Class[0];
        }

        public boolean isAttributeCategorySupported(Class category) {
            return false;
        }

        public Object getDefaultAttributeValue(Class category) {
            return null;
        }

        /**
         * No values are offered for any category; together with the false answers below, any
         * request attribute goes unused.
         */
        public Object getSupportedAttributeValues(Class category, DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        public boolean isAttributeValueSupported(Attribute value, DocFlavor flavor, AttributeSet attributes) {
            return false;
        }

        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }
    }
}
