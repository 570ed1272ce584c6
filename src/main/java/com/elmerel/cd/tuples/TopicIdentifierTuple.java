/*
 * Pairs a topic's display text and browse tree node with the content identifiers kept by the base
 * tuple, building the summary identifier from the text when none was supplied.
 */
package com.elmerel.cd.tuples;

import com.elmerel.cd.content.topic.identifiers.TopicResultIdentifier;
import com.elmerel.cd.content.tuples.BaseContentIdentifierTuple;
import com.elmerel.cd.gui.browse.BrowseTreeNode;
import com.elmerel.contentfactory.ContentIdentifier;

public class TopicIdentifierTuple extends BaseContentIdentifierTuple
{

  public TopicIdentifierTuple()
  {
  }

  public TopicIdentifierTuple(String text, BrowseTreeNode node)
  {
    _text = text;
    _node = node;
  }

  public TopicIdentifierTuple(String text, ContentIdentifier contentIdentifier, BrowseTreeNode node)
  {
    setContentIdentifier(contentIdentifier);
    _text = text;
    _node = node;
  }
  
  public TopicIdentifierTuple(
    ContentIdentifier summaryIdentifier,
    ContentIdentifier gistIdentifier,
    ContentIdentifier contentIdentifier,
    BrowseTreeNode node)
  {
    super(summaryIdentifier, gistIdentifier, contentIdentifier);
    _node = node;
  }
  public BrowseTreeNode getNode()
  {
    return _node;
  }
  public ContentIdentifier getSummaryIdentifier()
  {
    // The identifier is built on first request and stored, so later calls return the same
    // instance; with the four-argument constructor and a null summary, _text is null and the
    // identifier is built from null.
    if ( super.getSummaryIdentifier() == null )
      setSummaryIdentifier( new TopicResultIdentifier(_text) );
    return super.getSummaryIdentifier();
  }
  private String _text = null;
  private BrowseTreeNode _node = null;
}
