/*
 * Builds the full address of each server endpoint once, when the Url companion is first touched. A
 * base address comes from the JVM system property tatihui.server, or a built-in default if it is
 * unset, and each public constant is that base plus a fixed path. The two WeChat OAuth endpoints
 * hang off a second base instead: with the property set it is the same server under sns/, and
 * otherwise it is the WeChat sns API. Callers can only read the constants, and nothing rebuilds
 * them later.
 */
package com.cs.tatihui.net

class Url {
    /**
     * Companion state is set up during the JVM's class initialization, so the init block below has
     * finished before outside code can read any constant, and a later change to the system
     * property is never seen.
     */
    companion object {
        /**
         * Root that is prefixed to every non-WeChat path; it is private, so the resolved server is
         * visible only through the built constants.
         */
        private lateinit var base: String
        /**
         * Prefix for the two WeChat OAuth constants, kept apart from base so that they can point
         * at a different host.
         */
        private  lateinit var wxBase: String
        /**
         * Each constant is lateinit with a private setter, so outside code reads it as a plain
         * String and only the init block writes it.
         */
        lateinit var SEND: String
            private set
        lateinit var UPLOAD: String
            private set
        lateinit var REGISTER: String
            private set
        lateinit var LOGIN: String
            private set
        lateinit var WECHAT_LOGIN: String
            private set
        lateinit var MOBILE_IN: String
            private set
        lateinit var BINDTEL: String
            private set
        lateinit var GET_ACCESS_TOKEN: String
            private set
        lateinit var GET_WX_USER_INFO: String
            private set
        lateinit var MOBILE_LOGIN: String
            private set
        lateinit var RESETPWD: String
            private set
        lateinit var HOME: String
            private set
        lateinit var MESSAGE: String
            private set
        lateinit var SEARCH: String
            private set
        lateinit var LABEL_GOODS: String
            private set
        lateinit var GET_GOODS_DETAILS: String
            private set
        lateinit var GET_SECOND_LIST: String
            private set
        lateinit var GET_JOB_LIST: String
            private set
        lateinit var COUPON_LIST: String
            private set
        lateinit var RECEIVE_COUPON: String
            private set
        lateinit var MY_COUPON: String
            private set
        lateinit var ADD_PURCHASE: String
            private set
        lateinit var GET_SITE: String
            private set
        lateinit var GET_GOODS_CLASS: String
            private set
        lateinit var GET_GOODS_CLASSS: String
            private set
        lateinit var GET_GOODS_SECOND_LIST: String
            private set
        lateinit var GET_FIND_LIST: String
            private set
        lateinit var GET_FIND_DETAILS: String
            private set
        lateinit var GET_CART: String
            private set
        lateinit var GOODS_IN_CART: String
            private set
        lateinit var DEL_CART: String
            private set
        lateinit var SELECTEDANDUNSELECTED: String
            private set
        lateinit var COLLECTION: String
            private set
        lateinit var GET_COLLECTION: String
            private set
        lateinit var PROFILE: String
            private set
        lateinit var USER: String
            private set
        lateinit var ADDRESS_LIST: String
            private set
        lateinit var ADD_ADDRESS: String
            private set
        lateinit var DEL_ADDRESS: String
            private set
        lateinit var EDIT_ADDRESS: String
            private set
        lateinit var CREATE_ORDER: String
            private set
        lateinit var INTEGRAL_CREATE_ORDER: String
            private set
        lateinit var PAY: String
            private set
        lateinit var INTEGRAL_PAY: String
            private set
        lateinit var MY_ORDER: String
            private set
        lateinit var ORDER_DETAILS: String
            private set
        lateinit var BACK_ORDER_LIST: String
            private set
        lateinit var BACK_ORDER_DETAIL: String
            private set
        lateinit var CANCEL_ORDER: String
            private set
        lateinit var NOWPAY: String
            private set
        lateinit var CONFIRM_ORDER: String
            private set
        lateinit var MY_USER_CARD: String
            private set
        lateinit var VIP_PAY: String
            private set
        lateinit var REASON: String
            private set
        lateinit var PLEASE_BACK: String
            private set
        lateinit var BACK_OK: String
            private set
        lateinit var INTEGRAL_GOODS_CLASS: String
            private set
        lateinit var GET_INTEGRAL_GOODS: String
            private set
        lateinit var INTEGRAL_GOODS: String
            private set
        lateinit var INTEGRAL_ORDER: String
            private set
        init {
            // Paths are appended by plain concatenation, so the property value must end in a
            // slash: a value of host/ gives LOGIN as host/login, whereas host would give
            // hostlogin.
            base = System.getProperty("tatihui.server") ?: "https://app.shop.example/"
            // The property is read a second time here: when it is set, WeChat calls go to that
            // server with sns/ added, so host/ yields GET_ACCESS_TOKEN as
            // host/sns/oauth2/access_token; when it is absent, they go to the WeChat sns API
            // rather than to the default base.
            wxBase = System.getProperty("tatihui.server")?.plus("sns/") ?: "https://api.weixin.qq.com/sns/"
            // Both prefixes must already be assigned at this point; reading an unset lateinit base
            // here would throw UninitializedPropertyAccessException and abort class
            // initialization.
            SEND = base+"send"     //验证码
            UPLOAD = base+"upload"            //上传图片
            REGISTER = base+"register"            //注册
            LOGIN = base+"login"
            WECHAT_LOGIN = base+"wechat_login"
            MOBILE_IN  = base+"mobilein"
            BINDTEL = base+"bindtel"
            // Only these two constants use wxBase; every other constant is built from base.
            GET_ACCESS_TOKEN = wxBase+"oauth2/access_token"
            GET_WX_USER_INFO = wxBase+"userinfo"
            MOBILE_LOGIN = base+"mobilelogin"           // 验证码+手机号登陆
            RESETPWD = base+"resetpwd"          // 重置密码
            HOME = base+"home_page"           // 首页
            MESSAGE = base+"message"           //消息
            SEARCH  =base+"goods_search"    //搜索
            LABEL_GOODS = base+"label_goods"    //获取标签对应商品
            GET_GOODS_DETAILS = base+"get_goods_details"    //获取商品详情
            GET_SECOND_LIST = base+"get_second_list"    //首页二级分类
            GET_JOB_LIST = base+"get_job_list"    //首页兼职列表
            COUPON_LIST = base+"couponlist"    //优惠券列表
            RECEIVE_COUPON = base+"receive_coupon"    //优惠券领取
            MY_COUPON = base+"my_coupon"    //我的优惠券
            ADD_PURCHASE = base+"add_purchase"    //帮我买 我要采购
            GET_SITE = base+"get_site_config"    //获取站点配置
            GET_GOODS_CLASS = base+"get_goods_class"    //商品分类
            GET_GOODS_CLASSS = base+"get_goods_classs"    //商品一级分类
            GET_GOODS_SECOND_LIST = base+"get_goods_second_class"    //二级分类商品列表
            GET_FIND_LIST = base+"get_find_list"    //获取寻物启示列表
            GET_FIND_DETAILS = base+"get_find_detail"    //获取寻物启示详情
            GET_CART = base+"get_cart"    //获取购物车
            GOODS_IN_CART = base+"goods_in_cart"    //加入购物车
            DEL_CART = base+"del_cart"    //删除购物车
            SELECTEDANDUNSELECTED = base+"selectedandunselected"    //购物车选中/取消选中
            COLLECTION = base+"add_collection"    //加入收藏
            GET_COLLECTION = base+"get_collection"    //获取收藏
            PROFILE = base+"profile"        //个人中心
            USER = base+"user_list"        //查看他人个人中心
            ADDRESS_LIST = base+"get_address_list"
            ADD_ADDRESS = base+"add_address"
            DEL_ADDRESS = base+"del_address"
            EDIT_ADDRESS = base+"edit_address"

            // Order, payment and refund endpoints are each a separate path on the same base, so
            // moving the server needs only a change to the property.
            CREATE_ORDER = base+"create_order"        //创建代购订单
            INTEGRAL_CREATE_ORDER = base+"integral_create_order"        //创建积分订单
            PAY = base+"pay"        //正常支付
            INTEGRAL_PAY = base+"integral_pay"        //积分支付
            MY_ORDER = base+"my_order"
            ORDER_DETAILS = base+"order_details"
            BACK_ORDER_LIST = base+"back_order_list"
            BACK_ORDER_DETAIL = base+"back_order_detail"
            CANCEL_ORDER = base+"cancel_order"
            NOWPAY = base+"nowpay"        //重新支付
            CONFIRM_ORDER= base+"confirm_order"
            MY_USER_CARD= base+"my_user_card"
            VIP_PAY= base+"vippay"
            //退款
            REASON= base+"reason"
            PLEASE_BACK= base+"please_back"
            BACK_OK= base+"back_ok"

            // The INTEGRAL_ endpoints follow the same base-plus-path rule, and the path text is
            // used exactly as written, so it must match the server route character for character.
            INTEGRAL_GOODS_CLASS = base+"integtral_goods_class"        //积分商品类别
            GET_INTEGRAL_GOODS = base+"get_integral_goodslist"        //积分商品列表
            INTEGRAL_GOODS = base+"integtral_goods"        //积分商品详情
            INTEGRAL_ORDER= base+"integral_order"        //积分订单
        }
    }
}
