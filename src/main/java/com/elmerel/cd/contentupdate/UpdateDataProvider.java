package com.elmerel.cd.contentupdate;

/**
 * What the update script is run with: the URL it is read from. The invoker puts this object into
 * the script's context as <code>updateDataProvider</code>.
 */
public class UpdateDataProvider
{
	private String _updateURL = null;

	/**
	 * @param updateURL the URL of the update script, with the query that names this installation
	 */
	public UpdateDataProvider( String updateURL )
	{
		_updateURL = updateURL;
	}

	public String getUpdateURL()
	{
		return _updateURL;
	}
}
