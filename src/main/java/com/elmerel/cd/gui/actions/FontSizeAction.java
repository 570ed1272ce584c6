/*
 * Switches the global text scale among three fixed sizes. Each shared instance carries an index of
 * 0, 1 or 2. On the Swing event thread, the action sets the layout font scale, stores the matching
 * size name as the font size preference, and broadcasts a window refresh request.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.message.RefreshWindowsRequest;
import com.elmerel.message.Broadcaster;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class FontSizeAction extends AbstractAction
{
    public static final FontSizeAction SMALL_INSTANCE = new FontSizeAction(0);
    public static final FontSizeAction MEDIUM_INSTANCE = new FontSizeAction(1);
    public static final FontSizeAction LARGE_INSTANCE = new FontSizeAction(2);
    
    /**
     * size must be 0, 1 or 2 because it indexes SIZE_NAMES. Any other value makes the deferred run
     * throw ArrayIndexOutOfBoundsException after the global scale has already been set.
     */
    public FontSizeAction(final int size)
    {
        super( "FontSizeAction" );
        _fontSize = size;
    }
    
    public void actionPerformed(final ActionEvent event)
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                LayoutStyle.setGlobalFontScale( _fontSize );
                // The windows' refresh takes the scale from the font size preference, so it is kept there.
                try {
                    PreferenceConfigurator.getInstance().setFontSize( SIZE_NAMES[_fontSize] );
                } catch ( IOException ex ) {
                    Category.getInstance( FontSizeAction.class ).warn( "font size preference not saved", ex );
                }
                // The refresh is broadcast even when saving the preference failed.
                Broadcaster.get().broadcastMessage( RefreshWindowsRequest.INSTANCE );
            }
        });
    }
    
    private int _fontSize;
    private static final String[] SIZE_NAMES = { PreferenceConfigurator.FONT_SIZE_SMALL,
        PreferenceConfigurator.FONT_SIZE_MEDIUM, PreferenceConfigurator.FONT_SIZE_LARGE };
}
