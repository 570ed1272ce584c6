/*
 * Adds the logo image, loaded under the LOGO_ICON key, as a plain label with no button or action.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.util.ResourceUtil;

import javax.swing.JLabel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class LogoTag extends AbstractToolbarTag
{

    protected void doTag(ToolBarPanel panel)
        throws MissingAttributeException, JellyTagException
    {
        panel.add(createLogoLabel());
    }

    private JLabel createLogoLabel()
    {
        JLabel logoLabel
            = new JLabel(ResourceUtil.instance().getImageIconResource(LOGO_ICON));
        // An alignment of 0.5 matches the value used by the icon panels, so the logo lines up
        // vertically with them.
        logoLabel.setAlignmentY(0.5f);
        return logoLabel;
    }

}
