/*
 * Opens the home page for a library inside the main content panel, or a separate Olympics window
 * for Library.OLYMPICS. Three broadcaster listeners drive it: an open request, an open request
 * that first clears all other tabs, and a removal notice that forgets the tracked canvas. The
 * browser canvas kept in _homepage is reused while one of the five home page files is still open;
 * otherwise a new canvas is created, loaded and added as a "Home Page" tab. getUrlForLibrary maps
 * each library to one of the relative html paths as a file URL.
 */
package com.elmerel.cd.core.controller;

import com.elmerel.cd.Globals;
import com.elmerel.cd.configurator.PreferenceConfigurator;
import com.elmerel.cd.configurator.PreferenceConfiguratorFactory;
import com.elmerel.cd.configurator.PreferenceProperties;
import com.elmerel.cd.core.gui.OlympicsHomepage;
import com.elmerel.cd.gui.knav2.KNav2JPanel;
import com.elmerel.cd.message.BrainRemovedMessage;
import com.elmerel.cd.message.HomepageRemovedMessage;
import com.elmerel.cd.message.OpenHomepageRequest;
import com.elmerel.cd.message.OpenHomepageRequestAndCloseOtherTabs;
import com.elmerel.cd.model.ContentModel;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.GuiUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.webrenderer.IMozillaBrowserCanvas;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JFrame;

import org.apache.log4j.Category;

public class HomepageController {

    public HomepageController(ContentPanelController maincontroller) {
        _main = maincontroller;
        registerListeners();
    }

