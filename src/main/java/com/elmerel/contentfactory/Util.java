package com.elmerel.contentfactory;

/**
 * Argument checks shared by the identifiers.
 */
public final class Util
{
    private Util()
    {
    }

    /**
     * @throws IllegalArgumentException when value is below zero
     */
    public static void assertNonNegative(String name, int value)
    {
        if (value < 0)
        {
            throw new IllegalArgumentException(name + " must not be negative: " + value);
        }
    }
}
