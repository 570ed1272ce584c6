package com.elmerel.contentfactory.identifiers;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A link relative to the page it is on, such as "#section2" (an anchor in the same page).
 */
public class RelativeLocationIdentifier extends BaseSimpleContentIdentifier
{
    public RelativeLocationIdentifier()
    {
    }

    public RelativeLocationIdentifier(String location)
    {
        _location = location;
    }

    public String getLocation()
    {
        return _location;
    }

    public void setLocation(String location)
    {
        _location = location;
    }

    /**
     * @return the anchor name after '#' ("section2" for "#section2"), or null when there is none
     */
    public String getAnchorLocation()
    {
        int hash = _location == null ? -1 : _location.indexOf('#');
        return hash < 0 ? null : _location.substring(hash + 1);
    }

    /**
     * @return the location resolved against the URL of the page it is on
     */
    public URLIdentifier createURLIdentifier(URLIdentifier base) throws MalformedURLException
    {
        return new URLIdentifier(new URL(base.getURL(), _location));
    }

    private String _location;
}
