/*
 * Test base that, before each test, replaces the custom component UI delegates in UIManager's
 * defaults with stock Swing ones and restores them afterwards. Keys and replacements are paired by
 * index.
 */
package com.elmerel.cd.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

import junit.framework.TestCase;

public class BaseCustomComponentTest extends TestCase {
    /**
     * Each key is set to the value currently stored under the entry at the same index in
     * _uiReplacements, so both arrays must keep the same length and order.
     */
    private static final String[] _uiKeys = {
        "CurvedPanelUI",
        "RolloverButtonUI",
        "MultiLineLabelUI",
        "VerticalSeparatorUI",
        "ChainedToggleButtonUI"
    };

    private static final String[] _uiReplacements = {
        "PanelUI",
        "ButtonUI",
        "LabelUI",
        "DummyUI",
        "ToggleButtonUI"
    };

    /**
     * Value each key held before setUp, kept so tearDown can put it back.
     */
    private Map _origPlaf = null;

    public BaseCustomComponentTest(String test) {
        super(test);
    }

    public void setUp() throws Exception {
        super.setUp();

        _origPlaf = new HashMap();

        TesterComponentUI ui = new TesterComponentUI();
        // DummyUI must be registered before the loop, which reads it as the replacement for
        // VerticalSeparatorUI.
        UIManager.getDefaults().put("DummyUI", ui.getClass().getName());

        for (int i = 0; i < _uiKeys.length; i++) {
            Object orig = UIManager.getDefaults().get(_uiKeys[i]);
            _origPlaf.put(_uiKeys[i], orig);

            Object replacement = UIManager.getDefaults().get(_uiReplacements[i]);
            UIManager.getDefaults().put(_uiKeys[i], replacement);
        }
    }

    public void tearDown() throws Exception {
        for (int i = 0; i < _uiKeys.length; i++) {
            // A key that had no value before setUp gets null put back, which UIDefaults treats as
            // removing it.
            UIManager.getDefaults().put(_uiKeys[i], _origPlaf.get(_uiKeys[i]));
        }

        super.tearDown();
    }
}
