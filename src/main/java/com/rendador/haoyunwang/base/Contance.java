/*
 * Holds the app's network addresses as string constants: base hosts, server API endpoints, web
 * pages opened in-app, and a few integer codes. Most endpoint URLs are built at class load by
 * appending a path such as "index.php/Api/User/userInfo" to IP_PATH, or to IP_PATH2 for login, SMS
 * and store endpoints. A few full URLs are written out in full, so they do not follow edits to the
 * base fields. Every field is a static final constant fixed when the class initialises, and no
 * other state is shared. Callers read the constants directly.
 */
package com.rendador.haoyunwang.base;

/**
 * Has only static final fields and no methods, so nothing here depends on call order or instance
 * state. Each String field built by concatenating literals onto IP_PATH, IP_PATH2 or IP_PATH5 is a
 * Java compile-time constant. Classes that read these fields therefore hold the value fixed at
 * build time, and must be rebuilt after any base address changes.
 */
public class Contance {

    public static final String IP_PATH = "https://www.cargo-rental.example/";

    /**
     * Second base host, currently the same string as IP_PATH, used by the SMS code, code login,
     * password login, store and evaluation endpoints. Editing it moves only those endpoints.
     * Several Network endpoints append a suffix that starts with "/", which gives a double slash
     * after the host. Any change here must keep the trailing slash so the other suffixes still
     * join correctly.
     */
    public static final String IP_PATH2 = "https://www.cargo-rental.example/";

    public static final String IP_PATH5 = "http://m.cargo-rental.example/";

    /**微信*/
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * WeChat identifiers are kept as plain string constants beside the URLs. No field in this
     * class is derived from them, so changing them affects only code that reads APP_ID or
     * WX_MINI_ID directly.
     */
    public static final String WX_MINI_ID = "YOUR_WECHAT_MINI_PROGRAM_ID";

    /**登录主图*/
    public static final String HOMEBANNER_URL = IP_PATH + "index.php/Api/index/adAd";
    /**控车押金*/
    public static final String SHARE_URL = IP_PATH + "index.php/Api/Index/share";

    /**二手车参考价*/
    public static final String TWO_HAND_RESULT = IP_PATH + "index.php/Api/SpecialCart/assess";

    /**获取品牌*/
    public static final String TWO_HAND_PINPAI = IP_PATH + "index.php/Api/SpecialCart/assessPinpai";
    /**获取吨位*/
    public static final String TWO_HAND_SERIES_TONNAGE = IP_PATH + "index.php/Api/SpecialCart/assessSet";
    /**顶位*/
    public static final String TWO_HAND_MEN_JIA = IP_PATH + "index.php/Api/SpecialCart/assessDeploy";
    /**估价次数*/
    public static final String TWO_HAND_ASSESS_NUM = IP_PATH + "index.php/Api/SpecialCart/assessNum";

    /**短租*/
    public static final String SHORT_AD_URL = IP_PATH + "index.php/Api/index/temppic";

    /**长租循环弹幕*/
    public static final String CARTEMP_URL = IP_PATH + "index.php/Api/User/carTemp";
    /**短租循环弹幕 CAROWNERBANNER_URL*/
    public static final String TEMPADVERT_URL = IP_PATH + "index.php/Api/Index/tempAdvert";
    /**CAR老板banner*/
    public static final String CAROWNERBANNER_URL = IP_PATH + "index.php/Api/Index/banner";
    /**特价车*/
    public static final String TEJIACHE_URL = IP_PATH + "index.php/Api/Index/special";
    /**新车购买*/
    public static final String XINCHE_URL = IP_PATH + "index.php/Api/index/agency_fund";
    /**CAR老板抢单数据列表 短租数据 */
    public static final String CAROWNERSHORTGRAP_URL = IP_PATH + "index.php/Api/Rob/tempList";

