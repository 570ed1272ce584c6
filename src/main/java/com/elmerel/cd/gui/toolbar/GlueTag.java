/*
 * Adds horizontal glue to the toolbar panel. In a box layout the glue absorbs spare width, pushing
 * later items toward the far end.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.ToolBarPanel;

import javax.swing.Box;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class GlueTag extends AbstractToolbarTag
{
    protected void doTag(ToolBarPanel panel)
        throws MissingAttributeException, JellyTagException
    {
        panel.add(Box.createHorizontalGlue());
    }
}
