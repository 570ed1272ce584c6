/*
 * Pairs one search instruction with the hit list it produced, so a result group can show each list
 * beside the instruction that ran it.
 */
package com.elmerel.cd.model;

import com.elmerel.cd.content.search.elements.HitListContent;

public class HitListWrapper {

  private SearchInstruction _instruction;
  private HitListContent _hitlist;

  public HitListWrapper( SearchInstruction instruction, HitListContent hitlist ) {
      _instruction = instruction;
      _hitlist = hitlist;
  }

  public SearchInstruction getSearchInstruction() {
      return _instruction;
  }

  public HitListContent getHitListContent() {
      return _hitlist;
  }

}
