/*
 * Carries a DictionaryThesaurusType chosen by the sender, read back through
 * getDictionaryThesaurusType. INSTANCEOF is the predicate receivers use to find these messages.
 * Unlike the other message classes here, this class is not final.
 */
package com.elmerel.cd.message;

import com.elmerel.cd.model.DictionaryThesaurusType;
import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

public class DictionaryThesaurusMessage implements Message {

    public DictionaryThesaurusMessage(DictionaryThesaurusType dictionaryThesaurusType) {
        _dictionaryThesaurusType = dictionaryThesaurusType;
    }

    public DictionaryThesaurusType getDictionaryThesaurusType() {
        return(_dictionaryThesaurusType);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * The null initializer runs before the constructor body, which then replaces it with the given
     * type.
     */
    private DictionaryThesaurusType _dictionaryThesaurusType = null;
    static Class cachedClass;

    public static MessagePredicate INSTANCEOF =
        new InstanceOfMessagePredicate(
            cachedClass != null
                ? cachedClass
                : (cachedClass = loadClass("com.elmerel.cd.message.DictionaryThesaurusMessage")));

};
