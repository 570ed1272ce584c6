package com.elmerel.cd.oscars.beans;

import com.elmerel.cd.QueryParameter;

/**
 * A bean for holding Oscars query parameters.
 */
public class OscarsQueryParameter implements QueryParameter {

  /** Category parameter. */
  private String _category = null;

  /** "From Year" parameter. */
  private String _fromYear = null;

  /** "To Year" parameter. */
  private String _toYear = null;

  /** Nominee parameter */
  private String _nominee = null;

  /** Query Text parameter */
  private String _queryText = null;

  /**
   * Every field starts null, and each getter returns null until its setter is called. Setters
   * accept null to clear a parameter.
   */
  public String getNominee() {
    return _nominee;
  }

  public String getCategory() {
    return _category;
  }
  public String getFromYear() {
    return _fromYear;
  }
  public String getToYear() {
    return _toYear;
  }

  public void setNominee(String nominee) {
    _nominee = nominee;
  }

  public void setCategory(String category) {
    _category = category;
  }
  public void setFromYear(String fromYear) {
    _fromYear = fromYear;
  }
  public void setToYear(String toYear) {
    _toYear = toYear;
  }

  public void setQueryText(String queryText) {
    _queryText = queryText;
  }

  public String getQueryText() {
    return _queryText;
  }
  /**
   * Is this object equal to <code>o</code>?
   *
   * @param o the object to compare to.
   * @return <code>true</code> if <code>o</code> is a
   * <code>OscarsQueryParameter</code> instance and
   * has equal contents.
   */
  public boolean equals(Object o) {
    // All five parameters are compared, including the query text and nominee. A null field matches
    // only a null field.
    if (o instanceof OscarsQueryParameter) {
      OscarsQueryParameter that = (OscarsQueryParameter) o;
      return equalOrNull(_category, that._category) &&
          equalOrNull(_fromYear, that._fromYear) &&
          equalOrNull(_toYear, that._toYear) &&
          equalOrNull(_queryText, that._queryText) &&
          equalOrNull(_nominee, that._nominee);
    } else {
      return false;
    }
  }

  /**
   * Hash code consistent with {@link #equals(Object)}.
   */
  public int hashCode() {
    int h = 17;
    h = 31 * h + (null == _category ? 0 : _category.hashCode());
    h = 31 * h + (null == _fromYear ? 0 : _fromYear.hashCode());
    h = 31 * h + (null == _toYear ? 0 : _toYear.hashCode());
    h = 31 * h + (null == _queryText ? 0 : _queryText.hashCode());
    h = 31 * h + (null == _nominee ? 0 : _nominee.hashCode());
    return h;
  }

  /**
   * Test equality allowing for null values.
   */
  public static boolean equalOrNull(Object a, Object b) {
    // Two nulls are equal. Otherwise a.equals(b) decides, which is false for a null b.
    return null == a ? null == b : a.equals(b);
  }
}
