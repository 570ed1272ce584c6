/*
 * Turns an internal protocol URL into an update-center address and broadcasts it as an
 * OpenUrlMessage. onOpen ends the request, parses the query pairs, then builds the target:
 * registered users get the action's path under the configured update URL, the install parameters
 * and every query pair echoed back; others get the registration URL. Both paths end with the
 * current library id.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.message.OpenUrlMessage;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

public class UpdateCenterListener implements ProtocolListener
{
   public void onOpen(ProtocolEvent e)
   {
      // tell the browser that we are done
      e.onStopRequest(ProtocolEvent.REQUEST_OK);

      String url = e.getURL();
      if (_LOG.isDebugEnabled())
      {
         _LOG.debug("onOpen: url=" + url);
      }
      String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
      Map props = Url2CidConverter.parseAttributes(urlSplit[1]);

      StringBuffer buff = new StringBuffer();
      if (hasRegistered())
      {
         // The action pair stays in props, so the loop below also echoes it, e.g. action=article
         // appears in both path and query.
         buff.append(getUrlForAction((String) props.get("action")));
         buff.append(CdConfigurator.getInstance().getInstallParamString());

         Iterator iter = props.entrySet().iterator();
         while (iter.hasNext())
         {
            buff.append("&");
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            buff.append(key).append("=").append(value);
         }
      }
      else
      {
         buff.append(CdConfigurator.getInstance().getRegistrationURL());
      }
      // Appended after the registration URL as well, so both branches carry the library.
      buff.append("&library=");
      buff.append(LibraryModel.instance().getLibrary().getId());

      if (_LOG.isDebugEnabled())
      {
         _LOG.debug("updateCenterListener url:" + buff.toString());
      }
      Broadcaster.get().broadcastMessage(new OpenUrlMessage(buff.toString()));

   }

   private String getUrlForAction(String action)
   {
      // Null or empty maps to "home"; an unknown action such as "news" also falls back to the home
      // path "/", giving the update URL plus "/".
      if (action == null || action.length() == 0)
      {
         action = "home";
      }
      String path = (String) ACTION_PATHS.get(action);
      if (path == null)
      {
         path = (String) ACTION_PATHS.get("home");
      }
      return UPDATE_URL.concat(path);
   }

   private boolean hasRegistered()
   {
      String confirmationNum =
            CdConfigurator.getInstance().getRegistrationConfirmationNumber();
      // Registration is judged solely by a non-empty confirmation number.
      if (confirmationNum != null && confirmationNum.length() > 0)
      {
         return true;
      }
      return false;
   }

   private static final Category _LOG = Category.getInstance(UpdateCenterListener.class);

   /**
    * Read once when the class loads, so later configuration changes are not picked up.
    */
   private static final String UPDATE_URL = CdConfigurator.getInstance().getUpdateURL();
   private static final Map ACTION_PATHS = new HashMap();

   static
   {
      ACTION_PATHS.put("home", "/");
      ACTION_PATHS.put("article", "/article");
      ACTION_PATHS.put("spotlights", "/spotlights");
   }
}
