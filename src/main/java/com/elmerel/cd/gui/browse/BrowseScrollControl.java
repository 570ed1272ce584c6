package com.elmerel.cd.gui.browse;

import com.elmerel.cd.content.tuples.ContentIdentifierTuple;
import com.elmerel.cd.gui.ScrollResultsPanel;
import com.elmerel.cd.gui.SearchCardComponent;
import com.elmerel.cd.message.ExpandOlympicGames;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.tuples.TopicIdentifierTuple;
import com.elmerel.cd.util.Procedure;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.identifiers.GistIdentifier;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.oec2.identifier.TocIdentifier;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

/**
  *  Browse data source handler.  This class is a connection between a
  *  BrowseTreeNode and the GUI
  *
 *  @see com.elmerel.cd.gui.browse.BrowseTreeNode
*/
public class BrowseScrollControl extends ScrollResultsPanel
{

    private static final Category _log = Category.getInstance(BrowseScrollControl.class);
    private BrowseTreeNode _rootNode;
    /**
     * Flat list of the rows on screen, in display order. An expanded node's children follow it
     * directly. The root itself is never listed, so its children are the level-1 rows.
     */
    private List _visibleNodeList;
    /**
     * Create a new BrowseScrollControl with a given node class.
     *
     * @param node the browse node
     */
    public BrowseScrollControl(BrowseTreeNode node)
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("BrowseScrollControl(" + node + ")");
        }
        _rootNode = node;
        _visibleNodeList = new ArrayList();
        // The root's children are loaded and listed from index 0.
        addChildrenForNode(_rootNode, 0);
        Broadcaster.get().registerListener(ExpandOlympicGames.INSTANCEOF, new MessageListener(){public void handleMessage(Message msg)
        {
            // An ExpandOlympicGames message expands the first visible row.
            expandNode(0);
        }});
    }

    /**
     * Create the GUI component for each topic in the results.
     */
   protected SearchCardComponent createCardComponent()
    {
        return new BrowseCardComponent();
    }

    /**
     * Number of nodes currently visible in the results panel.
     */

    protected int getResultCount()
    {
        if (_log.isDebugEnabled())
        {
            _log.debug("getTotalResults(): " + _visibleNodeList.size());
        }
        return _visibleNodeList.size();
    }


    protected boolean renderResult(int resultIndex, SearchCardComponent component)
    {
        // Row indexes are positions in _visibleNodeList, so they shift whenever a node opens or
        // closes.
        ContentIdentifierTuple result = createContentIdentifierTuple((BrowseTreeNode) _visibleNodeList.get(resultIndex));

        if (result == null)
        {
            return false;
        }

        try
        {
            ((BrowseCardComponent) component).renderSearchResult(result, getLevelFor(resultIndex),
                    resultIndex, this);
        }
        catch (Exception ex)
        {
            // A render failure is logged and the row still counts as rendered.
            _log.error("error rendering result " + result, ex);
        }
        return true;
    }

    /**
     * Open or close the children of the node at the given index.
     *
     * @param index the index of the node to open or close
     */
    public void toggleChildren(int index)
    {
        // Copied into a final local so the anonymous Procedure can read it.
        final int finalIndex = index;

        Procedure toggleChildrenProcedure = new Procedure()
                {
                    protected void execute() throws Exception
                 {
                     doToggleChildren(finalIndex);
                 }
                };

        // Expanding can load children from the database, so the work runs under a wait cursor.
        WaitCursorProcedure procedure = new WaitCursorProcedure(toggleChildrenProcedure);
        procedure.run();
    }

    final void doToggleChildren(int index)
    {
        BrowseTreeNode node = (BrowseTreeNode) _visibleNodeList.get(index);
        setChildrenVisible(index, !node.isExpanded());
        // The view is redrawn from the current scroll position rather than the top.
        initialDisplayResultsFrom(getCurrentIndex());
    }

    public void expandNode(int index)
    {
        final int finalIndex = index;
        Procedure expandNodeProcedure = new Procedure()
        {
            protected void execute() throws Exception
            {
                doExpandNode(finalIndex);
            }
        };
        WaitCursorProcedure procedure = new WaitCursorProcedure(expandNodeProcedure);
        procedure.run();
    }

    final void doExpandNode(int index)
    {
        setChildrenVisible(index, true);
        initialDisplayResultsFrom(getCurrentIndex());
    }

    /**
     * Open all the nodes which are set to open by default
     */
    public void openDefaultNodes()
    {
        // The size is re-read on every pass, so children inserted by opening a node are visited
        // too. Default-open descendants open as well.
        for (int i = 0; i < _visibleNodeList.size(); i++)
        {
            if (((BrowseTreeNode) _visibleNodeList.get(i)).getDefaultOpen())
            {
                setChildrenVisible(i, true);                
            }
        }
        initialDisplayResultsFrom(0);
    }

    /**
     * Close all the nodes.
     */
    public void closeAllNodes()
    {
        // Closing a row removes its descendants, so the list shrinks during the loop. The next
        // index is then the next sibling.
        for (int i = 0; i < _visibleNodeList.size(); i++)
        {
            setChildrenVisible(i, false);
        }
        initialDisplayResultsFrom(0);
    }

    private void setChildrenVisible(int index, boolean visible)
    {
        BrowseTreeNode node = (BrowseTreeNode) _visibleNodeList.get(index);
        // Doing nothing when the state already matches prevents children being inserted or removed
        // twice.
        if (node.isExpanded() != visible)
        {
            node.setExpanded(visible);
            if (visible)
            {
                // Children go directly after their parent: a parent at 3 with two children puts
                // them at 4 and 5.
                addChildrenForNode(node, index + 1);
            }
            else
            {
                removeChildrenOfNode(index);
            }
        }
    }

    /**
     * Add a list of child nodes.
     *
     * @param node  the parent node
     * @param index the index for the first child
     */
    private void addChildrenForNode(BrowseTreeNode node, int index)
    {
        for (int i = 0; i < node.getChildCount(); i++)
        {
            _visibleNodeList.add(index + i, node.getChildAt(i));
        }
    }

    /**
     * Remove the children of a parent node.
     *
     * @param index the index of the parent node
     */
    private void removeChildrenOfNode(int index)
    {
        BrowseTreeNode node = (BrowseTreeNode) _visibleNodeList.get(index);
        int childCount = node.getChildCount();

        // The next child always sits at index + 1, because removing one shifts its next sibling
        // into that slot.
        for (int i = 0; i < childCount; i++)
        {
            // for each child, check to see if it is expanded, and if it is
            // then remove all the children of that child
            BrowseTreeNode childNode = (BrowseTreeNode) (_visibleNodeList.get(index + 1));

            // An expanded child's own rows sit between it and the next sibling and must go first.
            if (childNode.isExpanded())
            {
                removeChildrenOfNode(index + 1);
            }

            // make sure that the childNode "appears" closed when it is re-opened
            childNode.setExpanded(false);
            // Removing by int index removes the position, not a matching element.
            _visibleNodeList.remove((index + 1));
        }
    }

    private ContentIdentifierTuple createContentIdentifierTuple(BrowseTreeNode node)
    {
        ContentIdentifier  cid = node.getContentIdentifier();        
        ContentIdentifierTuple tuple = null;
        if (cid == null)
        {            
            // A row with no content identifier shows only its text.
            tuple = new TopicIdentifierTuple(node.getText(), node);
        }
        else
        {
            SummaryIdentifier sid = null;
            // TOC entries get no summary. Their page is anchored at "<tocId>.toc", so id 42 gives
            // "42.toc".
            if (!(cid instanceof TocIdentifier))
            {
               sid = new SummaryIdentifier(cid);
            }
            PageIdentifier identifier = new PageIdentifier(cid);
            if (cid instanceof TocIdentifier)
            {
                int tocId = ((TocIdentifier) cid).getTocId();
                identifier.setAnchor(tocId + ".toc");
            }
            tuple = new TopicIdentifierTuple(sid, new GistIdentifier(cid), identifier, node);    
        }
        
        return tuple;
    }

    private int getLevelFor(int index)
    {
        return ((BrowseTreeNode) _visibleNodeList.get(index)).getLevel();
    }
}
