/*
 * Identifies content by the name of a PDF file. Two instances are equal when their file names are
 * equal or both unset, and the hash follows the same rule, so equal instances share a hash.
 */
package com.elmerel.cd.content.oec.identifiers;

import com.elmerel.contentfactory.identifiers.BaseContentIdentifier;

import org.apache.log4j.Category;

public class PdfFileContentIdentifier extends BaseContentIdentifier {

	/**
	 * @param fileName name of the pdf file to be read for content
	 */
    public void setFileName( String fileName ) {
        // Only checks that ".pdf" occurs somewhere in the name, so "a.pdf.bak" passes. A rejected
        // name leaves the previous name in place, and a null name throws NullPointerException here
        // rather than IllegalArgumentException.
        if( fileName.indexOf( ".pdf" ) < 0 ) {
            _log.error( "Filename should have .pdf extension" );
            throw new IllegalArgumentException( "Filename should have .pdf extension, found " + fileName );
        }
        _fileName = fileName;
    }

	/**
	 * @return name of the pdf file
	 */
    public String getFileName( ) {
	    return _fileName;
    }

    public boolean equals( Object o ) {
	    if( o != null && o instanceof  PdfFileContentIdentifier) {
	        PdfFileContentIdentifier that = (PdfFileContentIdentifier) o;
            return this.getFileName() == null ? that.getFileName() == null : this.getFileName().equals( that.getFileName( ) );
	    }
	    return false;
    }

    public int hashCode( ) {
	    int hash = "PdfFileContentIdentifier".hashCode();
	    hash <<= 2;
	    hash ^= getFileName() == null ? 0 : getFileName().hashCode();
	    return hash;
    }

    private String _fileName = null;

    private final static Category _log = Category.getInstance( PdfFileContentIdentifier.class );
}
