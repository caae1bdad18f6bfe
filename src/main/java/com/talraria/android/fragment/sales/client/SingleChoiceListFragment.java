/*
 * Lets the user pick one option from a possibly nested list passed as JSON in the host activity's
 * intent, and returns the choice as JSON with result code 4097. Tapping an option that has
 * children opens another instance of this screen for those children, passing the tapped option as
 * RESULT_OPTION. Tapping a leaf builds the result and finishes. onActivityResult forwards a 4097
 * result from a nested screen unchanged, so one selection closes every level back to the first
 * caller. OptionAdapter renders each option's content text.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.AttributeOption;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_customer_single_choice)
public class SingleChoiceListFragment extends BaseFragment {

    @ViewById
    ListView lvSelect;

    @ViewById
    Toolbar toolbar;

    private Context mContext;
    private List<AttributeOption> options;
    private OptionAdapter optionAdapter;
    private AttributeOption resultOption;
    /**
     * Read from the intent in initViews.
     */
    private String originContent;

    public static final String TITLE = "SingleChoiceListFragment.TITLE";
    public static final String OPTIONS = "SingleChoiceListFragment.OPTIONS";
    public static final String RESULT_OPTION = "SingleChoiceListFragment.RESULT_OPTION";
    public static final String RESULT_CONTENT = "SingleChoiceListFragment.RESULT_CONTENT";
    public static final String RESULT_TEXT = "SingleChoiceListFragment.RESULT_TEXT";
    /**
     * The request code used when a nested level is opened; onActivityResult checks the result code
     * only.
     */
    public static final int REQUEST_CODE = 1;

    public static final String ORIGIN_CONTENT = "SingleChoiceListFragment.ORIGIN_CONTENT";

    @AfterViews
    void initViews() {
        mContext = getActivity();
        String title = getActivity().getIntent().getStringExtra(TITLE);
        toolbar.initCenterTitle(title);
        toolbar.initDefaultLeft(getActivity());

        originContent = getActivity().getIntent().getStringExtra(ORIGIN_CONTENT);
        String optionStr = getActivity().getIntent().getStringExtra(OPTIONS);
        // Without the OPTIONS extra, options stays null and the adapter shows no rows.
        if (StringUtil.isNotNullOrEmpty(optionStr)) {
            options = JsonUtil.getGson().fromJson(optionStr, new TypeToken<List<AttributeOption>>() {
            }.getType());
        }

        String resultOptionResult = getActivity().getIntent().getStringExtra(RESULT_OPTION);
        // On a nested level this holds the parent option that was tapped to open it; on the first
        // level it holds whatever the caller passed in.
        if (StringUtil.isNotNullOrEmpty(resultOptionResult)) {
            resultOption = JsonUtil.getGson().fromJson(resultOptionResult, new TypeToken<AttributeOption>() {
            }.getType());
        }

        optionAdapter = new OptionAdapter();
        lvSelect.setAdapter(optionAdapter);
        lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (options.get(position).getChildren() != null && options.get(position).getChildren().size() > 0) {
                    Intent intent = new Intent(mContext, FragmentActivity.class);
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", SingleChoiceListFragment_.class.getName());
                    // The same title is carried down to every nested level.
                    intent.putExtra(TITLE, title);
                    intent.putExtra(RESULT_OPTION, JsonUtil.getGson().toJson(options.get(position)));
                    intent.putExtra(OPTIONS, JsonUtil.getGson().toJson(options.get(position).getChildren()));
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Intent intent = new Intent();
                    // When a parent option with a positive id is present, the result is that
                    // parent with its children replaced by just the tapped leaf; for example, a
                    // parent with id 7 and children A and B returns as option 7 with children [B].
                    // Otherwise the leaf itself is returned.
                    if (resultOption != null && resultOption.getOptionId() > 0) {
                        List<AttributeOption> children = new ArrayList<>();
                        children.add(options.get(position));
                        resultOption.setChildren(children);
                    } else {
                        resultOption = options.get(position);
                    }
                    intent.putExtra(RESULT_OPTION, JsonUtil.getGson().toJson(resultOption));
                    // 4097 is the same result code that onActivityResult checks, which is what
                    // lets the result pass up through the nested levels.
                    getActivity().setResult(4097, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nested screen's intent is passed on as-is, so the caller receives the option built
        // by the deepest level. Backing out of a nested level sends no 4097 result and leaves this
        // level open.
        if (resultCode == 4097 && data != null) {
            getActivity().setResult(4097, data);
            finish();
        }
    }

    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options == null ? 0 : options.size();
        }

        @Override
        public AttributeOption getItem(int position) {
            // An out-of-range position yields null instead of throwing, and getView then leaves
            // the row text unchanged.
            return (options != null && position < options.size()) ? options.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_simple_textview, null);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its holder in the tag, so the TextView lookup is
                // skipped.
                holder = (ViewHolder) convertView.getTag();
            }
            AttributeOption option = getItem(position);
            if (option != null) {
                holder.tvContent.setText(option.getContent());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvContent;
        }
    }
}
