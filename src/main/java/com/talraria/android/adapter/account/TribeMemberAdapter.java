/*
 * Shows a tribe's info and members: row 0 is a header with the member count and notice, followed
 * by up to 20 member rows and, for managers, an add tile and a remove tile. Member names and
 * avatars come from IMUtility profile lookups made per member at bind time. Every tap opens
 * FragmentActivity with a fragment class name and extras. The add, remove and member-detail
 * screens get the whole member list, not just the rows on screen, converted to TribeMember objects
 * and sent as Gson JSON in the "memberListString" extra. setMemberList must run before anything
 * shows, since it sets both the list and displayCount.
 */
package com.talraria.android.adapter.account;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.sales.account.AddTribeMemberFragment_;
import com.talraria.android.fragment.sales.account.EditTribeNoticeFragment_;
import com.talraria.android.fragment.sales.account.RemoveTribeMemberFragment_;
import com.talraria.android.fragment.sales.account.TribeMemberDetailFragment_;
import com.talraria.android.fragment.sales.article.PersonalHomePageFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.TribeMember;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TribeMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private Context context;
    private List<YWTribeMember> memberList;
    /**
     * Only displayed in the header; set by the caller apart from the list, so it need not match
     * memberList.size().
     */
    private int memberNum;
    private String notice;
    private long tribeId;
    /**
     * Decides whether the edit-notice link and the two extra tiles appear.
     */
    private boolean isManager;
    /**
     * Number of member rows actually shown, capped at 20 by setMemberList.
     */
    private int displayCount;

    public TribeMemberAdapter(Context context) {
        this.context = context;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public long getTribeId() {
        return tribeId;
    }

    public void setTribeId(long tribeId) {
        this.tribeId = tribeId;
    }

    public List<YWTribeMember> getMemberList() {
        return memberList;
    }

    /**
     * memberList must be non-null here because size() is read. With 35 members displayCount
     * becomes 20, with 7 it becomes 7. Nothing is notified, so the RecyclerView redraws only after
     * a later notify call.
     */
    public void setMemberList(List<YWTribeMember> memberList, boolean isManager) {
        this.memberList = memberList;
        this.isManager = isManager;
        if (memberList.size() > 20) {
            displayCount = 20;
        } else {
            displayCount = memberList.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only position 0 has the header type, so the add and remove tiles reuse the member
        // layout.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_tribe_info, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tribe_member, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The cast matches onCreateViewHolder, since position 0 is the only header position.
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.memberNum.setText(String.valueOf(memberNum));
            headerHolder.notice.setText(notice);
            // GONE views take no clicks, so the listener set below only acts for managers.
            headerHolder.tvEditNotice.setVisibility(isManager ? View.VISIBLE : View.GONE);
            headerHolder.tvEditNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tribe id and the current notice so the edit screen starts from
                    // the existing text.
                    Intent intent = new Intent(context, FragmentActivity.class);
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", EditTribeNoticeFragment_.class.getName());
                    intent.putExtra("tribeId", tribeId);
                    intent.putExtra("content", notice);
                    context.startActivity(intent);
                }
            });
            headerHolder.llMemberNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMemberDetail();
                }
            });
        } else {
            // After the header, rows 1 to displayCount are members, displayCount+1 is the add tile
            // and displayCount+2 the remove tile. With 25 members as a manager: displayCount 20,
            // item count 23, members at 1–20, add at 21, remove at 22. For non-managers the count
            // stops at displayCount+1, so positions never reach these two branches.
            if (position == displayCount + 1) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // The holder may last have shown a member, so its name and row listener are cleared.
                viewHolder.name.setText("");
                viewHolder.llRoot.setOnClickListener(null);
                ImageHelper.load(R.mipmap.group_add_member, viewHolder.avatar);
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAddMember();
                    }
                });
            } else if (position == (displayCount + 2)) {
                // Like the add tile, the avatar takes the click here and the row listener is
                // cleared.
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.name.setText("");
                viewHolder.llRoot.setOnClickListener(null);
                ImageHelper.load(R.mipmap.group_delete_member, viewHolder.avatar);

                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startRemoveMember();
                    }
                });
            } else if (position <= memberList.size()) {
                ViewHolder viewHolder = (ViewHolder) holder;
                final YWTribeMember member = memberList.get(position - 1);
                final IYWContact contact = IMUtility.getContactProfileInfo(member.getUserId(), member.getAppKey());
                viewHolder.name.setText(contact.getShowName());
                // Clears any avatar click left from a holder that last showed an add or remove
                // tile, so tapping a member's avatar cannot open those screens.
                viewHolder.avatar.setOnClickListener(null);
                viewHolder.avatar.setClickable(false);
                ImageHelper.load(contact.getAvatarPath(), viewHolder.avatar);
                viewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FragmentActivity.class);
                        intent.putExtra("FragmentActivity.FRAGMENT_NAME", PersonalHomePageFragment_.class.getName());
                        // Drops the first three characters of the IM user id and parses the rest
                        // as the integer id sent to the profile screen.
                        intent.putExtra("PersonalHomePageFragment.USER_ID", Integer.parseInt(member.getUserId().substring(3)));
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the header.
        return memberList == null ? 0 : (isManager ? displayCount + 3 : displayCount + 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public LinearLayout llRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civAvatar);
            name = (TextView) itemView.findViewById(R.id.tvName);
            llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
        }

    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView memberNum;
        TextView notice;
        TextView tvEditNotice;
        LinearLayout llMemberNum;

        HeaderViewHolder(View itemView) {
            super(itemView);
            notice = (TextView) itemView.findViewById(R.id.tvNotice);
            memberNum = (TextView) itemView.findViewById(R.id.tvMemberNum);
            tvEditNotice = (TextView) itemView.findViewById(R.id.tvEditNotice);
            llMemberNum = (LinearLayout) itemView.findViewById(R.id.llMemberNum);
        }
    }

    /**
     * Converts every member in memberList, not only the displayed ones, into a TribeMember with
     * the choosed flag false, using one profile lookup per member.
     */
    private void startAddMember() {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddTribeMemberFragment_.class.getName());
        List<TribeMember> members = new ArrayList<>();
        for (YWTribeMember member : memberList) {
            IYWContact contact = IMUtility.getContactProfileInfo(member.getUserId(), member.getAppKey());
            TribeMember m = new TribeMember(member.getAppKey(), contact.getAvatarPath(), false, contact.getUserId(), contact.getShowName());
            members.add(m);
        }
        // The list travels as one JSON string extra, together with the tribe id.
        intent.putExtra("memberListString", JsonUtil.getGson().toJson(members));
        intent.putExtra("tribeId", tribeId);
        context.startActivity(intent);
    }

    private void startRemoveMember() {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", RemoveTribeMemberFragment_.class.getName());
        List<TribeMember> members = new ArrayList<>();
        for (YWTribeMember member : memberList) {
            IYWContact contact = IMUtility.getContactProfileInfo(member.getUserId(), member.getAppKey());
            TribeMember m = new TribeMember(member.getAppKey(), contact.getAvatarPath(), false, contact.getUserId(), contact.getShowName());
            // Leaves out the current user: the contact id after its first three characters is
            // compared as a string with the profile's user id, so the remove screen never lists
            // the user themselves.
            if (!m.getUserId().substring(3).equals(String.valueOf(UserManager.getInstance().getProfile().getUserId()))) {
                members.add(m);
            }
        }
        intent.putExtra("memberListString", JsonUtil.getGson().toJson(members));
        intent.putExtra("tribeId", tribeId);
        context.startActivity(intent);
    }

    /**
     * Same conversion as the add screen, but no tribe id is passed along.
     */
    private void startMemberDetail() {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", TribeMemberDetailFragment_.class.getName());
        List<TribeMember> members = new ArrayList<>();
        for (YWTribeMember member : memberList) {
            IYWContact contact = IMUtility.getContactProfileInfo(member.getUserId(), member.getAppKey());
            TribeMember m = new TribeMember(member.getAppKey(), contact.getAvatarPath(), false, contact.getUserId(), contact.getShowName());
            members.add(m);
        }
        intent.putExtra("memberListString", JsonUtil.getGson().toJson(members));
        context.startActivity(intent);
    }

}
