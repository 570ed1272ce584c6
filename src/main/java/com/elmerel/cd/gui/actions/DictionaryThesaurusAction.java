/*
 * Two shared actions, one for each DictionaryThesaurusType, that each broadcast a
 * DictionaryThesaurusMessage for their type when fired; the private constructor keeps these two
 * constants the only instances.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.DictionaryThesaurusMessage;
import com.elmerel.cd.model.DictionaryThesaurusType;

public class DictionaryThesaurusAction extends BroadcastMessageAction {
    
    private DictionaryThesaurusAction(DictionaryThesaurusType dictionaryThesaurusType)
    {
        super(new DictionaryThesaurusMessage(dictionaryThesaurusType));
    }
    
    public static final DictionaryThesaurusAction DICTIONARY = new DictionaryThesaurusAction(DictionaryThesaurusType.DICTIONARY);
    
    public static final DictionaryThesaurusAction THESAURUS = new DictionaryThesaurusAction(DictionaryThesaurusType.THESAURUS);

}
