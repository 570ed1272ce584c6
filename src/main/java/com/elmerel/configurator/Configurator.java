/*
 * Exposes named configuration entries through typed getters over properties that the base class
 * receives from the loader passed in the constructor. Each getter hands its key constant to the
 * inherited getProperty. It then returns the string, or converts it with Boolean.valueOf,
 * Integer.parseInt, Long.parseLong or new URL. getErrMsgBody is the exception: it returns a fixed
 * message and reads no property. A shared instance comes from the synchronized getInstance, while
 * the public constructor builds independent objects. The key constants are public, so other code
 * can look up the same entries by name without going through a getter.
 */
package com.elmerel.configurator;

import com.elmerel.configurator.loaders.DefaultClasspathPropertiesLoader;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Every getter looks up its value by key on each call; nothing is cached in this class.
 */
public final class Configurator extends BaseConfigurator
{
	/**
	 * These constants are the keys looked up in the loaded properties. Changing a value changes
	 * which entry every caller using the constant reads.
	 */
	public static final String ACTIVITY_DB_URL_PROP = "com.elmerel.activity.sql.dbURL";
	/**
	 * Keys are matched exactly as written, so a properties file that spells one with different
	 * letter case or an extra segment makes the lookup for that getter miss.
	 */
	public static final String AKAMAI_ENABLED_PROP = "com.elmerel.akamai.isAkamaiEnabled";
	public static final String CAYENNE_LAYER_DB_URL_PROP = "com.elmerel.cayenne.sql.layerDbURL";
	public static final String CDA_STAGE_DB_URL_PROP = "com.elmerel.cda.sql.stageDbURL";
	public static final String CDA_EXP_DB_URL_PROP = "com.elmerel.cda.sql.bcomexpDbURL";
	public static final String NEWS_DB_URL_PROP = "com.elmerel.news.sql.dbURL";
	public static final String OEC_DB_URL_PROP = "com.elmerel.oec.sql.dbURL";
	public static final String IGUIDE_DB_URL_PROP = "com.elmerel.iguide.dbURL";
	public static final String WD_DB_URL_PROP = "com.elmerel.worlddata.sql.dbURL";
	/**
	 * getHapiConfigFile returns this value as a plain string; nothing in this class opens the
	 * named file or checks that it exists.
	 */
	public static final String HAPI_CONFIG_FILE_PROP = "com.elmerel.hapi.configFile";
	public static final String HISPANICA_DB_URL_PROP = "com.elmerel.hispanica.sql.dbURL";
	/**
	 * This is the only key whose value is turned into a java.net.URL, by getHispanicaSearchUrl;
	 * the other URL-like keys are returned as raw strings.
	 */
	public static final String HISPANICA_SEARCH_URL_PROP = "com.elmerel.hispanica.searchUrl";
	/**
	 * getProxyWorkaroundAccountId parses this value as a decimal int, so it must hold digits only,
	 * with an optional leading sign.
	 */
	public static final String PROXY_WORKAROUND_ACCOUNT_ID_PROP = "com.elmerel.security.proxyworkaround.account.id";

