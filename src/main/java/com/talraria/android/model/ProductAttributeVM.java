/*
 * Builds an attribute list by merging a list of ProductSetting into a fixed set of base
 * attributes. The constructor fills baseAttributes, and setAttributes stores a list as given. For
 * each setting, setSettings finds the base attribute with the same display name and copies onto it
 * the setting's name (when the base has none), required flag, options and valued options. It then
 * rebuilds attributes as those matched base attributes followed by the non-base entries of the
 * previous list. Extra attributes survive only when setAttributes runs before setSettings.
 */
package com.talraria.android.model;

import com.talraria.android.helper.StringUtil;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.ProductSetting;
import com.cyvato.spfs.client.model.SettingOption;
import com.cyvato.spfs.client.model.ValuedOptions;

import java.util.ArrayList;
import java.util.List;

public class ProductAttributeVM {
    /**
     * After setSettings, holds the matched base attributes first, then the extras from the
     * previous list.
     */
    private List<Attribute> attributes;
    /**
     * Built once by the constructor; setSettings reads it without a null check and changes its
     * entries in place.
     */
    private List<Attribute> baseAttributes;
    private List<ProductSetting> settings;

    /**
     * setBaseInfo has to run here because setSettings and isBaseAttribute iterate baseAttributes
     * directly.
     */
    public ProductAttributeVM() {
        setBaseInfo();
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Stored as given; setSettings keeps only the non-base entries of whatever list is current
     * when it runs.
     */
    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public List<ProductSetting> getSettings() {
        return settings;
    }

    public void setSettings(List<ProductSetting> settings) {
        this.settings = settings;
        // A null or empty list still replaces settings but leaves attributes as it was.
        if (settings != null && settings.size() > 0) {
            List<Attribute> attrs = new ArrayList<>();

            for (ProductSetting setting : settings) {

                // Only the first base attribute with an equal display name is used (see the break
                // below); a setting whose display name matches no base attribute adds nothing to
                // the result.
                for (Attribute attr : baseAttributes) {
                    if (attr.getDisplayName().equals(setting.getDisplayName())) {
                        // A base name wins over the setting's: entries created with productName,
                        // income or cycle keep it, and the rest take the setting's name. The name
                        // written here stays in the shared base object, so a later setSettings
                        // call keeps the first name it got.
                        String name = null;
                        if (!StringUtil.isEmpty(attr.getName())) {
                            name = attr.getName();
                        } else {
                            name = setting.getName();
                        }
                        attr.setName(name);
                        attr.setIsRequired(setting.getIsRequired());
                        attr.setAttributeId(-1);

                        // Each setting option becomes an AttributeOption holding only its value as
                        // content; when the setting has no options, the attribute keeps options
                        // from any earlier call.
                        if (setting.getOptions() != null && setting.getOptions().size() > 0) {
                            List<AttributeOption> options = new ArrayList<>();
                            for (SettingOption settingOption : setting.getOptions()) {
                                AttributeOption option = new AttributeOption();
                                option.setContent(settingOption.getValue());

                                options.add(option);
                            }

                            attr.setOptions(options);
                        }

                        ValuedOptions valuedOptions = setting.getValuedOptions();
                        // With a child value, the attribute gets two children: the setting's value
                        // carrying the parent's validate rule, then the child's value with no
                        // rule.
                        if (valuedOptions != null && valuedOptions.getChildren() != null) {
                            List<Attribute> children = new ArrayList<>();
                            Attribute attrContent = new Attribute();
                            List<AttributeOption> valueOptions = new ArrayList<>();
                            AttributeOption valueOptionContent = new AttributeOption();
                            valueOptionContent.setContent(valuedOptions.getValue());
                            valueOptions.add(valueOptionContent);
                            attrContent.setValuedOptions(valueOptions);
                            attrContent.setValidateRule(attr.getValidateRule());
                            children.add(attrContent);

                            if (valuedOptions.getChildren() != null) {
                                Attribute attrUnit = new Attribute();
                                List<AttributeOption> valueOptions2 = new ArrayList<>();
                                AttributeOption valueOptionContent2 = new AttributeOption();
                                valueOptionContent2.setContent(valuedOptions.getChildren().getValue());
                                valueOptions2.add(valueOptionContent2);
                                attrUnit.setValuedOptions(valueOptions2);
                                children.add(attrUnit);
                            }


                            attr.setChildren(children);
                        } else if (valuedOptions != null && valuedOptions.getChildren() == null) {
                            List<AttributeOption> valueOptions = new ArrayList<>();
                            AttributeOption valueOption = new AttributeOption();
                            valueOption.setContent(valuedOptions.getValue());
                            if (valuedOptions.getChildren() != null) {
                                List<AttributeOption> childValues = new ArrayList<>();
                                AttributeOption childValue = new AttributeOption();
                                childValue.setContent(valuedOptions.getChildren().getValue());
                                childValues.add(childValue);
                                valueOption.setChildren(childValues);
                            }

                            valueOptions.add(valueOption);

                            attr.setValuedOptions(valueOptions);
                        }
                        // The base instance itself is added, not a copy, which the reference check
                        // in isBaseAttribute relies on.
                        attrs.add(attr);
                        break;
                    }
                }
            }

            // Base attributes from the old list are skipped, so base attributes that this call did
            // not match are left out of the result.
            if (attributes != null && attributes.size() > 0) {
                for (Attribute attribute : attributes) {
                    if (!isBaseAttribute(attribute)) {
                        attrs.add(attribute);
                    }
                }
            }

            this.attributes = attrs;
        }
    }

    /**
     * Compares by reference, so an Attribute equal in content but built elsewhere counts as
     * non-base.
     */
    private boolean isBaseAttribute(Attribute attribute) {
        for (Attribute base : baseAttributes) {
            if (base == attribute) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first three entries get a name here; the others take theirs from a matching
     * setting.
     */
    private void setBaseInfo() {
        if (baseAttributes == null) {
            baseAttributes = new ArrayList<>();
        }

        Attribute attribute = new Attribute();
        attribute.setDisplayName("名称");
        attribute.setType(Attribute.TypeEnum.TEXT);
        attribute.setName("productName");
        // Two to ten characters, newlines included: ab passes, a single character fails.
        attribute.setValidateRule("^(.|\\n){2,10}$");
        baseAttributes.add(attribute);

        Attribute attribute1 = new Attribute();
        attribute1.setDisplayName("预期收益率");
        attribute1.setType(Attribute.TypeEnum.MULTI_CHOICE);
        attribute1.setName("income");
        //不允许全为0的值（如0、00.00），整数部分最多4位，小数部分最多2位
        attribute1.setValidateRule("^(?!(0{1,4}(((\\.0{0,2})?))$))([1-9]{1}[0-9]{0,3}|0)(\\.[0-9]{1,2})?$");
        baseAttributes.add(attribute1);

        Attribute attribute2 = new Attribute();
        attribute2.setDisplayName("期限");
        attribute2.setType(Attribute.TypeEnum.MULTI_CHOICE);
        attribute2.setName("cycle");
        baseAttributes.add(attribute2);

        Attribute attribute3 = new Attribute();
        attribute3.setDisplayName("承保年龄");
        attribute3.setType(Attribute.TypeEnum.TEXT);
        // One or two digits: 65 passes, 100 fails.
        attribute3.setValidateRule("^\\d{1,2}$");
        baseAttributes.add(attribute3);

        Attribute attribute4 = new Attribute();
        attribute4.setDisplayName("保障期限");
        attribute4.setType(Attribute.TypeEnum.MULTI_CHOICE);
        // Up to three digits with no leading zero: 20 passes, 020 and 1000 fail.
        attribute4.setValidateRule("^(?!0\\d+$)\\d{0,3}$");
        baseAttributes.add(attribute4);

        Attribute attribute5 = new Attribute();
        attribute5.setDisplayName("发行机构");
        attribute5.setType(Attribute.TypeEnum.TEXT);
        baseAttributes.add(attribute5);

        Attribute attribute6 = new Attribute();
        attribute6.setDisplayName("发行机构简介");
        attribute6.setType(Attribute.TypeEnum.TEXTAREA);
        baseAttributes.add(attribute6);

        Attribute attribute7 = new Attribute();
        attribute7.setDisplayName("基金公司");
        attribute7.setType(Attribute.TypeEnum.TEXT);
        baseAttributes.add(attribute7);

        Attribute attribute8 = new Attribute();
        attribute8.setDisplayName("基金公司简介");
        attribute8.setType(Attribute.TypeEnum.TEXTAREA);
        baseAttributes.add(attribute8);

        Attribute attribute9 = new Attribute();
        attribute9.setDisplayName("基金经理");
        attribute9.setType(Attribute.TypeEnum.TEXT);
        baseAttributes.add(attribute9);

        Attribute attribute10 = new Attribute();
        attribute10.setDisplayName("基金经理简介");
        attribute10.setType(Attribute.TypeEnum.TEXTAREA);
        baseAttributes.add(attribute10);

        Attribute attribute11 = new Attribute();
        attribute11.setDisplayName("基金管理人");
        attribute11.setType(Attribute.TypeEnum.TEXT);
        baseAttributes.add(attribute11);

        Attribute attribute12 = new Attribute();
        attribute12.setDisplayName("基金管理人简介");
        attribute12.setType(Attribute.TypeEnum.TEXTAREA);
        baseAttributes.add(attribute12);

        Attribute attribute13 = new Attribute();
        attribute13.setDisplayName("保险公司");
        attribute13.setType(Attribute.TypeEnum.TEXT);
        baseAttributes.add(attribute13);

        Attribute attribute14 = new Attribute();
        attribute14.setDisplayName("保险公司介绍");
        attribute14.setType(Attribute.TypeEnum.TEXTAREA);
        baseAttributes.add(attribute14);

        Attribute attribute15 = new Attribute();
        attribute15.setDisplayName("产品概述");
        attribute15.setType(Attribute.TypeEnum.TEXTAREA);
        baseAttributes.add(attribute15);
    }
}