    /**Can老板抢单数据列表:长租租车数据 */
    public static final String CAROWNERLONGGRAP_URL = IP_PATH + "index.php/Api/Rob/lorderInfo";
    /**CAR老板租车记录详情数据*/
    public static final String CAROWNERSHORTGRAP_TEMPORARY = IP_PATH + "index.php/Api/Temporary/temprecord";
    /**CAR老板新增追加联系记录*/
    public static final String CAROWNERSHORTGRAP_CONTACT_URL = IP_PATH + "index.php/Api/Temporary/contact_record";
    /**CAR老板删除租车记录*/
    public static final String CAROWNERSHORTGRAP_DELRECORD_URL = IP_PATH + "index.php/Api/Temporary/delrecord";
    /**CAR老板追加删除记录*/
    public static final String ROB_RECORD_URL = IP_PATH + "index.php/Api/User/orderInfo";
    /**CAR老板对抢单追加数据*/
    public static final String PUSHORDER_URL = IP_PATH + "index.php/Api/Rob/pushOrder";
    /**新短租追加抢单*/
    public static final String PUSHMSGTOUSER_URL = IP_PATH + "index.php/Api/Rob/pushCarOrderInfo";
    /**新短租追加抢单 货车*/
    public static final String CAROWNERSHORTGRAP_NEWPUSHORDER_URL = IP_PATH + "index.php/Api/Rob/newpushOrder";
    /**会员公告*/
    public static final String CAROWNERSHORTGRAP_NEWPUSHORDER_Member = IP_PATH + "index.php/Api/index/vip_bulletin";
    /**新短租追加超时订单*/
    public static final String CAROWNERSHORTGRAP_ROB_OVERLook = IP_PATH + "index.php/Api/Rob/overlook";
    /**短租司机*/
    public static final String CAROWNERSHORTGRAP_DRIVER = IP_PATH + "index.php/Api/Temporary/tempdriver";


    /**长租追加删除记录*/
    public static final String DEL_LONG_RENT_ROB_URL = IP_PATH + "index.php/Api/User/delOrderInfo";
    /**长租租车记录删除租车记录*/
    public static final String DEL_LONG_RENT_ORDER_URL = IP_PATH + "index.php/Api/User/delOrder";
    /**长租新增追加联系记录*/
    public static final String Can_LONG_RENT_URL = IP_PATH + "index.php/Api/Long/delOrder";

    /**货主发布长租*/
    public static final String LONG_RENT_PUBLISH = IP_PATH + "index.php/Api/Long/Order";

    /**货主确认长租订单*/
    public static final String LONG_RENT_CONFIRM_ORDER = IP_PATH + "index.php/Api/User/userOrderSure";

    /**获取货源列表*/
    public static final String RENT_SOURCE = IP_PATH + "index.php/Api/User/rent";

    /**删除货源列表*/
    public static final String RENT_SOURCE_DELETE = IP_PATH + "index.php/Api/User/delrent";



    /**删除短租订单*/
    public static final String delRentCarOrder_URL = IP_PATH + "index.php/Api/User/delTemp";

    /**删除短租订单*/
    public static final String delTempOrder_URL = IP_PATH + "index.php/Api/User/delTempOrder";

    /**发布短租*/
    public static final String Temporary_URL = IP_PATH + "index.php/Api/Temporary/temAgain";

    /**货主删除常用短租订单接口*/
    public static final String DELETE_TEMP = IP_PATH + "index.php/Api/Temporary/deltemp";

    /**新车以及二手车短租跳转*/
    public static final String WEITUOFEIYONG = IP_PATH + "index.php/Api/SpecialCart/entrust";
    /**委托费用支付*/
    public static final String WEITUOPAY_URL = IP_PATH + "index.php/Api/Pay/entrustPay";

    /**货主短租/长租计费规则*/
    public static final String LONG_RENT_CONDITION = IP_PATH + "index.php/Api/Long/leasecon";
    /**货主长租向下领发布*/
    public static final String PUBLISH_LONG_RENT = IP_PATH + "index.php/Api/Long/addlease";
    /**发布长租图片列表*/
    public static final String LONG_CAR_LIST = IP_PATH + "index.php/Api/Long/brandCarList";
    /**长租正分详情列表*/
    public static final String LONG_CAR_LIST_DETAIL = IP_PATH + "index.php/Api/Long/brandHot";
    /**长租参数*/
    public static final String NEW_LONGPARAM = IP_PATH + "index.php/Api/Long/LongParam";
    /**长租参数*/
    public static final String GET_DRAW_MSG = IP_PATH + "index.php/Api/Long/LongParam";
    /**长租订单列表*/
    public static final String GET_Long_list = IP_PATH + "index.php/Api/Long/OrderList";

    /**获取车老板短租我的账单待入账*/
    public static final String Mybill_Wei_Ru_Zhang = IP_PATH + "index.php/Api/SpecialCart/entry";


