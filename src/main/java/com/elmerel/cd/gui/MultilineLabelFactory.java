package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * Create a multiline label from an extended string.  An extended string
 * includes regular Java-style newlines '\n' as well as a two-character
 * sequence '|n'.
 * <p>
 * In addition to a plain multi-line string, the following construction is
 * supported, so if arrays of fonts are supplied, then these can be used
 * in a 1-based index mapping to the embedded escape sequence indices,
 * as well as an index 0 to indicate switching back to the default
 * label font:
 * <pre>
 *   String multiline = "New York City is now in a|3 State of Emergency|0";
 *   Font[] fonts = new Font[] { normal, bold, italic };
 *   JComponent label = MultilineLabelFactory.create(multiline, fonts, Color.white);
 * </pre>
 * The construction above would create a label with the text
 * <nobr><tt>New York City is now in a <i>State of Emergency</i></tt></nobr>
 * 
 **/
public class MultilineLabelFactory
{
	private static final Category LOG = Category
		.getInstance(MultilineLabelFactory.class);

	private static JComponent createMultilineLabelFontSegment(String str,
		Font font)
	{
		if (LOG.isDebugEnabled()) LOG.debug("segment text is '" + str + "'");

		JLabel seg = new JLabel();
		seg.setText(str);
		seg.setOpaque(false);

		// Without a font, keep the default label font.
		if (font != null) seg.setFont(font);

		// Capping the maximum at the preferred size keeps BoxLayout from stretching the segment.
		seg.setMaximumSize(seg.getPreferredSize());
		return seg;
	}

	/**
	 * Returns the earliest "|" followed by a digit 0-9 at or after index, or -1 if there is none.
	 * For example, "a|3b|0" from index 0 gives 1. "|n" never matches.
	 */
	private static int indexOfFontEscape(String str, int index)
	{
		int idx = Integer.MAX_VALUE;
		for (int i = 0; i <= 9; i++)
		{
			int j = str.indexOf("|" + i, index);
			if ((j != -1) && (j < idx)) idx = j;
		}

		if (idx != Integer.MAX_VALUE)
			return idx;
		else
			return -1;
	}

	private static JComponent createMultilineLabelLine(String str,
		Font[] fonts, int[] currentFont)
	{
		if (LOG.isDebugEnabled()) LOG.debug("line text is '" + str + "'");

		JPanel panel = new DescendingColorPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(false);

		// Font to use on new segments; a font change stays in effect
		// until the next font change, even across lines.
		Font carryFont = null;
		// currentFont is a one-element array so that a font change made on one line carries into
		// the next. The index is 1-based, and 0 or out-of-range values keep the default font.
		if ((currentFont[0] > 0) && (fonts != null)
			&& ((currentFont[0] - 1) < fonts.length))
		{
			carryFont = fonts[currentFont[0] - 1];
			if (LOG.isDebugEnabled()) LOG.debug("carryover " + carryFont);
		}

		int i = 0;
		while (i < str.length())
		{
			int j = indexOfFontEscape(str, i);

			if (j == -1)
			{
				panel.add(createMultilineLabelFontSegment(str.substring(i),
					carryFont));
				break;
			}

			String seg = str.substring(i, j);
			if (seg.length() > 0)
				panel.add(createMultilineLabelFontSegment(seg, carryFont));

			// Only one digit is read, so "|12" selects font 1 and leaves "2" as text.
			int font = Integer.parseInt(str.substring(j + 1, j + 2));
			if (LOG.isDebugEnabled())
				LOG.debug("found font escape " + font + "@" + j);

			if (font != 0)
			{
				// Escapes indexing past the fonts array are ignored.
				if ((fonts != null) && ((font - 1) < fonts.length))
				{
					currentFont[0] = font;
					carryFont = fonts[font - 1];
					if (LOG.isDebugEnabled())
						LOG.debug("changed to " + carryFont);
				}
			}
			else
			{
				currentFont[0] = 0;
				carryFont = null;
				if (LOG.isDebugEnabled())
					LOG.debug("reset to default JLabel font");
			}

			// Skips the two-character escape.
			i = j + 2;

		}

		// Fixing the line at its preferred width lets xAlignment position it instead of stretching
		// it.
		panel.setMaximumSize(panel.getPreferredSize());
		return panel;
	}

	//== Public methods ======================================

	public static JComponent create(String multilineLabelText)
	{
		return create(multilineLabelText, null, null);
	}

	public static JComponent create(String multilineLabelText, Font[] fonts)
	{
		return create(multilineLabelText, fonts, null, 0.5f);
	}

	public static JComponent create(String multilineLabelText, Font[] fonts,
		Color color)
	{
		return create(multilineLabelText, fonts, color, 0.5f);
	}

	public static JComponent create(String multilineLabelText, Font[] fonts,
		float xAlignment)
	{
		return create(multilineLabelText, fonts, null, xAlignment);
	}

	/**
	 * A private key object cannot collide with any other client property.
	 */
	private static final Object TEXT_KEY = new Object();

	public static JComponent create(String multilineLabelText, Font[] fonts,
		Color color, float xAlignment)
	{
		if (LOG.isDebugEnabled())
			LOG.debug("multiline text is '" + multilineLabelText + "'");

		// Null text gives null, while an empty string gives a panel holding only glue.
		if (multilineLabelText == null) return null;

		JPanel panel = new DescendingColorPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);

		// Glue above and below keeps the lines vertically centered.
		panel.add(Box.createVerticalGlue());

		int i = 0;
		int[] currentFont = new int[1];

		// When fonts are given, text starts in fonts[0], as if it began with "|1".
		if ((fonts != null) && (fonts.length > 0))
			currentFont[0] = 1;
		else
			currentFont[0] = 0;

		while (i < multilineLabelText.length())
		{
			int size = 1;
			JComponent line = null;

			// Look for Java-style newline "\n" as well
			// as two-characters sequence "|n".
			int j = multilineLabelText.indexOf("\n", i);
			int k = multilineLabelText.indexOf("|n", i);
			if ((k != -1) && ((j == -1) || (k < j)))
			{
				j = k;
				// size is the length of the delimiter: 1 for "\n", 2 for "|n".
				size++;
			}

			if (j == -1)
			{
				line = createMultilineLabelLine(multilineLabelText.substring(i),
					fonts, currentFont);
				line.setAlignmentX(xAlignment);
				panel.add(line);

				break;
			}

			String lineText = multilineLabelText.substring(i, j);
			line = createMultilineLabelLine(lineText, fonts, currentFont);
			line.setAlignmentX(xAlignment);
			panel.add(line);

			// Text ending in a delimiter adds no empty last line.
			i = j + size;
		}

		panel.add(Box.createVerticalGlue());
		// Applied after the lines are added, because DescendingColorPanel recolors only existing
		// children. Each line panel passes the color on to its segments.
		if (color != null) panel.setForeground(color);

		// The unsplit text is kept so getText can return it.
		panel.putClientProperty(TEXT_KEY, multilineLabelText);

		return panel;
	}

	/**
	 * Returns null for null or for components not built by create.
	 */
	public static String getText(JComponent multilineLabel)
	{
		if (multilineLabel != null)
			return (String) multilineLabel.getClientProperty(TEXT_KEY);
		return null;
	}
}
