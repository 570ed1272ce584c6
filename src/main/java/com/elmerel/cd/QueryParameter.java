package com.elmerel.cd;

/**
 * Marker interface for query parameter objects.
 *
 */
public interface QueryParameter
{
}
