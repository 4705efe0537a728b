/*
 * Holds the shared string keys, service identifiers and several families of integer result codes
 * for the tyid account code, some of which overlap in value. Nothing here runs. Each field is a
 * compile-time constant, so code compiled against this interface keeps its own copy of the value
 * and must be recompiled when a value changes.
 */
package com.aliyun.ams.tyid;

/**
 * Every field of an interface is implicitly public, static and final, so the fields below that
 * omit public are still public; a class implementing this interface also takes all of these names
 * into its own scope.
 */
public interface TYIDConstants {
    // Account type for tyid
    static final String ACCOUNT_TYPE = "com.aliyun.tyid";
    /**
     * Same string as ACCOUNT_TYPE, so the account type and the auth token type cannot be told
     * apart by value.
     */
    static final String AUTHTOKEN_TYPE = "com.aliyun.tyid";
    
    /**
     * KEY_ACCOUNT's value is aliService, not account; look keys up by constant rather than
     * inferring the string from the name.
     */
    static final String KEY_ACCOUNT = "aliService";
    static final String KEY_TOKEN = "token";
    static final String KEY_TICKET = "ticket";
    static final String KEY_SESSION = "session";
    static final String KEY_KP = "primaryKey";
    static final String KEY_FIRSTLOGIN = "firstlogin";
    static final String KEY_CODE = "code";
    static final String KEY_DATA = "data";
    static final String KEY_TYID = "tyid";
    static final String KEY_ALIPAYID = "alipayid";
    static final String KEY_TAOBAOID = "taobaoid";
    static final String KEY_MOBILE = "mobile";
    static final String KEY_QUESTIONS = "questions";
    /**
     * The KEY_PROFILE_ names share a prefix, but their values are bare words, and
     * KEY_PROFILE_NICK's value equals KEY_NICKNAME's.
     */
    static final String KEY_PROFILE = "profile";
    static final String KEY_PROFILE_BIRTH = "birth";
    static final String KEY_PROFILE_GENDER = "gender";
    static final String KEY_PROFILE_REALNAME = "realname";
    static final String KEY_PROFILE_NICK = "nickname";
    static final String KEY_SERVICE_ARRAY = "serviceArray";
    static final String KEY_DEFAULT_PWD = "defaultPassword";
    static final String KEY_TRUSTURL = "trustUrl";
    static final String KEY_SRCURL = "srcUrl";
    static final String KEY_ALIPAY_PID = "alipayPartnerid";
    static final String KEY_ALIPAY_SECKEY = "alipaySecKey";
    /**
     * KEY_TYID_ARRAY and KEY_MOBILE_ARRAY use underscores while KEY_SERVICE_ARRAY uses camel case;
     * string keys match only character for character, including case.
     */
    static final String KEY_TYID_ARRAY = "tyid_array";
    static final String KEY_MOBILE_ARRAY = "mobile_array";
    static final String KEY_ALIYUNID = "aliyunid";
    /**
     * Same value as KEY_PROFILE_NICK, so both constants address one entry and writing under one
     * overwrites the other.
     */
    static final String KEY_NICKNAME = "nickname";
    static final String KEY_ISNEWACCOUNT = "isNewAccount";
    
    /**
     * Distinct from KEY_TOKEN: a lookup under oauth_token never finds a value stored under token.
     */
    static final String KEY_OAUTH_TOKEN     ="oauth_token";
    static final String KEY_OAUTH_SECRET   ="oauth_secret";
    
    /**
     * Four service identifier strings, declared public explicitly, which in an interface changes
     * nothing.
     */
    public static final String SERVICE_ALIPAY= "cnalipay";
    public static final String SERVICE_TAOBAO= "cntaobao";
    public static final String SERVICE_ALIYUN= "cnaliyun";
    public static final String SERVICE_ALICHN= "cnalichn";
    /**
     * The only int among the service constants; no code in this interface ties its value to any of
     * the four strings.
     */
    public static final int SERVICE_ID_MIN = 6;

    static final String VERSION="0.9";
    
