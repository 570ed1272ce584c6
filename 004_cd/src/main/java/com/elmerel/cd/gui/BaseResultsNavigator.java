package com.elmerel.cd.gui;

import com.elmerel.cd.model.NavigatorType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A base class for a ResultsNavigator - the top level Navigator that appears above a result panel.
 */
public abstract class BaseResultsNavigator extends JPanel
{
   /**
    * Only stored; changing it does not repaint anything.
    */
   private boolean _selected;

   public boolean isSelected()
   {
      return _selected;
   }

   public void setSelected(boolean selected)
   {
      _selected = selected;
   }

   /**
    * Construct the gui: header component above the innards panel.
    */
   protected void init()
   {
      // The header is stacked above the innards. Both subclass hooks run here, not in the
      // constructor, so subclass fields are already set by then.
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      setOpaque(false);
      add(createHeaderComponent());
      add(createInnardsPanel());

      //size panel
      ControlPanelUtils.sizeSlice(this, true);
   }

   protected Component createHeaderComponent()
   {
      JPanel navigatorTypePanel = ControlPanelUtils.makeXPanelSlice();
      navigatorTypePanel.setOpaque(true);
      navigatorTypePanel.setBackground(Color.black);
      // Subclasses must override createNavigatorTypePanel, because the default null cannot be
      // added to a container.
      navigatorTypePanel.add(createNavigatorTypePanel());
      navigatorTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      ControlPanelUtils.sizeSlice(navigatorTypePanel, false);
      return navigatorTypePanel;
   }

   protected JPanel createNavigatorTypePanel()
   {
     // Default header content is null; see createHeaderComponent.
     return null;
   }

   public abstract NavigatorType getType();

   protected abstract JPanel createInnardsPanel();

}
