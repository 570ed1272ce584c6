/*
 * Swing window that polls a GetTaskStatus once a second and mirrors it in two progress bars and a
 * status label. The constructor builds the task from the install directory and folder names and
 * sizes the overall bar to the task length. It then calls go() on the task and starts the Swing
 * Timer, whose listener makes every later update. folder_subNumber is the static folder-to-count
 * map that ProgressBarAction fills before it constructs this frame.
 */
package com.elmerel.cd.install;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class ProgressBarInstall extends JFrame
{

  public static final int ONE_SECOND = 1000; // 1 second

  private JLabel taskLable; // installation

  private JLabel currentLable; //folder

  private JProgressBar progressBarTask; // installation

  private JProgressBar progressBarCurrent; //folder

  private Timer timer;

  private JButton startButton;

  private GetTaskStatus task;

  private JLabel taskOutput;

  private String newline = "\n";

  /**
   * Holds the last message shown; the timer compares it with the task's message to choose between
   * showing a new message and adding another dot.
   */
  private String tmpTxt = ""; //last message shown
  
  private int dotNum = 0;

  private String dot = ".";

  // Customize Progress bar colors
  private Color progressBGColor = new Color(78, 78, 123);

  private Color progressFGColor = new Color(51, 153, 51);

  private Color progressBorderColor = new Color(102, 102, 102);

  public ProgressBarInstall(String folderName, Object[] folders, int x, int y, int width, int height)
  {
    super("Installation Status");

    setBounds(x, y, width, height);

    String imgName = "thistleicon.gif";
    Image iconThistle = Toolkit.getDefaultToolkit().getImage(imgName);
    setIconImage(iconThistle);

    task = new GetTaskStatus(folderName, folders);

    taskLable = new JLabel("Installation Total");
    currentLable = new JLabel("Folder Total");
    progressBarTask = new JProgressBar(0, task.getLengthOfTask());
    // The maximum of 5 holds only until the first tick, which resets it from
    // getLengthOfCurrentTask.
    progressBarCurrent = new JProgressBar(0, 5);

    //Customize progress bar colours and border
    progressBarTask.setForeground(progressFGColor);
    progressBarCurrent.setForeground(progressFGColor);
    progressBarTask.setBackground(progressBGColor);
    progressBarCurrent.setBackground(progressBGColor);
    progressBarTask.setBorder(BorderFactory.createLineBorder(progressBorderColor, 1));
    progressBarCurrent.setBorder(BorderFactory.createLineBorder(progressBorderColor, 1));

    progressBarTask.setMaximum(task.getLengthOfTask());
    progressBarTask.setValue(0);
    progressBarCurrent.setValue(0);
    progressBarTask.setStringPainted(true);
    progressBarCurrent.setStringPainted(true);


    taskOutput = new JLabel("Starting...");

    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(2, 2, 2, 3));
    panel.add(taskLable);
    panel.add(progressBarTask);
    panel.add(currentLable);
    panel.add(progressBarCurrent);

    JPanel contentPane = new JPanel();
    contentPane.setLayout(new BorderLayout(5, 15));
    contentPane.add(panel, BorderLayout.NORTH);
    contentPane.add(taskOutput, BorderLayout.CENTER);
    contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    setContentPane(contentPane);

    // Fires on the Swing event thread every ONE_SECOND milliseconds, so all bar and label changes
    // happen on that thread.
    timer = new Timer(ONE_SECOND, new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        progressBarTask.setValue(task.getDoneTask());
        progressBarCurrent.setMaximum(task.getLengthOfCurrentTask());
        progressBarCurrent.setValue(task.getCurrentSub());

        // While the message stays the same, one dot is added per tick. After six dots the counter
        // resets, so the label cycles "msg.", "msg..", up to "msg......", then back to one dot.
        if (!tmpTxt.equals(task.getMessage()))
        {
          tmpTxt = task.getMessage();
          taskOutput.setText(tmpTxt);
          dotNum = 0;
          dot = "";
        }
        else
        {
          dot = dot + ".";
          taskOutput.setText(tmpTxt + dot);
          dotNum++;

          if (dotNum > 5)
          {
            tmpTxt = task.getMessage();
            dotNum = 0;
            dot = "";
          }
        }

        // When the task reports done, the timer stops itself so polling ends, and the folder bar
        // is set to its maximum.
        if (task.done())
        {
          Toolkit.getDefaultToolkit().beep();
          timer.stop();

          //fake progressBarCurrent done & complete..
          progressBarCurrent.setValue(progressBarCurrent.getMaximum());

          taskOutput.setText("All files are copied.");
        }
        else if (task.subCurrentDone())
        {
        }

      }
    });
    task.go();
    timer.start();

    setVisible(false);
    dispose();
  }

  public static Map folder_subNumber = new HashMap();

}
