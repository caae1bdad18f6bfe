/*
 * Loads the user's card templates in the background, picks the one whose id matches the templateId
 * extra, and shows its image with an apply button. Applying sends an UpdateSalesBody with that
 * template id. Then, on the UI thread, it marks the template used, sets RESULT_OK, posts
 * UPDATE_SKIN_SUCCESSFUL on EventBus and finishes.
 */
package com.talraria.android.activity.sales.account;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.BizCardTemplate;
import com.cyvato.spfs.client.model.UpdateSalesBody;
import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Shows one business-card skin (template) full size and lets the user apply it to the card. The
 * template id arrives as a String extra.
 */
@EActivity(R.layout.activity_skin_preview)
public class SkinPreviewActivity extends BaseActivity {

    public static final String TEMPLATE_ID = "SkinPreviewActivity.TEMPLATE_ID";

    @Extra(TEMPLATE_ID)
    String templateId;

    @ViewById
    Toolbar toolbar;

    @ViewById
    ImageView ivPreview;

    @ViewById
    TextView tvApply;

    /**
     * Written on the background thread in loadData and read on the UI thread. It stays null when
     * no template matches, which keeps the apply button disabled and the click ignored.
     */
    private BizCardTemplate template;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_skin_preview));
        toolbar.initDefaultLeft(this);
        // Disabled until showTemplate finds a template that is not already in use.
        tvApply.setEnabled(false);
        LoadingDialog.showDialog(this);
        loadData();
    }

    /**
     * Finds the template among the user's templates; an unknown id leaves the screen empty.
     */
    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            List<BizCardTemplate> templates = salesApi.listBizCardTemplates();
            if (templates != null) {
                for (BizCardTemplate item : templates) {
                    // Ids are compared as strings: template id 7 matches the extra "7", and a null
                    // extra matches nothing.
                    if (String.valueOf(item.getBizCardTemplateId()).equals(templateId)) {
                        template = item;
                        break;
                    }
                }
            }
            // Called even when nothing matched; showTemplate then returns at once.
            showTemplate();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, closing the dialog opened in initViews.
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void showTemplate() {
        if (template == null) {
            return;
        }
        ImageHelper.loadWithoutDef(template.getPath(), ivPreview);
        // A null isUsed counts as not in use, so the button stays enabled.
        boolean used = template.getIsUsed() != null && template.getIsUsed();
        tvApply.setText(used ? R.string.txt_using : R.string.txt_use_skin);
        tvApply.setEnabled(!used);
    }

    @Click(R.id.tvApply)
    void tvApplyOnClick() {
        // Ignores a tap that comes before a template has loaded; the button is also disabled until
        // then.
        if (template != null) {
            LoadingDialog.showDialog(this);
            applyTemplate();
        }
    }

    @Background
    void applyTemplate() {
        SalesApi salesApi = new SalesApi();
        UpdateSalesBody body = new UpdateSalesBody();
        // Only the template id is set on the body.
        body.setBizCardTemplateId(template.getBizCardTemplateId());
        try {
            salesApi.updateSales(body);
            // The toast and applied() run only if updateSales returned without an ApiException.
            DialogWrapper.toast(getString(R.string.e_msg_update_successfully));
            applied();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void applied() {
        // Updates the local copy so the screen shows the change without reloading.
        template.setIsUsed(true);
        tvApply.setText(R.string.txt_using);
        tvApply.setEnabled(false);
        // RESULT_OK reaches a caller that started this screen for a result, before finish() closes
        // it.
        setResult(RESULT_OK);
        // closes the template grid this preview was opened from
        EventBus.getDefault().post(new EventBusType(EventBusType.UPDATE_SKIN_SUCCESSFUL, null));
        finish();
    }
}
