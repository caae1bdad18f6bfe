/*
 * Replaces the IM kit's conversation-list title with the app's toolbar layout, showing the fixed
 * title "消息" and a back icon. It also keeps the kit's no-network warning visible by returning
 * false from needHideNullNetWarn.
 */
package com.talraria.android.openim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.talraria.android.R;

public class IMConversationListUICustom extends IMConversationListUI {

    public IMConversationListUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideNullNetWarn(android.support.v4.app.Fragment fragment) {
        return false;
    }

    @Override
    public View getCustomConversationListTitle(final android.support.v4.app.Fragment fragment, Context context, LayoutInflater inflater) {

        // A throwaway LinearLayout is passed as the parent so the layout's root parameters are
        // resolved. With attachToRoot false, the view is not added to that parent.
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.view_toolbar, new LinearLayout(context), false);
        TextView textView = (TextView) customView.findViewById(R.id.tvCenterText1);

        ImageView ivLeftImage1 = (ImageView) customView.findViewById(R.id.ivLeftImage1);
        ivLeftImage1.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText("消息");
        ivLeftImage1.setImageResource(R.mipmap.nav_back);
        ivLeftImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon runs the host activity's normal back handling.
                fragment.getActivity().onBackPressed();
            }
        });
        return customView;

    }
}
