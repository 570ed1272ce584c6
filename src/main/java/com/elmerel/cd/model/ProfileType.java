package com.elmerel.cd.model;

import java.sql.SQLException;
import java.util.List;

/**
 * Interface for ProfileType, which is a type-safe enumeration of a content profile.
 */
public interface ProfileType {
	/**
	 * Gets the name of this enumerated type.
	 * 
	 * @return Name of the instance.
	 */
	public String getName();
	/**
	 * Gets the ID of this enumerated type.
	 * 
	 * @return ID of the instance.
	 */
	public String getId();
	/**
	 * Gets the list of all entries.
	 */
	public List getAll() throws SQLException;
}
