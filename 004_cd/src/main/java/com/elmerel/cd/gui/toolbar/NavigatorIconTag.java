/*
 * Jelly tag that adds one navigator button to the toolbar, built from the rollover, image, type
 * and isMsgListener attributes. The button joins a button group and an icon map shared through the
 * Jelly context, and it starts selected for the startup navigator. When clicked, it broadcasts the
 * messages that switch to its navigator. With isMsgListener it also reselects itself whenever a
 * navigator change request for its type is broadcast.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.message.HideAdvanceSearchRequest;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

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

public class NavigatorIconTag extends AbstractToolbarTag {

	/**
	 * These hold the raw attribute strings: image and rollover are short icon names for getIcon,
	 * and the type attribute is stored in _typename.
	 */
	private String _rollover, _image, _typename, _isMsgListener;


    // properties, getters & setters
    public String getRollover() { return _rollover; }
    public void setRollover(String rollover) {
        this._rollover = rollover;
    }

    public String getImage() { return _image; }
    public void setImage(String image) {
        this._image = image;
    }

    public String getType() { return _typename; }
    public void setType(String type) {
        this._typename = type;
    }

    public String getIsMsgListener() { return _isMsgListener; }
    public void setIsMsgListener(String msgListener) {
        this._isMsgListener = msgListener;
    }
    /**
     * Adds a navigator icon panel to the toolbar.
     */
    protected void doTag(ToolBarPanel panel)
    throws MissingAttributeException, JellyTagException {
        NavigatorType type = NavigatorType.getTypeForName(getType());
        // Boolean.valueOf yields true only for a case-insensitive "true"; a missing or any other
        // value turns listening off.
        panel.add(createNavigatorIconPanel(
            getIcon(getRollover()),
            getIcon(getImage()),
            type,
            Boolean.valueOf(getIsMsgListener()).booleanValue()));
    }

    private JPanel createNavigatorIconPanel(Icon roIcon, Icon icon, final NavigatorType navType, boolean isMsgListener) {

        // For the dictionary navigator, a user serial number starting with A, B or D (compared in
        // upper case) swaps both icons for the intDictionaryThesaurus pair; a null serial keeps
        // the tag's own icons.
        if(navType.equals(NavigatorType.DICTIONARY)){
           String serialNumber = CdConfigurator.getInstance().getUserSerialNumber();
           if( serialNumber != null ) {
                serialNumber = serialNumber.toUpperCase();
                if(serialNumber.startsWith("A")
                    || serialNumber.startsWith("B")
                    || serialNumber.startsWith("D")){
                    icon = ResourceUtil.instance().getImageIconResource("ToolBar.intDictionaryThesaurusIcon");
                    roIcon = ResourceUtil.instance().getImageIconResource("ToolBar.intDictionaryThesaurusRolloverIcon");
                }
           }
        }

        // Border and content fill are turned off, so only the icon is drawn.
        final JButton navButton = new JButton(icon) {
            {
                setBorderPainted(false);
                setContentAreaFilled(false);
            }
        };

        // Both context variables must be set before this tag runs. The group lets only one
        // navigator button be selected at a time, and the map entry for this type is replaced if
        // the same type appears twice.
        ButtonGroup btnGrp = (ButtonGroup)getContext().getVariable("navigatorButtonGroup");
        Map navIcons = (Map)getContext().getVariable("navigatorIconMap");

        btnGrp.add(navButton);
        navIcons.put(navType, navButton);

        if (NavigatorType.getStartupNavigator() == navType) {
            navButton.setSelected(true);
        }

        if (isMsgListener) {
            Broadcaster.get().registerListener(
                NavigatorChangeRequest.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message msg) {
                        // Types are compared by identity. Selecting this button through the group
                        // deselects the other navigator buttons.
                        if (((NavigatorChangeRequest)msg).getNavigatorType() == navType) {
                            navButton.setSelected(true);
                        }
                    }
                }
            );
        }

        Action action = new NavigatorChangeAction(navType);

        // Navigator buttons get no action command and no tooltip.
        return createIconPanel(new JPanel(), navButton, roIcon, action, null, null);

    }

    private static class NavigatorChangeAction extends AbstractAction {

        private NavigatorType _type;

        public NavigatorChangeAction(NavigatorType type) {
            _type = type;
        }

        /**
         * The broadcast order is: hide the homepage, show the control panel, then change the
         * navigator. Every type except SEARCH also hides advanced search.
         */
        public void actionPerformed(ActionEvent e) {
            Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
            Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
            Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(_type));

            if (_type != NavigatorType.SEARCH) {
                Broadcaster.get().broadcastMessage(new HideAdvanceSearchRequest());
            }
        }
    }
}
