package com.elmerel.cd.contentupdate;

/**
 * A content update could not be looked up or applied: the update script or one of its files could
 * not be fetched, or a descriptor could not be carried out.
 */
public class ContentUpdateException extends Exception
{
	public ContentUpdateException( String message )
	{
		super( message );
	}

	public ContentUpdateException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
