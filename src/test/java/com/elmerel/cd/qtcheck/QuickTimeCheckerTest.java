package com.elmerel.cd.qtcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Where the native qtcheck library is missing (it exists only on Windows and Mac OS X), QuickTime
 * counts as not installed: the multimedia pages then show their QuickTime notice and the
 * installer asks for QuickTime, instead of failing with UnsatisfiedLinkError.
 */
public class QuickTimeCheckerTest {

    @Test
    public void quickTimeCountsAsMissingWithoutTheNativeChecker() {
        assertFalse(QuickTimeChecker.hasQuickTimeForJava());
        assertEquals(-1f, QuickTimeChecker.getQuickTimeVersion(), 0f);
    }
}
