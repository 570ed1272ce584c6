package com.elmerel.cd.olympics.beans;

import com.elmerel.cd.QueryParameter;

/**
 * A bean for holding medals query parameters.
 */
public class MedalsQueryParameter implements QueryParameter {

  /** Sport parameter. */
  private String _sport = null;

  /** Event parameter. */
  private String _event = null;

  /** Country parameter. */
  private String _country = null;

  /** Gender parameter. */
  private String _gender = null;

  /** Medal parameter. */
  private String _medal = null;

  /** "From Year" parameter. */
  private String _fromYear = null;

  /** "To Year" parameter. */
  private String _toYear = null;

  /** "Athlete" parameter. */
  private String _athelete = null;

  /**
   * Every field starts null, and each getter returns null until its setter is called. Setters
   * accept null, which clears that parameter.
   */
  public String getAthelete() {
    return _athelete;
  }
  public String getCountry() {
    return _country;
  }
  public String getEvent() {
    return _event;
  }
  public String getFromYear() {
    return _fromYear;
  }
  public String getGender() {
    return _gender;
  }
  public String getMedal() {
    return _medal;
  }
  public String getSport() {
    return _sport;
  }
  public String getToYear() {
    return _toYear;
  }
  public void setAthelete(String athelete) {
    _athelete = athelete;
  }
  public void setCountry(String country) {
    _country = country;
  }
  public void setEvent(String event) {
    _event = event;
  }
  public void setFromYear(String fromYear) {
    _fromYear = fromYear;
  }
  public void setGender(String gender) {
    _gender = gender;
  }
  public void setMedal(String medal) {
    _medal = medal;
  }
  public void setSport(String sport) {
    _sport = sport;
  }
  public void setToYear(String toYear) {
    _toYear = toYear;
  }

  /**
   * Is this object equal to <code>o</code>?
   *
   * @param o the object to compare to.
   * @return <code>true</code> if <code>o</code> is a
   * <code>MedalsQueryParameter</code> instance and
   * has equal contents.
   */
  public boolean equals(Object o) {
    // All eight parameters must match. A null field equals only a null field in the other
    // instance.
    if (o instanceof MedalsQueryParameter) {
      MedalsQueryParameter that = (MedalsQueryParameter) o;
      return equalOrNull(_sport, that._sport) &&
          equalOrNull(_country, that._country) &&
          equalOrNull(_event, that._event) &&
          equalOrNull(_fromYear, that._fromYear) &&
          equalOrNull(_toYear, that._toYear) &&
          equalOrNull(_gender, that._gender) &&
          equalOrNull(_medal, that._medal) &&
          equalOrNull(_athelete, that._athelete);
    } else {
      return false;
    }
  }

  /**
   * Hash code consistent with {@link #equals(Object)}.
   */
  public int hashCode() {
    int h = hashOrZero(_sport);
    h = 31 * h + hashOrZero(_country);
    h = 31 * h + hashOrZero(_event);
    h = 31 * h + hashOrZero(_fromYear);
    h = 31 * h + hashOrZero(_toYear);
    h = 31 * h + hashOrZero(_gender);
    h = 31 * h + hashOrZero(_medal);
    h = 31 * h + hashOrZero(_athelete);
    return h;
  }

  private static int hashOrZero(Object a) {
    return null == a ? 0 : a.hashCode();
  }

  /**
   * Test equality allowing for null values.
   */
  public static boolean equalOrNull(Object a, Object b) {
    // Two nulls are equal. A non-null a decides through its own equals, so a null b gives false
    // under the equals contract.
    return null == a ? null == b : a.equals(b);
  }
}
