/*
 * Table container that holds a running maximum width per column and height per row, and row and
 * column counters that its cells read to find their position. Each cell offers its size through
 * maxColumnWidth or maxRowHeight, which records it and returns the largest seen. Content goes into
 * an embedded row list built with manual row breaks.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public class LayoutTableContainer extends LayoutBorderContainer {
	private List _columnWidths = new ArrayList();

	private List _rowHeights = new ArrayList();

	private int _curRow = -1;

	private int _curCol = -1;

	private static final Category _log = Category
			.getInstance(LayoutTableContainer.class);

	public LayoutTableContainer(HtmlLayoutEngine layoutEng, LayoutStyle style,
			int limitWidth, int borderThick) {
		this(layoutEng, style, limitWidth, borderThick, -1, -1);
	}

	public LayoutTableContainer(HtmlLayoutEngine layoutEng, LayoutStyle style,
			int limitWidth, int borderThick, int hardWidth, int hardHeight) {
		super(layoutEng, style, limitWidth, borderThick, hardWidth, hardHeight);
		setEmbeddedContainer(new LayoutRowListContainer(layoutEng, style,
				getEmbeddedLimWidth(), true));
	}

	public boolean isFloatable() {
		return true;
	}

	/**
	 * An unknown column is appended, not stored at that index, so first reports must arrive in
	 * column order 0, 1, 2. Example: stored 40 and offered 55 stores and returns 55; offered 30
	 * returns 40.
	 */
	public int maxColumnWidth(int column, int width) {
		Integer curWidth = new Integer(width);
		int result;
		if (_columnWidths.size() > column) {
			Integer curMaxWidth = (Integer) _columnWidths.get(column);
			if (curMaxWidth.compareTo(curWidth) >= 0) {
				result = curMaxWidth.intValue();
			} else {
				_columnWidths.set(column, curWidth);
				result = curWidth.intValue();
			}
		} else {
			_columnWidths.add(curWidth);
			result = width;
		}
		return result;
	}

	/**
	 * Sums the widths of columns column through column+colspan-1. Example: widths [30,40,50],
	 * column 1, colspan 2 gives 90.
	 */
	public int colSpanMaxColumnWidth(int column, int colspan) {
		int colWidthTotal = 0;
		// Leaving this labelled block skips the loop and returns 0 while any spanned column is
		// still unrecorded.
		that: {
			/*
			 * NOTE - go to that: is used for rows that need to be built
			 * initially
			 */
			if (_log.isDebugEnabled()) {
				_log.debug("ColumnWidths size:" + _columnWidths.size()
						+ " column:" + column + ", colspan:" + colspan);
			}
			if (!(_columnWidths.size() >= (column + colspan))) {
				//don't return a number until the row has been initially built
				break that;
			}
			for (int i = 0; i < colspan; i++) {
				Integer curMaxWidth = (Integer) _columnWidths.get(column);
				colWidthTotal += curMaxWidth.intValue();
				column++;
			}
		}
		return colWidthTotal;
	}

	/**
	 * Same rule as maxColumnWidth: an unknown row is appended, so rows must first be reported in
	 * order.
	 */
	public int maxRowHeight(int row, int height) {
		Integer curHeight = new Integer(height);
		int result;
		if (_rowHeights.size() > row) {
			Integer curMaxHeight = (Integer) _rowHeights.get(row);
			if (curMaxHeight.compareTo(curHeight) >= 0) {
				result = curMaxHeight.intValue();
			} else {
				_rowHeights.set(row, curHeight);
				result = curHeight.intValue();
			}
		} else {
			_rowHeights.add(curHeight);
			result = height;
		}
		return result;
	}

	public int getCurRow() {
		return _curRow;
	}

	/**
	 * Resetting the column to -1 makes the next setCurCol give column 0 of the new row.
	 */
	public void setCurRow() {
		_curRow++;
		_curCol = -1;
	}

	public void setCurCol() {
		_curCol++;
	}

	public int getCurCol() {
		return _curCol;
	}
}
