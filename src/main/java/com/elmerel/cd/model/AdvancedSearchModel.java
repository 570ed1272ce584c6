/*
 * Holds the advanced-search settings in one lazily created instance: a match type (any, all or
 * exact), a field (text or title) and an on/off flag. Public methods translate between
 * SearchOptionType or SearchResultOptionType values and the private int codes.
 * EncyclopediaSearchModel reads the raw codes and the flag through the protected getters when it
 * builds a query. The int setters reject any code outside the declared constants. The model starts
 * inactive, on the text field, with the all type.
 */
package com.elmerel.cd.model;

public final class AdvancedSearchModel
{
    //type and field values handed on to AdvancedQueryDescriptor
    private static final int TYPE_ANY = 0;
    private static final int TYPE_ALL = 1;    
    private static final int TYPE_EXACT = 2;

    private static final int FIELD_TEXT = 0;
    private static final int FIELD_TITLE = 1;

    private static AdvancedSearchModel _instance = null;
    
    public static AdvancedSearchModel instance() {
        if(_instance == null) {
            _instance = new AdvancedSearchModel();
        }
        
        return _instance;
    }
    
    private int _field;
    private int _type;
    private boolean _active;
        
    private AdvancedSearchModel() {
        _field = FIELD_TEXT;
        _type = TYPE_ALL;
        _active = false;
    }
    
    /**
     * The final return is reached only if _type holds some other code, which setType prevents, and
     * it gives ALL.
     */
    public SearchOptionType getSearchOption() {
        switch(getType()) {
            case TYPE_ANY: return SearchOptionType.ANY;
            case TYPE_ALL: return SearchOptionType.ALL;
            case TYPE_EXACT: return SearchOptionType.EXACT;
        }
        
        return SearchOptionType.ALL;
    }
    
    /**
     * Anything other than ANY or EXACT, null included, selects TYPE_ALL, because equals on a
     * constant with a null argument is false and control falls to the last branch.
     */
    public void setSearchOption(SearchOptionType searchOption) {
        if(SearchOptionType.ALL.equals(searchOption)) {
            setType(TYPE_ALL);
        }
        else if(SearchOptionType.ANY.equals(searchOption)) {
            setType(TYPE_ANY);
        }
        else if(SearchOptionType.EXACT.equals(searchOption)) {
            setType(TYPE_EXACT);
        }
        else {
            setType(TYPE_ALL);
        }
    }
        
    public SearchResultOptionType getSearchResultOption() {
        switch(getField()) {
            case FIELD_TEXT: return SearchResultOptionType.TEXT;
            case FIELD_TITLE: return SearchResultOptionType.TITLE;            
        }
        
        return SearchResultOptionType.TEXT;
    }

    public void setSearchResultOption(SearchResultOptionType option) {
        if(SearchResultOptionType.TITLE.equals(option)) {
            setField(FIELD_TITLE);
        }
        else if(SearchResultOptionType.TEXT.equals(option)) {
            setField(FIELD_TEXT);
        }
        else {
            setField(FIELD_TEXT);
        }
    }
    
    protected int getField() {
        return _field;
    }

    /**
     * Throws IllegalArgumentException naming the rejected value, so setField(5) gives "Found 5".
     */
    protected void setField(int field) {
        if(!(field == FIELD_TEXT || field == FIELD_TITLE)) {
            throw new IllegalArgumentException("Found " + field); 
        }
        
        _field = field;
    }

    protected int getType() {
        return _type;
    }

    protected void setType(int type) {
        if(!(type == TYPE_ANY || type == TYPE_ALL || type == TYPE_EXACT)) {
            throw new IllegalArgumentException("Found " + type); 
        }
        
        _type = type;
    }
    
    protected void setActive(boolean active) {
        _active = active;
    }
    
    protected boolean isActive() {
        return _active;
    }
    
    /**
     * Flips the flag that isAdvancedSearch reports and that EncyclopediaSearchModel checks when it
     * picks a query descriptor.
     */
    public void toggleAdvancedSearch() {
        setActive(!isActive());
    }
    
    public boolean isAdvancedSearch() {
        return isActive();
    }
    
    public void hideAdvancedSearch() {
        setActive(false);
    }
    
    public void showAdvancedSearch() {
        setActive(true);
    }
}
