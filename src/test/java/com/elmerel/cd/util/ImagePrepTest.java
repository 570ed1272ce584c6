/*
 * Backs up the image index and data file, runs ImagePrep's main, and checks the index it writes.
 * Each index line holds a key, an offset and a length, and the offsets must run on from each other
 * and add up to the data file's length. Every settings value that names a png, gif or jpg must
 * then be readable through ResourceUtil and have its key stored, with no other keys. The finally
 * block copies the backups back and makes ResourceUtil start afresh.
 */
package com.elmerel.cd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.cd.configurator.CdConfigurator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * ImagePrep run as a program from the content folder (the working directory): it packs every image
 * the settings name into imagefiles/, and ResourceUtil reads its images from there.
 */
public class ImagePrepTest {

  @Test
  public void mainPacksEveryImageOfTheSettingsIntoTheStoreResourceUtilReads() throws Exception {
    File index = new File("imagefiles/images.txt");
    File data = new File("imagefiles/images.data");
    // Temporary copies keep the shipped store, so what main rewrites is undone after the test.
    File indexCopy = File.createTempFile("images", ".txt");
    File dataCopy = File.createTempFile("images", ".data");
    Files.copy(index.toPath(), indexCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    Files.copy(data.toPath(), dataCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    try {
      ImagePrep.main(new String[0]);

      Map stored = new HashMap();
      long total = 0;
      BufferedReader in = new BufferedReader(new FileReader(index));
      for (String line; (line = in.readLine()) != null;) {
        String[] fields = line.split("\t");
        // Each entry must start where the previous one ended: for lengths 10 and 20, the offsets
        // are 0 and 10 and the data file is 30 bytes long.
        assertEquals(total, Long.parseLong(fields[1]));
        total += Long.parseLong(fields[2]);
        stored.put(fields[0], fields[2]);
      }
      in.close();
      assertEquals(total, data.length());

      int images = 0;
      for (Iterator it = CdConfigurator.getInstance().getProperties().entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        String file = (String) entry.getValue();
        if (file.endsWith(".png") || file.endsWith(".gif") || file.endsWith(".jpg")) {
          InputStream image = ResourceUtil.instance().getInputStream(file);
          assertTrue("no image file " + file, image != null);
          image.close();
          assertTrue("not stored: " + entry.getKey(), stored.containsKey(entry.getKey()));
          images++;
        }
      }
      // Every image key is stored and the counts are equal, so the index holds no other key.
      assertEquals(images, stored.size());

      // A new instance is made so the splash image is read from the store just written.
      ResourceUtil.clearInstance();
      assertEquals(480, ResourceUtil.instance().getImageIconResource("Splash.image_filename").getIconWidth());
    } finally {
      Files.copy(indexCopy.toPath(), index.toPath(), StandardCopyOption.REPLACE_EXISTING);
      Files.copy(dataCopy.toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
      indexCopy.delete();
      dataCopy.delete();
      // Cleared again so later tests read the restored store.
      ResourceUtil.clearInstance();
    }
  }
}
