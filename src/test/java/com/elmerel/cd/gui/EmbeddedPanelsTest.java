/*
 * Renders one HTML page that embeds three Swing panels through OBJECT tags, then checks that each
 * panel appears in the rendered component tree showing text from the sample content. The whole run
 * happens inside a single invokeAndWait call on the Swing event thread. Any throwable raised there
 * is caught into a one-slot array and rethrown on the JUnit thread as an AssertionError, so a
 * failed assertion on the event thread still fails the test. Link handling is replaced by a
 * handler that ignores navigation and supplies no embedded source.
 */
package com.elmerel.cd.gui;

import static com.elmerel.SwingTestSupport.find;
import static com.elmerel.cd.DesktopTestSupport.findText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.htmllayout.HtmlRenderComponent;
import com.elmerel.cd.htmllayout.HtmlRenderComponentFactory;
import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The panels a page embeds with &lt;OBJECT classid="java:..."&gt;, laid out by the program's HTML
 * view from a page as the content factories send it, each loading its part of the sample content
 * (data/db/oecx.sql). Runs under Xvfb.
 */
public class EmbeddedPanelsTest {

    /**
     * Ends with the package prefix and an open quote, so each use below appends a simple class
     * name to form a fully qualified classid for a panel in this package.
     */
    private static final String OBJECT = "<object codetype=\"application/x-eb-java-class\" classid=\"java:com.elmerel.cd.gui.";

    /**
     * Each object closes right after its params, so the three panels follow the opening paragraph
     * as siblings in the body; the FeaturePanel object alone carries three params.
     */
    private static final String PAGE = "<html><body><p>Around the elephant</p>"
        + OBJECT + "RelatedContentPanel\"><param name=\"idxStructId\" value=\"501\"/></object>"
        + OBJECT + "ArticleTableOfContentsPanel\"><param name=\"articleId\" value=\"5644\"/></object>"
        + OBJECT + "FeaturePanel\"><param name=\"tocId\" value=\"9005644\"/>"
        + "<param name=\"articleId\" value=\"5644\"/><param name=\"librarySource\" value=\"EB\"/></object>"
        + "</body></html>";

    /** The page's own links go nowhere here. */
    private static class NoLinks implements URLHandler {
        public void handleNavigate(ContentIdentifier contentId) {
        }

        public void handleDoubleClick(String word) {
        }

        /**
         * Supplies no object for embedded sources, so the page is laid out only from the markup
         * and the OBJECT panels.
         */
        public Object handleEmbedSrc(ContentIdentifier contentId) throws HtmlLayoutException {
            return null;
        }

        public boolean isLiveURL(ContentIdentifier contentId) {
            // Reports every identifier as live whatever it names.
            return true;
        }
    }

    /** Whether the HTML view inside the panel shows the text. */
    private static boolean shows(Container panel, String text) {
        // Takes the first HTML view found inside the panel; the assertion gives a message naming
        // the panel instead of letting findText fail on null.
        HtmlRenderComponent view = (HtmlRenderComponent) find(panel, HtmlRenderComponent.class);
        assertNotNull("no view in " + panel, view);
        return findText(view, text);
    }

    @Test
    public void pageEmbedsItsPanelsWithTheirSampleContent() throws Exception {
        // A one-element array lets the anonymous Runnable hand a throwable back to this method,
        // since it cannot assign a local variable.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // Loading the Axion JDBC driver class registers it with DriverManager before
                    // the panels load their sample content.
                    Class.forName("org.axiondb.jdbc.AxionDriver");
                    // the look and feel the desktop window installs (MainFrame)
                    BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();
                    // The theme is set on the look and feel before it is installed, so components
                    // created afterwards pick up the EB styling.
                    plaf.setTheme(Library.EB.getId());
                    UIManager.setLookAndFeel(plaf);
                    HtmlRenderComponent renderer = HtmlRenderComponentFactory.newHtmlRenderComponent(Library.EB);
                    renderer.setURLHandler(new NoLinks());
                    // The scroll pane is sized to 600 by 800 and laid out before renderContent, so
                    // the view already has a viewport when the page is laid out.
                    JScrollPane scrollPane = new JScrollPane(renderer.getComponent());
                    scrollPane.setSize(600, 800);
                    scrollPane.doLayout();
                    // The page string is parsed into a document, and that document is what the
                    // renderer lays out; the panels exist only after this call.
                    renderer.renderContent(new HtmlElement(null, PAGE).parseDocument());
                    Container page = renderer.getComponent();

                    Container related = (Container) find(page, RelatedContentPanel.class);
                    assertNotNull("related content panel", related);
                    assertTrue(shows(related, "Tables"));

                    Container toc = (Container) find(page, ArticleTableOfContentsPanel.class);
                    assertNotNull("article TOC panel", toc);
                    assertTrue(shows(toc, "Natural history"));

                    Container feature = (Container) find(page, FeaturePanel.class);
                    assertNotNull("feature panel", feature);
                    // Checks the first JLabel found in the feature panel for the word Featured,
                    // then separately checks the panel's HTML view.
                    assertTrue(((JLabel) find(feature, JLabel.class)).getText().indexOf("Featured") >= 0);
                    assertTrue(shows(feature, "Online Search"));
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }
}
