/*
 * Shows the memos that a keyword search found for one client. On view setup it reads the client
 * name, keyword, client id and a JSON list of memo ids from the host activity's intent. It then
 * fetches the matching memos on a background thread and hands them to the UI thread, which fills
 * the count line and the adapter. The fields keyword, memoIds and clientId are set before loadData
 * is called, and initData and the click listener read them later.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.sales.client.ClientDetailActivity_;
import com.talraria.android.adapter.client.ClientMemoAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Memo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_memo_searched_result)
public class MemoSearchedResultFragment extends BaseFragment {
    public static final String MEMO_IDS = "MemoSearchedResultFragment.MEMO_IDS";
    public static final String KEYWORD = "MemoSearchedResultFragment.KEYWORD";
    public static final String CLIENT_ID = "MemoSearchedResultFragment.CLIENT_ID";
    public static final String CLIENT_NAME = "MemoSearchedResultFragment.CLIENT_NAME";

    @ViewById
    Toolbar toolbar;

    @ViewById
    ListView lvSearchMemoResult;

    @ViewById
    TextView tvMemoCount;

    private ClientMemoAdapter memoAdapter;

    private List<Integer> memoIds;

    private String keyword;

    private List<Memo> memos;

    private int clientId;

    @AfterViews
    void initViews() {
        toolbar.initDefaultLeft(getActivity());
        toolbar.initCenterTitle(getActivity().getIntent().getStringExtra(CLIENT_NAME));
        toolbar.setTitleMaxEms(5);

        keyword = getActivity().getIntent().getStringExtra(MemoSearchedResultFragment.KEYWORD);
        // The id defaults to 0 when the extra is missing.
        clientId = getActivity().getIntent().getIntExtra(CLIENT_ID, 0);
        // Gson turns the extra into a List<Integer> through the TypeToken, so "[3,7]" becomes [3,
        // 7]. When the extra is absent or empty, memoIds stays null and is passed to the API call
        // unchanged.
        String idStr = getActivity().getIntent().getStringExtra(MEMO_IDS);
        if (!StringUtil.isEmpty(idStr)) {
            memoIds = JsonUtil.getGson().fromJson(idStr, new TypeToken<List<Integer>>() {
            }.getType());
        }
        memoAdapter = new ClientMemoAdapter(getActivity());
        lvSearchMemoResult.setAdapter(memoAdapter);

        lvSearchMemoResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is not used, so every row opens the same client detail
                // screen. The id goes under the literal key "CLIENT_ID" rather than the CLIENT_ID
                // constant.
                Intent intent = new Intent(getActivity(), ClientDetailActivity_.class);
                intent.putExtra("CLIENT_ID", clientId);
                startActivity(intent);
            }
        });
        loadData();
    }

    /**
     * Runs off the main thread for the network call. On ApiException the trace is printed and the
     * count line tells the user that loading failed; the list is left as it was.
     */
    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            memos = salesApi.listMemosByMemoIds(memoIds);
            // This is reached only when the API call returns without throwing. Because of the
            // @UiThread annotation, the view updates in initData run on the main thread.
            initData();
        } catch (ApiException e) {
            e.printStackTrace();
            showLoadError();
        }
    }

    @UiThread
    void showLoadError() {
        if (tvMemoCount != null) {
            tvMemoCount.setText("备忘加载失败");
        }
    }

    @UiThread
    void initData() {
        // For example, 3 memos and the keyword "car" give 共3条与“car”相关的备忘. The keyword is also
        // passed to the adapter together with the memos.
        tvMemoCount.setText("共" + memos.size() + "条与“" + keyword + "”相关的备忘");
        memoAdapter.insert(memos, keyword);
    }
}
