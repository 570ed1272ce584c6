/*
 * Connects the broadcaster's launch messages to the navigator controller. After
 * registerWithBroadcaster, each LaunchKNav2Message is turned into a lookup of the model node for
 * the message's article identifier. The controller then shows the view and makes that node active.
 * A database failure is logged and the view is left as it was.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.awt.Frame;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 * Title:        KNav2MessageListener
 * Description:  Responds to KNav2 messages on the queue
 */
public final class KNav2MessageListener implements MessageListener
{

	protected KNav2Controller _controller = null;
	static Class knav2MessageListenerClass;
	/**
	 * The logger is keyed by this class, resolved through classForName so the class object is
	 * looked up only once.
	 */
	private static final Category _log = Category.getInstance(knav2MessageListenerClass == null ? (knav2MessageListenerClass = classForName("com.elmerel.cd.gui.knav2.KNav2MessageListener")) : knav2MessageListenerClass);

	public KNav2MessageListener(Frame knavParentFrame)
	{
		super();

		// create the controller
		_controller = new KNav2Controller(knavParentFrame);
	}

	public void registerWithBroadcaster()
	{
		Broadcaster.get().registerListener(LaunchKNav2Message.INSTANCEOF, this);
	}

	public void handleMessage(final Message message)
	{
		// The cast assumes only launch messages arrive, which matches the single type registered
		// above; any other message throws ClassCastException.
		final ArticleIdentifier id = ((LaunchKNav2Message)message).getArticleIdentifier();

		activateKNavDialog(id);
	}


	// this method is called by handleMessage when a LaunchKNav2 message is
	// received
	private void activateKNavDialog(ArticleIdentifier id)
	{
		KNav2Node node = null;

		try
		{
			// The lookup runs before the view is shown, so if it throws SQLException the view is
			// neither shown nor changed.
			node = KNav2Model.getInstance().getNodeForArticleId(id);
			_controller.showKNavView();
			_controller.setActiveNode(node);
		}
		catch (SQLException ex)
		{
			_log.error("error activating view",
			           ex);
		}
	}
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
