/*
 * Builds the header strip of an atlas frame: four combo boxes for continents, countries, states
 * and provinces, and oceans and seas, filled from a database content factory, each with a label
 * item at index 0. When a popup closes by mouse or Enter on a real entry, the entry's identifier
 * is handed to the frame's atlas model through a WaitCursorProcedure run by ThreadingUtil. A
 * ResetCombobox broadcast puts every box except the last used one back on its label. The panel's
 * preferred height is recomputed from its width whenever the width changes, wrapping the boxes
 * onto one to four rows.
 */
package com.elmerel.cd.gui;

import com.elmerel.atlas.beans.AtlasContentFactory;
import com.elmerel.atlas.beans.AtlasContentIdentifier;
import com.elmerel.atlas.beans.AtlasContentIdentifierComparator;
import com.elmerel.atlas.beans.DbAtlasContentFactory;
import com.elmerel.atlas.beans.StateIdentifier;
import com.elmerel.cd.atlas.model.AtlasModel;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.cd.util.ThreadingUtil;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Category;

/**
 * Class which displays the child comboboxes for the other atlas actions
 */
public class InternalAtlasHeaderPanel
    extends InternalHeaderPanel {

    /**
     * Gap in pixels that getComboBoxPanelHeight allows around and between the boxes.
     */
    private static final int BORDER_WIDTH = 5;
    /**
     * Name of the box whose popup last triggered performAction; resetComboBoxes leaves that box
     * alone. It is null until the first action, so until then every box is reset.
     */
    private String _lastUsedComboBoxName;

    /**
     * Source of the identifier lists and the state map that fill the boxes.
     */
    private AtlasContentFactory _factory =
        new DbAtlasContentFactory();
    private JPanel _comboBoxPanel;
    private JTextArea _titleText;
    private InternalAtlasFrame _iFrame;
    private AtlasModel _atlas = null;

    private BcdComboBox _continents;
    private BcdComboBox _countries;
    private BcdComboBox _states;
    private BcdComboBox _oceans;
    /**
     * Key code of the last key pressed in any of the four boxes, or -1 for none since the last
     * popup close; shared by all of their listeners.
     */
    private int _keyPressed = -1;

    /**
     * loadClass caches the Class in headerPanelClass, which has no initializer, so the later
     * static declaration does not overwrite it.
     */
    private static final Category LOG =
        Category.getInstance(InternalAtlasHeaderPanel.headerPanelClass == null
            ? (InternalAtlasHeaderPanel.headerPanelClass = loadClass(
                "com.elmerel.cd.gui.InternalAtlasHeaderPanel"))
            : InternalAtlasHeaderPanel.headerPanelClass);

    public InternalAtlasHeaderPanel(InternalAtlasFrame iFrame) {
        super(iFrame);
        _iFrame = iFrame;
        _atlas = _iFrame.getAtlasModel();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setAlignmentX(JComponent.RIGHT_ALIGNMENT);
        createComboBoxPanel();

        // Only messages that are instances of ResetCombobox reach this listener.
        Broadcaster.get().registerListener(
            new InstanceOfMessagePredicate(
                resetComboboxClass == null 
                ? (resetComboboxClass = loadClass(
                    "com.elmerel.cd.atlas.model.message.ResetCombobox"))
                    : resetComboboxClass), new MessageListener() {
            public void handleMessage(Message msg) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Resetting comboboxes");
                }
                resetComboBoxes();
            }
        });
    }


    public JTextArea getTitleText() {
        return _titleText;
    }

    /**
     * Create the combo box panel
     */
    protected void createComboBoxPanel() {

        // Labels are added to the panel before any entries, so index 0 of each box is its label
        // and resetting to index 0 restores it.
        _comboBoxPanel =  new JPanel();
        _comboBoxPanel.setLayout (new FlowLayout (FlowLayout.LEFT));
        _comboBoxPanel.setBackground(
            UIManager.getColor("ToolBar.background"));
        String titleString = getTitle();
        if (LOG.isDebugEnabled()) {
            LOG.debug("getTitle() returned: " + titleString);
        }
        _titleText = new JTextArea(titleString);

        _comboBoxPanel.removeAll();

        List geoIdList = new ArrayList();

        _continents = new BcdComboBox();
        _continents.setName("continents");
        _continents.addItem("Continents");
        _continents.setOpaque(false);
        ((JComponent)_continents.getEditor().getEditorComponent()).setOpaque(true);
        ((JComponent)_continents.getEditor().getEditorComponent()).setBackground(Color.white);
        _continents.setMaximumSize(
            new Dimension(Integer.MAX_VALUE,
                          _continents.getPreferredSize().height));
        // If the factory throws, the box keeps only its label but is still wired up and shown.
        try {
            geoIdList = _factory.getContinentIdentifiers();
            _continents = getPopulatedComboBox(geoIdList, _continents);
        } catch (ContentFactoryException cfe) {
            LOG.error("Exception " + cfe);
        }

        registerPopupAndKeyListener(_continents);

        _countries = new BcdComboBox();
        _countries.setName("countries");
        _countries.addItem("Countries");
        _countries.setOpaque(false);
        _countries.setMaximumSize(
            new Dimension(Integer.MAX_VALUE,
                          _countries.getPreferredSize().height));

        try {
            geoIdList = _factory.getCountryIdentifiers();
            // Countries and oceans are sorted here; continents keep the factory's order, and
            // states are sorted inside populateStateComboBox.
            Collections.sort(geoIdList, new AtlasContentIdentifierComparator());
            _countries = getPopulatedComboBox(geoIdList,_countries);
        } catch (ContentFactoryException cfe) {
            LOG.error("Unable to populate combo box", cfe);
        }

        registerPopupAndKeyListener(_countries);

        _states = new BcdComboBox();
        _states.setName("states");
        _states.addItem("States and Provinces");
        _states.setOpaque(false);
        _states.setMaximumSize(
            new Dimension(Integer.MAX_VALUE,
                          _states.getPreferredSize().height));

        Map geogIdMap = null;

        try {
            geogIdMap = _factory.getStateAndCountryMap();
            _states = populateStateComboBox(geogIdMap, _states);
        } catch (ContentFactoryException cfe) {
            LOG.error("Exception " + cfe);
        }

        registerPopupAndKeyListener(_states);

        _oceans = new BcdComboBox();
        _oceans.setName("oceans");
        _oceans.addItem("Oceans and Seas");
        _oceans.setOpaque(false);
        _oceans.setMaximumSize(
            new Dimension(Integer.MAX_VALUE,
                          _oceans.getPreferredSize().height));

        try {
            geoIdList = _factory.getOceanIdentifiers();
            Collections.sort(geoIdList, new AtlasContentIdentifierComparator());
            _oceans = getPopulatedComboBox(geoIdList,_oceans);
        } catch (ContentFactoryException cfe) {
            LOG.error("Exception " + cfe);
        }

        registerPopupAndKeyListener(_oceans);

        // Tab focus cycles through the four boxes and wraps from oceans back to continents.
        _continents.setNextFocusableComponent(_countries);
        _countries.setNextFocusableComponent(_states);
        _states.setNextFocusableComponent(_oceans);
        _oceans.setNextFocusableComponent(_continents);

        _comboBoxPanel.add(_continents);
        _comboBoxPanel.add(_countries);
        _comboBoxPanel.add(_states);
        _comboBoxPanel.add(_oceans);


        // set the size of the combo box panel
        relayoutComboBoxPanel();
        add(_comboBoxPanel);
    }

    /**
     * Always white, whatever setBackground was given.
     */
    public Color getBackground() {
        return Color.white;
    }

    /**
     * Called from the popup listener only when the selected item is a ComboBoxElementObject, so
     * the label and state group headers never reach here.
     */
    protected void performAction(ComboBoxElementObject element) {
        getAtlasData(element.getId());
    }

    /**
     * Set the first choice in all the comboboxes to be selected,
     * except in the combobox that was used last
     */
    protected void resetComboBoxes() {

        // The name is set on each box when it is built, so equals runs on a non-null string and a
        // null last-used name counts as no match.
        if (!_continents.getName().equals(_lastUsedComboBoxName)) {
            _continents.setSelectedIndex(0);
        }
        if (!_countries.getName().equals(_lastUsedComboBoxName)) {
            _countries.setSelectedIndex(0);
        }
        if (!_states.getName().equals(_lastUsedComboBoxName)) {
            _states.setSelectedIndex(0);
        }
        if (!_oceans.getName().equals(_lastUsedComboBoxName)) {
            _oceans.setSelectedIndex(0);
        }
    }


    /**
     * Re-layout the combo box panel. This calls getComboBoxPanelHeight()
     * to find out the height of the panel and sets the preferred size
     * of the panel accordingly.
     */
    protected void relayoutComboBoxPanel() {

        // if the comboBoxPanel hasnt been created yet, then just go
        // back, cos if _comboBoxPanel is null, then nothing else in
        // the panel would have been created, and so a call to
        // getComboBoxPanelHeight would cause a NullPointerException
        if (_comboBoxPanel == null) {
            return;
        }

        // Both this panel and the inner panel take the frame content pane's current width. The
        // inner panel gets it first, as getComboBoxPanelHeight reads the rows from its width.
        int width = _iFrame.getContentPane().getWidth();
        // Height 0 is a placeholder; only the width matters to the next call.
        _comboBoxPanel.setPreferredSize(new Dimension(width, 0));
        int height = getComboBoxPanelHeight();
        _comboBoxPanel.setPreferredSize(new Dimension(width, height));
        // The outer panel takes the same size so its parent lays it out to fit the wrapped rows.
        setPreferredSize(new Dimension(width, height));
    }

    public int getComboBoxPanelHeight() {

        // Returns the height for the number of rows the four boxes need at the inner panel's
        // preferred width; n rows give n * comboHeight + (n + 1) * BORDER_WIDTH.
        int continentsWidth = _continents.getPreferredSize().width;
        int countriesWidth = _countries.getPreferredSize().width;
        int statesWidth = _states.getPreferredSize().width;
        int oceansWidth = _oceans.getPreferredSize().width;

        // Example: widths 80, 120, 90 and 60 with height 20 give sum = 350 + 25 = 375; width 400
        // gives one row, height 30.
        int sum =
            continentsWidth +
            countriesWidth +
            statesWidth +
            oceansWidth + (5 * BORDER_WIDTH);

        int comboHeight = _continents.getPreferredSize().height;

        int panelWidth = _comboBoxPanel.getPreferredSize().width;
        if (panelWidth >= sum) {
            return comboHeight + (2 * BORDER_WIDTH);
        } else if (panelWidth < sum + (4 * BORDER_WIDTH) &&
                   panelWidth >= continentsWidth +
                                 countriesWidth + (3 * BORDER_WIDTH)) {
            return (2 * comboHeight) + (3 * BORDER_WIDTH);
        } else if (panelWidth < continentsWidth +
                                countriesWidth + (3 * BORDER_WIDTH) &&
                   panelWidth >= statesWidth +
                                 oceansWidth + (2 * BORDER_WIDTH)) {
            return (3 * comboHeight) + (4 * BORDER_WIDTH);
        } else {
            return (4 * comboHeight) + (5 * BORDER_WIDTH);
        }
    }

    public void setBounds(int x, int y, int width, int height) {

        // Must be read before super.setBounds, which changes getWidth() to the new width.
        boolean shouldRelayoutComboBoxPanel = width != getWidth();

        super.setBounds(x, y, width, height);

        // A change of height alone does not relayout; _comboBoxPanel is null until
        // createComboBoxPanel has run.
        if (shouldRelayoutComboBoxPanel && _comboBoxPanel != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Relaying out in setBounds()");
            }

            relayoutComboBoxPanel();
        }
    }

    /**
     * Appends one ComboBoxElementObject per identifier, in list order, after the box's existing
     * items, and returns the same box it was given. Every element must be an
     * AtlasContentIdentifier; an empty list leaves just the label.
     */
    public BcdComboBox getPopulatedComboBox(List geogIdList, BcdComboBox geoTypeComboBox){
        AtlasContentIdentifier id = null;
        for (Iterator iter = geogIdList.iterator(); iter.hasNext();) {
            id = (AtlasContentIdentifier) iter.next();
            geoTypeComboBox.addItem(new ComboBoxElementObject(id.getName(),id));
        }
        return geoTypeComboBox;
    }

    public BcdComboBox populateStateComboBox(Map geogIdMap, BcdComboBox geoTypeComboBox) {
        // The keys are copied into a list so they can be sorted by name.
        ArrayList sortedkeys = new ArrayList();
        Object[] keys = geogIdMap.keySet().toArray();
        for (int i=0;i<keys.length;i++){
            sortedkeys.add(keys[i]);

        }
        // sort the keys
        Collections.sort(sortedkeys, new AtlasContentIdentifierComparator());


        AtlasContentIdentifier containerid = null;
        StateIdentifier stateid;
        List states = null;
        for (Iterator i = sortedkeys.iterator();i.hasNext();) {
            containerid = (AtlasContentIdentifier) i.next();
            states = (List) geogIdMap.get(containerid);
            // Sorts the map's own list in place.
            Collections.sort(states, new AtlasContentIdentifierComparator());
            for (int j=0;j<states.size();j++){
                // The group header is a plain String added before the first state, so a container
                // with no states gets no header, and picking a header resets the box to its label.
                if (j==0){
                  geoTypeComboBox.addItem("    ------ "
                                          + containerid.getName()
                                          + " ------    ");
                }
                stateid = (StateIdentifier) states.get(j);
                geoTypeComboBox.addItem(new ComboBoxElementObject(stateid.getName(),stateid));
            }
        }
        return geoTypeComboBox;
    }

    public void terminate() {
        super.terminate();
    }

    /**
     * Combo entry pairing a display name with its identifier; toString gives the name the box
     * shows, and getId gives the value passed on to the atlas model.
     */
    class ComboBoxElementObject {
        protected String _text;
        protected AtlasContentIdentifier _id;

        public ComboBoxElementObject(String text, AtlasContentIdentifier id) {
            _id = id;
            _text = text;
        }

        public String getText() {
            return _text;
        }

        public AtlasContentIdentifier getId() {
            return _id;
        }
        public String toString()  {
            return _text;
        }
    }


    /**
     * Wraps the model update in WaitCursorProcedure and passes it to ThreadingUtil, which decides
     * when and where it runs.
     */
    private void getAtlasData(AtlasContentIdentifier aid) {
        ThreadingUtil.getInstance().run(
            new WaitCursorProcedure(
                new AtlasDataProcedure(this,aid)));
    }

    static class AtlasComboBox extends BcdComboBox {

        private final InternalAtlasHeaderPanel panel;

        public AtlasComboBox(final InternalAtlasHeaderPanel panel) {
            this.panel = panel;
        }

    }

    /**
     * Static, so it holds the panel explicitly and reaches the atlas model through it.
     */
    private static class AtlasDataProcedure extends Procedure {
        private AtlasContentIdentifier _aid;
        private final InternalAtlasHeaderPanel panel;

        public AtlasDataProcedure (
                final InternalAtlasHeaderPanel panel,
                AtlasContentIdentifier aid) {
            this.panel = panel;
            _aid = aid;
        }

        /**
         * Failures are logged at debug level and rethrown, so the code that runs the procedure
         * still sees them.
         */
        protected void execute()  throws Exception {
            try {
                panel._atlas.setGeogObject(_aid);
            } catch (Exception e) {
                LOG.debug("Exception setting "+
                          "GeogObject for \"" + _aid +
                          "\" in AtlasDataProcedure.execute.", e);
                throw e;
            }
        }
    }



    private void registerPopupAndKeyListener(final BcdComboBox comboBox) {

        // Every box is tagged with the id of the library currently held by LibraryModel.
        comboBox.setLibraryName(LibraryModel.instance().getLibrary().getId());

        comboBox.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent e) {
                // do nothing
            }

            // A close counts as a choice only if no key was pressed since the last close, as with
            // a mouse pick, or the last key was Enter. Any other key, such as an arrow, or a close
            // on a label or group header, clears the key and puts the box back on its label.
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                boolean reset = false;
                if (_keyPressed != KeyEvent.VK_ESCAPE &&
                    (_keyPressed == KeyEvent.VK_ENTER ||
                     _keyPressed == -1)) {
                    if (comboBox.getSelectedItem() instanceof
                        ComboBoxElementObject) {
                        performAction((ComboBoxElementObject) comboBox.getSelectedItem());
                        _keyPressed = -1;
                        // Set after performAction, so the name names the box that produced the
                        // latest action.
                        _lastUsedComboBoxName = comboBox.getName();
                    } else {
                        reset = true;
                    }
                } else {
                    reset = true;
                }
                if (reset) {
                    _keyPressed = -1;
                    comboBox.setSelectedIndex(0);
                }
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // do nothing
            }

        });

        comboBox.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
                _keyPressed = e.getKeyCode();
                // Hiding the popup here fires popupMenuWillBecomeInvisible with Enter recorded,
                // which commits the highlighted entry.
                if (_keyPressed == KeyEvent.VK_ENTER) {
                    comboBox.hidePopup();
                }
            }

            public void keyTyped(KeyEvent e) {
                //do nothing
            }

            public void keyReleased(KeyEvent e) {
               //do nothing
            }

        });
    }

    static Class headerPanelClass;
    static Class resetComboboxClass;

    /**
     * A missing class becomes NoClassDefFoundError; raised while LOG is being initialized, it
     * makes the class fail to load.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
