package com.elmerel.cd.gui;

import com.elmerel.cd.util.ContentElementDisplay;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcaster;
import com.elmerel.message.MessageListener;
import com.elmerel.message.cd.gui.content.CollectContentElementDisplaysQuery;
import com.elmerel.message.cd.gui.content.ContentElementDisplayClosed;
import com.elmerel.message.cd.gui.content.ContentElementDisplayMessage;
import com.elmerel.message.cd.gui.content.ContentElementDisplayMessageListener;
import com.elmerel.message.cd.gui.content.ContentElementDisplayOpened;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Maintains the list of all open ContentElementDisplays.
 * <p>
 * Supports forEach for applying an operation to each open
 * ContentElementDisplay.
 * <p>
 * Also implements getSuccessor/Predecessor for use in
 * maintaining a cyclic list of ContentDisplays -- used
 * for navigating through open windows.
 * 
 */
class ContentElementDisplayList {
	/**
	 * The list of ContentElementDisplays.  Read-only;
	 * write access is via the addContentElementDisplay and
	 * removeContentElementDisplay methods.
	 */
    private List _list = Collections.EMPTY_LIST;

    /**
     * The list starts as the shared immutable empty list; the first add replaces it with a private
     * copy.
     */
    public ContentElementDisplayList() {}

	/**
	 * Current size of the list.
	 * 
	 * @return		the number of ContentElementDisplays.
	 */
    public int size() {
        return _list.size();
    }

	/**
	 * Tests whether or not the list is empty.
	 * 
	 * @return		true iff the list is empty.
	 */
    public boolean isEmpty() {
        return _list.isEmpty();
    }

	/**
	 * Tests whether or not a specified ContentElementDisplay 
	 * is in this list.
	 * 
	 * @param ced		the ContentElementDisplay.
	 * @return			true if ced is in the list; false otherwise.
	 */
	public boolean contains(ContentElementDisplay ced) {
		return _list.contains(ced);
	}

	/**
	 * Interface that defines a Procedure that can be run over
	 * each open ContentElementDisplay.
	 * 
	 * @see ContentElementDisplayList.forEach
	 */
	interface ContentElementDisplayProcedure {
		public void run(ContentElementDisplay ced);
	};

	/**
	 * Runs a ContentElementDisplayProcedure on each ContentElementDisplay
	 * in the list.
	 * 
	 * @param proc		a ContentElementDisplayProcedure.
	 */
    public void forEach(ContentElementDisplayProcedure proc) {
       	// This walks whatever list was current when iteration began. Writers replace _list instead
       	// of mutating it, so a procedure that opens or closes displays sees the old snapshot and
       	// cannot trigger a ConcurrentModificationException.
       	Iterator iter = _list.iterator();
		while (iter.hasNext()) {
			ContentElementDisplay ced = (ContentElementDisplay) iter.next();
			proc.run(ced);
       	} 
    }


	/**
	 * Gets the successor of a specified ContentElementDisplay in 
	 * the list.  Wraps back to the begining of the list if there 
	 * is no successor.  Returns null iff there are no elements
	 * in the list.
	 * <p>
	 * If lastFrame is not null, but also not in the list, returns
	 * the first element of the list.
	 * <p>
	 * Complexity:  O(n), where n is the size of the list.
	 * 
	 * @param lastFrame   the current ContentElementDisplay.
	 * @return			the next ContentElementDisplay
	 */
	public synchronized ContentElementDisplay getSuccessor(ContentElementDisplay lastFrame) {
		if (_list.isEmpty()) {
			return null;
		} else if (null == lastFrame) {
			return (ContentElementDisplay) _list.get(0);
		} else {
			// A frame that is not in the list gives -1, which becomes 0, the first element.
			// Example: size 3 and index 2 give 3 % 3 = 0, wrapping to the start.
			int index = _list.indexOf(lastFrame);
			index++;
			return (ContentElementDisplay) _list.get(index % _list.size());
		}
	}

