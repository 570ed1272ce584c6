package com.elmerel.cd.model;

/**
 * Describes a search to run for a content type against a named index.
 */
public class SearchInstruction {

    /** Content type for this search instruction. */
    private ContentType _contentType;
    
    /** Initial number of results. */
    private int _initialHitlistCount;
    
    /** The relative width when the panel is first displayed. */
    private double _panelWeight;
    
    /** Index name to perform search against. */
    private String _indexName;
    
    /** The display label. */
    private String _label;
    /**
     * Icon resource name returned by getDisplayIconResourceName.
     */
    private String _icon;
    
    /** 
     * Creates a new instance from the specified arguments.
     * @param contentType The content type.
     * @param indexName The index name.
     * @param initialHitlistCount The initial hit list count.
     * @param panelWeight The panel weight.
     */
    public SearchInstruction(ContentType contentType, String indexName,
            int initialHitlistCount, double panelWeight, String label, String icon) {
        // Stored as given. contentType and indexName must be non-null for toString and hashCode to
        // work.
        _contentType = contentType;
        _initialHitlistCount = initialHitlistCount;
        _panelWeight = panelWeight;
        _indexName = indexName;
        _label = label;
        _icon = icon;
    }
    
    /**
     * Gets the content type for this instruction.
     */
    public ContentType getContentType() {
        return _contentType;
    }
    
    /**
     * Gets the index name to perform search against.
     */
    public String getIndexName() {
        return _indexName;
    }
    
    /**
     * Gets initial number of results.
     */
    public int getInitialHitlistCount() {
        return _initialHitlistCount;
    }

    /**
     * Gets the relative width when the panel is first displayed.
     */
    public double getPanelWeight() {
        return _panelWeight;
    }
    
    /**
     * Gets the display label for this search instruction.
     */
    public String getDisplayLabel() {
        return _label;
    }
    
    /**
     * Gets the display icon resource name for this search instruction.
     */
    public String getDisplayIconResourceName() {
        return _icon;
    }
    
    /**
     * Returns string representation of this instance.
     */
    public String toString() {
        // For example, ARTICLE with index "articles", count 10 and weight 0.5 gives
        // "SearchInstruction<ARTICLE:articles:10:0.5>". Label and icon are left out.
        return new StringBuffer()
            .append("SearchInstruction<")
            .append(getContentType().getName())
            .append(":").append(getIndexName())
            .append(":").append(getInitialHitlistCount())
            .append(":").append(getPanelWeight())
            .append(">")
            .toString();    
    }

    /**
     * Returns hash code based on fields in this instance, will return the
     * same value as long as all of these fields are unchanged.
     */
    public int hashCode() {
        // The panel weight is truncated toward zero, so 0.5 and 0.9 both contribute 0. Label and
        // icon are not hashed. equals is not overridden, so equal hashes do not make instances
        // equal.
        return getContentType().hashCode() ^
            getIndexName().hashCode() ^
            getInitialHitlistCount() ^
            (int) getPanelWeight();
    }

}
