/*
 * Builds a Swing window around a WebRenderer Mozilla canvas and registers two protocol handlers on
 * it. The "mytext:" handler generates a page whose images point at a file URL, at the "myimage:"
 * scheme and at a base-relative path, and the "myimage:" handler answers with the png bytes that
 * readFile loads. Every file path is relative to the working directory.
 */
package com.elmerel.cd.core;

import com.webrenderer.BrowserFactory;
import com.webrenderer.IBrowserCanvas;
import com.webrenderer.IMozillaBrowserCanvas;
import com.webrenderer.event.ProtocolEvent;
import com.webrenderer.event.ProtocolListener;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.JFrame;

/**
 * Shows how to serve html through a custom "mytext:" protocol.
 * The generated page references the same image by file path,
 * by a "myimage:" URL and relative to the page's base directory.
 */
public class BrowserWithMultipleProtocol2  {
    
    public BrowserWithMultipleProtocol2() {
        JFrame frame = new JFrame();
        BrowserFactory.setLicenseData("YOUR_LICENSE_ID","YOUR_LICENSE_KEY");
        IBrowserCanvas browser = BrowserFactory.spawnMozilla();
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(browser.getCanvas());
        browser.loadURL("mytext:text");
        ((IMozillaBrowserCanvas)browser).registerProtocol("mytext", new ProtocolListener() {
            
            // Only URLs beginning with "mytext:" get a response; any other URL reaching this
            // listener is left unanswered.
            public void onOpen(ProtocolEvent event) {
                StringBuffer htmlBuffer = new StringBuffer();
                System.out.println("Getting url"+event.getURL());
                if (event.getURL().startsWith("mytext:")){
                    System.out.println("true");
                 File f = new File("html/img/bcd06_toolbar_find_dim.png");
                 String Imageurl=null;
                 String fPath="";
                 try{
                     // If conversion fails, fPath stays empty, so the first img tag gets an empty
                     // src.
                     fPath=f.toURL().toString();
                 }catch(Exception e){
                    
                 }
                 try{
                    File imgBase = new File("html");
                    // On failure Imageurl stays null, and StringBuffer writes it as the text
                    // "null" in the base href.
                    Imageurl = imgBase.toURL().toExternalForm();
                 }catch(MalformedURLException me){}
                 htmlBuffer.append("<HTML><HEAD><TITLE>Article</TITLE><META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
                 // The base href makes the relative "img/bcd06_toolbar_find_dim.png" below resolve
                 // inside the html directory.
                 htmlBuffer.append("<base href=\"").append(Imageurl).append("\">");
                 htmlBuffer.append("</head>");
                 htmlBuffer.append("<body>");
                 htmlBuffer.append("<body>");
                 htmlBuffer.append("Load with Path:<img src=\"").append(fPath).append("\"><BR>Loads with myimage:<img src=\"myimage:image\"><br><br><br>");
                 htmlBuffer.append("Use the basedir:<img src=\"img/bcd06_toolbar_find_dim.png\"><br>");
                 htmlBuffer.append("</body></html>");
                    String html = htmlBuffer.toString();
                    byte[] b = html.getBytes();
                    System.out.println("source html:"+html);
                    // Content type first, then the bytes, then the stop status; this order tells
                    // the browser to take the data as text/html.
                    event.onStartRequest("text/html");
                    event.onDataAvailable(b);
                    event.onStopRequest(ProtocolEvent.REQUEST_OK);
                    
                }
            }
                  
        });
        
        
        ((IMozillaBrowserCanvas)browser).registerProtocol("myimage", new ProtocolListener() {
            public void onOpen(ProtocolEvent event) {
                if (event.getURL().startsWith("myimage:")) {
                    // When readFile returns null, the request gets no start, data or stop call.
                    byte[] data = readFile(new File("html/img/bcd06_toolbar_find_dim.png"));
                    if (data != null) {
                        event.onStartRequest("image/png");
                        event.onDataAvailable(data);
                        event.onStopRequest(ProtocolEvent.REQUEST_OK);
                    }
                }
            }
        });
        
        frame.getContentPane().repaint();
        frame.setSize(600,400);
        frame.setVisible(true);
    }
    
    
    /**
     * Reads the whole file into memory in 4096-byte chunks; any IOException yields null, and the
     * stream is closed in the finally block with close errors ignored.
     */
    private static byte[] readFile(File f) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) {}
            }
        }
    }
    
    public static void main(String[] args) {  
        new BrowserWithMultipleProtocol2();
    }
}
