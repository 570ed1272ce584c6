package com.elmerel.atlas.beans;

import com.elmerel.contentfactory.ContentFactoryException;

import java.util.List;
import java.util.Map;

/**
 * The places of the atlas: their identifiers by kind, and the countries and states with their
 * attributes.
 */
public interface AtlasContentFactory
{
    /**
     * @return the identifier of the place, of the class of its kind ({@link CountryIdentifier},
     *         {@link StateIdentifier}, else {@link AtlasContentIdentifier}); id 0 is the world
     * @throws ContentFactoryException when there is no such place
     */
    AtlasContentIdentifier createAtlasContentIdentifier(int geogId) throws ContentFactoryException;

    /** @return the identifiers of the continents */
    List getContinentIdentifiers() throws ContentFactoryException;

    /** @return the {@link CountryIdentifier}s */
    List getCountryIdentifiers() throws ContentFactoryException;

    /** @return the {@link StateIdentifier}s */
    List getStateIdentifiers() throws ContentFactoryException;

    /** @return the identifiers of the oceans and seas */
    List getOceanIdentifiers() throws ContentFactoryException;

    /**
     * @return for each country that has states, its identifier mapped to the List of its
     *         {@link StateIdentifier}s
     */
    Map getStateAndCountryMap() throws ContentFactoryException;

    Country getCountry(CountryIdentifier id) throws ContentFactoryException;

    State getState(StateIdentifier id) throws ContentFactoryException;
}
