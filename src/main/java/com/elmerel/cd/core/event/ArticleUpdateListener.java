package com.elmerel.cd.core.event;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.util.Map;

import org.apache.log4j.Category;

/**
 * This class listens for article update URL requests and opens either the
 * article update page or the registration page.
 * 
 *
 */
public class ArticleUpdateListener implements ProtocolListener
{
    /**
     * @see ProtocolListener#onOpen(ProtocolEvent)
     */
	public void onOpen(ProtocolEvent e)
	{
		//- immediately return... we handle it now and aren't passing it on...
		e.onStopRequest(ProtocolEvent.REQUEST_OK);
        
		// The request is stopped before any work, so this listener never renders a page itself.
		String url = e.getURL();
        
        if(_LOG.isDebugEnabled())
        {
            _LOG.debug("onOpen: url="+url);
        }
        
        // split the url
        String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
        // parse the attributes...
        Map props = Url2CidConverter.parseAttributes(urlSplit[1]);
        
        // Only articleId is taken from the incoming query.
        StringBuffer buff = new StringBuffer();
        // check if we have already filled out the register page
        if(hasRegistered())
        {
        	// we have registered so send the user to our articleUpdateCheck URL
        	buff.append(CdConfigurator.getInstance().getArticleUpdateDisplayUrl());
        	// Install parameters are added only for the update page, not for registration.
        	buff.append(CdConfigurator.getInstance().getInstallParamString());
        }
        else
        {
        	// we have not registerd send the user to the registration server
        	buff.append(CdConfigurator.getInstance().getRegistrationURL());
        }
        // Both base URLs are joined with '&', so each must already carry a query. For example
        // "...?a=1" becomes "...?a=1&articleId=42&library=EB". If articleId is absent, Map.get
        // returns null and "null" is appended.
        buff.append("&articleId=");
        buff.append((String)props.get("articleId"));
        buff.append("&library=");
        buff.append(LibraryModel.instance().getLibrary().getId());
        
        OpenUrlMessage msg = new OpenUrlMessage(buff.toString());
        Broadcaster.get().broadcastMessage(msg);
    }
    
    /**
     * @return whether or not we have registered our product...
     */
    private boolean hasRegistered()
    {
        // A null confirmation number and an empty one both count as not registered.
        String confirmationNum = CdConfigurator.getInstance().getRegistrationConfirmationNumber();
        if(confirmationNum != null && confirmationNum.length() > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //- class LOG
    private static final Category _LOG = Category.getInstance(ArticleUpdateListener.class);

}
