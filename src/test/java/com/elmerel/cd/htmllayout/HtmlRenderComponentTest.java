/*
 * Renders HTML strings in the EB library's render component inside a 600 by 400 scroll pane and
 * checks layout, image loading, text search, link clicks, hidden script, row alignment and the
 * shared default style. Each test body goes through onEventThread, which runs it with
 * invokeAndWait and rethrows whatever it threw on the calling thread, so JUnit reports the real
 * failure. render attaches the recording URL handler, parses the HTML with HtmlElement and hands
 * over the DOM. paint draws the component into a white image, and bounds finds where a colour
 * landed, so position checks go by pixels.
 */
package com.elmerel.cd.htmllayout;

import static com.elmerel.cd.DesktopTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.htmllayout.impl.HtmlRenderComponentImpl;
import com.elmerel.cd.model.Library;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.URLIdentifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Lays out pages in the HTML view the program's windows use, as they use it: in a scroll pane,
 * with a URL handler, searched through the find dialog's TextFinder, all on the event thread.
 */
public class HtmlRenderComponentTest {

    /**
     * This works like Runnable, except that its body may throw checked exceptions.
     */
    private interface Body {
        void run() throws Exception;
    }

    /** Runs the body on the event thread, as the program's windows use the view. */
    private static void onEventThread(final Body body) throws Exception {
        // It is a one-element array because the anonymous Runnable can capture only final locals,
        // yet it must hand back what it caught.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    body.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        // Errors, assertion failures among them, are rethrown unchanged. The rest is cast to
        // Exception, the only checked kind that run declares.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw (Exception) failure[0];
        }
    }

    /** An image of the sample content, as article pages name their images. */
    private static final String IMAGE = "ebcid:com.elmerel.oec2.identifier.FullBinaryIdentifier?binaryId=1";

    /**
     * The page holds a heading, two paragraphs, one link, one image from the sample content and a
     * two-by-two table. The find test steps through these texts in order.
     */
    private static final String PAGE =
        "<html><head><title>Volcanoes</title></head><body>"
        + "<h1>Volcanoes</h1>"
        + "<p>A volcano is an opening in the crust of a planet.</p>"
        + "<p>See <a href=\"http://www.example.com/lava.html\">lava flows</a> for more.</p>"
        + "<img src=\"" + IMAGE + "\" alt=\"Etna\">"
        + "<table border=\"1\"><tr><td>Etna</td><td>Sicily</td></tr>"
        + "<tr><td>Vesuvius</td><td>Campania</td></tr></table>"
        + "</body></html>";

    /** Records what the view hands to its URL handler. */
    private static class RecordingURLHandler implements URLHandler {
        /**
         * It holds the identifiers in the order the view navigated to them.
         */
        List navigated = new ArrayList();

        public void handleNavigate(ContentIdentifier contentId) {
            navigated.add(contentId);
        }

        public void handleDoubleClick(String word) {
        }

        public Object handleEmbedSrc(ContentIdentifier contentId) {
            return null;
        }

        public boolean isLiveURL(ContentIdentifier contentId) {
            return true;
        }
    }

    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty
     * handler.
     */
    private RecordingURLHandler _handler = new RecordingURLHandler();

    /** The sample content's images come from its Axion database. */
    @BeforeClass
    public static void loadDatabaseDriver() throws Exception {
        // The driver is loaded once for the class, before any image is read from the sample
        // database.
        Class.forName("org.axiondb.jdbc.AxionDriver");
    }

    private HtmlRenderComponent render(String html) throws Exception {
        return render(html, true);
    }

    private HtmlRenderComponent render(String html, boolean fontAdjustable) throws Exception {
        HtmlRenderComponent renderer = HtmlRenderComponentFactory.newHtmlRenderComponent(Library.EB);
        renderer.setURLHandler(_handler);
        // Passing false is used only by the default-style test. Every other render is adjustable.
        renderer.setFontAdjustable(fontAdjustable);
        JScrollPane scrollPane = new JScrollPane(renderer.getComponent());
        // The size is fixed and laid out before rendering, so the view has a width to lay out
        // against. paint later requires a positive size.
        scrollPane.setSize(600, 400);
        scrollPane.doLayout();
        Document doc = new HtmlElement(null, html).parseDocument();
        renderer.renderContent(doc);
        return renderer;
    }

    private static boolean find(HtmlRenderComponent renderer, String text) {
        return findText(renderer, text);
    }

    private static BufferedImage paint(HtmlRenderComponent renderer) {
        JComponent comp = renderer.getComponent();
        // An unlaid component has zero size, and BufferedImage would reject zero dimensions with
        // IllegalArgumentException.
        assertTrue("laid out", comp.getWidth() > 0 && comp.getHeight() > 0);
        BufferedImage image = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The background is filled white so that only pixels the component draws differ. bounds is
        // never asked for white.
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        comp.paint(g);
        g.dispose();
        return image;
    }

    /** The bounds of the pixels of the given colour, or null. */
    private static Rectangle bounds(BufferedImage image, Color color) {
        // r stays null until the first match and then grows by union. For example, matches at
        // (3,5) and (7,9) give x 3, y 5, width 5, height 5.
        Rectangle r = null;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Only the low 24 bits are compared, so the alpha bits that both getRGB calls
                // carry cannot cause a mismatch.
                if ((image.getRGB(x, y) & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF)) {
                    if (r == null) {
                        r = new Rectangle(x, y, 1, 1);
                    } else {
                        r.add(new Rectangle(x, y, 1, 1));
                    }
                }
            }
        }
        return r;
    }

    @Test
    public void laysOutPageFindsTextAndFollowsLink() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                HtmlRenderComponent renderer = render(PAGE);

                // The cast to the implementation is needed to reach getImage, which gives the
                // laid-out image.
                LayoutImage image = ((HtmlRenderComponentImpl) renderer).getImage();
                assertNotNull("image laid out", image);
                // This compares the width decoded from the image's raw bytes with the width of the
                // image held by the layout, which shows that the picture was loaded from the
                // sample data at its own size.
                assertEquals(ImageIO.read(new ByteArrayInputStream(image.getContentElement().getAsByteArray())).getWidth(),
                    image.getImage().getWidth(null));

                // Each search goes on from the last match, as "Find next" does.
                assertTrue(find(renderer, "Volcanoes"));
                assertTrue(find(renderer, "crust of a planet"));
                assertEquals("crust of a planet", renderer.getSelectedText());
                assertTrue(find(renderer, "Vesuvius"));
                assertEquals("Vesuvius", renderer.getSelectedText());
                // The last match, Vesuvius, is in the table at the end, and both earlier
                // occurrences of "volcano" come before it, so a search going forward finds
                // nothing.
                assertFalse(find(renderer, "volcano"));

                // Click the link where it is drawn.
                Rectangle link = bounds(paint(renderer), BCDConstants.LINK_REGULAR_COLOR);
                assertNotNull("link drawn in the link colour", link);
                JComponent comp = renderer.getComponent();
                // The click lands at the horizontal centre and on the last pixel row inside the
                // coloured area. For a link at y 40 with height 14, that is y 53.
                comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_MASK, link.x + link.width / 2, link.y + link.height - 1, 1, false, MouseEvent.BUTTON1));
                assertEquals(1, _handler.navigated.size());
                // The href reaches the handler as a URLIdentifier holding the link's address.
                assertEquals("http://www.example.com/lava.html",
                    ((URLIdentifier) _handler.navigated.get(0)).getURL().toString());
            }
        });
    }

    @Test
    public void findSelectsFromTheContainerTheMatchStartsInside() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                HtmlRenderComponent renderer = render(PAGE);

                // "an" ends in "n", the start of the term, but the match starts inside "opening".
                assertTrue(find(renderer, "ning"));
                assertEquals("opening", renderer.getSelectedText());
            }
        });
    }

    @Test
    public void scriptTextIsNotShown() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // Script appears both in the head and in the body, including a document.write
                // call.
                HtmlRenderComponent renderer = render("<html><head><script>var inHead = 1;</script></head><body>"
                    + "<p>Before</p><script type=\"text/javascript\">document.write(\"secret\");</script>"
                    + "<p>After</p></body></html>");

                assertFalse(find(renderer, "secret"));
                // "document" appears only inside the script, so it must not be findable either.
                assertFalse(find(renderer, "document"));
                assertFalse(find(renderer, "inHead"));
                assertTrue(find(renderer, "Before"));
                assertTrue(find(renderer, "After"));
            }
        });
    }

    @Test
    public void formsAndFramesLayOutWithTheirText() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // The form, its inputs and the iframe only have to let layout go on; the check is
                // that the text around them is still found.
                HtmlRenderComponent renderer = render("<html><body><form action=\"find\"><p>Search for</p>"
                    + "<input type=\"text\" name=\"q\"><input type=\"submit\"></form>"
                    + "<iframe src=\"http://www.example.com/\" width=\"100\" height=\"50\"></iframe>"
                    + "<p>The end</p></body></html>");

                assertTrue(find(renderer, "Search for"));
                assertTrue(find(renderer, "The end"));
            }
        });
    }

    @Test
    public void rowValignMiddleCentersItems() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // The large red "BIG" and the small blue "small" share one cell, so their vertical
                // positions show how the row aligns its items.
                HtmlRenderComponent renderer = render("<html><body><table><tr valign=\"middle\"><td>"
                    + "<font size=\"7\" color=\"#ff0000\">BIG</font><font color=\"#0000ff\">small</font>"
                    + "</td></tr></table></body></html>");

                BufferedImage image = paint(renderer);
                Rectangle big = bounds(image, Color.red);
                Rectangle small = bounds(image, Color.blue);
                assertNotNull(big);
                assertNotNull(small);
                // Centred on the row, both run about through its middle; at the top, the small text
                // would sit well above the middle of the big one.
                assertTrue("small text " + small + " centred beside " + big,
                    Math.abs(small.getCenterY() - big.getCenterY()) < big.height / 4.0);
            }
        });
    }

    @Test
    public void layoutDoesNotChangeTheDefaultStyle() throws Exception {
        onEventThread(new Body() {
            public void run() throws Exception {
                // The result is discarded; rendering with a non-adjustable font is only the step
                // that might alter the style.
                render("<html><body><ul><li>one</li></ul></body></html>", false);

                // DEFAULT_STYLE_TEMPLATE is static, so any change made during this render would be
                // seen by every later render.
                assertEquals(Boolean.TRUE, LayoutStyle.DEFAULT_STYLE_TEMPLATE.get("usesGlobalFontScale"));
            }
        });
    }
}
