package com.elmerel.cd.olympics.beans;

import java.sql.SQLException;
import java.util.List;

/**
 * MedalCategory is super class for category information
 * used by categories found in managing allowable values 
 * in comboboxes, and keeping for each value both an identifier(code)
 * and description (name).
 */
public interface MedalCategory  {

	/** 
	 * Retrieve the name of this category 
	 * @return The display name for this category.
	 */
	public String getName();

	/** 
	 * Retrieve the code representing this category 
	 * (database identifier)
	 * @return The code used as key of this category.
	 */
	public String getCode();

	/**
	 * get description 
	 * @return String - description 
	 */
	public String getDescription();
	
	/** 
	 * Retrieve all instances of this category. 
	 * @return List of all known categories. 
	 * @throws SQLException if a database error occurs
	 */
	public List getAll() throws SQLException;

}
