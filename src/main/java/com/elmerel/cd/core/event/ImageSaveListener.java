/*
 * Saves an image on request. The file dialog and the write both run later on the Swing event
 * thread, so handleMessage returns at once.
 */
package com.elmerel.cd.core.event;

import com.elmerel.cd.Globals;
import com.elmerel.cd.core.gui.SaveImageFileChooser;
import com.elmerel.cd.message.SaveImageMessage;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Handles SaveImageMessage: asks for a file in a SaveImageFileChooser for the image's type and
 * writes the image's bytes into it.
 */
public class ImageSaveListener implements MessageListener {

	private static final Category _LOG = Category.getInstance(ImageSaveListener.class);

	public void handleMessage(Message msg) {
		final SaveImageMessage message = (SaveImageMessage) msg;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				File file = new SaveImageFileChooser(message.getImageType())
						.chooseFile(Globals.getRootDialogOwner());
				// A null file means the user cancelled, so nothing is written.
				if (file != null) {
					save(message.getBinaryElement().getAsByteArray(), file);
				}
			}
		});
	}

	private void save(byte[] image, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(image);
			} finally {
				// Closing in finally releases the file even when the write fails, and either
				// failure is logged, not thrown.
				out.close();
			}
		} catch (IOException e) {
			_LOG.error("could not save the image to " + file, e);
		}
	}
}
