package com.elmerel.cd.core.event;

import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Category;

public class MessageProtocolListener implements ProtocolListener {

	/** tokenize the incoming url, use the first token to create the message 
	 *   property values are parsed out of the remainder of the url and set 
	 *   on the message
	 * 
	 * format urls as message:chunk.of.message.class.name?property=value&property2=value2&...
	 * 
	 * @param e
	 */
	public void onOpen(ProtocolEvent e) {
		try {
	        e.onStopRequest(ProtocolEvent.REQUEST_OK);
			String[] parts = e.getURL().split( ":" ); //$NON-NLS-1$
			
			//for now assume just two parts
			String classNameWithParams = parts[1];

			String[] split = Url2CidConverter.splitOnQuestionMark( classNameWithParams );

			String classname = decode( split[0] );
			
			// strip anything following a '#' from the class name
			if ( classname.indexOf( "#" ) != -1 ) { //$NON-NLS-1$
				classname = classname.substring(0, classname.indexOf("#")); //$NON-NLS-1$
			}
			Class klass = Class.forName( classname );
			// only message classes may be instantiated from a url
			if ( ! Message.class.isAssignableFrom( klass ) ) {
				throw new ClassCastException( classname );
			}
			Message msg = (Message)klass.newInstance();
			
			Map props = Url2CidConverter.parseAttributes( split[1] );

			//in case message takes no parameters
			if ( ! props.isEmpty() ) {
	            BeanUtils.populate( msg, props );
			}

			Broadcaster.get().broadcastMessage( msg );

			
		} catch (Exception ex) {
			LOG.error("Error opening "+e.getURL(), ex); //$NON-NLS-1$
		}		

	}

	//decodes query parameter escaped via java.net.URLEncoder.encode
	private static final String decode( String str ) {
	    if (null == str) {
	      return null;
	    }

	    StringBuffer buf = new StringBuffer();

	    for (int i = 0; i < str.length(); i++) {
	      char c = str.charAt(i);

	      switch (c) {
	        case '+':
	          buf.append(' ');
	          break;

	        case '%':

	          if (str.length() > i + 2) {

	            try {
	              buf.append((char) Integer.parseInt(str.substring(i + 1, i + 3), 16));

	              i += 2;
	            } catch (NumberFormatException e) {

	              // ignore It could be the case that a plain '%' was
	              // intended... we could try and gracefully recover
	              // here
	              buf.append('%');
	            }
	          } else {

	            // ignore In this case we probably have a plain '%'
	            // character.. anyway we definetly can't construct
	            // any char from two numbers.
	            buf.append('%');
	          }

	          break;

	        default:
	          buf.append(c);
	          break;
	      }
	    }

	    return buf.toString();
	}
	
	protected static Category LOG = Category.getInstance( MessageProtocolListener.class );	
}
