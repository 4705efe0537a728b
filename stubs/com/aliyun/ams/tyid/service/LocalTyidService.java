// Stand-in of the TV platform's account (sign-in) service, which the host registers as the system
// service "TyidService". It keeps one local account, signed in (a login id and the app token the
// host hands in) or not. yunosGetToken, the only call the app makes, answers code 200 with
// "yunos_app_token" and "yunos_loginid" when signed in and 201 when not; every other call answers
// 405 (method not supported), or null for the plain getters.
package com.aliyun.ams.tyid.service;

import android.os.Bundle;

import com.aliyun.ams.tyid.ITYIDManagerResponse;
import com.aliyun.ams.tyid.TYIDConstants;

public class LocalTyidService extends ITYIDService.Stub {
    private String loginId;
    private String token;

    public synchronized void signIn(String loginId, String token) {
        this.loginId = loginId;
        this.token = token;
    }

    @Override
    public void yunosGetToken(ITYIDManagerResponse response, String appKey) {
        Bundle bundle;
        synchronized (this) {
            if (token == null) {
                bundle = codeBundle(TYIDConstants.EYUNOS_FAIL);
            } else {
                bundle = codeBundle(TYIDConstants.EYUNOS_SUCCESS);
                bundle.putString(TYIDConstants.YUNOS_APP_TOKEN, token);
                bundle.putString(TYIDConstants.YUNOS_LOGIN_ID, loginId);
            }
        }
        response.complete(bundle);
    }

