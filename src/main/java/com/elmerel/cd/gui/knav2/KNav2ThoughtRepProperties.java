/*
 * KNav2ThoughtRepProperties sets how a navigation thought is drawn and ordered, using the
 * KNav2Node that serves as the thought's ID. Text colour follows the same person, place and thing
 * grouping that KNav2Node uses for sorting. Nodes with an article get an article icon. Sibling
 * order comes from KNav2Node.compareTo, reduced to -1, 0 or 1.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.cd.util.ResourceUtil;
import com.thebrain.bfc.model.Thought;
import com.thebrain.bfc.view.ThoughtRep;
import com.thebrain.bfc.view.ThoughtRepProperties;

import java.awt.Color;
import java.awt.Image;

public class KNav2ThoughtRepProperties extends ThoughtRepProperties {

  private static final Color PERSON_COLOR = new Color(153, 230, 243);
  private static final Color PLACE_COLOR = new Color(51, 230, 51);
  private static final Color THING_COLOR = new Color(255, 204, 51);
  private static final Color DEFAULT_COLOR = new Color(230, 230, 230);

  /**
   * The casts assume every thought here is a KNav2Thought with a KNav2Node ID; anything else
   * throws ClassCastException. A null relationship matches no branch and gets the grey default.
   */
  public Color getDefaultTextColor() {
    KNav2Thought thought = (KNav2Thought) getThought();
    KNav2Node node = (KNav2Node) thought.getID();
    KNav2Relationship relation = node.getRelationship();
    if (KNav2Relationship.INDEX_PERSON.equals(relation))
      return PERSON_COLOR;
    if (KNav2Relationship.PERSON.equals(relation))
      return PERSON_COLOR;
    if (KNav2Relationship.INDEX_PLACE.equals(relation))
      return PLACE_COLOR;
    if (KNav2Relationship.PLACE.equals(relation))
      return PLACE_COLOR;
    if (KNav2Relationship.INDEX_THING.equals(relation))
      return THING_COLOR;
    if (KNav2Relationship.THING.equals(relation))
      return THING_COLOR;
    else
      return DEFAULT_COLOR;
  }

  public Color getTextActivatedColor() {
    // Activated text keeps the relationship colour, so the grouping colour stays visible when the
    // thought is active.
    return getDefaultTextColor();
  }

  protected Image getHasArticleIcon() {
    return ResourceUtil.instance().getImageIconResource("BrainStormer.artIcon").getImage();
  }

  public Image getIconImage() {
    KNav2Thought thought = (KNav2Thought) getThought();
    KNav2Node node = (KNav2Node) thought.getID();
    Image image;
    // If loading the article icon throws, the superclass icon is used, so a missing resource only
    // loses the marker.
    if (node.hasArticle()) {
      try {
        image = getHasArticleIcon();
      } catch (Exception ex) {
        image = super.getIconImage();
      }
    } else {
      image = super.getIconImage();
    }
    return image;
  }

  public int compareTo(ThoughtRep thoughtRep) {
    Thought thisThought = getThought();
    Thought anotherThought = thoughtRep.getThought();
    KNav2Node thisNode = (KNav2Node) thisThought.getID();
    KNav2Node anotherNode = (KNav2Node) anotherThought.getID();
    // The node comparison returns the raw difference from compareToIgnoreCase, e.g. -7, which is
    // reduced here to -1, 0 or 1.
    int n = thisNode.compareTo(anotherNode);
    if (n <= -1)
      return -1;
    if (n >= 1)
      return 1;
    else
      return 0;
  }

  public boolean getSorted() {
    return true;
  }

}
