/*
 * Pairs the identifier that was requested with a second identifier that names the element's actual
 * content, so a factory can answer a request with a pointer to other content rather than with
 * data. The element reports a fixed, non-standard MIME type. Loading the class prints the boxed
 * warning below to both standard output and standard error.
 */
package com.elmerel.cd.content;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentIdentifier;

public class ContentIdentifierElement implements ContentElement {

    private ContentIdentifier _identifier;

    private ContentIdentifier _elementIdentifier;

    public ContentIdentifierElement(ContentIdentifier identifier, ContentIdentifier elementIdentifier) {
        _identifier = identifier;
        _elementIdentifier = elementIdentifier;
    }

    public String getMimeType() {
        return "java/ContentIdentifierElement";
    }

    public ContentIdentifier getContentIdentifier() {
        return _identifier;
    }

    public ContentIdentifier getElementContentIdentifier() {
        return _elementIdentifier;
    }

    /**
     * Enter a big warning into the log files that this class is here and that
     * it is a really bad idea.
     */
    private static final String DOTS = "***********************************************************";
    private static final String WARNING_1 = "WARNING: This ContentIdentifierElement is a remarkably bad ";
    private static final String WARNING_2 = "idea and will soon be removed.";
    private static final String WARNING_3 = "Developer, please stop using it.";

    static {
        System.out.println(DOTS);
        System.out.println(WARNING_1);
        System.out.println(WARNING_2);
        System.out.println(WARNING_3);
        System.out.println(DOTS);

        System.err.println(DOTS);
        System.err.println(WARNING_1);
        System.err.println(WARNING_2);
        System.err.println(WARNING_3);
        System.err.println(DOTS);

    }
}