    /**车老板短租追加抢单*/
    public static final String ORDEROVERTEMP_URL = IP_PATH + "index.php/Api/Rob/orderOverTemp";
    /**车老板长租抢单信息*/
    public static final String LONG_RENT_ROB_ORDER_DETAIL = IP_PATH + "index.php/Api/Rob/orderInfo";
    /**车老板消息中心*/
    public static final String REMSG_URL = IP_PATH + "index.php/Api/User/reMsg";

    /**新消息*/
    public static final String MSG_NEW = IP_PATH + "index.php/Api/User/newallMsg";
    /**
     * Built on the same User controller path as MSG_NEW; the two differ only in the final action
     * segment, "getmsginfo" instead of "newallMsg". Because both hang off IP_PATH, they always
     * point at the same host and change together with it.
     */
    public static final String MSG_NEW_LIST = IP_PATH + "index.php/Api/User/getmsginfo";



    /**货车订单隐藏 显示*/
    public static final String HIDDENORDISPLAYCAR_URL = IP_PATH + "index.php/Api/SpecialCart/hiddenOrDisplayCar";
    /**发送CodeURL*/
    public static final String SMSCODE_URL = IP_PATH2 + "index.php/Api/Login/sms_code";
    /**输入Code登录*/
    public static final String LOGIN_CODE = IP_PATH2 + "index.php/Api/Login/codelogin";
    /**输入密码登录*/
    public static final String LOGIN_PWD_URL = IP_PATH2 + "index.php/Api/Login/userlogin";

    /**修改密码*/
    public static final String MODIFY_PASSWORD = IP_PATH + "index.php/Api/Login/findPassword";

    /**短租首页广告*/
    public static final String SNAP_AD_URL = IP_PATH + "index.php/Api/Snap/snapCondition";
    /**短租首页广告*/
    public static final String SNAP_DETAIL_URL = IP_PATH + "index.php/Api/Snap/snap";
    /**短租首页新保险信息*/
    public static final String SNAP_INSURANCE_INFO_URL = IP_PATH + "index.php/Api/Snap/supplement";
    /**短租首页车险列表*/
    public static final String SNAP_List_URL = IP_PATH + "index.php/Api/Snap/snapList";

    /**我的车险列表*/
    public static final String MY_SNAP_URL = IP_PATH + "index.php/Api/Snap/mySnap";
    /**我的车险详情*/
    public static final String MY_SNAPINFO_URL = IP_PATH + "index.php/Api/Snap/myInfo";
    /**车险订单*/
    public static final String SNAP_ORDER_URL = IP_PATH + "index.php/Api/snap/snapOrder";
    /**订单支付URL*/
    public static final String SNAP_PAY_URL = IP_PATH + "index.php/Api/Pay/snapPay";
    /**补充发票信息*/
    public static final String SNAP_SURE_URL = IP_PATH + "index.php/Api/Pay/snapSure";

    /**长租支付URL*/
    public static final String ADDORDER_URL = IP_PATH + "index.php/Api/Temporary/addOrder";

    /**车老板获取发单数*/
    public static final String USERORDER_URL = IP_PATH + "index.php/Api/User/userOrder";

    /**短租三方微信支付*/
    public static final String WX_orderquery_URL = IP_PATH + "index.php/Api/Pay/orderquery";

    /**车老板订单列表*/
    public static final String USERORDER_INFO_URL = IP_PATH + "index.php/Api/User/userOrderInfo";
    /**我的抢单列表*/
    public static final String MYCOLLECTLIST_URL = IP_PATH + "index.php/Api/User/collect";


    /**CAR老板短租订单 正在抢单数 同时抢单数*/
    public static final String USERTEMP_URL = IP_PATH + "index.php/Api/User/userTemp";

    /**CAR老板对单个信息抢单（类似车老板自己发单给自己抢）*/
    public static final String GETLONG_RENT_URL = IP_PATH + "index.php/Api/Long/longRent";

    /**CAR老板短租订单列表*/
    public static final String USERTEMPINFO_URL = IP_PATH + "index.php/Api/User/userTempInfo";

    /**货主流程信息*/
    public static final String INDEX_URL = IP_PATH + "index.php/Api/Distribution/index";
    /**信息页面加入货运维*/
    public static final String HHJY_URL = IP_PATH + "index.php/Api/Index/join.html";

    /**货车订单支付*/
    public static final String PAY_SURE_URL = IP_PATH + "index.php/Api/Distribution/paySure";

    /**选择用户状态默认跳转的界面请求*/
    public static final String CHOOSE_STATUS = IP_PATH + "index.php/Api/Login/identity";

