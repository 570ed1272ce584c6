/*
 * Transparent panel that, while shown, shows a wait cursor and holds a mouse listener. Calls to
 * block are counted, so nested blocking sections can overlap, and the pane stays up until each
 * block(true) has been matched by a block(false).
 */
package com.elmerel.cd.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.apache.log4j.Category;

public class BlockingGlassPane extends JPanel {
    /**
     * Number of block(true) calls not yet matched; the code never lets it drop below zero.
     */
    private int _blockCount = 0;
    private BlockMouse _blockMouse = new BlockMouse(this);
    private static final Category _log = Category.getInstance(BlockingGlassPane.class);

    public BlockingGlassPane() {
        setVisible(false);
        setOpaque(false);
        // Having any mouse listener makes the visible pane take mouse events in place of the
        // components under it.
        addMouseListener(_blockMouse);
    }

    public void block(boolean block) {
        if (_log.isDebugEnabled()) {
            _log.debug(new StringBuffer().append("block(").append(block).append(")").toString());
        }
        if (block) {
            // Only the first of several nested blocks shows the pane; e.g. two blocks and then one
            // unblock leave the count at 1 and the pane visible.
            if (_blockCount == 0) {
                setVisible(true);
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            _blockCount++;
        } else {
            // An unblock when the count is already zero is only logged, and the pane is hidden
            // again below.
            if (_blockCount > 0) {
                _blockCount--;
            } else {
                _log.warn("too many unbusy calls to blocking glass pane");
            }
            if (_blockCount == 0) {
                setCursor(Cursor.getDefaultCursor());
                setVisible(false);
            }
        }
        if (_log.isDebugEnabled()) {
            _log.debug(new StringBuffer().append("blockCount=").append(_blockCount).toString());
        }
    }

    public boolean isBlocked() {
        return _blockCount > 0;
    }

    // Swallows mouse clicks while the pane is shown.
    private static class BlockMouse extends MouseAdapter {
        private final BlockingGlassPane owner;

        private BlockMouse(BlockingGlassPane owner) {
            this.owner = owner;
        }

        public void mouseClicked(MouseEvent ev) {
        }
    }

}
