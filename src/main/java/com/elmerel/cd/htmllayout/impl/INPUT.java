/*
 * Lays out an input tag as an embedded form component aligned by its align attribute.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;

import org.apache.log4j.Category;
import org.w3c.dom.NamedNodeMap;

public class INPUT extends SelfClosingLayoutDocNode {
	/**
	 * The logger is named after this class, loaded once through classForName and kept in
	 * inputClass.
	 */
	private static final Category _log = Category.getInstance(
			(INPUT.inputClass == null) ? INPUT.inputClass = classForName("com.elmerel.cd.htmllayout.impl.INPUT")
					: INPUT.inputClass);

	protected INPUT() {
	}

	public void produce(HtmlLayoutEngine layoutEng, NamedNodeMap attrMap,
			String text) throws HtmlLayoutException {
		_log.debug("Producing INPUT");
		LayoutComponent comp = null;
		// Only type "text" and "submit", in any letter case, produce a component; a missing type
		// or any other, such as "checkbox", adds nothing to the layout.
		String type = HtmlRenderUtil.getAttr(attrMap, "type");

		if (type != null && type.equalsIgnoreCase("text")) {
			comp = new TextInputLayoutComponent();
		}

		if (type != null && type.equalsIgnoreCase("submit")) {
			comp = new SubmitButtonLayoutComponent();
		}

		if (comp != null) {
			LayoutStyle style = HtmlRenderUtil.getAlignStyle(attrMap, layoutEng
					.curStyleTemplate());
			layoutEng.accept(new LayoutEmbedContainer(layoutEng, style, comp));
		}
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static LayoutDocNode instance() {
		if (_instance == null) {
			_instance = new INPUT();
		}
		return _instance;
	}

	private static INPUT _instance;
	// Generated for Class.forName("...")
	static Class inputClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
