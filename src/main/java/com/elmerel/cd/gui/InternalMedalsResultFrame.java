/*
 * Shows a list of medal results as a read-only striped table in an internal frame, with a blue bar
 * above it that shows the result count and a button that goes back to the medals query.
 * getResultCountStr does more than build the label text: it also copies the current
 * MedalsResultContentIdentifier's result list into the result array that createTable wraps in its
 * model. For that reason the count label must be refreshed before the table is built, and both
 * createBodyPanel and loadContent keep that order. print scales the table to the page width,
 * splits the rows across pages and repaints the header on each page.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.gui.actions.PrintAction;
import com.elmerel.cd.identifiers.MedalsContentIdentifier;
import com.elmerel.cd.identifiers.MedalsResultContentIdentifier;
import com.elmerel.cd.olympics.beans.MedalsQueryParameter;
import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Serves as the ActionListener for its own return button and as a Printable that pages the table.
 */
public class InternalMedalsResultFrame extends BaseProfileDatabaseFrame
   implements ActionListener, Printable {

   /**
    * Height of the count bar in pixels; it is used as both the minimum and the maximum height, so
    * BoxLayout never stretches the bar vertically.
    */
   private static final int RESULT_COUNT_PANEL_HEIGHT = 26;

   // Should we comfine this color stuff with the InternalSearchResultFram?
   private final static Color TABLE_BACKGROUND = Color.white;

   /**
    * Background for odd-numbered rows; even rows use TABLE_BACKGROUND, which gives the stripes.
    */
   private final static Color ALTERNATE_ROW_BACKGROUND =
      new Color(230, 230, 230);

   private final static Color RESULT_COUNT_PANEL_BACKGROUND =
      new Color(102, 153, 204);

   private final static Color TABLE_TEXT_COLOR = new Color(0x33, 0x33, 0x33);
   private final static Color GRID_COLOR = new Color(0x33, 0x66, 0x99);

   private static Font RESULT_COUNT_FONT = new Font("Arial", Font.BOLD | Font.ITALIC, 12);

   private static Font TABLE_HEADER_FONT = new Font("Arial", Font.BOLD | Font.ITALIC, 11);

   private static Font TABLE_FONT = new Font("Arial", Font.PLAIN, 10);

   /**
    * Draws lines on the left, bottom and right but not on top, where the table meets its header.
    */
   private static final Border TABLE_BORDER =
      BorderFactory.createMatteBorder(0, 1, 1, 1, GRID_COLOR);

   /**
    * Used as both the minimum and the preferred frame height.
    */
   protected static final int FRAME_HEIGHT = 400;

   private JPanel _bodyPanel;
   private JLabel _resultCount;
   /**
    * Stays null until getResultCountStr fills it, and createTable reads it, so the count label has
    * to be refreshed first.
    */
   private String[][] result;
   private JTable _table;
   private JScrollPane _pane;

   /**
    * Eight headers. initAlignmentRenderer relies on these positions: 0 is Year, 3 is M/F and 6 is
    * Country. The leading spaces pad the left-aligned headers.
    */
   private String[] colNames =
      {
         "Year",
         "  Sport",
         "  Event",
         "M/F",
         "  Medal",
         "  Name",
         "  Country",
         "  Result" };

   public void setQueryParameter(MedalsQueryParameter queryParam) {
   }

   /**
    * Constructor.
    *
    * @param cid the content indentifier for the frame.
    */
   public InternalMedalsResultFrame(ContentIdentifier cid) {
      super(true, true, true, true, cid, true);

      // The identifier is set before showResults because building the body reads its result list.
      setCurrentContentIdentifier(cid);
      setTitle("Medal Winners Database");

      setMinimumSize(
         new Dimension(BaseProfileDatabaseFrame.getFrameWidth(), FRAME_HEIGHT));

      setPreferredSize(
         new Dimension(BaseProfileDatabaseFrame.getFrameWidth(), FRAME_HEIGHT));

      showResults();
   }

   protected void init(ContentIdentifier cid) {
   }

   protected void showResults() {
      super.init();

      setResizable(true);

      pack();
      show();
   }

   public JPanel createBodyPanel() {
      _bodyPanel = new JPanel();
      _bodyPanel.setLayout(new BoxLayout(_bodyPanel, BoxLayout.Y_AXIS));
      _bodyPanel.setAlignmentX(0.5f);
      _bodyPanel.setBackground(Color.white);
      _bodyPanel.setOpaque(false);

      _bodyPanel.add(Box.createVerticalStrut(1));
      _bodyPanel.add(createResultCountPanel());
      _bodyPanel.add(Box.createVerticalStrut(1));

      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.setAlignmentX(0.5f);
      panel.setAlignmentY(0.5f);
      panel.setBackground(TABLE_BACKGROUND);
      panel.add(createTablePanel());
      _bodyPanel.add(panel);

      _bodyPanel.add(Box.createVerticalStrut(1));

      return _bodyPanel;
   }

   public String getResultCountStr() {
      List resultList =
         ((MedalsResultContentIdentifier)getCurrentContentIdentifier())
            .getResultList();
      // Each list entry must be a String[] or the cast fails. The model reads columns 0 to 7, so
      // each row needs at least eight entries.
      result = new String[resultList.size()][8];
      for (int i = 0; i < resultList.size(); i++)
         result[i] = (String[])resultList.get(i);
               
      String str = null;
      // For example, 1 entry gives "Result : 1" and 25 entries give "Results : 1 - 25". An empty
      // list gives "Results : 1 - 0".
      if (resultList.size() == 1)
         str = "Result : 1";
      else
         str = "Results : 1 - " + String.valueOf(resultList.size());
      return str;
   }

   public JPanel createResultCountPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      panel.setBackground(RESULT_COUNT_PANEL_BACKGROUND);
      // The bar's width may grow without limit, but its height is pinned to
      // RESULT_COUNT_PANEL_HEIGHT.
      panel.setMinimumSize(
         new Dimension(BaseProfileDatabaseFrame.getFrameWidth(),
            RESULT_COUNT_PANEL_HEIGHT));
      panel.setMaximumSize(
         new Dimension(Integer.MAX_VALUE, RESULT_COUNT_PANEL_HEIGHT));
      panel.setOpaque(true);

      // The label must exist before refreshResultCountLabel, which writes its text; that call also
      // loads result, ahead of createTablePanel.
      _resultCount = new JLabel();
      _resultCount.setAlignmentX(0f);
      _resultCount.setFont(RESULT_COUNT_FONT);
      _resultCount.setBackground(RESULT_COUNT_PANEL_BACKGROUND);
      _resultCount.setForeground(Color.white);
      _resultCount.setOpaque(true);
      refreshResultCountLabel();

      // Create the button.
      JButton returnToQuery = new JButton();
      ImageIcon returnToQueryIcon =
         BaseProfileDatabaseFrame.getIcon("database.return");
      returnToQuery = new JButton(returnToQueryIcon);

      // A click goes to actionPerformed, which is the only action this frame listens for.
      returnToQuery.addActionListener(this);

      returnToQuery.setCursor(BaseProfileDatabaseFrame.getHandCursor());

      panel.add(Box.createHorizontalStrut(10));
      panel.add(_resultCount);
      // The glue pushes the return button to the right edge of the bar.
      panel.add(Box.createHorizontalGlue());
      panel.add(returnToQuery);

      return panel;
   }

   public void refreshResultCountLabel() {
      String resultCount = getResultCountStr();
      _resultCount.setText(resultCount);
      _resultCount.revalidate();
   }

   /**
    * Asks the desktop pane to render a new medals query identifier, then hides this frame instead
    * of disposing it.
    */
   public void actionPerformed(ActionEvent e) {
      // The only action we get is from the return-to-query button, so go
      // back to the medals query and hide this frame.
      ((BritannicaDesktopPane)getDesktopPane()).renderLink(
         new MedalsContentIdentifier());

      setVisible(false);
   }

   /**
    * Keeps the scroll pane in _pane so that refreshTablePanel can swap in a new table later.
    */
   public JPanel createTablePanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.setAlignmentX(0.5f);
      panel.setAlignmentY(0.5f);
      panel.setBackground(TABLE_BACKGROUND);
      panel.setOpaque(false);

      createTable();
      _pane =
         new JScrollPane(_table,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      _pane.getViewport().setBackground(TABLE_BACKGROUND);
      _pane.setBackground(TABLE_BACKGROUND);
      _pane.setOpaque(false);
      panel.add(_pane);

      return panel;
   }

   public void createTable() {
      // The model keeps a reference to the result array rather than a copy, so a new table is
      // built each time the results change.
      _table =
         new JTable(new ResultTableModel(this, result, colNames));

      // Disabling every kind of selection, together with isCellEditable returning false, leaves
      // the table display-only.
      _table.setColumnSelectionAllowed(false);
      _table.setRowSelectionAllowed(false);
      _table.setCellSelectionEnabled(false);

      // Only vertical grid lines are drawn; the alternating row colors separate the rows.
      _table.setShowHorizontalLines(false);

      _table.setGridColor(GRID_COLOR);
      _table.setOpaque(true);

      _table.getTableHeader().setBorder(
         BorderFactory.createMatteBorder(
            0,
            1,
            1,
            1,
            new Color(0x33, 0x66, 0x99)));
      _table.getTableHeader().setForeground(TABLE_TEXT_COLOR);
      _table.getTableHeader().setBackground(TABLE_BACKGROUND);

      // Must run after the model is in place, because column widths are measured through the
      // renderers this installs.
      initAlignmentRenderer();

      _table.setBorder(TABLE_BORDER);
   }

   public void initAlignmentRenderer() {
      TableColumn column = null;

      AlignmentRenderer centerRenderer =
         new AlignmentRenderer(this, SwingConstants.CENTER);
      AlignmentRenderer leftRenderer =
         new AlignmentRenderer(this, SwingConstants.LEFT);

      ColumnHeaderRenderer center =
         new ColumnHeaderRenderer(this, SwingConstants.CENTER);
      ColumnHeaderRenderer left =
         new ColumnHeaderRenderer(this, SwingConstants.LEFT);

      // Year (0) and M/F (3) are centered; every other column is left-aligned.
      for (int i = 0; i < _table.getColumnCount(); i++) {
         column = _table.getColumnModel().getColumn(i);

         if (i == 0 || i == 3) {
            column.setCellRenderer(centerRenderer);
            column.setHeaderRenderer(center);
         }
         else {
            column.setCellRenderer(leftRenderer);
            column.setHeaderRenderer(left);
         }

         // Year, M/F and Country columns get a fixed width
         if (i == 0 || i == 3 || i == 6) {
            int prefWidth = getPreferredWidthForColumn(column);
            column.setMinWidth(prefWidth + 2);
            column.setMaxWidth(prefWidth + 2);
         }
         else {
            column.setPreferredWidth(getPreferredWidthForColumn(column));
         }
      }
   }

   /**
    * Takes the larger of the header width and the widest cell, so neither the header nor any cell
    * is cut off.
    */
   private int getPreferredWidthForColumn(TableColumn col) {
      int hw = columnHeaderWidth(col);
      int cw = widestCellInColumn(col);

      return hw > cw ? hw : cw;
   }

   /**
    * Depends on the header renderer set in initAlignmentRenderer; TableColumn has no header
    * renderer by default.
    */
   private int columnHeaderWidth(TableColumn col) {
      TableCellRenderer renderer = col.getHeaderRenderer();

      Component comp =
         renderer.getTableCellRendererComponent(
            _table,
            col.getHeaderValue(),
            false,
            false,
            0,
            0);

      return comp.getPreferredSize().width;
   }

   /**
    * Renders each cell off-screen to get its preferred width. An empty table returns 0, so the
    * header width decides.
    */
   private int widestCellInColumn(TableColumn col) {
      int c = col.getModelIndex();
      int width = 0, maxw = 0;

      for (int r = 0; r < _table.getRowCount(); r++) {
         TableCellRenderer renderer = _table.getCellRenderer(r, c);

         Component comp =
            renderer.getTableCellRendererComponent(
               _table,
               _table.getValueAt(r, c),
               false,
               false,
               r,
               c);
         width = comp.getPreferredSize().width;
         maxw = width > maxw ? width : maxw;
      }
      return maxw;
   }

   /**
    * Builds a new table over the current result array; adding it to the viewport replaces the
    * viewport's existing view.
    */
   public void refreshTablePanel() {
      _pane.remove(_table);
      _table = null;
      createTable();
      _pane.getViewport().add(_table);
      _pane.revalidate();
   }

   /**
    * The order matters: set the identifier, then refresh the label (which reloads result), then
    * rebuild the table from result.
    */
   public void loadContent(ContentIdentifier contentId) {
      setCurrentContentIdentifier(contentId);

      refreshResultCountLabel();
      refreshTablePanel();
   }

   public void setCurrentContentIdentifier(ContentIdentifier cid) {
      // Null is passed to the superclass; any other identifier type is rejected.
      if (cid != null && !(cid instanceof MedalsResultContentIdentifier)) {
         throw new IllegalArgumentException(
            "Medals Result frame can deal with only MedalsResultContentIdentifier, received: "
               + cid);
      }

      super.setCurrentContentIdentifier(cid);
   }

   /**
    * Any medals result identifier matches, regardless of its contents.
    */
   public boolean isSingletonFor(ContentIdentifier contentId) {
      if (contentId instanceof MedalsResultContentIdentifier) {
         return true;
      }

      return false;
   }

   public Action getPrintAction() {
      return new PrintAction(this);
   }

   public int print(Graphics g, PageFormat pageFormat, int pageIndex)
      throws PrinterException {
      Graphics2D g2 = (Graphics2D)g;
      g2.setColor(Color.black);
      int fontHeight = g2.getFontMetrics().getHeight();
      int fontDesent = g2.getFontMetrics().getDescent();

      // PageFormat dimension
      double pageHeight = pageFormat.getImageableHeight() - fontHeight;
      double pageWidth = pageFormat.getImageableWidth();
      double tableWidth = _table.getColumnModel().getTotalColumnWidth();

      double scale = 1;
      // Scaling only shrinks. For example, a 936-wide table on a 468-wide page gets scale 0.5; a
      // narrower table prints at full size.
      if (tableWidth >= pageWidth) {
         // Here scale compresses the table, so that it can fit into a single page
         scale = pageWidth / tableWidth;
      }

      // Now calculate how many rows can be printed on a single page: take the page height
      // left after the scaled table header and divide it by the scaled height of one row
      // ( the table row height, which already takes in the margin between rows ), rounding down.
      double headerHeightOnPage = _table.getTableHeader().getHeight() * scale;
      double tableWidthOnPage = tableWidth * scale;

      double oneRowHeight =
         _table.getRowHeight() * scale;
      // Example: a usable height of 700, a header of 20×0.5=10 and rows of 16×0.5=8 give
      // (700−10)/8 = 86 rows per page. With 200 rows, that is ceil(200/86) = 3 pages.
      int numRowsOnAPage =
         (int)((pageHeight - headerHeightOnPage) / oneRowHeight);
      double pageHeightForTable = oneRowHeight * numRowsOnAPage;
      int totalNumPages =
         (int)Math.ceil(((double)_table.getRowCount()) / numRowsOnAPage);
      // The print system keeps asking for pages with increasing indices until it gets
      // NO_SUCH_PAGE.
      if (pageIndex >= totalNumPages) {
         return NO_SUCH_PAGE;
      }

      // Moves the origin to the imageable area. The page number sits in the reserved strip,
      // roughly centered, with its baseline raised by the font descent.
      g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
      // Print the page number centered at page bottom
      g2.drawString(
         "Page: " + (pageIndex + 1),
         ((int)pageWidth / 2) - 35,
         (int)(pageHeight + fontHeight - fontDesent));
      
      // shift Graphic below the header and up to the rows of the current page
      g2.translate(0f, headerHeightOnPage);
      // Shifts up by the rows of earlier pages so that this page's rows land just under the
      // header. For example, page index 1 shifts up by 86×8=688.
      g2.translate(0f, -pageIndex * pageHeightForTable);

      // Now check if this is the last page to print. If this is last page then there can be
      // lesser number of rows to print. If this is last page then print rows remaining. If
      // this is not last page then print maximum number of rows that can be printed on a single
      // page.
      if (pageIndex + 1 == totalNumPages) {
         // The last page clips to the remaining rows only. For example, with 200 rows, page index
         // 2 has 200−172=28 rows, so the clip is 28×8=224 high.
         int lastRowPrinted = numRowsOnAPage * pageIndex;
         int numRowsLeft = _table.getRowCount() - lastRowPrinted;
         g2.setClip(
            0,
            (int)(pageHeightForTable * pageIndex),
            (int)Math.ceil(tableWidthOnPage),
            (int)Math.ceil(oneRowHeight * numRowsLeft));
      }
      else {
         // The clip starts at pageHeightForTable×pageIndex in the shifted coordinates, which maps
         // to just below the header on the page.
         g2.setClip(
            0,
            (int)(pageHeightForTable * pageIndex),
            (int)Math.ceil(tableWidthOnPage),
            (int)Math.ceil(pageHeightForTable));

      }
      // Scaling comes after the clip, so the clip is in page units while the table paints in its
      // own pixel units.
      g2.scale(scale, scale);
      _table.paint(g2);
      
      // undo the scale before painting the header
      g2.scale(1 / scale, 1 / scale);
      
      //shift to beginning of current page
      g2.translate(0f, pageIndex * pageHeightForTable);
      
      //shift back to the top of the page for the header
      g2.translate(0f, -headerHeightOnPage);
      
      // After the shifts are undone, this clips the header strip at the top of the page, so only
      // the header paints there.
      g2.setClip(0,0,(int)Math.ceil(tableWidthOnPage),(int)Math.ceil(headerHeightOnPage));
      g2.scale(scale,scale);
      _table.getTableHeader().paint(g2);
      
      return Printable.PAGE_EXISTS;
   }

   /**
    * A read-only model over the shared array. The column count comes from the names array, so
    * every row must be at least that long.
    */
   static class ResultTableModel extends AbstractTableModel {
      private Object[][] data = null;
      private String[] columnNames = null;
      private final InternalMedalsResultFrame frame;

      public ResultTableModel(
         InternalMedalsResultFrame frame,
         Object dataVal[][],
         String[] colNames) {
         this.frame = frame;
         columnNames = colNames;
         data = dataVal;
      }

      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#isCellEditable(int, int)
       */
      public boolean isCellEditable(int row, int col) {

         return false;
      }

      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getColumnCount()
       */
      public int getColumnCount() {
         return columnNames.length;
      }

      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getValueAt(int, int)
       */
      public Object getValueAt(int row, int col) {
         return data[row][col];
      }

      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getRowCount()
       */
      public int getRowCount() {
         return data.length;
      }

      /* (non-Javadoc)
       * @see javax.swing.table.TableModel#getColumnName(int)
       */
      public String getColumnName(int col) {

         return columnNames[col];

      }
   }

   /**
    * One instance is shared by all cells that use it, so state set on it carries over between
    * cells unless each call resets it.
    */
   static class AlignmentRenderer extends DefaultTableCellRenderer {
      private final InternalMedalsResultFrame frame;

      public AlignmentRenderer(InternalMedalsResultFrame frame, int alignment) {
         super();
         this.frame = frame;
         setHorizontalAlignment(alignment);
         setForeground(TABLE_TEXT_COLOR);
      }

      public Component getTableCellRendererComponent(
         JTable table,
         Object value,
         boolean selected,
         boolean hasFocus,
         int row,
         int column) {
         // DefaultTableCellRenderer.setBackground stores the unselected background that the super
         // call then applies, so the row color must be set before that call. Row 0 is white and
         // row 1 is gray.
         if (row % 2 != 0) {
            setBackground(ALTERNATE_ROW_BACKGROUND);
         }
         else {
            setBackground(TABLE_BACKGROUND);
         }

         Component comp =
            super.getTableCellRendererComponent(
               frame._table,
               value,
               selected,
               hasFocus,
               row,
               column);

         // Set after the super call because it assigns the table's font, which would override this
         // one.
         comp.setFont(TABLE_FONT);
         return comp;
      }
   }

   /**
    * Sets the header font after the super call for the same reason as AlignmentRenderer, and
    * returns itself as the component.
    */
   static class ColumnHeaderRenderer extends DefaultTableCellRenderer {
      private final InternalMedalsResultFrame frame;

      public ColumnHeaderRenderer(InternalMedalsResultFrame frame, int alignment) {
         super();
         this.frame = frame;
         setHorizontalAlignment(alignment);
         setForeground(TABLE_TEXT_COLOR);
      }

      public Component getTableCellRendererComponent(
         JTable table,
         Object value,
         boolean selected,
         boolean hasFocus,
         int row,
         int column) {
         super.getTableCellRendererComponent(
            frame._table,
            value,
            selected,
            hasFocus,
            row,
            column);

         this.setFont(TABLE_HEADER_FONT);
         return this;
      }
   }

   /**
    * A fixed name that does not depend on the current results.
    */
   public String getWindowMenuName() {
      return "Medals Database Result";
   }

}
