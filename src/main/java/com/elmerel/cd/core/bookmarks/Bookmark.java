package com.elmerel.cd.core.bookmarks;

/**
 * A bookmark object represents the basic data model of a bookmark.
 * (i.e. encapsulates data in a JavaBean)
 * 
 */

public class Bookmark {
	private String _url;
	private String _title;
	
	public Bookmark(String url, String title) {
		_url = url;
		_title = title;
	}	
	
	public String getUrl() {
		return _url;
	}
	
	public void setUrl(String url) {
		_url = url;
	}
	
	public String getTitle() {
		return _title;
	}
	
	public void setTitle(String title) {
		_title = title;
	}
	
	/**
	 * Determine if the URL and title are the same
	 * for another bookmark instance.
	 */
	public boolean equals(Object obj) {
		
		if (obj == null || !(obj instanceof Bookmark)) {
			return false;
		}
		
		if (this == obj) {
				return true;
		}

		Bookmark that = (Bookmark)obj;

		// Equal when both url and title match, where null matches only null.
		return (this.getUrl() == null
				? that.getUrl() == null
				: this.getUrl().equals(that.getUrl()))
					&& (this.getTitle() == null
					? that.getTitle() == null
					: this.getTitle().equals(that.getTitle()));
	}
	
	/**
	 * Agrees with equals because it is built from the same two fields. Null url and title give
	 * 17*19*37 = 11951. A zero hash in either field makes the result 0.
	 */
	public int hashCode() {
		
		int ret = 17;

		ret = getUrl() == null
		   ? ret*19
		   : ret*getUrl().hashCode();

		ret = getTitle() == null
		   ? ret*37
		   : ret*getTitle().hashCode();

		return ret;
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[Bookmark:\n");
		buff.append("URL:");
		buff.append(getUrl());
		buff.append("\n");
		buff.append("Title:");
		buff.append(getTitle());
		buff.append("\n");
		buff.append("]");
		return buff.toString();
	}
}
