package com.elmerel.message;

/**
 * As the name implies, Message is just a placeholder for an
 * individual message type. Message does not contain any methods
 * so it can be applied to any standard Java Object. All of the
 * functional "magic" in this messaging scheme is taken care of by
 * the MessageBroadcaster and the MessageListener.
 */
public interface Message {}
