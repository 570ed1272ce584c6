package com.elmerel.cd.apple;

/**
 * Receives files the Mac Finder hands to the application (see {@link OSXAdapter}).
 */
public interface OpenFileHandler
{
  /**
   * @param filename the absolute path of the file to open
   */
  public void openFile(String filename);
}
