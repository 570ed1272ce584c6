package com.elmerel.cd.gui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** Special JComboBox that simply gives me the UI I want. */
public class EditableComboBox extends JComboBox
{
	public EditableComboBox(ComboBoxModel aModel)
	{
		super(aModel);
	}

	public EditableComboBox(Object[] items)
	{
		super(items);
	}

	public EditableComboBox(Vector items)
	{
		super(items);
	}

	public EditableComboBox()
	{
		super();
	}

	/**
	 * The JComboBox constructor installs the UI, so the delegate registered under this key is
	 * resolved during construction.
	 */
	public String getUIClassID()
	{
		return "EditableComboBoxUI";
	}
}