    /**获取图形验证码接口*/
    public static final String SMS_CODE_VERIFY = IP_PATH + "index.php/Api/Login/verify";

    /**信息列表*/
    public static final String INDUSTRY_INFORMATION_LIST_URL = IP_PATH + "index.php/Api/Driver/information";

    /**发布信息*/
    public static final String INDUSTRY_INFORMATION_PUBLISH = IP_PATH + "index.php/Api/Driver/addarticle";

    /**协议*/
    public static final String AGREEMENT_URL = IP_PATH + "index.php/Api/index/allagreement";

    /**获取文章详情*/
    public static final String INDUSTRY_INFORMATION_DETAIL = IP_PATH + "index.php/Api/Driver/articleinfo";

    /**删除我自己发布的文章*/
    public static final String INDUSTRY_INFORMATION_DELETE = IP_PATH + "index.php/Api/User/delarticle";

    /**发文章点赞或者是取消赞*/
    public static final String INDUSTRY_INFORMATION_ADD_LIKE = IP_PATH + "index.php/Api/Driver/editagree";

    /**对文章的发布评价评论*/
    public static final String INDUSTRY_INFORMATION_ADD_COMMNET = IP_PATH + "index.php/Api/Driver/addevaluate";

    /**我已发布的文章列表*/
    public static final String INDUSTRY_INFORMATION_MY_ARTICLE = IP_PATH + "index.php/Api/User/myarticle";

    /**我发布的车老板简历*/
    public static final String USERRESUME_URL = IP_PATH + "index.php/Api/Driver/publishResume";

    /**我接的车*/
    public static final String OrderGet_URL = IP_PATH + "index.php/Api/Rob/orderGet";

    /**货主首页流程信息*/
    public static final String OPINION_URL = IP_PATH + "index.php/Api/Main/opinion";

    /**认证状态*/
    public static final String REAL_NAME_URL = IP_PATH + "index.php/Api/Login/real";

    /**修改上传司机资料*/
    public static final String UPLOAD_IMG_URL = IP_PATH + "index.php/Api/Driver/uploadimg";

    /**个人实名认证提交*/
    public static final String REAL_INFO_URL = IP_PATH + "index.php/Api/Login/realInfo";

    /**协议*/
    public static final String AGREEMEN_URL = IP_PATH + "index.php/Api/Index/agreement";

    /**个人中心首页数据*/
    public static final String PERSONNALDATA_URL = IP_PATH + "index.php/Api/User/userInfo";

    /**个人修改昵称*/
    public static final String PERSONNALSETNICKNAME_URL = IP_PATH + "index.php/Api/User/editNickname";

    /**个人修改头像*/
    public static final String PERSONNALUPLOAD_URL = IP_PATH + "index.php/Api/User/editUserpic";

    /**个人修改电话号*/
    public static final String PERSONNALSETPHONE_URL = IP_PATH + "index.php/Api/User/changeMobile";

    /**个人修改标签*/
    public static final String PERSONNALSETCARTIMG_URL = IP_PATH + "index.php/Api/User/editUser";


    /**司机端订单列表*/
    public static final String DRIVER_Order_URL = IP_PATH + "index.php/Api/Driver/driverOrder";

    /**司机列表商品*/
    public static final String DRIVERINFO_URL = IP_PATH + "index.php/Api/Driver/driverInfo";

    /**司机租车商品详情*/
    public static final String DRIVERDETAILED_URL = IP_PATH + "index.php/Api/Driver/driverDetailedInfo";

    /**司机买车*/
    public static final String DRIVER_BUY_URL = IP_PATH + "index.php/Api/Driver/driverBuy";

    /**司机扫码下单支付信息*/
    public static final String DRIVER_NUM_URL = IP_PATH + "index.php/Api/Driver/driverNum";

    /**司机租车购车支付*/
    public static final String DRIVER_PAY_URL = IP_PATH + "index.php/Api/Pay/driverPay";
    /**司机扫码下单生成订单*/
    public static final String DRIVER_SURE_PAY_URL = IP_PATH + "index.php/Api/Pay/driverSure";

