package com.elmerel.cd.util;

import com.elmerel.contentfactory.ContentIdentifier;

import java.awt.Rectangle;

import javax.swing.Action;

/**
 * Interface for a UI element that displays content and offers the
 * common editing, navigation and tool actions.
 *
 */
public interface ContentElementDisplay {

    /**
     * return the <code>ContentIdentifier</code> that describes the UI content
     * element currently being shown.
     *
     * @return content identifier being shown or null if no content currently
     * shown
     */
    ContentIdentifier getCurrentContentIdentifier();

    /**
     * is this display the single display used for showing the given
     * content identifier?
     *
     * @param cid the <code>ContentIdentifier</code> to be tested
     * @return true if this display is the singleton for cid, else false
     */
    boolean isSingletonFor(ContentIdentifier cid);

    /**
     * Obtain the name of this display to be used in the Window Menu
     * @return the name shown in the Window Menu
     */
    String getWindowMenuName();

    /**
     * get the display rectangle of this display.
     *
     * @return the bounds of this display
     */
    Rectangle getDisplayRectangle();

    /**
     * is this UI content frame iconified?
     *
     * @return true if iconified else false
     */
    boolean isIconified();

    /**
     * is this UI content frame maximized?
     *
     * @return true if maximized else false
     */
    boolean isMaximized();

    /**
     * can the currently selected text be cut?
     *
     * @return true if cuttable text is selected
     */
    boolean canCut();

    /**
     * get an action to cut selected text.
     *
     * @return the action that will cut the currently selected text,
     * or <code>null</code>
     */
    Action getCutAction();

    /**
     * cut currently selected text.
     */
    void cut();

    /**
     * can the currently selected text be copied?
     *
     * @return true if copyable text is selected
     */
    boolean canCopy();

    /**
     * get an action to copy selected text.
     *
     * @return the action that will copy the currently selected text,
     * or <code>null</code>
     */
    Action getCopyAction();

    /**
     * copy currently selected text.
     */
    void copy();

    /**
     * can text be pasted?
     *
     * @return true if text can be pasted in a suitable location
     */
    boolean canPaste();

    /**
     * get an action to paste text.
     *
     * @return the action that will paste text, or null if the current
     * display does not support it
     */
    Action getPasteAction();

    /**
     * paste text.
     */
    void paste();

    /**
     * can the user move forward in the list of already viewed pages?
     *
     * @return true if move forward possible else false
     */
    boolean canMoveForward();

    /**
     * get an action to move forward to the next page in the history list
     * if any.
     *
     * @return the action that will move forward, or <code>null</code>
     */
    Action getMoveForwardAction();

    /**
     * move forward to the next page in the history list if any.
     */
    void moveForward();

    /**
     * can the user move backward in the list of already viewed pages?
     *
     * @return true if move backward possible else false
     */
    boolean canMoveBackward();

    /**
     * get an action to move backward to the previous page in the history list
     * if any.
     *
     * @return the action that will move backward, or <code>null</code>
     */
    Action getMoveBackwardAction();

    /**
     * move backward to the previous page in the history list if any.
     */
    void moveBackward();

    /**
     * is there anything that can be printed?
     *
     * @return true if there is something that can be printed
     */
    boolean canPrint();

    /**
     * get an action to print something, or null if nothing can be printed
     *
     * @return the action that will print currently displayed content
     */
    Action getPrintAction();

    /**
     * print whatever is appropriate to print.
     */
    void print();

    /**
     * can this UI component be searched?
     *
     * @return this UI component can be searched
     */
    boolean isFindable();

    /**
     * get an action to show the find dialog.
     *
     * @return the action that will show the find dialog
     */
    Action getFindAction();

    /**
     * show the find dialog.
     */
    void find();

    /**
     * is there currently a pronunciation reference enabled?  Used to enable
     * or disable the control.
     *
     * @return true if there is something to show pronunciation for
     */
    boolean canShowPronunciation();

    /**
     * get an action to show a pronunciation window, or null if no action
     * can be performed.
     *
     * @return the action that will show a pronunciation window
     */
    Action getPronunciationAction();

    /**
     * show a pronunciation window.
     */
    void showPronunciation();

    /**
     * can a note be taken?
     *
     * @return true if the User can take a note
     */
    boolean canTakeNote();

    /**
     * get an action to take a note, or null if a note cannot be taken.
     *
     * @return the action that will take a note
     */
    Action getTakeNoteAction();

    /**
     * take a note.
     */
    void takeNote();

    /**
     * can the current page have a picture taken of it for the User?
     *
     * @return if the User can take a picture.
     */
    boolean canTakePicture();

    /**
     * get an action to take a picture.
     *
     * @return the action that will take a picture
     */
    Action getTakePictureAction();

    /**
     * take a picture of the current page.
     */
    void takePicture();
}
