/*
 * A dialog that shows a navigable graph of nodes from the shared KNav2Model next to a fixed side
 * panel holding a minimize button, an instruction image and a clickable advertisement image.
 * initKNavView builds everything in order: window size and position, a BrainPanel with colors,
 * visuals and listeners, the side panel, then a Brain that reads KNav2BrainStore and opens at the
 * model's root node. Activating a node swaps a semi-transparent copy of its image into
 * _currentThumbnail, which a visual paints centered behind the graph. Clicking a node broadcasts a
 * request to render its article, and setActiveThought works only after initKNavView has created
 * _brain.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.cd.actions.LaunchBrowserAction;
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
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class KNav2ViewDialog extends JDialog
{
	/**
	 * Used both for the divider on the side panel's left edge and for the line above the
	 * breadcrumb area.
	 */
	static final Color COLOR_NEAR_WHITE = new Color(229, 229, 229);   // Close to white - grayish
    
    private static final String BRAIN_MARKETING_URL = "http://www.reference.example/brain/2005";
    private static final int FRAME_WIDTH = 654;
    private static final int FRAME_HEIGHT = 406;
	
	/**
	 * Written by the thought-activation listener and read by the thumbnail visual; null means
	 * nothing is drawn.
	 */
	Image _currentThumbnail = null;
    /**
     * Stays null until initKNavView runs, so setActiveThought called earlier would throw a
     * NullPointerException.
     */
    private Brain _brain = null;

    public KNav2ViewDialog(Frame owner, String title)
    {
        super(owner,title);
    }//constructor


    /**
     * Builds the side panel added to the dialog's EAST region: the minimize button at the top,
     * instructions in the centre and the advertisement at the bottom; the listener passed in is
     * handed to the minimize button.
     */
    private JPanel createRightPanel(ActionListener showMinimizedViewListener)
    {
        JPanel rightPanel = new JPanel(new BorderLayout())
        {
            public void paint(Graphics g)
            {
                // The divider is drawn after the children so that nothing paints over it.
                super.paint(g);
                
                g.setColor(COLOR_NEAR_WHITE);
                g.drawLine(0,0,0,getHeight()-1);
            }
        };
        // BorderLayout's EAST region uses only the preferred width, so the panel is 160 pixels
        // wide and as tall as the dialog.
        rightPanel.setPreferredSize(new Dimension(160,Integer.MAX_VALUE));
        rightPanel.setBackground( UIManager.getColor("Library.darkBackground") );
    
    
        JPanel hideButtonPanel = new KNav2HideShowButtonPanel("Minimize", showMinimizedViewListener);
    
        // Instructions:
        final Image instructionImage = 
            ResourceUtil.instance().getImageIconResource("BrainStormer.instructions").getImage();
        JComponent instructions = new JComponent()
        {
            public void paint(Graphics g)
            {
                g.drawImage( instructionImage, 5, 7, rightPanel );
            }//paint
        };
        // The preferred size leaves room for the drawing offset: the image is drawn at (5,7), so a
        // 150x200 image asks for 159x207.
        instructions.setPreferredSize(new Dimension(instructionImage.getWidth(rightPanel)+9, instructionImage.getHeight(rightPanel)+7));

        // Advertisement
        final Image advertisementImage = 
            ResourceUtil.instance().getImageIconResource("BrainStormer.advertisement").getImage();
        final JComponent advertisementLinkComponent = new JComponent()
        {
            public void paint(Graphics g)
            {
                g.drawImage( advertisementImage, 5, 0, rightPanel );
            }//paint
        };
        advertisementLinkComponent.setPreferredSize(new Dimension(advertisementImage.getWidth(rightPanel)+10, advertisementImage.getHeight(rightPanel)+4));
        advertisementLinkComponent.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked(MouseEvent ev)
            {
                // The action command carries the target URL, and the event source is the mouse
                // adapter, not the component.
                LaunchBrowserAction.getInstance().actionPerformed( 
                    new ActionEvent(this,ActionEvent.ACTION_PERFORMED, KNav2ViewDialog.BRAIN_MARKETING_URL) );
            }//mouseClicked
            public void mouseEntered(MouseEvent ev)
            {
                // The hand cursor is shown only while the pointer is over the advertisement.
                advertisementLinkComponent.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
            }//mouseEntered
            public void mouseExited(MouseEvent ev)
            {
                advertisementLinkComponent.setCursor( Cursor.getDefaultCursor() );
            }//mouseExited
        }//MouseAdapter
        );
    
        rightPanel.add(hideButtonPanel, BorderLayout.NORTH);
        rightPanel.add(instructions, BorderLayout.CENTER);
        rightPanel.add(advertisementLinkComponent, BorderLayout.SOUTH);
        return rightPanel;
    }//createRightPanel


	/**
	 * Must run before setActiveThought; a failure to open the root node is rethrown as an
	 * Exception that keeps the original cause.
	 */
	protected void initKNavView (ActionListener listener) throws Exception
    {
        setDefaultCloseOperation(javax.swing.JDialog.HIDE_ON_CLOSE);
        setSize(FRAME_WIDTH,FRAME_HEIGHT);

        //Center frame
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog; on a 1280x800 screen x = 640 - 327 = 313 and y = 400 - 203 = 197.
        int x = screenDim.width/2 -  this.getSize().width/2;
        int y = screenDim.height/2 - this.getSize().height/2;
        this.setLocation(x,y);
        // The dialog becomes visible before its content is built, so the content appears in a
        // window that is already showing.
        setVisible(true);

        // 1. Sets up main Brain model and panel/canvas.
	    final BrainPanel brainPanel = new BrainPanel();
	    brainPanel.showDefaultBrainLogo(false);
	    brainPanel.showDefaultMessage(false); //no default message

	    // All the color and preference settings below go to this shared context, which the visuals
	    // also receive when drawing.
	    final BrainContext brainContext = brainPanel.getBrainContext();

	    //Optional; use if subclass of ThoughtRepProperties is utilized.
	    brainContext.setThoughtRepPropertiesName(
            (knav2ThoughtRepPropertiesClass == null 
                ? (knav2ThoughtRepPropertiesClass = classForName("com.elmerel.cd.gui.knav2.KNav2ThoughtRepProperties"))
                : knav2ThoughtRepPropertiesClass
            ).getName() );

	    // Thought style ( and preferences)
        brainContext.setColor(1,Color.black);
        // Colors and the boolean preference are set by numeric index on the context, as the
        // BrainContext API expects.
        brainContext.setColor(0,new Color(62,105,148));
        brainContext.setColor(22,new Color(255,255,128));
        brainContext.setColor(21,new Color(178,178,178));
        brainContext.setColor(30,new Color(178,178,178));
        brainContext.setColor(29,new Color(178,178,178));
        brainContext.setColor(26,new Color(255,255,128));
        brainContext.setColor(25,new Color(178,178,178));
        brainContext.setColor(7,new Color(255,87,51));
        brainContext.setColor(9,new Color(0,204,44));
        brainContext.setBooleanPref( 25, false);

	    //keep the image in synch with the current activethought
	    Visual thumbImage = new Visual()
	    {
		    public void draw(Graphics g, BrainContext brainContext)
		    {
			    // Stays empty when the active node has no image or its filtered image could not be
			    // created.
			    if (_currentThumbnail == null)
                {
			      return;
                }

                Rectangle rectangle1 = brainContext.getRectangle(0);

			    int imageWidth = _currentThumbnail.getWidth(brainPanel);
			    int imageHeight = _currentThumbnail.getHeight(brainPanel);

			    // Centers the image in rectangle 0; a 100-pixel-wide image in a 400-pixel-wide
			    // rectangle gets xOffset (400-100)/2 = 150.
			    int xOffset = (int)((rectangle1.getWidth() - imageWidth)/2.0);
			    int yOffset = (int)((rectangle1.getHeight() - imageHeight)/2.0);
			    // Passing brainPanel as the image observer lets the panel be notified as the image
			    // data arrives.
			    g.drawImage( _currentThumbnail, xOffset, yOffset, brainPanel);
		    }//draw
		    public void animate(BrainContext brainContext) {}
	    };
	
	    //during initialization force the render to be created.
	    BrainListenerAdapter listener2 = new BrainListenerAdapter()
	    {
		    public void onBrainInitialized(BrainEvent e)
		    {
			    // Runs the activation logic once at startup, so the first node's image is prepared
			    // without waiting for a user action.
			    onThoughtActivated(e);

		    }//onBrainInitialized

		    public void onThoughtActivated(BrainEvent brainevent)
		    {
			    if ((brainevent == null) || (brainevent.getThought() == null)) 
					return;
			    // The cast needs the brain store to use KNav2Node objects as thought IDs.
			    KNav2Node node = (KNav2Node) brainevent.getThought().getID();

			    //turn the current image into a transparent image.
			    if ( node.hasImage() )
			    {
				    try
				    {
                        RGBImageFilter filter = new RGBImageFilter()
                            {
                                public int filterRGB(int x, int y, int rgb)
                                {
                                    // Subtracts 0x7f from the alpha byte, so an opaque pixel
                                    // 0xFF336699 becomes 0x80336699, about half transparent.
                                    return rgb-0x7f000000; //adjust this to increase transparency
                                }//filterRGB
                            };

                        ImageProducer producer = new FilteredImageSource(node.getImage().getSource(), filter);
                        // createImage builds the image lazily from the producer; the catch resets
                        // the thumbnail so a stale image is not drawn.
                        _currentThumbnail = Toolkit.getDefaultToolkit().createImage(producer);
                    }
                    catch ( Exception ignored )
                    {
                        _currentThumbnail = null;
                    }//could not create
                }
                else
                {
				    _currentThumbnail = null;
			    }
		    }//onThoughtActivated
	    };
	    brainPanel.addBrainListener(listener2);

	    //install visuals
	    brainPanel.addVisual(thumbImage); 

	    //listens for clicks on the thoughts
	    brainPanel.addBrainListener(new BrainListenerAdapter()
	    {
		    public void onMouseClicked(BrainEvent e)
		    {
			    // Only clicks whose event target equals 264 send a request; other click targets
			    // are ignored.
			    if(e.getTarget() == 264)
                {
			        KNav2Node node = (KNav2Node)e.getThought().getID();
                    // Builds the article key from the node's article and TOC ids, wraps it as a
                    // page, and broadcasts it so another part of the application renders the
                    // content.
                    Broadcaster.get().broadcastMessage( 
                        new RenderContentRequest( new PageIdentifier( new ArticleIdentifier(node.getArticleId(),node.getTocId()) ) ) );
                }
		    }//onMouseClicked
	    });//BrainListenerAdapter
	    
		//set the scroll bar visuals
	    ScrollBarManager scrollBarManager = new ScrollBarManager(brainContext, brainPanel.getPlex());
	    brainPanel.addVisual(scrollBarManager);
	    brainPanel.addInternalListener(scrollBarManager);

	    //breadcrumbs
	    PastThoughtListManager listmanager = new PastThoughtListManager();
	    brainPanel.addVisual(listmanager);
	    brainPanel.addInternalListener(listmanager);

	    // This second scroll bar works on rectangle 3 and reports to the breadcrumb list manager,
	    // so it scrolls the breadcrumbs, not the plex.
	    ScrollBarManager gifteyScrollBarMgr = new ScrollBarManager(brainContext, 3);
	    gifteyScrollBarMgr.setListener(listmanager);
	    brainPanel.addVisual(gifteyScrollBarMgr);
	    brainPanel.addInternalListener(gifteyScrollBarMgr);

	    //kludge - draw a divider line for the scrollbar
	    Visual breadcrumbsLine = new Visual()
	    {
		    public void draw(Graphics g2, BrainContext brainContext)
		    {
			    // The line is drawn 2 pixels below the top of rectangle 3, the same area the
			    // breadcrumb scroll bar uses.
			    Rectangle r2 = brainContext.getRectangle(3);
			    Color c2 = g2.getColor();
			    g2.setColor(KNav2ViewDialog.COLOR_NEAR_WHITE);
                g2.drawLine(r2.x, r2.y+2, r2.x+r2.width, r2.y+2);

			    // Restores the caller's color so that visuals drawn later are not affected.
			    g2.setColor(c2);
		    }
		    public void animate(BrainContext braincontext){}
	    };
	    brainPanel.addVisual(breadcrumbsLine);

	    // 3. Adds model and plex to this frame.
	    Container contents = getContentPane();
	    contents.setLayout(new BorderLayout());

	    Panel brainKludge = new Panel(new BorderLayout()); 
	    brainKludge.add(brainPanel, BorderLayout.CENTER);

	    contents.add(brainKludge, BorderLayout.CENTER);
        // The listener passed to initKNavView ends up on the side panel's minimize button.
        contents.add(createRightPanel(listener),BorderLayout.EAST);

	    brainPanel.setPlexOrder(4);
	    // The rendering engine is started before a brain is attached; setBrain and initComponents
	    // then supply its content.
	    brainPanel.start(); //<-- start the rendering engine

	    //load up the brain store
	    KNav2BrainStore brainStore = new KNav2BrainStore();
	    _brain = new Brain(brainStore);

	    //set the root node.
	    KNav2Node rootNode = KNav2Model.getInstance().getRootNode();
	    // The root node's toString value is the key the brain uses for both the root and the node
	    // it opens.
	    _brain.setRoot(rootNode.toString());

	    // open the brain.
	    try
	    {
		    _brain.open(rootNode.toString());
	    }
	    catch ( Exception opex )
        {
		    throw new Exception("KNav2 could not open the root node",opex);
	    }

	    brainPanel.setBrain(_brain);
	    brainPanel.initComponents();
    }//initKNavView

    protected void setActiveThought(KNav2Node node)
    {
        // Expects a node that the brain store can resolve; needs initKNavView to have run first.
        _brain.setActiveThought(node);
    }//setActiveThought

    
    /**
     * Loaded once on first use by initKNavView and reused afterwards.
     */
    static Class knav2ThoughtRepPropertiesClass;
    static Class classForName(String className) 
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // Turns the checked ClassNotFoundException into an unchecked Error, so callers such as
            // the ternary above need no try block.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }//classForName
}//KNav2ViewDialog
