/*
 * Handles an open-dictionary message for the main frame. A DictionaryFrame is built only while the
 * frame's shared open flag is false, and a close listener is registered that clears that flag
 * again. Then the window is restored if minimized and raised.
 */
import com.elmerel.cd.core.mw.DictionaryFrame;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * Opens or brings forward the dictionary frame when requested.
 */
class DictionaryMessageListener implements MessageListener {
    final EBFrame frame;

    DictionaryMessageListener(EBFrame frame) {
        this.frame = frame;
    }

    public void handleMessage(Message msg) {
        if (!frame._dictionaryOpen ) {
            frame._dictionaryFrame = new DictionaryFrame();
            frame._dictionaryFrame.addWindowListener(new DictionaryFrameCloseListener(this));
            frame._dictionaryOpen = true;
        }

        // Clearing only the ICONIFIED bit keeps any maximized state the window had.
        if( (frame._dictionaryFrame.getExtendedState() & Frame.ICONIFIED) != 0 ) {
            frame._dictionaryFrame.setExtendedState(frame._dictionaryFrame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame._dictionaryFrame.toFront();
        frame._dictionaryFrame.requestFocusInWindow();
    }
}
