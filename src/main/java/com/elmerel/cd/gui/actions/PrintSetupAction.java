/*
 * Opens the page setup dialog seeded with the shared WindowUtil page format and stores the format
 * the dialog returns back into WindowUtil.
 */
package com.elmerel.cd.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;

public class PrintSetupAction extends AbstractAction
{
    public PrintSetupAction()
    {
        super( "PrintSetupAction" );
    }
    
    public void actionPerformed(final ActionEvent event)
    {
        // On cancel, pageDialog returns the format passed in, so the stored setup stays the same.
        WindowUtil.instance().setPageSetup(
        PrinterJob.getPrinterJob().pageDialog( WindowUtil.instance().getPageSetup() ) );
    }
    
    public static PrintSetupAction INSTANCE = new PrintSetupAction();
}
