import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Loads the URL typed into the navigator field when Enter is pressed.
 */
class NavigatorKeyListener extends KeyAdapter {

    private final EBFrame frame;

    NavigatorKeyListener(EBFrame frame) {
        this.frame = frame;
    }

    /**
     * Enter loads the field's text, as typed, into the active component, which must be a browser
     * canvas.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            ((IMozillaBrowserCanvas)frame._contentPanelController.getActiveComponent()).loadURL(frame._navigator.getText());
        }
    }
}