    /**
     * The yunos_ prefix keeps these keys apart from the unprefixed KEY_ values, with YUNOS_KP as
     * the one exception.
     */
    static final String YUNOS_REFRESH_TOKEN = "yunos_refresh_token";
    static final String YUNOS_TOKEN_EXPIRE_IN = "yunos_expirein";
    static final String YUNOS_REFRESH_TOKEN_EXPIRE_IN = "yunos_refresh_expirein";
    /**
     * Breaks the yunos_ prefix pattern and equals KEY_KP, so the two constants are interchangeable
     * at runtime.
     */
    static final String YUNOS_KP = "primaryKey";
    static final String YUNOS_BELONG_TO = "yunos_belongto";
    static final String YUNOS_RAW_DATA = "yunos_raw_data";
    static final String YUNOS_EMAIL = "yunos_email";
    static final String YUNOS_LOGIN_TIMES = "yunos_login_times";
    static final String YUNOS_TICKET = "yunos_ticket";
    static final String YUNOS_ID_SITE = "yunos_id_site";
    static final String YUNOS_EXIST_ID="yunos_exist_id";
    /**
     * Check-code pair: the session goes under yunos_session and the code itself under yunos_data,
     * whose value does not echo the constant's name.
     */
    static final String YUNOS_CHECK_CODE_SESSION = "yunos_session";
    static final String YUNOS_CHECK_CODE = "yunos_data";
    static final String YUNOS_BAR_CODE = "yunos_barcode";
    static final String YUNOS_TAOBAO_NICK = "yunos_taobao";
    static final String YUNOS_LOGIN_ID = "yunos_loginid";
    static final String YUNOS_APP_TOKEN = "yunos_app_token";
    
    static final String YUNOS_MOBILE_CHECK_CODE = "yunos_mobile_code";
    static final String YUNOS_MOBILE_ADDRESS  = "yunos_mobile_addr";
    
    /**
     * Status codes from here through ERROR_ALREADY_AUTH: zero is OK, small positives are errors,
     * and the two negatives sit just below ERROR_TYID.
     */
    static final int OK                          =  0;
    static final int ERROR_USER_NOT_EXIST         =  1;   /**< 用户不存在 */
    static final int ERROR_UID_PASSWD_ERROR       =  2;    /**< 阿里账号密码错 */
    static final int ERROR_BU_PASSWD_ERROR        =  3;    /**< 业务线密码错误*/
    static final int ERROR_MOBILE_NOT_REGISTER    =  4;    /**< 手机号码未注册*/
    static final int ERROR_EMAIL_NOT_REGISTER     =  5;    /**< Email地址未注册*/
    /**
     * Shares the value 6 with SERVICE_ID_MIN, so a bare 6 does not show which constant produced
     * it.
     */
    static final int ERROR_FMT_ERROR              =  6;    /**< 格式不正确*/
    static final int ERROR_DATA_CORRUPTION        =  7;    /**< tyid本地缓存内部数据异常*/
    static final int ERROR_ACCOUNT_FORBIDDEN      =  8;    /**< 账号被禁用*/
    static final int ERROR_UID_NOT_AUTHRIZED      =  9;
    static final int ERROR_TIME_EXPIRED           =  10;
    static final int ERROR_RECORD_NOT_EXIST       =  11;   /**< 记录不存在*/
    static final int ERROR_NOT_PERMIT             =  12;   /**< 不被允许*/
    static final int ERROR_INVALID_LOGIN_ID       =  13;   /**< 无效的登录帐号昵称*/
    static final int ERROR_LOGIN_ID_EXIST         =  14;   /**< 登录帐号昵称已存在*/
    /**
     * ERROR_TYID minus 1 and minus 2: -6000 - 1 = -6001 and -6000 - 2 = -6002, continuing below
     * the TYID base while the -599x codes sit above it.
     */
    static final int ERROR_ACCOUNT_NOT_FOUND      = -6001; /**< 未找到帐号 */
    static final int ERROR_ALREADY_AUTH           = -6002; /**< 已经授权 */
    
