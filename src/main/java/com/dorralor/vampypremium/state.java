/*
 * Abstract base of game states: declares the lifecycle methods each state implements and holds
 * static fields shared by all states, such as the paintAll repaint flag.
 */
package com.dorralor.vampypremium;

abstract class state extends GameObject {

    static Game _game;
    
    public static void finalizeStaticObjects() {
        _game = null;
    }
    
    static int nextState;
    static long waitTime;
    static int waitFrame;
    static int frame = 0;
    
    public static boolean paintAll = false;

    abstract public void init();
    abstract public void process();
    abstract public void finish();
    abstract public void gamePause();
    abstract public void gameResume();
    abstract public void paint();
    abstract public void finishGame();
    
}
