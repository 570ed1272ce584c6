package com.elmerel.cd.contentupdate.descriptors;

/**
 * A <code>Descriptor</code> is bean, generated via Jelly, that
 * describes an update to the Britannica CD.
 */
public interface Descriptor
{

}