    /**
     * The EYUNOS_ block: 2xx states, 401/404/405/500 server-style codes, and five-digit codes
     * grouped by leading digits (60xxx app, 71xxx login, 72xxx join, 73xxx TV code, 74xxx mobile
     * code, 75xxx tokens, 50xxx system, 76xxx account moved), then small negatives.
     */
    static final int EYUNOS_SUCCESS               = 200;
    static final int EYUNOS_FAIL                  = 201;
    static final int EYUNOS_LOGOUT                = 202;
    static final int EYUNOS_INITIAL               = 203;
    static final int EYUNOS_APP_NOT_EXIST         = 60001;
    static final int EYUNOS_APP_ALREADY_EXIST_ERROR = 60003;
    /**
     * Login results run from 71001 to 71016 with no gaps, one value per named outcome.
     */
    static final int EYUNOS_LOGIN_FAIL            = 71001;
    static final int EYUNOS_LOGIN_ACCOUNT_FORMAT_ERROR    = 71002;
    static final int EYUNOS_LOGIN_PASSWORD_FORMAT_ERROR   = 71003;
    static final int EYUNOS_LOGIN_ACCOUNT_FREEZE          = 71004;
    static final int EYUNOS_LOGIN_ACCOUNT_BLACKLIST       = 71005;
    static final int EYUNOS_LOGIN_ACCOUNT_FORBIDDEN       = 71006;
    static final int EYUNOS_LOGIN_ACCOUNT_FROZEN          = 71007;
    static final int EYUNOS_LOGIN_PASSWORD_ERROR          = 71008;
    static final int EYUNOS_LOGIN_SUCCESS_BUT_NOT_OPEN_YUNOS    = 71009;
    static final int EYUNOS_LOGIN_CHECHCODE_ERROR         = 71010;
    static final int EYUNOS_LOGIN_SUCCESS_BUT_NOT_OPEN_ALIPAY = 71011;
    static final int EYUNOS_LOGIN_PASSWORD_ERROR_NEED_CHECKCODE = 71012;
    static final int EYUNOS_LOGIN_TIMEOUT_OR_NOT_LOGIN = 71013;
    static final int EYUNOS_LOGIN_ID_NOT_EXIST         = 71014;
    static final int EYUNOS_CLIENT_IDENTIFIER_ERROR    = 71015;
    static final int EYUNOS_ID_EXIST                   = 71016;
    /**
     * Join results run from 72001 to 72008, also contiguous.
     */
    static final int EYUNOS_JOIN_BLACKLIST             = 72001;
    static final int EYUNOS_JOIN_FORBIDDEN             = 72002;
    static final int EYUNOS_JOIN_HAVE_TEMP_MEMBER      = 72003;
    static final int EYUNOS_JOIN_LOCAL_EXIST           = 72004;
    static final int EYUNOS_JOIN_HAVE_GLOBAL_MEMBER    = 72005;
    static final int EYUNOS_JOIN_SUCCESS_BUT_LOGIN_ERROR = 72006;
    static final int EYUNOS_JOIN_SUCCESS_BUT_NO_KP     = 72007;
    static final int EYUNOS_JOIN_OTHER_BU_EXIST        = 72008;
    static final int EYUNOS_TV_CODE_LOGIN_OF_CODE_EXPIRE  = 73001;
    static final int EYUNOS_TV_CODE_LOGIN_OF_PROCESS_WRONG= 73002;
    static final int EYUNOS_TV_CODE_LOGIN_OF_WRONG_TOKEN  = 73003;
    /**
     * 74001 to 74005, contiguous; 74004 and 74005 are about sending the code rather than checking
     * it.
     */
    static final int EYUNOS_MOBILE_CODE_CHECK_ERROR       = 74001;
    static final int EYUNOS_MOBILE_CODE_OVER_MAX_CHECK_ERROR_TIMES = 74002;
    static final int EYUNOS_MOBILE_REG_LOCKED_BY_OVER_MAX_CHECK_WRONG_TIME = 74003;
    static final int EYUNOS_MOBILE_CODE_SEND_FREQUENTLY= 74004;
    static final int EYUNOS_MOBILE_CODE_SEND_ERROR     = 74005;
    static final int EYUNOS_ACCESS_TOKEN_ERROR         = 75001;
    static final int EYUNOS_REFRESH_TOKEN_ERROR        = 75002;
    static final int EYUNOS_OAUTH_TICKET_ERROR         = 75003;
    static final int EYUNOS_OAUTH_CODE_ERROR           = 75004;
    /**
     * Declared out of numeric order (500, 404, 405, 401); apart from their YUNOS_ twins, no other
     * constant here uses these values.
     */
    static final int EYUNOS_SYS_ERROR                  = 500;
    static final int EYUNOS_SYS_NO_SUCH_API            = 404;
    static final int EYUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE= 405;
    static final int EYUNOS_SYS_ACCESS_FROBIDDEN       = 401;
    /**
     * Five-digit system codes 50001 to 50005, separate from the three-digit 500 above.
     */
    static final int EYUNOS_SYS_INVALID_PARAMS         = 50001;
    static final int EYUNOS_SYS_TIMESTAMP_FORMAT_ERROR = 50002;
    static final int EYUNOS_SYS_TIMESTAMP_OVER_TIME    = 50003;
    static final int EYUNOS_SYS_SIGN_ERROR             = 50004;
    static final int EYUNOS_SYS_ACCESS_TOKEN_ERROR     = 50005;
    static final int EYUNOS_ACCOUNT_HAS_BEEN_MOVED     = 76001;
    /**
     * The block's only negative values, -100 to -103 in steps of one.
     */
    static final int EYUNOS_PARAM                      = -100;
    static final int EYUNOS_RSP_NET                    = -101;
    static final int EYUNOS_RSP_SERVER                 = -102;
    static final int EYUNOS_PEEK_TOKEN_NONE            = -103;
    