    /**免责声明*/
    public static final String MIANZHE_URL = IP_PATH + "index.php/Api/Index/liability";
    /**所有消息*/
    public static final String ALLMSG_URL = IP_PATH + "index.php/Api/User/allMsg";
    /**各种消息的个数*/
    public static final String ORDER_MSG_NO_READ_URL = IP_PATH + "index.php/Api/User/allMsg";
    /**删除消息*/
    public static final String DEL_MSG_URL = IP_PATH + "index.php/Api/User/delMsg";
    /**车老板简历*/
    public static final String RESUME_URL = IP_PATH + "index.php/Api/User/resume";
    /**隐藏简历*/
    public static final String HIDRESUME_URL = IP_PATH + "index.php/Api/User/hidResume";
    /**个人中心获取我的发票列表*/
    public static final String INVOICE_URL = IP_PATH + "index.php/Api/User/invoice";
    /**个人中心保存我的发票修改*/
    public static final String MANAGER_INVOICE_URL = IP_PATH + "index.php/Api/User/invoiceSave";
    /**个人中心地址管理*/
    public static final String ADDRESS_MANAGER = IP_PATH + "index.php/Api/User/editaddress";
    /**地址列表*/
    public static final String ADDRESS_LIST = IP_PATH + "index.php/Api/User/address";
    /**修改用户信息*/
    public static final String EDITUSERINFO_URL = IP_PATH + "index.php/Api/User/editUserInfo";
    /**修改接单地址*/
    public static final String GENGXINDINGWEI_URL = IP_PATH + "index.php/Api/Login/setUserAdd";
    /**推送提示设置*/
    public static final String TUISONGTISHI_URL = IP_PATH + "index.php/Api/User/setUserJpush";
    /**修改密码*/
    public static final String EDIT_PAY_URL = IP_PATH + "index.php/Api/User/editPay";
    /**注销账号*/
    public static final String CANCELLATION_ACCOUNT = IP_PATH + "index.php/Api/Login/logoutId";
   /**退出登录*/
    public static final String LOGOUT_URL = IP_PATH + "index.php/Api/Login/logout";
    /**个人中心*/
    public static final String PUBLISH_ACCOUNT = IP_PATH + "index.php/Api/Index/seal";
    /**获取开通会员状态*/
    public static final String VIP_TIME = IP_PATH + "index.php/Api/User/viptime";
    /**获取开通会员金额*/
    public static final String VIP_PRICE = IP_PATH + "index.php/Api/User/vipprice";
    /**个人开通会员*/
    public static final String VIP_PAY = IP_PATH + "index.php/Api/Pay/vipPay";
    /**抢单按钮*/
    public static final String HOT_RENT_Order_URL = IP_PATH + "index.php/Api/Rob/hotOrder";

    /**店铺列表信息*/
    public static final String NETWORK_LIST_INFO = IP_PATH2 + "/index.php/Api/Network/networklistinfo";

    /**我的店铺信息*/
    public static final String MY_COMPANY = IP_PATH2 + "/index.php/Api/Network/company";

    /**店铺列表信息*/
    public static final String SERVER_STORE_LIST = IP_PATH2 + "/index.php/Api/Network/networklist";

    /**网点评论点赞*/
    public static final String COMMENT_LIKE = IP_PATH2 + "index.php/Api/SpecialCart/editagree";

    /**企业店铺列表评论*/
    public static final String EVALUATE_LIST = IP_PATH2 + "/index.php/Api/Network/evaluatelist";

    /**我评价的列表*/
    public static final String NY_EVALUATE_LIST = IP_PATH2 + "/index.php/Api/Network/myevaluate";
    /**对评价点赞评价*/
    public static final String ADD_EVALUATE = IP_PATH2 + "/index.php/Api/Network/addevaluate";
    /**对评价删除评价*/
    public static final String DELETE_EVALUATE = IP_PATH2 + "/index.php/Api/Network/delevaluate";
    /**二手车加入店铺*/
    public static final String JOIN_COMPANY = IP_PATH2 + "/index.php/Api/Network/join";
    /**二手车货车的会员权益*/
    public static final String MONTHLY_RENTAL_NOTICE_URL = IP_PATH + "index.php/Api/index/snap";

    /**上架专项车*/
    public static final String SALE_ORDER = "https://www.cargo-rental.example//index.php/Api/Long/saleorder";

    /**上架专项车支付三方*/
    public static final String SALE_PAY = "https://www.cargo-rental.example//index.php/Api/Pay/salePay";

    /**提现余额*/
    public static final String GET_MONEY_URL = "https://www.cargo-rental.example/index.php/Api/Pay/getMoney";

    /**交预算了赏金的钱*/
    public static final String CONTACT_NUM_PAY_URL = IP_PATH2 + "index.php/Api/Pay/reducePay";

