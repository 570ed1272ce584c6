/*
 * Shows a list of query result rows as a read-only Swing table under a blue bar that holds the row
 * count and a print button, and prints that table across pages. Callers set the column names and
 * the result list through the QueryResultViewer methods, then call createView. Building the count
 * label copies the list into the result array that the table model reads, so the count panel is
 * built before the table. refreshView repeats both steps in the same order for new data, and print
 * scales and slices the current table for each page.
 */
package com.elmerel.cd.olympics.gui;

import com.elmerel.cd.gui.FramelessButton;
import com.elmerel.cd.gui.RolloverEmulatingButtonFocusListener;
import com.elmerel.cd.i18n.LocaleModel;
import com.elmerel.cd.util.ResourceUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Category;

public class MedalsDatabaseResultView implements Printable,
		QueryResultViewer {
	/**
	 * Texts for the count label, the print button and the error dialog come from the
	 * "MedalsDatabase" bundle of the current LocaleModel instance, read once when the class
	 * initialises.
	 */
	private static final ResourceBundle _RESOURCE_BUNDLE = LocaleModel
			.instance().getResourceBundle("MedalsDatabase");
	/**
	 * resultViewClass has no initializer and is still null here, so loadClass resolves this class
	 * by name and caches it before the logger is looked up.
	 */
	private static final Category LOG = Category
			.getInstance(MedalsDatabaseResultView.resultViewClass == null ? (resultViewClass = loadClass("com.elmerel.cd.olympics.gui.MedalsDatabaseResultView"))
					: MedalsDatabaseResultView.resultViewClass);
	private static final int RESULT_COUNT_PANEL_HEIGHT = 34;
	private static final Color TABLE_BACKGROUND = Color.white;
	private static final Color ALTERNATE_ROW_BACKGROUND = new Color(230,230,230);
	private static final Color RESULT_COUNT_PANEL_BACKGROUND = new Color(51,102,153);	
	private static final Color TABLE_TEXT_COLOR = new Color(51,51,51);
	private static final Color GRID_COLOR = new Color(51,102,153);
	private static Font RESULT_COUNT_FONT = new Font("ARIAL UNICODE MS", Font.BOLD | Font.ITALIC,18);
	private static Font PRINT_FONT = new Font("ARIAL UNICODE MS", Font.BOLD | Font.ITALIC, 12);
	private static Font TABLE_HEADER_FONT = new Font("ARIAL UNICODE MS", Font.BOLD | Font.ITALIC,11);
	private static Font TABLE_FONT = new Font("ARIAL UNICODE MS", Font.PLAIN,10);
	/**
	 * Static, so one result list is shared by every instance; setResultList replaces it and
	 * getResultCountStr reads it.
	 */
	private static List _resultList;
	private static final int FRAME_WIDTH = 800;
	private static final int FRAME_HEIGHT = 600;
	private static final Border TABLE_BORDER = BorderFactory.createMatteBorder(0,1,1,1,GRID_COLOR);	
	private JPanel _bodyPanel;
	private JLabel _resultCount;
	/**
	 * Filled by getResultCountStr with one String[] per list element and handed to the table
	 * model, which keeps this same array.
	 */
	private String[][] result;
	private JTable _table;
	private JScrollPane _pane;
	private String[] _columnNames;
	/**
	 * Cache for the Class that names the logger; the LOG initializer fills it.
	 */
	static Class resultViewClass;
	

	public void setFields(String[] fields) {
		_columnNames = fields;
		
	}

	/**
	 * Only stores the list; the label and table show it after createView builds them or
	 * refreshView rebuilds them.
	 */
	public void setResultList(List resultList) {
		_resultList = resultList;
		
	}

	/**
	 * Builds the panel on the first call and returns the same instance afterwards, so setFields
	 * and setResultList must come before the first call, and later data changes need refreshView.
	 */
	public JComponent createView() {
		if(_bodyPanel == null){
			return createBodyPanel();	
		} else {
			return _bodyPanel;
		}
	}

	private JPanel createBodyPanel() {
		_bodyPanel = new JPanel();
		_bodyPanel.setLayout(new BoxLayout(_bodyPanel, BoxLayout.Y_AXIS));
		_bodyPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		_bodyPanel.setBackground(Color.white);
		_bodyPanel.setOpaque(false);
		_bodyPanel.add(Box.createVerticalStrut(1));
		// The count panel must be added before the table panel: building it runs
		// getResultCountStr, which fills result for createTable.
		_bodyPanel.add(createResultCountPanel());
		_bodyPanel.add(Box.createVerticalStrut(1));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		panel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		panel.setBackground(TABLE_BACKGROUND);
		panel.add(createTablePanel());
		_bodyPanel.add(panel);
		_bodyPanel.add(Box.createVerticalStrut(1));
		return _bodyPanel;
		
	}
	
	/**
	 * Copies each list element into result, casting it to String[], then builds the label text.
	 * One row gives the singular text plus " : 1". Any other count gives the plural text plus a
	 * range: six rows give " : 1 - 6", and an empty list gives " : 1 - 0". Needs setFields first,
	 * because the array is sized from _columnNames.
	 */
	private String getResultCountStr() {
		List resultList = _resultList;
		// The inner arrays allocated here are replaced by the list's own arrays, so row lengths
		// follow the list elements, not the column count.
		result = new String[resultList.size()][_columnNames.length];
		for (int i = 0; i < resultList.size(); i++) {
			result[i] = (String[])resultList.get(i);			
		}
		String str = null;
		if (resultList.size() == 1) {
			str = new StringBuffer().append(_RESOURCE_BUNDLE.getString("medalsResultTableHeader.oneResultTxt")).append(" : 1").toString();
		} else {
			str = new StringBuffer().append(_RESOURCE_BUNDLE.getString("medalsResultTableHeader.resultsTxt"))
																	.append(" : 1 - ")
																	.append(String.valueOf(resultList.size())).toString();
		} 
		return str;
	}
	
	private JPanel createResultCountPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(RESULT_COUNT_PANEL_BACKGROUND);
		// Min, preferred and max all use the 34-pixel height, so BoxLayout never stretches the bar
		// vertically, while the unbounded max width lets it span the frame.
		panel.setMinimumSize(new Dimension(FRAME_WIDTH, RESULT_COUNT_PANEL_HEIGHT));
		panel.setPreferredSize(new Dimension(FRAME_WIDTH, RESULT_COUNT_PANEL_HEIGHT));
		panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, RESULT_COUNT_PANEL_HEIGHT));
		panel.setOpaque(true);
		_resultCount = new JLabel();
		_resultCount.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		_resultCount.setFont(RESULT_COUNT_FONT);
		_resultCount.setBackground(RESULT_COUNT_PANEL_BACKGROUND);
		_resultCount.setForeground(Color.white);
		_resultCount.setOpaque(true); 
		// Filling the label here also fills result, which the table panel built next depends on.
		refreshResultCountLabel();
		AbstractButton printButton = createButton(new ImageIcon(ResourceUtil.instance().getImage("MedalsDatabaseFrame.print")),
												new ImageIcon(ResourceUtil.instance().getImage("MedalsDatabaseFrame.print.ro")));
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try{
					PrinterJob pj = PrinterJob.getPrinterJob();
					pj.setPrintable(MedalsDatabaseResultView.this);
					// A cancelled print dialog ends the action without printing or showing an
					// error.
					if (!pj.printDialog()) {
						return;
					}
					// A failure in print and a failure while getting or setting up the job both
					// end in showPrintError.
					try{
						pj.print();
					} catch (Exception Printerexception) {
						showPrintError(Printerexception);
					}
				}catch (Exception ex) {
					showPrintError(ex);
				}
				
			}
		});
		panel.add(Box.createHorizontalStrut(10));
		panel.add(_resultCount);
		// The glue takes the spare width and pushes the print button to the right edge, after the
		// label.
		panel.add(Box.createHorizontalGlue());
		panel.add(printButton);
		
		// set attributes on print button
		printButton.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		printButton.setFont(PRINT_FONT);
		printButton.setForeground(Color.white);
		printButton.setText(new StringBuffer().append("   ").append(_RESOURCE_BUNDLE.getString("medalsResultTableHeader.printResultsTxt")).append("  ").toString());
		printButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		return panel;
	}
	
	/**
	 * Logs the failure with its stack trace and shows the exception's text in an error dialog over
	 * the body panel, titled with the localized print caption.
	 */
	private void showPrintError(Exception ex) {
		LOG.error("Printing failed", ex);
		JOptionPane.showMessageDialog(_bodyPanel, ex.toString(),
				_RESOURCE_BUNDLE.getString("medalsResultTableHeader.printResultsTxt"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Wraps the icon in a FramelessButton centred on both axes, with roIcon shown on rollover.
	 */
	protected AbstractButton createButton(Icon icon, Icon roIcon) {
		AbstractButton button = new FramelessButton(icon);
		button.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		button.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		button.setRolloverEnabled(true);
		button.setRolloverIcon(roIcon);
		button.addFocusListener(new RolloverEmulatingButtonFocusListener(button));
		return button;
	}
	
	private void refreshResultCountLabel() {
		String resultCount = getResultCountStr();
		_resultCount.setText(resultCount);
		// revalidate lets the layout resize the label when the count text changes length.
		_resultCount.revalidate();
	}
	
	private JPanel createTablePanel() {
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel , BoxLayout.Y_AXIS));
		tablePanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		tablePanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		tablePanel.setBackground(Color.white);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel , BoxLayout.X_AXIS));
		panel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		panel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		panel.setBackground(TABLE_BACKGROUND);
		panel.setOpaque(false);
		createTable();
		// Scroll bars appear only when the table outgrows the viewport; the empty border and the
		// 10-pixel struts on each side frame the table instead.
		_pane = new JScrollPane(_table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_pane.getViewport().setBackground(TABLE_BACKGROUND);
		_pane.setBackground(TABLE_BACKGROUND);
		_pane.setOpaque(false);
		_pane.setBorder(BorderFactory.createEmptyBorder());
		panel.add(Box.createHorizontalStrut(10));
		panel.add(_pane);
		panel.add(Box.createHorizontalStrut(10));
		tablePanel.add(Box.createVerticalStrut(10));
		tablePanel.add(panel);
		return tablePanel;
	}
	
	private void createTable() {
		// The model reads result as filled by the last getResultCountStr call, so that call must
		// come first.
		_table = new JTable(new ResultTableModel(this, result, _columnNames));
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(false);
		_table.setCellSelectionEnabled(false);
		_table.setShowHorizontalLines(false);
		_table.setGridColor(GRID_COLOR);
		_table.setOpaque(true);
		_table.getTableHeader().setBorder(BorderFactory.createMatteBorder(0,0,1,0,new Color(51,102,153)));
		_table.getTableHeader().setForeground(TABLE_TEXT_COLOR);
		_table.getTableHeader().setBackground(TABLE_BACKGROUND);
		_table.setBorder(TABLE_BORDER);
		// Renderers and widths are set last, because the column count and cell sizes come from the
		// model just installed.
		initAlignmentRenderer();
	}
	
	private void initAlignmentRenderer() {
		TableColumn tableCol = null;
		// One shared renderer instance per alignment serves every column that uses it.
		AlignmentRenderer centerRenderer = new AlignmentRenderer(this, JLabel.CENTER);
		AlignmentRenderer leftRenderer = new AlignmentRenderer(this, JLabel.LEFT);
		ColumnHeaderRenderer center = new ColumnHeaderRenderer(this, JLabel.CENTER);
		ColumnHeaderRenderer left = new ColumnHeaderRenderer(this, JLabel.LEFT);
		for (int i = 0; i < _table.getColumnCount(); i++ ) {
			TableColumn column = _table.getColumnModel().getColumn(i);
			// Columns 0 and 3 are centred and all others are left-aligned, in both cells and
			// headers; with the sample columns in main these are Year and M/F.
			if (i == 0 || i == 3) {
			 column.setCellRenderer(centerRenderer);
			 column.setHeaderRenderer(center);
			} else {
			 column.setCellRenderer(leftRenderer);
			 column.setHeaderRenderer(left);
			}
			// Columns 0, 3 and 6 get a fixed width: min and max are the content width plus 2 and
			// the preferred width is the content width, so spare width goes to the other columns.
			// Renderers must be set first, because the header width is measured with the column's
			// header renderer.
			if (i == 0 || i == 3 || i == 6) {
				column.setMinWidth(getPreferredWidthForColumn(column) + 2);
				column.setMaxWidth(getPreferredWidthForColumn(column) + 2);
				column.setPreferredWidth(getPreferredWidthForColumn(column));
			}
		}	
	}
	
	// The following methods are used to get the preferred width
	private int getPreferredWidthForColumn(TableColumn col) {
	    // The content width is the larger of the header width and the widest cell; for example, a
	    // 40-pixel header over cells up to 28 pixels gives 40.
	    int hw = columnHeaderWidth(col);
	    int cw = widestCellInColumn(col);
        if (hw > cw)
            return hw;
        else
            return cw;
	}
	
	// This method is used by getPreferredWidthForColumn to get the width of a column's header
	private int columnHeaderWidth(TableColumn col) {
		// Renders the header value as row 0, column 0 and takes that component's preferred width.
		TableCellRenderer renderer = col.getHeaderRenderer() ;
		Component comp = renderer.getTableCellRendererComponent(_table, col.getHeaderValue(), false, false, 0, 0);
		return comp.getPreferredSize().width ;
	}

    // This method is used by getPreferredWidthForColumn to get the widest cell in a column
	private int widestCellInColumn(TableColumn col) {
		// Scans every row, rendering each value in column c with the table's renderer for that
		// cell and keeping the largest preferred width; with no rows it returns 0.
		int c = col.getModelIndex() ;
		int width = 0, maxw = 0 ;

		for (int r = 0; r < _table.getRowCount() ; r++ ) {
			TableCellRenderer renderer = _table.getCellRenderer(r, c) ;
			Component comp = renderer.getTableCellRendererComponent(_table, _table.getValueAt(r, c), false, false, r, c);
			width = comp.getPreferredSize().width ;
			maxw = width > maxw ? width : maxw ;
		}
		return maxw ;
	}
	
	private void refreshTablePanel() {
		// The old table is dropped and a new one is built from the current result, so it gets a
		// fresh model, renderers and widths.
		_pane.remove(_table);
		_table = null;
		createTable();
		// The new table goes into the viewport, and revalidate lays out the scroll pane again.
		_pane.getViewport().add(_table);
		_pane.revalidate();
	}
	
	/**
	 * The label comes first, because refreshing it refills result from the shared list, which the
	 * rebuilt table then reads.
	 */
	public void refreshView() {
		refreshResultCountLabel();
		refreshTablePanel();
	}

	/**
	 * Paints one page. A table wider than the page is scaled down to fit, the rows are split into
	 * whole rows per page, and each page gets the column header at its top and a page number at
	 * its foot. Returns NO_SUCH_PAGE once pageIndex passes the last page.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
		throws PrinterException {
		
		// -- Local variables to be used in calculation -- this section
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);

		// Metrics of the graphics context's current font, used to reserve and place the footer
		// line.
		int fontHeight = g2.getFontMetrics().getHeight();
		int fontDesent = g2.getFontMetrics().getDescent();
		
		// leave room for the page number footer
		double pageHeight = pageFormat.getImageableHeight() - fontHeight;
		double pageWidth = pageFormat.getImageableWidth();

		double tableWidth = (double)_table.getColumnModel().getTotalColumnWidth();
		// Scale stays 1 when the table is narrower than the page; only a table at least as wide as
		// the page is shrunk.
		double scale = 1;        
		
		if (tableWidth >= pageWidth) {  
			scale = pageWidth / tableWidth;
		}
		
		double headerHeightOnPage = _table.getTableHeader().getHeight() * scale;
		double tableWidthOnPage = tableWidth * scale;
		double oneRowHeight = _table.getRowHeight() * scale;
		// Worked example: an imageable height of 700 with a 14-pixel font gives pageHeight 686. A
		// 1000-wide table on a 500-wide page gives scale 0.5, so a 20-pixel header takes 10 and a
		// 16-pixel row takes 8. Then (686-10)/8 = 84.5 truncates to 84 rows, pageHeightForTable is
		// 672, and 100 rows need ceil(100/84) = 2 pages.
		int numRowsOnAPage = (int)((pageHeight - headerHeightOnPage) / oneRowHeight);
		double pageHeightForTable = oneRowHeight * numRowsOnAPage;
		int totalNumPages = (int)Math.ceil(((double)_table.getRowCount()) / numRowsOnAPage);
		
		if (pageIndex >= totalNumPages) return NO_SUCH_PAGE;
		
		// Paint the page for printing
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());		
		// The footer baseline sits in the strip reserved below the table area, and the label
		// starts 35 pixels left of the page centre.
		g2.drawString( "Page: " + (pageIndex+1), (int)pageWidth/2-35, (int)(pageHeight + fontHeight-fontDesent));			
		// Shifting down by the header height and up by this page's slice offset puts the slice's
		// first row just under the header space.
		g2.translate(0f,headerHeightOnPage);
		g2.translate(0f,-pageIndex*pageHeightForTable);

		//If this piece of the table is smaller than the size available, clip to the appropriate bounds.
		if (pageIndex + 1 == totalNumPages) {
			// On the last page only the remaining rows are clipped in; for example, 100 rows at 84
			// per page leave 16 rows, a clip 128 high at scale 0.5.
			int lastRowPrinted = numRowsOnAPage * pageIndex;
			int numRowsLeft = _table.getRowCount() - lastRowPrinted;
			g2.setClip(0, (int)(pageHeightForTable*pageIndex), (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(oneRowHeight * numRowsLeft));
		} 
		//else clip to the entire area available.
		else{	
			// Earlier pages clip a full slice of numRowsOnAPage rows. Clip values are in unscaled
			// page units, because the clip is set before scaling.
			g2.setClip(0, (int)(pageHeightForTable*pageIndex), (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(pageHeightForTable));
		}
		
		// The whole table is painted under the scale, and the clip limits output to this page's
		// rows.
		g2.scale(scale,scale);
		_table.paint(g2);
		// Undoing the scale and both translations returns to the imageable origin, where the
		// header is clipped to its strip and painted at the top.
		g2.scale(1/scale,1/scale);
		g2.translate(0f,pageIndex*pageHeightForTable);
		g2.translate(0f, -headerHeightOnPage);
		g2.setClip(0, 0, (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(headerHeightOnPage));
		g2.scale(scale,scale);
		_table.getTableHeader().paint(g2);//paint header at top
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Demo entry point that shows the view in a frame with six sample 8-column rows and no
	 * database.
	 */
	public static void main(String[] args) {
		List mockList = new ArrayList();
		mockList.add(new String[] {"2000", "Athletics", "100m", "F", "MMM", "USA", "Gold", "1"});
		mockList.add(new String[] {"a", "b", "c", "d", "e", "f", "h", "i"});
		mockList.add(new String[] {"a", "b", "c", "d", "m", "f", "m", "m"});
		mockList.add(new String[] {"a", "b", "c", "d", "e", "f", "h", "i"});
		mockList.add(new String[] {"a", "b", "c", "d", "e", "f", "h", "i"});
		mockList.add(new String[] {"a", "b", "c", "d", "m", "f", "m", "m"});
		String[] mockColumns = {"Year","  Sport","  Event","M/F","  Name","  Country","  Medal","  Result"};
		QueryResultViewer resultViewer = new MedalsDatabaseResultView();
		resultViewer.setFields(mockColumns);
		resultViewer.setResultList(mockList);
		JFrame queryFrame = new JFrame();
		queryFrame.getContentPane().setLayout(new BoxLayout(queryFrame.getContentPane(), BoxLayout.Y_AXIS));					
		queryFrame.getContentPane().add(resultViewer.createView());					
		queryFrame.setTitle("Olympic Medals Query Tool");
		queryFrame.setResizable(true);
		queryFrame.pack();
		queryFrame.show();
	}
	
	/**
	 * Read-only table model over the given rows and column names. The row count is the array
	 * length and the column count is the name count, so every row needs at least as many entries
	 * as there are names.
	 */
	static class ResultTableModel extends AbstractTableModel {
		private Object[][] data = null;
		private String[] columnNames = null;
		private final MedalsDatabaseResultView resultView;
	
		public ResultTableModel(final MedalsDatabaseResultView resultView, Object[][] dataVal, String[] colNames) {
			this.resultView = resultView;
			columnNames = colNames;
			data = dataVal;
		}
			
		public boolean isCellEditable(int row, int column) {
			return false;
		}
					
		public int getColumnCount() {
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
	}
	
	/**
	 * Cell renderer with a fixed alignment, dark text and TABLE_FONT that stripes alternate rows.
	 */
	static class AlignmentRenderer extends DefaultTableCellRenderer {
		 private final MedalsDatabaseResultView resultView;
		 public AlignmentRenderer(final MedalsDatabaseResultView resultView, int alignment) {
			 this.resultView = resultView;
			 setHorizontalAlignment(alignment);
			 setForeground(TABLE_TEXT_COLOR);
		 }
		 public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Alternate the background color of odd and even rows
			int alternate = row % 2;

			if (alternate != 0) { 
				setBackground(ALTERNATE_ROW_BACKGROUND);
			} else {
				setBackground(TABLE_BACKGROUND);
			}
			// The view's current table is passed in place of the table argument.
			Component comp = super.getTableCellRendererComponent(resultView._table, value, isSelected, hasFocus, row, column);
			comp.setFont(TABLE_FONT);	
			return comp;
		 }
	}
	
	 
  /**
   * Header renderer that reuses the cell renderer's look with the header font, returning itself
   * after the super call configures it.
   */
  static class ColumnHeaderRenderer extends DefaultTableCellRenderer {
	  private final MedalsDatabaseResultView resultView;
		public ColumnHeaderRenderer(final MedalsDatabaseResultView resultView, int alignment) {
			this.resultView = resultView;
			setHorizontalAlignment(alignment);
			setForeground(TABLE_TEXT_COLOR);
		}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(resultView._table, value, isSelected, hasFocus, row, column);
			setFont(TABLE_HEADER_FONT);
			return this;
		}
   }
   
   /**
    * Resolves a class by name, rethrowing ClassNotFoundException as an unchecked
    * NoClassDefFoundError with the same message.
    */
   static Class loadClass(String className){
	   try{
		   return Class.forName(className);
	   } catch (ClassNotFoundException e){
		   throw new NoClassDefFoundError(e.getMessage());
	   }
   }
}
