/*
 * Holds the app's fixed strings and numbers in one static class: endpoint URLs for the recruiting
 * backend, a mall backend and static pages, payment result texts, event tags, stored-value keys, a
 * permission request code and paging sizes. Nothing is computed at run time. The few URLs built
 * from BASE_URL or the private BASE_URL_PLUS are compile-time constant expressions, so the
 * compiler folds them into each class that reads them, and callers must be recompiled when they
 * change. Most endpoints instead repeat their host as a full literal, so a host change means
 * editing each group on its own.
 */
package com.zalvitro.recruit.net;

/**
 * 常量
 */
public class Constants {

    //基础地址
    public static final String BASE_URL = "https://app.recruit.example/boot";
    //订单系列基础地址
    private static final String BASE_URL_PLUS = "https://real.mall.example";
    //微信支付成功
    public static final String PAY_SUCCESS = "支付成功";
    //微信支付取消
    public static final String PAY_CANCEL = "取消支付";
    //微信支付失败
    public static final String PAY_FAIL = "支付失败";
    //支付宝支付成功
    public static final String ALIPAY_SUCCESS = "alipaySuccess";
    //支付宝取消
    public static final String ALIPAY_CANCEL = "alipayCancel";
    //支付宝支付失败
    public static final String ALIPAY_FAIL = "alipayFail";
    //微信登陆
    public static final String LOGIN_EVENBUS = "login";
    //个人页面修改用户信息
    public static final String EVENBUS_CHANGE_USER_INFO = "changeInfo";
    //设置页面跳转
    public static final String EVENBUS_SET = "setInfo";
    //点击注册协议
    public static final String EVENBUS_USER_SERVICE_AGREEMENT = "userServiceAgreement";
    //积分活动
    public static final String EVENBUS_PLUS_ACTIVATE = "plusActivate";
    //修改已发布直播招聘详情
    public static final String EVENBUS_ALTER_PUBLISH_LIVE = "alterLive";
    //修改已发布职位详情
    public static final String EVENBUS_ALTER_PUBLISH_WORK = "alterWork";
    //点击浏览记录详情
    public static final String EVENBUS_COLLECT_BROWSE_RECORD = "record";
    //退出登录
    public static final String EVENBUS_EXIT_LOGIN = "exitLogin";
    //修改消息通知
    public static final String EVENBUS_MESSAGE_NOTIFICATION = "messageNotification";
    /**
     * Like most endpoints below, this repeats the BASE_URL host and /boot prefix as a literal, so
     * editing BASE_URL alone leaves it unchanged.
     */
    public static final String URL_GET_YZM = "https://app.recruit.example/boot/sendMessage/sendCode"; //获取验证码地址
    public static final String URL_TEL_LOGIN = "https://app.recruit.example/boot/zlUser/zlUser/loginByMobile"; //手机号登录
    public static final String URL_LOGIN_WX = "https://app.recruit.example/boot/zlUser/zlUser/getWxAuthLogin"; //微信登陆
    /**
     * Points at the same selectProficiency endpoint as URL_PUBLISH_SKILL_DEGREE; the two are
     * separate literals, so changing one does not change the other.
     */
    public static final String URL_FILTER = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectProficiency"; //筛选-熟练度列表
    public static final String URL_BANNER = "https://app.recruit.example/boot/zlBanner/zlBanner/indexByBanner"; //首页banner
    public static final String URL_POST_RECOMMEND = "https://app.recruit.example/boot/zlJob/zlJob/indexJobList";//首页骚位推荐
    public static final String URL_NEWS_CONSULT = "https://app.recruit.example/boot/zlNews/zlNews/selectAllNews";//首页推荐咨询新闻地址
    public static final String URL_SKILL_TRAIN = "https://app.recruit.example/boot/zlSkillTraining/zlSkillTraining/selectAllSkillTrainings";//首页推荐技能培训
    public static final String URL_LEGAL_AID = "https://app.recruit.example/boot/zlLegal/zlLegal/selectByLegalAidList";//首页推荐法律援助
    public static final String URL_TEL_AUTH = "https://app.recruit.example/boot/zlUser/zlUser/validationByMobile";//判断手机号是否注册
    public static final String URL_BIND_TEL = "https://app.recruit.example/boot/zlUser/zlUser/bingByMobile";//绑定手机号
    public static final String URL_AREA = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectByCity"; //获取地区
    public static final String URL_USER_INFO = "https://app.recruit.example/boot/zlUser/zlUser/getUserInfo";//获取个人中心基础数据
    public static final String URL_SKIP_PUBLISH = "https://app.recruit.example/boot/zlUser/zlUser/setUserPuls";//个人中心根据用户资料修改状态跳转
    public static final String URL_FEEDBACK_TYPE = "https://app.recruit.example/boot/zlQuestion/zlQuestion/selectAllQuestionTypes";//问题反馈类型列表
    public static final String URL_FEEDBACK_SUBMINT = "https://app.recruit.example/boot/zlQuestion/zlQuestion/addQuestion";//问题反馈提交
    public static final String URL_LEGAL_AID_DETAILS = "https://app.recruit.example/boot/zlLegal/zlLegal/selectByLegal";//法律援助详情
    public static final String URL_LEGAL_AID_DETAILS_CONSULT_TYPE = "https://app.recruit.example/boot/zlLegal/zlLegal/selectByLegalTypeList";//法律类型
    public static final String URL_LEGAL_AID_DETAILS_SUBMIT = "https://app.recruit.example/boot/zlLegal/zlLegal/insertByLegal";//提交法律援助问题
    public static final String URL_UP_HEAD = "https://app.recruit.example/boot/zlUser/zlUser/editHeadImg";//上传头像
    /**
     * Unlike its neighbours, this is an .html page on a different host rather than a path under
     * the /boot prefix.
     */
    public static final String URL_ABOUT = "https://mm.mall.example/wechat/pageForApp/problem.html";//关于页面
    public static final String URL_HISTORY_HOT_KEYWORK = "https://app.recruit.example/boot/zlWords/zlWords/selectByWordsList";//搜索热词
    public static final String URL_COLLECT = "https://app.recruit.example/boot/zlCollect/zlCollect/collectList";//我的收藏
    public static final String URL_BROWSE_RECORD = "https://app.recruit.example/boot/zlBrowseHistory/zlBrowseHistory/positionByHistory";//浏览记录列表
    public static final String URL_BROWSE_RECORD_DELETE = "https://app.recruit.example/boot/zlBrowseHistory/zlBrowseHistory/removeByJobIds";//浏览记录列表清空/删除
    public static final String URL_RELIEVE_BIND_WX = "https://app.recruit.example/boot/zlUser/zlUser/unbundlingWxChar";//解绑微信
    public static final String URL_BIND_WX = "https://app.recruit.example/boot/zlUser/zlUser/bindWxchar";//绑定微信
    public static final String URL_MESSAGE_NOTIFICATION = "https://app.recruit.example/boot/zlNotice/zlNotice/selectByNotice";//消息通知
    public static final String URL_MESSAGE_NOTIFICATION_DELETE = "https://app.recruit.example/boot/zlNotice/zlNotice/removeIdsNotice";//消息通知清空
    /**
     * This and the next constant are static .html paths on a separate www host, outside the /boot
     * API paths used by the endpoints around them.
     */
    public static final String URL_USER_SERVICE = "http://www.recruit.example/files/user-agreement.html"; //用户服务协议
    public static final String URL_AGREEMENT = "http://www.recruit.example/files/privacy-agreement.html"; //隐私协议
    public static final String URL_SKILL_TRAIN_ADD_NUM = "https://app.recruit.example/boot/zlSkillTraining/zlSkillTraining/updateCumulativeNumber";//技能培训点击量
    public static final String URL_CHANGE_USER_NAME = "https://app.recruit.example/boot/zlUser/zlUser/editNickName";//修改用户昵称
    public static final String URL_CHANGE_USER_INFO = "https://app.recruit.example/boot/zlUser/zlUser/editUserInfo";//修改用户信息
    public static final String URL_PUBLISH_IDENTITY_TYPE = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectIdentityType";//直播招聘身份类型
    public static final String URL_PUBLISH_WORK_AGE = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectWorkList";//直播招聘工龄列表
    /**
     * Same address as URL_FILTER; both literals have to be kept in step if that endpoint moves.
     */
    public static final String URL_PUBLISH_SKILL_DEGREE = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectProficiency";//获取熟练度
    public static final String URL_PUBLISH_WORK_TYPE = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectJobType";//直播招聘工种
    public static final String URL_PUBLISH_SUBMIT = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/saveLook";//发布直播招聘
    /**
     * Read counterpart of URL_SKIP_PUBLISH: getUserPuls here, setUserPuls there, both on the
     * zlUser/zlUser path.
     */
    public static final String URL_IS_PUBLISH_ALREADY = "https://app.recruit.example/boot/zlUser/zlUser/getUserPuls";//获取当前用户的发布状态查询接口点击直播招聘页面
    /**
     * Identical to URL_POST_RECOMMEND_RECRUIT_DETAILS; both name the selectAllById endpoint under
     * zlLookingJob.
     */
    public static final String URL_PUBLISH_ALREADY = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectAllById";//查询已经发布直播招聘
    public static final String URL_PUBLISH_RECRUIT_UP_BUSINESS_LICENSE = "https://app.recruit.example/boot/zlUser/zlUser/uploadImages";//上传营业执照
    /**
     * uploadImagesTwo is a different endpoint from the uploadImages used for the business licence,
     * though both share the zlUser path.
     */
    public static final String URL_FEEDBACK_FILE_UP = "https://app.recruit.example/boot/zlUser/zlUser/uploadImagesTwo";//反馈问题文件上传
    public static final String URL_PUBLISH_RECRUIT_IDENTITY_TYPE = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectByIdentityModelList";//岗位类型选择查询接口
    public static final String URL_PUBLISH_RECRUIT_SUBMIT = "https://app.recruit.example/boot/zlJob/zlJob/addJob";////发布职位招聘
    /**
     * Pairs with URL_POST_RECOMMEND: selectJobList here versus indexJobList there, both on the
     * zlJob path.
     */
    public static final String URL_POST_RECOMMEND_NO_DATA = "https://app.recruit.example/boot/zlJob/zlJob/selectJobList";//骚位推荐无数据重新推荐
    //直播招聘
    public static final String URL_POST_RECOMMEND_RECRUIT = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/indexJobPeopleList";//首页直播招聘推荐
    /**
     * Pairs with URL_POST_RECOMMEND_RECRUIT in the same way: selectJobPeopleList here versus
     * indexJobPeopleList there.
     */
    public static final String URL_POST_RECOMMEND_RECRUIT_NO_DATA = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectJobPeopleList";//直播招聘无数据重新匹配
    public static final String URL_POST_RECOMMEND_RECRUIT_DETAILS = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/selectAllById";//直播招聘详情
    //骚位推荐
    public static final String URL_POST_RECOMMEND_DETAILS = "https://app.recruit.example/boot/zlJob/zlJob/selectByJobId";//骚位推荐详情
    /**
     * Add, delete and existence check (this and the next two) share the zlCollect/zlCollect path
     * with URL_COLLECT.
     */
    public static final String URL_POST_RECOMMEND_COLLECT = "https://app.recruit.example/boot/zlCollect/zlCollect/addCollect";//职位收藏
    public static final String URL_POST_RECOMMEND_CANCEL_COLLECT = "https://app.recruit.example/boot/zlCollect/zlCollect/delCollect";//取消收藏职位接口
    public static final String URL_POST_RECOMMEND_IS_COLLECT = "https://app.recruit.example/boot/zlCollect/zlCollect/isExist";//判断用户是否已收藏接口
    public static final String URL_POST_RECOMMEND_DETAILS_LIVE_RECRUIT_LIST = "https://app.recruit.example/boot/zlJob/zlJob/hisHomePage";//骚位推荐详情下直播招聘列表
    public static final String URL_PUBLISH_RECRUIT_ALREADY = "https://app.recruit.example/boot/zlJob/zlJob/selectByUserIdJob";//查询已经发布职位招聘
    public static final String URL_SWITCH_PUBLISH_RECRUIT_ALREADY = "https://app.recruit.example/boot/zlJob/zlJob/updateStatus";//切换职位招聘状态接口
    public static final String URL_REFRESH_PUBLISH_RECRUIT_ALREADY = "https://app.recruit.example/boot/zlJob/zlJob/updateTime";//刷新职位招聘接口
    /**
     * Job postings refresh through zlJob/updateTime and live postings through
     * zlLookingJob/updateTime; the two paths differ only in that module segment.
     */
    public static final String URL_REFRESH_LIVE_PUBLISH_STATE = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/updateTime";//刷新直播招聘接口
    public static final String URL_SWITHCH_MODEL = "https://app.recruit.example/boot/zlUser/zlUser/switchModle";//切换身份
    public static final String URL_EXIT = "https://app.recruit.example/boot/zlUser/zlUser/exit";//退出登录
    public static final String URL_SWITCH_LIVE_PUBLISH_STATE = "https://app.recruit.example/boot/zlLookingJob/zlLookingJob/updateLookState";//直播招聘刷新、修改状态
    /**
     * On the BASE_URL host, but under /boot/api/app rather than the module/module pattern used by
     * the endpoints above.
     */
    public static final String URL_MODIFY_NICK_NAME = "https://app.recruit.example/boot/api/app/user/name"; //微信登录更新nickName
    /**
     * The mall URLs from here to AD_LIST mix two forms: some spell out the mall host as a literal,
     * others are built from BASE_URL_PLUS, so only the latter follow a change to that private
     * field.
     */
    public static final String GET_GOOD_URL = "https://real.mall.example/api/good/getUrl";//获取商品链接
    public static final String ITEM_LIST = "https://real.mall.example/api/home/getCategoryList"; //请求 分类列表
    public static final String SEARCH_GOODS = "https://real.mall.example/api/home/search"; //搜索商品
    /**
     * Folds at compile time into a single string: the BASE_URL_PLUS host followed by
     * /api/home/getGoodsList, with no concatenation at run time.
     */
    public static final String GOOD_LIST = BASE_URL_PLUS + "/api/home/getGoodsList"; //获取商品列表
    public static final String PLATFORM_GOOD_LIST = "https://real.mall.example/api/good/goodsList";//获取平台商品列表
    public static final String AD_LIST = "https://real.mall.example/advert/advertdetail/getListByLocationId";//获取广告列表
    public static final String HOME_INDEX = BASE_URL_PLUS + "/api/home/index"; //获取首页列表
    public static final String TTYX_LIST = BASE_URL_PLUS + "/advert/ttoptimization/getListStatus";//获取条条优选列表
    /**
     * Built from BASE_URL, so unlike the literal endpoints it follows that field: the result is
     * the /boot prefix followed by /zl/zlVersion/latestVersion.
     */
    public static final String URL_VERSION_UPGRADE = BASE_URL + "/zl/zlVersion/latestVersion"; //升级地址

