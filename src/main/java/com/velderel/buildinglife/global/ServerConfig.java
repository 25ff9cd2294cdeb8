/*
 * Collects the string constants the app uses to talk to its server: two result codes and the
 * relative paths of backend endpoints, most of them shaped as api/index.php/<controller>/<action>.
 * The class has no methods and is never instantiated here; callers read its static fields
 * directly. Fields are grouped by controller, such as User, Demand, Friend, Workmate, Record and
 * Integral, so a new endpoint is easiest to find if it is added beside others of its controller.
 */
package com.velderel.buildinglife.global;

public class ServerConfig {
    /**
     * Both codes are strings, so a result from the server has to be compared as text, for example
     * SUCCESS.equals(code), and not with == or as a number.
     */
    public static final String FAIL = "20000";//失败
    public static final String SUCCESS = "10000";//成功

    /**
     * Unlike FAIL and SUCCESS, these paths are static but not final, so any code can reassign them
     * at runtime. Each one is relative, with no scheme or host.
     */
    public static String GET_CODE = "api/index.php/Code/getcode";
    public static String GET_USER_MESSAGE = "api/index.php/User/usermessage";

    public static String REGISTER = "api/index.php/User/adduser";
    public static String LOGIN = "api/index.php/User/userlogin";
    public static String FORGET_PWD = "api/index.php/User/userforget";
    public static String AUTHENTICATION = "api/index.php/User/usercard";
    public static String AREA_DATA = "api/index.php/Area/getarea";
    public static String CRAFT_GET = "api/index.php/Craft/craftget";    //获取工种
    public static String PUBLISH = "api/index.php/Demand/publish";    //发布

    public static String PUBLISH_DATA_NEW = "api/index.php/Demand/publishHome";   //首页区域刷新列表
    public static String PUBLISH_DATA = "api/index.php/Demand/publishList";   //发布列表
    public static String PUBLISH_DEL = "api/index.php/Demand/publishDel";    //删除
    public static String CHANGE_USER_INFO = "api/index.php/User/useredit";//编辑个人信息

    public static String SEARCH_FRIENDS = "api/index.php/Friend/frienddataList";//查找好友列表
    public static String ASKING_FRIENDS = "api/index.php/Friend/friendadd";//加好友
    public static String AGREE_FRIENDS = "api/index.php/Friend/friendagree";//同意加好友
    public static String DELETE_FRIENDS = "api/index.php/Friend/frienddel";//删除好友

    public static String PUBLISH_DYNAMICS = "api/index.php/Workmate/workmatePublish";//发布信息
    public static String DELETE_DYNAMICS = "api/index.php/Workmate/workmateDel";//删除信息
    public static String WORKMATE_DYNAMICS = "api/index.php/Workmate/workmateList";//显示动态信息
    public static String DYNAMICS_ABOUT_ME = "api/index.php/Workmate/workmateMy";// 关于自己的动态
    public static String WORKMATE_PRAISE = "api/index.php/Workmate/workmatepraise";//点赞
    public static String WORKMATE_REPLY = "api/index.php/Workmate/workmatereply";//转发

    public static String CHARGE_LIST = "api/index.php/Record/recordList";//账单列表
    public static String ADD_CHARGE = "api/index.php/Record/relation";//添加关联
    public static String DELETE_CHARGE = "api/index.php/Record/relationDel";//删除关联
    /**
     * Only this path and QR_CODE begin with a slash; every other endpoint here starts with "api/".
     */
    public static String DELETE_SINGLE_CHARGE = "/api/index.php/Record/relationOneReset";//点击删除关联/
    public static String DELETE_CHARGE_SINGLE = "api/index.php/Record/recordDel";//删除记账(单条)
    public static String ADD_CHARGE_ACCOUNT = "api/index.php/Record/recordadd";//添加账单
    public static String CHARGE_DETAIL = "api/index.php/Record/recordmenu";//单条账单详情
    public static String DOWNLOAD_EXL = "api/index.php/Record/recordexcel";//下载

    public static String INTEGRAL_NUM = "api/index.php/Integral/getIntegral";//积分数量
    public static String INTEGRAL_RULE = "api/index.php/Integral/integralrule";//积分规则
    public static String INTEGRAL_DETAIL = "api/index.php/Integral/integralList";//积分明细
    public static String INTEGRAL_MALL = "api/index.php/Integral/productList";//积分商城
    public static String INTEGRAL_PRODUCT_EXCHANGE = "api/index.php/Integral/productbuy";//积分商品兑换
    public static String INTEGRAL_EXCHANGE_HISTORY = "api/index.php/Integral/conversionList";//积分兑换记录

    public static String FAVOR = "api/index.php/Demand/collectList";//收藏列表
    public static String FAVOR_ADD = "api/index.php/Demand/collect";//收藏加减
    public static String MODIFY_MOBILE = "api/index.php/User/usermobiletrade";//修改手机号
    public static String MODIFY_PWD = "api/index.php/User/userupdatepass";//修改密码

    public static String SUGGESTION = "api/index.php/Feedback/feedbackadd"; //意见反馈
    public static String ABOUT_US = "api/index.php/User/aboutus";            //关于我们
    public static String SEARCH_HOT = "api/index.php/Demand/searchthe";      //热门搜素

    public static String OBTAIN_SHARE_INTEGRAL = "api/index.php/Integral/integralSub";//分享获取积分

    /**
     * This is a path to a static PNG image under resources, not an api/index.php action.
     */
    public static String QR_CODE = "/resources/images/and_qrcode.png";//分享二维码

    public static String INVITE_CODE = "api/index.php/User/invitecode";     //邀请码

    public static String REPORT = "api/index.php/Demand/reason";            //举报

    public static String UPGRADE = "api/index.php/User/versions";            //升级

    public static String UPDATE_CID = "api/index.php/User/cidtoken";            //更新Cid

    public static String PROTOCOL = "api/index.php/User/treaty";            //用户协议

    public static String GET_NICKNAME = "api/index.php/User/GetNickname";         //通过手机号获取昵称
}
