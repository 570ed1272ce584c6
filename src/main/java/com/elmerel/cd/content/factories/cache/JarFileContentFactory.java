/*
 * Serves files packed in docs.jar in the install directory for URLIdentifier requests. The
 * constructor resolves the jar's location once. accept then opens the jar and looks for an entry
 * whose name equals the identifier's path without its leading slash. getContentElement reads that
 * entry through a jar: URL and wraps the stream in an element type chosen by the path's file
 * extension. Both methods strip the leading slash the same way, so the name accept finds is the
 * name read later.
 */
package com.elmerel.cd.content.factories.cache;

import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.elements.HtmlElement;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.elements.XmlElement;
import com.elmerel.contentfactory.identifiers.URLIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Category;

/** This content factory accepts a URLIdentifier and looks
 *  for it in the docs.jar file. It is a good example of
 *  how to build a relatively simple content factory.
 *  
 *  
 */
public class JarFileContentFactory implements ContentFactory, ContentIdentifierFilter {

    private static final Category _log = Category.getInstance(JarFileContentFactory.class);


    public JarFileContentFactory() {
        super();
        
        // locate docs.jar in the install directory
        String source;
        // Any failure resolving the location is logged and rethrown as IllegalArgumentException,
        // so no instance is built without a data source; setDataSource can still replace it
        // afterwards.
        try {
            source = CdDetect.instance().replaceWithLocation("${INSTALL}/" + "docs.jar");
            setDataSource(source);
        } catch (Exception ex) {
            _log.error("error in jar file content factory", ex);
            throw new IllegalArgumentException("problem with CdDetect.replaceWithLocation " + ex);
        }
        
    }

    private String _dataSource = null;
    /**
    * @param value
    */
    public void setDataSource(String value) {
        _dataSource = value;
    }

    /**
    * @return
    */
    public String getDataSource() {
        return _dataSource;
    }

    /* (non-Javadoc)
    * @see com.elmerel.contentfactory.ContentIdentifierFilter#accept(com.elmerel.contentfactory.ContentIdentifier)
    */
    public boolean accept(ContentIdentifier cid) {
        if (cid instanceof URLIdentifier) {
            // A missing jar file rejects every identifier instead of raising an error.
            File file = new File(getDataSource());
            if (!file.exists()) {
                return false;
            }

            ZipFile zf = null;
            try {
                String path = ((URLIdentifier) cid).getPath();
                // An empty path makes charAt throw, and the catch below turns that into false
                // after logging it.
                if (path.charAt(0) == '/') {
                    path = path.substring(1);
                }

                // The jar is opened, scanned entry by entry and closed on every call. The name
                // match is case-exact, as the jar URL built from it is.
                zf = new ZipFile(file);
                Enumeration enumeration = zf.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) enumeration.nextElement();
                    if (entry.getName().equals(path)) {
                        return true;
                    }
                }

                return false;
            } catch (Exception e) {
                _log.error(e);
                return false;
            } finally {
                // The jar is closed on every exit, including the early return on a match; a
                // failure to close is ignored.
                if (zf != null) {
                    try {
                        zf.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            return false;
        }
    }

    /* (non-Javadoc)
    * @see com.elmerel.contentfactory.ContentFactory#getContentElement(com.elmerel.contentfactory.ContentIdentifier)
    */
    public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException {
        if (_log.isDebugEnabled()) {
            _log.debug("getContentElement(" + cid + ")");
        }
        if (cid instanceof URLIdentifier) {
            String path = ((URLIdentifier) cid).getPath();
            if (path.charAt(0) == '/') {
                path = path.substring(1);
            }
            StringBuffer buf = new StringBuffer();
            // Example: with data source /opt/app/docs.jar and path /help/index.html the URL is
            // jar:file:/opt/app/docs.jar!/help/index.html, which then passes through
            // replaceWithLocation once more.
            buf.append("jar:file:");
            buf.append(getDataSource());
            buf.append("!/");
            buf.append(path);
            if (_log.isDebugEnabled()) {
                _log.debug("jar file path " + buf.toString());
            }

            try {
                String urlstr = CdDetect.instance().replaceWithLocation(buf.toString());
                URL url = new URL(urlstr);

                // The opened stream is handed to the element builder, which closes it itself only
                // when the type is unknown.
                return getContentElement((URLIdentifier) cid, url.openStream());
            } catch (CdDetect.CDNotFoundException e) {
                throw new ContentFactoryException(e);
            } catch (IOException ioe) {
                throw new ContentFactoryException(ioe);
            }
        } else {
            throw new ContentFactoryException("Expected URLContentIdentifier, found " + cid);
        }
    }

    /*
    * Builds the element for the stream, chosen by the file extension of the path.
    */
    protected ContentElement getContentElement(URLIdentifier cid, InputStream in) throws ContentFactoryException {
        String path = cid.getPath();

        // The extension is taken from the last dot and lower-cased, so /help/Map.GIF gives .gif
        // and a path with no dot gives an empty type. A dot in a directory name also counts:
        // /v1.2/readme gives .2/readme and falls to the unknown branch.
        int pos = path.lastIndexOf('.');
        String type = pos < 0 ? "" : path.substring(pos).toLowerCase();

        try {
            if (type.equals(".txt")) {
                return new TextElement(cid, in);
            } else if (type.equals(".html") || type.equals(".htm") || type.equals(".jsp")) {
                return new HtmlElement(cid, in);
            } else if (type.equals(".xhtml")) {
                HtmlElement result = new HtmlElement(cid, in);
                result.setMimeType("text/xhtml");
                return result;
            } else if (type.equals(".xml")) {
                return new XmlElement(cid, in);
            } else if (type.equals(".gif")) {
                return new BinaryElement(cid, in, "image/gif");
            } else if (type.equals(".jpeg") || type.equals(".jpg")) {
                return new BinaryElement(cid, in, "image/jpeg");
            } else if (type.equals(".png")) {
                return new BinaryElement(cid, in, "image/png");
            } else {
                // Unknown types close the stream and return null instead of throwing, so callers
                // get no element and must handle null.
                _log.warn("Unknown file type - " + type);
                try {
                    in.close();
                } catch (IOException e) {
                }
                return null;
            }
        } catch (IOException ioe) {
            throw new ContentFactoryException(ioe);
        }
    }
}