	// Prefix for all of the following is "com.elmerel.site"
	public static final String BRITANNICA_HOST_NAME_PROP = "com.elmerel.site.britannicaHostName";
	public static final String CONCISE_HOST_NAME_PROP = "com.elmerel.site.conciseHostName";
	public static final String STUDENT_HOST_NAME_PROP = "com.elmerel.site.studentHostName";
	public static final String BRITANNICA_SECURE_URL_PROP = "com.elmerel.site.britannicaSecureURL";
	/**
	 * isBritannicaSecure reads this key as a boolean. The secure-URL keys on either side are
	 * separate strings, and this class never checks them against the flag.
	 */
	public static final String BRITANNICA_IS_SECURE_PROP = "com.elmerel.site.isBritannicaSecure";
	public static final String EB_SECURE_URL_PROP = "com.elmerel.site.ebSecureURL";
	public static final String BOL_HOST_NAME_PROP = "com.elmerel.site.bolHostName";
	public static final String BOLSE_HOST_NAME_PROP = "com.elmerel.site.bolSEHostName";
	public static final String SCHOOL_HOST_NAME_PROP = "com.elmerel.site.schoolHostName";
	public static final String UK_SCHOOL_HOST_NAME_PROP = "com.elmerel.site.ukSchoolHostName";
	public static final String AUS_SCHOOL_HOST_NAME_PROP = "com.elmerel.site.ausSchoolHostName";
	public static final String ASIA_SCHOOL_HOST_NAME_PROP = "com.elmerel.site.asiaSchoolHostName";
	public static final String NZ_SCHOOL_HOST_NAME_PROP = "com.elmerel.site.nzSchoolHostName";
	public static final String ANNALS_HOST_NAME_PROP = "com.elmerel.site.annalsHostName";
	public static final String WORLDDATA_HOST_NAME_PROP = "com.elmerel.site.worldDataInstHostName";
	public static final String MWU_HOST_NAME_PROP = "com.elmerel.site.mwuHostName";
	public static final String SPANISH_HOST_NAME_PROP = "com.elmerel.site.spanishHostName";
	public static final String SOURCES_HOST_NAME_PROP = "com.elmerel.site.sourcesHostName";
	
	/**
	 * The registration and registration-master keys are read independently; neither getter falls
	 * back to the other when its entry is absent.
	 */
	public static final String REGISTRATION_DB_URL_PROP = "com.elmerel.subscription.registration.sql.dbURL";
	public static final String REGISTRATION_MASTER_DB_URL_PROP = "com.elmerel.subscription.registration.master.sql.dbURL";
	/**
	 * The size is parsed as an int and the ttl as a long, so the ttl entry can hold values beyond
	 * 2147483647 while the size entry cannot.
	 */
	public static final String SECURITY_SUBJECT_CACHE_SIZE_PROP = "com.elmerel.security.subject.cache.size";
	public static final String SECURITY_SUBJECT_CACHE_TTL_PROP = "com.elmerel.security.subject.cache.ttl";
	/**
	 * Though it lacks the _PROP suffix, this is a property key like the rest and is read, after
	 * trimming, by getSecurityTimestampValidPeriod.
	 */
	public static final String SECURITY_TIMESTAMP_VALID_PERIOD = "com.elmerel.security.timestamp.validperiod";
	public static final String SECURITY_CONGOO_HTTPS_URL = "com.elmerel.security.congoo.httpsUrl";
	public static final String SECURITY_CONGOO_BRAND_CODE = "com.elmerel.security.congoo.brandCode";
	public static final String USERPASS_DB_URL_PROP = "com.elmerel.subscription.userpass.sql.dbURL";
	public static final String WORKSPACE_DB_URL_PROP = "com.elmerel.workspace.sql.dbURL";
	/**
	 * isLoginTokenDisplayed reads this key with the same true-only boolean rule as the other flag
	 * getters.
	 */
	public static final String DISPLAY_LOGIN_TOKEN_PROP = "com.elmerel.util.cache.isLoginTokenDisplayed";
	public static final String XSLT_STYLESHEET_CACHE_PROP = "com.elmerel.xml.xslt.stylesheets.isRevalidating";
	public static final String YAHOO_SECRET_KEY_PROP = "com.elmerel.security.yahooSecretKey";
	public static final String MAIL_SERVER_PROP = "com.elmerel.mail.smtpServer";
	/**
	 * Each media server list is returned as one string; any splitting into separate servers is
	 * left to the caller.
	 */
	public static final String BRITANNICA_MEDIA_SERVER_LIST_PROP = "com.elmerel.media.britannicaMediaServerList";
	public static final String BOL_MEDIA_SERVER_LIST_PROP = "com.elmerel.media.bolMediaServerList";
	public static final String BRITANNICA_REAL_MEDIA_SERVER_PROP = "com.elmerel.media.britannicaRealMediaServer";
	public static final String BOL_REAL_MEDIA_SERVER_PROP = "com.elmerel.media.bolRealMediaServer";
	public static final String ATHENS_ID_PROP = "com.elmerel.security.athensId";
	public static final String ATHENS_PROPERTY_FILE_PROP = "com.elmerel.security.athensPropFile";
	/**
	 * The redirected-account and target-URL entries have separate getters and are not checked
	 * against each other here.
	 */
	public static final String NCLIVE_REDIRECTED_ACCOUNT = "com.elmerel.security.ncLiveRedirectedAccount";
	public static final String NCLIVE_TARGET_URL = "com.elmerel.security.ncLiveTargetUrl";
	
