/*
 * Runs the main frame's database startup as the work of a SwingWorker, returning no result.
 */
import com.elmerel.cd.util.SwingWorker;

class DatabaseStartupWorker extends SwingWorker {
    private final EBFrame frame;

    DatabaseStartupWorker(EBFrame frame) {
        this.frame = frame;
    }

    protected Object construct() {
        frame.startDatabaseConnections();
        return null;
    }
}
