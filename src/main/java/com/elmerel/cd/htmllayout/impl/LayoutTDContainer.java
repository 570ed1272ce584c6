/*
 * Table cell that reports its size through the enclosing table's shared maxima, so all cells of a
 * column share one width and all cells of a row share one height. The constructor casts the
 * engine's current container to LayoutTableContainer, so a cell must be created while a table is
 * current.
 */
package com.elmerel.cd.htmllayout.impl;

import com.elmerel.cd.htmllayout.LayoutStyle;

public class LayoutTDContainer extends LayoutBorderContainer {
    public LayoutTDContainer(HtmlLayoutEngine layoutEng, LayoutStyle style,
            int limitWidth, int borderThick) {
        this(layoutEng, style, limitWidth, borderThick, -1, -1, 1);
    }

    public LayoutTDContainer(HtmlLayoutEngine layoutEng, LayoutStyle style,
            int limitWidth, int borderThick, int hardWidth, int hardHeight,
            int colspan) {
        super(layoutEng, style, limitWidth, borderThick, hardWidth, hardHeight);
        _tableContainer = (LayoutTableContainer) layoutEng.curContainer();
        _colspan = colspan;
    }

    public int curWidth() {
        // The column index is taken lazily from the table on the first curWidth call, so the
        // table's column counter must already point at this cell by then.
        if (_columnNumber == -1) {
            _columnNumber = _tableContainer.getCurCol();
        }
        int result;
        if (_colspan == 1) {
            // The offer includes the border on both sides: content 50 with border 1 offers 52, and
            // the column's current maximum is returned.
            result = _tableContainer.maxColumnWidth(_columnNumber, super
                    .curWidth()
                    + _borderThick * 2);
        } else {
            // A spanning cell does not offer its own width. It reports the sum of its spanned
            // columns, which is 0 until all of them have been recorded.
            result = _tableContainer.colSpanMaxColumnWidth(_columnNumber,
                    _colspan);
        }
        return result;
    }

    public int curHeight() {
        if (_rowNumber == -1) {
            _rowNumber = _tableContainer.getCurRow();
        }
        int result = _tableContainer.maxRowHeight(_rowNumber, super
                .curHeight()
                + _borderThick * 2);
        return result;
    }

    public int getColSpan() {
        return _colspan;
    }

    private LayoutTableContainer _tableContainer;

    private int _columnNumber = -1;

    private int _rowNumber = -1;

    private int _colspan = 1;

}