    /**
     * The YUNOS_ block mirrors the EYUNOS_ block line for line with identical values (200 and 200,
     * 71001 and 71001, and so on), so either name may be used, but never both as case labels in
     * one switch, where they would be duplicate labels and fail to compile.
     */
    static final int YUNOS_SUCCESS               = 200;
    static final int YUNOS_FAIL                  = 201;
    static final int YUNOS_LOGOUT                = 202;
    static final int YUNOS_INITIAL               = 203;
    static final int YUNOS_APP_NOT_EXIST         = 60001;
    static final int YUNOS_APP_ALREADY_EXIST_ERROR = 60003;
    static final int YUNOS_LOGIN_FAIL            = 71001;
    static final int YUNOS_LOGIN_ACCOUNT_FORMAT_ERROR    = 71002;
    static final int YUNOS_LOGIN_PASSWORD_FORMAT_ERROR   = 71003;
    static final int YUNOS_LOGIN_ACCOUNT_FREEZE          = 71004;
    static final int YUNOS_LOGIN_ACCOUNT_BLACKLIST       = 71005;
    static final int YUNOS_LOGIN_ACCOUNT_FORBIDDEN       = 71006;
    /**
     * Named LOGIN_LOGIN_ACCOUNT_FROZEN here but LOGIN_ACCOUNT_FROZEN in the EYUNOS_ block; the
     * value 71007 is the same.
     */
    static final int YUNOS_LOGIN_LOGIN_ACCOUNT_FROZEN    = 71007;
    static final int YUNOS_LOGIN_PASSWORD_ERROR          = 71008;
    static final int YUNOS_LOGIN_SUCCESS_BUT_NOT_OPEN_YUNOS    = 71009;
    static final int YUNOS_LOGIN_CHECHCODE_ERROR         = 71010;
    static final int YUNOS_LOGIN_SUCCESS_BUT_NOT_OPEN_ALIPAY = 71011;
    static final int YUNOS_LOGIN_PASSWORD_ERROR_NEED_CHECKCODE = 71012;
    static final int YUNOS_LOGIN_TIMEOUT_OR_NOT_LOGIN = 71013;
    static final int YUNOS_LOGIN_ID_NOT_EXIST         = 71014;
    static final int YUNOS_CLIENT_IDENTIFIER_ERROR    = 71015;
    static final int YUNOS_ID_EXIST                   = 71016;
    static final int YUNOS_JOIN_BLACKLIST             = 72001;
    static final int YUNOS_JOIN_FORBIDDEN             = 72002;
    static final int YUNOS_JOIN_HAVE_TEMP_MEMBER      = 72003;
    static final int YUNOS_JOIN_LOCAL_EXIST           = 72004;
    static final int YUNOS_JOIN_HAVE_GLOBAL_MEMBER    = 72005;
    static final int YUNOS_JOIN_SUCCESS_BUT_LOGIN_ERROR = 72006;
    static final int YUNOS_JOIN_SUCCESS_BUT_NO_KP     = 72007;
    static final int YUNOS_JOIN_OTHER_BU_EXIST        = 72008;
    static final int YUNOS_TV_CODE_LOGIN_OF_CODE_EXPIRE  = 73001;
    static final int YUNOS_TV_CODE_LOGIN_OF_PROCESS_WRONG= 73002;
    static final int YUNOS_TV_CODE_LOGIN_OF_WRONG_TOKEN  = 73003;
    static final int YUNOS_MOBILE_CODE_CHECK_ERROR       = 74001;
    static final int YUNOS_MOBILE_CODE_OVER_MAX_CHECK_ERROR_TIMES = 74002;
    static final int YUNOS_MOBILE_REG_LOCKED_BY_OVER_MAX_CHECK_WRONG_TIME = 74003;
    static final int YUNOS_MOBILE_CODE_SEND_FREQUENTLY= 74004;
    static final int YUNOS_MOBILE_CODE_SEND_ERROR     = 74005;
    static final int YUNOS_ACCESS_TOKEN_ERROR         = 75001;
    static final int YUNOS_REFRESH_TOKEN_ERROR        = 75002;
    static final int YUNOS_OAUTH_TICKET_ERROR         = 75003;
    static final int YUNOS_OAUTH_CODE_ERROR           = 75004;
    static final int YUNOS_SYS_ERROR                  = 500;
    static final int YUNOS_SYS_NO_SUCH_API            = 404;
    static final int YUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE= 405;
    static final int YUNOS_SYS_ACCESS_FROBIDDEN       = 401;
    static final int YUNOS_SYS_INVALID_PARAMS         = 50001;
    static final int YUNOS_SYS_TIMESTAMP_FORMAT_ERROR = 50002;
    static final int YUNOS_SYS_TIMESTAMP_OVER_TIME    = 50003;
    static final int YUNOS_SYS_SIGN_ERROR             = 50004;
    static final int YUNOS_SYS_ACCESS_TOKEN_ERROR     = 50005;
    static final int YUNOS_ACCOUNT_HAS_BEEN_MOVED     = 76001;
    /**
     * -100 here, in EYUNOS_PARAM and in ERROR_PERMISSION: three names with one value, so a caller
     * receiving -100 cannot tell them apart by number.
     */
    static final int YUNOS_PARAM                      = -100;
    static final int YUNOS_RSP_NET                    = -101;
    static final int YUNOS_RSP_SERVER                 = -102;
    static final int YUNOS_PEEK_TOKEN_NONE            = -103;
    
