/*
 * Names the settings every product configurator must answer: product identity, database URLs,
 * online service URLs, proxy details, help file and learning-material links. Below the getters are
 * the property key strings, which are implicitly public static final.
 */
package com.elmerel.cd.configurator;

import java.util.List;

/**
 * This interface defines common properties that exist for *all* Britannica
 * CDs.
 */
public interface ProductConfigurator
  {
  String getProductName();

  String getAutoCompleteDbURL();

  /**
   * A raw List; the element type is not declared.
   */
  List getStartupDbURLs();

  String getUpdateURL();

  String getRegistrationURL();

  String getHttpProxyHost();

  /**
   * The port is returned as a String, so callers must parse it themselves.
   */
  String getHttpProxyPort();

  String getRegistrationByMailLocalURL();

  String getOnlineContentQueryURL();

  boolean getDictionaryExists();

  String getMenuBarClass();

  /**
   * Returns true if the article upsell is to be used.
   */
  boolean useArticleUpsell();

  String getKNav2DbURL();

  /**
   * The only getter that returns an int.
   */
  int getGoldMasterVersion();

  String getProductYear();

  /**
   * PreferenceFilePropertiesLoader lower-cases this value to build preference file names, so a
   * changed pid points at different preference files.
   */
  String getProductPid();

  String getEbkLearningMaterialsUrl();

  String getEbiLearningMaterialsUrl();

  String getHelpfileName();

  String getNotesDbUrl();

  /**
   * These keys must match the keys in the property files; renaming a string makes existing
   * settings go unread.
   */
  String IMAGE_DB_URL_PROP = "com.elmerel.image.dbURL";
  String ARTICLE_DB_URL_PROP = "com.elmerel.article.dbURL";
  String INSTALL_DB_URL_PROP = "com.elmerel.install.dbURL";
  String ATLAS_DB_URL_PROP = "com.elmerel.atlas.sql.dbURL";
  String AUTO_COMPLETE_DB_URL_PROP = "com.elmerel.cd.autocomplete.sql.dbURL";
  String DICTIONARY_EXISTS_PROP = "com.elmerel.cd.DictionaryExists";
  String GOLD_MASTER_VERSION_PROP = "product.version.goldMaster";
  String HELPFILE_NAME = "Britannica.win.helpfile";
  String KNAV2_DB_URL_PROP = "com.elmerel.cd.knav2.sql.dbURL";
  String OLYMPICS_DB_URL_PROP = "com.elmerel.cd.olympics.sql.dbURL";
  String OSCARS_DB_URL_PROP = "com.elmerel.cd.oscars.sql.dbURL";
  String NOTES_DB_URL = "com.elmerel.cd.notes.dbURL";
  String EBK_LEARNING_MATERIALS_URL_PROP = "ebk.learningMaterials.url";
  String EBI_LEARNING_MATERIALS_URL_PROP = "ebi.learningMaterials.url";
  /**
   * The regional marketing keys have no getter in this interface.
   */
  String AU_MARKETING_URL_PROP = "au.marketing.url";
  String IN_MARKETING_URL_PROP = "in.marketing.url";
  String JP_MARKETING_URL_PROP = "jp.marketing.url";
  String KR_MARKETING_URL_PROP = "kr.marketing.url";
  String UK_MARKETING_URL_PROP = "uk.marketing.url";
  String US_MARKETING_URL_PROP = "us.marketing.url";
  String MENU_BAR_CLASS_PROP = "com.elmerel.cd.gui.MenuBar.class";
  String ONLINE_CONTENT_QUERY_URL_PROP = "com.elmerel.cd.onlineContentQueryURL";
  String PRODUCT_NAME = "product.name";
   String PRODUCT_PID = "product.pid";
  String PRODUCT_YEAR_PROP = "product.year";
  String REGISTRATION_BY_MAIL_LOCAL_URL = "com.elmerel.cd.registrationByMailLocalURL";
  String SPLASH_LOCAL_URL = "com.elmerel.cd.SplashLocalURL";
  String STARTUP_DB_URLS_PROP = "com.elmerel.cd.sql.startupDbURLs";
  String USE_ARTICLE_UPSELL_PROP = "com.elmerel.cd.article.upsell";
  String REGISTRATION_URL_PROP = "com.elmerel.cd.registrationURL";
  String GEOANALYZER_URL_PROP = "com.elmerel.cd.geoAnalyzerOnlineURL";
  String UPDATE_URL_PROP = "com.elmerel.cd.updateURL";
  String HTTP_PROXY_HOST = "com.elmerel.cd.httpProxyHost";
  String HTTP_PROXY_PORT = "com.elmerel.cd.httpProxyPort";
  String REGISTRATION_CONFIRMATION_NUMBER = "com.elmerel.cd.registrationConfirmation";
  String REGISTRATION_CONFIRMATION_HEADER_NAME = "com.elmerel.cd.registrationHeaderName";
  /**
   * The keys from here down have no getter in this interface either.
   */
  String RUN_ONCE = "com.elmerel.cd.runOnce";
  String CD_REGISTRATION_URI_TOKEN_PROP = "com.elmerel.cd.registrationUriToken";
  String ARTICLE_UPDATE_DISPLAY_URL_PROP = "com.elmerel.cd.articleUpdateDisplayUrl";
  String ARTICLE_UPDATE_URL_PROP = "com.elmerel.cd.articleUpdateUrl";
  }
