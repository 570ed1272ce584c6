import com.elmerel.cd.Globals;
import com.elmerel.cd.olympics.gui.MedalsDatabaseFrame;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * Opens or brings forward the medals database frame when requested.
 */
class MedalsDatabaseMessageListener implements MessageListener {
    final EBFrame frame;

    MedalsDatabaseMessageListener(EBFrame frame) {
        this.frame = frame;
    }

    /**
     * First closes an open Olympics homepage and shows the main frame. It reuses an open medals
     * frame or builds one, then restores it if iconified and brings it forward.
     */
    public void handleMessage(Message msg) {
        // dispose the olympics homepage if it is currently open
        if (frame._homepageController.isOlympicsHomepageOpen()) {
            frame._homepageController.getOlympicsHomepage().dispose();
            frame._homepageController.setIsOlympicsHomepageOpen(false);
        }
        
        // ensure that the root dialog owner (i.e. the main frame) is visible
        Globals.getRootDialogOwner().setVisible(true);

        if (!frame._medalsFrameOpen ) {
        	System.out.println("Opening medals database frame");
        	frame._medalsDatabaseFrame = new MedalsDatabaseFrame();
        	frame._medalsDatabaseFrame.addWindowListener(new MedalsDatabaseCloseListener(this));
        	frame._medalsFrameOpen = true;
        }

        // Only the iconified state is restored; a maximized frame stays maximized.
        if( (frame._medalsDatabaseFrame.getExtendedState() & Frame.ICONIFIED) != 0 ) {
        	frame._medalsDatabaseFrame.setExtendedState(frame._medalsDatabaseFrame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame._medalsDatabaseFrame.toFront();
        frame._medalsDatabaseFrame.requestFocusInWindow();
    }
}
