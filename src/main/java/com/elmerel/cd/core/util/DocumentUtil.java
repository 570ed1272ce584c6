package com.elmerel.cd.core.util;

import com.elmerel.cd.apples.ArticleTypeLookupBean;
import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.core.event.ParameterHolder;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.webrenderer.dom.IDocument;
import com.webrenderer.dom.IElement;
import com.webrenderer.dom.IElementCollection;

import java.sql.SQLException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public class DocumentUtil {
    /** This routine is called when we need to create a Xpathstring.
     *  This is accomplished by traversing back up the node tree,
     *  finding the index of this node in its larger family, and
     *  then plugging in the data as it goes.
     * @param node  A DOM element
     * @return A String formatted as xPath
     */
    public static String getNodeAsXpathString(IElement node) {
      StringBuffer buf = new StringBuffer();
      String nodeId;
      // Walks from the node up to, but not including, body or the element with id articleBody, so
      // the path is relative to articleBody. Each step is prepended as tag[i]/, where i is the
      // position among the parent's children with the same tag. The third p under the second div
      // gives "div[1]/p[2]/".
      while ( (node != null) && 
        (node.getTagName().equalsIgnoreCase("body") == false)) {
        nodeId = node.getId();
        if (nodeId.equals("articleBody") == true) {
          break;
        }
        IElement parent = node.getParentElement();
        if (parent != null) {
          IElementCollection children = parent.getChildElements();
          if (children != null) {
            IElementCollection nodes = children.tags(node.getTagName());
            if (nodes != null) {
              for (int i = 0; i < nodes.length(); i++) {
                if (nodes.item(i).equals(node)) {
                  buf.insert(0, node.getTagName() + "[" + i + "]/");
                  break;
                }
              }
            }
          }
        }
        node = parent;
      }
      return buf.toString();
    }
    
    /** This routine takes an xPath location spec and applies it to the passed in doc to
     *  find the node the string describes.
     * @param doc  The document we're looking in
     * @param xpathStr the xpath description of the node we're trying to find
     * @return the node found, or the articleBody element if none is found
     */
    public static IElement getNodeDescribedByXpathString(IDocument doc,
      String xpathStr) {
      // StringTokenizer skips empty tokens, so the trailing slash written by getNodeAsXpathString
      // is harmless. A segment without brackets selects index 0.
      StringTokenizer token = new StringTokenizer(xpathStr, "/");
      // The path is relative to the articleBody element
      IElement articleBody = doc.getElementById("articleBody");
      IElement element = articleBody; // shared between the if below and the return way down there
      if (articleBody != null) {
        int item = 0;
        IElementCollection elements = articleBody.getChildElements();
        String tag = "";
        while (token.hasMoreTokens() && (elements != null)) {
          item = 0;
          String ele = token.nextToken();
          if (ele.indexOf("[") > -1) {
            item = Integer.parseInt(
              ele.substring(
                ele.indexOf("[") + 1, ele.indexOf("]")));
            tag = ele.substring(0, ele.indexOf("["));
          }
          else {
            tag = ele;
          }
          // When no element matches, elements keeps its old value, so the next segment is looked
          // up among the same children.
          element = elements.tags(tag).item(item);
          if (element != null) {
            elements = element.getChildElements();
          }
        }
      }
      // Falls back to articleBody when the last lookup found nothing; yields null when the
      // document has no articleBody.
      if (element == null) {
        return articleBody;
      }
      return element;
    }

    /** This method takes either a URL or a URL part string and returns the value of the parameter.
     * @param url The string representing the URL, or just the query part of the URL 
     * @param param The name of the desired parameter value
     * @return val The value associated with the param
     */
    public static String getParamFromUrl(String url, String param) {
        // Drop the anchor part of the url
        if (url.indexOf("#") != -1) {
            // The anchor is cut off first so it does not end up inside the last parameter's value.
            url = url.substring(0, url.indexOf("#"));
        }
        String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
        Map props = Url2CidConverter.parseAttributes(urlSplit[1]);
        ParameterHolder params = new ParameterHolder(props);
        return params.getParameter(param);
    }

    /**
     * This method returns the library name as specified in the URL string
     *  If it can't be found, it returns null
     * @param url  URL formatted as its passed by CDEngine#fireDocumentComplete
     * @return the library 
     */
    public static String getLibraryNameFromUrl(String url) {
        String currLib = null;
        try {
            // 9 is the length of "&library=". The parameter is only found after an ampersand, not
            // directly after the question mark. Its value ends at the next & or #, or at the end
            // of the string. For example, "...?id=3&library=ebi#top" gives "EBI".
            int startIndex = url.indexOf("&library=");
            if (startIndex > -1) {
                int endIndex = url.indexOf("&", startIndex + 9);
                if (endIndex > -1) {
                    currLib = url.substring(startIndex + 9, endIndex);
                } else {
                    int anchorStart = url.indexOf("#", startIndex + 9);
                    if (anchorStart > -1) {
                        currLib = url.substring(startIndex + 9, anchorStart);
                    } else {
                        currLib = url.substring(startIndex + 9);
                    }

                }
            }
            // otherwise look for the sourceTypeString parameter
            else {
                // 18 is the length of "&sourceTypeString=". This parameter is consulted only when
                // no library parameter is present.
                startIndex = url.indexOf("&sourceTypeString=");
                if (startIndex > -1) {
                    int endIndex = url.indexOf("&", startIndex + 18);
                   if (endIndex > -1) {
                      currLib = url.substring(startIndex + 18, endIndex);
                    } else {
                      int anchorStart = url.indexOf("#", startIndex + 18);
                      if (anchorStart > -1) {
                        currLib = url.substring(startIndex + 18, anchorStart);
                      } else {
                        currLib = url.substring(startIndex + 18);
                      }
                    }
                }
            }
            if (currLib == null) {
                // Home and timeline pages are recognised by the end of the URL in any case, and
                // the library is taken from the page name.
                if (url.toUpperCase().endsWith("EB_HOME.HTML") || url.toUpperCase().endsWith("EB/TIMELINE.HTML")) {
                    currLib = "EB";
                } else if (url.toUpperCase().endsWith("EBI_HOME.HTML") || url.toUpperCase().endsWith("EBI/TIMELINE.HTML")) {
                    currLib = "EBI";
                } else if (url.toUpperCase().endsWith("EBK_HOME.HTML") || url.toUpperCase().endsWith("EBK/TIMELINE.HTML")) {
                    currLib = "EBK";
                }
            }
        } catch (StringIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        
        if (currLib != null) {
          // The result is upper case, or null when nothing matched.
          currLib = currLib.toUpperCase();
        }
        
        return currLib;
    }

    /**
     * The library the URL names, or the current library when it names none.
     */
    public static String getLibraryOfUrl(String url) {
        String library = getLibraryNameFromUrl(url);
        return (library != null) ? library : LibraryModel.instance().getLibrary().getId();
    }
    
    /**
     * This method returns the all text after the # char in the url.
     * @param url  URL formatted as its passed by CDEngine#fireDocumentComplete
     * @return anchor String
     */
    public static String getAnchorFromUrl(String url) {
        String anchorStr = null;
        int anchorStart = url.indexOf("#");
        if (anchorStart > -1) {
            anchorStr = url.substring(anchorStart + 1);
        }
        return anchorStr;
    }

    /** This method assembles an ImageIcon.
     * @param url  URL formatted as its passed by CDEngine#fireDocumentComplete
     * @param libraryName Is passed in separately because getLibraryNameFromUrl may return null.
     * @return libraryIcon Returns the properly colorized tab icon 
     */
    public static ImageIcon getTabIconFromUrl(String url, String libraryName) {
        ImageIcon libraryIcon = null;
        String iconPrefix = null;
        try {
            if (url.indexOf(".ArticleIdentifier") > -1) {
                iconPrefix = "articleIcon";
            }else if (url.indexOf(".AssemblyIdentifier") > -1 || url.indexOf(".AtlasDisplayIdentifier") > -1) {
                iconPrefix = "imageIcon";
            }
            else if (url.indexOf(".MultimediaAssemblyIdentifier") > -1) {
                iconPrefix = "mediaIcon";
            }
        } catch (StringIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        
        //check for the "boy" article type
        try {
            if (url.indexOf("articleId") != -1) {
                ArticleTypeLookupBean lookup = new ArticleTypeLookupBean();
               lookup.setDbUrl(CdConfigurator.getInstance().getInstallDbUrl());
                // A type name containing "boy" in any case overrides the prefix chosen above.
                String articleType = lookup.getArticleTypeName(new Integer(getParamFromUrl(url, "articleId")));
                if (articleType.toLowerCase().indexOf("boy") != -1) {
                    iconPrefix = "bboyIcon";
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        // The resource key is prefix + "." + library, e.g. "articleIcon.EB". Null is returned when
        // either part is missing.
        if(iconPrefix != null && libraryName != null){
        libraryIcon = ResourceUtil.instance().getImageIconResource(iconPrefix + "." + libraryName);
      }
        return libraryIcon;
    }
}
