package com.elmerel.cd.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * <p>Description: This panel provides simple cutomizable corners and edges on each side for the panel.
 * It will draw the border as well.</p>
 */

public class PanelWithVariableCornersAndEdges extends JPanel {



  /**
   * Radius in pixels, shared by all four corners; edges next to a curved corner are shortened by
   * this amount.
   */
  private float _cornerRadius = 0.0f;
  private boolean _gradient = false;

  private boolean _topEdgeVisible = false;
  private boolean _leftEdgeVisible = false;
  private boolean _bottomEdgeVisible = false;
  private boolean _rightEdgeVisible = false;

  private boolean _topLeftCornerCurved = false;
  private boolean _topRightCornerCurved = false;
  private boolean _bottomLeftCornerCurved = false;
  private boolean _bottomRightCornerCurved = false;


  /**
   * Setters only store their values; a change shows on the next paint.
   */
  public PanelWithVariableCornersAndEdges(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  public PanelWithVariableCornersAndEdges(LayoutManager layout) {
    super(layout);
  }

  public PanelWithVariableCornersAndEdges(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
  }

  public PanelWithVariableCornersAndEdges() {
    super();
  }

  /**
   * UIManager looks up the delegate by this ID, so a change to the gradient flag takes effect only
   * when the UI is next installed.
   */
  public String getUIClassID() {
   return isGradient() ? "GradientPanelUI" : super.getUIClassID();
  }


  public boolean isGradient() {
    return _gradient;
  }
  public void setGradient(boolean useGradient) {
    _gradient = useGradient;
  }



  public boolean isBottomEdgeVisible() {
    return _bottomEdgeVisible;
  }
  public void setBottomEdgeVisible(boolean edgeVisible) {
    _bottomEdgeVisible = edgeVisible;
  }

  public boolean isBottomLeftCornerCurved() {
    return _bottomLeftCornerCurved;
  }
  public void setBottomLeftCornerCurved(boolean cornerCurved) {
    _bottomLeftCornerCurved = cornerCurved;
  }

  public boolean isBottomRightCornerCurved() {
    return _bottomRightCornerCurved;
  }
  public void setBottomRightCornerCurved(boolean cornerCurved) {
    _bottomRightCornerCurved = cornerCurved;
  }

  public boolean isLeftEdgeVisible() {
    return _leftEdgeVisible;
  }
  public void setLeftEdgeVisible(boolean edgeVisible) {
    _leftEdgeVisible = edgeVisible;
  }

  public boolean isRightEdgeVisible() {
    return _rightEdgeVisible;
  }
  public void setRightEdgeVisible(boolean edgeVisible) {
    _rightEdgeVisible = edgeVisible;
  }

  public boolean isTopEdgeVisible() {
    return _topEdgeVisible;
  }
  public void setTopEdgeVisible(boolean edgeVisible) {
    _topEdgeVisible = edgeVisible;
  }

  public boolean isTopLeftCornerCurved() {
    return _topLeftCornerCurved;
  }
  public void setTopLeftCornerCurved(boolean cornerCurved) {
    _topLeftCornerCurved = cornerCurved;
  }

  public boolean isTopRightCornerCurved() {
    return _topRightCornerCurved;
  }
  public void setTopRightCornerCurved(boolean cornerCurved) {
    _topRightCornerCurved = cornerCurved;
  }


  public float getCornerRadius() {
    return _cornerRadius;
  }
  public void setCornerRadius(float r) {
    _cornerRadius = r;
  }


  /**
   * Swing never paints any border set on this panel; the outline comes from drawEdges and
   * drawCorners instead.
   */
  public Border getBorder() {
    return null;
  }

  public void paint(Graphics g) {
    // Children and background are painted first so the outline lands on top. The rendering hints
    // stay on the passed Graphics.
    super.paint(g);
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_QUALITY);

    drawEdges(g2d);
    // Corners come after edges so their background fill and arcs cover the edge ends.
    drawCorners(g2d);
  }


  private static Color OUTLINE_COLOR = new Color(191, 191, 191);

