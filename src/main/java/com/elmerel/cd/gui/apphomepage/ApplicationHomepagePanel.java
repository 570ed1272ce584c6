package com.elmerel.cd.gui.apphomepage;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.actions.LibraryAction;
import com.elmerel.cd.gui.homepage.HomepageFeature;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The application's own homepage (the "appHomepage" card, shown at startup when no library is
 * preferred), painted by the look and feel's HomepagePanelUI: one icon per library of the
 * product; a click switches to that library and shows its homepage.
 */
public class ApplicationHomepagePanel extends JPanel
{
    private static final Library[] LIBRARIES = {Library.EB, Library.EBI, Library.EBK};
    private static final LibraryAction[] ACTIONS = {LibraryAction.EB, LibraryAction.EBI, LibraryAction.EBK};

    public ApplicationHomepagePanel()
    {
        setLayout(new BorderLayout());
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(40, 40, 40, 40));
        HomepageFeature feature = new HomepageFeature(CdConfigurator.getInstance().getProductName());
        for (int i = 0; i < LIBRARIES.length; i++)
        {
            if (LibraryModel.instance().getLibraries().contains(LIBRARIES[i]))
            {
                feature.addFeature(
                    ResourceUtil.instance().getImageIconResource("Library." + LIBRARIES[i].getId() + ".buttonIcon"),
                    ACTIONS[i], LIBRARIES[i].getName());
            }
        }
        JPanel north = new JPanel(new BorderLayout());
        north.setOpaque(false);
        north.add(feature, BorderLayout.WEST);
        add(north, BorderLayout.NORTH);
    }

    public String getUIClassID()
    {
        return "HomepagePanelUI";
    }
}
