/*
 * Jelly tag that builds one menu item and appends it to the menu held in the currentMenu context
 * variable. The setters receive the attributes before doTag runs. doTag looks up the action,
 * action command and listener registered under the same id, then sets text, mnemonic, icon and
 * accelerator, and records the item in the components map. Any failure inside doTag is rethrown as
 * JellyTagException.
 */
package com.elmerel.cd.gui.menu;

import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.util.BeanUtil;
import com.elmerel.cd.util.LangUtil;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

public class MenuItemTag extends TagSupport {

	/**
	 * Placeholder used when no action is registered for the id. Clicking it does nothing, and
	 * because it reports itself enabled, ActionMenu keeps the item enabled.
	 */
	private static class NullEnabledAction extends AbstractAction {
		private final MenuItemTag menuItemTag;

		private NullEnabledAction(MenuItemTag menuItemTag) {
			this.menuItemTag = menuItemTag;
		}

		public void actionPerformed(ActionEvent e) {
		}

		public boolean isEnabled() {
			return true;
		}
	}

	private String _id;

	private String _text;

	private String _mnemonic;

	private String _acceleratorKey;

	/**
	 * Modifier bits for the accelerator, such as the ctrl, ctrl_shift or alt context values. 0
	 * means the key is pressed alone.
	 */
	private int _acceleratorMask;

	private String _icon;

	public void setId(String id) {
		_id = id;
	}

	public void setText(String text) {
		_text = text;
	}

	public void setMnemonic(String mnemonic) {
		_mnemonic = mnemonic;
	}

	public void setAcceleratorKey(String acceleratorKey) {
		_acceleratorKey = acceleratorKey;
	}

	public void setAcceleratorMask(int acceleratorMask) {
		_acceleratorMask = acceleratorMask;
	}

	public void setIcon(String icon) {
		_icon = icon;
	}

	public void doTag(XMLOutput xmlOutput)
			throws MissingAttributeException, JellyTagException {

		try {
			Action action = (Action) ((Map) getContext().getVariable(
					Constants.VAR_ACTIONS)).get(_id);

			if (null == action)
				action = new NullEnabledAction(this);

			JMenuItem item = createMenuItem(action);

			// With no text attribute, the label comes from MenuItemBundle for the current locale
			// under the id plus .menuitem; for example, id open reads open.menuitem. A missing key
			// throws, and the catch wraps it.
			if (_text == null || _text.equals("")) {
				Locale loc = LocaleModel.instance().getLocale();

				ResourceBundle bundle = ResourceBundle.getBundle(
						"MenuItemBundle", loc);
				_text = (String) bundle.getObject(_id + ".menuitem");
			}
			item.setText(_text);

			if (!LangUtil.nullOrEmpty(_mnemonic)) {
				// The mnemonic names a KeyEvent field, such as VK_O, and BeanUtil reads it. A null
				// result leaves the mnemonic unset.
				Integer i = (Integer) BeanUtil.getFieldValue(
						keyEventClass == null ? (keyEventClass = classForName("java.awt.event.KeyEvent"))
								: keyEventClass, _mnemonic);

				if (null != i)
					item.setMnemonic(i.intValue());
			}

			if (!LangUtil.nullOrEmpty(_icon)) {
				Icon icon = ResourceUtil.instance().getImageIcon(_icon);

				if (null != icon)
					item.setIcon(icon);
			}

			String actionCommand = (String) ((Map) getContext().getVariable(
					Constants.VAR_ACTION_COMMANDS)).get(_id);

			if (null != actionCommand)
				item.setActionCommand(actionCommand);

			if (!LangUtil.nullOrEmpty(_acceleratorKey)) {
				KeyStroke ks = null;

				// Unlike the mnemonic, a null field value here fails at intValue and surfaces as a
				// JellyTagException.
				ks = KeyStroke.getKeyStroke(((Integer) BeanUtil.getFieldValue(
						keyEventClass == null ? (keyEventClass = classForName("java.awt.event.KeyEvent"))
								: keyEventClass, _acceleratorKey)).intValue(),
						_acceleratorMask);

				if (null != ks)
					item.setAccelerator(ks);
			}

			AddRemoveListenerFunctor listener = (AddRemoveListenerFunctor) ((Map) getContext()
					.getVariable(Constants.VAR_LISTENERS)).get(_id);

			// The listener is attached only when a component with its id is actually built.
			if (null != listener)
				listener.addListener();

			((Map) getContext().getVariable(Constants.VAR_MENU_COMPONENTS))
					.put(_id, item);
			((JMenu) getContext().getVariable(Constants.VAR_CURRENT_MENU)).add(item);
		} catch (Exception ex) {
			throw new JellyTagException(ex);
		}
	}

	/**
	 * Hook that lets subclasses build another item type around the same action.
	 */
	protected JMenuItem createMenuItem(Action action) {
		return new ActionMenuItem(action);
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
