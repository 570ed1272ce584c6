package com.elmerel.search2.core;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentFactoryFactory;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.ListIdentifier;
import com.elmerel.contentfactory.identifiers.SummaryIdentifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.apache.log4j.Category;

/**
 * Runs a query through the search factory, fetches XML summaries for the hits in the window, and
 * wraps them in one search_results document. The search factory must also implement
 * ContentIdentifierFilter, because the constructors cast it and throw ClassCastException
 * otherwise.
 */
public class SearchXmlContentFactoryFacade
implements ContentFactory,ContentIdentifierFilter
{
  /**
   * MessageFormat pattern. Placeholders {0} to {7} follow the order of the params array in
   * assembleXml. MessageFormat treats apostrophes as quoting, so any literal quote added here
   * needs doubling. Integer arguments use the default locale's format; for example, 1234 becomes
   * "1,234" in an English locale.
   */
  public static final String SEARCH_RESULTS_XML_FORMAT =
    "{0}\n" +
    "<search_results>\n" +
    "<search>\n" +
    "<query>{1}</query>\n" +
    "<url_encoded_query>{2}</url_encoded_query>\n" +
    "<library>{3}</library>\n" +
    "</search>\n" +
    "<hit_list offset=\"{4}\" count=\"{5}\" total=\"{6}\">\n" +
    "{7}" +
    "</hit_list>\n" +
    "</search_results>";


  public SearchXmlContentFactoryFacade(ContentFactory searchFactory, ContentFactory xmlFactory)
  {
    // The header declares no encoding.
    this(searchFactory, xmlFactory, "<?xml version=\"1.0\"?>");
  }


 public SearchXmlContentFactoryFacade(ContentFactory searchFactory,
                                      ContentFactory xmlFactory,
                                      String xmlHeader)
  {
    setSearchContentFactory(searchFactory);
    setXmlContentFactory(xmlFactory);
    setContentIdentifierFilter((ContentIdentifierFilter)searchFactory);
    setXmlHeader(xmlHeader);
  }

 /**
  * Only this constructor sets the output encoding. The others keep UTF-8, which is used to
  * URL-encode the query.
  */
 public SearchXmlContentFactoryFacade(ContentFactory searchFactory,
                                      ContentFactory xmlFactory,
                                      String xmlHeader,
                                      String outputEncoding)
 {
   setSearchContentFactory(searchFactory);
   setXmlContentFactory(xmlFactory);
   setContentIdentifierFilter((ContentIdentifierFilter)searchFactory);
   setXmlHeader(xmlHeader);
   setOutputEncoding(outputEncoding);
 }

 public SearchXmlContentFactoryFacade(String searchChainId, String xmlChainId)
 {
   this(searchChainId, xmlChainId, "<?xml version=\"1.0\"?>");
 }

  /**
   * Chain ids are resolved once, here, through ContentFactoryFactory.
   */
  public SearchXmlContentFactoryFacade(String searchChainId, String xmlChainId, String xmlHeader)
  {
    setSearchContentFactory(ContentFactoryFactory.get(searchChainId));
    setXmlContentFactory(ContentFactoryFactory.get(xmlChainId));
    setContentIdentifierFilter((ContentIdentifierFilter)getSearchContentFactory());
    setXmlHeader(xmlHeader);
  }



  private void setXmlHeader(String xmlHeader)
  {
    _xmlHeader = xmlHeader;
  }

  public String getXmlHeader()
  {
    return _xmlHeader;
  }

  private void setOutputEncoding(String enc)
  {
    _outputEncoding = enc;
  }

  public String getOutputEncoding()
  {
    return _outputEncoding;
  }



  private void setSearchContentFactory(ContentFactory factory)
  {
    _searchFactory = factory;
  }

  public ContentFactory getSearchContentFactory()
  {
    return _searchFactory;
  }

  private void setXmlContentFactory(ContentFactory factory)
  {
    _xmlFactory = factory;
  }

  public ContentFactory getXmlContentFactory()
  {
    return _xmlFactory;
  }


  private void setContentIdentifierFilter(ContentIdentifierFilter filter)
  {
    _filter = filter;
  }

  public ContentIdentifierFilter getContentIdentifierFilter()
  {
    return _filter;
  }


  /** Implementation of <code>ContentIdentifierFilter.accept()</code>.
   */
  public boolean accept(ContentIdentifier id)
  {
    return getContentIdentifierFilter().accept(id);
  }

  /**Implementation of <code>ContentFactory.getContentElement()</code>.
   */
  public ContentElement getContentElement(ContentIdentifier id)
    throws ContentFactoryException
  {
    ContentElement hl = null;

    if (id instanceof QueryDescriptor)
    {
      hl = getSearchResultsXml((QueryDescriptor)id);
    }
    else
    {
      // QueryDescriptor is the only supported identifier.
      throw new ContentFactoryException("Unsupported content identifer: "+id);
    }
    return hl;
  }



  /** Runs the query and returns the search results as XML.
   *  @param qd The query to run.
   *  @throws ContentFactoryException Thrown if the query is not supported or the content can't be retrieved.
   */
  public XmlElement getSearchResultsXml(QueryDescriptor qd)
    throws ContentFactoryException
  {
    // The filter runs before the search, so rejected descriptors never reach either factory.
    if (! accept(qd))
    {
      throw new ContentFactoryException("Unsupported query descriptor: "+qd);
    }

    // get search results
    HitList hitList = (HitList)getSearchContentFactory().getContentElement(qd);

    // get that XML
    SummaryIdentifier sumId = makeSummaryIdentifier(hitList);

    // short-circuit to avoid no-hit nastygram
    XmlElement xml = null;
    // With no hits, an empty element stands in, and the XML factory is never asked for an empty
    // list.
    if (hitList.getWindowSize() == 0)
    {
      xml = new XmlElement(sumId, "");
    }
    else
    {
      xml = (XmlElement)getXmlContentFactory().getContentElement(sumId);
    }

    // assemble full xml
    xml = assembleXml(qd, hitList, xml);

    return xml;
  }


  protected SummaryIdentifier makeSummaryIdentifier(HitList hitList)
  {
    ListIdentifier listId = new ListIdentifier();

    // Indexes run over the current window only, from 0 to windowSize - 1, not over the total hit
    // count.
    for (int i=0; i < hitList.getWindowSize(); i++)
    {
      ContentIdentifier id = hitList.getLocalHit(i);
      listId.add(id);

      if (_LOG.isDebugEnabled())
      {
        _LOG.debug("HitList[" + i + "]: "+id);
      }
    }

    return new SummaryIdentifier(listId);
  }


  protected XmlElement assembleXml(QueryDescriptor qd, HitList hitList, XmlElement hlXml)
    throws ContentFactoryException
  {
    // SUPAH HACK
    // Search query must be XML encoded
    // Full URL encoding is inappropriate -(it encodes _raw_ unicode characters)
    // However, escaping '&' will happily escape an already escaped ampersand,
    // even though that would be legal in XML (e,g. &amp;amp;
    StringBuffer xmlFriendlyQuery = new StringBuffer(qd.getQuery());
    // Runs before the < and > passes. Otherwise their &lt; and &gt; would become &amp;lt; and
    // &amp;gt;. The search resumes after the replaced character, so a new "&amp;" is not
    // rescanned. For example, "a & b &amp; c" becomes "a &amp; b &amp; c".
    int amp = xmlFriendlyQuery.indexOf("&");
    while (amp != -1)
    {
      // leave ampersands that are already escaped
      if (!xmlFriendlyQuery.toString().startsWith("&amp;", amp))
      {
        xmlFriendlyQuery.replace(amp, amp+1, "&amp;");
      }
      amp = xmlFriendlyQuery.indexOf("&", amp+1);
    }

    // Escape the less-than sign (and probably greater-than sign)
    while (xmlFriendlyQuery.indexOf("<") != -1)
    {
      // Each pass removes one '<', and "&lt;" contains none, so the loop ends when none are left.
      xmlFriendlyQuery.replace(xmlFriendlyQuery.indexOf("<"),
                               xmlFriendlyQuery.indexOf("<")+1,
                               "&lt;");
    }

    while (xmlFriendlyQuery.indexOf(">") != -1)
    {
      xmlFriendlyQuery.replace(xmlFriendlyQuery.indexOf(">"),
                               xmlFriendlyQuery.indexOf(">")+1,
                               "&gt;");
    }
    // SUPAH HACK

    String encodedQuery = qd.getQuery();

    try
    {
      // The URL-encoded copy uses the raw query, not the XML-escaped one.
      encodedQuery = URLEncoder.encode(qd.getQuery(), getOutputEncoding());
    }
    catch (UnsupportedEncodingException uee)
    {
      throw new ContentFactoryException("Unsupported character encoding: "+uee);
    }

    // Order must match {0} to {7}. The summary XML is inserted verbatim, without escaping. The
    // numbers go in as plain digits, which MessageFormat would otherwise group (1,000).
    Object[] params = {
          getXmlHeader(),
          xmlFriendlyQuery.toString(),
          encodedQuery,
          escapeXmlText(qd.getLibrary()),
          String.valueOf(qd.getOffset()),
          String.valueOf(hitList.getWindowSize()),
          String.valueOf(hitList.getTotalHitCount()),
          hlXml.getAsString(),
        };

    String xml = MessageFormat.format(SEARCH_RESULTS_XML_FORMAT, params);

    // The document is keyed by the descriptor that produced it.
    return new XmlElement(qd, xml);
  }


  /**
   * Escapes only &, < and >, which is enough for element text. Null passes through and
   * MessageFormat prints it as "null".
   */
  private static String escapeXmlText(String text)
  {
    if (text == null)
    {
      return null;
    }

    StringBuffer buf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }


  private String _xmlHeader = null;
  private String _outputEncoding = "UTF-8";
  private ContentFactory _searchFactory = null;
  private ContentFactory _xmlFactory = null;
  private ContentIdentifierFilter _filter = null;

  // Logging
  private static final Category _LOG =
    Category.getInstance(SearchXmlContentFactoryFacade.class.getName());

} // end SearchXmlContentFactoryFacade
