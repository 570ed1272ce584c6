package com.elmerel.cd.gui.actions;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.util.EncryptionBean;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * <p>Title: LaunchOnlineSearchAction</p>
 * <p>Description: Takes a string as its input, and shows the "Online Content" panel in the search results panel.  It then hands the query off to the browser launcher superclass and fetches a page with the query.</p>
 */
public class LaunchOnlineSearchAction extends LaunchBrowserAction {

	private JPanel _resultsBodyPanel = null;
	private static final Category _log = Category.getInstance(LaunchOnlineSearchAction.class);
    
	public LaunchOnlineSearchAction(JPanel resultsBodyPanel) {
		super("LaunchOnlineSearchAction");
		_resultsBodyPanel = resultsBodyPanel;
	}
    
    /**
     * The results panel's layout must be a CardLayout, or the cast throws; it should hold a card
     * named "Online Content".
     */
    public void actionPerformed(ActionEvent e) {
	    String query = e.getActionCommand();
        // Switch the panel
        ((CardLayout)_resultsBodyPanel.getLayout()).show(_resultsBodyPanel, "Online Content");

        // Checksum input: serial number, timestamp in milliseconds and query
        StringBuffer toEncrypt = new StringBuffer();
        // For example, serial "S1", time 1000 and query "cats" give "S1,1000,cats"; the timestamp
        // makes the checksum differ per call.
        toEncrypt.append(CdConfigurator.getInstance().getUserSerialNumber());
        toEncrypt.append(",");
        toEncrypt.append(System.currentTimeMillis());
        toEncrypt.append(",");
        toEncrypt.append(query);
        
        StringBuffer url = new StringBuffer();
        url.append(CdConfigurator.getInstance().getOnlineContentQueryURL());
        url.append("?query=");

        try {
            url.append(URLEncoder.encode(query, "UTF8"));
        } catch (UnsupportedEncodingException error) {
            _log.error("should never happen", error);
        }

        url.append("&pid=");
        url.append(CdConfigurator.getInstance().getProductPid());
        url.append("&cksum=");
        // The checksum covers the raw, unencoded query.
        url.append(EncryptionBean.encrypt(toEncrypt.toString()));
        url.append("&shelf=");
        url.append(CdConfigurator.getInstance().getContentSourceString());
        
        launchBrowser(url.toString());
    } 
}
