/*
 * Gathers the app's shared string values in one class: the image and API host roots, endpoint and
 * page addresses built by appending paths to the API root, cache directory paths computed from the
 * application context, and key names and fixed values. Nothing here makes a request; the class
 * only supplies strings to other code.
 */
package com.renvenia.com.constant;

import com.renvenia.com.utils.AppUtils;
import com.renvenia.com.utils.FileUtils;

public class Constant {

	/**
	 * These two roots and every URL built from them are static final strings made from constant
	 * expressions, so the compiler copies their values into each class that uses them; after
	 * changing a root, those classes must be recompiled to see the new value.
	 */
	public static final String IMG_BASE_URL = "http://img.app-host.example";
	public static final String API_BASE_URL = "https://api.app-host.example"; // 填报网址
    /**
     * These path fields are not constants: they are computed once, in declaration order, when the
     * class is first initialized, using whatever AppUtils.getAppContext() returns at that moment,
     * so their values depend on when this class is first used.
     */
    public static String PATH_DATA = FileUtils.createRootPath (AppUtils.getAppContext ()) + "/cache";
    public static String PATH_COLLECT = FileUtils.createRootPath (AppUtils.getAppContext ()) + "/collect";
    /**
     * PATH_TXT and PATH_EPUB read PATH_DATA by simple name, so they must stay below it, because
     * moving them above it is an illegal forward reference. They copy PATH_DATA's value at
     * initialization, so assigning a new PATH_DATA later leaves them unchanged; they still end in
     * "/cache/book/" and "/cache/epub".
     */
    public static String PATH_TXT = PATH_DATA + "/book/";
    public static String PATH_EPUB = PATH_DATA + "/epub";
	public static String BASE_PATH = AppUtils.getAppContext().getCacheDir().getPath();// 缓存的跟路径
	public static final String NEWS_URL = API_BASE_URL + "/api/news";
	public static final String NEW_COLLEGES_URL = API_BASE_URL + "/api/schools";
	public static final String MAJORS_URL = API_BASE_URL + "/api/schools/majors";

	/**
	 * 专业答疑的链接
	 */

	public static final String ZHUANYE_LIST_URL = API_BASE_URL + "/api/zydq/zy";
	public static final String ZHANYE_DALEI_URL = API_BASE_URL + "/api/zydq/dalei";
	public static final String ZHUANYE_XIAOLEI_URL = API_BASE_URL + "/api/zydq/xiaolei";
	public static final String ZHUANYE_YUANXIAO_URL = API_BASE_URL + "/api/zydq/school";
	public static final String ZHUANYE_DETAILS_URL = API_BASE_URL + "/api/zhuanye";

	/**
	 * 院校详细信息
	 */
	public static final String COLLEGES_DETAILS_URL = API_BASE_URL + "/api/schools/detail";


	public static final String NEWS_CATEGORIES_URL = API_BASE_URL + "/api/news/categories";
	public static final String XINWEM_URL =  API_BASE_URL + "/api/xinwen";
	/**
	 * Unlike the other API addresses, this one ends with a slash, so any text appended to it
	 * follows the slash directly.
	 */
	public static final String PROFESSIONS_URL = API_BASE_URL + "/api/professions/";
	public static final String COLLEGECATEGORIES_URL = API_BASE_URL + "/api/collegecategories";
	public static final String TOPSALARY_URL = API_BASE_URL + "/api/professions/topsalary";
	public static final String TOPLIKE_URL = API_BASE_URL + "/api/professions/toplike";
	public static final String TOPGIRL_URL = API_BASE_URL + "/api/professions/topgirl";
	public static final String CATEGORIES_URL = API_BASE_URL + "/api/professions/categories";
	public static final String DISCOVERY_SKILLS_URL = API_BASE_URL + "/api/skills";
	public static final String INTELLIGENT_URL = API_BASE_URL + "/api/colleges/recommanded";
	public static final String SCORE_URL = API_BASE_URL + "/api/schools/scores";
  public static final String JIANGZHANG_URL = API_BASE_URL + "/api/schools/jianzhang";
  public static final String MAJORLINES_URL = API_BASE_URL + "/api/schools/majorlines";
  public static final String TDLINES_URL = API_BASE_URL + "/api/schools/tdlines";

	public static final String LOGIN_URL = API_BASE_URL + "/api/auth/api-token-auth";
	public static final String WECHAT_LOGIN_URL = API_BASE_URL + "/api/auth/api-wechat-auth";

	public static final String LOGIN_TYPE_WECHAT = "login_type_wechat";
	public static final String RANK_URL = API_BASE_URL + "/rank/rank.html";
/*

--------------------订单信息------------------------------------------------------------------------------------*/
	public static final String ORDERS_URL = API_BASE_URL + "/api/orders";
	//获取我的个人信息
	public static final String MYINFO_URL = API_BASE_URL + "/api/users/myinfo";
	public static final String POST_SCORE_URL = API_BASE_URL + "/api/users/myscore";
	public static final String PROVINCE_URL = API_BASE_URL + "/api/provinces";
	public static final String PRODUCTS_URL = API_BASE_URL + "/api/products";
	/**
	 * 专业分类列表
	 */
	public static final String MAJOR_URL = API_BASE_URL + "/h5/major.html";
	public static final String CHECKPOINT = API_BASE_URL + "/chafen/CheckPoint.html";
	public static final String BATCH_QUERY_URL = API_BASE_URL + "/h5/batchQuery.html";
	public static final String DEVICEINFO_URL = API_BASE_URL + "/api/deviceinfos";
	public static final String TESTPROFESSIONAL_URL = API_BASE_URL + "/mbti";
	public static final String YIFENYIDUAN_URL = API_BASE_URL + "/yfyd/yifenyiduan.html";
	public static final String CONTACT_URL = API_BASE_URL + "/aboutus";
	/**
	 * 支付宝支付
	 */
	public static  final String ALIPAY_PARAMS_URL = API_BASE_URL + "/api/pay/alipay";
	/**
	 * 微信支付
	 */
	public  static final String WECHATPAY_PARAMS_URL = API_BASE_URL + "/api/pay/wxpay";
	public static final String SUFFIX_ZIP = ".zip";
	/*------------------------------------- 省份对应  -----------------------------------------*/
	public static final String PROVINCE_KEY = "province";
	public static final String PROVINCEID_KEY = "provinceId";
	/*------------------------------------- 科目对应  -----------------------------------------*/
	public static final String SUBJECT_KEY = "subject_key"; // 科目的key
	public static final String SCORE_KEY = "score";
	public static final String SUBJECTS_URL = API_BASE_URL + "/api/subjects";
	public static final String SUBJECTS_LIST_KEY = "subject_list_key"; /*科目列表的key */
	public static final String SUBJECTID_KEY = "subjectId_key";
	public static final String PRIVILEGES_URL = API_BASE_URL + "/api/privileges";
	/*------------------------------------- 获取验证码  -----------------------------------------*/
	public static final String GET_VERIFY_CODE_URL = API_BASE_URL + "/api/verifycode/fetch";
	public static final String OPERATION = "LOGIN";
	public static final String TELEPHONE_KEY = "telephone_key";
	/*------------------------------------- 登录返回   -----------------------------------------*/
	public static final String LOGIN_TOKEN = "login_token"; //登录成功返回的token
	public static final String SCORE_POST_SUCCESS = "post_success";
	public static final String LOGIN_TYPE = "login_type";
}
