package com.dorralor.vampypremium;

/**
 * Callers show, paint and remove a message image drawn next to an actor.
 */
public interface speakerActor {
    public void showActorMsg(int imageId);
    public void showActorMsg(int imageId, int msgImageId);
    public void subtleShowActorMsg(int imageId, int msgImageId);
    public void paintActorMsg();
    public void removeActorMsg();
}
