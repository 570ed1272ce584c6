package com.elmerel.cd.model;

/**
 * Maintains properties for a dictionary that can be searched.
 */
public class Dictionary {

    /**
     * Fields are set once in the constructor and only read afterwards. Null arguments are stored
     * as given.
     */
    private String _source;
    private String _label;
    private String _name;
    private String _stylesheet;

    /**
     * Constructor for Dictionary.
     */
    public Dictionary(String source, String label, String name, String stylesheet) {
        super();
        _source = source;
        _label = label;
        _name = name;
        _stylesheet = stylesheet;
    }

    /**
     * Returns the source.
     * @return String
     */
    public String getSource() {
        return _source;
    }

    /**
     * Returns the label.
     * @return String
     */
    public String getLabel() {
        return _label;
    }

    /**
     * Returns the name.
     * @return String
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the stylesheet.
     * @return String
     */
    public String getStylesheet() {
        return _stylesheet;
    }

}
