/*
 * Edits the notice text of a tribe identified by a fragment argument, starting from the current
 * notice passed as another argument. A counter under the field shows the trimmed length and turns
 * red past 140 characters. The toolbar's right action validates the trimmed text and submits it
 * through the tribe service on a background thread. Back, from the toolbar or the device, asks for
 * confirmation only when the trimmed text differs from the starting notice. A successful update
 * posts an UPDATE_TRIBE_NOTICE event on the default EventBus and closes the screen.
 */
package com.talraria.android.fragment.sales.account;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.model.EventBusType;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_edit_tribe_notice)
public class EditTribeNoticeFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText editText;
    @ViewById
    TextView tvCurrentLength;

    /**
     * Starting notice text; initViews and backButtonOnPressed call methods on it, so it must be
     * non-null.
     */
    @FragmentArg
    String content;
    @FragmentArg
    long tribeId;

    @AfterViews
    void initViews() {
        initToolBar();
        editText.setText(content);
        // Places the cursor after the preloaded text so typing appends to it.
        editText.setSelection(content.length());
        showKeyBoard(editText);
    }

    private void initToolBar() {
        toolbar.initCenterTitle("群公告");
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.title_left_complete);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEdit();
            }
        });
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonOnPressed();
            }
        });
        // The device back key is sent to the same confirmation only when the host is
        // FragmentActivity; under any other host no back handler is registered here.
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setOnBackHandleListener(new FragmentActivity.OnBackHandleListener() {
                @Override
                public void onBackPressed() {
                    backButtonOnPressed();
                }
            }, false);
        }
    }

    @TextChange(R.id.editText)
    void onTextChangesOnEditText(CharSequence text, TextView hello, int before, int start, int count) {
        // Length is counted after trimming, so leading and trailing spaces never push the counter
        // over 140; 141 visible characters turn it red, and 140 keep it gray.
        if (text.toString().trim().length() > 140) {
            tvCurrentLength.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
        } else {
            tvCurrentLength.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));
        }
        tvCurrentLength.setText(String.valueOf(text.toString().trim().length()));
    }

    @UiThread
    void finishEdit() {
        // The trimmed length must be 1 to 140 inclusive: 141 shows the max-length toast, and a
        // field of only spaces counts as 0 and shows the minimum-length toast.
        if (editText.getText().toString().trim().length() > 140) {
            DialogWrapper.toast(getActivity(), R.string.e_msg_txt_max_length);
        } else if (editText.getText().toString().trim().length() == 0) {
            DialogWrapper.toast(getActivity(), R.string.e_msg_txt_length_than_1);
        } else {
            updateNotice();
        }
    }

    @UiThread
    void backButtonOnPressed() {
        // The original is compared untrimmed against the trimmed field, so an unchanged notice "hi
        // " still differs from "hi" and triggers the dialog.
        if (content.equals(editText.getText().toString().trim())) {
            finish();
        } else {
            DialogWrapper.confirm(getActivity(), getString(R.string.e_msg_back_tip_title), getString(R.string.e_msg_back_tip_message), null, null, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which) {
                        // Only button index 1 closes the screen; any other choice leaves the
                        // screen open with the edits kept.
                        case 1:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Background
    void updateNotice() {
        // The blocking dialog stays up until one of the callbacks below hides it, because
        // modifyTribeInfo reports its result through iWxCallback.
        LoadingDialog.showDialogWithBlock(getActivity(), true);
        IWxCallback iWxCallback = new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                //修改信息成功可调用此方法
                LoadingDialog.hideDialog();
                DialogWrapper.toast(getActivity(), "修改成功");
                // Listeners on the default EventBus receive UPDATE_TRIBE_NOTICE with a null
                // payload before this screen finishes.
                EventBus.getDefault().post(new EventBusType(EventBusType.UPDATE_TRIBE_NOTICE, null));
                finish();
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int code, String info) {
                //调用失败此方法
                DialogWrapper.toast(getActivity(), "code = " + code + ", info = " + info);
                LoadingDialog.hideDialog();
            }
        };
        IYWTribeService tribeService = AliHelper.getIMKit().getTribeService();
        tribeService.modifyTribeInfo(iWxCallback, tribeId, "", editText.getText().toString().trim());
    }
}
