/*
 * Gives a fixed set of named system actions (clipboard, print, find, spelling and window commands)
 * as shared constants. Each instance holds only its name, which drives getName, hashCode and
 * toString.
 */
package com.elmerel.cd.gui.actions;

/**
 * Defines a system action enum type.
 */
public class SystemActionType 
{
	public String getName()
	{
		return _name;
	}
		
	/**
	 * The hash comes from the name alone, so an instance built with a null name throws
	 * NullPointerException here.
	 */
	public int hashCode()
	{
		return _name.hashCode();
	}
	
	public String toString()
	{
    // Formats as ActionType<NAME>, for example ActionType<COPY>.
    StringBuffer buf = new StringBuffer( "ActionType<" );
    buf.append( _name ).append( ">" );
    return buf.toString();
	}
	
	public static final SystemActionType CUT = new SystemActionType( "CUT" );
	public static final SystemActionType COPY = new SystemActionType( "COPY" );
	public static final SystemActionType PASTE = new SystemActionType( "PASTE" );
	public static final SystemActionType PRINT = new SystemActionType( "PRINT" );
	public static final SystemActionType FIND = new SystemActionType( "FIND" );
	public static final SystemActionType CHECK_SPELLING = new SystemActionType( "CHECK_SPELLING" );
	public static final SystemActionType CASCADE_WINDOWS = new SystemActionType( "CASCADE_WINDOWS" );
	public static final SystemActionType MINIMIZE_WINDOWS = new SystemActionType( "MINIMIZE_WINDOWS" );
	public static final SystemActionType CLOSE_WINDOWS = new SystemActionType( "CLOSE_WINDOWS" );
	public static final SystemActionType NEXT_WINDOW = new SystemActionType( "NEXT_WINDOW" );
	public static final SystemActionType PREVIOUS_WINDOW = new SystemActionType( "PREVIOUS_WINDOW" );

	public SystemActionType( final String name )
	{
		_name = name;
	}
	
	private String _name;
}
