/*
 * Runs searches for a TextFinderView over a TextSearchable. The most-recent-first term list and
 * the last options live in static fields shared by every finder, so each new view starts with the
 * previous terms and settings.
 */
package com.elmerel.cd.gui.find;

import com.elmerel.cd.gui.TextSearchable;

import java.util.ArrayList;
import java.util.List;

public class TextFinder {

    public TextFinder(TextFinderView view, TextSearchable component) {
        _view = view;
        _component = component;
        _view.setTermList(_termList);
        _view.setMatchWholeTerm(_matchWholeTerm);
        _view.setSearchForward(_searchForward);
    }
    /**
     * Searches the attached component for the string given by the view, and alerts the view when it is not found.
     */
    public boolean findText() {
        String searchString = _view.getStringToFind();

        _matchWholeTerm = _view.getMatchWholeTerm();
        _searchForward = _view.getSearchForward();
        addTerm(searchString);
        boolean result = _component.findTextString(searchString, _matchWholeTerm, _searchForward);
        if (!result) {
            // A case-insensitive match with the previous search picks the message: a failed "Cat"
            // after "cat" reports "Finished searching.", while a failed new term reports that it
            // was not found.
            if (!searchString.equalsIgnoreCase(_lastSearchString)) {
                _view.showAlert("The text \"" + _view.getStringToFind() + "\" was not found.");
            } else {
                _view.showAlert("Finished searching.");
            }
        }
        _lastSearchString = searchString;
        return result;
    }

    private void addTerm(String newTerm) {
        // A repeated term moves to the front instead of being duplicated; the match uses equals,
        // so case counts.
        if (_termList.contains(newTerm)) {
            _termList.remove(newTerm);
        }
        _termList.add(0, newTerm);
        _view.setTermList(_termList);
    }

    private static List _termList = new ArrayList();
    private static boolean _matchWholeTerm = false;
    private static boolean _searchForward = true;

    private String _lastSearchString = "";
    private TextSearchable _component;
    private TextFinderView _view = null;
}
