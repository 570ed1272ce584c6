/*
 * Lets the user view and edit the HTTP proxy host and port kept by CdConfigurator. The fields are
 * filled from the configurator when the pane is built. The single Apply button writes both values
 * back and then disposes the modal dialog. The labels and the title come from the ProxySettings
 * bundle.
 */
package com.elmerel.cd.gui;

import com.elmerel.cd.configurator.CdConfigurator;
import com.elmerel.cd.i18n.LocaleModel;

import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContentUpdateProxyDialog extends CenteredDialog
{
  private JOptionPane _optionPane = null;
  private JTextField _host = new JTextField();
  private JTextField _port = new JTextField();
  
	public ContentUpdateProxyDialog( Frame parentFrame )
	{
		// The title lookup is static because it runs inside the super call, before the instance
		// exists.
		super(parentFrame, getLocalizedString( "proxy.title" ), true );
    setDefaultCloseOperation(CenteredDialog.DISPOSE_ON_CLOSE);
		createOptionPane();
	}

  private static String getLocalizedString(String key)
  {
    return LocaleModel.instance().getResourceBundle(RESOURCE_BUNDLE).getString(key);
  }
  
	private void createOptionPane()
	{
		Object[] array = { 
      createPanel(_host, getLocalizedString( "proxy.hostIP")),
      createPanel(_port, getLocalizedString( "proxy.port"))
    };
    // Runs after the panels are built; the text fields already exist because they are initialised
    // with the object.
    setTextFromConfigurator();
    final Object[] optionNames = {
      getLocalizedString( "proxy.apply")
    };
    
		// The option array holds only the Apply label, so that string is the value the pane
		// reports when the button is pressed.
		_optionPane = new JOptionPane(array, 
                                  JOptionPane.PLAIN_MESSAGE,
                                  JOptionPane.YES_NO_OPTION,
                                  null,
                                  optionNames,
                                  null);
		setContentPane(_optionPane);

		_optionPane.addPropertyChangeListener
		(new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent e )
			{
				String prop = e.getPropertyName();
				if( e.getSource() == _optionPane && prop.equals( JOptionPane.VALUE_PROPERTY ))
				{
					// A String value is the label of the pressed option; an Integer value disposes
					// the dialog without saving anything.
					if( _optionPane.getValue() instanceof String )
          {
  					String value = (String)_optionPane.getValue();
            if( value.equals((String)optionNames[0]) )
            {
              // apply the settings
              apply();
              // Disposes the dialog even when apply failed and showed an error box.
              dispose();
            }
          }
          else if( _optionPane.getValue() instanceof Integer )
          {
            dispose();
          }
				}
			}
		});

		setResizable(false);
		setSize(getPreferredSize());
		pack();
	}
  
  public void setTextFromConfigurator()
  {
    CdConfigurator conf = CdConfigurator.getInstance();
    _host.setText(conf.getHttpProxyHost());
    _port.setText(conf.getHttpProxyPort());
  }
  
  public void apply()
  {
    try
    {
      CdConfigurator conf = CdConfigurator.getInstance();
      conf.setHttpProxyHost(_host.getText());
      // The port is passed on as the typed text, as a String.
      conf.setHttpProxyPort(_port.getText());
    }
    catch( IOException ie )
    {
      JOptionPane.showMessageDialog(this, ie.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }
  
	public void dispose()
	{
		super.dispose();
	}
  
  public JPanel createPanel(JTextField text, String labelStr)
  {
    JPanel panel = new JPanel();
    panel.setOpaque(false);
    // With the row count fixed at 1 the column count is ignored, so the label and the field share
    // one row in two equal cells.
    panel.setLayout(new GridLayout(1,1));
    JLabel label = new JLabel(labelStr);
    panel.add(label);
    
    // set text font after label font has been initialized
    text.setFont(label.getFont());
    panel.add(text);
    
    return panel;
  }
  
  private static final String RESOURCE_BUNDLE = "ProxySettings";
}
