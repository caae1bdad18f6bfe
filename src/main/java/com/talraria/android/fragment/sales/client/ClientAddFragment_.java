/*
 * Subclass of ClientAddFragment that binds its view fields, click handlers and threading. onCreate
 * registers it with a notifier so that onViewCreated triggers onViewChanged, which looks up each
 * view by id, attaches the llGroup and rlRemark clicks and finally calls initViews. Methods marked
 * @UiThread are re-posted through UiThreadExecutor and those marked @Background through
 * BackgroundExecutor, each task calling the parent implementation. onDestroyView clears the bound
 * fields, and FragmentBuilder_ creates instances with arguments attached.
 */
package com.talraria.android.fragment.sales.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.cyvato.spfs.client.model.SimpleUser;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientAddFragment_
        extends ClientAddFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed only around init_ and super.onCreate, so the
        // registration in init_ lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_client_add layout is inflated only when the parent returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_client_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so the fragment keeps no destroyed views; any later use of
        // these fields sees null.
        contentView_ = null;
        toolbar = null;
        ewClientName = null;
        ewMobile = null;
        tvRemark = null;
        parentPanel = null;
        tvGroupName = null;
        gvContracts = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The exception handler is obtained per activity during creation, before addCustomer can
        // need it.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here, once the view exists, through the notifier registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        ewClientName = ((EditViewWithTitle) hasViews.findViewById(R.id.ewClientName));
        ewMobile = ((EditViewWithTitle) hasViews.findViewById(R.id.ewMobile));
        tvRemark = ((TextView) hasViews.findViewById(R.id.tvRemark));
        parentPanel = ((LinearLayout) hasViews.findViewById(R.id.parentPanel));
        tvGroupName = ((TextView) hasViews.findViewById(R.id.tvGroupName));
        gvContracts = ((GridView) hasViews.findViewById(R.id.gvContracts));
        // Click targets missing from the layout simply get no listener.
        View view_llGroup = hasViews.findViewById(R.id.llGroup);
        View view_rlRemark = hasViews.findViewById(R.id.rlRemark);
        if (view_llGroup != null) {
            view_llGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClientAddFragment_.this.llGroupOnClick();
                }
            });
        }
        if (view_rlRemark != null) {
            view_rlRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClientAddFragment_.this.rlRemarkOnClick();
                }
            });
        }
        // initViews runs last so every field it touches is already bound.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // Each UI-thread override posts a task with zero delay that calls the parent method, so
        // callers on any thread, such as loadGroups calling initGroups, reach the parent method on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientAddFragment_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void startViewImageActivity(final ArrayList<String> photos, final int position, final int photoType) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientAddFragment_.super.startViewImageActivity(photos, position, photoType);
            }
        }, 0L);
    }

    @Override
    void initGroups() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientAddFragment_.super.initGroups();
            }
        }, 0L);
    }

    @Override
    void setResult(final SimpleUser simpleUser) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientAddFragment_.super.setResult(simpleUser);
            }
        }, 0L);
    }

    @Override
    void loadGroups() {
        // Background overrides run the parent method on an executor thread; any Throwable is
        // passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClientAddFragment_.super.loadGroups();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addCustomer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClientAddFragment_.super.addCustomer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void save(final String groupName) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClientAddFragment_.super.save(groupName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ClientAddFragment> {
        @Override
        public ClientAddFragment build() {
            // build returns this subclass so the wiring above applies, with the builder's args set
            // as the fragment arguments.
            ClientAddFragment_ fragment_ = new ClientAddFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
