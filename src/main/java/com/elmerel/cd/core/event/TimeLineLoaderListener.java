/*
 * Accepts protocol events for its scheme, and onOpen returns at once without streaming any data.
 */
package com.elmerel.cd.core.event;

import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

public class TimeLineLoaderListener implements ProtocolListener
{
   private static final int SEARCH_RESULT_CAP_AT = 1000;

   public void onOpen(ProtocolEvent e)
   {
   }

}
