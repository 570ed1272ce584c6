/*
 * Forwards the look and feel lifecycle and defaults calls to a held LookAndFeel, while subclasses
 * supply the name, ID, description and support flags. The wrapped look and feel must be set,
 * through a constructor or the setter, before any forwarding method runs.
 */
package com.elmerel.cd.plaf;

import java.awt.Component;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * Base look and feel wrapper.
 * 
 */
public abstract class AbstractLookAndFeelWrapper extends BasicLookAndFeel
{
	private LookAndFeel _wrappedLookAndFeel;

	public AbstractLookAndFeelWrapper(LookAndFeel laf)
	{
		_wrappedLookAndFeel = laf;
	}
	
	/**
	 * Leaves the wrapped look and feel unset, so a subclass must call setWrappedLookAndFeel before
	 * defaults or lifecycle calls.
	 */
	public AbstractLookAndFeelWrapper()
	{
	}	
	
	public LookAndFeel getWrappedLookAndFeel()
	{
		return _wrappedLookAndFeel;
	}
	
	public void setWrappedLookAndFeel(LookAndFeel wrappedLookAndFeel)
	{
		_wrappedLookAndFeel = wrappedLookAndFeel;
	}
	
	public UIDefaults getDefaults()
	{
		return getWrappedLookAndFeel().getDefaults();
	}

	public abstract boolean getSupportsWindowDecorations();

	public void initialize()
	{
		getWrappedLookAndFeel().initialize();
	}

	public void provideErrorFeedback(Component component)
	{
		getWrappedLookAndFeel().provideErrorFeedback(component);
	}

	public void uninitialize()
	{
		getWrappedLookAndFeel().uninitialize();
	}
	
	public abstract String getName();
	
	public abstract String getID();

	public abstract String getDescription();

	public abstract boolean isNativeLookAndFeel();

	public abstract boolean isSupportedLookAndFeel();
	
}
