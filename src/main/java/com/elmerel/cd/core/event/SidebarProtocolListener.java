package com.elmerel.cd.core.event;

import com.elmerel.cd.message.CloseSidebarActionMessage;
import com.elmerel.cd.message.OpenSidebarActionMessage;
import com.elmerel.cd.model.SidebarType;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.util.Map;

import org.apache.log4j.Category;

/**
 * Handles sidebar URLs. It does not return content; it only broadcasts open or close messages.
 */
public class SidebarProtocolListener implements ProtocolListener
{
   public static final String ACTION_PARAM = "action";
   public static final String TYPE_PARAM = "type";
   public static final String OPEN = "open";
   public static final String CLOSE = "close";

   public SidebarProtocolListener()
   {
   }

   /**
    * Open sidebar if called with any action other than "close". (Determines sidebar type by type parameter).
    *
    * Close sidebar if called with "close" or without an action parameter.
    * @param e
    */
   public void onOpen(ProtocolEvent e)
   {
      // tell the browser that we are done
      e.onStopRequest(ProtocolEvent.REQUEST_OK);

      // The request is already stopped above, so nothing after this point streams data to the
      // browser.
      String url = e.getURL();
      String[] urlSplit = Url2CidConverter.splitOnQuestionMark(url);
      Map props = Url2CidConverter.parseAttributes(urlSplit[1]);
      ParameterHolder params = new ParameterHolder(props);

      String sidebarActionType = params.getParameter(ACTION_PARAM);
      // Any action other than "close", including an unknown value, opens the sidebar. Only a
      // missing action or "close" closes it.
      if (sidebarActionType != null && !sidebarActionType.equals(CLOSE))
      {
         String sidebarTypeName = params.getParameter(TYPE_PARAM);
         SidebarType sidebarType = SidebarType.getSidebarTypeForName(sidebarTypeName);
         openSidebar(sidebarType);
         return;
      }
      //no action or a close action: close the sidebar
      Broadcaster.get().broadcastMessage(CloseSidebarActionMessage.INSTANCE);
      if (_LOG.isDebugEnabled())
      {
         _LOG.debug("CloseSidebarActionMessage broadcast");
      }
   }

   private void openSidebar(SidebarType sType)
   {
      OpenSidebarActionMessage message = new OpenSidebarActionMessage(sType);
      Broadcaster.get().broadcastMessage(message);
      if (_LOG.isDebugEnabled())
      {
         _LOG.debug("OpenSidebarActionMessage broadcast for SidebarType:" +
                    sType.getName());
      }

   }

   private static final Category _LOG = Category.getInstance(SidebarProtocolListener.class);
}
