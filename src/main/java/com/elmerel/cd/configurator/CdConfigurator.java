/*
 * The application's main configurator: each getter or setter maps one setting to a fixed property
 * key in the loaded store. Some methods derive values: a version string built from four settings,
 * a registration query string, a country code taken from the serial number, and a marketing URL
 * chosen by that country. A static instance is created lazily by getInstance, and setInstance lets
 * MemoryCdConfigurator swap in a test instance. Two per-instance buffers are reused across calls.
 */
package com.elmerel.cd.configurator;

import com.elmerel.configurator.WritablePropertiesLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

public class CdConfigurator extends BaseCdConfigurator implements ProductConfigurator,
    InstallConfigurator
{
	
	/**
	 * Uses the base class default, the classpath-backed writable loader.
	 */
	public CdConfigurator()
	{
        super();
	}
	/**
	 * Construct the CdConfigurator but use the provided WritablePropertiesLoader when
	 * initializing the Properties.
	 * @param propertiesLoader can be any WritablePropertiesLoader, e.g., MemoryPropretiesLoader
	 */
    protected CdConfigurator( WritablePropertiesLoader propertiesLoader )
    {
        super( propertiesLoader );
    }



    public String getInstallParamString()
    {
        // The buffer is cleared and reused on each call. toString returns a separate String, so
        // later calls do not change a value already returned.
        _inner.setLength(0);
        _inner.append("?");
        _inner.append("pid=");
        _inner.append(getProductPid());
        _inner.append("&");
        _inner.append("sid=");
        _inner.append(getUserSerialNumber());
        _inner.append("&");
        _inner.append("vid=");
        _inner.append(getAppVersionNumber());
        _inner.append("&cid=");
        // A null confirmation number becomes an empty cid. With pid "12", serial "A1" and version
        // "2005.01.03.000000042", the result is "?pid=12&sid=A1&vid=2005.01.03.000000042&cid=".
        _inner.append(getRegistrationConfirmationNumber() == null ? "" : getRegistrationConfirmationNumber() );

        return _inner.toString();
    }

	/**
	 * get the HTTP proxy host for downloads
	 */
	public String getHttpProxyHost()
	{
		return getProperty("com.elmerel.cd.httpProxyHost");

	}
    /**
     * set the HTTP proxy host for downloads
     */
    public void setHttpProxyHost(final String httpProxyHost) throws IOException 
    {
        setProperty("com.elmerel.cd.httpProxyHost",httpProxyHost);
    }
	/**
	 * get the HTTP proxy port for downloads
	 */
	public String getHttpProxyPort()
	{
		return getProperty("com.elmerel.cd.httpProxyPort");
	}
    /**
     * set the HTTP proxy port for downloads
     */
    public void setHttpProxyPort(final String httpProxyPort) throws IOException 
    {
        setProperty("com.elmerel.cd.httpProxyPort",httpProxyPort);
    }
	
	/**
	 * @return String - user is offered to register if null, otherwise leaves them in peace
	 */
	public String getHasRunOnce()
	{
        return getProperty( "com.elmerel.cd.runOnce" );
	}
	
    public void setHasRunOnce() throws IOException
    {
        // Only the literal "true" is ever written, and no method here clears it.
        setProperty("com.elmerel.cd.runOnce", "true");
    }
	
	/**
	 * @return String - set if they registered by doing it online
	 */
	public String getRegistrationConfirmationNumber()
	{
        return getProperty( "com.elmerel.cd.registrationConfirmation" );        
	}
	
    public void setRegistrationConfirmationNumber(String registrationConfirmationNumber) throws IOException
    {
        setProperty( "com.elmerel.cd.registrationConfirmation", registrationConfirmationNumber );
    }   
		
	/**
	 * @return String header used to send registration confirmation number to browser 
	 */
	public String getRegistrationConfirmationHeaderName()
	{
		return getProperty( "com.elmerel.cd.registrationHeaderName" );
	}
	
	/**
	 * @return String uri used to get registration confirmation number from browser/registration server
	 */
	public String getCdRegistrationUriToken()
	{
		return getProperty( "com.elmerel.cd.registrationUriToken" );
	}

	
	/**************************************
	 * database configurations below
	 **************************************/
	  
	 public String getAutoCompleteDbURL() { return getProperty( "com.elmerel.cd.autocomplete.sql.dbURL" ); }
	 public String getOlympicsDbURL() { return getProperty( "com.elmerel.cd.olympics.sql.dbURL" ); }
	 public String getOscarsDbURL() { return getProperty( "com.elmerel.cd.oscars.sql.dbURL" ); }	 
	 public String getKNav2DbURL() { return getProperty( "com.elmerel.cd.knav2.sql.dbURL" ); }	 

	  public List getStartupDbURLs()
	 {	  
		// Never returns null: an absent or empty property gives an empty list.
		List dbList = new ArrayList();
		String lvDbURLs = getProperty( "com.elmerel.cd.sql.startupDbURLs" );
		if (lvDbURLs != null && !lvDbURLs.equals( "" ))
		{
			// StringTokenizer skips empty tokens. For example, "a;;b" gives the two entries a and
			// b.
			StringTokenizer st = new StringTokenizer( lvDbURLs, ";");
			while (st.hasMoreTokens( )) dbList.add( st.nextToken( ) );
		}
		return dbList;		
	 }
	
	 

	public String getMenuBarClass()
	{
		return getProperty( "com.elmerel.cd.gui.MenuBar.class" );
	}
	
	 /* constructs a url for registration */
	public String getRegistrationURL()
	{
		// This uses _buf rather than _inner because getInstallParamString clears and fills _inner.
		// Sharing one buffer would wipe the base URL before the query was appended. For base value
		// R, the result is R followed by "?pid=...&cid=...".
		_buf.setLength( 0 );
		_buf.append( getProperty("com.elmerel.cd.registrationURL") );
		_buf.append( getInstallParamString( ) );
		return _buf.toString();
	}


	public String getProductName() {
		return getProperty("product.name");
	}
	
    public String getProductPid() {
    	return getProperty("product.pid");
    }

	public String getInstalledUpdates() {
		// INSTALLED_UPDATE_IDS_PROP and the other key constants used here come from the
		// InstallConfigurator interface.
		return getProperty(INSTALLED_UPDATE_IDS_PROP);
	}
	

	public void setUserCountry( String usn ) throws IOException
	{
		// Only the first letter matters, for example "B123" gives "b" and maps to UK. Letters
		// other than a, b, d, e and f, and digits, fall back to US. An empty string makes
		// substring throw StringIndexOutOfBoundsException.
		String ltr = usn.substring(0,1).toLowerCase();
		String loc = "US";
		if ( "a".equalsIgnoreCase( ltr ) ) loc = "AUSTRALIA";
		  else if ( "b".equals( ltr ) ) loc = "UK";
		  else if ( "d".equals( ltr ) ) loc = "INDIA";
		  else if ( "e".equals( ltr ) ) loc = "KOREA";
		  else if ( "f".equals( ltr ) ) loc = "JAPAN";
		// The key matches InstallConfigurator.USER_COUNTRY_PROP, and the country names written
		// here are the ones getMarketingURL tests for.
		setProperty("user.country",loc);
	}

    public String getMarketingURL() {
		// The String constructor throws NullPointerException if getProperty returns null. Any
		// country value not matched below falls back to the US URL.
		String countryCheck = new String(getProperty("user.country"));
		// _buf is shared with getRegistrationURL, so each call clears it before building.
		_buf.setLength(0);
		if (countryCheck.equalsIgnoreCase("INDIA")) 
		{
			_buf.append(getProperty("in.marketing.url"));
		} 
	    else if (countryCheck.equalsIgnoreCase("AUSTRALIA")) 
		{
			_buf.append(getProperty("au.marketing.url"));
		}
		else if (countryCheck.equalsIgnoreCase("JAPAN")) 
        {
            _buf.append(getProperty("jp.marketing.url"));
        }
		else if (countryCheck.equalsIgnoreCase("KOREA")) 
        {
            _buf.append(getProperty("kr.marketing.url"));
        }
		else if (countryCheck.equalsIgnoreCase("UK")) 
        {
            _buf.append(getProperty("uk.marketing.url"));
        }
		else
        {
			_buf.append(getProperty("us.marketing.url"));
		}
		return _buf.toString();
    }
    
    public String getEbkLearningMaterialsUrl()
    {
    	return getProperty("ebk.learningMaterials.url");
    }
    
   public String getEbiLearningMaterialsUrl()
   {
	   return getProperty("ebi.learningMaterials.url");
   }
  
    public String getGeoAnalyzerOnlyneUrl()
    {
    	return getProperty("com.elmerel.cd.geoAnalyzerOnlineURL");
    }

    public String getUpdateURL() {
        return getProperty("com.elmerel.cd.updateURL");
    }


    public String getUserSerialNumber() {
        return getProperty(USER_SERIAL_NUMBER_PROP);
    }
    
    public void setUserSerialNumber(String sn) throws IOException {
        setProperty(USER_SERIAL_NUMBER_PROP, sn);
    }

    public String getAppVersionNumber() {
        // getGoldMasterVersion, getContentUpdateLevel and getPatchLevel parse with
        // Integer.parseInt, so a non-numeric value makes this throw NumberFormatException.
        return formatAppVersionNumber(getProductYear(),
            getGoldMasterVersion(), getContentUpdateLevel(), getPatchLevel());
    }
    /**
     * Has user attempted to register
     * @return String
     */
    public String getHasAttemptedRegistration()
    {
        return getProperty("com.elmerel.cd.hasAttemptedRegistration");
    }
    
    public void setHasAttemptedRegistration() throws IOException
    {
        setProperty("com.elmerel.cd.hasAttemptedRegistration", "true");
    }
    
    public void resetHasAttemptedRegistration() throws IOException
    {
        // This writes "false" rather than removing the key, so afterwards the getter returns
        // "false", not null.
        setProperty("com.elmerel.cd.hasAttemptedRegistration", "false");
    }
    
    public String getClickedRegistrationButton( )
    {
        return getProperty( CLICKED_REGISTRATION_BUTTON );
    }
    public void setClickedRegistrationButton( ) throws IOException
    {
        setProperty( CLICKED_REGISTRATION_BUTTON, "true" );
    }
    
    public void setInstalledUpdates(String installedUpdates) throws IOException 
    {
        setProperty(INSTALLED_UPDATE_IDS_PROP, installedUpdates);
    }
    
    public String getRegistrationByMailLocalURL()
    {
        String url = getProperty( "com.elmerel.cd.registrationByMailLocalURL" );
        // A relative path is resolved against the working directory and turned into a file: URL.
        // If that fails, the raw property value is logged and returned unchanged.
        try { url = new File( url ).getCanonicalFile( ).toURL( ).toString( ); } 
        catch ( IOException ioEx ) { _LOG.info( "Unable to create absolute URL", ioEx ); }
        return url;
    }

    public String getSplashLocalURL()
    {
      String url = getProperty( "com.elmerel.cd.SplashLocalURL" );
      // A value containing "localhost" is treated as already being a URL and returned as is.
      // Anything else is converted to a file: URL the same way as above.
      if(url.indexOf("localhost") == -1) {
	    try { url = new File( url ).getCanonicalFile( ).toURL( ).toString( ); } 
	    catch ( IOException ioEx ) { _LOG.info( "Unable to create absolute URL", ioEx ); }
      }
      return url;
    }

    public String getOnlineContentQueryURL()
    {
    	return getProperty( "com.elmerel.cd.onlineContentQueryURL" );
    }
    
    public String getHelpfileName()
    {
    	return getProperty("Britannica.win.helpfile");
    }
    
    public boolean getDictionaryExists()
    {
        // The value counts as true only if it equals "true", ignoring case. A null value would
        // throw NullPointerException here.
        return getProperty("com.elmerel.cd.DictionaryExists").equalsIgnoreCase("true");
    }
    
    
    public boolean useArticleUpsell( ) 
    {
        // Boolean.valueOf returns false for null or for any text other than "true" (ignoring
        // case), so a missing key turns upsell off.
        return Boolean.valueOf( getProperty( "com.elmerel.cd.article.upsell" ) ).booleanValue( );
    }
    
    public int getPatchLevel() {
    	// The value is stored as a decimal string and written back by setPatchLevel with
    	// String.valueOf.
    	return Integer.parseInt(getProperty(PATCH_LEVEL_PROP));
    }
    
    public void setPatchLevel(int patchLevel) throws IOException {
    	setProperty(PATCH_LEVEL_PROP, String.valueOf(patchLevel));
    }

    /**
  * @return String
  */
    public String getInstallDbUrl()
    {
        return getProperty("com.elmerel.install.dbURL");
    }
    /**
     * @return String
     */
    public String getAtlasDbUrl()
    {
        return getProperty("com.elmerel.atlas.sql.dbURL");
    }

    /**
    * @return String
    */
    public String getArticleDbUrl()
    {
        return getProperty("com.elmerel.article.dbURL");
    }    

   /**
    * @return String
    */
    public String getImageDbUrl()
    {
        return getProperty("com.elmerel.image.dbURL");
    }    

	public static CdConfigurator getInstance( )
	{
		// The instance is created on the first call and reused after that. After
		// setInstance(null), as MemoryCdConfigurator.clearInstance does, the next call builds a
		// new classpath-backed instance.
		if ( _instance == null )
		{
			_instance = new CdConfigurator( );
		}
		return _instance;
	}


	protected static void setInstance( CdConfigurator conf )
	{
		// Protected and static so that subclasses can install themselves as the instance returned
		// by getInstance.
		_instance = conf;
	}
    
    public int getContentUpdateLevel() {
    	return Integer.parseInt(getProperty(CONTENT_UPDATE_LEVEL_PROP));
    }
    
    public void setContentUpdateLevel(int contentUpdateLevel) throws IOException {
    	setProperty(CONTENT_UPDATE_LEVEL_PROP, String.valueOf(contentUpdateLevel));
    }
    
    public int getGoldMasterVersion() {
        // The gold master version has no setter here and is parsed as an integer like the other
        // version parts.
        return Integer.parseInt(getProperty("product.version.goldMaster"));
    }
    
    public String getProductYear() {
        return getProperty("product.year");
    }
    
	public String getMedia1Bucket() {
		return getProperty("MEDIA1");
	}
	public String getMedia2Bucket() {
		return getProperty("MEDIA2");
	}
	public String getMedia3Bucket() {
		return getProperty("MEDIA3");
	}
	public String getMedia4Bucket() {
		return getProperty("MEDIA4");
	}

    public String getNotesDbUrl() { return getProperty("com.elmerel.cd.notes.dbURL");}

    /** JDBC URL of the browse database (browse trees). */
    public String getBrowseDbURL() { return getProperty("com.elmerel.cd.browse.sql.dbURL"); }
    /** Shelf name the online content search is asked for. */
    public String getContentSourceString() { return getProperty("com.elmerel.cd.contentSource"); }
    /** Desktop workspace colour as a decimal RGB number; empty for the look and feel's colour. */
    public String getWorkspaceColor() { return getProperty("com.elmerel.cd.workspaceColor"); }
    
    public String getArticleUpdateUrl() {return getProperty("com.elmerel.cd.articleUpdateUrl");}
    public String getArticleUpdateDisplayUrl() {return getProperty("com.elmerel.cd.articleUpdateDisplayUrl");}

    /* Private and protected methods and fields below: */

    protected String formatAppVersionNumber(String productYear,
        int goldMasterVersion, int contentUpdateLevel, int patchLevel) {
        // For example, year "2005", gold master 1, content level 3 and patch 42 give
        // "2005.01.03.000000042". The year is appended as is, without padding.
        StringBuffer buf = new StringBuffer();
        buf.append(productYear);
        buf.append(".");
        buf.append(padZeros(goldMasterVersion, 2));
        buf.append(".");
        buf.append(padZeros(contentUpdateLevel, 2));
        buf.append(".");
        buf.append(padZeros(patchLevel, 9));
        return buf.toString();
    }

    protected String padZeros(int num, int desiredLength) {
        StringBuffer buf = new StringBuffer();
        buf.append(String.valueOf(num));
        // Zeros are only added on the left and the result is never cut. For example, padZeros(7,
        // 2) gives "07", while padZeros(123, 2) stays "123".
        while (buf.length() < desiredLength) {
            buf.insert(0, "0");
        }
        return buf.toString();
    }
    protected static CdConfigurator _instance = null;
    private static final Category _LOG = Category.getInstance( CdConfigurator.class );
    /**
     * Two separate buffers are needed because getRegistrationURL, which uses _buf, calls
     * getInstallParamString, which uses _inner, while its own build is still in progress.
     */
    private StringBuffer _buf = new StringBuffer( );
	private StringBuffer _inner = new StringBuffer();

	
}