	/**
	 * These consumer keys share the site prefix even though they are declared apart from the site
	 * block above.
	 */
	public static final String CONSUMER_PRO_HOST_NAME_PROP = "com.elmerel.site.consumerProHostName";
	public static final String CONSUMER_JUNIOR_HOST_NAME_PROP="com.elmerel.site.consumerJuniorHostName";
	public static final String CONSUMER_AMERICA_HOST_NAME_PROP="com.elmerel.site.consumerAmericaHostName";
	public static final String CONSUMER_WORLD_HOST_NAME_PROP="com.elmerel.site.consumerWorldHostName";
	public static final String CONSUMER_DICTIONARY_HOST_NAME_PROP="com.elmerel.site.consumerDictionaryHostName";
	/**
	 * This key is distinct from MWU_HOST_NAME_PROP, so the CGI host and the plain host can be
	 * configured to different values.
	 */
	public static final String MWU_CGI_HOST_NAME_PROP = "com.elmerel.site.mwuCgiHostName";
	public static final String CACHE_HOST_NAME_PROP = "com.elmerel.site.cacheHostName";
	/**
	 * This key lies outside the site prefix, and the getter that reads it, getTbolHostName, drops
	 * "Cgi" from its name.
	 */
	public static final String TBOL_CGI_HOST_NAME = "com.elmerel.tbol.cgiHostName";
	
	public static final String SUBJECT_DB_URL_PROP = "com.elmerel.site.subject.sql.dbURL";
	public static final String FEATURES_DB_URL_PROP = "com.elmerel.site.features.sql.dbURL";
	public static final String ABPAGETEST_DB_URL_PROP = "com.elmerel.cayenne.ab.dbURL";

	/**
	 * "final static" has the same meaning as "static final"; these four library keys behave
	 * exactly like the other constants.
	 */
	public final static String UK_LIBRARY_HOST_NAME_PROP = "com.elmerel.site.ukLibraryHostName";
	public final static String AUS_LIBRARY_HOST_NAME_PROP= "com.elmerel.site.ausLibraryHostName";
	public final static String NZ_LIBRARY_HOST_NAME_PROP = "com.elmerel.site.nzLibraryHostName";
	public final static String LIBRARY_HOST_NAME_PROP = "com.elmerel.site.libraryHostName";
	
	public static final String EDITORIAL_TOOL_DB_URL_PROP = "com.elmerel.editorial.tool.sql.dbUrl";
	public static final String EDITORIAL_TOOL_LOGIN_URL = "com.elmerel.editorial.tool.loginUrl";
	public static final String TOCEDIT_DB_URL_PROP = "com.elmerel.tocedit.sql.dbURL";
	
	public static final String CONTRIBUTOR_HOSTNAME_PROP = "com.elmerel.site.contributorHostname";
	
	/**
	 * getFreeClickRefererCacheTtlInMinutes parses this entry as an int, so fractional minutes such
	 * as "1.5" throw NumberFormatException.
	 */
	public static final String FREE_CLICKREFERER_CACHE_TTL_PROP = "com.elmerel.cayenne2.freeclick.referer.cacheTTL.minutes";
	
