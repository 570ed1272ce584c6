package com.elmerel.search2.oec;

import com.elmerel.search2.lucene.core.BaseSearchConfigurator;

/**
 * The OEC search settings, read once from the classpath resource <code>search.properties</code>
 * (or the file named by the system property
 * <code>com.elmerel.search2.lucene.core.configuratorPropFile</code>).
 */
public class OecSearchConfiguratorImpl extends BaseSearchConfigurator implements OecSearchConfigurator {

    private static OecSearchConfiguratorImpl _instance = null;

    protected OecSearchConfiguratorImpl() {
        super();
    }

    /**
     * @return the one instance, made on the first call.
     */
    public static synchronized OecSearchConfiguratorImpl getInstance() {
        if (_instance == null) {
            _instance = new OecSearchConfiguratorImpl();
        }
        return _instance;
    }
}
