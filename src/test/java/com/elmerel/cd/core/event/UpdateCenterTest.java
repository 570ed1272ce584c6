package com.elmerel.cd.core.event;

import static com.elmerel.cd.DesktopTestSupport.openFrame;
import static org.junit.Assert.assertEquals;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.controller.ContentPanelController;
import com.elmerel.cd.gui.actions.LaunchUpdateCenterAction;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageBroadcasterSavepoint;
import com.elmerel.message.MessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The update center menu item and an article update link of the tabbed program: the content area
 * opens their URL schemes, whose listeners ask for the online page with an OpenUrlMessage. With the
 * shipped settings the product is not registered, so both lead to the registration page.
 */
public class UpdateCenterTest {

    private MessageBroadcasterSavepoint _savepoint;
    private JFrame _frame;
    private final List _urls = new ArrayList();

    @Before
    public void setUp() throws Exception {
        _savepoint = Broadcaster.get().getSavepoint();
        LibraryModel.instance().setLibrary(Library.EB);
        _frame = openFrame(new Callable() {
            public Object call() {
                return new ContentPanelController().getView();
            }
        }, 800, 600);
        Broadcaster.get().registerListener(OpenUrlMessage.INSTANCEOF, new MessageListener() {
            public void handleMessage(Message msg) {
                synchronized (_urls) {
                    _urls.add(((OpenUrlMessage) msg).getUrl());
                    _urls.notifyAll();
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        Broadcaster.get().restoreFromSavepoint(_savepoint);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                _frame.dispose();
            }
        });
    }

    @Test
    public void theUpdateCenterMenuItemOpensTheRegistrationPageOfAnUnregisteredProduct() throws Exception {
        LaunchUpdateCenterAction.INSTANCE.actionPerformed(null);
        String url = awaitUrl(); // first: the program builds its URL in the settings' shared buffer
        assertEquals(CdConfigurator.getInstance().getRegistrationURL() + "&library=EB", url);
    }

    @Test
    public void anArticleUpdateLinkOpensTheRegistrationPageWithTheArticle() throws Exception {
        Broadcaster.get().broadcastMessage(new OpenUrlMessage("articleUpdate:?articleId=5644"));
        String url = awaitUrl(); // first: the program builds its URL in the settings' shared buffer
        assertEquals(CdConfigurator.getInstance().getRegistrationURL() + "&articleId=5644&library=EB", url);
    }

    /** The first URL asked for with an http: address, as the scheme listeners ask. */
    private String awaitUrl() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        synchronized (_urls) {
            while (System.currentTimeMillis() < end) {
                for (int i = 0; i < _urls.size(); i++) {
                    if (((String) _urls.get(i)).startsWith("http:")) {
                        return (String) _urls.get(i);
                    }
                }
                _urls.wait(100);
            }
        }
        return null;
    }
}
