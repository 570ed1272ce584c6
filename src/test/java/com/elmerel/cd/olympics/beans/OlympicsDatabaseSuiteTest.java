package com.elmerel.cd.olympics.beans;

import junit.framework.Test;

/**
 * Runs the first commit's OlympicsDatabaseTest, which lives in main code, as the
 * junit.framework suite it declares: its tables come from the create/populate/drop scripts beside it.
 */
public class OlympicsDatabaseSuiteTest {

    public static Test suite() {
        return OlympicsDatabaseTest.suite();
    }
}
