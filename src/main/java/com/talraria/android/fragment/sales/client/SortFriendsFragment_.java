/*
 * Subclass of SortFriendsFragment that inflates the fragment_friend_sort layout when the parent
 * returns no view, binds the toolbar, attaches click handlers to four sort headers, and reads the
 * friend list string from the fragment arguments. onCreate installs this fragment's own
 * OnViewChangedNotifier around super.onCreate, so the listener registered in init_ lands on it.
 * onViewCreated then fires that notifier, which calls onViewChanged, and onViewChanged ends by
 * calling initViews. The static builder stores the string in the arguments bundle, and
 * injectFragmentArguments_ reads it back during onCreate.
 */
package com.talraria.android.fragment.sales.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SortFriendsFragment_
    extends SortFriendsFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder's friendListStr setter and injectFragmentArguments_, so
     * writer and reader must use this same value.
     */
    public final static String FRIEND_LIST_STR_ARG = "friend_list";
    private View contentView_;
    /**
     * Collects the listeners registered during onCreate and is fired from onViewCreated each time
     * a view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this fragment's notifier and returns the previous one, so the
        // registration in init_ goes here; the previous notifier is put back once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no layout, so lookups return null;
        // onViewChanged checks each result for null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The default layout is inflated only when the parent class built no view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_friend_sort, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the toolbar lets the old view hierarchy be released; onViewChanged
        // binds them again on the next view creation.
        contentView_ = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The exception handler is set before super.onCreate, so it is already available to the
        // parent's lifecycle code.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SortFriendsFragment_.FragmentBuilder_ builder() {
        return new SortFriendsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        // Each header is optional in the layout: a missing id means that header gets no listener,
        // and nothing fails.
        View view_tvName = hasViews.findViewById(R.id.tvName);
        View view_tvJoinTime = hasViews.findViewById(R.id.tvJoinTime);
        View view_tvLastLoginTime = hasViews.findViewById(R.id.tvLastLoginTime);
        View view_tvFriendsNum = hasViews.findViewById(R.id.tvFriendsNum);
        if (view_tvName!= null) {
            view_tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SortFriendsFragment_.this.tvNameOnClick();
                }
            });
        }
        if (view_tvJoinTime!= null) {
            view_tvJoinTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SortFriendsFragment_.this.tvJoinTimeOnClick();
                }
            });
        }
        if (view_tvLastLoginTime!= null) {
            view_tvLastLoginTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SortFriendsFragment_.this.tvLastLoginTimeOnClick();
                }
            });
        }
        if (view_tvFriendsNum!= null) {
            view_tvFriendsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SortFriendsFragment_.this.tvFriendsNumOnClick();
                }
            });
        }
        // initViews runs last, so the toolbar and the click listeners are already in place when
        // the parent's setup uses them.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there are no arguments, or the key is absent, friendListStr keeps whatever value it
        // already had.
        if (args_!= null) {
            if (args_.containsKey(FRIEND_LIST_STR_ARG)) {
                friendListStr = args_.getString(FRIEND_LIST_STR_ARG);
            }
        }
    }

    @Override
    protected void showToast(final String message) {
        // Posts the parent's toast to the UI thread with zero delay, so showToast can be called
        // from background threads.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SortFriendsFragment_.super.showToast(message);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SortFriendsFragment_.FragmentBuilder_, SortFriendsFragment> {


        @Override
        public SortFriendsFragment build() {
            SortFriendsFragment_ fragment_ = new SortFriendsFragment_();
            // The bundle the builder has filled becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can be chained; the string is stored under
         * FRIEND_LIST_STR_ARG exactly as given.
         */
        public SortFriendsFragment_.FragmentBuilder_ friendListStr(String friendListStr) {
            args.putString(FRIEND_LIST_STR_ARG, friendListStr);
            return this;
        }

    }

}
