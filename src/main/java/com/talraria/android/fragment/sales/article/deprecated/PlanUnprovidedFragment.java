/*
 * Paged list of sales intentions with status "new", five per page, shown without a toolbar.
 * loadData fetches a page in the background and loadDataEnd, on the UI thread, replaces the rows
 * on refresh or appends them on load-more. A row's btnAddPlan button opens FragmentActivity
 * hosting PlanEditFragment_, passing that intention as JSON under PlanEditFragment.PLAN; this is
 * where the edit screen gets its plan.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.PlanUnprovidedAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.PlansApi;
import com.cyvato.spfs.client.model.IntentionPlan;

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
public class PlanUnprovidedFragment extends ListFragment {

	private List<IntentionPlan> plans = new ArrayList<>();
	private Context mContext;

	PlanUnprovidedAdapter planUnProvidedAdapter;

	@AfterViews
	void initViews() {
		mContext = getActivity();

		getToolbar().setVisibility(View.GONE);

		planUnProvidedAdapter = new PlanUnprovidedAdapter(mContext);
		setAdapter(planUnProvidedAdapter);

		loadData(false);

		enableRefresh();
		enableLoadMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming always refreshes from the first page, so an intention acted on in the edit
		// screen can drop out of this list.
		onRefresh();
	}

	@Background
	void loadData(boolean isMore) {
		PlansApi planApi = new PlansApi();
		try {
			int limit = 5;
			// For example, if getCurrentPage returns 3, a load-more asks for offset 15 with limit
			// 5; a refresh always uses offset 0.
			int offset = (isMore ? getCurrentPage() : 0) * limit;
			plans = planApi.listSalesIntentions("new",limit, offset);
			loadDataEnd(plans, isMore);
		} catch (ApiException e) {
			// A null list tells endLoading in the finally block that the load failed.
			plans = null;
			DialogWrapper.toast(e.getErrorModelMessage());
			e.printStackTrace();
		} finally {
			endLoading(!(plans == null), isMore);
		}
	}

	@UiThread
	void loadDataEnd(List<IntentionPlan> plans, boolean isMore) {
		if (!isMore) {
			planUnProvidedAdapter.refresh(plans);
		} else {
			// An empty page on load-more turns off paging, and a non-empty one is appended after
			// the rows already shown.
			if (plans.size() == 0) {
				disableLoadMore();
			} else {
				planUnProvidedAdapter.insert(plans);
			}
		}
	}
	
	@Override 
	protected void onItemViewClick(View view, int position) {
		// Only clicks on btnAddPlan are handled; clicks on other views inside a row do nothing.
		switch (view.getId()) {
		case R.id.btnAddPlan: {
		
				Intent intent = new Intent(getContext(), FragmentActivity.class);
				// The subclass name is passed so the hosted fragment gets view binding and
				// background submission.
				intent.putExtra("FragmentActivity.FRAGMENT_NAME", PlanEditFragment_.class.getName());
				
				intent.putExtra(PlanEditFragment.PLAN, JsonUtil.getGson().toJson(planUnProvidedAdapter.getItem(position)));
				startActivity(intent);
			
		}break;
		}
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
