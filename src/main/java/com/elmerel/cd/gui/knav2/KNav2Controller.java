/*
 * Coordinates a full view dialog and a minimized dialog, which are built together on the first
 * showKNavView call. Each dialog gets a listener that moves the other dialog so their top and
 * right edges line up, then swaps which one is visible. showMinimizedView and setActiveNode use
 * the dialog fields directly, so they need showKNavView to have run first. main applies the look
 * and feel, shows the view, and can activate a node named by its arguments.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.cd.model.Library;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * The controller for the KNav2ViewDialog.
 *
 */
public class KNav2Controller
{
    private Frame _knavParentFrame = null;
    private JDialog _minimizedViewDialog = null;
    private KNav2ViewDialog _viewDialog = null;
    

    /**
     * Public constructor that accepts a parent frame for dialog displays.
     * @param knavParentFrame
     */
    public KNav2Controller(Frame knavParentFrame)
    {
        _knavParentFrame = knavParentFrame;
    }
    
    /**
     * Initializes, if needed, and displays the KNav view.
     */
    public void showKNavView()
    {
        try
        {
            if (_viewDialog == null)
            {
                initBrain();
            }
            // This is non-null here because initBrain builds the minimized dialog together with
            // the view dialog.
            _minimizedViewDialog.setVisible(false);
            // Component only counts as displayable while it is attached to a native screen
            // resource, so a disposed view dialog is not shown again here.
            if (_viewDialog.isDisplayable())
            {
                _viewDialog.setVisible(true);
            }
        }
        catch (Exception ex)
        {
            // Checked exceptions from building the dialogs are rethrown unchecked, with the
            // original kept as the cause.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Activates the minimized KNav view presentation.
     */
    public void showMinimizedView()
    {
        // Throws NullPointerException if showKNavView has never run.
        _viewDialog.setVisible(false);
        _minimizedViewDialog.setVisible(true);
    }

    /**
     * Sets the KNav2Node that is targetted by a search or otherwise
     * activated.
     * @param node
     */
    public void setActiveNode(KNav2Node node)
    {
        _viewDialog.setActiveThought(node);
    }
    
    private void initBrain() throws Exception
    {
        initKNavView();
        initMinimizedView();
    }
    
    private void initMinimizedView()
    {
        _minimizedViewDialog = 
            new KNav2MinimizedViewDialog(_knavParentFrame,
                                         new ShowKNavViewListener());
    }
    
    private void initKNavView() throws Exception
    {
        _viewDialog = 
            new KNav2ViewDialog(_knavParentFrame,
                                "Britannica BrainStormer");
        _viewDialog.initKNavView(new ShowMinimizedViewListener());
    }
    
    /**
     * @return true if the KNavView is visible.
     */
    protected boolean isKNavVisible()
    {
        // The null check makes this return false, rather than throw, before the view is first
        // created.
        return _viewDialog != null &&
               _viewDialog.isVisible();
    }
    
    public static void main(String[] args) throws Exception
    {
        BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();
        plaf.setTheme(Library.EB.getId());
        UIManager.setLookAndFeel(plaf);
        // A null parent frame leaves the dialogs without an owner window.
        final KNav2Controller controller = new KNav2Controller(null);
        controller.showKNavView();
        // Exactly two non-empty arguments select the starting node; for example "123" "4" builds
        // ArticleIdentifier(123, 4). A non-numeric argument makes parseInt throw
        // NumberFormatException.
        if ((args.length == 2)
                && (args[0].length() > 0)
                && (args[1].length() > 0))
        {
            int articleId = Integer.parseInt(args[0]);
            int tocId = Integer.parseInt(args[1]);
            ArticleIdentifier id = new ArticleIdentifier(articleId, tocId);
            KNav2Node node = 
                KNav2Model.getInstance().getNodeForArticleId(id);
            controller.setActiveNode(node);
        }
    }
    
    /**
     * Registered on the minimized dialog, it restores the full view.
     */
    private final class ShowKNavViewListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            Rectangle hiddenDialogBounds = 
                _minimizedViewDialog.getBounds();
            // The right edges are aligned, not the left. For example, a minimized dialog at x=500
            // with width 200 and a 600-wide view gives x = 500 + 200 - 600 = 100, so both dialogs
            // end at 700.
            int x = (int) (hiddenDialogBounds.getX() +
                    hiddenDialogBounds.getWidth() -
                    _viewDialog.getWidth());
            int y = (int) hiddenDialogBounds.getY();
            _viewDialog.setLocation(x, y);
            showKNavView();
        }
    }
    
    private final class ShowMinimizedViewListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            Rectangle dialogBounds = 
                _viewDialog.getBounds();
            // This mirrors ShowKNavViewListener: the minimized dialog's right edge is placed at
            // the view's right edge, and its top matches the view's top.
            int x = (int) (dialogBounds.getX() +
                    dialogBounds.getWidth() -
                    _minimizedViewDialog.getWidth());
            int y = (int) dialogBounds.getY();
            _minimizedViewDialog.setLocation(x, y);
            showMinimizedView();
        }
    }
}
