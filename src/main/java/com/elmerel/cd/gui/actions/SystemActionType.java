/*
 * Identifies system-level actions by name. It offers a fixed set of public constants and a public
 * constructor for further names. The name is the only state, and getName, hashCode and toString
 * are all derived from it.
 */
package com.elmerel.cd.gui.actions;

/**
 * Instances of this class represent high level definitions of system-level
 * actions provided by a {@link SystemActionProvider} instance.
 *
 */
public class SystemActionType
{
    public static final SystemActionType CUT = new SystemActionType("CUT");
    public static final SystemActionType COPY = new SystemActionType("COPY");
    public static final SystemActionType PASTE = new SystemActionType("PASTE");
    public static final SystemActionType SELECT_ALL = new SystemActionType("SELECT_ALL");
    public static final SystemActionType PRINT = new SystemActionType("PRINT");
    public static final SystemActionType PRINT_PREVIEW = new SystemActionType("PRINT_PREVIEW");
    public static final SystemActionType FIND = new SystemActionType("FIND");
    public static final SystemActionType SAVE = new SystemActionType("SAVE");
    public static final SystemActionType CHECK_SPELLING = new SystemActionType("CHECK_SPELLING");
	public static final SystemActionType CASCADE_WINDOWS = new SystemActionType( "CASCADE_WINDOWS" );
	public static final SystemActionType MINIMIZE_WINDOWS = new SystemActionType( "MINIMIZE_WINDOWS" );
	public static final SystemActionType CLOSE_WINDOWS = new SystemActionType( "CLOSE_WINDOWS" );
	public static final SystemActionType NEXT_WINDOW = new SystemActionType( "NEXT_WINDOW" );
	public static final SystemActionType PREVIOUS_WINDOW = new SystemActionType( "PREVIOUS_WINDOW" );

    /**
     * Set once in the constructor. It must be non-null, because hashCode calls a method on it.
     */
    private String _name;

    public SystemActionType(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Two instances built with the same name produce the same hash code.
     */
    public int hashCode()
    {
        return _name.hashCode();
    }

    public String toString()
    {
        // Produces ActionType<NAME>; for example, COPY prints as ActionType<COPY>.
        return new StringBuffer("ActionType<").append(_name).append(">").
            toString();
    }

}
