/*
 * Holds a title and content, with time set to the moment the object is created.
 */
package com.talraria.android.model;

import java.util.Date;

public class ContentMock {
    public String title;
    public String content;
    public Date time = new Date();

    public ContentMock(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
