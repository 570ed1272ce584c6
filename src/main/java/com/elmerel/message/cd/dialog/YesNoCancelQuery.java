package com.elmerel.message.cd.dialog;

import com.elmerel.message.Message;
import com.elmerel.message.MessagePredicate;
import com.elmerel.message.predicates.InstanceOfMessagePredicate;

import javax.swing.JOptionPane;

/**
 * Asks, while it is broadcast, a yes/no/cancel question of the user. The handler stores the
 * JOptionPane answer (YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION).
 */
public final class YesNoCancelQuery implements Message {

    public YesNoCancelQuery(String question) {
        _question = question;
    }

    public String getQuestion() {
        return _question;
    }

    public void setResponse(int response) {
        _response = response;
    }

    /**
     * @return the answer; CLOSED_OPTION while nobody has answered
     */
    public int getResponse() {
        return _response;
    }

    private final String _question;
    private int _response = JOptionPane.CLOSED_OPTION;

    /** Predicate matching instances of this message. */
    public static final MessagePredicate INSTANCEOF = new InstanceOfMessagePredicate(YesNoCancelQuery.class);
}