    /**
     * This constant and the four after it use the private BASE_URL_PLUS host, which callers can
     * reach only through constants like these.
     */
    public static final String URL_PLUS_EXCHANGE = BASE_URL_PLUS + "/plus/pluscard/activation"; //激活码兑换地址,
    public static final String URL_PLUS_BUY_QUOTA = BASE_URL_PLUS + "/plus/pluscardorder/getPayAfterAmount"; //可购买配额次数
    public static final String URL_PLUS_BUY = BASE_URL_PLUS + "/pay/buyCard"; //可购买配额
    public static final String URL_PLUS_CARD_RECORD = BASE_URL_PLUS + "/plus/pluscardpayrecord/getUserRecordList"; //配额购买记录列表
    public static final String URL_PLUS_INFO = BASE_URL_PLUS + "/plus/pluscardtype/getCardInfoList"; //配额信息
    /**
     * The wallet balance and the rebate record (this and the next) come from the mall host, while
     * the endpoints from URL_MY_GUESS_LIKE_ORDER onward are built on BASE_URL.
     */
    public static final String URL_MY_WALLET = BASE_URL_PLUS + "/cash/commissionamount/getCommissionAmount"; //我的钱包
    public static final String URL_MY_WALLET_REBATE_RECORD = BASE_URL_PLUS + "/cash/commissionrecord/getCommissionRecordPageList"; //晒图赚钱钱包-返利记录
    /**
     * Resolves under /boot/api/app, the same sub-path used by URL_MODIFY_NICK_NAME and
     * URL_MY_ORDER.
     */
    public static final String URL_MY_GUESS_LIKE_ORDER = BASE_URL + "/api/app/user/guessLike"; //晒图赚钱--猜你喜欢分类列表
    public static final String URL_MY_WALLET_BINGDING_ALIPAY = BASE_URL + "/cash/withdrawalUserInfo/saveAlipay"; //晒图赚钱钱包--绑定支付宝
    public static final String URL_MY_WALLET_PERSON_TAX = BASE_URL + "/cash/withdrawalDetailAlipay/getPersonalTax"; //晒图赚钱钱包--获取代缴税种类
    /**
     * This check and the withdrawal, tax and record endpoints around it all sit on the same
     * withdrawalDetailAlipay path under BASE_URL.
     */
    public static final String URL_MY_WALLET_IS_WITHDRAWDE_POSIT = BASE_URL + "/cash/withdrawalDetailAlipay/checkWithdrawal"; //晒图赚钱钱包--判断本日是否能提现
    public static final String URL_MY_WALLET_WITHDRAWDE = BASE_URL + "/cash/withdrawalDetailAlipay/initiatingWithdrawal"; //晒图赚钱钱包--提现
    public static final String URL_MY_WALLET_WITHDRAWDE_RECORD = BASE_URL + "/cash/withdrawalDetailAlipay/getAllWithdrawalRecord"; //晒图赚钱钱包--提现记录
    public static final String URL_MY_ORDER = BASE_URL + "/api/app/user/order/list"; //我的订单
    //APPID
    public final static String APP_ID = "YOUR_WX_APP_ID";
    //存储storage权限
    public static final int PERMISSIONS_REQUEST_STORAGE = 1;

