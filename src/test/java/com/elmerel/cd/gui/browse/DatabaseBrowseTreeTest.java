/*
 * Checks that each browse type's results panel builds one tree from the library's browse data and
 * that opening it yields the expected rows and pages. The helper rows switches the shared library
 * model, builds a BrowseModel and its panel, expands the first row of the panel's scroll control
 * and reads the control's private visible-node list by reflection. The helper row picks one of
 * those nodes by its text, and page loads a leaf's page from the library's content bundle as a
 * string. The library model and the broadcaster are both global, so setUp takes a savepoint and
 * tearDown puts the library back to EB and restores the savepoint.
 */
package com.elmerel.cd.gui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.MessageBroadcasterSavepoint;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The desktop program's browse trees: the results panel of each browse type reads its table of
 * the browse database (CdConfigurator.getBrowseDbURL, data/db/browse.sql) through
 * DatabaseBrowseTreeNode, and a leaf's identifier gives its page.
 */
public class DatabaseBrowseTreeTest {

    private MessageBroadcasterSavepoint _savepoint;

    @Before
    public void setUp() throws Exception {
        // Loading the driver class by name registers it with JDBC before any tree opens the sample
        // database.
        Class.forName("org.axiondb.jdbc.AxionDriver");
        // Taken before any panel is built, so tearDown can drop whatever listeners the panels
        // register.
        _savepoint = Broadcaster.get().getSavepoint();
    }

    @After
    public void tearDown() {
        // The library model is a singleton, so a test that switched to EBK or EBI would otherwise
        // leak its library into the next test.
        LibraryModel.instance().setLibrary(Library.EB);
        Broadcaster.get().restoreFromSavepoint(_savepoint);
    }

    /** The rows the panel of the browse type shows once its first row is opened. */
    private static List rows(Library library, BrowseType type) throws Exception {
        // Set before the model and panel are built, so the tree that is read belongs to this
        // library.
        LibraryModel.instance().setLibrary(library);
        BrowseModel model = new BrowseModel();
        model.setBrowseType(type);
        BrowseResultsPanel panel = new BrowseResultsPanel(model);
        // The single component is the scroll control; any other count means no tree was built for
        // this browse type.
        assertEquals("no tree for " + type, 1, panel.getComponentCount());
        BrowseScrollControl control = (BrowseScrollControl) panel.getComponent(0);
        // Row 0 is the first visible row; once it is expanded, the visible list holds the top rows
        // and that row's children.
        control.doExpandNode(0);
        // There is no accessor, so the field is read by name; renaming it in BrowseScrollControl
        // makes getDeclaredField throw NoSuchFieldException at run time.
        Field visible = BrowseScrollControl.class.getDeclaredField("_visibleNodeList");
        visible.setAccessible(true);
        return (List) visible.get(control);
    }

    private static BrowseTreeNode row(List rows, String text) {
        // This is a linear scan by exact text, so on duplicate texts the first visible row wins. A
        // miss fails with the whole list in the message.
        for (int i = 0; i < rows.size(); i++) {
            BrowseTreeNode node = (BrowseTreeNode) rows.get(i);
            if (text.equals(node.getText())) {
                return node;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    private static String page(String library, BrowseTreeNode node) throws Exception {
        // Only leaves carry a page, so a branch row fails here rather than with a null identifier.
        assertTrue(node.isLeaf());
        return ((HtmlElement) ContentManager.getInstance().getContentBundle(library).getChainedContentFactory()
            .getContentElement(new PageIdentifier(node.getContentIdentifier()))).getAsString();
    }

    @Test
    public void classicTreeOpensToItsArticles() throws Exception {
        List rows = rows(Library.EB, BrowseType.CLASSIC);
        assertEquals("Life Sciences", ((BrowseTreeNode) rows.get(0)).getText());
        // Mammals is a branch, so it has no content identifier of its own.
        assertTrue(row(rows, "Mammals").getContentIdentifier() == null);
        DatabaseBrowseTreeNode mammals = (DatabaseBrowseTreeNode) row(rows, "Mammals");
        assertEquals(2, mammals.getChildCount());
        // The second of the two children is the leaf whose page mentions the mammoth.
        assertTrue(page("EB", mammals.getChildAt(1)).indexOf("mammoth") != -1);
    }

    @Test
    public void subjectTreeIsTheLibrarys() throws Exception {
        List rows = rows(Library.EBK, BrowseType.SUBJECT);
        assertTrue(page("EBK", row(rows, "Tyrannosaurus rex")).indexOf("Tyrannosaurus") != -1);
        // The count covers the top rows together with the children of the expanded first row, for
        // a total of two in the EBI subject tree.
        assertEquals(2, rows(Library.EBI, BrowseType.SUBJECT).size());
    }

    @Test
    public void yearMapMediaAndImageTreesListTheirEntries() throws Exception {
        DatabaseBrowseTreeNode sports = (DatabaseBrowseTreeNode) row(rows(Library.EB, BrowseType.YEAR_IN_REVIEW), "Sports");
        assertTrue(page("EB", sports.getChildAt(0)).indexOf("Year in Review 2004") != -1);
        // In the atlas tree, a map is a leaf in the list of rows.
        assertTrue(row(rows(Library.EB, BrowseType.WORLD_ATLAS), "Africa: political map").isLeaf());
        assertTrue(row(rows(Library.EB, BrowseType.MULTIMEDIA), "Elephant herd").getContentIdentifier() != null);
        assertTrue(row(rows(Library.EB, BrowseType.IMAGE), "African elephant").getContentIdentifier() != null);
    }
}
