/*
 * Event object pairing an int id with a payload of any type, plus the int constants meant as those
 * ids, grouped under feature headings. The constructor takes both parts, getId and getObj read
 * them back, and the setters can replace either later. Every constant in the class has its own
 * value, so an id alone tells the events apart. Values are hex literals, so they print in decimal
 * through toString.
 */
package com.talraria.android.model;

public class EventBusType {
    //订单
    public static final int CREATE_ORDER_PRODUCT = 0x1002;
    public static final int CREATE_ORDER_CLIENT = 0x1003;
    //刷新组件
    public static final int REFRESH_GROUP = 0x6001;
    //管理产品
    public static final int MANAGE_PRODUCT_ID = 0x1001;
    public static final int MANAGE_PRODUCT_BOTTOM_CHECK_ID = 0x1004;
    public static final int MANAGE_PRODUCT_ITEM_CHECK_ID = 0x1005;
    public static final int RELOAD_PRODUCT_BRIEF_AND_PRODUCT = 0x1006;
    public static final int UPDATE_STORE_BANNER = 0x1007;
    public static final int RELOAD_PRODUCT_TYPE = 0x1008;
    //文章
    public static final int ARTICLE = 0x2001;
    public static final int ARTICLE_PUBLISHED = 0x2002;
    public static final int ARTICLE_DELETE_DRAFT = 0x2003;//删除草稿箱
    public static final int ARTICLE_LIKE_COMMENT = 0x2005;
    public static final int ARTICLE_POST_COMMENT_SUCCESSFUL = 0x2004;//文章评论发送成功
    public static final int ARTICLE_REPLY_COMMENT = 0x2006;
    public static final int ARTICLE_REPLY_COMMENT_NAME = 0x2007;//回复评论
    //文章 for 个人主页
    public static final int ARTICLE_PERSONAL_HOME_ADD_LIKE = 0x2008;
    public static final int ARTICLE_PERSONAL_HOME_DELETE_LIKE = 0x2009;
    /**
     * These are hex values, so 0x2009 is followed by 0x2010 and 0x200A–0x200F stay unused.
     */
    public static final int ARTICLE_PERSONAL_HOME_ADD_STAR = 0x2010;
    public static final int ARTICLE_PERSONAL_HOME_DELETE_STAR = 0x2011;
    //文章 for 文章列表
    public static final int ARTICLE_REFRESH_ALL = 0x2012;//刷新全部列表
    public static final int ARTICLE_REFRESH_PUBLISHED = 0x2013;//刷新已发布列表
    public static final int ARTICLE_REFRESH_STAR = 0x2014;//刷新收藏列表
    public static final int ARTICLE_REFRESH_LIST = 0x2015;//刷新当前所在列表
    public static final int ARTICLE_UPDATE_COMMENT_ALL = 0x2016;//更新全部列表中评论数量
    public static final int ARTICLE_UPDATE_COMMENT_PUBLISHED = 0x2017;//更新已发布列表中评论数量
    public static final int ARTICLE_UPDATE_COMMENT_STAR = 0x2018;//更新收藏列表中评论数量
    public static final int ARTICLE_POSITION_ALL = 0x2019;//记录全部列表滑动位置
    public static final int ARTICLE_POSITION_PUBLISHED = 0x2020;//记录已发表列表滑动位置
    public static final int ARTICLE_POSITION_STAR = 0x2021;//记录收藏列表滑动位置
    public static final int ARTICLE_MODIFY = 0x2022;//文章修改时刷新列表
    public static final int ARTICLE_LIST_REFRESH = 0x2023;//刷新文章列表
    //文章编辑
    public static final int ARTICLE_EDIT_SELECT_CATEGORY = 0x2024;//选择分类
    //文章详情中全部刷新
    public static final int ARTICLE_DETAIL_UPDATE_LIST = 0x2028;
    //文章列表筛选
    public static final int ARTICLE_LIST_SELECT_ALL = 0x2025;
    /**
     * The filter ids run 0x2025–0x2027 while ARTICLE_DETAIL_UPDATE_LIST above takes 0x2028, so
     * declaration order is not numeric order; the highest article id in use is 0x2028.
     */
    public static final int ARTICLE_LIST_SELECT_PUBLISHED = 0x2026;
    public static final int ARTICLE_LIST_SELECT_FAV = 0x2027;
    /**
     * The 0x5xxx ids are split: these four sit after the article filters, and DECLARATION_ORDER
     * (0x5003) is declared further down, so check both places before choosing a new 0x5xxx value.
     */
    public static final int CREATE_ORDER_EDIT_NOTE = 0x5001;
    public static final int ORDER_STATUS_CHANGED = 0x5002;
    public static final int CREATE_ORDER_SUCCESSFULLY = 0x5004;
    public static final int REFRESH_ORDER_STATUS = 0x5005;
    //游乐场
    public static final int UPDATE_SKIN_SUCCESSFUL = 0x9001;
    public static final int UPDATE_WEBVIEW_FINISHED = 0x9002;
    public static final int UPDATE_TRIBE_NOTICE = 0x9003;
    public static final int UPDATE_TRIBE_MEMBER = 0x9004;
    //客户
    public static final int CLIENT_ADD_EDIT_NOTE = 0x4001;
    public static final int CLIENT_DETAIL_EDIT = 0x4002;
    public static final int CLIENT_DETAIL_MEMO_ADD = 0x4003;
    public static final int CLIENT_BASE_INFO_EDIT = 0x4004;
    //帖子POST
    public static final int POST_COMMENT = 0x8002;//帖子回复帖子-----帖子评论区中帖子的帖子回复
    public static final int POST_COMMENT_REPLY = 0x8003;//帖子回复帖子-----帖子评论区中帖子回复的回复
    public static final int POST_WITHDRAW_SUCCESS = 0x8001;//帖子撤回
    public static final int POST_CANCEL_ORDER = 0x8005;
    /**
     * The uppercase 0X prefix means the same as 0x; numerically this value falls between
     * POST_COMMENT_REPLY and POST_CANCEL_ORDER.
     */
    public static final int POST_PRODUCT_RECOMMENDATION = 0X8004;//更换推荐产品
    public static final int POST_EMAIL = 0x8006;
    //名片
    public static final int CARD_BIO = 0x3001;
    public static final int CARD_GENDER = 0x3002;
    public static final int CARD_PERSONAL_PROFILE = 0x3003;
    public static final int CARD_QUALIFIED_ADD = 0x3004;
    public static final int CARD_QUALIFIED_ALL = 0x3005;
    public static final int CARD_WORK_COMPANY_SCHOOL = 0x3006;
    public static final int CARD_WORK_DEPARTMENT_COLLEGE = 0x3007;
    public static final int CARD_WORK_POSITION_DEGREE = 0x3008;
    public static final int CARD_WORK_EXPERIENCE = 0x3009;
    public static final int CARD_SCHOOL_EXPERIENCE = 0x3010;
    public static final int CARD_AVATAR = 0x3011;
    public static final int CARD_SKILLED_FIELD = 0x3012;
    public static final int CARD_PERSONAL_POINT = 0x3013;
    //声明订单
    public static final int DECLARATION_ORDER = 0x5003;
    //声明订单 Contract,SlipImage删除
    public static final int SALES_CERTIFICATION_CARD_POSITIVE_DELETE = 0x7001;
    /**
     * The 0x7xxx block starts at 0x7001 with SALES_CERTIFICATION_CARD_POSITIVE_DELETE, declared
     * just above, and runs without gaps to 0x7005.
     */
    public static final int SALES_CERTIFICATION_CARD_NEGATIVE_DELETE = 0x7002;
    public static final int SALES_CERTIFICATION_OPTION_IMAGE_DELETE = 0x7003;
    public static final int DECLARATION_ORDER_CONTRACT_DELETE = 0x7004;
    public static final int DECLARATION_ORDER_SLIP_DELETE = 0x7005;

    /**
     * The only constructor always assigns this, so the 0 initializer never shows through.
     */
    private int id = 0;
    /**
     * Payload of any type, possibly null; to use it as anything specific a reader has to cast it
     * back to the type the sender stored.
     */
    private Object obj;

    public EventBusType(int id, Object obj) {
        this.id = id;
        this.obj = obj;

    }

    public int getId() {
        return id;
    }

    /**
     * Both fields stay mutable after construction, so one instance can be given a new id or
     * payload.
     */
    public void setId(int id) {
        this.id = id;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        // Concatenation prints id in decimal and calls the payload's toString, printing null for a
        // null payload: new EventBusType(0x2001, "x") gives EventBusType{id=8193, obj=x}.
        return "EventBusType{" +
                "id=" + id +
                ", obj=" + obj +
                '}';
    }
}