	public static final String TDIH_DB_URL_PROP = "com.elmerel.newsletter.sql.dbTDIHURL";
	public static final String EXACT_TARGET_SITE_URL = "com.elmerel.newsletter.etSiteURL";
	public static final String EXACT_TARGET_USERNAME = "com.elmerel.newsletter.etUserName";
	/**
	 * getExactTargetPassword returns this value exactly as stored; nothing here decodes or hides
	 * it.
	 */
	public static final String EXACT_TARGET_PASSWORD = "com.elmerel.newsletter.etPassword";
	public static final String DAILY_NEWSLETTER_SUBJECT = "com.elmerel.newsletter.newsletterSubject";
	public static final String DAILY_NEWSLETTER_CAMPAIGN_NAME = "com.elmerel.newsletter.newsletterCampaignName";
	public static final String DAILY_NEWSLETTER_LIST_ID = "com.elmerel.newsletter.dailyNewsletterListId";
	public static final String GENERATED_FILES_LOCATION = "com.elmerel.newsletter.generatedFilesLocation";
	/**
	 * The last segment of these two keys is in capitals, and the properties file must match that
	 * exactly because key lookups are case sensitive.
	 */
	public static final String REPORT_MESSAGE_FROM_EMAIL_ADDRESS = "com.elmerel.newsletter.REPORT_MESSAGE_FROM_EMAIL_ADDRESS";
	public static final String REPORT_MESSAGE_TO_EMAIL_ADDRESS = "com.elmerel.newsletter.REPORT_MESSAGE_TO_EMAIL_ADDRESS";
	
	/**
	 * Only the error subject is configurable; the body returned by getErrMsgBody is the fixed
	 * constant that follows.
	 */
	public static final String ERROR_MESSAGE_SUB = "com.elmerel.newsletter.ERROR_MESSAGE_SUB";	
	
	/**
	 * Unlike the constants around it, this is message text, not a property key.
	 */
	public static final String ERROR_MESSAGE_BODY = "Please check the log4j file on the system where the Daily Newsletter application is running.";
		
	/**
	 * The shared instance is created on the first getInstance call. Objects made with the public
	 * constructor are separate and load their own properties.
	 */
	protected static Configurator _instance = null;
	/**
	 * This is a property key like those above despite sitting after the instance field;
	 * isBlockCache reads it.
	 */
	public static final String BLOCK_CACHE_PROP =  "com.elmerel.site.blockCache";

	/**
	 * Constructing loads and validates the classpath properties. ConfiguratorException is not
	 * declared here, so it must be unchecked.
	 */
	public Configurator()
	{
		// A call to super must be the first statement, so the loader is created inline and each
		// Configurator gets its own.
		super(new DefaultClasspathPropertiesLoader());
	}
	
	/**
	 * Boolean.valueOf is true only for "true" in any letter case. "yes", "1", an empty string or
	 * null all give false.
	 */
	public boolean isBlockCache()
	{
		// For example, "TRUE" and "True" both give true here, while " true" with a leading space
		// gives false, since Boolean.valueOf does not trim.
		return Boolean.valueOf(getProperty(BLOCK_CACHE_PROP)).booleanValue();
	}

	/**
	 * Like every getter here, this lets an InvalidPropertiesException from getProperty pass up. No
	 * getter declares it, so it must be unchecked.
	 */
	public String getFeaturesDbURL()
	{
		// This getter and the plain string getters below return the value exactly as getProperty
		// gives it, with no trimming or defaulting.
		return getProperty(FEATURES_DB_URL_PROP);
	}

	public String getABPageTestDbURL()
	{
		return getProperty(ABPAGETEST_DB_URL_PROP);
	}
	
	public String getIGuideDbURL()
	{
		return getProperty(IGUIDE_DB_URL_PROP);
	}

	public String getActivityDbURL()
	{
		return getProperty(ACTIVITY_DB_URL_PROP);
	}

	public String getNewsDbURL()
	{
		return getProperty(NEWS_DB_URL_PROP);
	}
	
	/**
	 * As with the other database URL getters, the string is handed back unchanged; no connection
	 * is made or checked here.
	 */
	public String getCayenneLayerDbURL() {
		return getProperty(CAYENNE_LAYER_DB_URL_PROP);
	}
	
	public String getMwuCgiHostName()
	{
		return getProperty(MWU_CGI_HOST_NAME_PROP);
	}

	public String getCacheHostName()
	{
		return getProperty(CACHE_HOST_NAME_PROP);
	}

	public String getYahooSecretKey()
	{
		return getProperty(YAHOO_SECRET_KEY_PROP);
	}

	public String getCdaStageDbURL()
	{
		return getProperty(CDA_STAGE_DB_URL_PROP);
	}

