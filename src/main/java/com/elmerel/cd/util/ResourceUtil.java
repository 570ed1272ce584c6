package com.elmerel.cd.util;

import com.elmerel.cd.configurator.CdConfigurator;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Category;

/**
 * Singleton handing out the program's images and string resources by key. Images come from the
 * image store that ImagePrep writes: an index file of "key TAB offset TAB length" lines and a data
 * file holding the images one after another (system properties
 * com.elmerel.cd.util.resourceUtil.imageIndex and .imageData name the two files, by default
 * imagefiles/images.txt and imagefiles/images.data). A key missing from the store is looked up in
 * the CdConfigurator properties, whose value names the image file.
 */
public class ResourceUtil
{
    public static final String IMAGE_INDEX_PROP = "com.elmerel.cd.util.resourceUtil.imageIndex";
    public static final String IMAGE_DATA_PROP = "com.elmerel.cd.util.resourceUtil.imageData";

    private static final String DEFAULT_IMAGE_INDEX = "imagefiles/images.txt";
    private static final String DEFAULT_IMAGE_DATA = "imagefiles/images.data";

    private static final Category _log = Category.getInstance(ResourceUtil.class);

    private static ResourceUtil _instance = null;

    /** key -> long[] {offset, length} in the data file */
    private Map _index = new HashMap();
    private File _dataFile;

    public static synchronized ResourceUtil instance()
    {
        if (_instance == null)
        {
            _instance = new ResourceUtil();
        }
        return _instance;
    }

    /**
     * Drops the instance, so the next instance() reads the store named by the system properties
     * anew.
     */
    public static synchronized void clearInstance()
    {
        _instance = null;
    }

    private ResourceUtil()
    {
        File indexFile = new File(System.getProperty(IMAGE_INDEX_PROP, DEFAULT_IMAGE_INDEX));
        _dataFile = new File(System.getProperty(IMAGE_DATA_PROP, DEFAULT_IMAGE_DATA));
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(indexFile));
            try
            {
                String line;
                while ((line = in.readLine()) != null)
                {
                    StringTokenizer st = new StringTokenizer(line, "\t");
                    if (st.countTokens() == 3)
                    {
                        String key = st.nextToken();
                        long offset = Long.parseLong(st.nextToken());
                        long length = Long.parseLong(st.nextToken());
                        _index.put(key, new long[] {offset, length});
                    }
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            _log.warn("No image index read from " + indexFile.getAbsolutePath() + ": " + e);
        }
    }

    /**
     * @return the image stored under the key, or null if there is none
     */
    public ImageIcon getImageIconResource(String key)
    {
        byte[] bytes = getImageBytes(key);
        return bytes == null ? null : new ImageIcon(bytes);
    }

    /**
     * @param name an image key, or else the path of an image file
     * @return the image, or null if there is none
     */
    public ImageIcon getImageIcon(String name)
    {
        byte[] bytes = findImageBytes(name);
        if (bytes == null)
        {
            bytes = readFile(name);
        }
        if (bytes == null)
        {
            _log.warn("No image " + name);
            return null;
        }
        return new ImageIcon(bytes);
    }

    /**
     * @return the (fully loaded) image stored under the key, or null if there is none
     */
    public Image getImage(String key)
    {
        ImageIcon icon = getImageIconResource(key);
        return icon == null ? null : icon.getImage();
    }

    /**
     * @return the image stored under the key, or null if there is none or it cannot be decoded
     */
    public BufferedImage getBufferedImage(String key)
    {
        byte[] bytes = getImageBytes(key);
        if (bytes != null)
        {
            try
            {
                return ImageIO.read(new ByteArrayInputStream(bytes));
            }
            catch (IOException e)
            {
                _log.warn("Cannot decode image " + key, e);
            }
        }
        return null;
    }

    /**
     * @return the string setting under the key, or null if there is none
     */
    public String getStringResource(String key)
    {
        return CdConfigurator.getInstance().getOptionalString(key);
    }

    /**
     * Opens a resource file: relative to the working directory, else from the classpath.
     *
     * @return the open stream (the caller closes it), or null if there is no such file
     */
    public InputStream getInputStream(String filename)
    {
        File file = new File(filename);
        if (file.isFile())
        {
            try
            {
                return new FileInputStream(file);
            }
            catch (IOException e)
            {
                _log.warn("Cannot open " + file.getAbsolutePath(), e);
            }
        }
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(filename);
    }

    private byte[] getImageBytes(String key)
    {
        byte[] bytes = findImageBytes(key);
        if (bytes == null)
        {
            _log.warn("No image for key " + key);
        }
        return bytes;
    }

    /**
     * The bytes of the image stored under key: from the image store, else from the file the
     * CdConfigurator property of that name points at; null if neither has it.
     */
    private byte[] findImageBytes(String key)
    {
        long[] entry = (long[]) _index.get(key);
        if (entry != null)
        {
            try
            {
                RandomAccessFile data = new RandomAccessFile(_dataFile, "r");
                try
                {
                    byte[] bytes = new byte[(int) entry[1]];
                    data.seek(entry[0]);
                    data.readFully(bytes);
                    return bytes;
                }
                finally
                {
                    data.close();
                }
            }
            catch (IOException e)
            {
                _log.warn("Cannot read image " + key + " from " + _dataFile.getAbsolutePath(), e);
            }
        }
        String filename = CdConfigurator.getInstance().getOptionalString(key);
        return filename == null ? null : readFile(filename);
    }

    private byte[] readFile(String filename)
    {
        InputStream in = getInputStream(filename);
        if (in == null)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtil.bufStreamCopy(in, out, 8192);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            _log.warn("Cannot read " + filename, e);
            return null;
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException ignored)
            {
            }
        }
    }
}
