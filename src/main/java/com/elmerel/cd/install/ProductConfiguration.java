/*
 * Reads one product's settings from a "<productCode>.properties" resource and answers title and
 * size questions from it. The PID, which keys the title lookups, is the product code unless the
 * product is rebrandable and a brand-specific PID exists; both of these results are computed once
 * and cached. Every lookup goes through getProp, which logs the key to standard output.
 */
package com.elmerel.cd.install;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProductConfiguration
{
    //========================================================================
    // Constants

    private static final String _DEFAULT_BRAND_ID = "A";

    //========================================================================
    // Instance Variables

    private String _productCode;

    private Boolean _rebrandable;

    private String _pid;

    private String _brandId;

    private Properties _props;

    //========================================================================
    // Constructor

    public ProductConfiguration(String productCode)
    { this(productCode, _DEFAULT_BRAND_ID); }

    public ProductConfiguration(String productCode, String brandId)
    {
        _productCode = productCode;
        // Any brandId found inside "ABCD" is kept, so "C" passes and so does "BC"; anything else
        // falls back to A.
        if ("ABCD".indexOf(brandId) == -1)
            _brandId = _DEFAULT_BRAND_ID;
        else
            _brandId = brandId;
        String location = productCode + ".properties";
        InputStream in = null;
        try
        {
            _props = new Properties();
            in = ClassLoader.getSystemResourceAsStream(location);
            // A missing resource is turned into an IOException so it is handled like a read error:
            // the message is printed and _props stays empty, making every later lookup return
            // null.
            if (in == null)
                throw new IOException("resource not found");
            _props.load(in);
        } catch (IOException ioe)
        {
            System.err.println("Error loading properties from " + location +
                               ": " + ioe);
        } finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (IOException ignored)
                {
                }
            }
        }
    }

    //========================================================================
    // Public Interface

    public boolean isRebrandable()
    {
        if (_rebrandable == null)
        {
            _rebrandable = Boolean.FALSE;
            String rebrandable = getProp("rebrandable");
            // Only the exact, case-sensitive value "true" enables rebranding.
            if ((rebrandable != null) && rebrandable.equals("true"))
                _rebrandable = Boolean.TRUE;
        }
        return _rebrandable.booleanValue();
    }

    public String getPID()
    {
        if (_pid == null)
        {
            _pid = _productCode;
            if (isRebrandable())
            {
                // Example: product code "X", brand "B", rebrandable=true and pid.B=Y give the PID
                // Y, so getTitle reads "Y.title".
                String maybePID = getProp("pid." + _brandId);
                if (maybePID != null)
                    _pid = maybePID;
            }
        }
        return _pid;
    }

    public String getTitle()
    { return getProp(getPID() + ".title"); }
    
    public String getLongTitle()
    { return getProp(getPID() + ".title.long"); }

    /**
     * Double.parseDouble throws if the key is absent or its value is not a number.
     */
    public double getEstimatedBytes()
    { return Double.parseDouble(getProp("Estimated.size")); }

    public double getActualBytes()
    { return Double.parseDouble(getProp("Actual.size")); }

    public double getImageBytes()
    { return Double.parseDouble(getProp("Images.size")); }

    public double getMediaBytes()
    {
        double result = 0.0d;
        // The value may list several numbers separated by commas, which are summed, so "100,250"
        // gives 350.0.
        String[] values = getProp("Multimed.size").split(",");
        for (int i = 0; i < values.length; i++)
            result += Double.parseDouble(values[i]);
        return result;
    }

    private String getProp(String key)
    {
        System.out.println("Getting " + key);
        return _props.getProperty(key);
    }
}
