package com.elmerel.cd.contentupdate.jelly;

/**
 * The <code>ContentUpdateJellyConstants</code> ... constants used in the jelly library.
 * 
 */
public class ContentUpdateJellyConstants
{
	/**
	 * Key shared by UpdateTag, which stores the list; the descriptor tags, which add to it; and
	 * the invoker, which reads it.
	 */
	public static final String UPDATE_DESCRIPTOR_LIST_VARIABLE = "com.elmerel.cd.contentupdate.jelly.updateDescriptorList";
}
