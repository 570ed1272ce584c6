/*
 * Handles an open dictionary-and-thesaurus message. The first request builds the frame, seeded
 * with the message's untrimmed query when it has non-blank text, and registers a listener that
 * clears the main frame's open flag on close. Later requests made while the frame is open pass a
 * non-blank query on, trimmed, through setQuery. Every request then restores the window from
 * minimized and raises it.
 */
import com.elmerel.cd.core.mw.DictionaryThesaurusFrame;
import com.elmerel.cd.message.OpenDictionaryThesaurusDialogMessage;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * Opens or brings forward the dictionary and thesaurus frame when requested.
 */
class DictionaryThesaurusMessageListener implements MessageListener {
    final EBFrame frame;

    DictionaryThesaurusMessageListener(EBFrame frame) {
        this.frame = frame;
    }

    public void handleMessage(Message msg) {
        String query = ((OpenDictionaryThesaurusDialogMessage)msg).getQuery();
        if (!frame._dictionaryThesaurusOpen ) {
            // A query made only of spaces, such as "   ", trims to length zero and opens the frame
            // with no query.
            if (query != null && query.trim().length() > 0) {
                String library = null;
                frame._dictionaryThesaurusFrame = new DictionaryThesaurusFrame(library, query);
            } else {
                frame._dictionaryThesaurusFrame = new DictionaryThesaurusFrame();
            }
            frame._dictionaryThesaurusFrame.addWindowListener(new DictionaryThesaurusCloseListener(this));
            frame._dictionaryThesaurusOpen = true;
        } else if( query != null && query.trim().length() > 0 ){
            frame._dictionaryThesaurusFrame.setQuery(query.trim());
        }
        
        if( (frame._dictionaryThesaurusFrame.getExtendedState() & Frame.ICONIFIED) != 0 ) {
            frame._dictionaryThesaurusFrame.setExtendedState(frame._dictionaryThesaurusFrame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame._dictionaryThesaurusFrame.toFront();
        frame._dictionaryThesaurusFrame.requestFocusInWindow();
    }
}
