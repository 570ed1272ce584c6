/*
 * Wraps a QuickTime for Java session and builds playable movies and their on-screen components.
 * createMovie opens the session on first use through openQuickTime, tracked by a static flag, and
 * then loads a movie from a file path. createQTComponent then wraps that movie in a controller
 * whose action filter sends QuickTime URL requests to a URLHandler as page navigations. Callers
 * use createMovie first, since the component needs the returned Movie and an open session. Files
 * ending in .swf start playing when created and get a hidden controller, and closeQuickTime ends
 * the session and clears the flags.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.Globals;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.CdDetect;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.oec2.identifier.MultimediaContentIdentifier;

import java.awt.Frame;

import org.apache.log4j.Category;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.view.QTComponent;
import quicktime.app.view.QTFactory;
import quicktime.io.QTFile;
import quicktime.std.movies.ActionFilter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.movies.media.DataRef;
import quicktime.util.StringHandle;

public final class QTMoviePlayerFactory 
{

    /** A Log4J category for debugging */
    protected static final Category _log = Category.getInstance(QTMoviePlayerFactory.qtMoviePlayerFactoryClass == null ? (qtMoviePlayerFactoryClass = classForName("com.elmerel.cd.gui.QTMoviePlayerFactory")) : QTMoviePlayerFactory.qtMoviePlayerFactoryClass);
    
    /**
     * Static, so shared by every caller in the JVM; openQuickTime sets it, closeQuickTime clears
     * it, and createMovie checks it to skip opening a session that is already open.
     */
    private static boolean  _isQuickTimeOpen          = false;
    /**
     * True when the open session reports a major version above 4, such as 5; closeQuickTime resets
     * it to false.
     */
    private static boolean  _quickTime5CallsAvailable = false;

    /** 
     * Opens QuickTime if needed, then creates a movie from the given file.
     * @param fileName the file of the movie
    */
    public static Movie createMovie(String fileName) throws QTMoviePlayerFactoryException
    {
        String errMsg = "A component of QuickTime that is not installed on this machine is required for full multimedia functionality.\n\n"
        		+ " For instructions on installing the missing QuickTime component, please refer to the Readme or Help files, or visit\n "
        		+ "our Technical Support Site at http://support.example/quicktime.html. You can also access the Technical\n"
        		+ "Support Site by clicking the Help menu and selecting Online Technical Support.";    	
    	
        // The session is opened lazily on the first call, and later calls reuse it until
        // closeQuickTime clears the flag.
        if (! _isQuickTimeOpen) 
        {
        	//Catch an exception in case QT isn't installed or can't be initalized.
        	try
        	{
                openQuickTime();		        		
        	}
        	
        	catch (Exception e)
        	{
                // A missing or broken QuickTime install shows the error dialog before the failure
                // reaches the caller as a checked exception.
                QTErrorDialog dialog = new QTErrorDialog(Globals.getRootDialogOwner());
                dialog.showCentered();
                throw new QTMoviePlayerFactoryException(e);
        	}
        	
        	catch (Error e)
        	{
                // Errors are caught separately because they are not Exceptions; only their text is
                // kept, since the exception class only has constructors for an Exception or a
                // String.
                QTErrorDialog dialog = new QTErrorDialog(Globals.getRootDialogOwner());
                dialog.showCentered();
                throw new QTMoviePlayerFactoryException(e.toString());
        	}        	
        }
        
        if (_log.isDebugEnabled()) _log.debug("Setting movie to play: " + fileName);
        
        try 
        {                                                                
            /*----------------------------------------------------------------
             * Create the data reference
             *----------------------------------------------------------------*/
            QTFile qtFile = new QTFile(fileName);
            // The name goes through QTFile, so it is treated as a local file path.
            DataRef urlMovie = new DataRef(qtFile); 
            _log.debug("setMovieToPlay(): DataRef created from URL string");
            
            /*----------------------------------------------------------------
             * Create a Movie
             *----------------------------------------------------------------*/
            Movie movie = Movie.fromDataRef(urlMovie, 1);
            _log.debug("setMovieToPlay(): Movie created from DataRef");
            
            // Flash movies are started right away
            if (fileName.endsWith(".swf")) movie.start();
            
            // The movie is returned without a controller; createQTComponent adds one.
            return movie;
        }
        catch (QTException ex) 
        {
        	// QuickTime failures while loading are wrapped, so callers handle a single checked
        	// exception type.
        	throw new QTMoviePlayerFactoryException(ex);
        }
    }
    
    /**
     * Looks up the file name stored for a multimedia URL identifier.
     * Returns null if the content element can't be read.
     */
    public String getFileName(ContentIdentifier cId) throws CdDetect.CDNotFoundException {
		   // The cast assumes cId is a URLIdentifier; any other type throws ClassCastException
		   // here, outside the try block, so it is not turned into a null return.
		   MultimediaContentIdentifier contentId = new MultimediaContentIdentifier(
			     ((URLIdentifier)cId).getURL());
		   
		   String fileName = null;
		   
		   try {
			   // The bundle is chosen by the currently selected library, not by anything in cId.
			   ContentBundle bundle = ContentManager.getInstance().getContentBundle(LibraryModel.instance().getLibrary().getId());
			   TextElement elt = (TextElement) bundle.getChainedContentFactory().getContentElement(contentId);
			   // The element is cast to TextElement, and its string content is taken as the file
			   // name.
			   fileName = elt.getAsString(); 
		   } catch (Exception e) {
			   _log.error("error getting content element for id " + contentId, e);
			   // Any failure in the lookup, cast or read is logged and reported as null instead of
			   // thrown.
			   return null;
		   }
		   
		   return fileName;		   
	}

    /**
     * Creates the component that plays the movie. Flash movies get a hidden controller.
     */
    public static QTComponent createQTComponent(Movie movie, URLHandler handler, String fileName) throws QTMoviePlayerFactoryException
    {
        try 
        {
            /*----------------------------------------------------------------
             * Create a MovieController 
             *----------------------------------------------------------------*/
            MovieController mc = new MovieController(movie);
            // The filter keeps the handler it is given; with a null handler, as main passes, a URL
            // action only produces logged errors.
            GetUrlActionFilter filter = new GetUrlActionFilter(handler);
            mc.setActionFilter(filter, false);

            
            _log.debug("setMovieToPlay(): MovieController created from Movie");
            
            // For .swf files the controller is hidden; for others it is shown with keyboard
            // control on. The suffix check is case sensitive, so a name ending in .SWF is handled
            // as a non-Flash movie.
            if (fileName.endsWith(".swf")) mc.setVisible(false);
            else
            {
	            mc.setVisible(true);
	            mc.setKeysEnabled(true);
            }
            _log.debug("setMovieToPlay(): QTPlayer created from Movie Controller");
            
            return QTFactory.makeQTComponent(mc);
        }
        catch (QTException ex) 
        {
        	throw new QTMoviePlayerFactoryException(ex);
        }
    }
        

    /**
     * If QTSession.open throws, the flags stay unchanged, so createMovie tries again on its next
     * call.
     */
    public static final void openQuickTime() throws QTException 
    {    
        QTSession.open();
        _isQuickTimeOpen    = true;
        _quickTime5CallsAvailable = QTSession.getMajorVersion() > 4;
        if (_log.isDebugEnabled()) _log.debug("openQuickTime(): QT5=" + _quickTime5CallsAvailable);
	}

    /**
     * Clears the version flag, closes the session and marks it closed, so a later createMovie
     * opens a new one.
     */
    public static final void closeQuickTime() 
    {    
        _quickTime5CallsAvailable = false;
        QTSession.close();
        _isQuickTimeOpen    = false;
	}
    
    public static boolean isQuickTimeOpen() { return _isQuickTimeOpen; }      
   
    /**
     * Test entry point: args[0] is the movie file path, which is loaded, wrapped with no URL
     * handler and shown in an AWT frame.
     */
    public static void main(String[] args) throws Exception
    {
    	Frame frame = new Frame();
    	
    	Movie movie = createMovie(args[0]);
        QTComponent moviePlayer = createQTComponent(movie, null, args[0]);
        
        frame.add(moviePlayer.asComponent());
        frame.pack();
        frame.show();
        
    }
    
    
    /**
     * Utility method for converting classnames to Class objects.
     */
    static Class classForName(String className) 
    {
        // Turns a missing class into an Error, so it can be used in the _log static initializer
        // without a checked exception.
        try { return Class.forName(className); } 
        catch(ClassNotFoundException e)       
        { throw new NoClassDefFoundError(e.getMessage()); }
    }
    
    /**
     * Cached Class object for this type, filled by the _log initializer on class load.
     */
    static Class qtMoviePlayerFactoryClass;
    
        
    /***************************************************************************
     * A private inner class for filtering GetUrl events in QuickTime.
     * Any "GetUrl" event in QT causes the `execute` method of this class to be
     * invoked, instead of whatever the default behavior would be.
     ***************************************************************************/
	private static class GetUrlActionFilter extends ActionFilter 
	{
		/**
		 * May be null; execute only logs an error in that case.
		 */
		URLHandler _handler;
		public GetUrlActionFilter(URLHandler handler) {
			_handler = handler;
		}
		
		/**
		 * Decodes the URL string from the handle, trims it to the text inside angle brackets and
		 * sends it to the handler as a page in the current library. It returns true in every case,
		 * including after a failure.
		 */
		public synchronized 
		boolean execute(MovieController mc, int action, StringHandle strhdl) 
        {
            if (_log.isDebugEnabled()) _log.debug("StringHandle format: "+strhdl.getFormat()+" stringLength: "+strhdl.getStringLength()+" "+strhdl);
            try 
            {                
    			//Get the string from the StringHandle
                byte[] strArray = new byte[ strhdl.getSize() ];
                strhdl.copyToArray(0, strArray, 0, strArray.length);
                String urlString = new String(strArray);
                if (_log.isDebugEnabled()) _log.debug("String is: " + urlString);
                
                // Use only the text between '<' and '>' if both are present
                int openSymbolLoc  = urlString.indexOf("<");
                int closeSymbolLoc = urlString.indexOf(">");
                if(openSymbolLoc != -1 && closeSymbolLoc != -1) {
                	urlString = urlString.substring(openSymbolLoc+1, closeSymbolLoc);
                }
                
                // A null handler is only logged; the handleNavigate call below then throws
                // NullPointerException, which the catch also logs.
                if(_handler == null) {
                	_log.error("Handler can't be null");
                }
                
                _log.debug("Url is \n\n\n" + urlString);
                PageIdentifier pageId = new PageIdentifier(Url2CidConverter.convert(urlString));
                // The page is tagged with the currently selected library before navigation.
                pageId.setLibraryName(LibraryModel.instance().getLibrary().getId());
                _handler.handleNavigate(pageId);
            }
            
            catch (Exception ex) 
            {
            	_log.error("Unable to execute", ex);
            }
            return true;    
        }
        
    }
      
}
