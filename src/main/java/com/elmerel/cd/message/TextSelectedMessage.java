package com.elmerel.cd.message;

import com.elmerel.message.Message;

/**
 * Message that indicates the user has selected/unselected some text
 *
 */
public class TextSelectedMessage implements Message {
    
    /**
     * Returns one shared instance, created on the first call. The message carries no data.
     */
    public static TextSelectedMessage instance() {
        if (MESSAGE == null)
            MESSAGE = new TextSelectedMessage();
        
        return MESSAGE;
    }

    
    private TextSelectedMessage() { }
    
    private static TextSelectedMessage MESSAGE = null;

}