	/**
	 * Gets the predecessor of a specified ContentElementDisplay in 
	 * the list.  Wraps to the end of the list if there is no 
	 * predecessor.  Returns null iff there are no elements
	 * in the list.
	 * <p>
	 * If firstFrame is not null, but also not in the list, returns
	 * the last element of the list.
	 * <p>
	 * Complexity:  O(n), where n is the size of the list.
	 * 
	 * @param firstFrame   the current ContentElementDisplay.
	 * @return			the previous ContentElementDisplay
	 */
	public synchronized ContentElementDisplay getPredecessor(ContentElementDisplay firstFrame) {
		if (_list.isEmpty()) {
			return null;
		} else if (null == firstFrame) {
			return (ContentElementDisplay) _list.get(_list.size() - 1);
		} else {
			// A missing frame keeps -1. Adding the size below then turns it into size - 1, the
			// last element.
			int index = _list.indexOf(firstFrame);
			if (index != -1)
			   	index--;
			// Java's % can return a negative result, so the size is added first to keep the index
			// non-negative. Example: size 3 and index 0 give -1 + 3 = 2, the last element.
			index += _list.size();
			return (ContentElementDisplay) _list.get(index % _list.size());
		}
	}

	/**
	 * Registers this list (and members of the list) for
	 * message broadcasts.  Ensures that the methods 
	 * addContentElementDisplay() and removeContentElementDisplay() are 
	 * called for messages that announce the opening and 
	 * closing, respectively, of ContentElementDisplays.
	 * <p>
	 * Also implements a mechanism for aggregating the list
	 * of active ContentElementDisplays in the system:  
	 * A separate MessageListener adds all of the displays
	 * to the received collect query.
	 * 
	 * @param broadcaster	A message broadcaster
	 */
	public void registerListeners(MessageBroadcaster broadcaster) {
		// Opened and closed messages keep the list in step with the displays on screen, which is
		// the only way it changes after registration.
		broadcaster.registerListener(ContentElementDisplayOpened.INSTANCEOF, new ContentElementDisplayMessageListener() {
			protected void handleContentElementDisplayMessage(ContentElementDisplayMessage msg) {
				addContentElementDisplay(msg.getContentElementDisplay());
			}
		});
		broadcaster.registerListener(ContentElementDisplayClosed.INSTANCEOF, new ContentElementDisplayMessageListener() {
			protected void handleContentElementDisplayMessage(ContentElementDisplayMessage msg) {
				removeContentElementDisplay(msg.getContentElementDisplay());
			}
		});
		broadcaster.registerListener(CollectContentElementDisplaysQuery.INSTANCEOF, new MessageListener() {
			public void handleMessage(Message msg) {
				CollectContentElementDisplaysQuery query = (CollectContentElementDisplaysQuery) msg;
				// The query is answered synchronously: each open display is appended to it before
				// this handler returns.
				forEach(new AddToCollectContentElementDisplaysQuery(query));
			}
		});
	}


	/**
	 * Adds each ContentElementDisplay it is run on to
	 * a collect query, gathering the list of open
	 * ContentElementDisplays in the system.
	 */
	private class AddToCollectContentElementDisplaysQuery implements ContentElementDisplayProcedure {
		AddToCollectContentElementDisplaysQuery(CollectContentElementDisplaysQuery query) {
			_query = query;
		}
		public void run(ContentElementDisplay ced) {
			_query.addContentElementDisplay(ced);
		}
		private CollectContentElementDisplaysQuery _query = null;
	}



	/**
	 * Adds a frame to this list.
	 * <p>
	 * Invoked by messages that indicate that the frame
	 * has been opened.
	 * 
	 * @param frame		the additional ContentElementDisplay.
	 */
    final synchronized void addContentElementDisplay(ContentElementDisplay frame) {
		// This is copy-on-write: a new list is built and published as an unmodifiable view, so
		// readers never see a partial update. Adding the same display twice leaves two entries.
		List list = new ArrayList(_list.size() + 1);
		list.addAll(_list);
		list.add(frame);
		_list = Collections.unmodifiableList(list);
    }


	/**
	 * Removes a frame from this list.
	 * <p>
	 * Invoked by messages that indicate that the frame 
	 * has been closed.
	 * 
	 * @param frame		the ContentElementDisplay
	 */
   final synchronized void removeContentElementDisplay(ContentElementDisplay frame) {
		// Every entry equal to frame is removed, duplicates included, and an absent frame leaves
		// an equal copy. frame must not be null, since frame.equals is called on it.
		List list = new ArrayList(_list);
		for (Iterator iter = list.iterator(); iter.hasNext(); ) {
			if (frame.equals(iter.next())) {
				iter.remove();
			}
		}
		_list = Collections.unmodifiableList(list);
    }

}
