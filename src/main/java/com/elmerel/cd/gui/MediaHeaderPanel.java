/*
 * Header panel that, after addContent, holds only a single button; pressing it loads the current
 * content element and title into the shared TimelineHeavyWeightFrame. The button reads the current
 * content when clicked, not when added, and each addContent call replaces whatever the panel held.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.HtmlElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * Header panel that displays a button for the media content. When the button is pressed, the current content is loaded into a heavyweight
 * frame.
 * 
 * 
 */
public class MediaHeaderPanel extends InternalHeaderPanel {

	
	  /**
	   * Opaque white, alpha 255.
	   */
	  private static final Color BACK_COLOR = new Color(255,255,255,255);
	  
    public MediaHeaderPanel(InternalHTMLFrame iFrame) {
        super(iFrame);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(BACK_COLOR);
        
    }

    /**
     * @see com.elmerel.cd.gui.InternalHeaderPanel#addContent(com.elmerel.contentfactory.ContentIdentifier)
     */
    public void addContent(ContentIdentifier contentId) throws HtmlLayoutException {
        // Delegates with a width of 320; the two-argument form reads neither of its arguments.
        addContent(contentId, 320);
    }

    /**
     * @see com.elmerel.cd.gui.InternalHeaderPanel#addContent(com.elmerel.contentfactory.ContentIdentifier, int)
     */
    public void addContent(ContentIdentifier contentId, int width) {
        JPanel backingPanel = new JPanel();
        backingPanel.setLayout(new BorderLayout());
        backingPanel.setOpaque(true);
       
        JButton button = new JButton("Click here to open Media");
        backingPanel.add(button, BorderLayout.CENTER);
       
        // getCurrentContentElement and getTitle run at click time; the element is cast to
        // HtmlElement, so any other element type throws ClassCastException.
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                TimelineHeavyWeightFrame frame = TimelineHeavyWeightFrame.instance();
                frame.loadContent((HtmlElement) getCurrentContentElement(), getTitle());

            }
        });
        
        // Clearing first keeps repeated calls from stacking several buttons.
        removeAll();
        add(backingPanel);

    }
   
    protected static final Category _log = Category.getInstance(MediaHeaderPanel.mediaHeaderPanelClass == null ? (MediaHeaderPanel.mediaHeaderPanelClass = classForName("com.elmerel.cd.gui.MediaHeaderPanel")) : MediaHeaderPanel.mediaHeaderPanelClass);
    
    /**
     * Turns the checked ClassNotFoundException into an error so the lookup can be used in a static
     * field initializer.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

   static Class mediaHeaderPanelClass;


}
