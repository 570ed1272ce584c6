package com.elmerel.cd.core.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Save dialog for one kind of file: subclasses give the filter, the proposed file name and the
 * extension that a chosen name is completed with.
 */
public abstract class SaveToFileChooser extends JFileChooser {

	protected abstract FileFilter getFileFilterForChooser();

	protected abstract String getDefaultFileName();

	public abstract String getExtension();

	/**
	 * Shows the save dialog, proposing the default file name.
	 *
	 * @return the file chosen, with the extension added when the name lacks it; null if the user
	 *         cancelled
	 */
	public File chooseFile(Component parent) {
		setDialogType(SAVE_DIALOG);
		setFileFilter(getFileFilterForChooser());
		setSelectedFile(new File(getDefaultFileName()));
		if (showSaveDialog(parent) != APPROVE_OPTION || getSelectedFile() == null) {
			return null;
		}
		File file = getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(getExtension().toLowerCase())) {
			file = new File(file.getParentFile(), file.getName() + getExtension());
		}
		return file;
	}
}
