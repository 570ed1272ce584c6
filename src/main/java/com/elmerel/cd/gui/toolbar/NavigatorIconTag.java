/*
 * Jelly tag that adds one navigator button to the toolbar and links it to shared navigation state.
 * The button joins a ButtonGroup, so only one navigator button in that group is selected at a
 * time. It is also recorded in a map keyed by NavigatorType; both the group and the map come from
 * the Jelly context. Clicking the button broadcasts a fixed sequence of messages ending in a
 * navigator change. Optionally, the button also listens for NavigatorChangeRequest so that a
 * change started elsewhere selects it.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.FramelessButton;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.message.HideAdvanceSearchRequest;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class NavigatorIconTag extends AbstractToolbarTag
{

    private String _rollover;
    private String _image;
    private String _typename;
    /**
     * Kept as text. Only a case-insensitive "true" enables listening; null or any other value
     * means false.
     */
    private String _isMsgListener;

    public String getRollover()
    {
        return _rollover;
    }

    public void setRollover(String rollover)
    {
        _rollover = rollover;
    }

    public String getImage()
    {
        return _image;
    }

    public void setImage(String image)
    {
        _image = image;
    }
    
    public String getType()
    {
        return _typename;
    }

    public void setType(String type)
    {
        _typename = type;
    }

    public String getIsMsgListener()
    {
        return _isMsgListener;
    }

    public void setIsMsgListener(String msgListener)
    {
        _isMsgListener = msgListener;
    }

    
    protected void doTag(ToolBarPanel panel)
        throws MissingAttributeException, JellyTagException
    {

        // The result is dereferenced with equals later on, so the type name must resolve to a
        // non-null NavigatorType.
        NavigatorType type = NavigatorType.getTypeForName(getType());

        panel.add(createNavigatorIconPanel(getIcon(getRollover()),
                                           getIcon(getImage()),
                                           type,
                                           Boolean.valueOf(getIsMsgListener()).booleanValue()));
    }

    private JPanel createNavigatorIconPanel(
        Icon roIcon,
        Icon icon,
        final NavigatorType navType,
        boolean isMsgListener)
    {
        // For the dictionary navigator, a serial number starting with A, B or D in either case
        // replaces both icons with fixed resources, ignoring the image and rollover attributes. A
        // null serial number keeps the attribute icons.
        if (navType.equals(NavigatorType.DICTIONARY))
        {
            String serialNumber = CdConfigurator.getInstance().getUserSerialNumber();
            if (serialNumber != null
                && (serialNumber.toUpperCase().startsWith("A")
                    || serialNumber.toUpperCase().startsWith("B")
                    || serialNumber.toUpperCase().startsWith("D")))
            {
                icon = ResourceUtil.instance().getImageIconResource("ToolBar.intDictionaryThesaurusIcon");
                roIcon = ResourceUtil.instance().getImageIconResource("ToolBar.intDictionaryThesaurusRolloverIcon");
            }
        }
        final JButton navButton = new FramelessButton(icon)
            {
                public void paint(Graphics g)
                {
                    if (model.isArmed() && model.isPressed())
                    {
                        g.translate(1, 1);
                    }
                    super.paint(g);
                }
            };

        // Both context variables must be set before this tag runs. A later tag with the same type
        // replaces the earlier map entry, while both buttons stay in the group.
        ButtonGroup btnGrp
            = (ButtonGroup)getContext().getVariable(NAVIGATOR_BUTTON_GROUP);

        Map navIcons = (Map)getContext().getVariable(NAVIGATOR_ICON_MAP);

        btnGrp.add(navButton);
        navIcons.put(navType, navButton);

        //
        // We want the button we have just added to be selected if it is
        // the button for the startup Navigator.
        //
        if (NavigatorType.getStartupNavigator() == navType)
        {
            navButton.setSelected(true);
        }

        // A new listener is registered each time the tag runs with the flag set. It selects this
        // button only when the message's type is the same object as navType.
        if (isMsgListener)
        {
            Broadcaster.get().registerListener(
                NavigatorChangeRequest.INSTANCEOF,
                new MessageListener()
                    {
                        public void handleMessage(Message msg)
                        {
                            if (((NavigatorChangeRequest)msg).getNavigatorType() == navType)
                            {
                                navButton.setSelected(true);
                            }
                        }
                    });
        }

        Action action = new NavigatorChangeAction(this, navType);

        return createIconPanel(
            new JPanel(),
            navButton,
            roIcon,
            action,
            null,
            null);
    }

    /**
     * Broadcasts, in order: hide the homepage, show the control panel, then change to this
     * navigator. BROWSE also sends a BrowseMessage of BrowseType.AZ, and every type except SEARCH
     * also hides advanced search. As a result, SEARCH sends three messages, BROWSE sends five and
     * any other type sends four.
     */
    private static class NavigatorChangeAction extends AbstractAction
    {
        private NavigatorType _type;

        public NavigatorChangeAction(
            final NavigatorIconTag owner,
            NavigatorType type)
        {
            _type = type;
        }

        public void actionPerformed(ActionEvent e)
        {
            Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
            Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
            Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(_type));
            if (_type == NavigatorType.BROWSE)
            {
                Broadcaster.get().broadcastMessage(new BrowseMessage(BrowseType.AZ));
            }
            if (_type != NavigatorType.SEARCH)
            {
                Broadcaster.get().broadcastMessage(HideAdvanceSearchRequest.INSTANCE);
            }
        }
    }
}
