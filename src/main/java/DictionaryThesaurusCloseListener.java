import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Marks the dictionary and thesaurus frame as closed once its window has been closed.  
 */
class DictionaryThesaurusCloseListener extends WindowAdapter {
    private final DictionaryThesaurusMessageListener thesaurusListener;

    DictionaryThesaurusCloseListener(DictionaryThesaurusMessageListener thesaurusListener) {
        this.thesaurusListener = thesaurusListener;
    }
    
    /**
     * Fires after disposal, whether the user closed the frame or the library changed. The next
     * request then builds a new frame.
     */
    public void windowClosed(WindowEvent e) {
        thesaurusListener.frame._dictionaryThesaurusOpen = false;
    }
}
