/*
 * Paged list of the current sales plans, ten per page. It appears either without a toolbar or with
 * one, when the activity's intent sets IS_SHOW_TOOLBAR. loadData fetches a page in the background
 * and hands it to loadDataEnd on the UI thread, which replaces the adapter contents on refresh or
 * appends on load-more. Tapping a row opens PlanDetailActivity_ with that plan as JSON.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.sales.article.PlanDetailActivity_;
import com.talraria.android.adapter.PlanProvidedAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.PlansApi;
import com.cyvato.spfs.client.model.Plan;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * 客户计划--正式版本中已经不使用该页面
 */
@EFragment
public class PlanProvidedFragment extends ListFragment {

	public static final String 	IS_SHOW_TOOLBAR = "PlanProvidedFragment.is_show_toolbar";

	private List<Plan> 			planList 		= new ArrayList<>();

	private Context 			mContext;

    PlanProvidedAdapter 	planProvidedAdapter;

	@AfterViews
	void initViews() {
		mContext = getActivity();

		boolean isShowToolbar = getActivity().getIntent().getBooleanExtra(IS_SHOW_TOOLBAR, false);
		if (isShowToolbar) {
			getToolbar().initDefaultLeft(getActivity());
			getToolbar().initCenter(getString(R.string.txt_plan), null);
		} else {
			getToolbar().setVisibility(View.GONE);
		}

		planProvidedAdapter = new PlanProvidedAdapter(mContext);
		setAdapter(planProvidedAdapter);

		loadData(false);

		enableRefresh();
		enableLoadMore();
	}

	@Override
	public void onResume() {
		// Reloads the first page on every resume, including the first, in addition to the load
		// started in initViews.
		super.onResume();
		onRefresh();
	}

	@Background
	void loadData(boolean isMore) {
		PlansApi planApi = new PlansApi();
		try {
			int limit = 10;
			// For example, if getCurrentPage returns 2, a load-more asks for offset 20 with limit
			// 10. A refresh always starts at offset 0.
			int offset = (isMore ? getCurrentPage() : 0) * limit;
			planList = planApi.listCurrentSalesPlans(limit, offset);
			loadDataEnd(planList, isMore);
		} catch (ApiException e) {
			// Nulled so that the finally block reports failure to endLoading. Success reports true
			// even for an empty page.
			planList = null;
			DialogWrapper.toast(e.getErrorModelMessage());
			e.printStackTrace();
		} finally {
			endLoading(!(planList == null), isMore);
		}
	}

	@UiThread
	void loadDataEnd(List<Plan> planList, boolean isMore) {
		if (!isMore) {
			planProvidedAdapter.refresh(planList);
		} else {
			// An empty page on load-more turns off further paging, while an empty refresh only
			// clears the list.
			if (planList.size() == 0) {
				disableLoadMore();
			} else {
				planProvidedAdapter.insert(planList);
			}
		}
	}

	@Override
	protected void onItemClick(View view, int position) {
		Intent intent = new Intent(getContext(), PlanDetailActivity_.class);
		// The key is written literally, so the detail screen must read exactly this string.
		intent.putExtra("PlanDetailFragment.plan", JsonUtil.getGson().toJson(planProvidedAdapter.getItem(position)));
		startActivity(intent);
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		loadData(false);
	}

	@Override
	protected void onLoadMore() {
		super.onLoadMore();
		loadData(true);
	}

}
