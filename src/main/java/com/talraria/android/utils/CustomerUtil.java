/*
 * Helpers that turn customer, contact and blacklist records into display values for alphabetical
 * lists and grouped views. The name and pinyin getters pick the first non-null of alias, real name
 * and name. The index methods use pinyin initials to find where a letter's section starts, and "#"
 * groups every initial outside A-Z. divided splits customers by source into three lists and stores
 * them, the group summaries and a partner list in the LocalCacheManager singleton. getContracts
 * reads phone contacts through the content resolver, filters and deduplicates the numbers, saves
 * the result as JSON in shared preferences and returns it.
 */
package com.talraria.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.SPUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.application.Constants;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.model.Contact;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.Customer;
import com.cyvato.spfs.client.model.CustomerDetail;
import com.cyvato.spfs.client.model.Group;
import com.cyvato.spfs.client.model.UserBlack;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomerUtil
 */
public class CustomerUtil {

    /**
     * 获取姓名字母
     *
     * @param customer
     * @return
     */
    public static String getCustomPinyinName(Customer customer) {
        // Only null is skipped, so an empty alias pinyin is still returned even when a real-name
        // pinyin exists. A null customer gives null, while a customer with all three fields null
        // gives "".
        if (customer != null) {
            if (customer.getAliasPinyin() != null) {
                return customer.getAliasPinyin();
            } else if (customer.getRealNamePinyin() != null) {
                return customer.getRealNamePinyin();
            } else if (customer.getNamePinyin() != null) {
                return customer.getNamePinyin();
            } else {
                return "";
            }
        } else {
            return null;
        }
    }

    /**
     * Uses the same precedence as getCustomPinyinName: alias, then real name, then name. Returns
     * "" when all three are null and null for a null customer.
     */
    public static String getCustomName(Customer customer) {
        if (customer != null) {
            if (customer.getAlias() != null) {
                return customer.getAlias();
            } else if (customer.getRealName() != null) {
                return customer.getRealName();
            } else if (customer.getName() != null) {
                return customer.getName();
            } else {
                return "";
            }
        } else {
            return null;
        }
    }

    /**
     * Mirrors the Customer overload field for field on CustomerDetail, with the same null-only
     * checks and the same null versus "" results.
     */
    public static String getCustomName(CustomerDetail customer) {
        if (customer != null) {
            if (customer.getAlias() != null) {
                return customer.getAlias();
            } else if (customer.getRealName() != null) {
                return customer.getRealName();
            } else if (customer.getName() != null) {
                return customer.getName();
            } else {
                return "";
            }
        } else {
            return null;
        }
    }

