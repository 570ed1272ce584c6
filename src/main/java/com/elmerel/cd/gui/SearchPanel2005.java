/*
 * Builds the search strip as a horizontal row: a 12-pixel gap, the query combo box, a 4-pixel gap,
 * the go button and a closing 12-pixel gap. All panels share the singleton
 * EncyclopediaSearchModel: the go button writes the query into it and starts the search. A
 * broadcast listener reacts to AboutToSearchEncyclopedia by moving the window from the homepage to
 * the search navigator.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.AboutToSearchEncyclopedia;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.ControlModel;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.homepage.HideHomepageRequest;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * The search box at the top left of the main window: the query field with its type-ahead list
 * (EncyclopediaSearchComboBox) and a go button, joined on the right to the toolbar. A search
 * started here, by Enter or go, brings the search navigator forward, where the results show.
 */
public class SearchPanel2005 extends LibraryGradientPanel
{
    /**
     * A singleton, so this panel, the combo box and SearchNavigator all read and change the same
     * query and advanced-search state.
     */
    private final EncyclopediaSearchModel _searchModel = EncyclopediaSearchModel.instance();

    private final EncyclopediaSearchComboBox _comboBox;

    public SearchPanel2005()
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(true);
        setTopEdgeVisible(true);
        setBottomEdgeVisible(true);
        setLeftEdgeVisible(true);
        setTopLeftCornerCurved(true);
        setBottomLeftCornerCurved(true);
        setCornerRadius(8F);

        _comboBox = new EncyclopediaSearchComboBox(_searchModel);
        // SearchNavigator.getTextComponent reads the combo box back from the model, so this
        // registration must come before that call.
        _searchModel.setSearchComboBox(_comboBox);
        LayoutUtilities.setFixedWidth(_comboBox, 200);
        LayoutUtilities.setFixedHeight(_comboBox, 22);

        JButton go = new FramelessButton(ResourceUtil.instance().getImageIconResource("SearchPanel.goButton"));
        go.setRolloverEnabled(true);
        go.setRolloverIcon(ResourceUtil.instance().getImageIconResource("SearchPanel.goButton.active"));
        go.setToolTipText("go");
        go.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The query is copied from the editor's current text before searching, so text
                // typed but not yet committed is searched.
                _searchModel.setQuery(_comboBox.getEditorComponent().getText());
                _searchModel.search();
            }
        });

        add(Box.createHorizontalStrut(12));
        add(_comboBox);
        add(Box.createHorizontalStrut(4));
        add(go);
        add(Box.createHorizontalStrut(12));

        // Each constructed panel registers one more listener that is never unregistered, so a
        // second instance would repeat these broadcasts.
        Broadcaster.get().registerListener(AboutToSearchEncyclopedia.INSTANCEOF, new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                // First leave the homepage, then make sure the control panel is up, then switch it
                // to the search navigator.
                Broadcaster.get().broadcastMessage(HideHomepageRequest.INSTANCE);
                // The show request is sent only when the panel is hidden, so a visible panel is
                // not asked again.
                if (!ControlModel.instance().isControlPanelVisible())
                {
                    Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
                }
                Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.SEARCH));
            }
        });
    }

    public EncyclopediaSearchModel getSearchModel()
    {
        return _searchModel;
    }

    /**
     * The library's colour, read on every call so a library change shows at once.
     */
    public Color getBackground()
    {
        return UIManager.getColor("Library.darkBackground");
    }
}
