/*
 * Stands in for an autocomplete index. autoComplete and reset do nothing, so the results never
 * depend on any query or on the order of calls.
 */
package com.elmerel.cd.content.mock.oec.factories;

import com.elmerel.cd.autocomplete.AutoCompleteException;
import com.elmerel.cd.autocomplete.EncyclopediaAutoCompleteIndex;

import java.util.ArrayList;
import java.util.List;

public class MockEncyclopediaAutoCompleteIndex implements EncyclopediaAutoCompleteIndex {

  public void autoComplete(String query) 
      throws AutoCompleteException {
    // mock impl
  }

  /**
   * Builds a new list on every call, with three entries and mock2 appearing twice, so changes a
   * caller makes do not carry over to later calls.
   */
  public List getResults() {
    List list = new ArrayList();
    list.add("mock1");
    list.add("mock2");
    list.add("mock2");
    return list;
  }

  public void reset() {
    // mock impl
  }
}
