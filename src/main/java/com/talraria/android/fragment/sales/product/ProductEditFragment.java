/*
 * Builds a form for creating or editing a product from settings fetched from the server, then
 * turns the filled-in form into a create or edit request. initViews reads the product type and
 * product id from the launching intent and starts loadData, which fetches the settings on a
 * background thread and then calls reloadForm. setupFormDescriptor turns each attribute into a row
 * whose cell config map carries attribute and option ids. On submit, onClick reads those rows back
 * into attributes, income, cycle and interval fields and calls update when a product id was given,
 * or save otherwise; both end through setActivityResult on success.
 */
package com.talraria.android.fragment.sales.product;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.FormFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.MultiValue;
import com.talraria.android.model.ProductAttributeVM;
import com.talraria.android.model.ProductMaterial;
import com.talraria.android.validator.MultiEditTextValidator;
import com.talraria.android.widget.DialogWrapper;
import com.draribex.qmbform.descriptor.FormDescriptor;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.SectionDescriptor;
import com.draribex.qmbform.descriptor.Value;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ProductApi;
import com.cyvato.spfs.client.model.Attribute;
import com.cyvato.spfs.client.model.AttributeOption;
import com.cyvato.spfs.client.model.CreateProductBody;
import com.cyvato.spfs.client.model.EditProductBody;
import com.cyvato.spfs.client.model.EditedAttribute;
import com.cyvato.spfs.client.model.ProductSettings;
import com.cyvato.spfs.client.model.ProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.json.JSONObject;

/**
 *
 * 创建或编辑产品
 */

@EFragment
public class ProductEditFragment extends FormFragment implements View.OnClickListener {

    /**
     * Keys in each row's cell config map; onClick reads them back to rebuild the attribute and
     * option ids it submits.
     */
    public static final String ATTRIBUTE_ID = "ATTRIBUTE_ID";
    public static final String CHILD_ATTRIBUTE_ID = "CHILD_ATTRIBUTE_ID";
    public static final String SELECTED_OPTION_ID = "SELECTED_OPTION_ID";
    public static final String OPTION_ID = "OPTION_ID";
    /**
     * Keys of intent extras read in initViews.
     */
    public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String PRODUCT_TYPE_ID = "PRODUCT_TYPE_ID";
    public static final String PRODUCT_TYPE_NAME = "PRODUCT_TYPE_NAME";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final int REQUEST_CODE = 1;

    /**
     * Null until loadData succeeds; while null, setupFormDescriptor adds nothing and the form
     * stays empty.
     */
    private ProductSettings productSettings;
    /**
     * Rebuilt from productSettings on every call to setupFormDescriptor.
     */
    private ProductAttributeVM productAttributeVM;
    private ProductType productType;
    private int productTypeId;
    /**
     * -1 when the intent carries no PRODUCT_ID; its sign decides both what loadData requests and
     * whether onClick updates or creates.
     */
    private int productId;
    private String productTypeName;
    private LinearLayout llContentView;