  private void drawEdges(Graphics2D g2d) {
    int width = this.getWidth();
    int height = this.getHeight();

    // draw the left edge
    if(isLeftEdgeVisible()) {
      float x = 0;
      float y = 0;
      float x1 = 0;
      // Right and bottom lines use width-1 and height-1, the last pixel inside the panel. With
      // height 50 and radius 8, both corners curved, this edge runs from y=8 to y=42.
      float y1 = height-1;
      if(isTopLeftCornerCurved())
	y = getCornerRadius();
      if(isBottomLeftCornerCurved())
	y1 = height-getCornerRadius();
      drawEdge(g2d, OUTLINE_COLOR, x, y, x1, y1);
    }
    // draw the right edge
    if(isRightEdgeVisible()) {
      float x = width-1;
      float y = 0;
      float x1 = x;
      float y1 = height-1;
      if(isTopRightCornerCurved())
	y = getCornerRadius();
      if(isBottomRightCornerCurved())
	y1 = height-getCornerRadius();
      drawEdge(g2d, OUTLINE_COLOR, x, y, x1, y1);
    }
    // draw the top edge
    if(isTopEdgeVisible()) {
      float x = 0;
      float y = 0;
      // Top and bottom edges run to width, not width-1.
      float x1 = width;
      float y1 = 0;
      if(isTopLeftCornerCurved())
	x = getCornerRadius();
      if(isTopRightCornerCurved())
	x1 = width-getCornerRadius();
      drawEdge(g2d, OUTLINE_COLOR, x, y, x1, y1);
    }
    // draw the bottom edge
    if(isBottomEdgeVisible()) {
      float x = 0;
      float y = height-1;
      float x1 = width;
      float y1 = height-1;
      if(isBottomLeftCornerCurved())
	x = getCornerRadius();
      if(isBottomRightCornerCurved())
	x1 = width-getCornerRadius();
      drawEdge(g2d, OUTLINE_COLOR, x, y, x1, y1);
    }
  }
  /**
   * Restores the caller's colour so later painting is unaffected.
   */
  private void drawEdge(Graphics2D g2d, Color c, float x1, float y1, float x2, float y2) {
    Color old = g2d.getColor();
    g2d.setColor(c);
    GeneralPath border = new GeneralPath();
    border.moveTo(x1, y1);
    border.lineTo(x2, y2);
    g2d.draw(border);
    g2d.setColor(old);
  }



  /**
   * Using the corner radius, draw all of the corners on the panel that are on.
   * @param g2d Graphics2D
   */
  private void drawCorners(Graphics2D g2d) {
    int width = this.getWidth();
    int height = this.getHeight();
    // draw the top left corner
    if(isTopLeftCornerCurved())
      drawCorner(g2d, OUTLINE_COLOR, 0,0);
    // draw bottom left corner
    if(isBottomLeftCornerCurved())
      drawCorner(g2d, OUTLINE_COLOR, 0, height);
    // draw top right corner
    if(isTopRightCornerCurved())
      drawCorner(g2d, OUTLINE_COLOR, width, 0);
    // draw bottom right corner
    if(isBottomRightCornerCurved())
      drawCorner(g2d, OUTLINE_COLOR, width, height);
  }


  /**
   * Draw a corner with some radius by the given triangle with an arc.
   * @param g2d Graphics2D
   * @param c Color
   * @param x float
   * @param y float
   */
  private void drawCorner(Graphics2D g2d, Color c, float x, float y) {
    Color old = g2d.getColor();
    paintCornerBackground(g2d, x, y);
    g2d.setColor(c);
    drawCornerBorder(g2d, x, y);
    g2d.setColor(old);
  }

  /**
   * This paints the area for the corner around the corner to round it out.
   * @param g2d Graphics2D
   * @param x float
   * @param y float
   */
  private void paintCornerBackground(Graphics2D g2d, float x, float y) {
    // Covers the area outside the arc with the parent's colour so the corner looks rounded.
    // Assumes the panel has a parent when painted.
    g2d.setColor(this.getParent().getBackground());
    GeneralPath area = new GeneralPath();
    area.moveTo(x,y);
    // Math.abs serves both sides: at x=0 it gives r, at x=width it gives width-r. With r=8 and
    // width=100 that is 8 and 92. This holds only while r is not larger than width or height.
    area.lineTo(Math.abs(x-getCornerRadius()), y);
    area.quadTo(x, y, x, Math.abs(y-getCornerRadius()));
    area.lineTo(x, y);
    g2d.fill(area);
  }

  /**
   * Draw the border of the corner onto the panel.
   * @param g2d Graphics2D
   * @param x float
   * @param y float
   */
  private void drawCornerBorder(Graphics2D g2d, float x, float y) {
    // Right and bottom corners move from width or height to the last pixel, matching the edges.
    // Left and top would become -1, so they are clamped to 0.
    float myX = x-1;
    float myY = y-1;
    if(myX < 0)
      myX = 0;
    if(myY < 0)
      myY = 0;
    GeneralPath border = new GeneralPath();
    border.moveTo(Math.abs(myX-getCornerRadius()), myY);
    border.quadTo(myX, myY, myX, Math.abs(myY-getCornerRadius()));
    g2d.draw(border);
  }
}
