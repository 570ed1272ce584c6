package com.elmerel.cd.gui;

import static com.elmerel.SwingTestSupport.findShowing;
import static com.elmerel.SwingTestSupport.onSwing;
import static com.elmerel.SwingTestSupport.toolbarButton;
import static com.elmerel.SwingTestSupport.waitFor;
import static com.elmerel.cd.DesktopTestSupport.clickMenu;
import static com.elmerel.cd.DesktopTestSupport.clickText;
import static com.elmerel.cd.DesktopTestSupport.desktop;
import static com.elmerel.cd.DesktopTestSupport.waitForTitled;

import com.elmerel.SwingTestSupport;
import com.elmerel.cd.AppMain;
import com.elmerel.cd.DesktopTestSupport;
import com.elmerel.cd.gui.actions.HomepageAction;
import com.elmerel.cd.gui.actions.RenderAtlasAction;
import com.elmerel.cd.gui.actions.RenderOscarsDatabaseAction;
import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.impl.HtmlRenderComponentImpl;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.Node;

/**
 * Browsing and the atlas in the desktop-window program as AppMain starts it: each browse button of
 * the control panel's Browse card lists its sample entries, the "Go to letter(s)" field moves the
 * A-Z list, and choosing an entry opens its article window; the atlas window opens on the sample
 * world from the toolbar's icon, a country chosen in its header shows its map, profile and statistics,
 * and a theme button changes the map; a library's button and the homepage icon show the library's
 * home page; View > Welcome links an article whose world data link shows its nation's profile and statistics; the OSCARS icon opens
 * the Oscars database. Runs under Xvfb.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopBrowseAtlasTest {

    private static MessageBroadcasterSavepoint _savepoint;

    @BeforeClass
    public static void start() throws Exception {
        // test mode: closing the window ends no process, no database preloading thread
        System.setProperty("test", "true");
        LibraryModel.instance().setLibrary(Library.EB);
        _savepoint = DesktopTestSupport.startProgram();
    }

    @AfterClass
    public static void stop() throws Exception {
        DesktopTestSupport.stopProgram(_savepoint);
    }

    @Test
    public void eachBrowseButtonListsItsEntriesAndAnEntryOpensItsArticle() throws Exception {
        // EB's buttons: A-Z, media, classic articles, year in review
        click(button(2));
        clickCard("Life Sciences");
        clickCard("Mammals");
        clickCard("mammoth");
        waitForArticle("mammoth");

        click(button(1));
        waitForCard("Videos");
        click(button(3));
        waitForCard("Year in Review: 2004");

        click(button(0));
        final JTextField field = (JTextField) onSwing(new Callable() {
            public Object call() {
                return findShowing(navigator(), JTextField.class);
            }
        });
        // the letters typed in the field move the list to the first title with them
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText("lis");
                field.postActionEvent();
            }
        });
        waitForFirstTitle("Lisbon");
        clickCard("Lisbon");
        waitForArticle("Lisbon");

        // another library has its own subject tree: A-Z, subjects, media
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                LibraryModel.instance().setLibrary(Library.EBK);
            }
        });
        click(button(1));
        clickCard("Animals");
        waitForCard("Tyrannosaurus rex");
    }

    @Test
    public void anArticleOfTheSubjectTreeOpensUnderItsTitle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                LibraryModel.instance().setLibrary(Library.EB);
            }
        });
        click(button(2));
        clickCard("Geography");
        clickCard("Lisbon");
        waitFor("no window titled Lisbon", new Callable() {
            public Object call() {
                JInternalFrame selected = desktop().getSelectedFrame();
                return selected != null && "Lisbon".equals(selected.getTitle()) ? selected : null;
            }
        });
    }

    @Test
    public void theLetterFieldOfAToZBrowseTakesTheClicksAtItsPlace() throws Exception {
        click(button(0));
        waitFor("the letter field is not where a click reaches it", new Callable() {
            public Object call() {
                BrowseNavigator navigator = navigator();
                JTextField field = (JTextField) findShowing(navigator, JTextField.class);
                Point centre = SwingUtilities.convertPoint(field, field.getWidth() / 2, field.getHeight() / 2, navigator);
                return SwingUtilities.getDeepestComponentAt(navigator, centre.x, centre.y) == field ? field : null;
            }
        });
    }

    @Test
    public void atlasOpensOnTheWorldAndShowsTheChosenCountryAndTheme() throws Exception {
        // the toolbar's atlas icon
        SwingTestSupport.click(toolbarButton(AppMain.instance().getMainFrame(), RenderAtlasAction.class));
        final InternalAtlasFrame atlas = (InternalAtlasFrame) waitForFrame(InternalAtlasFrame.class, "World: political map");

        // a country chosen in the header's list, as its popup closes on the choice
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List boxes = new ArrayList();
                collect(atlas, BcdComboBox.class, boxes);
                for (int i = 0; i < boxes.size(); i++) {
                    BcdComboBox box = (BcdComboBox) boxes.get(i);
                    for (int j = 0; j < box.getItemCount(); j++) {
                        if ("Kenya".equals(box.getItemAt(j).toString())) {
                            box.setSelectedIndex(j);
                            box.firePopupMenuWillBecomeInvisible();
                        }
                    }
                }
            }
        });
        waitForFrame(InternalAtlasFrame.class, "Kenya: political map");
        // the world showed its statistics, so the country's come first
        waitForText(atlas, "34,708,000");
        clickButton(atlas, "Profile");
        waitForText(atlas, "Nairobi");

        clickButton(atlas, "Vegetation");
        waitForText(atlas, "Kenya: vegetation map");
    }

    @Test
    public void theHomepageIconShowsTheChosenLibrarysHomePage() throws Exception {
        SwingTestSupport.click(libraryButton("READY_REF"));
        // the homepage icon shows the library's home page; a second click hides it
        SwingTestSupport.click(toolbarButton(AppMain.instance().getMainFrame(), HomepageAction.class));
        waitFor("no home page of READY_REF", new Callable() {
            public Object call() {
                return SwingTestSupport.label(AppMain.instance().getMainFrame(), Library.READY_REF.getName());
            }
        });
        SwingTestSupport.click(toolbarButton(AppMain.instance().getMainFrame(), HomepageAction.class));
        SwingTestSupport.click(libraryButton("EB"));
    }

    @Test
    public void theWelcomePageLinksAnArticleWhoseWorldDataLinkShowsItsNation() throws Exception {
        SwingTestSupport.click(libraryButton("EB"));
        clickMenu("welcome");
        JInternalFrame welcome = waitForFrame(InternalArticleFrame.class, "Flags and world data");
        HtmlRenderComponent page = ((InternalArticleFrame) welcome).getRenderer();
        // the article's world data link: its nation's profile and statistics
        clickText(page, "Lisbon");
        final JInternalFrame lisbon = waitForFrame(InternalArticleFrame.class, "World Data");
        // the related content beside the article holds the link
        clickText((HtmlRenderComponent) waitFor("no World Data link", new Callable() {
            public Object call() {
                List views = new ArrayList();
                collect(lisbon, HtmlRenderComponentImpl.class, views);
                for (int i = 0; i < views.size(); i++) {
                    if (textOf((Component) views.get(i)).indexOf("World Data") >= 0) {
                        return views.get(i);
                    }
                }
                return null;
            }
        }), "World Data");
        waitForText(waitForFrame(InternalArticleFrame.class, "Portuguese Republic"), "10,599,000");
    }

    @Test
    public void theOscarsLibrarysIconOpensTheOscarsDatabase() throws Exception {
        SwingTestSupport.click(libraryButton("OSCARS"));
        SwingTestSupport.click(toolbarButton(AppMain.instance().getMainFrame(), RenderOscarsDatabaseAction.class));
        waitForTitled(InternalOscarsFrame.class, "Oscars\u00AE Database");
        SwingTestSupport.click(libraryButton("EB"));
    }

    private static AbstractButton libraryButton(final String id) throws Exception {
        return (AbstractButton) onSwing(new Callable() {
            public Object call() {
                List buttons = new ArrayList();
                collect(AppMain.instance().getMainFrame(), LibraryToggleButton.class, buttons);
                for (int i = 0; i < buttons.size(); i++) {
                    if (id.equals(((Component) buttons.get(i)).getName())) {
                        return buttons.get(i);
                    }
                }
                return null;
            }
        });
    }

    private static void clickButton(Container in, String text) throws Exception {
        SwingTestSupport.click(SwingTestSupport.button(in, text));
    }

    private static void waitForText(final Component in, final String text) throws Exception {
        waitFor("no " + text + " shown", new Callable() {
            public Object call() {
                return textOf(in).indexOf(text) >= 0 ? Boolean.TRUE : null;
            }
        });
    }

    /** The Browse card's navigator; its buttons show the card. */
    private static BrowseNavigator navigator() {
        List found = new ArrayList();
        collect(AppMain.instance().getMainFrame(), BrowseNavigator.class, found);
        return (BrowseNavigator) found.get(0);
    }

    private static JToggleButton button(final int index) throws Exception {
        return (JToggleButton) onSwing(new Callable() {
            public Object call() {
                List buttons = new ArrayList();
                collect(navigator(), JToggleButton.class, buttons);
                return buttons.get(index);
            }
        });
    }

    private static void click(JToggleButton button) throws Exception {
        SwingTestSupport.click(button);
        // the browse message switches the card on the Swing thread
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** The first shown entry of the Browse card that starts with the given text. */
    private static SearchCardComponent waitForCard(final String text) throws Exception {
        return (SearchCardComponent) waitFor("no entry " + text, new Callable() {
            public Object call() {
                List cards = new ArrayList();
                collect(AppMain.instance().getMainFrame(), SearchCardComponent.class, cards);
                for (int i = 0; i < cards.size(); i++) {
                    Component card = (Component) cards.get(i);
                    if (card.isShowing() && textOf(card).trim().startsWith(text)) {
                        return card;
                    }
                }
                return null;
            }
        });
    }

    /** Waits until the A-Z list's first entry is the given title. */
    private static void waitForFirstTitle(final String title) throws Exception {
        waitFor("the A-Z list does not start with " + title, new Callable() {
            public Object call() {
                List cards = new ArrayList();
                collect(findShowing(AppMain.instance().getMainFrame(), AZBrowseResultsPanel.class), SearchCardComponent.class, cards);
                for (int i = 0; i < cards.size(); i++) {
                    if (((Component) cards.get(i)).isShowing()) {
                        return textOf((Component) cards.get(i)).trim().startsWith(title) ? Boolean.TRUE : null;
                    }
                }
                return null;
            }
        });
    }

    private static void clickCard(String text) throws Exception {
        final SearchCardComponent card = waitForCard(text);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                card.mouseClicked(new MouseEvent(card, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
            }
        });
    }

    private static void waitForArticle(String text) throws Exception {
        waitForFrame(InternalArticleFrame.class, text);
    }

    /** The shown window of the type on the desktop that shows the text. */
    private static JInternalFrame waitForFrame(final Class type, final String text) throws Exception {
        return (JInternalFrame) waitFor("no " + type.getName() + " window shows " + text, new Callable() {
            public Object call() {
                JInternalFrame[] frames = desktop().getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    if (type.isInstance(frames[i]) && frames[i].isVisible() && textOf(frames[i]).indexOf(text) >= 0) {
                        return frames[i];
                    }
                }
                return null;
            }
        });
    }

    private static void collect(Component c, Class type, List found) {
        if (type.isInstance(c)) {
            found.add(c);
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                collect(children[i], type, found);
            }
        }
    }

    /** The text of the shown HTML views inside the component. */
    private static String textOf(Component c) {
        List views = new ArrayList();
        collect(c, HtmlRenderComponentImpl.class, views);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < views.size(); i++) {
            Node document = ((HtmlRenderComponentImpl) views.get(i)).getDocument();
            if (document != null && ((Component) views.get(i)).isShowing()) {
                text.append(text(document));
            }
        }
        return text.toString();
    }

    private static String text(Node node) {
        if (node.getNodeType() == Node.TEXT_NODE) {
            return node.getNodeValue();
        }
        StringBuffer text = new StringBuffer();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            text.append(text(child));
        }
        return text.toString();
    }
}
