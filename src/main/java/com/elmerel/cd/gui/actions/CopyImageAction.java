/*
 * Copies an image to the system clipboard. The bytes of a BinaryElement are decoded into an AWT
 * Image, wrapped in the nested ImageSelection transferable and set as the clipboard contents. The
 * element is fixed when the action is created.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.contentfactory.elements.BinaryElement;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Category;

public class CopyImageAction extends AbstractAction
{

    public CopyImageAction(BinaryElement binaryElement)
    {
        super("CopyImageAction");

        _binElement = binaryElement;
    }

    public void actionPerformed(ActionEvent event)
    {
        // A null element makes the action do nothing.
        if(_binElement != null)
        {
            try
            {
                byte bytes[] = _binElement.getAsByteArray();
                Image image = Toolkit.getDefaultToolkit().createImage(bytes);
                ImageSelection imageSel = new ImageSelection(image);
                // No clipboard owner is passed, so nothing is notified when another program later
                // replaces the contents.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imageSel, null);
            }
            catch(Exception e)
            {
                // Any failure along the way, from reading the bytes to reaching the clipboard, is
                // logged here and not passed back to the caller.
                LOG.error("unable to copy image to clipboard", e);
            }
        }
    }

    private BinaryElement _binElement;
    
    /**
     * Transferable that offers exactly one flavor, imageFlavor, and hands back the image it was
     * built with.
     */
    public static class ImageSelection implements Transferable
    {
        private Image _image;

        public ImageSelection(Image image)
        {
            _image = image;
        }

        public DataFlavor[] getTransferDataFlavors()
        {
            return (new DataFlavor[] {
                DataFlavor.imageFlavor
            });
        }

        public boolean isDataFlavorSupported(DataFlavor dataflavor)
        {
            return DataFlavor.imageFlavor.equals(dataflavor);
        }

        public Object getTransferData(DataFlavor dataflavor)
        {
            return _image;
        }
    }
   /**
    * Log4j category used only to report clipboard failures.
    */
   private static Category LOG = Category.getInstance(CopyImageAction.class);


}
