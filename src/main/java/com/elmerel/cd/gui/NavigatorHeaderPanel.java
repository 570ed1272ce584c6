/*
 * Builds the header strip above the navigator: a card layout that flips between an expanded card
 * (title label plus a collapse button) and a collapsed card (a second title label plus an expand
 * button). The buttons only broadcast hide/show requests, and the card changes only when
 * ControlPanelShown or ControlPanelHidden messages come back through the shared Broadcaster. Both
 * title labels start with the startup navigator's display text and are kept in step by a
 * NavigatorChanged listener. The constructor must build the cards before registering that
 * listener, because the listener writes to both labels.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.message.ControlPanelHidden;
import com.elmerel.cd.message.ControlPanelShown;
import com.elmerel.cd.message.HideControlPanelRequest;
import com.elmerel.cd.message.NavigatorChanged;
import com.elmerel.cd.message.ShowControlPanelRequest;
import com.elmerel.cd.model.NavigatorType;
import com.elmerel.cd.util.ResourceUtil;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Instances register listeners with the global Broadcaster during construction, so every header
 * built stays subscribed to the navigator and control-panel messages.
 */
public class NavigatorHeaderPanel extends JPanel {

    private final static String VISIBLE_CARD   = "visible";
    private final static String INVISIBLE_CARD = "invisible";

    private final static Color DESKTOP_COLOR = UIManager.getColor("desktop");
    private final static Color COLLAPSE_BUTTON_FOREGROUND = UIManager.getColor("CollapseButton.foreground");
    private final static Color COLLAPSE_BUTTON_BACKGROUND = UIManager.getColor("CollapseButton.background");
    private final static Color COLLAPSE_BUTTON_ROLLOVER_BACKGROUND = UIManager.getColor("CollapseButton.rolloverBackground");
    private final static Color NAVIGATOR_BACKGROUND = UIManager.getColor("navigatorBackground");
    private final static Font NAVIGATOR_TITLE_FONT = UIManager.getFont("Navigator.titleFont");
    private final static Color NAVIGATOR_TITLE_FOREGROUND = UIManager.getColor("Navigator.titleForeground");

    private final static Icon LEFT_ARROW_ICON  = ResourceUtil.instance().getImageIconResource("ControlPanel.leftArrowIcon");
    private final static Icon RIGHT_ARROW_ICON = ResourceUtil.instance().getImageIconResource("ControlPanel.rightArrowIcon");

    /**
     * Shown on the expanded card; its text is updated together with _closedTypeLabel so whichever
     * card is showing has the current navigator name.
     */
    private JLabel _openTypeLabel;
    private JLabel _closedTypeLabel;

    public NavigatorHeaderPanel() {
        initialize();
        registerListeners();
    }

    /**
     * getBackground() here returns DESKTOP_COLOR, which the card sub-panels copy when they are
     * built in createHeaderPanel.
     */
    private void initialize() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(DESKTOP_COLOR);
        // The panel keeps DESKTOP_COLOR as its background property but does not paint it itself;
        // the children read the value through getBackground().
        setOpaque(false);

        add(createHeaderPanel());