	public String getCdaExpDbURL()
	{
		return getProperty(CDA_EXP_DB_URL_PROP);
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, blank or padded values: "500 " fails
	 * where "500" gives 500.
	 */
	public int getSecuritySubjectCacheSize()
	{
		// The value is not trimmed before parsing, so a trailing space or newline in the
		// properties entry throws NumberFormatException.
		String size = getProperty(SECURITY_SUBJECT_CACHE_SIZE_PROP);
		return Integer.parseInt(size);
	}
	
	/**
	 * Long.parseLong is applied with no trimming, so surrounding spaces throw
	 * NumberFormatException.
	 */
	public long getSecuritySubjectCacheTtl()
	{
		String ttl = getProperty(SECURITY_SUBJECT_CACHE_TTL_PROP);
		// "3600000" parses to 3600000L. The unit is whatever the entry holds, because no
		// conversion is applied.
		return Long.parseLong(ttl);
	}
	/**
	 * The value is taken as whole minutes, per the key name; no conversion happens here.
	 */
	public int getFreeClickRefererCacheTtlInMinutes()
	{
		String ttl = getProperty(FREE_CLICKREFERER_CACHE_TTL_PROP);
		return Integer.parseInt(ttl);
	}
	
	/**
	 * Only this numeric getter trims first, so " 300 " parses to 300. A null value throws
	 * NullPointerException from trim.
	 */
	public long getSecurityTimestampValidPeriod()
	{
		// String.trim strips leading and trailing characters up to and including the space
		// character, so a value of "300\n" or "\t300" also parses to 300.
		String validPeriod = getProperty(SECURITY_TIMESTAMP_VALID_PERIOD).trim();
		return Long.parseLong(validPeriod);
	}
	
	public String getSubscriptionUserDbURL()
	{
		return getProperty(USERPASS_DB_URL_PROP);
	}
	
	public String getWorkspaceDbURL()
	{
		return getProperty(WORKSPACE_DB_URL_PROP);
	}
	
	public String getTocEditDbURL() {
		return getProperty(TOCEDIT_DB_URL_PROP);
	}
	
	public String getContributorHostname()
	{
		return getProperty(CONTRIBUTOR_HOSTNAME_PROP);
	}

	public String getRegistrationDbURL()
	{
		return getProperty(REGISTRATION_DB_URL_PROP);
	}

	public String getRegistrationMasterDbURL()
	{
		return getProperty(REGISTRATION_MASTER_DB_URL_PROP);
	}
	
	/**
	 * As with isBlockCache, anything other than "true", ignoring case, reads as false, so a
	 * misspelt "ture" turns this off.
	 */
	public boolean isAkamaiEnabled()
	{
		return Boolean.valueOf(getProperty(AKAMAI_ENABLED_PROP)).booleanValue();
	}
	
	public String getOecDbURL()
	{
		return getProperty(OEC_DB_URL_PROP);
	}

	public String getSubjectDbURL()
	{
		return getProperty(SUBJECT_DB_URL_PROP);
	}
	
	public String getWdDbURL() {
		return getProperty(WD_DB_URL_PROP);
	}
	
	public String getHispanicaDbURL() {
		return getProperty(HISPANICA_DB_URL_PROP);
	}
	
	public String getEditorialToolDbURL()
	{
		return getProperty(EDITORIAL_TOOL_DB_URL_PROP);
	}

	public String getEditorialToolLoginUrl()
	{
		return getProperty(EDITORIAL_TOOL_LOGIN_URL);
	}
	
	/**
	 * A new URL is built on each call. A value with no protocol part throws MalformedURLException
	 * to the caller.
	 */
	public URL getHispanicaSearchUrl() throws MalformedURLException {
		// The URL is only parsed here, not at load time. A bad entry therefore surfaces only when
		// this getter is first called, not when the Configurator is built.
		return new URL(getProperty(HISPANICA_SEARCH_URL_PROP));
	}
	
	/**
	 * The account ID must be a plain decimal int. Values above 2147483647 throw
	 * NumberFormatException.
	 */
	public int getProxyWorkaroundAccountId()
	{
		String accountId = getProperty(PROXY_WORKAROUND_ACCOUNT_ID_PROP);
		// "-5" parses to -5, because parseInt accepts a leading sign; no range check on the
		// account ID is made here.
		return Integer.parseInt(accountId);
	}

	public boolean isLoginTokenDisplayed()
	{
		return Boolean.valueOf(getProperty(DISPLAY_LOGIN_TOKEN_PROP)).booleanValue();
	}

	public String getBolHostName()
	{
		return getProperty(BOL_HOST_NAME_PROP);
	}
	
	public String getBolSEHostName()
	{
		return getProperty(BOLSE_HOST_NAME_PROP);
	}
	
	public String getSchoolHostName()
	{
		return getProperty(SCHOOL_HOST_NAME_PROP);
	}
	
	public String getUkSchoolHostName()
	{
		return getProperty(UK_SCHOOL_HOST_NAME_PROP);
	}
	
	public String getAusSchoolHostName()
	{
		return getProperty(AUS_SCHOOL_HOST_NAME_PROP);
	}
	
	public String getAsiaSchoolHostName()
	{
		return getProperty(ASIA_SCHOOL_HOST_NAME_PROP);
	}

	public String getNzSchoolHostName()
	{
		return getProperty(NZ_SCHOOL_HOST_NAME_PROP);
	}

	public String getAnnalsHostName()
	{
		return getProperty(ANNALS_HOST_NAME_PROP);
	}

	public String getHapiConfigFile()
	{
		return getProperty(HAPI_CONFIG_FILE_PROP);
	}
	
	public String getWorldDataHostName() {
		return getProperty(WORLDDATA_HOST_NAME_PROP);
	}
	
	public String getMWUHostName() {
		return getProperty(MWU_HOST_NAME_PROP);
	}

	public String getSpanishHostName() {
		return getProperty(SPANISH_HOST_NAME_PROP);
	}

	public String getSourcesHostName()
	{
		return getProperty(SOURCES_HOST_NAME_PROP);
	}

	/**
	 * This reads TBOL_CGI_HOST_NAME, the key declared outside the site prefix.
	 */
	public String getTbolHostName()
	{
		return getProperty(TBOL_CGI_HOST_NAME);
	}

	public String getConsumerProHostName() {
		return getProperty(CONSUMER_PRO_HOST_NAME_PROP);
	}
	public String getConsumerJuniorHostName(){
		return getProperty(CONSUMER_JUNIOR_HOST_NAME_PROP);
	}
	public String getConsumerAmericaHostName(){
		return getProperty(CONSUMER_AMERICA_HOST_NAME_PROP);
	}
	public String getConsumerWorldHostName(){
		return getProperty(CONSUMER_WORLD_HOST_NAME_PROP);
	}
	public String getConsumerDictionaryHostName(){
		return getProperty(CONSUMER_DICTIONARY_HOST_NAME_PROP);
	}
	public String getMailServer()
	{
		return getProperty(MAIL_SERVER_PROP);
	}

	/**
	 * The list comes back as the raw stored string, so its separator format is defined by whatever
	 * parses it.
	 */
	public String getBritannicaMediaServerList()
	{
		return getProperty(BRITANNICA_MEDIA_SERVER_LIST_PROP);
	}

	public String getBolMediaServerList()
	{
		return getProperty(BOL_MEDIA_SERVER_LIST_PROP);
	}
	
	public String getBritannicaRealMediaServer()
	{
		return getProperty(BRITANNICA_REAL_MEDIA_SERVER_PROP);
	}
	
	public String getBolRealMediaServer()
	{
		return getProperty(BOL_REAL_MEDIA_SERVER_PROP);
	}
	
	public String getBritannicaHostName()
	{
		return getProperty(BRITANNICA_HOST_NAME_PROP);
	}
	
	public String getConciseHostName()
	{
		return getProperty(CONCISE_HOST_NAME_PROP);
	}
	
	public String getStudentHostName()
	{
		return getProperty(STUDENT_HOST_NAME_PROP);
	}

	/**
	 * This is declared as Object, but the value is the String from getProperty, so callers must
	 * cast to use it as text.
	 */
	public Object getAthensId()
	{
		// The static type is Object, so callers need a cast to String before using string methods
		// on the result.
		return getProperty(ATHENS_ID_PROP);
	}

	public String getAthensPropFile()
	{
		return getProperty(ATHENS_PROPERTY_FILE_PROP);
	}


	public String getUkLibraryHostName() { 
		return getProperty(UK_LIBRARY_HOST_NAME_PROP);
	}

	public String getAusLibraryHostName () { 
		return getProperty(AUS_LIBRARY_HOST_NAME_PROP);
	}

	public String getNzLibraryHostName() { 
		return getProperty(NZ_LIBRARY_HOST_NAME_PROP);
	}

	public String getLibraryHostName() { 
		return getProperty(LIBRARY_HOST_NAME_PROP);
	}
	
	public String getBritannicaSecureURL()
	{
		return getProperty(BRITANNICA_SECURE_URL_PROP);
	}

	public String getEbSecureURL()
	{
		return getProperty(EB_SECURE_URL_PROP);
	}

	public String getNCLiveTargetUrl()
	{
		return getProperty(NCLIVE_TARGET_URL);
	}
	
	public String getNCLiveRedirectedAccount()
	{
		return getProperty(NCLIVE_REDIRECTED_ACCOUNT);
	}

	public String getCongooHttpsUrl()
	{
		return getProperty(SECURITY_CONGOO_HTTPS_URL);
	}

	public String getCongooBrandCode()
	{
		return getProperty(SECURITY_CONGOO_BRAND_CODE);
	}
	
	public boolean isBritannicaSecure()
	{
		return Boolean.valueOf(getProperty(BRITANNICA_IS_SECURE_PROP)).booleanValue();
	}

	public boolean isStylesheetCacheRevalidating()
	{
		return Boolean.valueOf(getProperty(XSLT_STYLESHEET_CACHE_PROP)).booleanValue();
	}
	
	/**
	 * Creating the instance loads and validates properties, so the first call bears that cost and
	 * can throw. Later calls return the same object.
	 */
	public static synchronized Configurator getInstance()
	{
		// The whole method is synchronized, so two threads cannot both see null and build two
		// instances. Each call takes the class lock, even after the instance exists.
		if(_instance == null)
			_instance = new Configurator();
		// _instance is protected, so code in the same package can set it. getInstance then returns
		// that object rather than building its own.
		return _instance;
	}
	
	public String getNewsletterDbUrl()
	{
		return getProperty(TDIH_DB_URL_PROP);
	}

	public String getExactTargetSiteUrl()
	{
		return getProperty(EXACT_TARGET_SITE_URL);
	}

	public String getGeneratedFilesLocation()
	{
		return getProperty(GENERATED_FILES_LOCATION);
	}
	
	public String getExactTargetUsername()
	{
		return getProperty(EXACT_TARGET_USERNAME);
	}
	
	/**
	 * Like the other newsletter getters, this reads its key on each call.
	 */
	public String getExactTargetPassword()
	{
		return getProperty(EXACT_TARGET_PASSWORD);
	}

	public String getNewsletterSubsject()
	{
		return getProperty(DAILY_NEWSLETTER_SUBJECT);
	}
	
	public String getNewsletterCampaign()
	{
		return getProperty(DAILY_NEWSLETTER_CAMPAIGN_NAME);
	}

	public String getDailyNewsletterListId()
	{
		return getProperty(DAILY_NEWSLETTER_LIST_ID);
	}
	
	public String getErrMsgSub()
	{
		return getProperty(ERROR_MESSAGE_SUB);
	}

	/**
	 * This returns constant text, so it needs no loaded property and never returns null.
	 */
	public String getErrMsgBody()
	{
		// Because no property is read, this call cannot fail from missing or bad configuration,
		// unlike getErrMsgSub just above.
		return ERROR_MESSAGE_BODY;
	}
	
	public String getErrorReportMessageFromEmailAddress(){
		return getProperty(REPORT_MESSAGE_FROM_EMAIL_ADDRESS);
	}
	
	/**
	 * The from and to addresses are separate entries; nothing here checks that either one is a
	 * well-formed address.
	 */
	public String getErrorReportMessageToEmailAddress(){
		return getProperty(REPORT_MESSAGE_TO_EMAIL_ADDRESS);
	}
}