    /**
     * Equal to OK and CODE_OK; all three test the same zero success value.
     */
    static final int TYID_RETURN_OK                   = 0;
    /**
     * -9 is also CODE_LOGIN_NEEDCAPTCHA, so a -9 result is ambiguous unless the caller knows which
     * family produced it.
     */
    static final int ERROR_ICE_SERVER                 = -9;
    /**
     * Base of the TYID range: the codes below are ERROR_TYID plus 9 down to plus 1, e.g. -6000 + 9
     * = -5991 for NETWORK_ERROR and -6000 + 1 = -5999 for LOCOL_NOT_EXIST.
     */
    static final int ERROR_TYID                       = -6000;/**< TYID 错误基错*/
    static final int ERROR_TYID_NETWORK_ERROR         = -5991;/**< TYID 网络异常*/
    static final int ERROR_TYID_ACCOUNT_NOT_CACHED    = -5992;/**< TYID 无账号*/
    static final int ERROR_TYID_TOKEN_NOT_CACHED      = -5993;/**< TYID 无Token*/
    static final int ERROR_TYID_CONNECTION_TIMEOUT    = -5994;/**< TYID http 连接超时*/
    static final int ERROR_TYID_IMSI                  = -5995;/**< TYID IMSI不存在*/
    static final int ERROR_TYID_RET_STATUS            = -5996;/**< TYID http 返回状态错误 !=200*/
    static final int ERROR_TYID_HTTP_GET              = -5997;/**< TYID http 网络异常*/
    static final int ERROR_TYID_PARAM_INVALID         = -5998;/**< TYID 参数错误*/
    /**
     * All nine values from -5999 to -5991 are taken, and -6000 to -6002 are used as well.
     */
    static final int ERROR_TYID_LOCOL_NOT_EXIST       = -5999;/**< 本地不存储记录*/
    
