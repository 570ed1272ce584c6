package com.elmerel.cd.contentupdate.descriptors;

/**
 * The <code>SingleDownloadDescriptor</code> is for descriptors that have a single
 * download (URL) path and a single destination path.
 */
public interface SingleDownloadDescriptor extends Descriptor
{

	/**
	 * Download path (URL) for the individual element being merged.
	 */
	public String getUpdateURL();

	/**
	 * Path where the download will be stored.
	 */
	public String getUpdateDestinationPath();

}
