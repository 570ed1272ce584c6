/*
 * Installer custom action that, on install, reads a folder-count file from the install directory
 * and fills ProgressBarInstall.folder_subNumber before opening the progress window. buildMap scans
 * the file once per category code. It puts each matching folder's count into that shared static
 * map and returns the count for the folder named "data". install adds up those data counts and
 * stores the total under "data". The install set decides which codes are read: all six for Full,
 * only MINI for Minimal, and otherwise MINI plus one code per recognised bundle name.
 */
package com.elmerel.cd.install;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class ProgressBarAction extends CustomCodeAction
{
  static int dataCount = 0;

  /**
   * Expects the file as repeated triples of category word, folder word and number, parsed with
   * StreamTokenizer's default rules. For example, with installType ARTI the line "ARTI art 12"
   * stores art→12 in the shared map, while "ARTI data 40" instead makes the method return 40. If
   * several data lines match, the last one wins, and 0 is returned when none matches.
   */
  static int buildMap(String dirName, String fileName, String installType) throws IOException
  {
    int dataC = 0;

    File fc = new File(dirName, fileName);
    FileInputStream fc_in_stream = new FileInputStream(fc);
    InputStreamReader fc_reader = new InputStreamReader(fc_in_stream);
    StreamTokenizer fc_tokens = new StreamTokenizer(fc_reader);

    //read file and put folder counts in the folder map
    while (fc_tokens.nextToken() != StreamTokenizer.TT_EOF)
    {
      String type = fc_tokens.sval;
      fc_tokens.nextToken();
      String folderName = fc_tokens.sval;
      fc_tokens.nextToken();
      int folderCount = (int) fc_tokens.nval;
      // A later line for the same folder replaces the earlier count, because put overwrites an
      // existing key.
      if (type.equals(installType))
      {
        if (!(folderName.equals("data")))
        {
          ProgressBarInstall.folder_subNumber.put(folderName, new Integer(folderCount));
        }
        else
        {
          dataC = folderCount;
        }
      }
    }

    fc_in_stream.close();
    return dataC;
  }

  public void uninstall(UninstallerProxy up)
  {
  }

  public void install(InstallerProxy ip) throws InstallException
  {
    String userInstallDir = ip.substitute("$USER_MAGIC_FOLDER_1$");
    String chosenInstallBundleList = ip.substitute("$CHOSEN_INSTALL_BUNDLE_LIST$");
    String userInstallType = ip.substitute("$CHOSEN_INSTALL_SET$");

    // Install set names are matched ignoring case; any set other than Full or Minimal falls
    // through to the bundle-list branch.
    if (userInstallType.equalsIgnoreCase("Full"))
    {
      try
      {
        // The first read assigns rather than adds, which resets the static total left over from
        // any earlier call in the same JVM.
        dataCount = buildMap(userInstallDir, "fc.txt", "MINI");
        dataCount += buildMap(userInstallDir, "fc.txt", "ARTI");
        dataCount += buildMap(userInstallDir, "fc.txt", "IMAG");
        dataCount += buildMap(userInstallDir, "fc.txt", "TIME");
        dataCount += buildMap(userInstallDir, "fc.txt", "ATLA");
        dataCount += buildMap(userInstallDir, "fc.txt", "MULT");
      }
      catch (IOException ioe)
      {
        // A missing or unreadable fc.txt becomes a NonfatalInstallException, and the progress
        // window is then never opened.
        throw new NonfatalInstallException(ioe.getMessage());
      }

      // Data counts from all categories are merged into one "data" entry. The key set is copied
      // only after this, so "data" is among the names passed to the window.
      ProgressBarInstall.folder_subNumber.put("data", new Integer(dataCount));
      Object[] folder_names = ProgressBarInstall.folder_subNumber.keySet().toArray();

      // The frame receives only the folder names; the counts stay in the shared static map.
      JFrame pframe = new ProgressBarInstall(userInstallDir, folder_names, 5, 80, 320, 300);
      pframe.setBounds(5, 80, 320, 300);
      pframe.pack();
      pframe.setVisible(true);
    }
    else if (userInstallType.equalsIgnoreCase("Minimal"))
    {
      try
      { // need initial minimal anyway
        dataCount = buildMap(userInstallDir, "fc.txt", "MINI");
      }
      catch (IOException ioe)
      {
        throw new NonfatalInstallException(ioe.getMessage());
      }

      ProgressBarInstall.folder_subNumber.put("data", new Integer(dataCount));
      Object[] folder_names = ProgressBarInstall.folder_subNumber.keySet().toArray();

      JFrame pframe = new ProgressBarInstall(userInstallDir, folder_names, 5, 80, 320, 300);
      pframe.setBounds(5, 80, 320, 300);
      pframe.pack();
      pframe.setVisible(true);
    }
    else
    {
      try
      { // need initial minimal anyway
        dataCount = buildMap(userInstallDir, "fc.txt", "MINI");
        // Bundle names are comma-separated and trimmed, then matched ignoring case. Unknown names
        // add nothing, and repeating a name adds its data count again.
        StringTokenizer st = new StringTokenizer(chosenInstallBundleList, ",");
        String ts = "";
        while (st.hasMoreElements())
        {
          ts = st.nextToken().trim();
          if (ts.equalsIgnoreCase("Article"))
          {
            dataCount += buildMap(userInstallDir, "fc.txt", "ARTI");
            // The total is rewritten after each matching bundle. If no bundle matches, this branch
            // never sets "data", and the map keeps whatever value it already held.
            ProgressBarInstall.folder_subNumber.put("data", new Integer(dataCount));
          }
          if (ts.equalsIgnoreCase("Image"))
          {
            dataCount += buildMap(userInstallDir, "fc.txt", "IMAG");
            ProgressBarInstall.folder_subNumber.put("data", new Integer(dataCount));
          }
          if (ts.equalsIgnoreCase("timeline"))
          {
            dataCount += buildMap(userInstallDir, "fc.txt", "TIME");
            ProgressBarInstall.folder_subNumber.put("data", new Integer(dataCount));
          }
          if (ts.equalsIgnoreCase("Atlas"))
          {
            dataCount += buildMap(userInstallDir, "fc.txt", "ATLA");
            ProgressBarInstall.folder_subNumber.put("data", new Integer(dataCount));
          }
          if (ts.equalsIgnoreCase("Multimed"))
          {
            dataCount += buildMap(userInstallDir, "fc.txt", "MULT");
            ProgressBarInstall.folder_subNumber.put("data", new Integer(dataCount));
          }
        }
      }
      catch (IOException ioe)
      {
        throw new NonfatalInstallException(ioe.getMessage());
      }

      Object[] folder_names = ProgressBarInstall.folder_subNumber.keySet().toArray();
      JFrame pframe = new ProgressBarInstall(userInstallDir, folder_names, 5, 80, 320, 300);
      pframe.setBounds(5, 80, 320, 300);
      pframe.pack();
      pframe.setVisible(true);

    }
  }

  public String getInstallStatusMessage()
  {
    return "";
  }


  public String getUninstallStatusMessage()
  {
    return "";
  }



}