    private void registerListeners() {
        Broadcaster.get().registerListener(OpenHomepageRequest.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message m) {
                        if (_LOG.isDebugEnabled()) {
                            _LOG.debug("received OpenHomepageRequest: "
                                    + "library = "
                                    + ((OpenHomepageRequest) m).getLibrary());
                        }

                        // Opens the page directly on the thread delivering the message, without
                        // invokeLater.
                        openHomepage(((OpenHomepageRequest) m).getLibrary());
                    }
                });
        
        Broadcaster.get().registerListener(OpenHomepageRequestAndCloseOtherTabs.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message m) {
                        if (_LOG.isDebugEnabled()) {
                            _LOG.debug("received OpenHomepageRequestAndCloseOtherTabs: "
                                    + "library = "
                                    + ((OpenHomepageRequestAndCloseOtherTabs) m).getLibrary());
                        }

                        OpenHomepageAndCloseOtherTabs(((OpenHomepageRequestAndCloseOtherTabs) m).getLibrary());
                    }
                });

        Broadcaster.get().registerListener(HomepageRemovedMessage.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message m) {
                        final Component content = ((HomepageRemovedMessage) m)
                                .getContent();

                        // Forgetting the canvas makes isHomepageOpen return false, so the next
                        // open builds a new canvas instead of reusing the removed one.
                        if ((content == null) || (getHomepage() == content)) {
                            setHomepage(null);
                        }
                    }
                });
    }

    /**
     * Creates and registers a fresh home page canvas, then empties and detaches the tabbed pane,
     * broadcasts removal notices depending on what content remains, and finally opens the
     * library's page.
     */
    public void OpenHomepageAndCloseOtherTabs(Library library) {
    	
    	String homepageUrl = getUrlForLibrary(library);

    	IMozillaBrowserCanvas homepage = _main.createCanvas();   
        setHomepage(homepage);
        
        homepage.loadURL(homepageUrl);
        
        _main.addContent("Home Page", homepage.getCanvas());
        _main.disableArticleContextMenu(homepage);

        // The tabbed pane is emptied and detached after the new canvas was added; the checks below
        // then read the remaining single content from ContentModel.
        _main.getTabbedPane().removeAll();
        _main.getContentPanel().remove(_main.getContentPanel().getTabbedPane());
        
        // The URL is upper-cased before the test. So eb_2007_home.html matches HOME.HTML, and
        // standard_home_2007.html matches HOME_2007.HTML; neither triggers the message.
        if ((ContentModel.instance().getSingleContent() instanceof IMozillaBrowserCanvas) && 
        		(!((IMozillaBrowserCanvas)ContentModel.instance().getSingleContent()).getURL().toUpperCase().endsWith("HOME.HTML")) &&
        		(!((IMozillaBrowserCanvas)ContentModel.instance().getSingleContent()).getURL().toUpperCase().endsWith("HOME_2007.HTML"))) {
            // Sent only when the single content is a browser canvas showing a page other than a
            // home page.
            Broadcaster.get().broadcastMessage(new HomepageRemovedMessage());
        }        
        
        // Sent whenever the single content is anything other than the BrainStormer panel.
        if (!(ContentModel.instance().getSingleContent() instanceof KNav2JPanel)) {
            Broadcaster.get().broadcastMessage(new BrainRemovedMessage());
        }
        
        _main.updateURLMap();
        _main.getContentPanel().revalidate();
        
        // The final open either reloads the URL into the canvas created above, when isHomepageOpen
        // finds a home page path open, or creates another canvas.
        openHomepage(library);
    }
    
    public void openHomepage() {
		// Reads the shared preference set; without a preferred bookshelf the null library maps to
		// the main home page, otherwise the currently selected library's page opens.
		PreferenceProperties prefType = PreferenceProperties.getPreferencePropertiesForLabel("shared"); 
		PreferenceConfigurator prefConf = PreferenceConfiguratorFactory.getPreferenceFactory().getPreferenceConfigurator(prefType);   
		boolean preferenceSet = prefConf.getIsPreferredBookshelfSet();
	
		// If no preferred bookshelf is set, call with null so it opens the main homepage, else open with library.
		if (!preferenceSet) {
			openHomepage(null);
		}
		else {
			openHomepage(LibraryModel.instance().getLibrary());
		}
    }

    public void openHomepage(Library library)  {
        
        // Olympics bypasses the canvas and URL handling entirely and uses its own window.
        if (library == Library.OLYMPICS) {
        	showOlympicsHomepage();
        	return;
        }
            
        String url = getUrlForLibrary(library);
         
        // Reusing the canvas keeps one home page tab: the new URL replaces what it shows and that
        // tab is selected.
        if (isHomepageOpen()) {   	
            getHomepage().loadURL(url);
            _main.setSelectedContent(getHomepage().getCanvas());
        }
        else {
        	IMozillaBrowserCanvas homepage = _main.createCanvas();
        
            setHomepage(homepage);
            homepage.loadURL(url);
        
            _main.addContent("Home Page", homepage.getCanvas());
            _main.disableArticleContextMenu(homepage);            
        }        
    }

    public boolean isOlympicsHomepageOpen() {
    	return _isOlympicsHomepageOpen;
    }

    public void setIsOlympicsHomepageOpen(boolean isOpen) {
    	_isOlympicsHomepageOpen = isOpen;
    }
    
    public JFrame getOlympicsHomepage() {
        return _olympicsHomepage;
    }
    
    private void showOlympicsHomepage() {
    	
	    try {
	    	// An already visible frame is just shown again; a hidden or missing one is replaced by
	    	// a new frame, which also sets the open flag and hides the root dialog owner.
	    	if (_olympicsHomepage != null && _olympicsHomepage.isVisible()) {
	    		_olympicsHomepage.setVisible(true);
	    	}
	    	else {
	            _olympicsHomepage = new OlympicsHomepage("olympics");
	            GuiUtil.center(_olympicsHomepage);
	            _olympicsHomepage.setVisible(true);
		        _isOlympicsHomepageOpen = true;
		    	Globals.getRootDialogOwner().setVisible(false);
	    	}
	        
	    } catch (Exception e) {
	        // Failures are printed to standard error rather than logged, and the call returns
	        // normally.
	        e.printStackTrace();
	    }	   
    }

    
    private boolean isHomepageOpen() {       
        // With no tracked canvas the result is false without asking the content panel.
        if (_homepage==null) return false;
    	
        // A result above -2 from isFileAlreadyOpen counts as open; any of the five home page files
        // qualifies, whichever library asked.
        return ((_main.isFileAlreadyOpen(MAIN_HOME_PAGE) > -2) ||
                (_main.isFileAlreadyOpen(EB_HOME_PAGE) > -2) || 
                (_main.isFileAlreadyOpen(EBI_HOME_PAGE) > -2) ||
                (_main.isFileAlreadyOpen(STANDARD_HOME_PAGE) > -2) ||
                (_main.isFileAlreadyOpen(EBK_HOME_PAGE) > -2));
    }

    private void setHomepage(IMozillaBrowserCanvas homepage) {
        _homepage = homepage;
    }

    private IMozillaBrowserCanvas getHomepage() {
        return _homepage;
    }
    
    /**
     * Any library other than EB, EBI, EBK and STANDARD, including null and OLYMPICS, gets the main
     * home page. File.toURL resolves the relative path against the working directory, so EB yields
     * a file URL ending in html/eb_2007_home.html; on MalformedURLException null is returned.
     */
    private String getUrlForLibrary(Library library) {
    	
        String url = null;
        
        try {
            if (Library.EB == library)
                url = new File(EB_HOME_PAGE).toURL().toExternalForm();
            else if (Library.EBI == library) {
                url = new File(EBI_HOME_PAGE).toURL().toExternalForm();
            }
            else if (Library.EBK == library) {
                url = new File(EBK_HOME_PAGE).toURL().toExternalForm();
            }
            else if (Library.STANDARD == library) {
                url = new File(STANDARD_HOME_PAGE).toURL().toExternalForm();
            }
            else
                url = new File(MAIN_HOME_PAGE).toURL().toExternalForm();
        }
        catch (MalformedURLException x) {
            _LOG.error("can't resolve homepage URL for library: " + library);
        }    	
    	
    	return url;
    }
    
    private static final Category _LOG = Category
            .getInstance(HomepageController.class.getName());

    private ContentPanelController _main = null;
    private IMozillaBrowserCanvas _homepage = null;
    private JFrame _olympicsHomepage = null;
    /**
     * Set only when a new Olympics frame is shown, and cleared only through
     * setIsOlympicsHomepageOpen.
     */
    private boolean	_isOlympicsHomepageOpen = false;

    /**
     * Paths are relative to the working directory; the same strings are what isHomepageOpen passes
     * to isFileAlreadyOpen.
     */
    private static final String MAIN_HOME_PAGE = "html/home.html";
    private static final String EB_HOME_PAGE = "html/eb_2007_home.html";
    private static final String EBI_HOME_PAGE = "html/ebi_2007_home.html";
    private static final String EBK_HOME_PAGE = "html/ebk_2007_home.html";
    private static final String STANDARD_HOME_PAGE = "html/standard_home_2007.html";
    
}
