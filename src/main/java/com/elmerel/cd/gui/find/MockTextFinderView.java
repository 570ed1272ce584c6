/*
 * TextFinderView without a user interface: it holds the term and options in fields, runs a
 * TextFinder against a TextSearchable, and logs alerts instead of showing them.
 */
package com.elmerel.cd.gui.find;

import com.elmerel.cd.gui.TextSearchable;

import java.util.List;

import org.apache.log4j.Category;

public class MockTextFinderView implements TextFinderView {

    private String _stringToFind;
    private boolean _matchWholeTerm;
    private boolean _searchForward;
    private TextFinder _textFinder;

    public MockTextFinderView(String stringToFind, TextSearchable component, boolean matchWholeTerm) {
        _stringToFind = stringToFind;
        _matchWholeTerm = matchWholeTerm;
        // The TextFinder constructor calls setMatchWholeTerm and setSearchForward with its shared
        // settings. Both flags therefore hold the finder's values afterwards, not the
        // matchWholeTerm argument.
        _textFinder = new TextFinder(this, component);
    }

    public boolean findText() {
       return _textFinder.findText();
    }

    public String getStringToFind() {
        return _stringToFind;
    }

    public boolean getMatchWholeTerm() {
        return _matchWholeTerm;
    }

    public void setMatchWholeTerm(boolean matchWholeTerm) {
        _matchWholeTerm = matchWholeTerm;
    }

    public boolean getSearchForward() {
        return _searchForward;
    }

    public void setSearchForward(boolean searchForward) {
        _searchForward = searchForward;
    }

    public void showAlert(String text) {
        _log.info(text);
    }

    public void setTermList(List termList) {
        // Not implemented -- do nothing
    }

    /**
     * The log category is named after this class, loaded by name. The class field is still null
     * when this initializer runs, so loadClass fills it and the result is cached.
     */
    private static final Category _log =
        Category.getInstance(
        MockTextFinderView.mockTextFinderViewClass == null ?
        mockTextFinderViewClass = loadClass("com.elmerel.cd.gui.find.MockTextFinderView") :
        MockTextFinderView.mockTextFinderViewClass);


    static Class mockTextFinderViewClass;
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so the failure aborts class initialization.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
