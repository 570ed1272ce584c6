/*
 * Jelly tag that adds an icon button tied to one library. The panel reports itself visible and
 * enabled only while LibraryModel's current library is the one named by the library attribute. The
 * tag reuses IconTag's image, rollover and action attributes and adds a tooltip. It also sets the
 * button's action command to a learning materials URL chosen from CdConfigurator according to the
 * library.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.FramelessButton;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class LibraryDependantIconTag extends IconTag
{

    private String _libraryname;
    private String _toolTip;

    public String getLibrary()
    {
        return _libraryname;
    }

    public void setLibrary(String library)
    {
        _libraryname = library;
    }

    public String getToolTip()
    {
        return _toolTip;
    }

    public void setToolTip(String toolTip)
    {
        _toolTip = toolTip;
    }

    protected void doTag(ToolBarPanel panel) throws MissingAttributeException, JellyTagException
    {
        // The library id is resolved to a Library here. The panel later compares that object by
        // identity with the current library.
        panel.add(createLibraryDependantIconPanel(Library.getLibraryForId(getLibrary()),
                                                  getIcon(getRollover()),
                                                  getIcon(getImage()),
                                                  createAction(),
                                                  getToolTip()));
    }

    private Component createLibraryDependantIconPanel(
        Library library,
        Icon roIcon,
        Icon icon,
        Action action,
        String tooltip)
    {
        //
        // EBI and STANDARD use the same URL (ebi.learning)
        //
        String url = "";

        // EBI and STANDARD both get the EBI URL, and EBK gets the EBK URL. Any other library keeps
        // the empty string as its action command.
        if (library == Library.EBI || library == Library.STANDARD)
        {
            url = CdConfigurator.getInstance().getEbiLearningMaterialsUrl();
        }
        else if (library == Library.EBI)
        {
            url = CdConfigurator.getInstance().getEbiLearningMaterialsUrl();
        }
        else if (library == Library.EBK)
        {
            url = CdConfigurator.getInstance().getEbkLearningMaterialsUrl();
        }

        return createIconPanel(
            new LibraryDependantPanel(this, library),
            new FramelessButton(icon)
            {
                public void paint(Graphics g)
                {
                    if (model.isArmed() && model.isPressed())
                    {
                        g.translate(1, 1);
                    }
                    super.paint(g);
                }
            },
            roIcon,
            action,
            url,
            tooltip);
    }

    /**
     * Visibility and enabled state are computed on every call rather than stored. Switching the
     * current library therefore changes what isVisible and isEnabled report, without any explicit
     * update.
     */
    private static class LibraryDependantPanel extends JPanel
    {
        private Library _library;

        public LibraryDependantPanel(
            final LibraryDependantIconTag owner,
            final Library library)
        {
            _library = library;
        }

        public boolean isVisible()
        {
            return LibraryModel.instance().getLibrary() == _library;
        }

        public boolean isEnabled()
        {
            return LibraryModel.instance().getLibrary() == _library;
        }

    }
}
