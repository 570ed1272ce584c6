package com.elmerel.cd.core.gui;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.message.CloseOthersTabMessage;
import com.elmerel.cd.message.CloseTabMessage;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TabbedPaneUI;

/**
 * A <code>JTabbedPane</code> with a popup menu for closing tabs.
 */
public class JTabbedPaneWithCloseIcons extends JTabbedPane
    implements MouseListener
{	
	JPopupMenu _popup = null;
	/**
     * Vanilla Constructor.
     */
    public JTabbedPaneWithCloseIcons()
    {
        super();
        
        // The pane listens to its own mouse events to detect right-clicks on tabs.
        addMouseListener( this );
        
        _popup = new TabPopupMenu(this);
        
        setBackground();
		
        Font f = new Font("Trebuchet MS", Font.BOLD, 12);
        setFont(f);
        setForeground(Color.BLACK);
        
        // The listener field is already set at this point, because instance field initialisers run
        // before the constructor body, even though it is declared below.
        registerListeners();        
    }
    /**
     * Sets the background to the library's tab color.
     */
    public void setBackground()
    {
    	// The colour is read from UIManager on every call, so it follows whatever library look is
    	// current.
    	super.setBackground(UIManager.getColor( "Library.Tab.background.bottomGradientColor" ));    	
    }
    /**
     * Overridden to ensure I get a repaint when I change tabs.
     */
    public void setSelectedIndex(int arg0)
    {
    	super.setSelectedIndex(arg0);
    	// Selection is also changed programmatically from maybeShowPopup, and this forces the
    	// change to show at once.
    	revalidate();
    	repaint();
    }
    /**
     * Registers listeners.
     */
    private void registerListeners()
    {
        Broadcaster.get().registerListener( 
                LibraryChanged.INSTANCEOF, LIBRARY_CHANGED_LISTENER );
    }
    /**
     * The MessageListener which handles changing the color of the background of this
     * component when the LibraryChanged message is broadcast. 
     */
    private final MessageListener LIBRARY_CHANGED_LISTENER = new MessageListener()
    {
        public void handleMessage( Message msg )
        {
           // The message may arrive on a non-Swing thread, so the colour change is moved to the
           // event dispatch thread.
           SwingUtilities.invokeLater( new Runnable()
           {
               public void run()
               {
                   JTabbedPaneWithCloseIcons.this.setBackground();
               }
           } );
        }
    };

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked( MouseEvent e )
    {
       	// The popup trigger comes on press on some platforms and on release on others, so all
       	// three events are checked.
       	maybeShowPopup( e );
    }
    /**
     * Selects the tab under the mouse and shows the popup menu if the event
     * is a popup trigger.
     */
	private void maybeShowPopup( MouseEvent e )
	{
		if( e.isPopupTrigger() )
		{
			int tabcount = getTabCount();
			
			for( int i = 0; i < tabcount; i++ )
			{
				TabbedPaneUI tpu = getUI();
				
				Rectangle rect = tpu.getTabBounds( this, i );
				
				int x = e.getX();
				int y = e.getY();
				
				// Tab bounds are tested with their edges included. Only the first matching tab is
				// used, and a trigger outside every tab shows no menu.
				if( x >= rect.x && x <= (rect.x+rect.width) &&
					y >= rect.y && y <= (rect.y+rect.height) )
				{
					// Selecting the tab first is required because the menu actions act on the
					// selected index, not on the tab that was clicked.
					this.setSelectedIndex(i);
					_popup.show( e.getComponent(), e.getX(), e.getY() );
					return;
				}
			}			
		}
	}
    /**
     * Looks up the tab under the mouse; does nothing else.
     * 
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered( MouseEvent e )
    {
        int tabNumber = getUI().tabForCoordinate( this, e.getX(), e.getY() );
        
        if ( tabNumber < 0 )
        {
            return;
        }
    }
    /**
     * Looks up the tab under the mouse; does nothing else.
     * 
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited( MouseEvent e )
    {
        int tabNumber = getUI().tabForCoordinate( this, e.getX(), e.getY() );
        
        if ( tabNumber < 0 )
        {
            return;
        }
    }
    /**
     * Shows the popup menu if this is a popup trigger.
     * 
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed( MouseEvent e )
    {
    	maybeShowPopup( e );
    }
    /**
     * Shows the popup menu if this is a popup trigger.
     * 
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased( MouseEvent e )
    {
    	maybeShowPopup( e );
    }

    static class TabPopupMenu extends JPopupMenu
    {
    	final JTabbedPaneWithCloseIcons tabbedPane;

        private TabPopupMenu(JTabbedPaneWithCloseIcons tabbedPane)
        {
            this.tabbedPane = tabbedPane;

            // A heavyweight popup is used so that native components inside the tabs cannot draw
            // over it.
            setLightWeightPopupEnabled(false);

            add(createCloseTabItem());
            add(createCloseOthersTabItem());
        }

        protected JMenuItem createCloseTabItem()
        {
            String label = LocaleModel.instance()
                    .getResourceBundle("ContentTabPopupMenu")
                    .getString("contentTabPopupMenu.close");
            JMenuItem menuItem = new JMenuItem(label);
            menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The index is read when the item is chosen, which is the tab maybeShowPopup
                    // selected.
                    Broadcaster.get().broadcastMessage(
                            new CloseTabMessage(tabbedPane.getSelectedIndex()));
                }
            });

            return menuItem;
        }

        protected JMenuItem createCloseOthersTabItem()
        {
            String label = LocaleModel.instance()
                    .getResourceBundle("ContentTabPopupMenu")
                    .getString("contentTabPopupMenu.closeOthers");
            JMenuItem menuItem = new JMenuItem(label);
            menuItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                { Broadcaster.get().broadcastMessage(
                        new CloseOthersTabMessage(tabbedPane.getSelectedIndex()));}
            });

            return menuItem;
        }
    }
}
