/*
 * Builds the browse side of a navigator: a vertical panel holding spacers and an icon looked up by
 * the current library's id, rebuilt when the library changes, when a browse message arrives, or
 * when the navigator is selected. Two broadcaster listeners drive it. A library change just
 * rebuilds the panel. A browse message is deferred to the Swing event thread, where it first
 * requests the browse navigator, then stores the requested type in the shared BrowseModel and
 * rebuilds. updateInnardsPanel dereferences _innardsPanel, so it relies on createInnardsPanel
 * having run first.
 */
package com.elmerel.cd.core.gui;

import com.elmerel.cd.gui.BaseNavigator;
import com.elmerel.cd.gui.actions.BrowseAction;
import com.elmerel.cd.message.BrowseMessage;
import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.model.BrowseModel;
import com.elmerel.cd.model.BrowseType;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class BrowseNavigator extends BaseNavigator
{
	/**
	 * _model is assigned before init() so anything init reaches already sees it, and listeners are
	 * attached only after init returns.
	 */
	public BrowseNavigator(BrowseModel model)
	{
		super();
		_model = model;
		init();
		
		registerListeners();
	}
	
	private void registerListeners()
	{
		// Library changes rebuild the panel directly on whatever thread delivers the message,
		// unlike browse messages below.
		Broadcaster.get().registerListener(
			LibraryChanged.INSTANCEOF, new MessageListener()
			{
				public void handleMessage(Message msg)
				{
					updateInnardsPanel();
				}
			});
		Broadcaster.get().registerListener(
			BrowseMessage.INSTANCE, new MessageListener()
			{
				public void handleMessage(Message msg)
				{
					// Read now and captured as final so the deferred Runnable can use it.
					final BrowseType type = ((BrowseMessage)msg).getBrowseType();
					// The navigator change request is broadcast before the browse type is stored
					// and the panel is rebuilt, all on the event thread.
					SwingUtilities.invokeLater(
						new Runnable()
						{
							public void run()
							{
								Broadcaster.get().broadcastMessage(
									new NavigatorChangeRequest(
									NavigatorType.BROWSE));
								_model.setBrowseType(type);
								updateInnardsPanel();
							}
						});
				}
			});
	}

	/**
	 * Rebuilds only when the base class reports the navigator as selected after the update;
	 * deselecting leaves the panel as it is.
	 */
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		if(isSelected())
			updateNavigator();
	}

	private void updateNavigator()
	{
		updateInnardsPanel();
	}

	public NavigatorType getType()
	{
		return NavigatorType.BROWSE;
	}

	/**
	 * The panel is created and filled at once so it has content when first returned; later
	 * rebuilds reuse this same instance.
	 */
	protected JPanel createInnardsPanel()
	{
		_innardsPanel = new JPanel();
		_innardsPanel.setLayout(new BoxLayout(_innardsPanel, BoxLayout.Y_AXIS));
		_innardsPanel.setAlignmentX(0f);
		updateInnardsPanel();
		return _innardsPanel;
	}

	/**
	 * Clearing first means repeated calls never stack components. The icon key comes from the
	 * library id, so an id of X gives "BrowseNavigator.X.AZBrowse". revalidate makes the layout
	 * pick up the new children.
	 */
	protected void updateInnardsPanel()
	{
		_innardsPanel.removeAll();
		_innardsPanel.setBackground(UIManager.getColor("Library.darkBackground"));
		_innardsPanel.add(Box.createVerticalStrut(5));
		_innardsPanel.add(Box.createHorizontalStrut(5));

		String lib = LibraryModel.instance().getLibrary().getId();
		_innardsPanel.add(new JLabel(ResourceUtil.instance().getImageIcon("BrowseNavigator." + lib + ".AZBrowse")));

		_innardsPanel.revalidate();
	}

	/**
	 * Makes a borderless, transparent, unfocusable toggle button that forwards clicks to the given
	 * action and joins _buttonGroup.
	 */
	private JToggleButton createButton(String imageProperty, final BrowseAction browseAction)
	{
		ImageIcon imageIcon = ResourceUtil.instance().getImageIconResource(imageProperty);
		JToggleButton button = new JToggleButton(imageIcon)
		{
			public void paint(Graphics g)
			{
				// Armed and pressed together means the mouse is held down over the button;
				// shifting the drawing by one pixel right and down gives a pushed-in look.
				if (getModel().isArmed() && getModel().isPressed())
				{
					g.translate(1, 1);
				}
				super.paint(g);
			}
		};

		button.setAlignmentX(0.5f);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				browseAction.actionPerformed(ev);
			}
		});

		button.setOpaque(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusable(false);

		_buttonGroup.add(button);
		return button;
	}

	/**
	 * Like the single-image variant, but it also sets rollover and selected icons from their own
	 * resource keys.
	 */
	private JToggleButton createButton(String imageProperty, String rolloverImageProperty, 
		String selectedImageProperty, final BrowseAction browseAction)
	{
		JToggleButton button = new JToggleButton(ResourceUtil.instance().getImageIconResource(imageProperty))
		{
			public void paint(Graphics g)
			{
				if (getModel().isArmed() && getModel().isPressed())
				{
					g.translate(1, 1);
				}
				super.paint(g);
			}
		};
		button.setRolloverEnabled(true);
		button.setRolloverIcon(ResourceUtil.instance().getImageIconResource(rolloverImageProperty));
		button.setSelectedIcon(ResourceUtil.instance().getImageIconResource(selectedImageProperty));
		button.setAlignmentX(0.5f);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				browseAction.actionPerformed(ev);
			}
		});

		button.setOpaque(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusable(false);
		
		_buttonGroup.add(button);
		return button;
	}

	/**
	 * Paints a vertical gradient from a darker shade of the library background down to the
	 * background itself, inset two pixels on each side.
	 */
	private static class InternalDropShadow extends JPanel
	{
		private final BrowseNavigator navigator;

		private InternalDropShadow(BrowseNavigator navigator)
		{
			this.navigator = navigator;
		}

		public void paintComponent(Graphics g)
		{
			Graphics2D g2d = (Graphics2D)g;
			if (g2d == null)
			{
				System.out.println("it's g2d");
			}

			Color topGradientColor = UIManager.getColor("Library.darkBackground");
			// Each channel is scaled by 0.63 and truncated, so a red of 200 becomes 126.
			topGradientColor = new Color(new Double(topGradientColor.getRed() * .63).intValue(),
				new Double(topGradientColor.getGreen() * .63).intValue(),
				new Double(topGradientColor.getBlue() * .63).intValue());
			Color bottomGradientColor = UIManager.getColor("Library.darkBackground");
			// The colour changes between y 0 and y 8; below that the non-cyclic gradient keeps the
			// bottom colour.
			Paint gradientPaint = new GradientPaint(0, 0, topGradientColor, 0, 8, bottomGradientColor);
			g2d.setPaint(gradientPaint);
			g2d.fill(new Rectangle(2, 0, getWidth()-4, getHeight()));
		}
	}

	/**
	 * The owning BrowsePanel2 hands this same instance to the results navigator, so the browse
	 * type stored here is visible there.
	 */
	private BrowseModel 	_model;

	private JPanel 			_innardsPanel;

	private ButtonGroup 	_buttonGroup;
}
