/*
 * JUnit base for tag tests. setUp installs the look and feel and a TestingHtmlLayoutEngine over an
 * empty document. The check methods parse an HTML snippet, find a tag, run a LayoutDocNode's
 * produce or postProduce on it and compare the engine's current style with expected values. An
 * optional list of container classes is checked through the testing engine, which crosses off each
 * class as a container of that class is accepted. tearDown restores the previous look and feel.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.HtmlLayoutException;
import com.elmerel.cd.htmllayout.LayoutStyle;
import com.elmerel.cd.htmllayout.URLHandler;
import com.elmerel.cd.model.Library;
import com.elmerel.cd.plaf.BritannicaLookAndFeel;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.tidy.Tidy;

public class TagTestUtil extends TestCase {
	public TagTestUtil(String test) {
		super(test);
	}

	public void setUp() throws Exception {
		super.setUp();
		// The previous look and feel is saved so that tearDown can restore it after each test.
		_oldLookAndFeel = UIManager.getLookAndFeel();

		BritannicaLookAndFeel plaf = BritannicaLookAndFeel.instance();
		plaf.setTheme("EB");
		UIManager.setLookAndFeel(plaf);

		Document doc = parseDocument("<html/>");
		HtmlRenderComponentImpl impl = new HtmlRenderComponentImpl();
		impl.setLibrary(Library.EB);
		_engine = new TestingHtmlLayoutEngine(impl, doc, new MockURLHandler());
		// Every test starts from a layout state with a width of 500.
		_engine.initLayoutState(500);
	}

	public void tearDown() throws Exception {
		super.tearDown();
		UIManager.setLookAndFeel(_oldLookAndFeel);
		_engine = null;
	}

	public Document parseDocument(String html) throws Exception {
		Document result = null;
		Tidy tidy = new Tidy();
		tidy.setQuiet(true);
		tidy.setShowWarnings(false);
		// UTF-8
		tidy.setInputEncoding("UTF-8");
		// The bytes are encoded as UTF-8 to match the input encoding given to Tidy.
		InputStream in = new ByteArrayInputStream(html.getBytes("UTF8"));
		result = tidy.parseDOM(in, null);

		return result;
	}

	/**
	 * Depth-first search that returns the first node, the root included, whose name matches tag
	 * ignoring case, or null when none matches.
	 */
	public Node getNode(Node domNode, String tag) {
		if (domNode.getNodeName().equalsIgnoreCase(tag)) {
			return domNode;
		} else {

			NodeList childNodes = domNode.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node tempNode = childNodes.item(i);
				Node resultNode = getNode(tempNode, tag);
				if (resultNode != null) {
					return resultNode;
				}
			}
			return null;
		}
	}

	public void checkProduce(String html, String tagToFind,
			LayoutDocNode nodeToTest, Map attributesToCheck, List expList) throws Exception {
		// Expectations must be set before produce runs, because accept crosses classes off as
		// containers arrive.
		_engine.setExpectations(expList);
		checkProduce(html, tagToFind, nodeToTest, attributesToCheck);
		Assert.assertTrue("Expectations should be fulfilled", _engine.expectationsFulfilled());
	}
	public void checkProduce(String html, String tagToFind,
			LayoutDocNode nodeToTest, Map attributesToCheck) throws Exception {
		Document doc = parseDocument(html);
		Node node = getNode(doc, tagToFind);
		Assert.assertNotNull("Node '" + tagToFind + "'  should exist", node);
		// For element nodes the DOM getNodeValue returns null, so produce receives null text here.
		nodeToTest.produce(_engine, node.getAttributes(), node.getNodeValue());
		doCheck(_engine.curStyle(), attributesToCheck);
	}

	public void checkPostProduce(String html, String tagToFind,
			LayoutDocNode nodeToTest, Map attributesToCheck) throws Exception {
		Document doc = parseDocument(html);
		Node node = getNode(doc, tagToFind);
		Assert.assertNotNull("Node '" + tagToFind + "'  should exist", node);
		nodeToTest.postProduce(_engine, node.getAttributes(), node.getNodeValue());
		doCheck(_engine.curStyle(), attributesToCheck);
	}
	
	public void checkPostProduce(String html, String tagToFind,
			LayoutDocNode nodeToTest, Map attributesToCheck, List expectation) throws Exception {
		_engine.setExpectations(expectation);
		checkPostProduce(html, tagToFind, nodeToTest, attributesToCheck);
		Assert.assertTrue("Expectations should be fulfilled", _engine.expectationsFulfilled());
	}	

	/**
	 * Each key of the map must equal the style's value for that key; an empty map checks nothing.
	 */
	public void doCheck(LayoutStyle style, Map attributesToCheck) {
		Iterator iter = attributesToCheck.keySet().iterator();

		while (iter.hasNext()) {
			String key = (String) iter.next();
			Assert.assertEquals("Should match: " + key, attributesToCheck
					.get(key), style.get(key));
		}
	}

	public class TestingHtmlLayoutEngine extends HtmlLayoutEngine {
		public TestingHtmlLayoutEngine(HtmlRenderComponentImpl htmlRenderer,
				Document document, URLHandler urlh) throws HtmlLayoutException {
			super(htmlRenderer, document, urlh);
		}

		public boolean accept(LayoutContainer c) {
			// List.remove drops only one occurrence, so a class listed twice needs two accepted
			// containers of that class.
			if (_expectations.contains(c.getClass())) {
				_results.add(c);
				_expectations.remove(c.getClass());
			}

			// force all mouse actions & cursor settings to take place.
			c.doMouseEnter(true, getHtmlRenderer(), 3, 3, 0, 0);
			c.doMouseEnter(false, getHtmlRenderer(), 3, 3, 0, 0);
			c.doCursorRollover(getHtmlRenderer(), 3, 3, 0, 0);
			// The bookkeeping and mouse calls happen first; super.accept supplies the result.
			return super.accept(c);
		}
		
		/**
		 * The caller's list is kept as is and shrunk by accept, not copied.
		 */
		public void setExpectations(List classList) {
			_expectations = classList;
		}

		public boolean expectationsFulfilled() {
			return _expectations.isEmpty();
		}

		public List getResults() {
			return _results;
		}
		private List _expectations = new ArrayList();
		private List _results = new ArrayList();
	}

	/**
	 * Navigation and double-click do nothing, embedded sources become a LayoutComponent backed by
	 * a JLabel, and every URL counts as live.
	 */
	public class MockURLHandler implements URLHandler {

		public void handleNavigate(ContentIdentifier contentId) {
		}

		public void handleDoubleClick(String word) {
		}

		public Object handleEmbedSrc(ContentIdentifier contentId)
				throws HtmlLayoutException {
			return new LayoutComponent() {
				private JLabel label = new JLabel("mock");

				public int getHeight() {
					return label.getHeight();
				}

				public Component getComponent() {
					return label;
				}

				public void dispose() {
					label = null;
				}

				public void setBounds(int xoff, int yoff, int width, int height) {
					label.setBounds(xoff, yoff, width, height);
				}

				public void setVisible(boolean isVisible) {
					label.setVisible(isVisible);
				}

				public int getWidth() {
					return label.getWidth();
				}
			};
		}

		public boolean isLiveURL(ContentIdentifier contentId) {
			return true;
		}

	}
	/**
	 * Shared with subclasses; it is rebuilt in setUp and cleared in tearDown.
	 */
	protected TestingHtmlLayoutEngine _engine;
	private LookAndFeel _oldLookAndFeel;
}
