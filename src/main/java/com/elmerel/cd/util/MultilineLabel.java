package com.elmerel.cd.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Breaks a String into lines, on either a literal "\n" (backslash, n)
 * or a newline character, and shows each line as its own JLabel.
 * The labels are added vertically into the JPanel (this component).
 */


public class MultilineLabel extends JPanel {
	
  /**
   * Each character is its own delimiter: backslash, 'n' and newline. Returned as tokens, "a\\nb"
   * splits into "a", "\\", "n", "b".
   */
  private static final String DELIMITER = "\\n" + "\n";
  private String _labelsAsString = "";
  
  public MultilineLabel() {
    setLayout(new GridBagLayout());
	
  }
  
  public MultilineLabel(String labels) {
    setLayout(new GridBagLayout());
	  setText(labels);
  }

  public void setText(String labels) {
    _labelsAsString = labels;
    // Clears the previous lines, so repeated calls replace the text rather than append to it.
    removeAll();
    performLayout();
  }

  private void performLayout() {
    // With "Line one\\nTwo", the plain 'n's are put back, giving the labels "Line one" and "Two".
    StringTokenizer st = new StringTokenizer(_labelsAsString, DELIMITER, true);
    String token= null;
    String lasttoken = "";
    boolean runningOnWindows;
    runningOnWindows = (System.getProperty("os.name").toLowerCase().indexOf("win") > -1);
    int insetstop = 0;
    boolean esc = false;
    boolean flush = false;
    boolean go = st.hasMoreTokens();  // don't end loop until last token has been processed
    while ( go) {
      
      if ( st.hasMoreTokens() ) {
        token = st.nextToken();
        // The last token is added here because the loop stops after this pass.
        if (!st.hasMoreTokens() ) {   // current token is last token
          flush = true;
          go = false;
          if (!(esc && token.equals("n"))) lasttoken+=token;           // last token will not be processed by loop
        }
      }
      
      // A backslash is dropped and only marks the next token. An 'n' right after it ends the line.
      if ( token.equals("\\") ) {
        esc = true;        
        continue;
      } else if (token.equals("n") && !esc && go) {
        lasttoken += "n";
        continue;
      } else if (token.equals("n") && esc) {
        esc = false;
        flush = true;
      }
      
      if (token.equals("\n")) {  // assume no "\" s prepended to newline
        esc = false;
        flush = true;
      }

      if (flush) {   
        flush = false;
        add( new JLabel(lasttoken), gbc( 0, GridBagConstraints.RELATIVE, 0, 1, 
                      GridBagConstraints.NONE , GridBagConstraints.SOUTHWEST, 0,0,
                      0, 0, insetstop, 0, 0, 0));
        // On Windows, every line after the first gets a -6 top inset, which tightens line spacing.
        if (runningOnWindows && insetstop==0) {   // need to adjust vertical space
          insetstop=-6;
        }
        lasttoken = "";   // start token over 
       } else {  
        lasttoken+=token;// accumulate token 
      }
    }
  }
  private GridBagConstraints gbc( int gridx, 
      int gridy, 
      int gridwidth, 
      int gridheight, 
      int fill, 
      int anchor,
      double weightx, 
      double weighty, 
      int ipadx, 
      int ipady, 
      int insetstop, 
      int insetsleft,
      int insetsright,
      int insetsbottom) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.fill = fill;
    gbc.anchor = anchor;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.ipadx = ipadx;
    gbc.ipady = ipady;
    gbc.insets.top = insetstop;
    gbc.insets.left = insetsleft;
    gbc.insets.right = insetsright;
    gbc.insets.bottom = insetsbottom;
    return gbc;
  }  
}
