/*
 * A plain holder for an inserted material's rectangle. The getters and setters store and return
 * each value unchanged, and toString prints all four.
 */
package com.hk.dorratro.isapi.data;

/**
 * Position and size of an inserted material, in pixels.
 */
public class Position {
    /**
     * No setter keeps these non-negative or inside the screen. All four are 0 until set, so an
     * unset Position is an empty rectangle at the origin.
     */
    private int positionX;
    private int positionY;
    private int width;
    private int height;

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Fields print in declaration order: x, y, width, height.
        return "Position{" + "positionX=" + positionX + ", " + "positionY=" + positionY + ", " + "width=" + width + ", " + "height=" + height + "}";
    }
}