    //微信code
    public final static String SP_WX_CODE = "wxCode";
    /**
     * Key names sharing the SP_ prefix with SP_NAME; if values are saved under these keys,
     * renaming a key's string would stop lookups from finding what was saved under the old string.
     */
    public final static String SP_PHONE = "phone";
    public final static String SP_MODEL = "model";
    public final static String SP_IS_PUBLISH = "isPublish";
    public final static String SP_IS_LOGIN = "isLogin";
    public final static String SP_ABOUT = "about";
    public static final String SP_TOKEN = "token";
    public static final String SP_HEAD_URL = "headUrl";
    public static final String SP_USER_NAME = "userName";
    public static final String SP_USER_SEX = "userSex";
    public static final String SP_USER_ADDRESS = "userAddress";
    public static final String SP_USER_ID = "userId";
    public static final String SP_SERVICE_TEL = "serviceTel";
    /**
     * The SP_LOC_ keys and SP_IS_LOC each name one separate part of the location (longitude,
     * latitude, city, province, area, ad code and a flag) rather than one combined value.
     */
    public static final String SP_LOC_LNG = "locLNG";
    public static final String SP_LOC_LAT = "locLAT";
    public static final String SP_LOC_CITY = "locCity";
    public static final String SP_LOC_PROVINCE = "locProvince";
    public static final String SP_LOC_AREA = "locArea";
    public static final String SP_LOC_AD_CODE = "locAdCode";
    public static final String SP_IS_LOC = "isLoc";
    /**
     * The WeChat open id and the bind flag on the next line are storage keys; the bind and unbind
     * event tags after them use different strings.
     */
    public static final String SP_WX_OPEN_ID = "wxOpenId";
    public static final String SP_IS_BIND_WX = "isBindWx";
    public static final String SP_SHARE_QR_CODE = "shareQrCode";
    public static final String SP_INVITATION_CODE = "invitationCode";
    /**
     * Event tags declared among the storage keys; their values bindWx, relieveBindWx and
     * recordDetails differ from each other and from the EVENBUS_ tags near the top, which matters
     * wherever receivers match on the string.
     */
    public static final String EVENBUS_BIND_WX = "bindWx";
    public static final String EVENBUS_RELIEVE_BIND_WX = "relieveBindWx";
    /**
     * recordDetails begins with record, the value of EVENBUS_COLLECT_BROWSE_RECORD, so the two can
     * be told apart only by comparing whole strings, not prefixes.
     */
    public static final String EVENBUS_COLLECT_BROWSE_RECORD_DETAILS = "recordDetails";
    //sp
    public static final String SP_NAME = "xzjt_sp";
    //分页加载测试
    public static final int size = 1;
    /**
     * Page sizes are held as strings, "10" here and "20" below; code that needs a number must
     * parse them first, for example Integer.parseInt gives 10.
     */
    public static final String PAGE_SIZE = "10";
    /**
     * The larger page size, twice PAGE_SIZE: parsing gives 20.
     */
    public static final String PAGE_SIZE_TWO = "20";
}
