package com.elmerel.cd.model;

/**
 * Type-safe enumeration of a tool type.
 */
public class ToolType {
    /**
     * Unlike ContentType, these are not registered for lookup by name; the constants are the only
     * instances.
     */
    public static final ToolType HOME = new ToolType("home");
    public static final ToolType SEARCH = new ToolType("search");
    public static final ToolType BROWSE = new ToolType("browse");
    public static final ToolType DICTIONARY_THESAURUS = new ToolType("dictionaryThesaurus");
    public static final ToolType WORLD_ATLAS = new ToolType("worldAtlas");
    public static final ToolType TIMELINES = new ToolType("timelines");
    public static final ToolType RESEARCH_ORGANIZER = new ToolType("researchOrganizer");
    public static final ToolType KNOWLEDGE_NAVIGATOR = new ToolType("knowledgeNavigator");
    public static final ToolType LEARNING_MATERIALS = new ToolType("learningMaterials");
    
    private String _name;

    /**
     * Creates a new instance with the specified name. 
     * 
     * @param name Name of the instance.
     */
    private ToolType(String name) {
        _name = name;
    }

    /**
     * Gets the name of this enumerated type.
     *
     * @return Name of the instance.
     */
    public String getName() {
        return _name;
    }

    public String toString() {
        return new StringBuffer()
            .append("ToolType<").append(_name).append(">")
            .toString();
    }
    
    /**
     * equals is not overridden. Since the constants are the only instances, identity matches name
     * equality.
     */
    public int hashCode() {
        return _name.hashCode();
    }

}
