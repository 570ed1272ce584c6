/*
 * Shared action that broadcasts an OpenFileUrlMessage for the student games page each time it
 * fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

import javax.swing.Action;

public class EbiGamesAction extends BroadcastMessageAction {
    
    /**
     * Built before STUDENT_GAMES_FILE is declared; this works because that field is a compile-time
     * constant.
     */
    private static final EbiGamesAction _INSTANCE = new EbiGamesAction();
    
    public EbiGamesAction()
    {
        super(new OpenFileUrlMessage(STUDENT_GAMES_FILE));
    }
    
    public static Action getInstance()
    {
        return _INSTANCE;
    }
    
    public static final String STUDENT_GAMES_FILE = "html/homework/games/student_games.html";
}
