package com.elmerel.contentbundle;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ContentBundleEntityResolver implements EntityResolver
{
    private static final String DTD_PUBLIC_ID = "ContentBundle";
    private static final String DTD_LOCATION = 
    	"com/elmerel/contentbundle/contentBundle.dtd";
    

    public ContentBundleEntityResolver()
    {
    }
    
    /**
     * This entity resolver will return the URL of the DTD on the
     * classpath for the ContentBundle public id.
     * 
     * Return null otherwise.
     * 
     */
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, java.io.IOException
    {
        // Only the public id "ContentBundle" is served from the classpath. Returning null for any
        // other id lets the parser fall back to its default handling of the system id.
        if(DTD_PUBLIC_ID.equals(publicId)) {
            ClassLoader loader = getClass().getClassLoader();
            // getResource returns null when the DTD is absent from the classpath.
            URL url = loader.getResource(DTD_LOCATION);
            return new InputSource(url.toExternalForm());
        }

        return null;
    }
    

}
