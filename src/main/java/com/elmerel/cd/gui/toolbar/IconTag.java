/*
 * Jelly tag that adds one icon button with a rollover image to the toolbar and builds its Action
 * reflectively from tag attributes. The image and rollover attributes are short icon names
 * resolved by getIcon. The action attribute names a class, and the optional instance attribute
 * names a static field or no-argument static method on that class that supplies the Action.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.FramelessButton;
import com.elmerel.cd.gui.ToolBarPanel;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.JPanel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class IconTag extends AbstractToolbarTag
{
    private String _rollover;
    private String _image;
    private String _action;
    private String _instance;

    public String getImage()
    {
        return _image;
    }

    public void setImage(final String image)
    {
        _image = image;
    }

    public String getRollover()
    {
        return _rollover;
    }

    public void setRollover(final String rollover)
    {
        _rollover = rollover;
    }

    public String getAction()
    {
        return _action;
    }

    public void setAction(final String action)
    {
        _action = action;
    }

    public String getInstance()
    {
        return _instance;
    }

    public void setInstance(final String instance)
    {
        _instance = instance;
    }

    protected void doTag(ToolBarPanel panel)
        throws MissingAttributeException, JellyTagException
    {
        panel.add(createIconPanel(
            new JPanel(),
            new FramelessButton(getIcon(getImage()))
            {
                // While the button is held pressed, painting shifts one pixel right and down, so
                // the icon looks pushed in.
                public void paint(Graphics g)
                {
                    if (model.isArmed() && model.isPressed())
                    {
                        g.translate(1, 1);
                    }
                    super.paint(g);
                }
            },
            getIcon(getRollover()),
            createAction(),
            null,
            null)
        );
    }

    /**
     * When instance is set, a static field of that name is tried first; on any failure, a
     * no-argument static method of that name is tried instead. Without instance, the class's
     * no-argument constructor is used. Any failure, including a failed cast to Action, becomes a
     * JellyTagException naming the class and member; for example, class Foo with instance BAR
     * gives "error creating action Foo.BAR".
     */
    protected Action createAction() throws JellyTagException
    {
        Action action = null;
        try
        {
            Class c = Class.forName(getAction());
            if (getInstance() != null)
            {
                try
                {
                    action = (Action) c.getField(getInstance()).get(null);
                }
                catch (Exception fieldEx)
                {
                    //
                    // Didn't get the field try to get the method
                    //
                    action = (Action) c.getMethod(getInstance(),null).invoke(null,null);
                }
            }
            else
            {
                action = (Action)c.newInstance();
            }
        }
        catch (Exception ex)
        {
            throw new JellyTagException(
                "error creating action "
                    + getAction()
                    + ((getInstance() == null) ? "" : "."+getInstance()),
                ex);
        }

        return action;
    }
}
