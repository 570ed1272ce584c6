/*
 * Pairs content identifiers with an autocomplete tree node and that node's text, and creates a
 * summary identifier from the text when one is requested and none has been set.
 */
package com.elmerel.cd.tuples;

import com.elmerel.cd.autocomplete.AlphaBrowseNode;
import com.elmerel.cd.content.topic.identifiers.TopicResultIdentifier;
import com.elmerel.cd.content.tuples.BaseContentIdentifierTuple;
import com.elmerel.contentfactory.ContentIdentifier;

/**
 * 
 * identifier Tuple thats going to be used Autocomplete
 *
 */
public class AutocompleteIdentifierTuple extends BaseContentIdentifierTuple {
	
	public AutocompleteIdentifierTuple () {
		super ();
	}
	
	/**
	 * No content identifier is set here; getSummaryIdentifier later builds one from nodeText.
	 */
	public AutocompleteIdentifierTuple (String nodeText, AlphaBrowseNode node) {
		_text = nodeText;
		_node = node;
	}
	
	public AutocompleteIdentifierTuple (String nodeText, ContentIdentifier ci, AlphaBrowseNode node) {
		super.setContentIdentifier (ci);
		_text = nodeText;
		_node = node;
	}
	
	/**
	 * _text stays null with this constructor, so if summaryIdentifier is null, the identifier
	 * created on demand gets null text.
	 */
	public AutocompleteIdentifierTuple (ContentIdentifier summaryIdentifier, ContentIdentifier gistIdentifier,
            ContentIdentifier contentIdentifier, AlphaBrowseNode node) {
		super (summaryIdentifier, gistIdentifier, contentIdentifier);
		_node = node;
	}
	//get methods
	public AlphaBrowseNode getNode() {
		return _node;
	}
	
	/**
	 * Overridden to add the node text to the TopicResultIdentifier if the 
	 * identifier isn't set
	 */
	public ContentIdentifier getSummaryIdentifier() {
		// The created identifier is stored through setSummaryIdentifier, so later calls return
		// that same object instead of creating another.
		if (super.getSummaryIdentifier() == null) {
			setSummaryIdentifier(new TopicResultIdentifier(_text));
		}
		return super.getSummaryIdentifier();
	}
	
    // PRIVATE MEMBERS
    private String _text = null;
    private AlphaBrowseNode 		_node = null;
	
	
}
