package com.elmerel.cd.apple;

/**
 * Answers the Mac application menu's About item (see {@link OSXAdapter}).
 */
public interface AboutHandler
{
  public void about();
}
