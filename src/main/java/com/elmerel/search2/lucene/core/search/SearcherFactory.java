package com.elmerel.search2.lucene.core.search;

import com.elmerel.search2.lucene.core.SearchConfigurator;

import java.io.IOException;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.log4j.Category;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Searcher;

/**
 * Pool factory keyed by library name; the pool, not this class, owns searcher reuse and cleanup.
 */
public class SearcherFactory extends BaseKeyedPoolableObjectFactory {

  /** the configuration holder */
  private SearchConfigurator _config;

  /**
   * ctr.
   * @param config {@link SearchConfigurator}
   */
  public SearcherFactory(SearchConfigurator config) {
    super();
    _config = config;
  }
  
  /**
   * Creates a new Searcher.
   * @param library the name associated with the library.
   * @return a {@link Searcher} object
   * @throws IOException if there's a problem generating the
   * object.
   */
  public Searcher makeSearcher(String library) throws IOException {
    if (_LOG.isDebugEnabled()) {
      _LOG.debug("retrieving Searcher for library: "+library);
    }
    // Each call opens a fresh IndexSearcher on that library's directory; nothing is cached here.
    return new IndexSearcher(_config.getDirectory(library));
  }
  
  /**
   * Closes the searcher.
   * @param obj the object to close
   * @throws Exception if there's a problem closing the object
   */
  public void destroyObject(Object obj) throws Exception {
    // Any object that is not a Searcher is silently ignored rather than rejected.
    if (obj instanceof Searcher) {
      ((Searcher)obj).close();
    }
  }

  /**
   * @see org.apache.commons.pool.KeyedPoolableObjectFactory#makeObject(Object)
   */
  public Object makeObject(Object key) throws Exception {
    // Pool keys must be Strings, or the cast throws ClassCastException.
    return this.makeSearcher((String) key);
  }

  private static final Category _LOG = Category.getInstance(SearcherFactory.class);

}
