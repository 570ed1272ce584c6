/*
 * Builds the browse panel by picking a database table from the model's browse type, creating a
 * root DatabaseBrowseTreeNode for it from the configured browse database URL, and wrapping that
 * root in a BrowseScrollControl. createPanel lays the control out horizontally, copies its size
 * limits and collapses every node so the tree starts closed. The second constructor skips the
 * table lookup and takes the table and connection string directly.
 */
package com.elmerel.cd.gui.browse;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.cd.model.LibraryModel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
  *  GUI for Browse datasets. This class is a container for the BrowseScrollControl.  It
  *  lays itself out with a box layout and adds the BrowseScrollControl. A new control is
  *  created with an instance of a BrowseTreeNode.
  *
 *  @see BrowseTreeNode
*/
public class BrowseResultsPanel extends JPanel
{

    protected final static Category                      LOG   = Category.getInstance(BrowseResultsPanel.class);
    private       BrowseScrollControl _browseResultsControl;
    private       BrowseModel         _model;

    /**
     * Create a BrowseScrollControl for the given model.
     *
     * @param model the model to render in the new panel.
     */
    public BrowseResultsPanel(BrowseModel model)
    {
        _model = model;
        String table = null;
        String connectString = CdConfigurator.getInstance().getBrowseDbURL();

        // For subject browse the library's content source is tested first, then its id; an
        // unmatched library only logs an error and leaves the table null.
        if (_model.getBrowseType() == BrowseType.SUBJECT)
        {
            if (LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EBI)
            {
                table = "EBI_SUBJECT";
            }
            else if (LibraryModel.instance().getLibrary().getContentSource() == ContentSourceType.EBK)
            {
                table = "EBK_SUBJECT";
             }
            else if (LibraryModel.instance().getLibrary().getId().equals("OLYMPICS"))
            {
                table = "OLYMPIC_SUBJECT";
            }
            else if (LibraryModel.instance().getLibrary().getId().equals("OSCARS"))
            {
                table = "OSCARS_SUBJECT";
            }
            else
            {
                LOG.error("Unknown library for subject browse");
            }
        }

        // These browse types do not depend on the library, and SUBJECT matches none of them, so a
        // subject table chosen above is kept.
        if (_model.getBrowseType() == BrowseType.MULTIMEDIA)
        {
            table = "MULTIMEDIA_BROWSE";
        }
        else if (_model.getBrowseType() == BrowseType.IMAGE)
        {
            table = "IMAGE_BROWSE";
        }
        else if (_model.getBrowseType() == BrowseType.CLASSIC)
        {
            table = "CLASSIC_BROWSE";
        }
        else if (_model.getBrowseType() == BrowseType.WORLD_ATLAS)
        {
            table = "MAP_GALLERY";
        }
        else if (_model.getBrowseType() == BrowseType.YEAR_IN_REVIEW)
        {
            table = "BBOY_BROWSE";
        }

        // With no table, no control is created and the panel stays empty.
        if (table != null)
        {
            BrowseTreeNode rootNode = getRootDbNode(connectString, table);
            createPanel(new BrowseScrollControl(rootNode));
        }
    }

    public BrowseResultsPanel(String table, String connectString)
    {
        BrowseTreeNode rootNode = getRootDbNode(connectString, table);

        createPanel(new BrowseScrollControl(rootNode));
    }

    private void createPanel(BrowseScrollControl control)
    {
        _browseResultsControl = control;

        // put the new panel into a box layout
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setOpaque(false);

        // add the search control to the panel
        this.add(_browseResultsControl);

        // The panel adopts the control's maximum and minimum sizes so the box layout sizes it like
        // the control.
        this.setMaximumSize(_browseResultsControl.getMaximumSize());
        this.setMinimumSize(_browseResultsControl.getMinimumSize());
        // Collapses all nodes and redisplays the list from index 0.
        _browseResultsControl.closeAllNodes();
    }

    private static BrowseTreeNode getRootDbNode(String connectString, String table)
    {
        try
        {
            // The table name doubles as the root's text, and the root is marked open by default.
            return new DatabaseBrowseTreeNode(table, true, table, connectString);
        }
        catch (Exception e)
        {
            // Any failure building the root, such as a database error, is logged and yields null.
            LOG.error("error getting root node from (" + connectString + ", " + table + ")", e);
        }
        return null;
    }

}
