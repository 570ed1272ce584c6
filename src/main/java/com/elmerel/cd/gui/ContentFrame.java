package com.elmerel.cd.gui;

import com.elmerel.cd.model.ContentType;
import com.elmerel.cd.util.ContentCategorizer;
import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.ContentElementDisplayActivated;
import com.elmerel.message.cd.gui.content.ContentElementDisplayClosed;
import com.elmerel.message.cd.gui.content.ContentElementDisplayDeactivated;

import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Category;

/**
 * Encapsulates many of the common properties and 
 * features of content frames.
 * <p>
 * Subclassing ContentFrame confers some features:  ACTIVATED,
 * DEACTIVATED, and CLOSED events are automatically
 * tracked and announced.
 * <p>
 * Subclasses can use the method getIcon() to obtain an Icon
 * by name, and getPressedIcon() to obtain the Icon with the
 * "_d" suffix that represents the "pressed" state of the
 * button associated with the Icon.
 * 
 */
public abstract class ContentFrame extends JInternalFrame 
		implements ContentElementDisplay, InternalFrameListener {

	/**
	* Used by subclasses to inject their way into the 
	* inheritance hierarchy.
	* <p>
	* The frame is resizable, closable, maximizable and iconifiable;
	* the JInternalFrame will set the title internally
	* (retrievable via getTitle()).
	 */
	protected ContentFrame(String title) {
		// All four flags are true, so the frame is resizable, closable, maximizable and
		// iconifiable.
		this(title, true, true, true, true);
	}

	/**
	* Used by subclasses to inject their way into the 
	* inheritance hierarchy.
	* <p>
	* Delegates to the superclass, then registers for internal
	* frame behaviors.
	 */
	protected ContentFrame(String title, boolean allowResize,
			boolean allowClose, boolean allowMaximize, boolean allowIconify) 
	{
		super(title, allowResize, allowClose, allowMaximize, allowIconify);
		// The frame listens to its own events, so subclasses get the activated, deactivated and
		// closed broadcasts without registering anything. An override of those handlers must call
		// super to keep the broadcasts.
		addInternalFrameListener(this);
	}

	private static final String SEPARATOR = ".";
	private static final String PRESSED_ICON_SUFFIX = "_d";

	protected static ImageIcon getIcon(String theClassName, String name) {
		// The resource key joins the class name and icon name with a dot: "Viewer" and "back" give
		// "Viewer.back".
		String fullname = theClassName + SEPARATOR + name;
		return ResourceUtil.instance().getImageIconResource(fullname);
	}

	protected static ImageIcon getPressedIcon(String theClassName, String name) {
		// The pressed variant adds "_d" to the same key: "Viewer" and "back" give "Viewer.back_d".
		String fullname = theClassName + SEPARATOR + name + PRESSED_ICON_SUFFIX;
		return ResourceUtil.instance().getImageIconResource(fullname);
	}
	
    public Icon getFrameIcon() {
        // Returning null leaves the title bar without a frame icon.
        return null;
    }

	/**
	 * Fetch the current content identifier.
	 * @return a content identifier instance.
	 */
	public abstract ContentIdentifier getCurrentContentIdentifier();

    /**
     * Provides the bounds of this frame.
     * 
     * @return  a Rectangle in the coordinate system
     * of the frame's container.
     */
    public Rectangle getDisplayRectangle() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    public boolean isMaximized() {
        return isMaximum();
    }

	public boolean isIconified() {
		return isIcon();
	}
	
    /**
     * Move, cut, copy and paste are gated by their can-methods, which return false here regardless
     * of the action. A subclass must override both the can-method and the action getter to enable
     * one of them.
     */
    public boolean canMoveForward() {
        return false;
    }

    public Action getMoveForwardAction() {
        return null;
    }

    public void moveForward() {
       if (canMoveForward()) {
           // The action is invoked with a null event, so actions supplied by subclasses must
           // tolerate that.
           getMoveForwardAction().actionPerformed(null);
       }
    }

    public boolean canMoveBackward() {
        return false;
    }

    public Action getMoveBackwardAction() {
        return null;
    }

    public void moveBackward() {
       if (canMoveBackward()) {
           getMoveBackwardAction().actionPerformed(null);
       }
    }
    
    public boolean canCut() {
        return false;
    }

    public Action getCutAction() {
        return null;
    }

    public void cut() {
       if (canCut()) {
           getCutAction().actionPerformed(null);
       }
    }

    public boolean canCopy() {        
        return false;
    }

    public Action getCopyAction() {
        return null;
    }

    public void copy() {
       if (canCopy()) {
           getCopyAction().actionPerformed(null);
       }
    }

    public boolean canPaste() {
        return false;
    }

    public Action getPasteAction() {
        return null;
    }

    public void paste() {
       if (canPaste()) {
           getPasteAction().actionPerformed(null);
       }
    }

    public boolean canPrint() {
        // Print, find, pronunciation, note and picture are enabled exactly when their action
        // getter returns non-null, so overriding the getter alone is enough.
        return null != getPrintAction();
    }

    public Action getPrintAction() {
        return null;
    }

    public void print() {
       if (canPrint()) {
           getPrintAction().actionPerformed(null);
       }
    }

    public boolean isFindable() {
        return null != getFindAction();
    }

    public Action getFindAction() {
        return null;
    }

    public void find() {
        if (isFindable()) {
            getFindAction().actionPerformed(null);
        }
    }

	/**
	 * @see ContentElementDisplay#canShowPronunciation()
	 */
	public boolean canShowPronunciation() {
		return null != getPronunciationAction();
	}

    public Action getPronunciationAction() {
        return null;
    }

	/**
	 * @see ContentElementDisplay#showPronunciation()
	 */
    public void showPronunciation() {
       if (canShowPronunciation()) {
		   getPronunciationAction().actionPerformed(null);
       }
    }

    public boolean canTakeNote() {
        return null != getTakeNoteAction();
    }
    
    public Action getTakeNoteAction() {
    	return null;
    }    
    
    public void takeNote() {
        if (canTakeNote()) {
            getTakeNoteAction().actionPerformed(null);
        }        
    }
    
    public boolean canTakePicture() {
        return null != getTakePictureAction();
    }

    public Action getTakePictureAction() {
        return null;
    }

    public void takePicture() {
       if (canTakePicture()) {
           getTakePictureAction().actionPerformed(null);
       }
    }

	protected void refreshTitleButtonPanel()
	{
		// no-op by default
	}
  
    /**
    * By default the title is hidden in the window menu,
    * but subclasses can override this method to
    * display something more descriptive than the title.
    * This is the window menu definition of description.
    *
    * @return the descriptive name of the window
    */
	public String getWindowMenuName()
	{
		// An empty string is returned by default.
		return "";	
	}
	
	public boolean isSingletonFor(ContentIdentifier contentId) {
		return false;
	}
    
    protected boolean hasListener(InternalFrameListener listener) {
        // This array interleaves listener types and listener instances. The equality scan
        // therefore checks Class entries too, but a match comes from an instance entry.
        Object[] list = listenerList.getListenerList();
        for (int i = 0; i < list.length; i++) {
            if (listener.equals(list[i]))
               	return true;
        }
        return false;
    }
    
    public void internalFrameOpened(InternalFrameEvent e) {
        if (LOG.isDebugEnabled())
			LOG.debug("ContentFrame.internalFrameOpened: " + e.getInternalFrame());
		
		if (isSelected()) {
			LOG.debug("selected is true when frame is opened");
		}
    }

    public void internalFrameActivated(InternalFrameEvent e) {
        if (LOG.isDebugEnabled())
			LOG.debug("ContentFrame.internalFrameActivated: " + e.getInternalFrame());
		// The cast requires the event's frame to be a ContentElementDisplay. For the
		// self-registration in the constructor, that frame is this one.
		Broadcaster.get().broadcastMessage(new ContentElementDisplayActivated((ContentElementDisplay) e.getInternalFrame()));
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        if (LOG.isDebugEnabled())
			LOG.debug("ContentFrame.internalFrameDeactivated: " + e.getInternalFrame());
		Broadcaster.get().broadcastMessage(new ContentElementDisplayDeactivated((ContentElementDisplay) e.getInternalFrame()));
    }
    public void internalFrameClosing(InternalFrameEvent e) {
        if (LOG.isDebugEnabled())
			LOG.debug("ContentFrame.internalFrameClosing: " + e.getInternalFrame());
	    // The closed message goes out on the closing request rather than in internalFrameClosed,
	    // so listeners hear of it before the frame is gone.
	    Broadcaster.get().broadcastMessage(new ContentElementDisplayClosed((ContentElementDisplay) e.getInternalFrame()));
    }
    public void internalFrameClosed(InternalFrameEvent e)	{}
    public void internalFrameIconified(InternalFrameEvent e)	{}
    public void internalFrameDeiconified(InternalFrameEvent e)	{}
    
   	protected ContentType getCurrentContentType() {
		ContentIdentifier identifier = getCurrentContentIdentifier();
		// A null identifier yields a null content type instead of a categorizer call.
		return (identifier == null)
				? null
				: ContentCategorizer.getContentType(identifier);			
	}
	
	/**
	* Dispose of all constructs needed by
	* this content frame
	*/
	public void dispose()
	{		
		if ( LOG.isDebugEnabled())
		{
			LOG.debug("Disposing: " + this);
		}
		// super.dispose() runs first, so destroy() always sees an already disposed frame.
		super.dispose();
        destroy();
	}
    
    /**
     * Hook for subclasses, called after the frame is disposed.
     */
    protected void destroy()
    {
    }
    
  /**
   * Logger
   */
  private static final Category LOG = Category.getInstance(ContentFrame.class);

}
