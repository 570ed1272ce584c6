package com.elmerel.configurator.loaders;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Category;

/**
 * base class for properties files that support being loaded
 * from AND written to
 *
 */
public abstract class BaseWritablePropertiesLoader extends BasePropertiesLoader
{
	private static final Category _log = Category.getInstance(BaseWritablePropertiesLoader.class);

	protected abstract OutputStream findOutputStream() throws IOException;

	/**
	 * Set a property into this BaseWritablePropertiesLoader, and persist it.
	 *
	 * @param propName The name of the property
	 * @param propValue The property value to persist
	 */
	public void setProperty(String propName, String propValue) throws IOException
	{
		// The lock is the runtime class. All instances of one subclass share it, while instances
		// of different subclasses do not block each other.
		synchronized (getClass())
		{
			// The in-memory value changes before writing. It stays changed even if writing fails,
			// and the failure is passed on to the caller.
			getProperties().setProperty(propName, propValue);
			final OutputStream outStream = findOutputStream();
			// A loader gives no stream for a file it cannot write. The change then stays in memory.
			if (outStream == null)
			{
				return;
			}
			try
			{
				if (_log.isDebugEnabled())
				{
					_log.debug(new StringBuffer().append("Writing out ").append(getPropertiesURI()).toString());
				}
				// Every property is written, not just the changed one, with an empty header
				// comment.
				getProperties().store(outStream, "");
			}
			catch (IOException e)
			{
				_log.warn("Can't save/store property change due to exception", e);
				throw e;
			}
			finally
			{
				try
				{
					// A failure while closing is ignored so the lock is released without an
					// exception.
					outStream.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}
	}
}
