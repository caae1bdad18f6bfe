/*
 * Lists the customer sort options from the customer_sort string array and opens a sort screen for
 * the one tapped. initViews reads the array and the current selection index from the activity
 * intent before binding SectionAdapter, because the adapter reads both fields whenever it draws a
 * row. A tap starts FragmentActivity with extras naming CustomerSortFragment_, the row's title and
 * a sort key chosen by the row's position.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_list)
public class MoreSectionFragment extends BaseFragment {
    public static final String SORT_BY = "MoreSectionFragment.SORT_BY";
    public static final int REQUEST_CODE = 1;
    @ViewById
    Toolbar toolbar;
    @ViewById
    ListView mListView;
    private Context mContext;
    private SectionAdapter sectionAdapter;
    private int selectedIndex;
    private String[] sorts;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_more_section));
        toolbar.initDefaultLeft(getActivity());
        sorts = mContext.getResources().getStringArray(R.array.customer_sort);
        // A missing extra gives -1, so no row is marked as selected.
        selectedIndex = getActivity().getIntent().getIntExtra(SORT_BY, -1);
        sectionAdapter = new SectionAdapter();
        mListView.setAdapter(sectionAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, FragmentActivity.class);
                // Positions 0 to 3 map to the memo time, birthday, order time and login time sort
                // keys. Any other position matches no case, so FragmentActivity is started without
                // a fragment name, title or sort key.
                switch (i) {
                    case 0:
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", CustomerSortFragment_.class.getName());
                        // A null array entry falls back to an empty title.
                        intent.putExtra("GroupDetailFragment.TITLE", sectionAdapter.getItem(i) != null ? sectionAdapter.getItem(i) : "");
                        intent.putExtra("GroupDetailFragment.SORT_BY", "ClientListFragment.MEMO_TIME");
                        break;
                    case 1:
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", CustomerSortFragment_.class.getName());
                        intent.putExtra("GroupDetailFragment.TITLE", sectionAdapter.getItem(i) != null ? sectionAdapter.getItem(i) : "");
                        intent.putExtra("GroupDetailFragment.SORT_BY", "ClientListFragment.BIRTHDAY");
                        break;
                    case 2:
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", CustomerSortFragment_.class.getName());
                        intent.putExtra("GroupDetailFragment.TITLE", sectionAdapter.getItem(i) != null ? sectionAdapter.getItem(i) : "");
                        intent.putExtra("GroupDetailFragment.SORT_BY", "ClientListFragment.ORDER_TIME");
                        break;
                    case 3:
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", CustomerSortFragment_.class.getName());
                        intent.putExtra("GroupDetailFragment.TITLE", sectionAdapter.getItem(i) != null ? sectionAdapter.getItem(i) : "");
                        intent.putExtra("GroupDetailFragment.SORT_BY", "ClientListFragment.LOGIN_TIME");
                        break;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Serves the sorts array directly: the row count is the array length, each item is its string,
     * and every item id is 0.
     */
    class SectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sorts.length;
        }

        @Override
        public String getItem(int i) {
            return sorts[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A new row is inflated without a parent, and its three child views are cached in
                // a ViewHolder on the tag. Recycled rows then skip the findViewById lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_simple_textview, null);
                viewHolder = new ViewHolder();
                viewHolder.tvContext = (TextView) convertView.findViewById(R.id.tvContent);
                viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                viewHolder.splitLine = convertView.findViewById(R.id.splitLine);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A row whose text is empty is returned without being updated, so a recycled view
            // keeps whatever text and marks it showed before.
            if (!StringUtil.isEmpty(getItem(i))) {
                viewHolder.tvContext.setText(getItem(i));
                // The separator is hidden only on the last row: with 4 items, rows 0 to 2 show it
                // and row 3 hides it.
                viewHolder.splitLine.setVisibility(i < getCount() - 1 ? View.VISIBLE : View.GONE);
                // The selected row shows the check icon in the common colour. Every other row
                // resets both the icon and the colour, which is needed because recycled views may
                // still carry the selected look.
                if (selectedIndex != -1 && selectedIndex == i) {
                    viewHolder.ivSelected.setVisibility(View.VISIBLE);
                    viewHolder.tvContext.setTextColor(mContext.getResources().getColor(R.color.common));
                } else {
                    viewHolder.ivSelected.setVisibility(View.GONE);
                    viewHolder.tvContext.setTextColor(mContext.getResources().getColor(R.color.text_black));
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvContext;
            ImageView ivSelected;
            View splitLine;
        }
    }
}
