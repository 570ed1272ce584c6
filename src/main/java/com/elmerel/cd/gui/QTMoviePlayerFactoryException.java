package com.elmerel.cd.gui;

/**
 * 
 * Exception thrown when the QTMoviePlayerFactory fails.
 */

public class QTMoviePlayerFactoryException extends Exception 
{
	/**
	 * Keeps the original exception as the cause.
	 */
	public QTMoviePlayerFactoryException(Exception e) 
	{
		super(e);
	}
	/**
	 * Used when only a message is available.
	 */
	public QTMoviePlayerFactoryException(String e) 
	{
		super(e);
	}
}