        // Size.
        ControlPanelUtils.sizeSlice(this, true);
    }

    /**
     * Called after initialize(), so both labels exist by the time a NavigatorChanged message can
     * reach this listener.
     */
    private void registerListeners() {
        // Listen for navigator changed events.
        Broadcaster.get().registerListener(
            NavigatorChanged.INSTANCEOF, new MessageListener() {
                public void handleMessage(Message msg) {
                    // Both labels get the same text even though only one card is visible, so a
                    // later card switch never shows a stale name.
                    final String text = ((NavigatorChanged)msg).getNavigatorType().getDisplayText();
                    _openTypeLabel.setText(text);
                    _closedTypeLabel.setText(text);
                }
            });
    }

    /**
     * The shown/hidden listeners capture headerPanel and headerPanelLayout directly, so the card
     * switch works without keeping either in a field.
     */
    private JPanel createHeaderPanel() {
        final JPanel headerPanel = ControlPanelUtils.makeXPanelSlice();
        final CardLayout headerPanelLayout = new CardLayout();
        headerPanel.setLayout(headerPanelLayout);

        // Invisible.
        {
            JPanel invisibleHeaderPanel = ControlPanelUtils.makeXPanelSlice();
            invisibleHeaderPanel.setBackground(getBackground());
            // createPlainHeaderPanel also assigns _closedTypeLabel, which the NavigatorChanged
            // listener relies on.
            invisibleHeaderPanel.add(createPlainHeaderPanel());
            ControlPanelUtils.sizeSlice(invisibleHeaderPanel, false);
            headerPanel.add(invisibleHeaderPanel, INVISIBLE_CARD);
        }

        // Visible

        {
            JPanel visibleHeaderPanel = ControlPanelUtils.makeXPanelSlice();
            visibleHeaderPanel.setBackground(getBackground());
            // createNavigatorTypePanel assigns _openTypeLabel, which the NavigatorChanged listener
            // relies on.
            visibleHeaderPanel.add(createNavigatorTypePanel());
            visibleHeaderPanel.add(createCollapseButtonPanel());
            ControlPanelUtils.sizeSlice(visibleHeaderPanel, false);
            headerPanel.add(visibleHeaderPanel, VISIBLE_CARD);
        }

        // Start visible.
        headerPanelLayout.show(headerPanel, VISIBLE_CARD);

        // Listen for control panel shown events.
        Broadcaster.get().registerListener(ControlPanelShown.INSTANCEOF,
              new MessageListener() {
                  // Reacting to the confirmation message, not to the button click, keeps the
                  // header in step with the control panel whatever triggered the change.
                  public void handleMessage(Message msg) {
                      headerPanelLayout.show(headerPanel, VISIBLE_CARD);
                  }
              });

        // Listen for control panel hidden events.
        Broadcaster.get().registerListener(ControlPanelHidden.INSTANCEOF,
              new MessageListener() {
                  public void handleMessage(Message msg) {
                      headerPanelLayout.show(headerPanel, INVISIBLE_CARD);
                  }
              });

        return headerPanel;
    }

    private JPanel createNavigatorTypePanel() {
        // Seeded from the startup navigator so the title is correct before any NavigatorChanged
        // message arrives.
        _openTypeLabel = new JLabel(NavigatorType.getStartupNavigator().getDisplayText());
        _openTypeLabel.setForeground(NAVIGATOR_TITLE_FOREGROUND);
        _openTypeLabel.setFont(NAVIGATOR_TITLE_FONT);
        _openTypeLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 7));

        final JPanel labelPanel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS, 8, 13);
        labelPanel.setBackground(DESKTOP_COLOR);
        labelPanel.add(_openTypeLabel);

        // The 5-pixel strut above xPanel pushes the navigator-coloured title bar down from the top
        // of the header.
        final JPanel yPanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
        yPanel.add(Box.createVerticalStrut(5));
        final JPanel xPanel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
        xPanel.setBackground(NAVIGATOR_BACKGROUND);
        xPanel.setOpaque(true);
        xPanel.add(labelPanel);
        // Glue takes up the spare width so the label stays at the left edge of the bar.
        xPanel.add(Box.createHorizontalGlue());
        yPanel.add(xPanel);
        return yPanel;
    }

    private JPanel createCollapseButtonPanel() {
        final CurvedButton collapseButton = new CurvedButton("", 2);
        collapseButton.setForeground(COLLAPSE_BUTTON_FOREGROUND);
        collapseButton.setBackground(COLLAPSE_BUTTON_BACKGROUND);
        final JLabel arrowLabel = new JLabel(LEFT_ARROW_ICON);
        arrowLabel.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 3));
        collapseButton.add(arrowLabel);
        // Pins the current computed minimum as an explicit value, which Swing then returns from
        // getMinimumSize instead of recomputing it.
        collapseButton.setMinimumSize(collapseButton.getMinimumSize());
        collapseButton.setToolTipText("Collapse Control Panel");
        collapseButton.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // Only requests the collapse; the header switches to the invisible card when a
                // ControlPanelHidden message is received.
                Broadcaster.get().broadcastMessage(HideControlPanelRequest.INSTANCE);
            }
            public void mouseEntered(MouseEvent e) {
                // The rollover colour is set on enter and the normal colour restored on exit;
                // nothing else changes the button background after construction.
                collapseButton.setBackground(COLLAPSE_BUTTON_ROLLOVER_BACKGROUND);
            }
            public void mouseExited(MouseEvent e) {
                collapseButton.setBackground(COLLAPSE_BUTTON_BACKGROUND);
            }
            public void mousePressed(MouseEvent e) { }
            public void mouseReleased(MouseEvent e) { }
        });
        final JPanel outsidePanel = ControlPanelUtils.makeSubPanel(BoxLayout.Y_AXIS);
        outsidePanel.setBackground(NAVIGATOR_BACKGROUND);
        outsidePanel.setOpaque(true);
        // The preferred height is read after the arrow label (with its 6-pixel top and bottom
        // border) has been added, so the extra 2 is added on top of the real button height.
        final JPanel insidePanel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS, collapseButton.getPreferredSize().height + 2);
        insidePanel.setBackground(DESKTOP_COLOR);
        // One-pixel struts on both sides of the button.
        insidePanel.add(Box.createHorizontalStrut(1));
        insidePanel.add(collapseButton);
        insidePanel.add(Box.createHorizontalStrut(1));
        outsidePanel.add(insidePanel);
        // Vertical glue keeps the button panel at the top of the navigator-coloured column.
        outsidePanel.add(Box.createVerticalGlue());
        return outsidePanel;
    }

    protected JPanel createPlainHeaderPanel() {
        _closedTypeLabel = new JLabel(NavigatorType.getStartupNavigator().getDisplayText());
        _closedTypeLabel.setForeground(NAVIGATOR_TITLE_FOREGROUND);
        _closedTypeLabel.setFont(NAVIGATOR_TITLE_FONT);
        _closedTypeLabel.setBorder(BorderFactory.createEmptyBorder(5, 6, 0, 4));
        // An alignmentY of 1.0 on both the label and the button bottom-aligns them in the X-axis
        // BoxLayout of xPanel.
        _closedTypeLabel.setAlignmentY(1.0f);

        final CurvedButton expandButton = new CurvedButton("", 3);
        expandButton.setAlignmentY(1.0f);
        expandButton.setForeground(COLLAPSE_BUTTON_FOREGROUND);
        expandButton.setBackground(COLLAPSE_BUTTON_BACKGROUND);
        final JLabel arrowLabel = new JLabel(RIGHT_ARROW_ICON);
        arrowLabel.setBorder(BorderFactory.createEmptyBorder(6, 3, 6, 10));
        expandButton.add(arrowLabel);
        // Minimum and maximum are both pinned to the computed minimum, so the BoxLayout cannot
        // stretch the expand button.
        expandButton.setMinimumSize(expandButton.getMinimumSize());
        expandButton.setMaximumSize(expandButton.getMinimumSize());
        expandButton.setToolTipText("Restore Control Panel");
        expandButton.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // Mirrors the collapse button: only a request is broadcast, and the card changes
                // when ControlPanelShown arrives.
                Broadcaster.get().broadcastMessage(ShowControlPanelRequest.INSTANCE);
            }
            public void mouseEntered(MouseEvent e) {
                expandButton.setBackground(COLLAPSE_BUTTON_ROLLOVER_BACKGROUND);
            }
            public void mouseExited(MouseEvent e) {
                expandButton.setBackground(COLLAPSE_BUTTON_BACKGROUND);
            }
            public void mousePressed(MouseEvent e) { }
            public void mouseReleased(MouseEvent e) { }
        });

        final JPanel xPanel = ControlPanelUtils.makeSubPanel(BoxLayout.X_AXIS);
        xPanel.setBackground(DESKTOP_COLOR);
        xPanel.setOpaque(true);
        xPanel.add(_closedTypeLabel);
        xPanel.add(expandButton);
        return xPanel;
    }

}
