package com.elmerel.cd.apple;

/**
 * Answers the Mac application menu's Quit item (see {@link OSXAdapter}). The handler exits the
 * program itself; if quit() returns, the quit is cancelled.
 */
public interface QuitHandler
{
  public void quit();
}
