/*
 * Builds a test menu bar from a Jelly script through AbstractCdMenuBar.initializeMenuBar, then
 * checks the menus, items, submenu, separator, mnemonics, action commands, check items and message
 * listener that come out. TestMenuBar fills the hooks: it registers three named actions, an action
 * command for "open" and a listener for the "file" menu under an always-true predicate, and it
 * leaves the about, preferences and quit hooks empty. getMenu and getMenuItem look up the built
 * parts by the same names the hooks use.
 */
package com.elmerel.cd.gui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.message.predicates.ConstantMessagePredicate;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/** A menu bar built from a Jelly script, as the main menu bar is. */
public class MenuScriptTest {

  /**
   * Both lists are static and never cleared, so the test reads the last entry or an exact count,
   * and this holds while it is the only test in the class that adds to them.
   */
  static final List PERFORMED = new ArrayList();
  static final List HEARD = new ArrayList();

  static class CountingAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      // The action command is recorded, which shows whether the command registered for the item
      // reached the event.
      PERFORMED.add(e.getActionCommand());
    }
  }

  static class TestMenuBar extends AbstractCdMenuBar {
    final Action open = new CountingAction();
    final MessageListener listener = new MessageListener() {
      public void handleMessage(Message message) {
        HEARD.add(message);
      }
    };

    TestMenuBar() {
      // This is called in the constructor body, after the field initializers have run, so open and
      // listener already exist when the hooks register them.
      initializeMenuBar("com/elmerel/cd/gui/menu/test-menu.jelly");
    }

    protected void registerAboutAction() {
    }

    protected void registerPreferencesAction() {
    }

    protected void registerQuitAction() {
    }

    protected void registerActions() {
      registerAction("open", open);
      // Small and large each get their own action. The test expects their check items to be
      // exclusive, so clicking large clears small.
      registerAction("small", new CountingAction());
      registerAction("large", new CountingAction());
    }

    protected void registerActionCommands() {
      registerActionCommand("open", "http://localhost/open");
    }

    protected void registerListeners() {
      // With the TRUE predicate, the listener hears every broadcast message.
      registerListener("file", ConstantMessagePredicate.TRUE, listener);
    }
  }

  @Test
  public void scriptBuildsMenusItemsAndSubmenus() throws Throwable {
    TestMenuBar bar = new TestMenuBar();
    // There are two top-level menus, file and help. The size menu is a submenu inside file.
    assertEquals(2, bar.getMenuCount());
    JMenu file = bar.getMenu("file");
    assertSame(file, bar.getMenu(0));
    assertEquals("File", file.getText());

    // open, the text-size submenu, a separator, then exit back in the file menu
    assertEquals(4, file.getItemCount());
    JMenuItem open = bar.getMenuItem("open");
    assertSame(open, file.getItem(0));
    assertSame(bar.getMenu("size"), file.getItem(1));
    // JMenu.getItem returns null for a separator, because a separator is not a JMenuItem.
    assertNull(file.getItem(2));
    assertSame(bar.getMenuItem("exit"), file.getItem(3));
    assertEquals(KeyEvent.VK_O, open.getMnemonic());
    assertEquals(KeyEvent.VK_F, file.getMnemonic());

    open.doClick();
    // The last entry is read because PERFORMED is shared and only grows.
    assertEquals("http://localhost/open", PERFORMED.get(PERFORMED.size() - 1));

    JCheckBoxMenuItem small = (JCheckBoxMenuItem) bar.getMenuItem("small");
    JCheckBoxMenuItem large = (JCheckBoxMenuItem) bar.getMenuItem("large");
    small.doClick();
    large.doClick();
    assertTrue(large.isSelected());
    assertFalse(small.isSelected());

    assertTrue(bar.getMenu("help") instanceof ScrollableJMenu);

    // An anonymous Message matches the TRUE predicate, so the file menu's listener hears it once.
    Broadcaster.get().broadcastMessage(new Message() { });
    assertEquals(1, HEARD.size());
    // Calling finalize directly unregisters the listener, so the second broadcast leaves the count
    // at 1.
    bar.finalize();
    Broadcaster.get().broadcastMessage(new Message() { });
    assertEquals(1, HEARD.size());
  }
}
