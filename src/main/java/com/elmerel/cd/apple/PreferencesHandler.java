package com.elmerel.cd.apple;

/**
 * Answers the Mac application menu's Preferences item (see {@link OSXAdapter}).
 */
public interface PreferencesHandler
{
  public void preferences();
}
