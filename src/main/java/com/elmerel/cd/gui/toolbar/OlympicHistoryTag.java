/*
 * Jelly toolbar tag that adds a button which, when pressed, renders a fixed article, switches the
 * navigator to BROWSE and asks for the Olympic games list to be expanded. Jelly sets the image and
 * text attributes through the bean setters before doTag runs. doTag resolves the image name to an
 * icon with the inherited getIcon and passes the button, label and action to the inherited
 * createIconPanel. A click builds an OlympicsHistoryProcedure, wraps it in a WaitCursorProcedure
 * and runs it, and that procedure sends three messages through the Broadcaster.
 */
package com.elmerel.cd.gui.toolbar;

import com.elmerel.cd.gui.RolloverToggleButton;
import com.elmerel.cd.gui.ToolBarPanel;
import com.elmerel.cd.message.ExpandOlympicGames;
import com.elmerel.cd.message.NavigatorChangeRequest;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.model.WaitCursorProcedure;
import com.elmerel.cd.util.Procedure;
import com.elmerel.contentfactory.identifiers.URLIdentifier;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.cd.gui.content.RenderContentRequest;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;

public class OlympicHistoryTag extends AbstractToolbarTag {

  /**
   * Get image filename.
   */
  public String getImage() {
    return _image;
  }

  /**
   * Set image filename.
   */
  public void setImage(String u) {
    _image = u;
  }

  /**
   * Get label text.
   */
  public String getText() {
    return _text;
  }

  /**
   * Set label text.
   */
  public void setText(String t) {
    _text = t;
  }

  /**
   * Adds exactly one component per tag, a panel built from the text and image attributes as they
   * stand when the tag is processed.
   */
  protected void doTag(ToolBarPanel panel) throws MissingAttributeException, JellyTagException {
    panel.add(createIconPanel(getText(), getIcon(getImage())));
  }

  private JPanel createIconPanel(String labelText, Icon icon) {
    RolloverToggleButton navButton = new RolloverToggleButton(icon);
    // A new action bound to this tag is made for each panel, so panels never share an action
    // instance.
    final Action action = new OlympicHistoryAction(this);
    return createIconPanel(new JPanel(), navButton, labelText, action, null, null);
  }

  private String _text;
  private String _image;

  private static class OlympicHistoryAction extends AbstractAction {

    public OlympicHistoryAction(OlympicHistoryTag tag) {
      this.tag = tag;
    }


    public void actionPerformed(ActionEvent e) {
      // A new procedure pair is built on every click and started directly with run().
      WaitCursorProcedure procedure = new WaitCursorProcedure(new OlympicsHistoryProcedure(tag));
      procedure.run();
    }

    private final OlympicHistoryTag tag;
  }
  public static class OlympicsHistoryProcedure extends Procedure {

    public OlympicsHistoryProcedure(OlympicHistoryTag olympics_tag) {
      tag = olympics_tag;
    }

    /**
     * Sends three messages in a fixed order through the shared Broadcaster: the content render
     * request for the article address, then the switch to the BROWSE navigator, then a fresh
     * ExpandOlympicGames.
     */
    protected void execute() throws Exception {
      Broadcaster.get().broadcastMessage(new RenderContentRequest(new URLIdentifier(OLYMPICS_HISTORY_URL)));
      Broadcaster.get().broadcastMessage(new NavigatorChangeRequest(NavigatorType.BROWSE));
      Broadcaster.get().broadcastMessage(new ExpandOlympicGames());
    }

    private final OlympicHistoryTag tag;
  }

  /**
   * Article address that execute wraps in a URLIdentifier; it is public and static so other code
   * can refer to the same address.
   */
  public static final String OLYMPICS_HISTORY_URL = "http:/OecWebapp/bcd/eb/article?eu=115022";
}
