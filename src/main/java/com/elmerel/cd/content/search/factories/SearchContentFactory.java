package com.elmerel.cd.content.search.factories;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryFactory;

/**
 * Selects the search ContentFactory for the current locale's language,
 * defaulting to the English search.
 */
public class SearchContentFactory extends BaseSearchContentFactory
{
	
	/**
	 * Chosen once, from the locale current at construction. "es" gives "spanish-search"; every
	 * other language, "en" included, gives "search".
	 */
	protected ContentFactory createContentFactory()
	{
		String language = LocaleModel.instance().getLocale().getLanguage();
		if ("en".equals(language))
		{
			return ContentFactoryFactory.get("search"); 
		}
		else if ("es".equals(language))
		{
			return ContentFactoryFactory.get("spanish-search");  
		}
		else
		{
			return ContentFactoryFactory.get("search");	
		}
	}	
}
