/*
 * Shows a list of server environments and marks the one currently chosen. When the views are
 * ready, initViews sets up the toolbar, reads the environment map from the app configuration and
 * attaches the adapter. ChangeServerAdapter turns that map into rows, and each row shows the map
 * key, the entry's "host" value and a tick when the key equals the value cached under
 * "CyvaToApplication_ENVIRONMENT_KEY".
 */
package com.talraria.android.fragment.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.view.base.Toolbar;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_list)
public class ChangeServerFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;

    @ViewById
    ListView mListView;

    private ChangeServerAdapter changeServerAdapter;

    /**
     * Maps each environment name to its settings, such as "host". It stays null until initViews
     * runs, and getCount returns 0 while it is null.
     */
    private HashMap<String, HashMap<String, String>> environments;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("当前环境");
        toolbar.initDefaultLeft(getActivity());
        // The map has to be loaded before the adapter is attached, because the ListView asks for
        // getCount as soon as setAdapter is called.
        environments = CyvaToConfiguration_.getInstance_(getActivity()).getEnvironments();
        changeServerAdapter = new ChangeServerAdapter();
        mListView.setAdapter(changeServerAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    class ChangeServerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row for each environment key, or 0 rows when no map has been loaded yet.
            return environments != null ? environments.keySet().size() : 0;
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return environments.get(environments.keySet().toArray()[position]);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row when one is offered; a new row is inflated and its ViewHolder
            // is stored as the tag only when there is none.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_change_enviroment, null);
                holder.tvServerName = (TextView) convertView.findViewById(R.id.tvServerName);
                holder.tvServerPath = (TextView) convertView.findViewById(R.id.tvServerPath);
                holder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, String> environment = getItem(position);
            if (environment != null) {
                // The key is taken from the same key-array position that getItem used, so the name
                // and the host shown belong to one entry.
                String key = environments.keySet().toArray()[position].toString();
                String host = environment.get("host");
                holder.tvServerName.setText(key);
                holder.tvServerPath.setText(host);
                String env = LocalCacheManager.getInstance().getCache("CyvaToApplication_ENVIRONMENT_KEY");
                // Only the row whose key matches the cached environment shows the tick. The other
                // rows set it to GONE, so a recycled row cannot keep a stale tick.
                if (env.equals(key)) {
                    holder.ivSelected.setImageResource(R.mipmap.selected);
                    holder.ivSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.ivSelected.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvServerName;
            TextView tvServerPath;
            ImageView ivSelected;
        }
    }


}
