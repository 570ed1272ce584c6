/*
 * Jelly tag that builds a top-level menu, adds it to the menu bar taken from the context, then
 * runs its body with the new menu as currentMenu so nested item tags append to it. Text, mnemonic
 * and listener handling mirror MenuItemTag and use the same id. getMenu and addToParent are
 * overridable hooks; ScrollableMenuTag replaces getMenu.
 */
package com.elmerel.cd.gui.menu;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.util.BeanUtil;
import com.elmerel.cd.util.LangUtil;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

public class MenuTag extends TagSupport {
	private String _id;

	private String _text;

	private String _mnemonic;

	public void setId(String id) {
		_id = id;
	}
	public void setText(String text) {
		_text = text;
	}

	public void setMnemonic(String mnemonic) {
		_mnemonic = mnemonic;
	}

	protected JMenu makeMenu(String text) {
		// Empty or missing text is resolved from MenuBundle under the id plus .menu. This runs
		// outside any try, so a missing key leaves doTag unwrapped.
		if (text == null || text.equals("")) {
			Locale loc = LocaleModel.instance().getLocale();

			ResourceBundle bundle = ResourceBundle.getBundle("MenuBundle", loc);
			text = (String) bundle.getObject(_id + ".menu");
		}

		return getMenu(text);
	}

	public JMenu getMenu(String menu) {
		return new ActionMenu(menu);
	}

	public void doTag(XMLOutput xmlOutput)
			throws MissingAttributeException, JellyTagException {
		JMenu menu = makeMenu(_text);

		// Heavyweight popups keep the menu drawn above heavyweight components in the window.
		menu.getPopupMenu().setLightWeightPopupEnabled(false);

		if (!LangUtil.nullOrEmpty(_mnemonic)) {
			try {
				Integer i = (Integer) BeanUtil.getFieldValue(
						keyEventClass == null ? (keyEventClass = classForName("java.awt.event.KeyEvent"))
								: keyEventClass, _mnemonic);

				// A mnemonic name that is not a KeyEvent field yields null and fails here; the
				// catch wraps it as JellyTagException.
				menu.setMnemonic(i.intValue());
			} catch (Exception ex) {
				throw new JellyTagException(ex);
			}
		}

		AddRemoveListenerFunctor listener = (AddRemoveListenerFunctor) ((Map) getContext()
				.getVariable(Constants.VAR_LISTENERS)).get(_id);

		if (null != listener)
			listener.addListener();
		((Map) getContext().getVariable(Constants.VAR_MENU_COMPONENTS))
				.put(_id, menu);
		addToParent(menu);
		addChildren(menu, xmlOutput);
	}

	protected void addToParent(JMenu menu) {
      ((JMenuBar) getContext().getVariable(Constants.VAR_MENU_BAR))
  				.add(menu);
	}

	protected void addChildren(JMenu menu, XMLOutput xmlOutput)
			throws JellyTagException {
		// This is not reset after the body, so it still points at this menu once the tag ends.
		getContext().setVariable(Constants.VAR_CURRENT_MENU, menu);

		if (null != getBody())
			invokeBody(xmlOutput);
	}
      static Class keyEventClass;

      static Class classForName(String className) {
            try {
                  return Class.forName(className);
            }
            catch (ClassNotFoundException x) {
                  throw new NoClassDefFoundError(x.getMessage());
            }
      }
}