    /**新车以及二手车约车扣除保证金*/
    public static final String SPECIALINFO_CONTACT_REDUCE_URL = IP_PATH + "index.php/Api/SpecialCart/reduce";
    /**新车以及二手车约车联系*/
    public static final String SPECIALINFO_CONTACT_URL = IP_PATH + "index.php/Api/SpecialCart/contact";

    /**货主我的钱包*/
    public static final String myWallet_URL = IP_PATH + "index.php/Api/User/myWallet";

    /**货主确认分分钱*/
    public static final String sureReward_URL = IP_PATH + "index.php/Api/Distribution/sureReward";

    /**货主发布短租重新估价*/
    public static final String AGAINTEMP_URL = IP_PATH + "index.php/Api/Temporary/againTemp";

    /**取消短租订单*/
    public static final String CANCELORDER_URL = IP_PATH + "index.php/Api/Temporary/cancelOrder";

    /**关于我们升级*/
    public static final String UPDATEAPP_URL = IP_PATH + "index.php/Api/Index/getAppInfo";

    /**判断是否在维护*/
    public static final String CHECK_IS_MANTAIN = IP_PATH + "index.php/Api/Index/assert";
    /**CAR老板短租我的订单*/
    public static final String SPECIALBUY_URL = IP_PATH + "index.php/Api/SpecialCart/newspecialBuy";

    /**CAR老板短租我的订单*/
    public static final String SPECIALBUY_URL_OLD = IP_PATH + "index.php/Api/SpecialCart/specialBuy";

    /**专车联系记录列表*/
    public static final String SPECIALCARTLIST_URL = IP_PATH + "index.php/Api/SpecialCart/specialCartListPub";
    /**专车退款*/
    public static final String SPECIAL_DRAW_BACK_URL = IP_PATH + "index.php/Api/SpecialCart/specialRefund";
    /**新车订单*/
    public static final String MY_SPECIAL_URL = IP_PATH + "index.php/Api/SpecialCart/specialCartList";
    /**订单支付URL*/
    public static final String SPECIALPAY_URL = IP_PATH + "index.php/Api/Pay/specialPay";
    /**补充发票信息*/
    public static final String SPECIALPAY_SURE_URL = IP_PATH + "index.php/Api/Pay/specialSure";

    /**专项车下领单列表获取信息*/
    public static final String NEW_FORKLIFT = IP_PATH + "index.php/Api/SpecialCart/newcars";

    /**专项车下领单列表获取信息*/
    public static final String NEW_FORKLIFT_CONDITION = IP_PATH + "index.php/Api/SpecialCart/newcars_condition";
    /**专项车购车*/
    public static final String NEW_SOECIAL_HISTORY = IP_PATH + "index.php/Api/SpecialCart/history";

    /**发布专项车*/
    public static final String PUBLISH_CART_NEW_URL  = IP_PATH + "index.php/Api/SpecialCart/newpublishCart";

    /**上架专项车*/
    public static final String PUBLISHCART_URL  = IP_PATH + "index.php/Api/SpecialCart/publishCart";
    /**专项车编辑跳转*/
    public static final String NEW_CAR_PUBLISH = IP_PATH + "index.php/Api/SpecialCart/su_inventory";

    /**删除专项车*/
    public static final String DEL_SPECIAL_URL  = IP_PATH + "index.php/Api/SpecialCart/specialDel";

    /**删除新的专项车*/
    public static final String DEL_NEW_SPECIAL_URL  = IP_PATH + "index.php/Api/SpecialCart/newspecialDel";


