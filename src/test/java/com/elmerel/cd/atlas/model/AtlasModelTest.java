/*
 * Drives an AtlasModel for the EB library through place and theme changes and checks what it
 * reports: the place name, the places above it, its statistics and links HTML, and the map
 * assembly of its theme. It also checks the profile that an AtlasInfoPanel renders for the model.
 * setUp records the class of each AtlasIdChanged or ThemeChanged message in _messages, so the
 * tests can count what the model broadcasts. tearDown gives the broadcaster back its savepoint
 * taken before that listener was registered. Swing work is done on the event thread through
 * invokeAndWait.
 */
package com.elmerel.cd.atlas.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.GeogType;
import com.elmerel.atlas.beans.Theme;
import com.elmerel.cd.atlas.model.message.AtlasIdChanged;
import com.elmerel.cd.atlas.model.message.ThemeChanged;
import com.elmerel.cd.gui.AtlasInfoPanel;
import com.elmerel.cd.model.Library;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.MessageListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Node;

/**
 * The atlas of the desktop-window program on the sample atlas: the model its window, place lists
 * and theme buttons drive, and the info panel that shows the place's profile.
 */
public class AtlasModelTest {

    /**
     * Taken in setUp before this test's listener is registered, and handed back in tearDown so the
     * listener does not outlive the test.
     */
    private MessageBroadcasterSavepoint _savepoint;
    /**
     * Message classes in order of arrival. Other message types are filtered out, so the counts and
     * indexes reflect only place and theme messages.
     */
    private final List _messages = new ArrayList();
    /**
     * JUnit makes a new instance for each test method, so each test starts with a fresh model and
     * an empty message list.
     */
    private final AtlasModel _model = new AtlasModel(Library.EB);

    @Before
    public void setUp() {
        _savepoint = Broadcaster.get().getSavepoint();
        Broadcaster.get().registerListener(new MessageListener() {
            public void handleMessage(Message msg) {
                if (msg instanceof AtlasIdChanged || msg instanceof ThemeChanged) {
                    _messages.add(msg.getClass());
                }
            }
        });
    }

    @After
    public void tearDown() {
        Broadcaster.get().restoreFromSavepoint(_savepoint);
    }

    /**
     * Builds a fresh identifier for each call, even for the same geogId.
     */
    private static AtlasContentIdentifier place(int geogId) throws Exception {
        return new DbAtlasContentFactory().createAtlasContentIdentifier(geogId);
    }

    @Test
    public void placeComesWithThePlacesAboveItAndItsProfile() throws Exception {
        // A one-element array lets the anonymous Runnable hand the panel it builds on the event
        // thread back to the test thread.
        final AtlasInfoPanel[] panel = new AtlasInfoPanel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0] = new AtlasInfoPanel(_model);
            }
        });
        // Setting the first place is expected to record exactly one message.
        _model.setGeogObject(place(101));
        assertEquals("Kenya", _model.getGeogObject().getName());
        assertEquals(1, _messages.size());
        // Holds the places above Kenya, nearest first: Africa at index 0, then World, and not
        // Kenya itself.
        List above = _model.getHierarchy();
        assertEquals(2, above.size());
        assertEquals("Africa", ((GeogType) above.get(0)).getName());
        assertEquals("World", ((GeogType) above.get(1)).getName());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0].updateInfoPanels();
            }
        });
        // Flattens the renderer's document to plain text, so markup between words cannot break the
        // match.
        String profile = text(panel[0].getProfileRenderer().getDocument());
        assertTrue(profile, profile.indexOf("Republic of Kenya") >= 0);
        assertTrue(profile, profile.indexOf("Nairobi") >= 0);
        String statistics = _model.getStatsHtml().getAsString();
        assertTrue(statistics, statistics.indexOf("34,708,000") >= 0);
        String links = _model.getLinksHtml().getAsString();
        // The closing quote pins the id to exactly 101, so a link for a longer id such as 1010
        // would not match.
        assertTrue(links, links.indexOf("WorldDataIdentifier?geoId=101\"") >= 0);
    }

    @Test
    public void themeChangesTheMapUntilThePlaceChanges() throws Exception {
        // Place 204 opens on its default theme, whose map is assembly 8017.
        _model.setGeogObject(place(204));
        assertEquals(8017, _model.getTheme().getMap().getMapAssemblyId());
        // The theme comes from the place itself; assertSame then checks that the model keeps that
        // very object, not a copy.
        Theme precipitation = _model.getGeogObject().getTheme(Theme.PRECIPITATION);
        _model.setTheme(precipitation);
        assertSame(precipitation, _model.getTheme());
        assertEquals(8020, _model.getTheme().getMap().getMapAssemblyId());
        // the same place again is no move; another place shows its own default map
        _model.setGeogObject(place(204));
        assertSame(precipitation, _model.getTheme());
        _model.setGeogObject(place(244));
        assertEquals(8021, _model.getTheme().getMap().getMapAssemblyId());
        // Three messages are expected: one for place 204, ThemeChanged at index 1, and one for
        // place 244. The repeated 204 adds none.
        assertEquals(3, _messages.size());
        assertEquals(ThemeChanged.class, _messages.get(1));
    }

    /**
     * Walks the tree depth first in document order and returns only text node values. Element
     * nodes contribute their children's text, so tags drop out.
     */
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
