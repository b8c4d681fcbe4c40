/*
 * Hit tests of a point or a bounding box against an object.
 */
package com.dorralor.vampypremium;

public interface collisionable {
    public boolean collision(double _x, double _y);
    public boolean collision(boundingBox _bb);
}
