/*
 * Declares showing, timed or subtle showing, painting and removing of an actor's message by id.
 */
package com.dorralor.vampypremium;

public interface speakerActor {
    public void showActorMsg(int _msgId);
    public void showActorMsg(int _msgId, int _time);
    public void subtleShowActorMsg(int _msgId, int _time);
    public void paintActorMsg();
    public void removeActorMsg();
}
