/*
 * Shows a single plan that arrives as JSON in the launching intent. After the views are bound, it
 * decodes the PLAN extra with Gson and fills in the sales avatar, sales name, relative creation
 * time and plan content. It also puts a share icon on the toolbar's right side. The icon's click
 * handler builds a share URL from the host configured for the current environment plus the plan
 * id. It also builds a description naming the signed-in sales person. mContext keeps the activity
 * reachable from inside the anonymous listener.
 */
package com.talraria.android.activity.sales.article;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.ShareActivity;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.Plan;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_plan_detail)
public class PlanDetailActivity extends ShareActivity {

    /**
     * Intent extra key whose value must be a Plan serialized as JSON, because initViews parses it
     * with Gson. The key text uses a different class prefix than this activity, so callers should
     * use the constant rather than retype it.
     */
    public static final String PLAN = "PlanDetailFragment.plan";

    @ViewById
    Toolbar toolbar;
    @ViewById
    CircleImageView civSalesAvatar;
    @ViewById
    TextView tvSalesName;
    @ViewById
    TextView tvSalesTime;
    @ViewById
    TextView tvPlanContent;
    private Plan plan;
    private Context mContext;

    @AfterViews
    void initViews() {
        // Captured so the click listener below can reach the activity, since inside the listener
        // `this` refers to the listener itself.
        mContext = this;

        toolbar.initDefaultLeft(this);
        toolbar.initCenter(getString(R.string.title_plan_detail), "");

        String planStr = getIntent().getStringExtra(PLAN);
        // Every plan field read below, and the plan id used when sharing, comes from this decode
        // of the intent string.
        plan = JsonUtil.getGson().fromJson(planStr, Plan.class);

        ImageHelper.load(this, plan.getSalesAvatar(), civSalesAvatar);
        tvSalesName.setText(plan.getSalesName());
        // TimeAgo turns the absolute creation time into relative text rather than a formatted
        // date.
        tvSalesTime.setText(TimeAgo.timeAgo(plan.getCreateTime()));
        tvPlanContent.setText(plan.getContent());

        toolbar.initRight(R.mipmap.share_blue, -1);
        // The handler reads plan and mContext, both set earlier in initViews, so it depends on
        // initViews having finished before any click.
        toolbar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String env = CyvaToApplication_.currentEnvironment;
                // The share host is looked up per environment: the static currentEnvironment
                // selects a config map, and its "host" entry is used.
                String hostapiPath = CyvaToConfiguration_.getInstance_(mContext).getShareConfig(env).get("host");
                // For a host value H and plan id 42, this yields H + "/community/plan/detail/42".
                String url = hostapiPath + "/community/plan/detail/" + plan.getPlanId();
                // Fills the share template's placeholder with the sales name from UserManager's
                // current sales performance.
                String desc = getString(R.string.template_share_article_detail, UserManager.getInstance().getSalesPerformance().getSalesName());
            }
        });
    }

}