    /**专项车界面全部获取Url*/
    public static final String NEW_FORKLIFT_ALL_LIST = IP_PATH + "index.php/Api/SpecialCart/getnewcon";
    /**专项车新车搜索界面全部获取Url*/
    public static final String NEW_FORKLIFT_INFO = IP_PATH + "index.php/Api/SpecialCart/getnewpinpai";
    /**专项车新车搜索界面详情获取Url*/
    public static final String NEW_FORKLIFT_INFO_DETAIL = IP_PATH + "index.php/Api/SpecialCart/getnewinfo";
    /**专项车新车搜索界面详情获取的基础价格Url*/
    public static final String NEW_FORKLIFT_INFO_DETAIL_BASE_PRICE = IP_PATH + "index.php/Api/SpecialCart/newbuynewcar";
    /**新车和二手车意见里面的销售排行Url*/
    public static final String NEW_FORKLIFT_SALES_RANK = IP_PATH + "index.php/Api/SpecialCart/getlist";
    /**新车和二手车意见排行Url*/
    public static final String NEW_FORKLIFT_OPINIONS_RANK = IP_PATH + "index.php/Api/SpecialCart/getscore";
    /**主页车意见中心详情数据Url*/
    public static final String NEW_FORKLIFT_OPINIONS_DETAIL = IP_PATH + "index.php/Api/SpecialCart/getallevaluate";
    /**主页车意见中心详情点赞数据Url*/
    public static final String NEW_FORKLIFT_OPINIONS_ALL_COMMENT = IP_PATH + "index.php/Api/SpecialCart/getevaluateinfo";
    /**专项车详情Url*/
    public static final String NEW_FORKLIFT_DETAIL = IP_PATH + "index.php/Api/SpecialCart/newCarsinfo";
    /**专项车列表进入详情里面的评论*/
    public static final String NEW_FORKLIFT_GET_EVALUATE = IP_PATH + "index.php/Api/SpecialCart/getevaluate";
    /**专项车评论付款接口*/
    public static final String NEW_FORKLIFT_ADD_EVALUATE = IP_PATH + "index.php/Api/SpecialCart/addevaluate";

    /**启动图APP广告*/
    public static final String GET_STARTAPP_AD = IP_PATH + "Api/index/getAppStartPic";

    /**专项车下领列表折线进入url*/
    public static final String SPECIALINFO_NEW_URL = IP_PATH + "index.php/Api/SpecialCart/newspecialInfo";

    /**专项车下领列表折线进入url*/
    public static final String SPECIALINFO_URL = IP_PATH + "index.php/Api/SpecialCart/specialInfo";

    /**专车特价车(品牌级别间接进入列表获取数据)*/
    public static final String CAR_OWNER = IP_PATH + "index.php/Api/SpecialCart/car_owner";

    /**根据城市名获取全部的专车*/
    public static final String CITY_LIST = IP_PATH + "index.php/Api/SpecialCart/citylist";

    /**专车详情页面车的状态*/
    public static final String PAY_CAR_END = IP_PATH + "index.php/Api/SpecialCart/forkliftcost";

    /**我的账单*/
    public static final String Mybill_URL = IP_PATH + "index.php/Api/User/bill";

    /**打开QQ的帮助密码*/
    public static final String HELPER = IP_PATH5 + "index.php/Home/User/brand.html";

    /**分享到用户的账户里面*/
    public static final String Balance_URL = IP_PATH + "index.php/Api/Pay/share";

    /*********************************************租车首页配置地址********************************************/
    /**短租切换（短租租车）*/
    public static final String DUNWEI_SHORT = IP_PATH2 + "index.php/Api/Temporary/tempDunwei";
    /**车老板搜索品牌列表*/
    public static final String DUNWEI_PINPAI_LIST_URL = IP_PATH2 + "index.php/Api/Long/hotCondition";

    /**
     * Action "forklift" on the User controller under IP_PATH. It pairs with CARD_DATA on the next
     * line, whose action is "getforklift". Keep the two on the same base so they always reach the
     * same server.
     */
    public static final String CARD_UPDATE = IP_PATH + "index.php/Api/User/forklift";
    public static final String CARD_DATA = IP_PATH + "index.php/Api/User/getforklift";


    /**
     * Holds 200, the same number HTTP uses for a successful status. As an int compile-time
     * constant, its value is copied into each reading class at build time, just like the URL
     * strings.
     */
    public static final int RESULT_OK = 200;
    /**
     * Integer codes 1 to 4 follow. Each value is distinct from the others and from RESULT_OK, so a
     * single int can hold any one of them without ambiguity. A new code added alongside them
     * should avoid 1 to 4 and 200 to keep that property.
     */
    public static final int TYPE_SHORTGRAP = 1;
    /**
     * Value 2, next to TYPE_SHORTGRAP's 1. A variable holding either type code can be told apart
     * by a plain equality test.
     */
    public static final int TYPE_LONGGRAP = 2;
    /**
     * Value 3 continues the sequence after the two TYPE_ codes, so a switch over all four codes
     * needs no overlapping case labels.
     */
    public static final int FLAG_GRAB_SINGLE = 3;
    /**
     * Value 4 is the last in the 1 to 4 run. Reusing any of these numbers for a new meaning would
     * make an existing comparison match both meanings.
     */
    public static final int FLAG_RENT_CAR = 4;


