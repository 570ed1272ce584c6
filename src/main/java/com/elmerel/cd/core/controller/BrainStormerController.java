/*
 * Shows the BrainStormer panel, a single KNav2JPanel made in the constructor and reused, as
 * content of the main content panel. Broadcaster listeners turn two launch messages into
 * openBrainStormer calls and a removal message into removeBrain, each deferred with invokeLater so
 * the panel is handled on the Swing event thread. The _open flag records whether the panel has
 * been added, so it is added once until removeBrain clears the flag. _firstTime limits knav view
 * initialisation to the first open.
 */
package com.elmerel.cd.core.controller;

import com.elmerel.cd.gui.knav2.KNav2JPanel;
import com.elmerel.cd.gui.knav2.KNav2Model;
import com.elmerel.cd.gui.knav2.KNav2Node;
import com.elmerel.cd.message.BrainRemovedMessage;
import com.elmerel.cd.message.LaunchBrainMessage;
import com.elmerel.cd.message.LaunchKNav2Message;
import com.elmerel.message.Broadcaster;
import com.elmerel.message.Message;
import com.elmerel.message.MessageListener;
import com.elmerel.oec2.identifier.ArticleIdentifier;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class BrainStormerController {

    /**
     * Listeners are registered last, so any message handled afterwards finds _view, _brain and
     * _maincontroller already set.
     */
    public BrainStormerController(ContentPanelController maincontroller) {
        _view = maincontroller.getView();
        _brain = new KNav2JPanel();
        _maincontroller = maincontroller;
        registerListeners();
    }

    private void registerListeners() {
        // launch knav2
        Broadcaster.get().registerListener(
                LaunchKNav2Message.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message m) {
                        // Copied to a final local so the anonymous Runnable can read it later.
                        final ArticleIdentifier articleId = 
                            ((LaunchKNav2Message) m).getArticleIdentifier();
                        
                        if (_LOG.isDebugEnabled()) {
                            _LOG.debug("received launch knav2 message: "
                                    + "article id = " + articleId);
                        }
                        
                        SwingUtilities.invokeLater(
                                new Runnable() { 
                                    public void run() {
                                        openBrainStormer(articleId);
                                    }
                                });                        
                    }
                });
        Broadcaster.get().registerListener(
                LaunchBrainMessage.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message m) {
                        final int articleId = ((LaunchBrainMessage) m).getArticleId();
                        final int tocId = ((LaunchBrainMessage) m).getTocId();
                        // This message carries raw article and toc ids, wrapped here in an
                        // ArticleIdentifier so both launch paths share openBrainStormer.
                        final ArticleIdentifier aid = new ArticleIdentifier(articleId,tocId);
                        if (_LOG.isDebugEnabled()) {
                            _LOG.debug("received launch knav2 message: "
                                    + "article id = " + articleId);
                        }
                        
                        SwingUtilities.invokeLater(
                                new Runnable() { 
                                    public void run() {
                                        openBrainStormer(aid);
                                    }
                                });                        
                    }
                });
        // brain removed
        Broadcaster.get().registerListener(
                BrainRemovedMessage.INSTANCEOF,
                new MessageListener() {
                    public void handleMessage(Message m) {
                        final Component content = 
                            ((BrainRemovedMessage) m).getContent();
                        
                        // A null content resets regardless of which panel closed; otherwise only
                        // an identity match with this controller's panel counts.
                        if ((content == null) || (_brain == content)) {
                            SwingUtilities.invokeLater(
                                new Runnable() { 
                                    public void run() {
                                        removeBrain();
                                    }
                                });
                        }
                    }
                });
    }
    
    /**
     * Adds the panel if it is not currently open, selects the article's node when a positive
     * article id is given, and always selects the panel and revalidates the view.
     */
    private void openBrainStormer(ArticleIdentifier articleId) {
        if (!_open) {
            _maincontroller.addContent("<html><b>BrainStormer</b></html>", _brain);
            _open = true;

            if (_firstTime) {
            	// Cleared before the attempt, so initKNavView is tried once per controller even if
            	// it throws; the failure path only resets _open.
            	_firstTime = false;
	            // initialize knav
	            try {
					_brain.initKNavView(null);
				} catch (Exception x) {
					_LOG.error("problem initializing knav view", x);
					removeBrain();
				}            	
            }
        }
        
        // A null identifier or an id of 0 or below opens the panel without moving the active
        // thought.
        if ((articleId != null) && (articleId.getArticleId() > 0)) {
            try {
                KNav2Node node = KNav2Model.getInstance().getNodeForArticleId(articleId);
                _brain.setActiveThought(node);
            } catch (Exception x) {
                // A failed lookup leaves the current thought in place; only the id is logged, not
                // the exception.
                _LOG.error("error retrieving knav node for article id = " + articleId);
            }
        }
        
        _maincontroller.setSelectedContent(_brain);
        _view.revalidate();
    }
    
    /**
     * Only clears the flag; the panel keeps its state, and the next open hands it to addContent
     * again.
     */
    public void removeBrain() {
        _open = false;
    }
    
    private static final Category _LOG =
        Category.getInstance(BrainStormerController.class.getName());

    private JPanel _view = null;
    private ContentPanelController _maincontroller = null;
    private KNav2JPanel _brain = null;
    private boolean _open = false;
    /**
     * True until the first open, guarding the one-time initKNavView call.
     */
    private boolean _firstTime = true;
}
