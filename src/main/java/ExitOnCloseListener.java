import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Exits the application when the main frame is closing */
class ExitOnCloseListener extends WindowAdapter {
    private final EBFrame frame;

    ExitOnCloseListener(EBFrame frame) {
        this.frame = frame;
    }

    /**
     * Exits on the close request, whatever other frames are still open.
     */
    public void windowClosing(WindowEvent e) {
        System.exit(0);
    }
}
