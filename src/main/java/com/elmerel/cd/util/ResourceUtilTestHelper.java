package com.elmerel.cd.util;

import com.elmerel.cd.SystemPropertyTestHelper;

/**
 * ResourceUtilTestHelper
 *
 * Provides instrumentation for testing the resource util.
 */
public class ResourceUtilTestHelper extends SystemPropertyTestHelper
{
    /**
     * Constructs a new ResourceUtilTestHelper
     */
    public ResourceUtilTestHelper()
    {
        
    }
    
    /**
     * Constructs a new ResourceUtilTestHelper
     * @param imgIndex the filename for the image index
     * @param imgData the filename for the image data
     */
    public ResourceUtilTestHelper(String imgIndex, String imgData)
    {
        // Each key is paired with the given file name. The no-argument constructor registers no
        // properties.
        addProperty("com.elmerel.cd.util.resourceUtil.imageIndex", imgIndex);
        addProperty("com.elmerel.cd.util.resourceUtil.imageData", imgData);
    }
    
    public void setUp() throws Exception
    {
        // Cleared before the base setUp, so the next ResourceUtil instance is built with the test
        // values.
        ResourceUtil.clearInstance();
        super.setUp();
    }
    
    public void tearDown() throws Exception
    {
        // Cleared again so no instance built from test properties outlives the test.
        ResourceUtil.clearInstance();
        super.tearDown();
    }
}
