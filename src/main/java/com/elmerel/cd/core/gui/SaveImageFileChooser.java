package com.elmerel.cd.core.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class provides a file chooser appropriate for saving image files to
 * disk. It offers a filter for the file extension of the given image type.
 */
public class SaveImageFileChooser extends SaveToFileChooser {

 /**
  * Creates a FileChooser to save an image of the given type.
  */
 public SaveImageFileChooser(String imageType) {
  // Must not be null: the default name, the filter and the extension all call methods on it.
  _imageType = imageType;
 }

 /**
  * This method is overridden by subclasses to manage the default file type to
  * be saved.
  */
 protected FileFilter getFileFilterForChooser() {
  return getImageFileFilter();
 }

 /**
  * Returns the default file name, "image." followed by the lower case image type.
  * 
  * @return the String representing the default file name.
  */
 protected String getDefaultFileName() {
  // For example, "PNG" gives "image.png".
  StringBuffer buff = new StringBuffer("image.");
  buff.append(_imageType.toLowerCase());

  return buff.toString();
 }

 /**
  * This method returns the file filter used for this File Dialog.
  * 
  * @return FileFilter to display only files of the image type.
  */
 private FileFilter getImageFileFilter() {
  return IMAGE_FILE_FILTER;
 }

 /**
  * This method returns the extension of the the default file name being saved
  * 
  * @return the String representing the extension of the default file being
  *         saved.
  */
 public String getExtension() {
  // The case is kept as given: "PNG" gives ".PNG", while the default name is lower-cased.
  return new StringBuffer().append(".").append(_imageType).toString();
 }

 /**
  * An instance initializer that reads _imageType only when called, so the later assignment in the
  * constructor is seen.
  */
 private final FileFilter IMAGE_FILE_FILTER = new FileFilter() {
  public boolean accept(File file) {
   String filename = file.getName().toLowerCase();
   // Directories always pass so the user can navigate. The file match is a case-insensitive suffix
   // check without a dot, so for type "jpg" both "a.JPG" and "ajpg" pass.
   return file.isDirectory() || filename.endsWith(_imageType.toLowerCase());
  }

  public String getDescription() {
   StringBuffer buff = new StringBuffer("*.");
   buff.append(_imageType.toLowerCase());

   return buff.toString();
  }
 };

 String _imageType;
}
