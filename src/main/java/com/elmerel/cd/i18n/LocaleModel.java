/*
 * Holds one shared locale for the program and derives resource bundles and collators from it. A
 * locale passed to setLocale takes priority. Otherwise getLocale works it out once from two system
 * properties and caches it. getResourceBundle and getCollator both go through getLocale, so either
 * one can trigger that first resolution.
 */
package com.elmerel.cd.i18n;

import java.text.Collator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * Model used to manage locale-related data.
 *
 */
public final class LocaleModel {

    private static final Category _LOG = Category.getInstance( LocaleModel.class );

    public static final String LANGUAGE_PROPERTY =
        "com.elmerel.cd.i18n.localeModel.language";

    public static final String REGION_PROPERTY =
        "com.elmerel.cd.i18n.localeModel.region";

    private static LocaleModel _INSTANCE = null;

    /**
     * Get the singleton LocaleModel
     */
    public static LocaleModel instance() {
        // The single instance is created on the first call and returned on every later call.
        if ( _INSTANCE == null ) {
            _INSTANCE = new LocaleModel();
        }

        return _INSTANCE;
    }

    // ----------------------------------------------------------------
    // Members and Methods
    // ----------------------------------------------------------------

    private Locale _locale;

    private LocaleModel() {
    }

    /**
     * Set the locale.
     */
    public void setLocale( Locale locale ) {
        _locale = locale;
    }

    /**
     * Get the locale.
     */
    public Locale getLocale() {

        // Resolution runs only while nothing is cached, so property changes made after the first
        // call are ignored. Passing null to setLocale makes the next call resolve again.
        if ( _locale == null ) {
            String language = System.getProperty( LANGUAGE_PROPERTY );
            String region = System.getProperty( REGION_PROPERTY );

            // Both properties must be non-empty. For example, language "fr" with no region falls
            // back to en_US, not to French alone.
            if ( (language != null) && (language.length() != 0) &&
                 (region != null) && (region.length() != 0) ) {

                if ( _LOG.isDebugEnabled() ) {
                    _LOG.debug(
                        "Using locale from system properties (" +
                        language + "_" + region + ")" );
                }

                _locale = new Locale( language, region );
            }
            else {
                if ( _LOG.isDebugEnabled() ) {
                    _LOG.debug( "Using default locale (en_US)" );
                }

                // use the default
                _locale = new Locale( "en", "US" );
            }
        }

        return _locale;
    }

    /**
     * Get the ResourceBundle for the specified base name, based on the locale.
     */
    public ResourceBundle getResourceBundle( String baseName ) {
        // If no bundle matches, ResourceBundle.getBundle throws MissingResourceException.
        return ResourceBundle.getBundle( baseName, getLocale() );
    }

    /**
     * Get the collator for string comparisons based on the locale.
     */
    public Collator getCollator() {
        // Collator.getInstance hands back a fresh collator on each call, so callers comparing many
        // strings can keep one.
        return Collator.getInstance( getLocale() );
    }
}
