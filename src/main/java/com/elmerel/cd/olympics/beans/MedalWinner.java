package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.i18n.LocaleModel;

import java.util.ResourceBundle;

/**
 * MedalWinner is a formatted presentation of the field of the query results.
 */
public class MedalWinner {

	private static final ResourceBundle _RESOURCE_BUNDLE =
		LocaleModel.instance().getResourceBundle("MedalsDatabase");

	private String _year = null;
	private String _sport = null;
	private String _event = null;
	private String _gender = null;
	private String _firstName = null;
	private String _lastName = null;
	private String _medal = null;
	private String _country = null;
	private String _result = null;

	public MedalWinner() {
	}

	/**
	 * get the event.
	 * @return String -  the event.
	 */
	public String getEvent() {
		return _event;
	}

	/**
	 * get the gender
	 * @return String -  the gender
	 */
	public String getGender() {
		return _gender;
	}

	/**
	 * get the first name
	 * @return String -  the first name
	 */
	public String getFirstName() {
		return _firstName;
	}

	/**
	 * get the last name
	 * @return String -  the last name
	 */
	public String getLastName() {
		return _lastName;
	}

	/**
	 * get the sport.
	 * @return String -  the sport name.
	 */
	public String getSport() {
		return _sport;
	}

	/**
	 * get the year of the games
	 * @return String -  the year of the games
	 */
	public String getYear() {
		return _year;
	}

	/**
	 * set the event
	 * @param event - 
	 */
	public void setEvent(String event) {
		_event = event;
	}

	/**
	 * set the gender. Handles the special case of the French database, where the gender is 
	 * shown as F for women instead of W.  
	 * @param gender
	 */
	public void setGender(String gender) 
	{
		// The database value is compared with a locale-dependent bundle entry. On a match, it is
		// replaced by the "fCapitalLetter" text; otherwise it is stored unchanged. Null is stored
		// as null.
		if (gender != null && gender.equals(_RESOURCE_BUNDLE.getString("genderComboBox.women")))
		{
			gender = _RESOURCE_BUNDLE.getString("genderComboBox.fCapitalLetter");//only for french version of the cd French database uses F instead of W for girls
		}
		_gender = gender;
	}
	
	/**
	 * set the first name
	 * @param firstName - the player first name
	 */
	public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	/**
	 * set the last name
	 * @param lastName - the player last name
	 */
	public void setLastName(String lastName) {
		_lastName = lastName;
	}

	/**
	 * set the sport name
	 * @param sport - the sport name
	 */
	public void setSport(String sport) {
		_sport = sport;
	}

	/**
	 * set the year
	 * @param year - the year
	 */
	public void setYear(String year) {
		_year = year;
	}

	/**
	 * get the country name
	 * @return String - the country name
	 */
	public String getCountry() {
		return _country;
	}

	/**
	 * get the name of the medal.
	 * @return String -  the name of the medal.
	 */
	public String getMedal() {
		return _medal;
	}

	/**
	 * get the result
	 * @return String -  the result
	 */
	public String getResult() {
		return _result;
	}

	/**
	 * set the country name
	 * @param country - the country name
	 */
	public void setCountry(String country) {
		_country = country;
	}

	/**
	 * set the medal. Its value come from database as '1', '2' or '3' and will be translated
	 * for current locale
	 * @param medal - the mad name
	 */
	public void setMedal(String medal) {
		// Trimming lets padded values such as "1 " still match. Null, or any value other than 1, 2
		// or 3, leaves the medal null, which toArray turns into "".
		String translatedMedal = null;
		if (medal != null)	{
			medal = medal.trim();
			
			if (medal.equals("1")) {
				translatedMedal = _RESOURCE_BUNDLE.getString("medalsComboBox.goldTxt");
			} else if (medal.equals("2")) {
				translatedMedal = _RESOURCE_BUNDLE.getString("medalsComboBox.silverTxt");
			} else if (medal.equals("3")) {
				translatedMedal = _RESOURCE_BUNDLE.getString("medalsComboBox.bronzeTxt");
			}

		}
		_medal = translatedMedal;
	}

	/**
	 * set the result
	 * @param result - the result
	 */
	public void setResult(String result) {
		_result = result;
	}

	/**
	 * Converts this medal winner object to an array of its fields
	 * @return String[] - fields in an array
	 */
	public String[] toArray() {
		// The column order is year, sport, event, gender, medal, name, country, result, and the
		// table depends on it. Gender alone is not padded, so a null gender stays null. The first
		// and last names are joined by one space; a null part prints as "null".
		String[] rarray =
			{
				addSpaces(_year),
				addSpaces(_sport),
				addSpaces(_event),
				_gender,
				addSpaces(_medal),
				addSpaces(new StringBuffer().append(_firstName).append(" ").append(_lastName).toString()),
				addSpaces(_country),
				addSpaces(_result)};
		return rarray;
	}

	/**
	 * Adds leading and training spaces(blanks) to the input string.
	 * @param str - input string
	 * @return String - string with spaces in the left and right side.
	 */
	public String addSpaces(String str) 
	{
		// Null becomes "" with no padding; "Gold" becomes " Gold ".
		String retStr = "";
		if (str != null) {
			retStr = new StringBuffer().append(" ").append(str).append(" ").toString();
		}
		return retStr;
	}				
}
