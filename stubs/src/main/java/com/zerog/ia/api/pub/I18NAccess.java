/*
 * Stand-in for InstallAnywhere's custom-code API (com.zerog.ia.api.pub): the installer's localized texts.
 */
package com.zerog.ia.api.pub;

import java.util.Locale;

/**
 * The installer's texts by key.
 */
public interface I18NAccess {
    String getValue(String key, Locale locale);

    String getValue(String key);
}
