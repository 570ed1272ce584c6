import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Marks the dictionary frame as closed once its window has been closed.
 */
class DictionaryFrameCloseListener extends WindowAdapter {
    private final DictionaryMessageListener dictionaryListener;

    DictionaryFrameCloseListener(DictionaryMessageListener dictionaryListener) {
        this.dictionaryListener = dictionaryListener;
    }

    /**
     * Fires once the frame is disposed. Clearing the flag makes the next request build a new
     * frame.
     */
    public void windowClosed(WindowEvent e) {
        dictionaryListener.frame._dictionaryOpen = false;
    }
}
