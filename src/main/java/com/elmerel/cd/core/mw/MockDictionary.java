/*
 * Returns fixed text: getEntries answers "c" and "ca", in any case, with set sentences and every
 * other query with the cat sentence, while getEntry and getHeadwordList return null and getLimit
 * returns 0.
 */
package com.elmerel.cd.core.mw;

public class MockDictionary implements Dictionary
{

    public String getEntry(String dictionary, String query)
    {
        return null;
    }

    public String getEntries(String dictionary, String query)
    {
        if (query.equalsIgnoreCase("c"))
        {
            return "C is third letter of alphabet";
        }
        else if (query.equalsIgnoreCase("ca"))
        {
            return "Ca means nothing";
        }

        
        return "Cat is an animal";
    }

    public String getHeadwordList(String dictionary, String query)
    {
        return null;
    }

	public int getLimit() {
		return 0;
	}

}
