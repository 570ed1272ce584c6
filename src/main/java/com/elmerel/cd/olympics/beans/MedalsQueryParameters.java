package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.QueryParameter;

/**
 * MedalsQueryParameters holds information about sport, athlete, event, gender, gamme year, medal and county name
 */
public class MedalsQueryParameters implements QueryParameter {
	public MedalsQueryParameters() {
	}

	/**
	 * For every filter field, -1 or null means "no filter". A new instance therefore matches all
	 * winners.
	 */
	private int _sportId = -1;
	private int _eventId = -1;
	private int _countryId = -1;
	private String _countryCode = null;
	private String _gender = null;
	private int _medal = -1;
	private int _gameYear = -1;
	private int _fromYear = -1;
	private int _toYear = -1;
	private String _athelete = null;

	/**
	 *  returns the athelete
	 * @return String - the athelete
	 */
	public String getAthelete() {
		return _athelete;
	}

	/**
	 * returns the county id
	 * @return int - the county id
	 */
	public int getCountryId() {
		return _countryId;
	}

	/**
	 * returns the event id
	 * @return int - the event id
	 */
	public int getEventId() {
		return _eventId;
	}

	/**
	 * returns the gender
	 * @return String - the gender
	 */
	public String getGender() {
		return _gender;
	}

	/**
	 * returns the county code
	 * @return String - the county code
	 */
	public String getCountryCode() {
		return _countryCode;
	}

	/**
	 * returns the medal
	 * @return int - the medal
	 */
	public int getMedal() {
		return _medal;
	}

	/**
	 * returns the sport id
	 * @return int - the sport id
	 */
	public int getSportId() {
		return _sportId;
	}

	/**
	 * returns the game year
	 * @return int - the game year
	 */
	public int getGameYear() {
		return _gameYear;
	}

	/**
	 * returns the first game year of a range
	 * @return int - the first game year
	 */
	public int getFromYear() {
		return _fromYear;
	}

	/**
	 * returns the last game year of a range
	 * @return int - the last game year
	 */
	public int getToYear() {
		return _toYear;
	}

	/**
	 * set the first game year of a range
	 * @param year - first game year
	 */
	public void setFromYear(int year) {
		_fromYear = year;
	}

	/**
	 * set the last game year of a range
	 * @param year - last game year
	 */
	public void setToYear(int year) {
		_toYear = year;
	}

	/**
	 * Sets the athelete as first name last name.
	 * @param string - athelete first name, last name
	 */
	public void setAthelete(String string) {
		// The query builder treats the text before the first space as the first name and the rest
		// as the last name.
		_athelete = string;
	}

	/**
	 * set the county id
	 * @param countryId - country id
	 */
	public void setCountryId(int countryId) {
		_countryId = countryId;
	}

	/**
	 * set the event id
	 * @param id - event id
	 */
	public void setEventId(int id) {
		_eventId = id;
	}

	/**
	 * set the game year
	 * @param year - game year
	 */
	public void setGameYear(int year) {
		_gameYear = year;
	}

	/**
	 * set the gender
	 * @param string gender
	 */
	public void setGender(String string) {
		_gender = string;
	}

	/**
	 * set the country code
	 * @param countryCode - country code
	 */
	public void setCountryCode(String countryCode) {
		_countryCode = countryCode;
	}

	/**
	 * set the medal
	 * @param medal the medal
	 */
	public void setMedal(int medal) {
		// Expected values are the codes 1, 2 and 3 used by MedalBean.
		_medal = medal;
	}

	/**
	 * set the sport id
	 * @param sportId - sport id
	 */
	public void setSportId(int sportId) {
		_sportId = sportId;
	}

	/**
	 * Compares every filter field except _countryId, so two instances differing only in country id
	 * are equal.
	 */
	public boolean equals(Object o)
	{
		if( o instanceof MedalsQueryParameters )
		{
			MedalsQueryParameters that = (MedalsQueryParameters)o;
			return 
				_sportId == that._sportId
				&& equalOrNull( _countryCode, that._countryCode)
				&& _eventId == that._eventId
				&& _gameYear == that._gameYear
				&& _fromYear == that._fromYear
				&& _toYear == that._toYear
				&& equalOrNull( _gender, that._gender)
				&& _medal == that._medal
				&& equalOrNull( _athelete, that._athelete)
				;
		}
		
		return false;
	}
	
	public int hashCode()
	{
		return 31 * (31 * _sportId + _eventId) + (null == _athelete ? 0 : _athelete.hashCode());
	}
	
	/**
	 * Null-safe equality: two nulls are equal, and a null never equals a non-null.
	 */
	public static boolean equalOrNull( Object a, Object b)
	{
		return null == a ? null== b : a.equals(b);
	}
}
