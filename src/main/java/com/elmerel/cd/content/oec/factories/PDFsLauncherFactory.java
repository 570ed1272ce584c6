/*
 * Opens a PDF from the disc's PDF folder in the system browser when a page identifier that wraps a
 * PdfFileContentIdentifier is requested. The file name is prefixed with a placeholder that
 * CdDetect resolves to the disc's location, turned into a canonical path, and passed to
 * BrowserLauncher. No content is produced; every normal path returns null.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.cd.content.oec.identifiers.PdfFileContentIdentifier;
import com.elmerel.cd.util.BrowserLauncher;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Category;

public class PDFsLauncherFactory 	implements ContentFactory, ContentIdentifierFilter{

	private static final Category _log = Category.getInstance(PDFsLauncherFactory.class);
	/**
	 * Read once when the class loads; true when os.name contains "Mac".
	 */
	private static final boolean IS_MAC = (System.getProperty("os.name") != null &&
		System.getProperty("os.name").indexOf("Mac")!= -1);

	public ContentElement getContentElement(ContentIdentifier id) throws ContentFactoryException{

		PdfFileContentIdentifier pid = (PdfFileContentIdentifier)((PageIdentifier)id).getDelegateContentIdentifier();

		String fileName = pid.getFileName();
		// ${PDF_FOLDER} is the placeholder that CdDetect replaces with the PDF folder's location.
		fileName = "${PDF_FOLDER}/"+fileName;

		try{
			fileName = CdDetect.instance ().replaceWithLocation (fileName);
		}catch(CdDetect.CDNotFoundException cnf){
			// A missing disc is reported to the caller; any other resolution error is only logged,
			// and null is returned.
			throw new  ContentFactoryException(cnf + fileName );
		}catch(Exception e){
 			_log.error(e + fileName );
			return null;
		}

		// Names without ".pdf", or that start with it, are not launched.
		if(fileName.indexOf(".pdf") <= 0){
			return null;
		}
	
		try{
			File file = new File(fileName);
			String url = file.getCanonicalPath().toString();
		
			// On a Mac the path gets a "file:/" prefix; elsewhere the plain path is passed on.
			if(IS_MAC) url = "file:/".concat(url);
			BrowserLauncher.openURL(url);
		}catch(IOException e){

				_log.error(e + fileName );
		}catch(Exception e){
			_log.error(e + fileName );
		}
		// Launch failures are logged above and the method still returns null.
		return null;
	}
    public boolean accept(ContentIdentifier cid) {

            	return (cid instanceof PageIdentifier &&
                	((PageIdentifier)cid).getDelegateContentIdentifier() instanceof PdfFileContentIdentifier );
    }

}