    /**
     * 根据当前的客户名称获得其在ListView中得索引
     * 暂时拼写为英文字母即可
     * 如果首字母不在  "A-Z" 中 归为"#"类
     *
     * @param customers
     * @param letter
     */
    public static int getClientIndex(List<Customer> customers, String letter) {
        // Returns the first position whose pinyin initial, uppercased, equals letter, or -1. With
        // letter "#", the first entry whose initial is outside A-Z matches instead, for example a
        // digit or a symbol.
        if (customers != null) {
            for (int i = 0; i < customers.size(); i++) {
                String pinyin = getCustomPinyinName(customers.get(i));
                // Only the first pinyin character is compared. A null or empty pinyin becomes "",
                // which falls into the "#" section.
                String currentStr = StringUtil.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
                // letter must be non-null because equals is called on it. The range checks compare
                // one-character strings, so for pinyin "3abc" the initial "3" sorts below "A" and
                // the index is returned for "#". For "a", the initial is uppercased to "A" and
                // never counts as "#".
                if (letter.equals("#") && (StringUtil.isEmpty(currentStr) || currentStr.compareTo("A") < 0 || currentStr.compareTo("Z") > 0)) {
                    return i;
                } else if (currentStr.equals(letter)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Uses the same section search as getClientIndex, but on each contact's sort key. The key is
     * cut with substring(0, 1) without an empty check, so every sort key must be non-null and
     * non-empty.
     */
    public static int getContactIndex(List<Contact> customers, String letter) {
        if (customers != null) {
            for (int i = 0; i < customers.size(); i++) {
                String currentStr = customers.get(i).getSortKey().substring(0, 1).toUpperCase();
                if (letter.equals("#") && (StringUtil.isEmpty(currentStr) || currentStr.compareTo("A") < 0 || currentStr.compareTo("Z") > 0)) {
                    return i;
                } else if (currentStr.equals(letter)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Uses the same search over blacklist entries, reading only each entry's own name pinyin, with
     * no alias or real-name fallback.
     */
    public static int getBlackIndex(List<UserBlack> customers, String letter) {
        if (customers != null) {
            for (int i = 0; i < customers.size(); i++) {
                String pinyin = customers.get(i).getNamePinyin();
                String currentStr = StringUtil.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
                if (letter.equals("#") && (StringUtil.isEmpty(currentStr) || currentStr.compareTo("A") < 0 || currentStr.compareTo("Z") > 0)) {
                    return i;
                } else if (currentStr.equals(letter)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * For a non-null list, returns the invited, created and purchased lists at indexes 0, 1 and 2.
     * For a null list it returns an empty list. The three cache setters run in both cases, so a
     * null input stores empty details, partners and groups.
     */
    public static List<List<Customer>> divided(Context mContext, List<Customer> customers) {
        // The array needs at least four entries, because indexes 1 to 3 name the three groups;
        // index 0 is not read here.
        String[] sourceStrings = mContext.getResources().getStringArray(R.array.customer_selector_source);
        List<List<Customer>> detailCustomers = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Customer> partner = new ArrayList<>();
        if (customers != null) {
            groups.clear();
            detailCustomers.clear();
            Group invited = new Group();
            Group created = new Group();
            Group purchased = new Group();

            List<Customer> invitedCustomers = new ArrayList<>();
            List<Customer> createdCustomers = new ArrayList<>();
            List<Customer> purchasedCustomers = new ArrayList<>();
            for (int i = 0; i < customers.size(); i++) {
                // A customer whose source is none of the three values goes into no group, but can
                // still be collected as a partner below.
                if (customers.get(i).getSource() == Customer.SourceEnum.INVITED) {
                    invitedCustomers.add(customers.get(i));
                } else if (customers.get(i).getSource() == Customer.SourceEnum.CREATED) {
                    createdCustomers.add(customers.get(i));
                } else if (customers.get(i).getSource() == Customer.SourceEnum.PURCHASED) {
                    purchasedCustomers.add(customers.get(i));
                }

                // A partner needs both flags true and is collected independently of source, so it
                // can also appear in one of the source lists.
                if (customers.get(i).getIsSales() && customers.get(i).getIsAffiliater())
                    partner.add(customers.get(i));
            }
            // Group ids 1, 2 and 3 equal the array indexes used for their names. Each count is the
            // size of the list added to detailCustomers at the matching position.
            invited.setGroupId(1);
            invited.setGroupName(sourceStrings[1]);
            invited.setCustomerCount(invitedCustomers.size());
            groups.add(invited);

            created.setGroupId(2);
            created.setGroupName(sourceStrings[2]);
            created.setCustomerCount(createdCustomers.size());
            groups.add(created);

            purchased.setGroupId(3);
            purchased.setGroupName(sourceStrings[3]);
            purchased.setCustomerCount(purchasedCustomers.size());
            groups.add(purchased);

            detailCustomers.add(invitedCustomers);
            detailCustomers.add(createdCustomers);
            detailCustomers.add(purchasedCustomers);
        }

        LocalCacheManager.getInstance().setGroupDetails(detailCustomers);
        LocalCacheManager.getInstance().setPartner(partner);
        LocalCacheManager.getInstance().setGroups(groups);
        return detailCustomers;
    }

    /**
     * Follows only the first option at each level and joins their contents with spaces. For option
     * A whose first child B has no children, the inner call gives "B " trimmed to "B", and the
     * outer one gives "A B". A null or empty list gives "".
     */
    public static String getContent(List<AttributeOption> attributeOption) {
        String value = "";
        if (attributeOption != null && attributeOption.size() > 0) {
            value = attributeOption.get(0).getContent();
            value += " " + getContent(attributeOption.get(0).getChildren());
        }
        return value.trim();
    }

    /**
     * 显示标记
     *
     * @param statusTag
     * @param isInstitution
     * @param isPlatform
     */
    public static void showTag(LinearLayout statusTag, Boolean isInstitution, Boolean isPlatform) {
        // The layout must contain views with ids ivCustomerLevel and ivPlatformVerify, since both
        // are looked up inside it.
        ImageView ivIsInstitution = (ImageView) statusTag.findViewById(R.id.ivCustomerLevel);
        ImageView ivIsPlatform = (ImageView) statusTag.findViewById(R.id.ivPlatformVerify);

        // Visibility is reset first, so a layout passed in again does not keep the second icon
        // from an earlier call. Only the both-true case shows it again.
        ivIsInstitution.setVisibility(View.VISIBLE);
        ivIsPlatform.setVisibility(View.GONE);
        // Null flags count as false.
        isInstitution = isInstitution == null ? false : isInstitution;
        isPlatform = isPlatform == null ? false : isPlatform;
        // With at most one flag set, the first image alone carries the icon: the sales icon for
        // neither flag, otherwise that flag's verify icon. With both flags set, each image shows
        // one verify icon.
        if (!isInstitution && !isPlatform) {
            ivIsInstitution.setImageResource(R.mipmap.icon_sales);
        } else if (isInstitution && !isPlatform) {
            ivIsInstitution.setImageResource(R.mipmap.icon_institution_verify);
        } else if (!isInstitution && isPlatform) {
            ivIsInstitution.setImageResource(R.mipmap.icon_platform_verify);
        } else {
            ivIsInstitution.setVisibility(View.VISIBLE);
            ivIsPlatform.setVisibility(View.VISIBLE);

            ivIsInstitution.setImageResource(R.mipmap.icon_institution_verify);
            ivIsPlatform.setImageResource(R.mipmap.icon_platform_verify);
        }
    }

    /**
     * Returns one Contact per valid number, or null when the query yields no cursor. Reading the
     * contacts provider needs the contacts read permission. Each call overwrites the stored JSON
     * with the new list.
     */
    public static List<Contact> getContracts(Context mContext) {
        ContentResolver resolver = mContext.getContentResolver();

        // Columns are read by position, so the projection's order matters. With null selection and
        // arguments, every phone row is returned, ordered by sort_key.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Constants.PHONES_PROJECTION,
                null, null, "sort_key");

        if (cursor != null) {
            List<Contact> contacts = new ArrayList<Contact>();
            while (cursor.moveToNext()) {

                Contact contact = new Contact();
                // matches() tests the whole string, so only eleven-digit strings starting with 13,
                // 15 or 18 pass.
                String rex = "^(13[0-9]|15[0-9]|18[0-9])\\d{8}";
                // column 2: phone number, column 0: display name
                if (!StringUtil.isEmpty(cursor.getString(2))) {
                    String number = cursor.getString(2);


                    // For example, "+86 138 0000 0000" loses its prefix and spaces and becomes
                    // "13800000000", which passes. Other separators such as dashes are kept, and
                    // the number then fails.
                    if (number.startsWith("+86")) {
                        number = number.substring("+86".length(), number.length());
                    }
                    number = number.replace(" ", "").trim();
                    if (number.matches(rex)) {
                        String name = cursor.getString(0);
                        String sortKey = StringUtil.isEmpty(name) ? number : name;
                        // Only the first character of the display name, or of the number when
                        // there is none, is turned into pinyin for the sort key.
                        if (sortKey.length() > 1)
                            sortKey = sortKey.substring(0, 1);
                        // A row without a display name is listed under its number, just as its
                        // sort key was taken from the number.
                        if (StringUtil.isEmpty(name))
                            name = number;
                        contact.setName(name);
                        contact.setSortKey(HanziToPinyin.getPinYin(sortKey));
                        contact.setMobile(number);

                        // The first row for a number wins, and later rows with the same number are
                        // dropped even when their name differs.
                        boolean isContinue = false;
                        for (int j = 0; j < contacts.size(); j++) {
                            if (contacts.get(j).getMobile().equals(contact.getMobile())) {
                                isContinue = true;
                                break;
                            }
                        }
                        if (isContinue)
                            continue;

                        contacts.add(contact);

                    }
                }
            }

            cursor.close();
            // The saved JSON holds the deduplicated list in the provider's sort order.
            SPUtil.set(mContext, "SP_CONTACTS_NAME", "SP_CONTACTS_KEY", JsonUtil.getGson().toJson(contacts));
            return contacts;
        } else {
            return null;
        }

    }
}
