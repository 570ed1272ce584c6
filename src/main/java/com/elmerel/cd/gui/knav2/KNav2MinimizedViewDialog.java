/*
 * Provides the small fixed-size dialog used while the navigator is minimized. Both the Restore
 * button panel and the central label call the same show listener, and that listener restores the
 * full view.
 */
package com.elmerel.cd.gui.knav2;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class KNav2MinimizedViewDialog extends JDialog
{
	private static final int HIDDEN_FRAME_WIDTH = 125;
	private static final int HIDDEN_FRAME_HEIGHT = 105;

	/**
	 * The nested class is static, so it keeps only the listener and holds no reference to the
	 * dialog.
	 */
	private static final class FakeButtonMouseAdapter extends MouseAdapter
	{
		private ActionListener _showActionListener;

		public FakeButtonMouseAdapter(ActionListener listener)
		{
			super();

			_showActionListener = listener;
		}

		public void mouseClicked(MouseEvent ev)
		{
			// The listener is called with a null event, so any listener passed in must not read
			// the event.
			_showActionListener.actionPerformed(null);
		}


	};

	public KNav2MinimizedViewDialog(Frame parent, ActionListener showActionListener)
	{
		super(parent);

		JComponent pane = (JComponent)getContentPane();
		pane.setLayout(new BorderLayout());


		JLabel fakeIconButton = new JLabel("<should be> ToolBar.knowledgeNavigatorIcon");

		fakeIconButton.addMouseListener(new FakeButtonMouseAdapter(showActionListener));
		pane.add(new KNav2HideShowButtonPanel("Restore", showActionListener), BorderLayout.NORTH);
		pane.add(fakeIconButton, BorderLayout.CENTER);

		// If the look and feel has no colour under this key, UIManager returns null and the
		// background is left at its default.
		pane.setBackground(UIManager.getColor("Library.darkBackground"));

		// The dialog is fixed at 125x105 and cannot be resized, so the button panel and label must
		// fit inside it.
		this.setSize(HIDDEN_FRAME_WIDTH,HIDDEN_FRAME_HEIGHT);
		this.setResizable(false);

	}
}
