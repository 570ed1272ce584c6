package com.elmerel.contentfactory.identifiers;

/**
 * Identifies the features panel of the current library. It has no properties: every instance is
 * equal to {@link #INSTANCE}.
 */
public class FeaturesContentIdentifier extends BaseContentIdentifier
{
    public static final FeaturesContentIdentifier INSTANCE = new FeaturesContentIdentifier();

    public FeaturesContentIdentifier()
    {
    }
}
