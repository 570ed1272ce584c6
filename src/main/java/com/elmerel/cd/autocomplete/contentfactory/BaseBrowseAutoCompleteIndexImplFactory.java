package com.elmerel.cd.autocomplete.contentfactory;

import com.elmerel.cd.autocomplete.BrowseAutoCompleteIndex;
import com.elmerel.cd.autocomplete.BrowseAutoCompleteIndexImpl;
import com.elmerel.cd.model.ContentSourceType;
import com.elmerel.contentfactory.BaseContentFactory;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;

/**
 * Builds an element wrapping a BrowseAutoCompleteIndexImpl bound to the content source given by
 * the subclass.
 */
public abstract class BaseBrowseAutoCompleteIndexImplFactory extends BaseContentFactory implements ContentIdentifierFilter {

	/**
	 * Variable holds the ContentSource type that is being constructed
	 */
	private ContentSourceType _contentSourceType = null;

	/**
	 * A BaseContentFactory-Based Content Provider
	 * @param type a description of which ContentSource we are representing
	 */
	public BaseBrowseAutoCompleteIndexImplFactory (ContentSourceType type){
		// Not checked for null. It is passed as is to every index built.
		_contentSourceType = type;
	}
	
	/**
	 * Accepts only BrowseAutoCompleteIndexIdentifier instances
	 */
	public boolean accept(ContentIdentifier id) {
		// Because all identifiers of this type are equal, any such instance is accepted.
		if (id instanceof BrowseAutoCompleteIndexIdentifier)
			return true;
		else
			return false;
	}

	/**
	 * Creates an element holding a BrowseAutoCompleteIndex for the content source
	 */
	public ContentElement getContentElement(ContentIdentifier id)
			throws ContentFactoryException {
		
		// Make an empty Element holder
		BrowseAutoCompleteIndexElement element = new BrowseAutoCompleteIndexElement();

		// Set the ID on the Element
		element.setContentIdentifier(id);

		// A new index object is created on every call. Nothing is cached here.
		BrowseAutoCompleteIndex index = new BrowseAutoCompleteIndexImpl(_contentSourceType);
		
		// Set the data on the object
		element.setBrowseAutoCompleteIndex(index);
		
		return element;
	}
}
