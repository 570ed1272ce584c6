package com.elmerel.message;

/**
 * Empty implementation of a Message, for testing and development purpose only.
 *
 */
public class MockMessage implements Message { }
