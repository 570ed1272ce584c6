package com.elmerel.cd.gui;

import com.elmerel.cd.message.LibraryChanged;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.UIManager;

import org.apache.log4j.Category;

/**
 * Displays search results in a fixed set of reusable card components,
 * scrolled through with a separate scroll bar.
 */
public abstract class ScrollResultsPanel
    extends JPanel
    implements AdjustmentListener, DetachedScrollPane, MouseWheelListener {
    //////////////////////////////////////////////////////////////////////////////
    static private final Category _log =
        Category.getInstance(ScrollResultsPanel.class);

    //////////////////////////////////////////////////////////////////////////////
    // Assumed height of a result card, used to size the pool of reused cards.

    private static final int AVG_CARD_HEIGHT = 20;
    //////////////////////////////////////////////////////////////////////////////
    private ContentPanel _contentPanel;
    private JScrollBar _scrollBar;
    private JViewport _viewport;
    private JPanel _resultsPanel;

    // Cached so the scrollbar can do incremental index changes.
    private int _curResultIdx = -1;
    private double _contentHeight = 0.0;
    private ComponentListener _resizeListener;
    private MessageListener _libraryListener;

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// PUBLIC INTERFACE ///////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    /**
     * Create a new instance of a ScrollResultsPanel with its pool of
     * result cards.
     */
    public ScrollResultsPanel() {
        // Cards are stacked vertically in one column; the scroll bar sits beside them inside
        // _resultsPanel.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(JPanel.LEFT_ALIGNMENT);

        // Resizing the panel re-checks the scroll bar and relays out the panels

        _resizeListener = new ResizeListener(this);
        addComponentListener(_resizeListener);

        // The mouse wheel moves the scroll bar
        addMouseWheelListener(this);

        int numOfComponents;
        _contentPanel = new ContentPanel(this);
        _contentPanel.setLayout(new BoxLayout(_contentPanel, BoxLayout.Y_AXIS));
        _contentPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        _contentPanel.setOpaque(true);
        _contentPanel.setBorder(BorderFactory.createEmptyBorder());

        //precreate and add all of the panels
        //the number of panels should be displayable on the screen
        //and also for scrolling.
        numOfComponents =
            (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / AVG_CARD_HEIGHT);

        // One card per 20 pixels of screen height, so the pool always covers the viewport. For
        // example, a 1024-pixel screen gives 1024 / 20 = 51 cards, which are reused for every
        // result set.
        for (int i = 0; i < numOfComponents; i++) {
            _contentPanel.add(createCardComponent());
        }

        // getBackground is overridden, so this pushes the library background onto the content
        // panel, which now exists.
        setBackground(getBackground());

        //we are using a JScrollBar instead of a JScrollPane,
        //so that the view port only ever holds the visible cards
        _scrollBar = new JScrollBar(Adjustable.VERTICAL);
        _scrollBar.addAdjustmentListener(this);
        // Hidden until checkScrollBar finds that the content is taller than the panel or the view
        // is past the top.
        _scrollBar.setVisible(false);

        _viewport = new JViewport();
        _viewport.setView(_contentPanel);
        _resultsPanel = new JPanel();
        _resultsPanel.setLayout(new BorderLayout());
        _resultsPanel.add(_viewport, BorderLayout.CENTER);
        _resultsPanel.add(_scrollBar, BorderLayout.EAST);
        add(_resultsPanel, BorderLayout.NORTH);
        // Overridable, and it runs during construction, before subclass fields are initialized.
        registerListeners();
    }

    protected abstract int getResultCount();

    /**
     * Called from this constructor once per pooled card, before subclass fields are initialized.
     */
    protected abstract SearchCardComponent createCardComponent();

    /**
     * The result is rendered into a reused card; a true return makes scroll repaint it.
     */
    protected abstract boolean renderResult(
        int resultIndex, SearchCardComponent resultsPanel);

    /**
     * Must be the last call on this panel: _contentPanel and _scrollBar become null, and later
     * calls that reach them throw NullPointerException.
     */
    public void terminate() {
        if (_log.isDebugEnabled()) {
            _log.debug("terminate: " + this);
        }
        removeComponentListener(_resizeListener);
        Broadcaster.get().unregisterListener(_libraryListener);
        removeAll();

        // Runs before _contentPanel is cleared, because it reaches the cards through the
        // card/separator indexing.
        for (int i = 0; i < _contentPanel.getResultComponentCount(); i++) {
            ((SearchCardComponent)_contentPanel.getResultComponent(i)).terminate();
        }
        _contentPanel.removeAll();

        _contentPanel = null;

        _resultsPanel.removeAll();
        _resultsPanel = null;
        _scrollBar.removeAll();
        _scrollBar.removeAdjustmentListener(this);

        _scrollBar = null;
    }

    public void setBackground(Color color) {
        // JPanel's constructor can call setBackground before _contentPanel is assigned.
        if (null != _contentPanel) {
            _contentPanel.setBackground(color);
        }
        // The argument only colours the content panel. This panel always takes the library dark
        // background.
        super.setBackground(getBackground());
    }

    public Color getBackground() {
        return UIManager.getColor("Library.darkBackground");
    }

    public int getVisibleComponentCount() {
        int visible = 0;
        for (int i = 0; i < _contentPanel.getResultComponentCount(); i++) {
            if (_contentPanel.getResultComponent(i).isVisible()) {
                visible++;
            }
        }
        return visible;
    }

    protected void registerListeners() {
        Broadcaster.get().registerListener(
            LibraryChanged.INSTANCEOF,
            _libraryListener = new MessageListener() {
                public void handleMessage(Message msg) {
                    // Inside the listener, getBackground resolves to this panel's override, so the
                    // UIManager colour is read again after a library change.
                    ScrollResultsPanel.this.setBackground(getBackground());
                    _contentPanel.setBackground(ScrollResultsPanel.this.getBackground());
                    repaint();
                    revalidate();
                }
            });
    }

    //////////////////////////////////////////////////////////////////////////////

    protected void displayResults() {
        //reset the index such that it always plays fresh when the string
        //is modified.
        _curResultIdx = -1;
        initialDisplayResultsFrom(0);
    }

    protected void initialDisplayResultsFrom(int displayFrom) {
        if (_log.isDebugEnabled()) {
            _log.debug(
                "initialDisplayResultsFrom, displayFrom: "
                    + displayFrom
                    + " _curResultIdx: "
                    + _curResultIdx);
        }
        // Renders first so that _curResultIdx equals displayFrom. The adjustment event fired by
        // setValues then returns early in displayResultsFrom instead of rendering a second time.
        // With extent 1 and maximum equal to the result count, the highest value the bar can reach
        // is count - 1.
        doDisplayResultsFrom(displayFrom);

        // sync the scroll bar with the full result range

        _scrollBar.setValues(displayFrom, 1, 0, getResultCount());
        checkScrollBar();
    }

    //////////////////////////////////////////////////////////////////////////////
    /**
     * Moves the scroll bar to the given hit index in the full result set,
     * which is within the range 0 to the result count.
     */
    protected void gotoIndex(int value) {
        // setValue fires adjustmentValueChanged, which does the rendering. The model clamps the
        // value into its range.
        _scrollBar.setValue(value);
    }

    protected int getCurrentIndex() {
        return _curResultIdx;
    }

    protected int getNumComponents() {
        return _contentPanel.getResultComponentCount();
    }

    protected void doDisplayResultsFrom(int topOfList) {
        _curResultIdx = topOfList;

        // determine how many results to render
        int limit =
            Math.min(
                _contentPanel.getResultComponentCount(),
                getResultCount() - _curResultIdx);
        SearchCardComponent resPanel;

        for (int i = 0; i < limit && shouldDisplay(); i++) {
            // Show this component
            resPanel = getResultComponent(i);

            renderResult(_curResultIdx + i, resPanel);

            resPanel.repaint();
        }
        // Cards past the end keep their old content and are hidden here instead.
        hideOrShowResults();
    }

    protected void hideOrShowResults() {
        if (_log.isDebugEnabled()) {
            _log.debug(
                "hideOrShowResults(), _curResultIdx: "
                    + _curResultIdx
                    + " _contentHeight: "
                    + _contentHeight);
        }
        //loop through all panels - show a panel if there is information, hide it
        //if there isn't.
        boolean shouldMeasure = false;
        // The height is remeasured whenever the view is at the top. After scrolling, the value
        // measured at the top is kept, so checkScrollBar keeps working with a top-of-list height.
        if (_curResultIdx <= 0) {
            _contentHeight = 0;
        }
        if (_contentHeight == 0) {
            shouldMeasure = true;
        }

        for (int i = 0; i < _contentPanel.getResultComponentCount() && shouldDisplay(); i++) {

            if (_curResultIdx + i < getResultCount()) {
                _contentPanel.setResultComponentVisible(i, true);
                if(shouldMeasure){
                    // Includes the one-pixel separator under each visible card.
                    _contentHeight = _contentHeight + _contentPanel.getResultComponentHeight(i);
                }
            } else {
                _contentPanel.setResultComponentVisible(i, false);
            }
        }
    }

    /**
     * Hook for subclasses: returning false stops the render and visibility loops early.
     */
    protected boolean shouldDisplay() {
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////
    protected void checkScrollBar() {
        // The scroll bar stays visible once the view has left the top, even if the content would
        // fit.
        double panelHeight = _resultsPanel.getSize().getHeight();
        if (_log.isDebugEnabled()) {
            _log.debug(
                "content height: "
                    + _contentHeight
                    + " panel height: "
                    + panelHeight);
        }
        if (_contentHeight < panelHeight && _curResultIdx <= 0) {
            //everything fits, no scroll bar needed
            _scrollBar.setVisible(false);
            // Fires an adjustment event, which shows results from index 0.
            _scrollBar.setValue(0);
        } else {
            _scrollBar.setVisible(true);
            // a block increment is two cards less than a full page
            _scrollBar.setBlockIncrement(
                (int) panelHeight / AVG_CARD_HEIGHT - 2);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    protected boolean isScrolling() {
        // True while the user drags the thumb.
        return _scrollBar.getValueIsAdjusting();
    }

    //////////////////////////////////////////////////////////////////////////////
    protected SearchCardComponent getResultComponent(int index) {
        return (SearchCardComponent) _contentPanel.getResultComponent(index);
    }

    //////////////////////////////////////////////////////////////////////////////
    /**
     * posts results to panel starting from the specified index
     */
    private void displayResultsFrom(int topOfList) {
        if (_log.isDebugEnabled()) {
            _log.debug(
                "displaying: "
                    + topOfList
                    + " current index: "
                    + _curResultIdx);
        }
        //if we're already displaying the top of the list, ignore this
        if (_curResultIdx == topOfList) {
            return;
        }

        // if we've already got an established index, and we're only moving a
        // few slots, just resort the panel contents. This avoids excessive
        // added/removed components
        if (_curResultIdx < 0 || Math.abs(topOfList - _curResultIdx) >= 4) {
            //if we're displaying lots of results or going all the way from one
            //end of the list to the other then just do it.
            doDisplayResultsFrom(topOfList);

            _contentPanel.revalidate();
        } else {
            if (topOfList < _curResultIdx) {
                scrollUp();
            } else {
                scrollDown();
            }

            //recurse until the index in local context with the index of the 
            //scrollbar
            displayResultsFrom(topOfList);
        }
    }

    /**
     * Post-increment: with index 10 and 51 cards, the top card moves to the bottom and renders
     * result 61, and the index becomes 11.
     */
    private void scrollDown() {
        //get top most component, move it to the bottom of the list.
        scroll(
            0,
            -1,
            _curResultIdx++ + _contentPanel.getResultComponentCount());
    }

    /**
     * Pre-decrement: with index 10, the bottom card moves to the top and renders result 9.
     */
    private void scrollUp() {
        //get the bottom most component, move it to the top of the list.
        scroll(_contentPanel.getResultComponentCount() - 1, 0, --_curResultIdx);
    }

    /**
     * An addIndex of -1 appends at the end. The card is moved rather than recreated, and is only
     * re-rendered when resultIndex is below the result count.
     */
    private void scroll(int removeIndex, int addIndex, int resultIndex) {
        SearchCardComponent resPanel = getResultComponent(removeIndex);

        _contentPanel.remove(removeIndex);
        _contentPanel.add(resPanel, addIndex);

        if ((resultIndex < getResultCount())
            && renderResult(resultIndex, resPanel)) {
            resPanel.repaint();
        }

        hideOrShowResults();
    }

    //////////////////////////////////////////////////////////////////////////////
    // AdjustmentListener METHODS
    public void adjustmentValueChanged(final AdjustmentEvent e) {
        if (_log.isDebugEnabled()) {
            _log.debug("Got adjustment: " + e);
        }
        // The bar's maximum is the result count, so this clamp fires a second adjustment event
        // that then renders.
        if (e.getValue() > getResultCount()) {
            //illegal state, set the value to the max and get out
            _scrollBar.setValue(getResultCount());
        } else {
            displayResultsFrom(e.getValue());
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // MouseWheelListener METHODS
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Steps from the displayed index rather than the bar value, moving by the platform scroll
        // amount in results per notch.
        if (e.getWheelRotation() > 0) {
            _scrollBar.setValue(e.getScrollAmount() + getCurrentIndex());
        } else {
            _scrollBar.setValue(getCurrentIndex() - e.getScrollAmount());
        }
    }

    //////////////////////////////////////////////////////////////////////////////

    /**
     * @return the internal scroll bar for this panel
     */
    public JScrollBar getScrollBar() {
        return _scrollBar;
    }

    //////////////////////////////////////////////////////////////////////////////
    private static class ResizeListener extends ComponentAdapter {
        private final ScrollResultsPanel owner;

        private ResizeListener(ScrollResultsPanel owner) {
            this.owner = owner;
        }

        public void componentResized(ComponentEvent e) {
            owner.checkScrollBar();
            owner._contentPanel.revalidate();
            owner._resultsPanel.revalidate();
        }
    }
    /**
     * Every card is followed by a one-pixel separator panel. Card n is child 2n, and its separator
     * is child 2n+1; every method here keeps that pairing.
     */
    private static class ContentPanel extends JPanel {
        private final ScrollResultsPanel owner;

        private ContentPanel(ScrollResultsPanel owner) {
            this.owner = owner;
        }

        public Component add(Component comp) {
            super.add(comp);
            super.add(createOnePixelPanel());
            return comp;
        }

        public Component add(Component comp, int index) {
            // -1 means append, as used by scrollDown.
            if (index == -1) {
                return add(comp);
            } else {
                super.add(comp, index * 2);
                super.add(createOnePixelPanel(), index * 2 + 1);
                return comp;
            }
        }

        public void remove(int index) {
            // The separator shifts into index*2 after the first removal, so the same position is
            // removed twice.
            super.remove(index * 2);
            super.remove(index * 2);
        }

        public JPanel createOnePixelPanel() {
            JPanel jp = new JPanel();
            jp.setLayout(new BorderLayout());
            jp.setBackground(new Color(229, 236, 242));
            // Height is capped at one pixel so BoxLayout cannot stretch the separator.
            jp.setMaximumSize(new Dimension(493, 1));
            jp.setOpaque(true);
            jp.add(Box.createVerticalStrut(1), BorderLayout.CENTER);
            return jp;
        }

        public Component getResultComponent(int n) {
            return getComponent(n * 2);
        }
        public int getResultComponentCount() {
            return getComponentCount() / 2;
        }
        public double getResultComponentHeight(int i) {
            // The +1 accounts for the separator that follows the card.
            return getResultComponent(i).getPreferredSize().getHeight() + 1;
        }
        /**
         * The separator is hidden with its card so hidden slots leave no lines behind.
         */
        public void setResultComponentVisible(int i, boolean visible) {
            getComponent(i * 2).setVisible(visible);
            getComponent(i * 2 + 1).setVisible(visible);
        }
    }
}
