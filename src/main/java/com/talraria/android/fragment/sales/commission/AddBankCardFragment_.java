/*
 * Subclass of AddBankCardFragment that binds its views and clicks and runs the annotated methods
 * on the right threads. It inflates fragment_add_bank_card when the parent returns no view, and on
 * view creation binds the six view fields and two click handlers before calling initViews.
 * loadBanks, getBank and save are passed to BackgroundExecutor, and initData, startNextActivity
 * and showToast are posted to the UI thread; each one delegates to the parent's version. The
 * builder hands its argument bundle unchanged to the new fragment.
 */
package com.talraria.android.fragment.sales.commission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.sales.client.CustomerBaseInfoChild;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBankCardFragment_
    extends AddBankCardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null outside the view's lifetime, and findViewById relies
     * on that.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers the listener, then restores the
        // previous one once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent produced no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_bank_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view so the destroyed hierarchy is not held; onViewChanged binds them
        // again when the view is recreated.
        contentView_ = null;
        toolbar = null;
        evwtUserName = null;
        cbBank = null;
        evwtBankCard = null;
        btnNext = null;
        parentPanel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets exceptionHandler, which the parent's loadBanks uses on API failure; this happens
        // before any background call starts.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so view binding and initViews happen after the parent's
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        evwtUserName = ((EditViewWithTitle) hasViews.findViewById(R.id.evwtUserName));
        cbBank = ((CustomerBaseInfoChild) hasViews.findViewById(R.id.cbBank));
        evwtBankCard = ((EditViewWithTitle) hasViews.findViewById(R.id.evwtBankCard));
        btnNext = ((Button) hasViews.findViewById(R.id.btnNext));
        parentPanel = ((LinearLayout) hasViews.findViewById(R.id.parentPanel));
        // A listener is attached only when its view exists in the layout.
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBankCardFragment_.this.btnNextOnClick();
                }
            });
        }
        if (cbBank!= null) {
            cbBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBankCardFragment_.this.cbBankOnClick();
                }
            });
        }
        // Called last, so every field is bound before initViews reads them and starts the
        // background loads.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddBankCardFragment_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    void initData() {
        // Posts the parent's work to the main thread with zero delay; getBank calls this from a
        // background thread, and the parent's body changes views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddBankCardFragment_.super.initData();
            }
        }, 0);
    }

    @Override
    void startNextActivity() {
        // save calls this from a background thread, and the parent's body starts activities and
        // finishes this screen, so it is posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddBankCardFragment_.super.startNextActivity();
            }
        }, 0);
    }

    @Override
    void loadBanks() {
        // Runs the parent's body as a BackgroundExecutor task with zero delay, so the caller on
        // the UI thread returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddBankCardFragment_.super.loadBanks();
                } catch (Throwable e) {
                    // Any throwable the parent does not catch goes to the default
                    // uncaught-exception handler instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getBank() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddBankCardFragment_.super.getBank();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void save() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The network calls in save run here off the UI thread; its follow-up work
                    // reaches the UI through the startNextActivity override.
                    AddBankCardFragment_.super.save();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddBankCardFragment>
    {


        @Override
        public AddBankCardFragment build() {
            AddBankCardFragment_ fragment_ = new AddBankCardFragment_();
            // Nothing is added to args, because this fragment reads its inputs from the activity
            // intent rather than from arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
