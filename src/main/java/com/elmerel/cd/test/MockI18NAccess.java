/*
 * Test double for localized text lookup that answers every key, with or without a locale, with
 * null.
 */
package com.elmerel.cd.test;

import com.zerog.ia.api.pub.I18NAccess;

import java.util.Locale;

/**
 * Mock up I18NAccess class for testing.
 */
public class MockI18NAccess implements I18NAccess
{
    public String getValue(String key, Locale locale)
    {
        return null;
    }


    public String getValue(String key)
    {
        return null;
    }
}
