/*
 * Shows the rows of an Oscars result query in a scrollable, read-only table, under a coloured bar
 * that holds the result count and a button back to the query screen. Building the body panel adds
 * the count bar first, and producing the count label copies the current identifier's result list
 * into the shared `result` array. The table model is then built from that array, and loadContent
 * repeats the same order for a new identifier. Column widths are measured through the header and
 * cell renderers once they are installed. print slices the table into scaled pages and repaints
 * the header at the top of each one.
 */
package com.elmerel.cd.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;


public class InternalOscarsResultFrame extends BaseProfileDatabaseFrame implements  java.awt.event.ActionListener,Printable {

    /**
     * Used as both the minimum and maximum height, so BoxLayout may stretch the count bar sideways
     * but never make it taller or shorter than this.
     */
    private static final int RESULT_COUNT_PANEL_HEIGHT = 26;
    
    private static final java.awt.Color TABLE_BACKGROUND = java.awt.Color.white;
    private static final java.awt.Color ALTERNATE_ROW_BACKGROUND = new java.awt.Color(230,230,230);
    private static final java.awt.Color RESULT_COUNT_PANEL_BACKGROUND = new java.awt.Color(186,111,216);  
    private static final java.awt.Color TABLE_TEXT_COLOR = new java.awt.Color(0x33,0x33,0x33); 
    private static final java.awt.Color GRID_COLOR = new java.awt.Color(0x85,0x45,0x9f);
    
    private static java.awt.Font RESULT_COUNT_FONT   = new java.awt.Font("Arial",java.awt.Font.BOLD | java.awt.Font.ITALIC,12);
    private static java.awt.Font TABLE_HEADER_FONT  = new java.awt.Font("Arial",java.awt.Font.BOLD | java.awt.Font.ITALIC,11);
    private static java.awt.Font TABLE_FONT         = new java.awt.Font("Arial",java.awt.Font.PLAIN,10);
    
    /**
     * Used for both the minimum and the preferred frame height; the width comes from the base
     * class.
     */
    protected static final int FRAME_HEIGHT = 350;
    private static final javax.swing.border.Border TABLE_BORDER = BorderFactory.createMatteBorder(0,1,1,1,GRID_COLOR);

    private JPanel _bodyPanel;
    private JLabel _resultCount;
    /**
     * Filled by getResultCountStr and read by createTable, so it holds whatever the last count
     * refresh loaded; the table model keeps a reference to this array, not a copy.
     */
    private String[][] result;
    private JTable _table;
    private javax.swing.JScrollPane _pane;
    /**
     * Header labels in model column order; every label but the first carries two leading spaces,
     * and those spaces count in the measured header width.
     */
    private String[] colNames ={"Category","  Year","  Film","  Nominee","  Character",
                    "  Producer","  Director","  Country","  Winner"};
    
    
    public void setQueryParameter(com.elmerel.cd.oscars.beans.OscarsQueryParameter queryParam){

    }//end setQueryParameter
    
    public InternalOscarsResultFrame(com.elmerel.contentfactory.ContentIdentifier cid) {       
        super(cid);
        // The type check runs here, so passing any identifier other than a result identifier makes
        // the constructor throw IllegalArgumentException.
        setCurrentContentIdentifier(cid);            
        setTitle("Oscars\u00ae Database : Result");
        setMinimumSize(new java.awt.Dimension(BaseProfileDatabaseFrame.getFrameWidth(),FRAME_HEIGHT));
        setPreferredSize(new java.awt.Dimension(BaseProfileDatabaseFrame.getFrameWidth(),FRAME_HEIGHT));
        
        // Builds and displays the frame at once, so constructing it is enough to put it on screen.
        showResults();
        
    }//end constructor

    protected void init(com.elmerel.contentfactory.ContentIdentifier cid){
        

    }//end init
    
