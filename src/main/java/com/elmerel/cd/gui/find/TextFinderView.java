/*
 * Contract between TextFinder and its user interface: getters supply the term and options, setters
 * and setTermList push remembered state, and showAlert reports results.
 */
package com.elmerel.cd.gui.find;

import java.util.List;

public interface TextFinderView {

    public String getStringToFind();

    public boolean getMatchWholeTerm();

    public boolean getSearchForward();

    public void showAlert(String text);

    public void setTermList(List termList);

    public void setMatchWholeTerm(boolean matchWholeTerm);

    public void setSearchForward(boolean searchForward);

}
