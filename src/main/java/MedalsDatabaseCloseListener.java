import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Marks the medals database frame as closed once its window has been closed.  
 */
class MedalsDatabaseCloseListener extends WindowAdapter {
    private final MedalsDatabaseMessageListener medalsListener;

    MedalsDatabaseCloseListener(MedalsDatabaseMessageListener medalsListener) {
        this.medalsListener = medalsListener;
    }
    
    /**
     * Runs after the frame is disposed, so the next request builds a new medals frame.
     */
    public void windowClosed(WindowEvent e) {
        medalsListener.frame._medalsFrameOpen = false;
    }
}
