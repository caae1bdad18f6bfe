/*
 * Shows article categories as rows and marks the one already selected. Tapping a row posts the
 * category as JSON in an ARTICLE_EDIT_SELECT_CATEGORY event and closes the screen. initView sets
 * up the toolbar and starts initData on a background thread. initData fetches the categories into
 * a field and calls initViews, which runs on the UI thread to build one row per category.
 */
package com.talraria.android.fragment.sales.article;

import android.view.View;
import android.widget.LinearLayout;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.sales.article.ArticleCategoryItemView;
import com.talraria.android.view.sales.article.ArticleCategoryItemView_;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleCategory;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_article_edit_category)
public class ArticleEditCategoryFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;

    @ViewById
    LinearLayout llCategory;

    /**
     * Default when the caller passes no argument; no row is marked unless some category has id -1.
     */
    @FragmentArg
    int selectedCategoryId = -1;

    private List<ArticleCategory> categoryList;

    @AfterViews
    void initView() {
        toolbar.initCenterTitle("\u9009\u62e9\u5206\u7c7b");
        toolbar.initDefaultLeft(getActivity());
        initData();
    }

    @UiThread
    void initViews() {
        // The fetch may finish after the fragment has been detached, so rows are built only while
        // an activity exists.
        if(getActivity() != null) {
            for (final ArticleCategory category : categoryList) {
                ArticleCategoryItemView itemView = ArticleCategoryItemView_.build(getActivity());
                itemView.tvName.setText(category.getName());
                // The int is boxed for equals, so the check mark appears only when the category id
                // has the same value and type.
                if(category.getCategoryId().equals(selectedCategoryId))
                    itemView.ivSelected.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category is serialized with the shared Gson from JsonUtil, so the
                        // receiver can decode it back from the event payload.
                        EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_EDIT_SELECT_CATEGORY, JsonUtil.getGson().toJson(category)));
                        finish();
                    }
                });
                llCategory.addView(itemView);
            }
        }
    }

    @Background
    void initData() {
        ArticleApi api = new ArticleApi();
        try {
            categoryList = api.listArticleCategories();
            // Reached only when the fetch succeeds; on ApiException the trace is printed and no
            // rows are drawn.
            initViews();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