    private static Bundle codeBundle(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYIDConstants.KEY_CODE, code);
        return bundle;
    }

    private static void unsupported(ITYIDManagerResponse response) {
        response.complete(codeBundle(TYIDConstants.EYUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE));
    }

    // Calls the app never makes.
    @Override public int getLoginState() { return TYIDConstants.EYUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE; }
    @Override public int yunosGetLoginState() { return TYIDConstants.EYUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE; }
    @Override public String yunosGetLoginId() { return null; }
    @Override public String yunosGetKP() { return null; }
    @Override public String yunosGetLoginSite() { return null; }
    @Override public int yunosClearIDAndToken() { return TYIDConstants.EYUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE; }
    @Override public Bundle yunosPeekToken(String appKey) { return codeBundle(TYIDConstants.EYUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE); }
    @Override public String getTYID() { return null; }
    @Override public String getAliyunID() { return null; }
    @Override public String getNickName() { return null; }
    @Override public String getSignedUrl(String srcUrl) { return null; }
    @Override public Bundle peekServiceToken(String serviceId, String reason) { return codeBundle(TYIDConstants.EYUNOS_SYS_NOT_SUPPORT_MOTHED_TYPE); }
    @Override public String peekServiceToken_Deprecated(String serviceId) { return null; }
    @Override public void setAccountInfo(Bundle info) { }
    @Override public String peekMobile() { return null; }
    @Override public void bindAccount(ITYIDManagerResponse response, String serviceId, String account, String password, int confirmed) { unsupported(response); }
    @Override public void bindAlipay(ITYIDManagerResponse response, String alipayUserId) { unsupported(response); }
    @Override public void bindTaobao(ITYIDManagerResponse response, String account, String password) { unsupported(response); }
    @Override public void changeAliyunID(ITYIDManagerResponse response, String newAliyunID) { unsupported(response); }
    @Override public void changePasswdandQuestion(ITYIDManagerResponse response, String password, String code, String answer, String url) { unsupported(response); }
    @Override public void getAccountInfo(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getAliServiceList(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getAlipayID(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getAlipayPartnerInfo(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getBoundServiceList(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getCheckSMS(ITYIDManagerResponse response, String mobile) { unsupported(response); }
    @Override public void getCookie(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getMobileBound(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getProfile(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getQuestions(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getServiceAccount(ITYIDManagerResponse response, String serviceId) { unsupported(response); }
    @Override public void getServiceToken(ITYIDManagerResponse response, String serviceId, String reason) { unsupported(response); }
    @Override public void getServiceToken_Deprecated(ITYIDManagerResponse response, String serviceId) { unsupported(response); }
    @Override public void getSmsSession(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getTaobaoID(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void getTrustedURL(ITYIDManagerResponse response, String serviceId, String srcUrl) { unsupported(response); }
    @Override public void login(ITYIDManagerResponse response, String account, String password, String key, String url) { unsupported(response); }
    @Override public void loginAlipay(ITYIDManagerResponse response, String alipayUserId, String alipayToken, String url, boolean oneKey) { unsupported(response); }
    @Override public void logout(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void queryFastRegister(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void registerTyid(ITYIDManagerResponse response, String loginId, String password, String sessionId, String checkCode) { unsupported(response); }
    @Override public void reset(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void unbindAccount(ITYIDManagerResponse response, String serviceId, String account) { unsupported(response); }
    @Override public void unbindMobile(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void updateProfile(ITYIDManagerResponse response, String profile) { unsupported(response); }
    @Override public void validateAccount(ITYIDManagerResponse response, String accountName, String passwd, String appKey, String extra) { unsupported(response); }
    @Override public void validateCaptcha(ITYIDManagerResponse response, String sessionId, String checkCode) { unsupported(response); }
    @Override public void yunosActiveAccount(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosCheckCanMove(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosCheckIDForLogin(ITYIDManagerResponse response, String loginId, String mobileId) { unsupported(response); }
    @Override public void yunosCheckMobileCode(ITYIDManagerResponse response, String mobileId, String code) { unsupported(response); }
    @Override public void yunosCheckMobileForLogin(ITYIDManagerResponse response, String mobileId) { unsupported(response); }
    @Override public void yunosCheckMobileForReg(ITYIDManagerResponse response, String mobileId) { unsupported(response); }
    @Override public void yunosCheckOldAccountLogin(ITYIDManagerResponse response, String loginId, String password) { unsupported(response); }
    @Override public void yunosCommonApi(ITYIDManagerResponse response, String params, String extParam) { unsupported(response); }
    @Override public void yunosFindOldAccount(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosGetBarCode(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosGetCheckCode(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosGetMobileCode(ITYIDManagerResponse response, String mobileId, String url) { unsupported(response); }
    @Override public void yunosGetMobileNumAndCode(ITYIDManagerResponse response, String url) { unsupported(response); }
    @Override public void yunosGetSmsGateway(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosGetUserInfo(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosInvalidateToken(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosKPMove(ITYIDManagerResponse response, String password) { unsupported(response); }
    @Override public void yunosLogin(ITYIDManagerResponse response, String loginId, String mobileId, String seed, String api, String securityDevice) { unsupported(response); }
    @Override public void yunosLoginByBarCode(ITYIDManagerResponse response, String barCode) { unsupported(response); }
    @Override public void yunosRefreshToken(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void yunosRegister(ITYIDManagerResponse response, String loginId, String password, String url) { unsupported(response); }
    @Override public void yunosSendBarCode(ITYIDManagerResponse response, String barCode, String loginId) { unsupported(response); }
    @Override public void yunosValidateAccount(ITYIDManagerResponse response, String func, String mobileId, String loginId) { unsupported(response); }
    @Override public void yunosValidateCheckCode(ITYIDManagerResponse response, String code) { unsupported(response); }
    @Override public void yunosValidatePassword(ITYIDManagerResponse response, String password) { unsupported(response); }
    @Override public void yunosValidateToken(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void clear(ITYIDManagerResponse response) { unsupported(response); }
    @Override public void queryTYID(ITYIDManagerResponse response, String[] mobiles) { unsupported(response); }
    @Override public void changePassword(ITYIDManagerResponse response, String passwd) { unsupported(response); }
    @Override public void changePassword(ITYIDManagerResponse response, String oldPasswd, String newPasswd) { unsupported(response); }
    @Override public void validateTyid(ITYIDManagerResponse response, String loginId) { unsupported(response); }
    @Override public void getCheckImageAndSession(ITYIDManagerResponse response) { unsupported(response); }
}
