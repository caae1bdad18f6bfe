/*
 * Binds a list of contacts to rows that show a name, a mobile number, an alphabetical section
 * header and an add or invite button. getView reads each contact and the one before it through
 * getItem to choose between a letter header and a plain divider. It also checks the contact's
 * number against the mobiles list and, on a match, swaps the button for an "added" label. The
 * contacts, the mobiles and the partner flag can each be replaced through setters that refresh the
 * list, while the button callback is read only when a tap happens.
 */
package com.talraria.android.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.model.Contact;
import com.cyvato.spfs.client.model.Mobile;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    /**
     * Partner mode switches the wording to invite and skips the already-added check, so every row
     * keeps its button.
     */
    private boolean isPartner = false;
    private List<Contact> contacts;
    /**
     * Numbers already added; a contact whose mobile equals one of these shows the added label
     * instead of the button.
     */
    private List<Mobile> mobiles;
    private Context mContext;
    private onButtonClick onButtonClick;

    public ContactAdapter(Context context, List<Contact> contacts, List<Mobile> mobiles) {
        this.mContext = context;
        this.contacts = contacts;
        this.mobiles = mobiles;
    }

    public void setContacts(List<Contact> contacts){
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void setMobiles(List<Mobile> mobiles){
        this.mobiles = mobiles;
        notifyDataSetChanged();
    }

    public void setOnButtonClick(onButtonClick bClick){
        this.onButtonClick = bClick;
    }

    public void setIsPartner(boolean isPartner){
        this.isPartner = isPartner;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        return contacts != null && contacts.size() > 0 ? contacts.size() : 0;
    }

    @Override
    public Contact getItem(int i) {
        // A negative index gives null, which getView relies on when it looks up the row before
        // position 0; indexes past the end are not checked.
        return i >= 0 && contacts != null && contacts.size() > 0 ? contacts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent and its holder is cached in the view tag, so
            // recycled views skip the findViewById lookups.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_itemt_contact, null);
            viewHolder.llClientItem = (LinearLayout) view.findViewById(R.id.llClientItem);
            viewHolder.SplitLine = view.findViewById(R.id.SplitLine);
            viewHolder.tvContactName = (TextView) view.findViewById(R.id.tvContactName);
            viewHolder.tvSortLetter = (TextView) view.findViewById(R.id.tvSortLetter);
            viewHolder.tvHasAdded = (TextView) view.findViewById(R.id.tvHasAdded);
            viewHolder.btnAdd = (Button) view.findViewById(R.id.btnAdd);
            viewHolder.tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumber);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Contact contact = getItem(i);
        if (contact != null) {
            final int position = i;
            viewHolder.tvContactName.setText(contact.getName());
            // The number is labelled as a mobile phone, and the button and status texts read
            // invite/invited in partner mode and add/added otherwise.
            viewHolder.tvPhoneNumber.setText("手机：" + contact.getMobile());
            viewHolder.btnAdd.setText(isPartner ? "邀请" : "添加");
            viewHolder.tvHasAdded.setText(isPartner ? "已邀请" : "已添加");

            // A header is shown when the upper-cased first character of this sort key differs from
            // the previous row's; previous "bob" and current "Brian" both give "B", so flag
            // becomes false and only the divider shows. The first row has no predecessor and keeps
            // flag true. Sort keys need at least one character, because substring(0,1) throws on
            // an empty string.
            boolean flag = true;
            Contact preContact = getItem(i-1);
            String preSortName = "";
            String curSortName = contact.getSortKey();
            if(preContact != null){
                preSortName = preContact.getSortKey();
                if(curSortName.substring(0,1).toUpperCase().compareTo(preSortName.substring(0,1).toUpperCase()) != 0){
                    flag = true;
                } else {
                    flag = false;
                }
            }
            String curFirstLetter = curSortName.substring(0,1).toUpperCase();
            // With no predecessor the previous letter is taken as "#", which lies outside A to Z.
            String preFirstLetter = preSortName.isEmpty() ? "#" : preSortName;
            // Non-letter keys are grouped under "#", whose header shows only after the last letter section
            if(!StringUtil.isEmpty(curFirstLetter) && curFirstLetter.compareTo("A") < 0 ||
                    curFirstLetter.compareTo("Z") > 0){
                // Example: previous "Zoe" and current "3d" give "3", which sorts before "A", and
                // "Z" is a letter, so the header reads "#"; a following "5x" sees "3" as its
                // previous letter and shows only a divider.
                if(preFirstLetter.substring(0,1).toUpperCase().compareTo("A")>=0
                        && preFirstLetter.substring(0,1).toUpperCase().compareTo("Z")<=0){
                    flag = true;
                } else {
                    flag = false;
                }
                curFirstLetter = "#";
            }

            if(!flag){
                viewHolder.SplitLine.setVisibility(View.VISIBLE);
                viewHolder.tvSortLetter.setVisibility(View.GONE);
            }else{
                viewHolder.SplitLine.setVisibility(View.GONE);
                viewHolder.tvSortLetter.setVisibility(View.VISIBLE);
                viewHolder.tvSortLetter.setText(curFirstLetter);
            }

            // The listener is set again on every bind, because a recycled view would otherwise
            // report the contact and position of an earlier row.
            viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onButtonClick != null){
                        onButtonClick.onClick(contact, position);
                    }
                }
            });

            // Visibility is reset first so that a recycled row that showed the added label does
            // not keep it.
            viewHolder.btnAdd.setVisibility(View.VISIBLE);
            viewHolder.tvHasAdded.setVisibility(View.GONE);
            if(mobiles != null && !isPartner){
                for (int j = 0; j<mobiles.size(); j++){
                    // Scans every mobile for each bound row and stops at the first equal number.
                    if(mobiles.get(j).getMobile().equals(contact.getMobile())){
                        viewHolder.btnAdd.setVisibility(View.GONE);
                        viewHolder.tvHasAdded.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        return view;
    }

    class ViewHolder {
        TextView tvSortLetter;
        TextView tvContactName;
        TextView tvHasAdded;
        TextView tvPhoneNumber;
        LinearLayout llClientItem;
        View SplitLine;
        Button btnAdd;
    }

    /**
     * Receives the contact and its list position when that row's button is tapped; taps are
     * ignored while no callback is set.
     */
    public interface onButtonClick{
        void onClick(Contact contact, int position);
    }
}
