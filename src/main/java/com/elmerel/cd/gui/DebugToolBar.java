/*
 * Provides one shared toolbar with back and forward buttons for the selected HTML frame, plus an
 * editable URL combo box. The combo box text can be rendered through a broadcast
 * RenderContentRequest or fetched as text and copied to the system clipboard. Text starting with
 * "ebcid:" is converted to a content identifier with Url2CidConverter, and any other text is
 * wrapped as a URLIdentifier. The addURL overloads reduce identifiers and URLs to strings and,
 * only while debug logging is on, keep a most-recent-first history of at most 20 entries.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.AppMain;
import com.elmerel.cd.htmllayout.BCDConstants;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.model.LibraryModel;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.contentbundle.ContentBundle;
import com.elmerel.contentbundle.ContentManager;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.elements.TextElement;
import com.elmerel.contentfactory.identifiers.Cid2UrlConverter;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.contentfactory.identifiers.Url2CidConverter;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Category;

public class DebugToolBar extends JToolBar {

  private static final Category LOG = Category.getInstance(DebugToolBar.class);

  /**
   * Created on the first call to instance() and reused afterwards.
   */
  private static DebugToolBar _instance;
  private JComboBox _comboBox = new JComboBox();

  public static DebugToolBar instance() {
    if (null == _instance) {
      _instance = new DebugToolBar();
    }
    return _instance;
  }

  private DebugToolBar() {
    super(SwingConstants.HORIZONTAL);

    // add the back button
    JButton button = new JButton(ResourceUtil.instance().getImageIconResource("MainToolbar.back_image_filename"));
    button.setToolTipText("Backward");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // getSelectedFrame returns null when no frame is selected; null fails the instanceof test,
        // so the button then does nothing.
        ContentFrame frame = (ContentFrame) AppMain.instance().getContentPanel().getDesktopPane().getSelectedFrame();
        if (frame instanceof InternalHTMLFrame) {
          frame.moveBackward();
        }
      }
    });
    // Empty border so only the icon shows.
    button.setBorder(BorderFactory.createEmptyBorder());
    add(button);

    // add the forward button
    button = new JButton(ResourceUtil.instance().getImageIconResource("MainToolbar.forward_image_filename"));
    button.setToolTipText("Forward");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ContentFrame frame = (ContentFrame) AppMain.instance().getContentPanel().getDesktopPane().getSelectedFrame();
        if (frame instanceof InternalHTMLFrame) {
          frame.moveForward();
        }
      }
    });
    button.setBorder(BorderFactory.createEmptyBorder());
    add(button);

    // add the copy to clipboard button
    button = new JButton("Clipboard");
    button.setFont(BCDConstants.MENU_FONT);
    button.setToolTipText("Fetch url content and copy to clipboard");
    button.addActionListener(new ClipboardActionListener());
    add(button);

    // add the browse button
    button = new JButton("Browse");
    button.setFont(BCDConstants.MENU_FONT);
    button.setToolTipText("Render url content to browser");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Reads the editor's text rather than the selected item, so text that has been typed but
        // not confirmed is used.
        JTextComponent c = (JTextComponent) _comboBox.getEditor().getEditorComponent();
        String url = c.getText();
        // Null or empty text is ignored.
        if ((null == url) || "".equals(url)) {
          return;
        }
        try {
          if (url.startsWith("ebcid:")) {
            // An "ebcid:" id is wrapped in a PageIdentifier before rendering; addURL unwraps
            // PageIdentifier again when recording it.
            Broadcaster.get().broadcastMessage(new RenderContentRequest(new PageIdentifier(Url2CidConverter.convert(url))));
          } else {
            Broadcaster.get().broadcastMessage(new RenderContentRequest(new URLIdentifier(url)));
          }
        } catch (Exception ex) {
          // Conversion or broadcast failures are logged, and the toolbar stays usable.
          LOG.error("Unable to perform button action", ex);
        }
      }
    });
    add(button);

    _comboBox.setEditable(true);
    _comboBox.setFont(BCDConstants.MENU_FONT);

    add(_comboBox);
  }

  public void addURL(ContentIdentifier cid) {
    if (cid instanceof URLIdentifier) {
      addURL(((URLIdentifier) cid).getURL());
    } else {
      // A PageIdentifier is replaced by its delegate, because the delegate is what
      // Cid2UrlConverter turns back into a URL.
      if (cid instanceof PageIdentifier) {
        cid = ((PageIdentifier) cid).getDelegateContentIdentifier();
      }
      try {
        addURL(Cid2UrlConverter.convert(cid));
      } catch (Exception ex) {
        // On a failed conversion the history is left unchanged.
        LOG.warn("Couldn't convert id: " + cid, ex);
      }
    }
  }

  public void addURL(URL url) {
    if (null != url) {
      addURL(url.toString());
    }
  }

  public void addURL(String url) {
    // Every URL is logged at info level, but the history below is kept only when debug logging is
    // on.
    LOG.info(url);
    if ((null != url) && LOG.isDebugEnabled()) {
      DefaultComboBoxModel model = (DefaultComboBoxModel) _comboBox.getModel();
      int index = model.getIndexOf(url);
      // A new URL goes to the top; for example, adding a 21st entry puts it at index 0 and drops
      // the one pushed to index 20, leaving 20 entries.
      if (-1 == index) {
        model.insertElementAt(url, 0);
        if (model.getSize() > 20) {
          model.removeElementAt(20);
        }
      } else if (index != 0) {
        model.removeElement(url);
        model.insertElementAt(url, 0);
      }
      // Selecting the entry puts it into the editor, ready for Browse or Clipboard.
      model.setSelectedItem(url);
    }
  }

  private class ClipboardActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      JTextComponent c = (JTextComponent) _comboBox.getEditor().getEditorComponent();
      String url = c.getText();
      if ((null == url) || "".equals(url)) {
        return;
      }
      try {
        ContentIdentifier identifier;
        if (url.startsWith("ebcid:")) {
          // Unlike Browse, the converted id is used directly, without a PageIdentifier wrapper.
          identifier = Url2CidConverter.convert(url);
        } else {
          identifier = new URLIdentifier(url);
        }
        Library library = LibraryModel.instance().getLibrary();
        ContentBundle bundle = ContentManager.getInstance().getContentBundle(library.getId());
        // The content must be a TextElement; any other type throws a ClassCastException, which the
        // catch below logs.
        TextElement element = (TextElement) bundle.getChainedContentFactory().getContentElement(identifier);
        String text = element.getAsString();
        LOG.debug(text);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection data = new StringSelection(text);
        // The StringSelection is passed as both the contents and their clipboard owner.
        clipboard.setContents(data, data);
        // Only a successful copy records the URL in the history.
        addURL(url);
      } catch (Exception ex) {
        LOG.error("Unable to create toolbar", ex);
      }
    }
  }
}
