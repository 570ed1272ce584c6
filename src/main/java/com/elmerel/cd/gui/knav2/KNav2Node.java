/*
 * KNav2Node is the ID of a navigation thought: a topic id and title plus optional article, TOC and
 * binary ids, and the relationship that ties it to the focused topic. Two nodes are equal when
 * their topic ids match, whatever their relationship or other ids. They sort by a relationship
 * group letter followed by the topic text with punctuation removed. The image for the binary id is
 * fetched from the KNav2Model singleton on first request and cached in _image.
 */
package com.elmerel.cd.gui.knav2;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;
import com.thebrain.bfc.id.ID;

import java.awt.Image;

public class KNav2Node extends ID implements ContentElement, Comparable {

  /**
   * For the article and binary ids, a value above 0 means the content exists, as hasArticle and
   * hasImage test; 0 is the default when no such content is attached.
   */
  protected int _articleId;
  protected int _tocId;
  protected int _binaryId;
  protected int _topicId;
  protected String _topic;
  protected int _relationshipId;
  protected KNav2Relationship _relationship;

  protected Image _image;


  /**
   * Each constructor first resets every field to its default and then assigns the arguments, so
   * any field a constructor does not take keeps that default. Here _relationshipId stays -1
   * whatever relationship is passed.
   */
  public KNav2Node(int topicId, String topic, int articleId, int tocId, int binaryId, KNav2Relationship relationship) {
    _articleId = 0;
    _tocId = 0;
    _binaryId = 0;
    _topicId = 0;
    _topic = null;
    _relationshipId = -1;
    _relationship = null;
    _topicId = topicId;
    _topic = topic;
    _articleId = articleId;
    _tocId = tocId;
    _binaryId = binaryId;
    _relationship = relationship;
  }

  public KNav2Node(int topicId, String topic, int articleId, int tocId, int binaryId, KNav2Relationship relationship, int relationshipId) {
    _articleId = 0;
    _tocId = 0;
    _binaryId = 0;
    _topicId = 0;
    _topic = null;
    _relationshipId = -1;
    _relationship = null;
    _topicId = topicId;
    _topic = topic;
    _articleId = articleId;
    _tocId = tocId;
    _binaryId = binaryId;
    _relationship = relationship;
    _relationshipId = relationshipId;
  }

  /**
   * These two constructors take no TOC id, so _tocId stays 0.
   */
  public KNav2Node(int topicId, String topic, int articleId, int binaryId, KNav2Relationship relationship) {
    _articleId = 0;
    _tocId = 0;
    _binaryId = 0;
    _topicId = 0;
    _topic = null;
    _relationshipId = -1;
    _relationship = null;
    _topicId = topicId;
    _topic = topic;
    _articleId = articleId;
    _binaryId = binaryId;
    _relationship = relationship;
  }

  public KNav2Node(int topicId, String topic, int articleId, int binaryId, KNav2Relationship relationship, int relationshipId) {
    _articleId = 0;
    _tocId = 0;
    _binaryId = 0;
    _topicId = 0;
    _topic = null;
    _relationshipId = -1;
    _relationship = null;
    _topicId = topicId;
    _topic = topic;
    _articleId = articleId;
    _binaryId = binaryId;
    _relationship = relationship;
    _relationshipId = relationshipId;
  }

  public int getRelationshipId() {
    return _relationshipId;
  }

  /**
   * Sets the id and the relationship together so they stay in step. An id with no registered
   * constant leaves _relationship null, because forId returns the map's missing-key result.
   */
  public void setRelationshipId(int id) {
    _relationshipId = id;
    _relationship = KNav2Relationship.fromInt(id);
  }

  public boolean hasArticle() {
    return getArticleId() > 0;
  }

  public boolean hasImage() {
    return getBinaryId() > 0;
  }

  /**
   * Built with the five-argument constructor, so the copy has _tocId 0, _relationshipId -1 and no
   * cached image; its image is fetched again on first request.
   */
  public ID copy() {
    return new KNav2Node(_topicId, _topic, _articleId, _binaryId, _relationship);
  }

  public boolean equals(Object other) {
    if (other == null)
      return false;
    if (other instanceof KNav2Node) {
      KNav2Node otherNode = (KNav2Node) other;
      // Only the topic id counts, so the same topic reached through PERSON and through RT compares
      // equal.
      return otherNode._topicId == _topicId;
    } else {
      return false;
    }
  }

  public String toString() {
    // Gives only the id, e.g. "42"; toStringDebug lists the title and every id.
    return Integer.toString(_topicId);
  }
  
  public String toStringDebug() {
	    return new StringBuffer()
	    .append(_topic)
	    .append("[")	    
	    .append(Integer.toString(_topicId))
	    .append(", ")
	    .append(Integer.toString(_articleId))
	    .append(", ")
	    .append(Integer.toString(_tocId))
	    .append(", ")
	    .append(Integer.toString(_binaryId))
	    .append(", ")
	    .append(_relationship)
	    .append("]")
	    .toString();
	  }

  public int getTopicId() {
    return _topicId;
  }

  public String getTopic() {
    return _topic;
  }

  public int getArticleId() {
    return _articleId;
  }

  public int getTocId() {
    return _tocId;
  }

  public int getBinaryId() {
    return _binaryId;
  }

  public KNav2Relationship getRelationship() {
    return _relationship;
  }

  public String getMimeType() {
    return null;
  }

  public ContentIdentifier getContentIdentifier() {
    return null;
  }


  public Image getImage() throws Exception {
    // Only a positive binary id triggers the fetch. If the model returns null, the next call tries
    // again, and any exception from the model reaches the caller.
    if (hasImage() && _image == null) {
      _image = KNav2Model.getInstance().getImage(getBinaryId());
    }
    return _image;
  }


  //Comparable interface

  public int compareTo(Object o) {
    // A non-node argument is refused with ClassCastException, as Comparable allows.
    if (!(o instanceof KNav2Node))
      throw new ClassCastException();
    // Example: a PERSON node titled "St. Louis" gives "A" + "St. Louis", stripped to "ASt Louis";
    // a THING titled "Apple" gives "CApple". The case-insensitive comparison puts the person
    // first. A node with a null relationship gets no prefix at all, while an unmatched non-null
    // one gets "D".
    KNav2Node that = (KNav2Node) o;
    String thisString = getTopic() != null ? getTopic() : "";
    if (getRelationship() != null)
      thisString = getGroupingForRelationship(getRelationship()) + thisString;
    thisString = thisString.replaceAll("\\p{Punct}", "");
    String thatString = that.getTopic() != null ? that.getTopic() : "";
    if (that.getRelationship() != null)
      thatString = getGroupingForRelationship(that.getRelationship()) + thatString;
    thatString = thatString.replaceAll("\\p{Punct}", "");
    return thisString.compareToIgnoreCase(thatString);
  }

  /**
   * Returns A for people, B for places, C for things, in both index and plain form, and D for
   * every other relationship. The prefix makes these groups sort ahead of the topic text.
   */
  private String getGroupingForRelationship(KNav2Relationship relationship) {
    if (KNav2Relationship.INDEX_PERSON.equals(relationship))
      return "A";
    if (KNav2Relationship.PERSON.equals(relationship))
      return "A";
    if (KNav2Relationship.INDEX_PLACE.equals(relationship))
      return "B";
    if (KNav2Relationship.PLACE.equals(relationship))
      return "B";
    if (KNav2Relationship.INDEX_THING.equals(relationship))
      return "C";
    if (KNav2Relationship.THING.equals(relationship))
      return "C";
    else
      return "D";
  }


}
