/*
 * Stand-in for WebRenderer's PromptEvent: a message box the canvas is about to show.
 */
package com.webrenderer.event;

import java.util.EventObject;

/**
 * A message the canvas has for the user, for example that a page could not be loaded. A listener
 * that sets a button result answers it, and the canvas then shows nothing.
 */
public class PromptEvent extends EventObject {
    /** Result value of a prompt nobody answered. */
    public static final int NO_RESULT = -1;

    private final String _text;
    private int _result = NO_RESULT;

    public PromptEvent(Object source, String text) {
        super(source);
        _text = text;
    }

    /** The message text. */
    public String getDialogText() {
        return _text;
    }

    /** Answers the prompt with the button of that number (0 = cancel, 1 = OK). */
    public void setButtonResult(int result) {
        _result = result;
    }

    /** The answer, or NO_RESULT. */
    public int getButtonResult() {
        return _result;
    }
}