    @Override
    protected void initViews() {
        toolbar.initCenterTitle("上传产品");
        toolbar.initLeft(R.mipmap.nav_back, -1, -1);
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The product type JSON is optional; when present it only fills in an id or name that the
        // other extras lack.
        String productTypeJson = getActivity().getIntent().getStringExtra(PRODUCT_TYPE);
        if (!StringUtil.isEmpty(productTypeJson)){
            productType = JsonUtil.getGson().fromJson(productTypeJson,ProductType.class);
        }
        productId = getActivity().getIntent().getIntExtra(PRODUCT_ID,-1);
        productTypeId = getActivity().getIntent().getIntExtra(PRODUCT_TYPE_ID,-1);
        // An explicit PRODUCT_TYPE_ID wins; for example, a missing extra gives -1, so the id is
        // taken from the parsed product type instead.
        if (productTypeId <= 0 && productType != null){
            productTypeId = productType.getProductTypeId();
        }
        productTypeName = getActivity().getIntent().getStringExtra(PRODUCT_TYPE_NAME);
        // The same fallback applies to the name: the parsed type's name is used only when the name
        // extra is empty.
        if (StringUtil.isEmpty(productTypeName) && productType != null){
            productTypeName = productType.getProductTypeName();
        }

        Button btSubmit = (Button) contentView.findViewById(R.id.submitButton);
        llContentView = (LinearLayout) contentView.findViewById(R.id.llContentView);
        btSubmit.setOnClickListener(this);
        // Called last so that productTypeId and productId are already set when the request is
        // built.
        loadData();
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {

        if (productSettings != null){
            //Create a section
            String productTypeTitle = "* 产品类型: ";
            // The title prefers the parsed product type's name and falls back to the name extra.
            if (productType != null){
                productTypeTitle += productType.getProductTypeName();
            }else{
               productTypeTitle += productTypeName;
            }
            // A single section holds every row; onClick reads rows only from section 0, so rows
            // added elsewhere would not be submitted.
            SectionDescriptor section = SectionDescriptor.newInstance("tag",productTypeTitle);
            section.setResourceId(R.layout.fragment_header_product_edit);
            section.setShouldAddDivider(true);
            formDescriptor.addSection(section);
            productAttributeVM = new ProductAttributeVM();
            productAttributeVM.setAttributes(productSettings.getAttributes());
            productAttributeVM.setSettings(productSettings.getSetting());

            List<Attribute> attributes = productAttributeVM.getAttributes();
            // Each attribute becomes one row: multi-choice attributes get a two-value select cell,
            // attributes with children get a select or multiple edit cell, text areas and HTML
            // open a next-page editor, and everything else is an inline text row.
            for (Attribute attribute : attributes){

                //设置参数
                HashMap config = setConfig(attribute);

                RowDescriptor row;
                // Reset for each attribute, so a row without valued options starts with an empty
                // string.
                String value = "";
                String validation;
                int tip = R.string.msg_not_null;

                //双列的值
                if (attribute.getType() == Attribute.TypeEnum.MULTI_CHOICE){
                    config.put("FormMultipleEditTextFieldCell.TYPE", "single_choice");
                    MultiValue multiValue = new MultiValue();


                    //查看是否有子属性
                    validation = attribute.getValidateRule();
                    if (attribute.getChildren() != null && attribute.getChildren().size() > 0){

                        // The first child's first valued option fills value1, and that child's
                        // validate rule replaces the parent's.
                        if (attribute.getChildren().get(0).getValuedOptions() != null
                               && attribute.getChildren().get(0).getValuedOptions().size() > 0){
                            value = attribute.getChildren().get(0).getValuedOptions().get(0).getContent();
                            validation = attribute.getChildren().get(0).getValidateRule();

                            //只针对预计收益率处理
                            if (attribute.getDisplayName().equals("预期收益率")){
                                // The stored yield is a fraction shown as a percent; for example,
                                // content "0.05" becomes 0.05 × 100 = 5 before formatting, and
                                // onClick divides by 100 to send 0.05 back.
                                multiValue.setValue1(StringUtil.formatDigital(Float.valueOf(Float.valueOf(value) * 100F)));
                            }else{
                                multiValue.setValue1(value);
                            }

                        }
                    }

                    // The second child, when present, supplies value2 from its first valued
                    // option.
                    if (attribute.getChildren() != null && attribute.getChildren().size() > 1
                            && attribute.getChildren().get(1).getValuedOptions() != null
                            && attribute.getChildren().get(1).getValuedOptions().size() > 0){
                        value = attribute.getChildren().get(1).getValuedOptions().get(0).getContent();
                        multiValue.setValue2(value);
                    }

                    //这两种产品类型的收益固定为浮动，不可选择
                    if (productTypeId == 3 || productTypeId == 9){
                        value = "浮动";
                        multiValue.setValue2(value);
                        config.put("FormSelectEditTextFieldCell.ENABLE_SELECTED",false);
                    }


                    tip = R.string.msg_profit_is_not_incorrect;
                    row = RowDescriptor.newInstance(attribute.getName(), "FormSelectEditTextFieldCell", attribute.getDisplayName(),new Value(multiValue));
                    config.put("FormMultipleEditTextFieldCell.TYPE", "single_choice");

                } else{
                    // Non-multi-choice attributes with children still show two values, one per
                    // child, taken from each child's first valued option.
                    if (attribute.getChildren() != null && attribute.getChildren().size() > 0){
                        //期限单独新样放一行
                        if (attribute.getDisplayName().equals("保障期限")){
                            config.put("FormMultipleEditTextFieldCell.TYPE", "single_choice");
                            MultiValue multiValue = new MultiValue();

                            if (attribute.getChildren().get(0).getValuedOptions() != null
                                    && attribute.getChildren().get(0).getValuedOptions().size() > 0){
                                value = attribute.getChildren().get(0).getValuedOptions().get(0).getContent();
                                multiValue.setValue1(value);
                            }

                            if (attribute.getChildren().size() > 1
                                    && attribute.getChildren().get(1).getValuedOptions() != null
                                    && attribute.getChildren().get(1).getValuedOptions().size() > 0){
                                value = attribute.getChildren().get(1).getValuedOptions().get(0).getContent();
                                multiValue.setValue2(value);
                            }

                            row = RowDescriptor.newInstance(attribute.getName(), "FormSelectEditTextFieldCell", attribute.getDisplayName(),new Value(multiValue));
                            // Validation uses only the first child's rule, even when a second
                            // child supplies value2.
                            validation = attribute.getChildren().get(0).getValidateRule();
                            tip = R.string.msg_bigger_than_0;

                        }else{
                            config.put("FormMultipleEditTextFieldCell.TYPE", "multiple");
                            MultiValue multiValue = new MultiValue();

                            if (attribute.getChildren().get(0).getValuedOptions() != null
                                    && attribute.getChildren().get(0).getValuedOptions().size() > 0){
                                value = attribute.getChildren().get(0).getValuedOptions().get(0).getContent();
                                multiValue.setValue1(value);
                            }

                            if (attribute.getChildren().size() > 1
                                    && attribute.getChildren().get(1).getValuedOptions() != null
                                    && attribute.getChildren().get(1).getValuedOptions().size() > 0){
                                value = attribute.getChildren().get(1).getValuedOptions().get(0).getContent();
                                multiValue.setValue2(value);
                            }
                            validation = attribute.getChildren().get(0).getValidateRule();
                            tip = R.string.msg_bigger_than_0;
                            row = RowDescriptor.newInstance(attribute.getName(),"FormMultipleEditTextFieldCell", attribute.getDisplayName(),new Value(multiValue));
                        }
                        row.setCellConfig(config);

                    }else{
                        //特殊的类型，跳转
                        if (attribute.getType() == Attribute.TypeEnum.TEXTAREA || attribute.getType() == Attribute.TypeEnum.HTML){
                            if (attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0){
                                value = attribute.getValuedOptions().get(0).getContent();
                            }
                            validation = attribute.getValidateRule();
                            row = RowDescriptor.newInstance(attribute.getName(),"FormNextPageEditCell" ,attribute.getDisplayName(),new Value(value));
                        }else{
                            if (attribute.getValuedOptions() != null && attribute.getValuedOptions().size() > 0){
                                value = attribute.getValuedOptions().get(0).getContent();
                            }
                            validation = attribute.getValidateRule();
                            // Only the message changes for the name attribute; the rule itself
                            // still comes from the attribute.
                            if ("名称".equals(attribute.getDisplayName())){
                                tip = R.string.msg_is_2_to_10;
                            }
                            row = RowDescriptor.newInstance(attribute.getName(),"textInline",attribute.getDisplayName(),new Value(value));
                            row.setResourceId(R.layout.form_row_descriptor_text_in_line);
                        }
                    }
                }

                //将属性放到参数里面
                config.put(ATTRIBUTE_ID,""+attribute.getAttributeId());
                row.setCellConfig(config);

                // The rule may come from a child attribute, chosen in the branches above, while
                // the message depends on the branch taken.
                row.addValidator(new MultiEditTextValidator(validation,tip));
                row.setRequired(attribute.getIsRequired());
                // Required rows show a required hint; optional ones show the select-to-fill hint.
                row.setHint(attribute.getIsRequired() ?  R.string.txt_required :R.string.txt_select_to_fill);
                section.addRow(row);

            }


            //这里是个手动添加的格式
            ProductMaterial material = new ProductMaterial();
            material.setAssets(productSettings.getAssets());
            material.setMedias(productSettings.getMedia());

            RowDescriptor enterpriseRow = RowDescriptor.newInstance("uploadFile", "FormNextPageEditCell","上传材料", new Value(material));
            enterpriseRow.setHint(R.string.txt_select_to_fill);
            section.addRow(enterpriseRow);

            //这里是个手动添加的格式
            RowDescriptor industryRow = RowDescriptor.newInstance("opinion", "FormNextPageEditCell","推荐语", new Value(productSettings.getProductOpinion()));
            industryRow.setHint(R.string.txt_select_to_fill);
            section.addRow(industryRow);

        }
    }

    /**
     * Builds a fresh cell config for one attribute: a child list is passed as the select cell's
     * options, and otherwise the first option's id is stored under OPTION_ID, which onClick uses
     * as a fallback option id. Every config gets the product type id.
     */
    private HashMap setConfig(Attribute attribute) {
        HashMap config = new HashMap();

        if (attribute.getChildren() != null && attribute.getChildren().size() > 0){
            config.put("FormSelectEditTextFieldCell.OPTION",attribute.getChildren());
        }else if (attribute.getOptions() != null && attribute.getOptions().size() > 0){
            config.put(OPTION_ID,attribute.getOptions().get(0).getOptionId());
        }


        config.put("FormSelectEditTextFieldCell.PRODUCT_TYPE_ID", productTypeId);
        return config;
    }

    /**
     * Runs in the background: a negative productId is sent as null, so the server returns blank
     * settings for creation. hideLoading sits in finally so the spinner clears on failure too, in
     * which case the form is not reloaded.
     */
    @Background
    void loadData(){
        ProductApi productApi = new ProductApi();
        showLoading();
        try {
            productSettings = productApi.getProductPreCreate(productTypeId,productId < 0 ?null:productId);
            reloadForm();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }finally {
            hideLoading();
        }
    }

    /**
     * 重写这个方法，将列表显示出来
     */
    @Override
    protected void reloadForm() {

        llContentView.setVisibility(View.VISIBLE);
        super.reloadForm();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_form_with_button;
    }

    /**
     * Nothing is sent unless every row validator passes.
     */
    @Override
    public void onClick(View v) {
        if(isValid()){
            CreateProductBody productBody = new CreateProductBody();
            switch (v.getId()){
                case R.id.submitButton:

                    //处理column通过
                    List<RowDescriptor> rows = formDescriptor.getSections().get(0).getRows();
                    // The form values go through JSON and then Gson, so body fields whose names
                    // match row tags are filled directly; the loop below then overrides or adds
                    // the fields that need conversion.
                    JSONObject jsonObject = new JSONObject(formDescriptor.getFormValues());
                    if (!StringUtil.isEmpty(jsonObject.toString())){
                        productBody = JsonUtil.getGson().fromJson(jsonObject.toString(),CreateProductBody.class);

                    }
                    if (rows != null && rows.size()> 0) {

                        List<EditedAttribute> attributeList = new ArrayList<EditedAttribute>();
                        for (RowDescriptor row : rows) {
                            //筛选基本的属性选择内容中
                            HashMap hashMap = (HashMap) row.getCellConfig();
                            Value value = row.getValue();
                            ProductMaterial result;
                            // Copies assets and media from the materials row onto the body.
                            if (value != null && value.getValue() instanceof ProductMaterial) {
                                result = (ProductMaterial) value.getValue();
                                if (result != null) {
                                    productBody.setAssets(result.getAssets());
                                    productBody.setMedia(result.getMedias());
                                }
                            }

                            // Two-value rows are handled value1 first, then value2, with the yield
                            // and term titles mapped to dedicated body fields instead of
                            // attributes.
                            if (value != null && value.getValue() instanceof MultiValue){
                                MultiValue selectValue = (MultiValue) row.getValue().getValue();
                                //需要将预期收益率和收益类型进行额外处理
                                if (row.getTitle().equals("预期收益率")){
                                    if (!StringUtil.isEmpty(selectValue.getValue1())){
                                        productBody.setIncome(Float.valueOf(selectValue.getValue1()) / 100F);
                                    }
                                }else if (row.getTitle().equals("期限")){
                                    productBody.setCycle(Integer.valueOf(selectValue.getValue1()));
                                } else if (!StringUtil.isEmpty(selectValue.getValue1()) && selectValue.getId1() > 0) {
                                    EditedAttribute editedAttribute = new EditedAttribute();
                                    editedAttribute.setAttributeId(selectValue.getId1());
                                    AttributeOption option = new AttributeOption();
                                    option.setOptionId(Integer.parseInt(selectValue.getTag1()));
                                    option.setContent(selectValue.getValue1());
                                    List<AttributeOption> optionList = new ArrayList<>();
                                    optionList.add(option);
                                    editedAttribute.setOptions(optionList);
                                    attributeList.add(editedAttribute);
                                }

                                // A floating yield clears the income set above, so income is sent
                                // only for fixed yields.
                                if (row.getTitle().equals("预期收益率")){
                                    productBody.setIncomeType("浮动".equals(selectValue.getValue2()) ? "float" : "fixed");
                                    if ("浮动".equals(selectValue.getValue2())){
                                        productBody.setIncome(null);
                                    }
                                }else if (row.getTitle().equals("期限")){
                                    // Maps the unit text to an interval id: "天" gives 1, "个月"
                                    // gives 2 and "年" gives 3; any other text keeps the default 1.
                                    int interval = 1;
                                    if ("天".equals(selectValue.getValue2())){
                                        interval =  1;
                                    }else if ("个月".equals(selectValue.getValue2())){
                                        interval = 2;
                                    }else if ("年".equals(selectValue.getValue2())){
                                        interval = 3;
                                    }
                                    productBody.setIntervalTypeId(interval);
                                }else{
                                    //第二个有值时才提交
                                    if (!StringUtil.isEmpty(selectValue.getValue2()) && selectValue.getId2() > 0) {
                                        EditedAttribute editedAttribute = new EditedAttribute();
                                        editedAttribute.setAttributeId(selectValue.getId2());
                                        AttributeOption option = new AttributeOption();
                                        option.setOptionId(Integer.parseInt(selectValue.getTag2()));
                                        option.setContent(selectValue.getValue2());
                                        List<AttributeOption> optionList = new ArrayList<>();
                                        optionList.add(option);
                                        editedAttribute.setOptions(optionList);
                                        attributeList.add(editedAttribute);
                                    }
                                }
                            }else{
                                //属性ID为-1的不提交
                                if (hashMap != null && !"-1".equals(hashMap.get(ATTRIBUTE_ID))){
                                    EditedAttribute editedAttribute = new EditedAttribute();
                                    //有子属性的取子属性的
                                    if (hashMap.get(CHILD_ATTRIBUTE_ID) != null && !StringUtil.isEmpty(hashMap.get(CHILD_ATTRIBUTE_ID).toString())){
                                        editedAttribute.setAttributeId(Integer.parseInt(hashMap.get(CHILD_ATTRIBUTE_ID).toString()));
                                    }else {
                                        editedAttribute.setAttributeId(Integer.parseInt(hashMap.get(ATTRIBUTE_ID).toString()));
                                    }

                                    AttributeOption option = new AttributeOption();
                                    List<AttributeOption> optionList = new ArrayList<>();

                                    //如果有子属性变化，则取子属性返回值
                                    if (hashMap.get(SELECTED_OPTION_ID) != null && !StringUtil.isEmpty(hashMap.get(SELECTED_OPTION_ID).toString())){
                                        option.setOptionId(Integer.parseInt(hashMap.get(SELECTED_OPTION_ID).toString()));
                                    }else if (hashMap.get(OPTION_ID) != null && !StringUtil.isEmpty(hashMap.get(OPTION_ID).toString())){
                                        option.setOptionId(Integer.parseInt(hashMap.get(OPTION_ID).toString().toString()));
                                    }
                                    // The content is the row value's string form, or empty when
                                    // the row has no value.
                                    String optionString = "";
                                    if (row.getValue() != null && row.getValue().getValue()!= null){
                                        optionString = row.getValue().getValue().toString();
                                    }
                                    option.setContent(optionString);
                                    optionList.add(option);
                                    editedAttribute.setOptions(optionList);
                                    attributeList.add(editedAttribute);
                                }
                            }


                        }
                        productBody.setAttributes(attributeList);
                        // The default productId of -1 leads to save; any non-negative id edits
                        // that product.
                        if (productId >= 0){
                            update(productBody);
                        }else{
                            save(productBody);
                        }

                    }

                    break;
            }
        }
    }

    /**
     * Runs in the background and adds the product type id before creating. On failure the
     * exception handler runs and the screen stays open.
     */
    @Background
    void save(CreateProductBody createProductBody){
        ProductApi productApi = new ProductApi();
        try {
            createProductBody.setProductTypeId(productTypeId);
            productApi.createProduct(createProductBody);
            DialogWrapper.toast(R.string.e_msg_save_successfully);
            setActivityResult();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Copies the create body field by field into an EditProductBody, adding productId and
     * productTypeId; success and failure are handled the same way as in save.
     */
    @Background
    void update(CreateProductBody createProductBody){
        ProductApi productApi = new ProductApi();

        EditProductBody editProductBody = new EditProductBody();
        editProductBody.setAssets(createProductBody.getAssets());
        editProductBody.setAttributes(createProductBody.getAttributes());
        editProductBody.setCycle(createProductBody.getCycle());
        editProductBody.setIncome(createProductBody.getIncome());
        editProductBody.setIncomeType(createProductBody.getIncomeType());
        editProductBody.setIntervalTypeId(createProductBody.getIntervalTypeId());
        editProductBody.setMedia(createProductBody.getMedia());
        editProductBody.setProductId(productId);
        editProductBody.setOpinion(createProductBody.getOpinion());
        editProductBody.setProductName(createProductBody.getProductName());
        editProductBody.setProductTypeId(productTypeId);

        try {
            productApi.editProduct(editProductBody);
            DialogWrapper.toast(R.string.e_msg_save_successfully);
            setActivityResult();
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the UI thread, because the background save and update methods call it, then returns
     * RESULT_OK with an empty intent and finishes.
     */
    @UiThread
    void setActivityResult(){
        Intent intent = new Intent();
        getActivity().setResult(getActivity().RESULT_OK,intent);
        finish();
    }
}
