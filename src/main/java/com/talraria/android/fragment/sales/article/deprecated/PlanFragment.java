/*
 * Two-tab container that shows PlanUnprovidedFragment for tab 0 and PlanProvidedFragment for tab 1
 * inside flContent. Each tab change hides the other child and shows the selected one, or adds it
 * if it does not exist yet. Children are created only when first needed and are tagged with their
 * class names, so after recreation initViews finds them with findFragmentByTag instead of adding
 * second copies. The unprovided tab is shown first, and the SHOW_PROVIDED argument then switches
 * to the provided tab.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.view.common.SegmentedGroupView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 客户计划--正式版本中已经不使用该页面
 */
@EFragment(R.layout.community_item_fragment)
public class PlanFragment extends BaseFragment {
	
	public static final String SHOW_PROVIDED = "QAFragment.SHOW_PROVIDED";
	
	@ViewById
	TextView 				addTextView;
	@ViewById
	SegmentedGroupView		segmentedGroupView;
	@ViewById
	FrameLayout 			flContent;
	
	private PlanProvidedFragment 	planProvidedFragment;
	private PlanUnprovidedFragment 	planUnprovidedFragment;
	
	/**
	 * A fresh transaction is begun for every change because one transaction can be committed only
	 * once.
	 */
	private FragmentTransaction 	transaction;
	
	/**
	 * Taken from the application instance rather than the activity, so getTitle does not need the
	 * fragment to be attached.
	 */
	private Context mContext = CyvaToApplication_.getInstance();
	private boolean showProvided;
	
	ArrayList<String> tabs=new ArrayList<>();

	@AfterViews
	void initViews() {
		// Cleared first so the list stays at two labels if initViews runs again on this instance.
		tabs.clear();
		tabs.add(getString(R.string.txt_wait_edit_plan));
		tabs.add(getString(R.string.txt_has_edited_plan));
		
		final Bundle bundle = getArguments();
		if (bundle != null) {
			showProvided = bundle.getBoolean(SHOW_PROVIDED, false);
		}
				
		segmentedGroupView.renderItems(tabs);
		segmentedGroupView.setOnSegmentedChangeListener(new SegmentedGroupView.OnSegmentedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				transaction = getChildFragmentManager().beginTransaction();
				// checkedId is compared with 0 and 1, so it is read as a tab position. Any other
				// value commits nothing.
				switch (checkedId) {
				case 0: {
					if (planProvidedFragment != null) {
						transaction.hide(planProvidedFragment);
					}
					if (planUnprovidedFragment==null) {
						planUnprovidedFragment = PlanUnprovidedFragment_.builder().build();
						transaction.add(R.id.flContent, planUnprovidedFragment, PlanUnprovidedFragment.class.getName());
					} else {
						transaction.show(planUnprovidedFragment);
					}
					transaction.commit();
				}break;
					
				case 1: {
					if (planUnprovidedFragment != null) {
						transaction.hide(planUnprovidedFragment);
					}
					if (planProvidedFragment==null) {
						planProvidedFragment = PlanProvidedFragment_.builder().build();
						transaction.add(R.id.flContent, planProvidedFragment, PlanProvidedFragment.class.getName());
					} else {
						transaction.show(planProvidedFragment);
					}
					transaction.commit();

				}break;
				}							
			}
		});
		addTextView.setVisibility(View.GONE);	

		// After recreation the child manager may already hold the children, and reusing them keeps
		// a single copy of each in flContent.
		if (planUnprovidedFragment == null) {
			planUnprovidedFragment = (PlanUnprovidedFragment) getChildFragmentManager().findFragmentByTag(PlanUnprovidedFragment.class.getName());
		}
		if (planProvidedFragment == null) {
			planProvidedFragment = (PlanProvidedFragment) getChildFragmentManager().findFragmentByTag(PlanProvidedFragment.class.getName());
		}
		transaction = getChildFragmentManager().beginTransaction();
		if (planProvidedFragment != null) {
			// Passes this fragment's arguments, which may be null, to an existing provided child
			// before hiding it.
			planProvidedFragment.setArguments(bundle);
			transaction.hide(planProvidedFragment);
		}
		if (planUnprovidedFragment==null) {
			planUnprovidedFragment = PlanUnprovidedFragment_.builder().build();
			transaction.add(R.id.flContent, planUnprovidedFragment, PlanUnprovidedFragment.class.getName());
		} else {
			transaction.show(planUnprovidedFragment);
		}
		transaction.commit();
		
		// Runs after the initial commit, so switching to tab 1 acts on the unprovided child that
		// was just added or shown.
		if(showProvided){
			segmentedGroupView.setChecked(1);
		}

	}

	@Override
	public String getTitle() {
		return mContext.getString(R.string.txt_plan);
	}

}