    /**跳转到网点h5*/
    public static final String NETWORK_STORE_PATH = "http://m.cargo-rental.example/index.php/Home/Network/networklistinfo/id/";

    public static final String WEB_VIP = "http://www.cargo-rental.example/index.php/Api/index/vip_Agreement";

    /**
     * Same host and index controller as WEB_VIP, with the action "newcar_Agreement". Like its
     * neighbours, it must be edited by hand if the site host changes.
     */
    public static final String WEB_NEWCARBUY = "http://www.cargo-rental.example/index.php/Api/index/newcar_Agreement";

    /**
     * Action "tem" on the Index controller, over http. It is a separate literal from the
     * IP_PATH-based endpoints, so a host change must be made here as well.
     */
    public static final String WEB_TEMP = "http://www.cargo-rental.example/index.php/Api/Index/tem";

    /**
     * Action "long" on the Index controller. It has the same fixed http host as the other WEB_
     * fields, so it is independent of IP_PATH.
     */
    public static final String WEB_LONG = "http://www.cargo-rental.example/index.php/Api/Index/long";

    /**
     * Action "temuser" on the index controller. The lowercase "index" here matches the casing used
     * by WEB_VIP and WEB_NEWCARBUY rather than the "Index" of the neighbouring WEB_ pages. The
     * string is sent exactly as written.
     */
    public static final String WEB_ZUCHE = "http://www.cargo-rental.example/index.php/Api/index/temuser";

    /**
     * Action "terms" on the Index controller, over http. Nothing else in the class is derived from
     * it.
     */
    public static final String WEB_article = "http://www.cargo-rental.example/index.php/Api/Index/terms";

    /**
     * Action "special" on the Index controller. It is the same path TEJIACHE_URL reaches through
     * IP_PATH, but over http, so the two can diverge if only one base is edited.
     */
    public static final String WEB_article3 = "http://www.cargo-rental.example/index.php/Api/Index/special";

    /**
     * Action "carBuy" on the Index controller. This is a full literal with the http scheme, like
     * the other WEB_ pages.
     */
    public static final String WEB_carbuy = "http://www.cargo-rental.example/index.php/Api/Index/carBuy";

    /**
     * Action "hide" on the Index controller. It is the last of the fixed http page addresses; the
     * H5 paths that follow use the "m." host instead.
     */
    public static final String WEB_secret = "http://www.cargo-rental.example/index.php/Api/Index/hide";

    /**商铺h5跳转路径*/
    public static final String Goods_PATH = "http://m.cargo-rental.example/index.php/Home/Goods/snapinfo/snap_order_id/";

    /**新车h5跳转路径*/
    public static final String NEW_FORKLIFT_PATH = "http://m.cargo-rental.example/index.php/Home/Goods/newcarInfo/goods_id/";

    /**二手车的跳转路径*/
    public static final String NEW_PATH = "http://m.cargo-rental.example/index.php/Home/Goods/newCarsinfo/goods_id/";

    /**长租跳转路径*/
    public static final String HOT_RENT_DETAIL_PATH = "http://m.cargo-rental.example/index.php/Home/Goods/saleInfo/sale_id/";

    /**UI跳转到IM客户*/
    public static final String KF_PATH = "http://m.cargo-rental.example/index.php/Home/Msg/index_app/user_id/";

    /**在UI跳转到汽车详情时候进行的属于汽车的IM圈*/
    public static final String Car2_PATH = "http://m.cargo-rental.example/index.php/Home/Goods/carInfo/goods_id/";

    /**在UI跳转到网点界面时候进行的IM圈*/
    public static final String GROUP_PATH = "http://m.cargo-rental.example/index.php/Home/Msg/group/user_id/";

    /**跳转到行业情报页面*/
    public static final String INDUSTRY_INFORMATION_PATH = "http://m.cargo-rental.example/index.php/Home/Driver/articleinfo/article_id/";

    /**商城首页*/
    public static final String MALL_URL = "https://shop.cargo-rental.example/wap/1/pages/index/index";
    /**
     * Shares the shop host and "wap/1" prefix with MALL_URL and differs only in the "pagesMember"
     * route. Both are full https literals outside the IP_PATH, IP_PATH2 and IP_PATH5 scheme, so a
     * change to the shop host must be made in both fields.
     */
    public static final String MALL_MINE_URL = "https://shop.cargo-rental.example/wap/1/pagesMember/index/index";
}
