/*
 * Shows the advanced search options panel, with its visibility driven by the search model's
 * advanced-search flag. Hide and show request messages change the flag only when it differs from
 * the request, and a control-panel hide request clears it every time. Each change then calls
 * toggleAdvanceSearchPanel, which reads the flag again and applies it to the panel on the Swing
 * thread. A library change repaints both panels with the dark background colour.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.HideAdvanceSearchRequest;
import com.elmerel.cd.message.HideControlPanelRequest;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.ShowAdvanceSearchRequest;
import com.elmerel.cd.model.EncyclopediaSearchModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Used to display advanced search
 */
public class SearchNavigator extends BaseNavigator
{
    private JPanel _innardsPanel;
    private JPanel _advancedOptionsPanel;

    private EncyclopediaSearchModel _searchModel;

    //////////////////////////////////////////////////////////////////////////////
    public SearchNavigator(EncyclopediaSearchModel searchModel)
    {
        // Assigned before init(), so any code init reaches can already use getSearchModel().
        _searchModel = searchModel;
        init();
    }

    //////////////////////////////////////////////////////////////////////////////
    public NavigatorType getType()
    {
        return NavigatorType.SEARCH;
    }

    //////////////////////////////////////////////////////////////////////////////
    protected JPanel createInnardsPanel()
    {
        _innardsPanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);

        // Create the advanced options panel
        _advancedOptionsPanel = new AdvancedSearchOptionsPanel(getSearchModel());

        _innardsPanel.add(_advancedOptionsPanel);

        // Applies the model's current flag, so the panel starts shown or hidden to match it.
        toggleAdvanceSearchPanel();
        registerListeners();

        return _innardsPanel;
    }

    protected void registerListeners()
    {
        // getBackground always re-reads "Library.darkBackground", so after a library change both
        // panels pick up the value now stored under that key.
        Broadcaster.get().registerListener(LibraryChanged.INSTANCEOF, new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                _advancedOptionsPanel.setBackground(getBackground());
                _innardsPanel.setBackground(getBackground());
                repaint();
                revalidate();
            }
        });
        Broadcaster.get().registerListener(HideAdvanceSearchRequest.INSTANCEOF, new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                boolean visible = getSearchModel().isAdvancedSearch();

                // Hiding acts only when advanced search is showing, so repeated hide requests do
                // nothing.
                if (visible)
                {
                    getSearchModel().hideAdvancedSearch();
                    toggleAdvanceSearchPanel();
                }
            }
        });

        Broadcaster.get().registerListener(ShowAdvanceSearchRequest.INSTANCEOF, new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                boolean visible = getSearchModel().isAdvancedSearch();
                if (!visible)
                {
                    getSearchModel().showAdvancedSearch();
                    toggleAdvanceSearchPanel();
                }
            }
        });
        
        Broadcaster.get().registerListener(HideControlPanelRequest.INSTANCEOF, new MessageListener()
        {
            public void handleMessage(Message msg)
            {
                // No visibility check here: the flag is cleared and the panel refreshed every
                // time.
                getSearchModel().hideAdvancedSearch();
                toggleAdvanceSearchPanel();
            }
        });
    }

    protected void toggleAdvanceSearchPanel()
    {
        // ThreadingUtil's runInSwingThread carries out the component update on the Swing thread,
        // whichever thread delivered the message. The flag is read when the Runnable runs, not
        // when it is queued.
        ThreadingUtil.getInstance().runInSwingThread(new Runnable()
        {
            public void run()
            {
                _advancedOptionsPanel.setVisible(getSearchModel().isAdvancedSearch());
                _advancedOptionsPanel.revalidate();
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////
    public EncyclopediaSearchModel getSearchModel()
    {
        return _searchModel;
    }

    //////////////////////////////////////////////////////////////////////////////
    public Color getBackground()
    {
        // The dark background comes from UIManager on every call, so this value does not follow
        // setBackground.
        return UIManager.getColor("Library.darkBackground");
    }

    //////////////////////////////////////////////////////////////////////////////
    protected JTextComponent getTextComponent()
    {
        // Assumes the combo box editor's component is a JTextComponent; any other editor makes
        // this cast throw.
        return (JTextComponent) getSearchModel().getSearchComboBox().getEditor().getEditorComponent();
    }

    //////////////////////////////////////////////////////////////////////////////
}
