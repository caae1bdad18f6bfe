// Stand-in for the Alibaba OpenIM SDK's message body: the content of a message and its short summary.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    private String content;
    private String summary;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The text shown for the message: the summary when set, else the content. */
    public String getSummary() {
        return summary != null ? summary : content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
