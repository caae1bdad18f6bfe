/*
 * Hosts three article lists, all, sent and favourites, as child fragments in flContent and
 * switches between them with a segmented tab control. The all list is added when the view is
 * built; the other two are created the first time their tab is chosen, and later switches only
 * hide and show them, one transaction per change. The fragment fields keep the created children,
 * so each is built once per instance of this fragment. A click on addTextView opens the article
 * editor in a new activity.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.article.ArticleEditFragment_;
import com.talraria.android.view.common.SegmentedGroupView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Deprecated
 */
@EFragment(R.layout.community_item_fragment)
public class ArticleFragment extends BaseFragment {

    @ViewById
    TextView addTextView;

    /**
     * A fresh transaction is begun for each change because a committed FragmentTransaction cannot
     * be committed again.
     */
    private FragmentTransaction transaction;
    /**
     * Child list fragments, created lazily and kept for this fragment's life so tab changes reuse
     * the same instances and the items they have loaded.
     */
    private ArticleAllFragment articleAllFragment;
    private ArticlePublishedFragment articlePublishedFragment;
    private ArticleStarFragment articleStarFragment;
    private ArticleDraftFragment articleDraftFragment;

    @ViewById
    FrameLayout flContent;

    @ViewById
    SegmentedGroupView segmentedGroupView;

    /**
     * Tab labels in display order; that order matches cases 0, 1 and 2 in the change listener.
     */
    ArrayList<String> tabs = new ArrayList<>();

    @Override
    public String getTitle() {
        return CyvaToApplication_.getInstance().getContext().getString(R.string.txt_opinion);
    }

    @AfterViews
    void initViews() {
        // Cleared first because initViews runs again whenever the view is recreated, which would
        // otherwise add the labels twice.
        tabs.clear();
        tabs.add(getString(R.string.txt_whole));
        tabs.add(getString(R.string.txt_has_sent));
        tabs.add(getString(R.string.txt_star));
        segmentedGroupView.renderItems(tabs);
        segmentedGroupView.setOnSegmentedChangeListener(new SegmentedGroupView.OnSegmentedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                transaction = getChildFragmentManager().beginTransaction();
                // checkedId is used as the tab index 0..2, in the order of tabs above. Each tab hides
                // the other two lists. Every show and hide is guarded against a null fragment.
                switch (checkedId) {
                    case 0:
                        if (articlePublishedFragment != null) {
                            transaction.hide(articlePublishedFragment);
                        }
                        if (articleStarFragment != null) {
                            transaction.hide(articleStarFragment);
                        }
                        if (articleAllFragment != null) {
                            transaction.show(articleAllFragment);
                        }
                        // Showing the all list depends on it having been added by the initial
                        // transaction at the end of initViews.
                        transaction.commit();
                        break;
                    case 1:
                        if (articleAllFragment != null) {
                            transaction.hide(articleAllFragment);
                        }
                        if (articleStarFragment != null) {
                            transaction.hide(articleStarFragment);
                        }
                        // The sent list is created on first selection and added to flContent;
                        // later selections only show it again.
                        if (articlePublishedFragment == null) {
                            articlePublishedFragment = ArticlePublishedFragment_.builder()
                                    .build();
                            // Once added, the sent list loads its own first page from its
                            // initViews.
                            transaction.add(R.id.flContent, articlePublishedFragment);
                        } else {
                            transaction.show(articlePublishedFragment);
                        }
                        transaction.commit();
                        break;
                    case 2:
                        if (articleAllFragment != null) {
                            transaction.hide(articleAllFragment);
                        }
                        if (articlePublishedFragment != null) {
                            transaction.hide(articlePublishedFragment);
                        }
                        // The favourites list is made the same way on its first selection.
                        if (articleStarFragment == null) {
                            articleStarFragment = ArticleStarFragment_.builder()
                                    .build();
                            transaction.add(R.id.flContent, articleStarFragment);
                        } else {
                            transaction.show(articleStarFragment);
                        }
                        transaction.commit();
                        break;
                }
            }
        });
        // Sets the starting visibility: the first tab is checked, so the whole list is added the
        // first time and shown again when the view is rebuilt.
        transaction = getChildFragmentManager().beginTransaction();
        if (articleDraftFragment != null) {
            transaction.hide(articleDraftFragment);
        }
        if (articleAllFragment == null) {
            articleAllFragment = ArticleAllFragment_.builder().build();
            // Added into the flContent container of community_item_fragment, the layout declared
            // on this class.
            transaction.add(R.id.flContent, articleAllFragment);
        } else {
            transaction.show(articleAllFragment);
        }
        transaction.commit();
    }

    @Click(R.id.addTextView)
    void addTextViewOnClick() {
        // Starts the shared FragmentActivity and names the fragment it should host by class name;
        // the extras are plain string keys, so they must match the keys the receiving classes
        // read.
        Intent intent = new Intent(getContext(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleEditFragment_.class.getName());
        intent.putExtra("ArticleEditFragment.is_publish_article", false);
        intent.putExtra("ArticleEditFragment.is_updated", false);
        startActivity(intent);
    }

}
