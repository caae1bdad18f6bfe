package com.draribex.qmbform.descriptor;

/**
 * Common part of sections and rows: a tag that names the item and a title that is shown.
 */
public abstract class FormItemDescriptor {

    private final String tag;
    private final String title;

    protected FormItemDescriptor(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
