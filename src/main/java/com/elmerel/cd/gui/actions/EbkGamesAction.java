/*
 * Shared action that broadcasts an OpenFileUrlMessage for the elementary games page each time it
 * fires.
 */
package com.elmerel.cd.gui.actions;

import com.elmerel.cd.message.OpenFileUrlMessage;

import javax.swing.Action;

public class EbkGamesAction extends BroadcastMessageAction {
    
    /**
     * Built before KIDS_GAMES_FILE is declared; this works because that field is a compile-time
     * constant.
     */
    private static final EbkGamesAction _INSTANCE = new EbkGamesAction();
    
    public EbkGamesAction()
    {
        super(new OpenFileUrlMessage(KIDS_GAMES_FILE));
    }
    
    public static Action getInstance()
    {
        return _INSTANCE;
    }
    
    public static final String KIDS_GAMES_FILE = "html/homework/games/elementary_games.html";
}
