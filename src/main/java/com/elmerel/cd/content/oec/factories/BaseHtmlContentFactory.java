/*
 * Turns an XmlElement into an HtmlElement by running it through ContentElementTransformer with the
 * XSL at getXslPath, after adding a fixed set of localized labels as XSL parameters. The labels
 * come from the "BaseArticle" resource bundle, which is looked up once when the class initializes
 * and is shared by all instances. getCompleteXml prefixes a body with a static XML declaration and
 * a DOCTYPE that pulls in the oecdefault entity set.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.transform.ContentElementTransformer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

public abstract class BaseHtmlContentFactory implements ContentFactory, ContentIdentifierFilter {

    /**
     * Each getString call in transform throws MissingResourceException if its key is absent, so
     * every key used there must exist in this bundle.
     */
    private static final ResourceBundle _RESOURCE_BUNDLE = LocaleModel.instance()
        .getResourceBundle("BaseArticle");

  /**
   * Null until a subclass or caller sets it; transform passes whatever value is current to the
   * transformer.
   */
  protected String getXslPath() {
      return _xslPath;
  }

  protected void setXslPath(String xslPath) {
      _xslPath = xslPath;
  }

  public HtmlElement transform(XmlElement xmlDoc, ContentIdentifier cid)
      throws IOException, ContentFactoryException {

    // Passes the shared empty map so the three-argument form can recognize it by identity and swap
    // in a mutable map.
    return transform(xmlDoc, cid, Collections.EMPTY_MAP);
  }

  public HtmlElement transform(XmlElement xmlDoc, ContentIdentifier cid,
      Map xslParams) throws IOException, ContentFactoryException {
    
    HtmlElement element = null;
    ContentElementTransformer transformer = new ContentElementTransformer();
        
    // Collections.EMPTY_MAP is immutable, so the puts below would throw
    // UnsupportedOperationException; it is replaced by a fresh HashMap. Any other map is filled in
    // place, so it must accept puts, and the caller's map keeps these entries after the call.
    if (xslParams == Collections.EMPTY_MAP) {
        xslParams = new HashMap();
    }

    /* Add OEC specific XSL parameters used to generate text in OEC XSLs */
    xslParams.put("TOCTooltip", _RESOURCE_BUNDLE
		  .getString("tableOfContents.tooltip"));
    xslParams.put("notesViewerTooltip", _RESOURCE_BUNDLE
		  .getString("notesViewer.tooltip"));
    xslParams.put("notesTooltip", _RESOURCE_BUNDLE.getString("notes.tooltip"));
    xslParams.put("findTooltip", _RESOURCE_BUNDLE.getString("find.tooltip"));
    xslParams.put("copyTooltip", _RESOURCE_BUNDLE.getString("copy.tooltip"));
    xslParams.put("printTooltip", _RESOURCE_BUNDLE.getString("print.tooltip"));
    xslParams.put("saveTooltip", _RESOURCE_BUNDLE.getString("save.tooltip"));
    xslParams.put("bookmarkTooltip", _RESOURCE_BUNDLE
		  .getString("bookmark.tooltip"));
    xslParams.put("preferencesTooltip", _RESOURCE_BUNDLE
		  .getString("preferences.tooltip"));
    xslParams.put("minimizeToolbarTooltip", _RESOURCE_BUNDLE
		  .getString("minimizeToolbar.tooltip"));
    xslParams.put("maximizeToolbarTooltip", _RESOURCE_BUNDLE
		  .getString("maximizeToolbar.tooltip"));

    xslParams.put("realtedContentText", _RESOURCE_BUNDLE
		  .getString("relatedContent.text"));      
    xslParams.put("citeText", _RESOURCE_BUNDLE.getString("citePage.text"));      
    xslParams.put("mlaStyleText", _RESOURCE_BUNDLE.getString("mlaStyle.text"));
    xslParams.put("apaStyleText", _RESOURCE_BUNDLE.getString("apaStyle.text"));

    xslParams.put("britannicaStyleText", _RESOURCE_BUNDLE
		  .getString("britannicaStyle.text"));      
    xslParams.put("britannicaText", _RESOURCE_BUNDLE.getString("britannica.text"));      
    xslParams.put("chicagoText", _RESOURCE_BUNDLE.getString("chicago.text"));
    xslParams.put("fromText", _RESOURCE_BUNDLE.getString("from.text"));
    xslParams.put("tableOfContentsText", _RESOURCE_BUNDLE
		  .getString("tableOfContents.text"));
    xslParams.put("loadingText", _RESOURCE_BUNDLE.getString("loading.text"));      
    xslParams.put("notesViewerText", _RESOURCE_BUNDLE
		  .getString("notesViewer.text"));

    xslParams
	.put("ebLibraryText", _RESOURCE_BUNDLE.getString("ebLibrary.text"));
    xslParams.put("ebiLibraryText", _RESOURCE_BUNDLE
		  .getString("ebiLibrary.text"));
    xslParams.put("ebkLibraryText", _RESOURCE_BUNDLE
		  .getString("ebkLibrary.text"));

    xslParams.put("conciseLibraryText", _RESOURCE_BUNDLE
		  .getString("conciseLibrary.text"));      
    xslParams.put("ebArticleText", _RESOURCE_BUNDLE
		  .getString("ebArticle.text"));      
    xslParams.put("ebiArticleText", _RESOURCE_BUNDLE
		  .getString("ebiArticle.text"));

    xslParams.put("ebkArticleText", _RESOURCE_BUNDLE
		  .getString("ebkArticle.text"));     
    xslParams.put("conciseArticleText", _RESOURCE_BUNDLE
		  .getString("conciseArticle.text"));      
    xslParams.put("bboyArticleText", _RESOURCE_BUNDLE
		  .getString("bboyArticle.text"));

    xslParams.put("upsellText", _RESOURCE_BUNDLE
		  .getString("upsell.text"));
    xslParams.put("upsellLinkText", _RESOURCE_BUNDLE
		  .getString("upsellLink.text"));


    // The cast assumes transformXml returns an HtmlElement for this request; any other element
    // type fails with ClassCastException.
    element = (HtmlElement) transformer.transformXml(getXslPath(), cid,
            xmlDoc.getAsString(), xslParams);

    _log.debug("done getting html element");

    return element;
  }

  /**
   * Joins the static header and body with no separator; the header ends right after "]>", so the
   * body starts on the same line.
   */
  public String getCompleteXml(String body) {
    _log.debug(new StringBuffer().append("complete xml").append(_xml.concat(body)).toString());
    return _xml.concat(body);
  }
  
  /**
   * Per-instance logger named after this class; the Class object is loaded once and cached in
   * htmlContentFactoryClass.
   */
  private Category _log = Category
      .getInstance(
              (htmlContentFactoryClass == null) ? (htmlContentFactoryClass = classForName
                      ("com.elmerel.cd.content.oec.factories.BaseHtmlContentFactory"))
                      : htmlContentFactoryClass);
  

  /** 
   * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
   */        
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      }catch(java.lang.ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
      }
  }

  protected String _xslPath = null;  

  private static String _xml;

  static {
    // Built once at class initialization; the DOCTYPE names article as the root element.
    StringBuffer xml = new StringBuffer();

    xml.append("<?xml version=\"1.0\"?>\n");
    xml.append("<!DOCTYPE article [\n");
    xml
        .append("<!ENTITY % oecdefault SYSTEM \"http://www.publisher.example/entities/oec/default\">\n");
    xml.append("%oecdefault;\n");
    xml.append("]>");

    _xml = xml.toString();
  }
  
      
  static Class htmlContentFactoryClass;
  
}
