/*
 * Tests the client search screen in search type 1. Typing a keyword lists matching clients, and
 * tapping a result records history and opens the client's detail. History can be cleared, and the
 * enter key runs a memo search whose result leads through a memo list to the client. tap lays a
 * list out through ClientListTest.list and clicks a row by child index.
 */
package com.talraria.android.client;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.fragment.sales.client.ClientSearchFragment_;

import org.junit.Test;

import static com.talraria.android.client.ClientListTest.fragment;
import static com.talraria.android.client.ClientListTest.waitShown;
import static org.junit.Assert.assertEquals;

/** Search clients and memos, with the search history. */
public class ClientSearchTest extends AppTest {

    static Activity search() {
        return start(fragment(ClientSearchFragment_.class).putExtra("ClientSearchFragment.SEARCH_TYPE", 1));
    }

    static void tap(Activity screen, int listId, int position) {
        ListView list = view(screen, listId);
        ClientListTest.list(list);
        // Child index equals position only while the list shows from its top, as a freshly
        // laid-out list does.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    @Test
    public void localServerAndMemoSearchWithHistory() {
        signIn();
        Activity search = search();
        EditText keyword = view(search, R.id.edSearchKeyword);
        waitFor(() -> {
            // The text is set again on each poll, so the search reruns until results are listed.
            keyword.setText("张");
            ClientListTest.list(view(search, R.id.lvSearchRecord));
            return screen(search).contains("张伟");
        });
        tap(search, R.id.lvSearchRecord, 0);
        Intent detail = nextIntent();
        assertEquals(ClientDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("CLIENT_ID", 0));

        // Reopening must show the earlier search in history, and clearing must remove it.
        Activity again = search();
        waitShown(again, "张伟");
        view(again, R.id.tvCleanRecord).performClick();
        waitFor(() -> !screen(again).contains("张伟"));

        EditText words = view(again, R.id.edSearchKeyword);
        words.setText("稳健");
        // Enter sends the keyword as a memo search, which must report one matching memo.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitShown(again, "1条相关备忘");
        tap(again, R.id.lvSearchMemoResult, 0);
        Activity memos = next();
        waitShown(memos, "客户关注稳健型理财产品");
        tap(memos, R.id.lvSearchMemoResult, 0);
        assertEquals(3, nextIntent().getIntExtra("CLIENT_ID", 0));
    }
}
