/*
 * Turns a server Product into display strings for a three-column product card, plus its name, type
 * and funding progress, all computed once in the constructor. The right column always shows the
 * last commission rate. The left and center columns depend on the product type id: ids 6, 3 and 9
 * each get their own layout, and every other id shows expected annual revenue and the investment
 * period. Missing values fall back to the blank2 string resource or to "--". The getters only read
 * these precomputed fields, so later changes to the Product are not reflected.
 */
package com.talraria.android.model;

import android.content.Context;

import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.helper.StringUtil;
import com.cyvato.spfs.client.model.Product;

import java.text.DecimalFormat;

public class ProductVM {
    private String typeName;
    private String name;
    private int fundProgress;
    private int typeId;

    private boolean isSelling;
    private boolean isStoreIssue;

    private String leftLabel;
    private String leftSubLabel;
    private String centerLabel;
    private String centerSubLabel;
    private String rightLabel;
    private String rightSubLabel;

    /**
     * Taken from the application singleton when the object is created and used only to look up
     * label strings from resources.
     */
    private Context context = CyvaToApplication_.getInstance();
    private Product product;

    public ProductVM(Product product) {
        this.product = product;
        init();
    }

    private void init() {
        this.typeName = product.getProductTypeName();
        this.name = product.getName();
        this.typeId = product.getProductTypeId();
        // Recruitment is treated as a fraction: 0.456 becomes 45.6 and is truncated to 45, and
        // values above 1 give more than 100.
        this.fundProgress = (int) (product.getRecruitment() * 100);
        this.isSelling = product.getIsSelling();
        this.isStoreIssue = product.getIsStoreIssued();

        // Two decimals and at least one integer digit: 3.5 prints as 3.50, 0.05 as 0.05, and
        // 12.3456 as 12.35.
        DecimalFormat df = new DecimalFormat("##0.00");

        // 右边标签的处理
        if (product.getCommissionRates().size() > 0) {
            // Only the last element of the commission-rate list is shown, so a stored 0.035
            // displays as 3.50%. The list must be non-null, since its size is read first.
            float rate = product.getCommissionRates().get(product.getCommissionRates().size() - 1).getRate() * 100F;
            rightLabel = df.format(rate) + "%";
        } else {
            rightLabel = "--";
        }

        // Default right caption; type 3 replaces it with front_commission below.
        rightSubLabel = context.getString(R.string.commission_rates);


        // Only ids 6, 3 and 9 get dedicated layouts; any other id, including unknown ones, takes
        // the default branch.
        switch (typeId) {
            case 6:
                // 左边的标签
                if (product.getProtectionPeriod() != null) {
                    // Protection period is checked only for null, so an empty string is shown as
                    // is, unlike the age and fund fields, which use StringUtil.isEmpty.
                    leftLabel = product.getProtectionPeriod();
                } else {
                    leftLabel = context.getString(R.string.blank2);
                }
                leftSubLabel = context.getString(R.string.protection_period);

                // 中间的标签
                if (StringUtil.isEmpty(product.getUnderwritingAge())) {
                    centerLabel = context.getString(R.string.blank2);
                } else {
                    centerLabel = product.getUnderwritingAge();
                }

                centerSubLabel = context.getString(R.string.protected_age);
                break;
            case 3:
                // 左边的标签
                if (StringUtil.isEmpty((product.getFundManager()))) {
                    leftLabel = context.getString(R.string.blank2);
                } else {
                    leftLabel = product.getFundManager();
                }
                leftSubLabel = context.getString(R.string.fund_manager);

                // 中间的标签
                if (StringUtil.isEmpty((product.getFundCompany()))) {
                    centerLabel = context.getString(R.string.blank2);
                } else {
                    centerLabel = product.getFundCompany();
                }

                centerSubLabel = context.getString(R.string.fund_company);
                rightSubLabel = context.getString(R.string.front_commission);
                break;
            case 9:
                // Minimum amount is shown in truncated units of ten thousand: 1,500,000 gives
                // 150万, 15,000 gives 1万, and anything under 10,000 gives 0万.
                leftLabel = (int) (product.getMinimumAmount() / 10000) + "万";
                // A store-issued product with no positive minimum shows the blank placeholder
                // instead of 0万; other products with zero still show 0万.
                if (product.getIsStoreIssued() && product.getMinimumAmount() <= 0) {
                    leftLabel = context.getString(R.string.blank2);
                }
                leftSubLabel = context.getString(R.string.min_purchase_amount);

                // The period is built from investPeriod plus any positive exit and extended
                // cycles, joined by "+", so 12, 3 and 6 give 12+3+6. For monthly units the whole
                // string goes into the param_month template; otherwise the unit text is appended
                // directly. The unit must be non-null here.
                if (product.getInvestPeriodUnit().equals("月")) {
                    centerLabel = String.valueOf(product.getInvestPeriod());
                    if (product.getExitCycle() != null && product.getExitCycle() > 0) {
                        centerLabel += "+" + product.getExitCycle();
                    }

                    if (product.getExtendedCycle() != null && product.getExtendedCycle() > 0) {
                        centerLabel += "+" + product.getExtendedCycle();
                    }
                    centerLabel = context.getResources().getString(R.string.param_month, centerLabel);
                } else {
                    centerLabel = String.valueOf(product.getInvestPeriod());
                    if (product.getExitCycle() != null && product.getExitCycle() > 0) {
                        centerLabel += "+" + product.getExitCycle();
                    }

                    if (product.getExtendedCycle() != null && product.getExtendedCycle() > 0) {
                        centerLabel += "+" + product.getExtendedCycle();
                    }
                    centerLabel += product.getInvestPeriodUnit();
                }

                centerSubLabel = context.getResources().getString(R.string.deadline);
                break;
            default:
                // Revenue is a fraction scaled to a percent, so 0.068 shows 6.80%, while zero or
                // negative values show "--".
                float rate = product.getExpectAnnualRevenue() * 100F;
                if (rate > 0) {
                    leftLabel = df.format(rate) + "%";
                } else {
                    leftLabel = "--";
                }
                leftSubLabel = context.getString(R.string.expect_income_rate);

                // Same period formatting as type 9.
                if (product.getInvestPeriodUnit().equals("月")) {
                    centerLabel = String.valueOf(product.getInvestPeriod());
                    if (product.getExitCycle() != null && product.getExitCycle() > 0) {
                        centerLabel += "+" + product.getExitCycle();
                    }

                    if (product.getExtendedCycle() != null && product.getExtendedCycle() > 0) {
                        centerLabel += "+" + product.getExtendedCycle();
                    }
                    centerLabel = context.getResources().getString(R.string.param_month, centerLabel);
                } else {
                    centerLabel = String.valueOf(product.getInvestPeriod());
                    if (product.getExitCycle() != null && product.getExitCycle() > 0) {
                        centerLabel += "+" + product.getExitCycle();
                    }

                    if (product.getExtendedCycle() != null && product.getExtendedCycle() > 0) {
                        centerLabel += "+" + product.getExtendedCycle();
                    }
                    centerLabel += product.getInvestPeriodUnit();
                }

                centerSubLabel = context.getResources().getString(R.string.deadline);
                break;
        }
    }

    public String getCenterLabel() {
        return centerLabel;
    }

    public String getCenterSubLabel() {
        return centerSubLabel;
    }

    public int getFundProgress() {
        return fundProgress;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public String getLeftSubLabel() {
        return leftSubLabel;
    }

    public String getName() {
        return name;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public String getRightSubLabel() {
        return rightSubLabel;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSelling() {
        return isSelling;
    }

    public boolean isStoreIssue() {
        return isStoreIssue;
    }
}