    static final int ERROR_PERMISSION                 = -100; /**< 无使用该服务的权限*/
    /**
     * -16, -9, -8 and -5 in this group are scattered values; -8 and -5 also appear as
     * CODE_RSP_SERVER and CODE_LOCAL_EMPTY.
     */
    static final int ERROR_ICE_CONNECTION             = -16;
    static final int ERROR_RECORD_ALREADY_EXIST       = -8;   /**< 记录已存在*/
    static final int ERROR_DATABASE                   = -5;
    
    
    
    
    /**
     * The CODE_ family restarts at 0 and reuses small negatives: -2 to -10, then -26 to -30, with
     * -24 and -25 declared later under registration.
     */
    static final int CODE_OK                = 0;
    /**
     * 206 is declared apart from the identifier codes below, yet it completes their numeric run
     * from 202 to 207.
     */
    static final int CODE_ID_NOT_EXIST      = 206;
    static final int CODE_ERROR             = 900;
    static final int CODE_PARAM             = -2;
    static final int CODE_MEMORY            = -3;
    static final int CODE_SUPPORT           = -4;
    static final int CODE_LOCAL_EMPTY       = -5;
    static final int CODE_LOCAL_FULL        = -6;
    static final int CODE_RSP_NET           = -7;
    static final int CODE_RSP_SERVER        = -8;
    static final int CODE_LOGIN_NEEDCAPTCHA = -9;
    static final int CODE_SERVICE_DEAD      = -10;
    static final int CODE_KEY_NOT_EXIST     = -26;
    static final int CODE_KEY_FROZEN        = -27;
    static final int CODE_VALUE_ILLEGAL     = -28;
    static final int CODE_VALUE_INVALID     = -29;
    static final int CODE_VALUE_FORBIDDEN   = -30;
    //*公有部分*//
    static final int CODE_ID_ILLEGAL        = 202;
    static final int CODE_ID_LONG           = 203;
    static final int CODE_ID_EXIST          = 204;
    static final int CODE_ID_FORBIDDON      = 205;
    static final int CODE_ID_SHORT          = 207;
    /**
     * Password codes 221 to 224 follow the identifier codes 202 to 207; 213 to 215 and 242 are
     * declared out of numeric order between and after them.
     */
    static final int CODE_PWD_SHORT         = 221;
    static final int CODE_PWD_LONG          = 222;
    static final int CODE_PWD_ILLEGAL       = 223;
    static final int CODE_AUTH_FAIL         = 224;
    static final int CODE_USER_NOT_LOGIN    = 213;
    static final int CODE_TEL_ILLEGAL       = 242;
    static final int CODE_ID_FROZEN         = 214;
    static final int CODE_ID_INACTIVE       = 215;
    //*注册相关*//
    static final int CODE_TEL_USED          = -24;
    /**
     * -24 and -25 sit just above CODE_KEY_NOT_EXIST's -26, filling the gap left in the negative
     * run.
     */
    static final int CODE_TEL_VACANCY       = -25;
    //* 账户相关*//
    public static final int CODE_ACCOUNT_LOGIN       = 300;
    /**
     * Logout and initial are 301 and 302 here but 202 and 203 in the YUNOS_ blocks, so a state
     * must be checked against constants of the family that produced it.
     */
    public static final int CODE_ACCOUNT_LOGOUT      = 301;
    public static final int CODE_ACCOUNT_INITIAL     = 302;
    public static final int CODE_ACCOUNT_NOT_EXIST   = 40001;
    public static final int CODE_ACCOUNT_EXIST       = 40003;
    
    //* phone 相关*//

    public static final int CODE_MOBILE_BINDED       = 40004;
    public static final int CODE_QUERY_OVERRUN       = 40006;
    public static final int CODE_OLDPWD_ERR          = 40007;
    
    //*验证码相关*//
    public static final int CODE_SMS_NOT_ARRIVE      = 40005;
    public static final int CODE_CHECK_CODE_ERR      = 40020; 
    public static final int CODE_PASSWD_ERR          = 40021; 
    
    /**
     * Alipay's 40016 to 40018 are declared before Taobao's 40012 to 40015, although the lower
     * numbers belong to Taobao.
     */
    public static final int CODE_ALIPAY_ID_NOT_EXIST    = 40016;
    public static final int CODE_ALIPAY_PWD_ERR        =  40017;
    public static final int CODE_ALIPAY_UNBIND         =  40018;
    public static final int CODE_TAOBAO_ID_NOT_EXIST  = 40012;
    public static final int CODE_TAOBAO_ID_FORBIDDEN  = 40013;
    public static final int CODE_TAOBAO_ID_PWD_ERR   =  40014;
    public static final int CODE_TAOBAO_UNBIND       =  40015;
    
    /**
     * 601 stands alone; 40103, 40112 and 40115 continue the 40xxx range with gaps.
     */
    public static final int CODE_CAPTCHA            =   601;   
    public static final int CODE_TIMESTAMP_REFUSED  =  40103;   /*<时间戳校验失败，服务器拒绝处理*/  
    public static final int CODE_TOKEN_MISS     =   40112;   /*<缺少关键参数：XiaoyunmiToken*/
    public static final int CODE_TOKEN_ILLEGAL     =   40115;   /*<非法的参数：XiaoyunmiToken*/
    
    /**
     * Matched by exact text wherever it is used, and inlined into compiled callers, so changing
     * the string breaks any sender or receiver still built with the old value.
     */
    public static final String ACTION_DELETE_ACCOUNT_BROADCAST = "com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT";
    public static final String CLEAR_APP_DATA_KEY = "clear_app_data";
}
