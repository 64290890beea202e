/*
 * Plain width and height pair; previewNewSmartIdea attaches the request's i-th Size to the i-th
 * rendered html.
 */
package com.baidu.unbiz.soma.biz.siconf.bo;

/**
 * Width and height of a preview or template size.
 */
public class Size {

    private int width;

    private int height;

    /**
     * Leaves both dimensions at 0 until the setters run.
     */
    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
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
}
