/*
 * Builds a navigator view around a BrainPanel and lays out a right-hand sidebar holding an
 * instruction image and a clickable advertisement image. initKNavView must run first. It styles
 * the brain context and installs visuals and listeners for thumbnails, opening content, scrolling
 * and breadcrumbs. It then opens a Brain rooted at the model's root node and attaches it to the
 * panel. The thumbnail listener writes _currentThumbnail and the thumbnail visual reads it, so the
 * image follows the activated thought. setActiveThought needs the _brain that initKNavView
 * creates.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.cd.actions.LaunchBrowserAction;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.thebrain.bfc.control.BrainEvent;
import com.thebrain.bfc.control.extensions.BrainListenerAdapter;
import com.thebrain.bfc.model.Brain;
import com.thebrain.bfc.view.BrainContext;
import com.thebrain.bfc.view.BrainPanel;
import com.thebrain.bfc.view.ScrollBarManager;
import com.thebrain.bfc.view.Visual;
import com.thebrain.bfc.view.accessories.PastThoughtListManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class KNav2JPanel extends javax.swing.JPanel
{

	private JPanel buildRightPanel()
	{
		// The paint override runs super.paint first so the children are painted, then draws a
		// one-pixel near-white line down the left edge at x = 0 on top of them, which separates
		// the sidebar from the brain view.
		JPanel rightJPanel = new JPanel(new BorderLayout())
		{
			public void paint(Graphics g)
			{
				super.paint(g);

				g.setColor(KNav2JPanel.COLOR_NEAR_WHITE);
				g.drawLine(0,
				           0,
				           0,
				           this.getHeight() - 1);
			}
		};

		// BorderLayout's EAST slot uses the preferred width, so this fixes the sidebar at 160
		// pixels; the height is stretched to the container anyway.
		rightJPanel.setPreferredSize(new Dimension(160,
		                                           Integer.MAX_VALUE));
		rightJPanel.setBackground(new Color(83,
		                                    140,
		                                    197));

		// The instructions take the CENTER slot and the advertisement sits at the bottom at its
		// preferred height.
		rightJPanel.add(buildInstructionComponent(rightJPanel),
		                BorderLayout.CENTER);
		rightJPanel.add(buildAdComponent(rightJPanel),
		                BorderLayout.SOUTH);

		return rightJPanel;
	}


	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}



	private javax.swing.JComponent buildInstructionComponent(final JPanel parent)
	{
		final Image instructionImage =
			ResourceUtil.instance().getImageIconResource("BrainStormer.instructions").getImage();

		JComponent instructionComponent = new JComponent()
		{
			public void paint(Graphics g)
			{
				g.drawImage(instructionImage,
				            5,
				            7,
				            parent);
			}
		};

		// The image is drawn at (5, 7), so height + 7 ends flush with its bottom and width + 9
		// leaves 5 pixels on the left and 4 on the right.
		instructionComponent.setPreferredSize(new Dimension(instructionImage.getWidth(parent) + 9,
		                                                    instructionImage.getHeight(parent) + 7));

		return instructionComponent;
	}

	private javax.swing.JComponent buildAdComponent(final JPanel parent)
	{
		final Image adImage =
			ResourceUtil.instance().getImageIconResource("BrainStormer.advertisement").getImage();

		final JComponent adLinkComponent = new JComponent()
		{
			public void paint(Graphics g)
			{
				g.drawImage(adImage,
				            5,
				            0,
				            parent);
			}
		};

		// The image is drawn at (5, 0), so width + 10 gives 5 pixels on each side and height + 4
		// leaves a 4-pixel strip below it.
		adLinkComponent.setPreferredSize(new Dimension(adImage.getWidth(parent) + 10,
		                                                adImage.getHeight(parent) + 4));

		adLinkComponent.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent ev)
			{
				// The URL travels as the event's action command, which is how LaunchBrowserAction
				// receives the address to open.
				LaunchBrowserAction.getInstance().actionPerformed(new ActionEvent(this,
				                                                                  ActionEvent.ACTION_FIRST,
				                                                                  BRAIN_MARKETING_URL));
			}

			// A hand cursor on entry and the default cursor on exit make the image look like a
			// link.
			public void mouseEntered(MouseEvent ev)
			{
				adLinkComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent ev)
			{
				adLinkComponent.setCursor(Cursor.getDefaultCursor());
			}
		});

		return adLinkComponent;
	}

	public KNav2JPanel()
	{
		super();
	}

	public void initKNavView(ActionListener showMinimizedViewListener) throws Exception
	{

		this.setSize(FRAME_WIDTH,
		             FRAME_HEIGHT);

		//center the frame on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Worked example on a 1280x1024 screen with the 654x406 size: x = 640 - 327 = 313 and y =
		// 512 - 203 = 309.
		int x = (screenSize.width / 2) - (this.getSize().width / 2);
		int y = (screenSize.height / 2) - (this.getSize().height / 2);
		this.setLocation(x, y);

		this.setVisible(true);


		final BrainPanel brainPanel = new BrainPanel();
		brainPanel.showDefaultBrainLogo(false);
		brainPanel.showDefaultMessage(false);
		BrainContext brainContext = brainPanel.getBrainContext();
		//--Adding your own Thought Rep Properties
		brainContext.setThoughtRepPropertiesName((knav2ThoughtRepPropertiesClass == null ? (knav2ThoughtRepPropertiesClass = classForName("com.elmerel.cd.gui.knav2.KNav2ThoughtRepProperties")) : knav2ThoughtRepPropertiesClass).getName());
		brainContext.setColor(1, Color.black);
		brainContext.setColor(0, new Color(62, 105, 148));
		brainContext.setColor(22, new Color(255, 255, 128));
		brainContext.setColor(21, new Color(178, 178, 178));
		brainContext.setColor(30, new Color(178, 178, 178));
		brainContext.setColor(29, new Color(178, 178, 178));
		brainContext.setColor(26, new Color(255, 255, 128));
		brainContext.setColor(25, new Color(178, 178, 178));
		brainContext.setColor(7, new Color(255, 87, 51));
		brainContext.setColor(9, new Color(0, 204, 44));
		brainContext.setBooleanPref(25, false);

		//--Custom Visual to Draw Image
		Visual thumbnailVisual = new Visual()
		{
			public void draw(Graphics g, BrainContext context)
			{
				// Nothing is drawn until the listener has produced a thumbnail, or after it has
				// cleared one for a thought without an image.
				if (_currentThumbnail == null)
					return;

				Rectangle contentPanel = context.getRectangle(0);
				int imgWidth = _currentThumbnail.getWidth(brainPanel);
				int imgHeight = _currentThumbnail.getHeight(brainPanel);

				//center image in contentPanel
				int imageX = (int) ((contentPanel.getWidth() - imgWidth) / 2.0);
				// Worked example: a 400x300 rectangle with a 100x50 image gives imageX = 150 and
				// imageY = 125. An image larger than the rectangle gives a negative offset and is
				// clipped on both sides.
				int imageY = (int)((contentPanel.getHeight() - imgHeight) / 2.0 );

				g.drawImage(_currentThumbnail,
				            imageX,
				            imageY,
				            brainPanel);
			}

			public void animate(BrainContext context)
			{
			}
		};

		//--Custom BrainListener to Set Image Upon Thought Selection
		BrainListenerAdapter thumbnailListener = new BrainListenerAdapter()
		{
			public void onBrainInitialized(BrainEvent ev)
			{
				// The thought that is active at startup gets the same thumbnail handling as one
				// activated later.
				onThoughtActivated(ev);
			}

			public void onThoughtActivated(BrainEvent ev)
			{
				if (ev != null && ev.getThought() != null)
				{
					// This assumes every thought ID is a KNav2Node; any other ID type throws
					// ClassCastException.
					KNav2Node node = (KNav2Node)ev.getThought().getID();

					if (node.hasImage())
					{
						try
						{
							// Lower the alpha of every pixel so the thumbnail is drawn translucent
							RGBImageFilter alphaFilter = new RGBImageFilter()
							{
								public int filterRGB(int x,
								                     int y,
								                     int rgb)
								{
									// Subtracting 0x7F000000 lowers only the top alpha byte; an
									// opaque pixel 0xFFRRGGBB becomes 0x80RRGGBB, about half
									// opacity, and the colour bytes stay unchanged.
									return (rgb - 0x7F000000);
								}
							};
							ImageProducer imageProducer = new FilteredImageSource(node.getImage().getSource(),
							                                                      alphaFilter);
							_currentThumbnail = java.awt.Toolkit.getDefaultToolkit().createImage(imageProducer);
						}
						catch (Exception ex)
						{
							// If the image cannot be filtered, the thumbnail is cleared and the
							// visual draws nothing, so the failure does not reach the brain panel.
							_currentThumbnail = null;
						}

					}
					else
					{
						_currentThumbnail = null;
					}
				}
			}
		};
		brainPanel.addBrainListener(thumbnailListener);
		brainPanel.addVisual(thumbnailVisual);

		//--Custom BrainListener to Open Content
		brainPanel.addBrainListener(new BrainListenerAdapter()
		{
			public void onMouseClicked(BrainEvent ev)
			{
				// The click is handled only for this target value, and only when the node has a
				// positive article id; it is wrapped in a PageIdentifier for the EB library and
				// broadcast as a RenderContentRequest for other components to display.
				if (ev.getTarget() == 264)
				{
					KNav2Node node = (KNav2Node) ev.getThought().getID();
					int articleId = node.getArticleId();
					int tocId = node.getTocId();

					if (articleId > 0)
					{
						PageIdentifier pid =
							new PageIdentifier(new ArticleIdentifier(articleId, tocId));
						pid.setLibraryName(Library.EB.getId());
						Broadcaster.get().broadcastMessage(new RenderContentRequest(pid));
					}

				}
			}
		});

		//--Add a Scroll Bar
		ScrollBarManager scrollBarManager = new ScrollBarManager(brainContext,
		                                                         brainPanel.getPlex());
		// Each manager is registered both as a visual and as an internal listener, so it draws
		// itself and also receives the panel's input.
		brainPanel.addVisual(scrollBarManager);
		brainPanel.addInternalListener(scrollBarManager);
		//--Add a Breadcrumb Component
		PastThoughtListManager pastThoughts = new PastThoughtListManager();
		brainPanel.addVisual(pastThoughts);
		brainPanel.addInternalListener(pastThoughts);
		// This second scroll bar is bound to rectangle 3 and drives the breadcrumb list through
		// setListener rather than the main plex.
		ScrollBarManager breadcrumbScrollBarManager = new ScrollBarManager(brainContext,
		                                                                   3);
		breadcrumbScrollBarManager.setListener(pastThoughts);
		brainPanel.addVisual(breadcrumbScrollBarManager);
		brainPanel.addInternalListener(breadcrumbScrollBarManager);
		brainPanel.addVisual(new Visual()
		{
			public void draw(Graphics g, BrainContext context)
			{
				Rectangle ch = context.getRectangle(3);
				Color oldColor = g.getColor();
				g.setColor(COLOR_NEAR_WHITE);
				g.drawLine(ch.x,
				           ch.y + 2,
				           ch.x + ch.width,
				           ch.y + 2);
				// The previous colour is restored so that visuals painted after this separator
				// keep their own colours.
				g.setColor(oldColor);
			}

			public void animate(BrainContext context)
			{
			}
		});

		setLayout(new BorderLayout());

		// The brain panel sits in the CENTER slot inside a heavyweight AWT Panel, and the
		// fixed-width sidebar takes EAST.
		Panel brainPanelHolder = new Panel(new BorderLayout());
		brainPanelHolder.add(brainPanel,
		                     BorderLayout.CENTER);
		add(brainPanelHolder,
		    BorderLayout.CENTER);

		add(buildRightPanel(),
		    BorderLayout.EAST);

		brainPanel.setPlexOrder(4);
		brainPanel.start();
		KNav2BrainStore store = new KNav2BrainStore();
		_brain = new Brain(store);

		KNav2Node rootNode = KNav2Model.getInstance().getRootNode();
		// The root node's string form is both the root key and the key opened in the store.
		_brain.setRoot(rootNode.toString());

		try
		{
			_brain.open(rootNode.toString());
		}
		catch (Exception ex)
		{
			// A failure to open is rethrown with the original as its cause, so the view is left
			// without a brain and the caller must handle it.
			throw new Exception("KNav2 could not open the root node",
			                    ex);
		}
		// The brain is attached only after it has opened, and initComponents runs last, once the
		// visuals, listeners and brain are all in place.
		brainPanel.setBrain(_brain);

		brainPanel.initComponents();
	}

	public void setActiveThought(KNav2Node node)
	{
		// select the knav view thought
		_brain.setActiveThought(node);
	}

	//----------------------------------------------------------------------
	//  constants
	//----------------------------------------------------------------------

	private static final int FRAME_WIDTH = 654;
	private static final int FRAME_HEIGHT = 406;
	static final Color COLOR_NEAR_WHITE = new Color(229,229,229);
	private static final String BRAIN_MARKETING_URL = "http://www.encyclopedia-publisher.example/brain/2005";

	//----------------------------------------------------------------------
	//  variables
	//----------------------------------------------------------------------

	//set by the thumbnail listener, read by the thumbnail visual
	Image _currentThumbnail = null;

	//created in initKNavView, read by setActiveThought
	private Brain _brain = null;

	private static final boolean _ANTI_ALIASING_ON = false;
	static Class knav2ThoughtRepPropertiesClass;
	/**
	 * The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so this can be
	 * used inside field initializers and expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
