package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.autocomplete.EncyclopediaAutoCompleteIndex;
import com.elmerel.cd.autocomplete.EncyclopediaAutoCompleteIndexImpl;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

/**
 * Builds an element wrapping an EncyclopediaAutoCompleteIndexImpl bound to the content source
 * given by the subclass.
 */
public abstract class BaseEncyclopediaAutoCompleteIndexImplFactory extends BaseContentFactory implements ContentIdentifierFilter {

	/**
	 * Variable holds the ContentSource type that is being constructed
	 */
	private ContentSourceType _contentSourceType = null;

	/**
	 * A BaseContentFactory-based Content Provider
     * @param type a description of which ContentSource we are representing
	 */
	public BaseEncyclopediaAutoCompleteIndexImplFactory (ContentSourceType type){
		// Not checked for null. It is passed as is to every index built.
		_contentSourceType = type;
	}
	
	/**
	 * Accepts only EncyclopediaAutoCompleteIndexIdentifier instances
	 */
	public boolean accept(ContentIdentifier id) {
		// Because all identifiers of this type are equal, any such instance is accepted.
		return id instanceof EncyclopediaAutoCompleteIndexIdentifier;
	}

	/**
	 * Creates an element holding an EncyclopediaAutoCompleteIndex for the content source
	 */
	public ContentElement getContentElement(ContentIdentifier id)
			throws ContentFactoryException {
		
		// Make an empty Element holder
		EncyclopediaAutoCompleteIndexElement element = new EncyclopediaAutoCompleteIndexElement();

		// Set the ID on the Element
		element.setContentIdentifier(id);

		// A new index object is created on every call. Nothing is cached here.
		EncyclopediaAutoCompleteIndex index = new EncyclopediaAutoCompleteIndexImpl(_contentSourceType);
		
		// Set the data on the object
		element.setEncyclopediaAutoCompleteIndex(index);
		
		return element;
	}
}
