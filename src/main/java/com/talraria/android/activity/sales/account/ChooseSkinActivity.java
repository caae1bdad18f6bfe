/*
 * Lists the business-card templates as a two-column staggered grid. loadData fetches them on a
 * background thread, collects each template's image path and the index of the one marked as used,
 * and initImageViews builds the grid on the UI thread. Tapping a cell opens SkinPreviewActivity_
 * for that template. The activity is subscribed to EventBus from initViews until onDestroy and
 * closes itself when UPDATE_SKIN_SUCCESSFUL arrives.
 */
package com.talraria.android.activity.sales.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.adapter.ChooseSkinAdapter;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.RecyclerItemClickListener;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.BizCardTemplate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_skin)
public class ChooseSkinActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    RecyclerView rvSkins;

    private LayoutInflater inflater;
    private List<Map<String, Object>> data_list;
    private List<BizCardTemplate> templates = new ArrayList<>();
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Index in templates of the last template marked as used; stays 0 when none is.
     */
    private int usedID = 0;

    @AfterViews
    void initViews() {
        toolbar.initDefaultLeft(this);
        toolbar.initCenterTitle(getString(R.string.title_select_skin));
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The isRegistered check prevents registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; ids other than UPDATE_SKIN_SUCCESSFUL are ignored.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()){
            case EventBusType.UPDATE_SKIN_SUCCESSFUL:
                finish();
                break;
        }
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            // templates is replaced by the result while imgUrls is appended in the same order, so
            // after one load grid position i matches templates.get(i).
            templates = salesApi.listBizCardTemplates();
            for(int i = 0;i<templates.size();i++){
                BizCardTemplate template = templates.get(i);
                imgUrls.add(template.getPath());
                if(template.getIsUsed()){
                    usedID = i;
                }
            }
            initImageViews();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initImageViews(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        rvSkins.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The screen width is passed to the adapter along with the image paths.
        rvSkins.setAdapter(new ChooseSkinAdapter(this,imgUrls,dm.widthPixels));
        rvSkins.setItemAnimator(null);
        rvSkins.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent intent = new Intent(ChooseSkinActivity.this, SkinPreviewActivity_.class);
                // The id is sent as a string, e.g. 7 becomes "7".
                intent.putExtra("SkinPreviewActivity.TEMPLATE_ID",""+templates.get(position).getBizCardTemplateId());
                startActivity(intent);
            }
        }));
    }
}