    protected void showResults(){
        // Calls the base class's no-argument init, not the empty init(cid) overload declared here;
        // pack then sizes the frame from the preferred size set in the constructor.
        super.init();
        
        setResizable( true);
        pack();
        show();
    }//end showResults
    
    /**
     * 
     * @return javax.swing.JPanel
     */
    public javax.swing.JPanel createBodyPanel() {
        _bodyPanel = new javax.swing.JPanel();
        _bodyPanel.setLayout(new javax.swing.BoxLayout(_bodyPanel,javax.swing.BoxLayout.Y_AXIS));
        _bodyPanel.setAlignmentX(0.5f);
        _bodyPanel.setBackground(java.awt.Color.white);
        _bodyPanel.setOpaque(false);
        _bodyPanel.add(javax.swing.Box.createVerticalStrut(1));
        
        // The count bar must be added before the table panel, because building it fills `result`,
        // which createTablePanel hands to the table model; in the other order the table would be
        // built from a null or stale array.
        _bodyPanel.add(createResultCountPanel());
        _bodyPanel.add(javax.swing.Box.createVerticalStrut(1));
       
        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel,javax.swing.BoxLayout.Y_AXIS));
        panel.setAlignmentX(0.5f);
        panel.setAlignmentY(0.5f);
        panel.setBackground(TABLE_BACKGROUND);
        panel.add(createTablePanel());
        _bodyPanel.add(panel);
        _bodyPanel.add(javax.swing.Box.createVerticalStrut(1));                                                         
        return _bodyPanel;
    }//end createBodyPanel
    
    /**
    * Copies the result rows of the current content identifier into the table data and
    * returns the string description of the number of entries found in the database.
    *
    * @return      java.lang.String, like "Result : 1", or "Results : 1 - 7"
    */
    public String getResultCountStr(){
        // [index][0]="Category"
        // [index][1]="Year"
        // [index][2]="Film"
        // [index][3]="Nominee"
        // [index][4]="Character"
        // [index][5]="Producer"
        // [index][6]="Director"
        // [index][7]="Country"
        // [index][8]="Winner"
        java.util.List resultList = 
                        ((com.elmerel.cd.identifiers.OscarsResultContentIdentifier)getCurrentContentIdentifier()).getResultList();
        // Each row is then replaced by the list's own array, so a row's length is that of the list
        // element, not 9; an element that is not a String array fails the cast with
        // ClassCastException.
        result = new String[resultList.size()][9];
        for (int i = 0; i < resultList.size(); i++) {
            result[i] = (String[]) resultList.get(i);
        }
        
        String countText = null;
        
        // Exactly one row gives the singular form; any other size gives a range, e.g. 7 rows give
        // "Results : 1 - 7" and an empty list gives "Results : 1 - 0".
        if(resultList.size() == 1)
            countText = "Result : 1";
        else 
            countText = new StringBuffer("Results : 1 - ").append(String.valueOf(resultList.size())).toString();
         
        return countText;
    }

    public javax.swing.JPanel createResultCountPanel() {
        javax.swing.JPanel panel = new javax.swing.JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel,javax.swing.BoxLayout.X_AXIS));
        panel.setBackground(RESULT_COUNT_PANEL_BACKGROUND);
        panel.setMinimumSize(new java.awt.Dimension(BaseProfileDatabaseFrame.getFrameWidth(),RESULT_COUNT_PANEL_HEIGHT));
        panel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,RESULT_COUNT_PANEL_HEIGHT));
        panel.setOpaque(true);
        
        _resultCount = new JLabel();
        _resultCount.setAlignmentX((float)0.0);
        _resultCount.setFont(RESULT_COUNT_FONT);
        _resultCount.setBackground(RESULT_COUNT_PANEL_BACKGROUND);
        _resultCount.setForeground(java.awt.Color.white);
        _resultCount.setOpaque(true);
        
        // Must come after _resultCount is created, since the refresh sets the label's text; it
        // also loads `result` as a side effect.
        refreshResultCountLabel();
        
        // Icons are looked up by key through the base class; the rollover icon replaces the normal
        // one while the pointer is over the button, and clicks go to actionPerformed.
        javax.swing.ImageIcon returnToQueryIcon = getIcon("database.return");
        javax.swing.JButton returnToQuery = new javax.swing.JButton(returnToQueryIcon);
        returnToQuery.setRolloverEnabled(true);
        returnToQuery.setRolloverIcon(getIcon("database.return.rollover"));
        returnToQuery.addActionListener(this);
        returnToQuery.setCursor(com.elmerel.cd.gui.BaseProfileDatabaseFrame.getHandCursor());
        
        
     
        panel.add(javax.swing.Box.createHorizontalStrut(10));
        panel.add(_resultCount);
        // The glue takes the spare width, pushing the return button to the right edge while the
        // label stays 10 pixels from the left.
        panel.add(javax.swing.Box.createHorizontalGlue());
        panel.add(returnToQuery);
        return panel;
    }//end createResultCountPanel
    
    
    public void refreshResultCountLabel() {
        // Reloads `result` from the current identifier as well as producing the text, so calling
        // this is what picks up a new result list; the current identifier must be a non-null
        // result identifier, or the cast and call in getResultCountStr fail.
        String resultCount = getResultCountStr();

        // setting up the result panel
        _resultCount.setText(resultCount);

        // Revalidation lets the bar lay out again when the new text changes the label's preferred
        // width.
        _resultCount.revalidate();

    }//end refreshResultCountLabel

    public void actionPerformed(java.awt.event.ActionEvent e) {
        ((com.elmerel.cd.gui.BritannicaDesktopPane)getDesktopPane()).renderLink(new com.elmerel.cd.identifiers.OscarsContentIdentifier());
        this.setVisible(false);
        
    }//end actionPerformed

    public javax.swing.JPanel createTablePanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new javax.swing.BoxLayout(panel,javax.swing.BoxLayout.Y_AXIS));
        panel.setAlignmentX(0.5f);
        panel.setAlignmentY(0.5f);
        panel.setBackground(TABLE_BACKGROUND);
        panel.setOpaque(false);
        // createTable builds _table from the current `result`, so it must run before the scroll
        // pane wraps the table.
        createTable();
        _pane = new javax.swing.JScrollPane(_table,
                                            javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                            javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _pane.getViewport().setBackground(TABLE_BACKGROUND);
        _pane.setBackground(TABLE_BACKGROUND);
        _pane.setOpaque(false);
        // The empty border removes the scroll pane's default outline, leaving the table's own
        // matte border as the visible edge.
        _pane.setBorder(new javax.swing.border.EmptyBorder(0,0,0,0));
         panel.add(_pane);                                        
      return panel;                             
    }//end createTablePanel
    
    
    public void createTable(){
        // A new model wraps the current `result` and colNames each time, so the table shows the
        // rows from the last count refresh.
        _table = new JTable(new ResultTableModel(this,result,colNames));
        _table.setColumnSelectionAllowed(false);
        _table.setRowSelectionAllowed(false);
        _table.setCellSelectionEnabled(false);
        _table.setShowHorizontalLines(false);
        _table.setGridColor(GRID_COLOR);
        _table.setOpaque(true);
        // With auto-resize off, the widths set in initAlignmentRenderer are kept, and a table
        // wider than the viewport scrolls horizontally instead of being squeezed.
        _table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        
        _table.getTableHeader().setBorder(
        BorderFactory.createMatteBorder(0,1,1,1,GRID_COLOR));
        _table.getTableHeader().setForeground(TABLE_TEXT_COLOR);
        _table.getTableHeader().setBackground(TABLE_BACKGROUND);
        
        // Renderers and widths are applied after the model is in place, since measuring widths
        // asks the table for its row count and cell values.
        initAlignmentRenderer();
        _table.setBorder(TABLE_BORDER);
    }//end createTable

    public void initAlignmentRenderer() {
        
        TableColumn column = null;
        // One renderer of each kind serves every column; each call resets the background or font
        // it relies on, so no cell inherits another cell's styling.
        AlignmentRenderer leftRenderer = new AlignmentRenderer(this,SwingConstants.LEFT);
        ColumnHeaderRenderer left = new ColumnHeaderRenderer(this,SwingConstants.LEFT);
                
        for (int i = 0; i < _table.getColumnCount(); i++) {
            column = _table.getColumnModel().getColumn(i);
            column.setCellRenderer(leftRenderer);
            // The header renderer has to be installed before the width calls below, because
            // columnHeaderWidth measures with col.getHeaderRenderer().
            column.setHeaderRenderer(left);
            // Category, Nominee and Director columns are fixed to their content width
            if(!(i == 0 || i == 3 || i == 6)){
                column.setPreferredWidth(getPreferredWidthForColumn(column)); 
            }else{
                // Setting min and max to the measured width plus 2 pins the column; e.g. a widest
                // cell of 118 pixels against a 60-pixel header gives a column fixed at 120.
                column.setMinWidth(getPreferredWidthForColumn(column) + 2);
                column.setMaxWidth(getPreferredWidthForColumn(column) + 2);
            }
        }//end for

    }//end initAlignmentRenderer

    private int getPreferredWidthForColumn(javax.swing.table.TableColumn col) {
      int hw = columnHeaderWidth(col);
      int cw = widestCellInColumn(col);
      // The larger of the two wins, e.g. a 54-pixel header and a 90-pixel widest cell give 90.
      return (hw > cw ? hw : cw);
    }

    private int columnHeaderWidth(javax.swing.table.TableColumn col) {
      javax.swing.table.TableCellRenderer renderer = col.getHeaderRenderer();
      // The header is measured as if at row 0, column 0, unselected and unfocused, with the font
      // the renderer sets during the call.
      Component comp =
        renderer.getTableCellRendererComponent(
          _table, col.getHeaderValue(), false, false, 0, 0);
      return comp.getPreferredSize().width;
    }

    private int widestCellInColumn(javax.swing.table.TableColumn col) {
      // Uses the model index to address table cells, which matches the view index while columns
      // stay in their built order; an empty table gives 0, so the header width decides.
      int c = col.getModelIndex();
      int width = 0;
      int maxw = 0;
      for (int r=0; r<_table.getRowCount(); ++r) {
        // Each cell goes through the table's renderer for that cell, so the row background and
        // TABLE_FONT are already applied when its preferred width is read.
        javax.swing.table.TableCellRenderer renderer = _table.getCellRenderer(r, c);
        Component comp = renderer.getTableCellRendererComponent(
          _table, _table.getValueAt(r, c), false, false, r, c);
        width = comp.getPreferredSize().width;
        maxw = width > maxw ? width : maxw;
      }
      return maxw;
    }

    public void refreshTablePanel() {
        _pane.remove(_table);
        _table = null;
        createTable();
        // Adding to the viewport makes the freshly built table its view in place of the old one;
        // revalidate then lays the scroll pane out for the new size.
        _pane.getViewport().add(_table);
        _pane.revalidate();
    }//end refreshTablePanel
    
    
    public void loadContent(com.elmerel.contentfactory.ContentIdentifier contentId){
        // The identifier is stored first, the label refresh then reloads `result` from it, and
        // only then is the table rebuilt from that array; swapping the last two would show the
        // previous rows under the new count.
        setCurrentContentIdentifier(contentId);
        refreshResultCountLabel();
        refreshTablePanel();
    }//end loadContent

    public void setCurrentContentIdentifier(com.elmerel.contentfactory.ContentIdentifier cid) {
        // Null is accepted and stored; any other identifier type is rejected before it reaches the
        // base class.
        if (cid != null && !(cid instanceof com.elmerel.cd.identifiers.OscarsResultContentIdentifier)) {
            throw new java.lang.IllegalArgumentException("Oscars Result frame can deal with only OscarsResultContentIdentifier, received: "+cid);
        }
        super.setCurrentContentIdentifier(cid);
    }

    public boolean isSingletonFor(com.elmerel.contentfactory.ContentIdentifier contentId) {
       // Every result identifier matches, whatever its contents, so one instance takes all result
       // sets and loadContent swaps its rows.
       if(contentId instanceof com.elmerel.cd.identifiers.OscarsResultContentIdentifier){
         return true;
       }else
           return false;
    }//end isSingletonFor

    public javax.swing.Action getPrintAction() {
       // A new action is created on each call, bound to this frame.
       return new com.elmerel.cd.gui.actions.PrintAction(this);
    }
    
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException 
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(java.awt.Color.black);
        // Font height and descent come from the graphics' current font and are used only to place
        // the page number.
        int fontHeight=g2.getFontMetrics().getHeight();
        int fontDesent=g2.getFontMetrics().getDescent();

        //leave room for page number at bottom of page
        double pageHeight = pageFormat.getImageableHeight()-fontHeight;
        double pageWidth = pageFormat.getImageableWidth();
        double tableWidth = (double) _table.getColumnModel().getTotalColumnWidth();
        // Scaling only shrinks: a table 1000 wide on a 500-wide page gets 0.5, while a table
        // narrower than the page prints at 1.
        double scale = 1;
        if (tableWidth >= pageWidth) {
            scale =  pageWidth / tableWidth;
        }
            
        double headerHeightOnPage = _table.getTableHeader().getHeight() * scale;
        double tableWidthOnPage = tableWidth * scale;

        double oneRowHeight = _table.getRowHeight() * scale;
        // Rows per page come from the space left under the header; e.g. imageable height 720 with
        // font height 12 leaves 708, a 20-pixel header at scale 0.5 takes 10, and 16-pixel rows
        // become 8, giving (708 - 10) / 8 = 87 whole rows and a table area 696 high.
        int numRowsOnAPage = (int)((pageHeight - headerHeightOnPage) / oneRowHeight);
        double pageHeightForTable = oneRowHeight * numRowsOnAPage;
        // Continuing the example, 200 rows need ceil(200 / 87) = 3 pages; an empty table gives 0
        // pages, so even page 0 reports NO_SUCH_PAGE.
        int totalNumPages = (int)Math.ceil((  (double)_table.getRowCount()) / numRowsOnAPage);
        if (pageIndex >= totalNumPages) {
            return NO_SUCH_PAGE;
        }

        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        // The page number's baseline sits in the strip reserved below the table, roughly centred
        // by starting 35 left of the middle.
        g2.drawString("Page: "+(pageIndex+1), (int)pageWidth/2-35, (int)(pageHeight+fontHeight-fontDesent));
        //bottom center

        g2.translate(0f,headerHeightOnPage);
        // After moving below the header, the origin is shifted up by the height of all earlier
        // pages, so this page's slice lands just under the header; these offsets are in page units
        // because scaling is applied later.
        g2.translate(0f,-pageIndex*pageHeightForTable);

        //If this piece of the table is smaller than the size available,
        //clip to the appropriate bounds.
        if (pageIndex + 1 == totalNumPages) {
            // On the last page the clip covers only the rows left; in the example, page index 2
            // starts at row 174 and leaves 26 rows, a clip 26 × 8 = 208 high starting at 2 × 696
            // in the shifted space.
            int lastRowPrinted = numRowsOnAPage * pageIndex;
            int numRowsLeft = _table.getRowCount() - lastRowPrinted;
            g2.setClip(0, 
                       (int)(pageHeightForTable * pageIndex),
                       (int) Math.ceil(tableWidthOnPage), 
                       (int) Math.ceil(oneRowHeight * numRowsLeft));

        }
        //else clip to the entire area available.
        else{    
            g2.setClip(0, 
                       (int)(pageHeightForTable*pageIndex), 
                       (int) Math.ceil(tableWidthOnPage), 
                       (int) Math.ceil(pageHeightForTable));

         
        }
        // The table paints at its own size and the scale shrinks it to the page; undoing the scale
        // and both shifts then returns the origin to the top of the imageable area for the header.
        g2.scale(scale, scale);
        _table.paint(g2);
        g2.scale(1/scale, 1/scale);
        g2.translate(0f,pageIndex*pageHeightForTable);
        g2.translate(0f, -headerHeightOnPage);
        // The header is clipped to its scaled height at the top and painted at the same scale as
        // the body, so on every page it lines up with the columns.
        g2.setClip(0, 0, (int) Math.ceil(tableWidthOnPage), (int) Math.ceil(headerHeightOnPage));
        g2.scale(scale, scale);
        _table.getTableHeader().paint(g2);  //paint header at top

        return Printable.PAGE_EXISTS;
    }//end print
    
    public String getWindowMenuName() {
        return "Oscars\u00ae Database : Result";
    }

    //****************************************************************    
    static class ResultTableModel extends javax.swing.table.AbstractTableModel {
        /**
         * Held by reference and indexed directly, so a row shorter than the column count throws
         * ArrayIndexOutOfBoundsException when a missing cell is read.
         */
        private Object[][] data;
        private String[] columnNames;
        private final InternalOscarsResultFrame frame;
        
        public ResultTableModel(InternalOscarsResultFrame frame,
                                Object[][] dataVal,
                                String[] colNames) {
            super();                                
            
            this.frame = frame;
            data = null;
            columnNames = null;
            columnNames = colNames;
            data = dataVal;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public int getColumnCount() {
            // The column count comes from the header names, not from the data rows, so every row
            // needs at least that many entries.
            return columnNames.length;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public int getRowCount() {
            return data.length;
        }
        
        
        public String getColumnName(int col) {
                        return columnNames[col];
        }
            
    };//end ResultTableModel
    
    static class AlignmentRenderer extends javax.swing.table.DefaultTableCellRenderer {
      private final InternalOscarsResultFrame frame;
      
      public AlignmentRenderer(InternalOscarsResultFrame frame, int alignment) {
        this.frame = frame;
        setHorizontalAlignment(alignment);
        setForeground(TABLE_TEXT_COLOR);
       
      }
      
      public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean selected, boolean hasFocus, int row, int column) 
      {
          // Odd rows (the second, fourth, ...) get the grey and even rows white; the colour is set
          // before the superclass call, which applies it to unselected cells.
          if(row % 2 != 0)
               setBackground(ALTERNATE_ROW_BACKGROUND);
          else
              setBackground(TABLE_BACKGROUND);

          java.awt.Component comp = 
             super.getTableCellRendererComponent(
                       frame._table, value,selected, hasFocus, row, column);
          // The font is set after the superclass call because that call resets the font to the
          // table's.
          comp.setFont(TABLE_FONT);
          
          return comp;
      }
    }; //end AlignmentRenderer
    
    static class ColumnHeaderRenderer extends javax.swing.table.DefaultTableCellRenderer {
      private final InternalOscarsResultFrame frame;
      
      public ColumnHeaderRenderer(InternalOscarsResultFrame frame,int alignment) {
        this.frame = frame;
        setHorizontalAlignment(alignment);
        setForeground(TABLE_TEXT_COLOR);
      }
      
      public Component getTableCellRendererComponent(JTable table, Object value,boolean selected, 
                                                     boolean hasFocus, int row, int column){
         // The renderer returns itself; the font is applied after the superclass call, which would
         // otherwise leave the table's font, and columnHeaderWidth measures with this same font.
         super.getTableCellRendererComponent(frame._table, value,selected, hasFocus, row, column);
         setFont(TABLE_HEADER_FONT);
         return this;
      }
    };//end ColumnHeaderRenderer
    
}//end InternalOscarsResultFrame
