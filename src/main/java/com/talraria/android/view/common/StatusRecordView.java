package com.talraria.android.view.common;

/**
 * The states of one step in a status record (e.g. an order's history): done or still open.
 */
public class StatusRecordView {

    public enum Status {
        SUCCESS, NORMAL
    }
}
