// Stand-in of the TV platform's sign-in service interface (outside code). The 15 synchronous
// getters declare RemoteException (the client catches it); the asynchronous calls,
// which answer once through ITYIDManagerResponse.complete(Bundle), declare none, as the client's
// dispatch() methods require. The last six back TYIDManager.clear/queryTYID/changePassword/
// validateTyid/getCheckImageAndSession.
package com.aliyun.ams.tyid.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.aliyun.ams.tyid.ITYIDManagerResponse;

public interface ITYIDService extends IInterface {
    int getLoginState() throws RemoteException;
    int yunosGetLoginState() throws RemoteException;
    String yunosGetLoginId() throws RemoteException;
    String yunosGetKP() throws RemoteException;
    String yunosGetLoginSite() throws RemoteException;
    int yunosClearIDAndToken() throws RemoteException;
    Bundle yunosPeekToken(String appKey) throws RemoteException;
    String getTYID() throws RemoteException;
    String getAliyunID() throws RemoteException;
    String getNickName() throws RemoteException;
    String getSignedUrl(String srcUrl) throws RemoteException;
    Bundle peekServiceToken(String serviceId, String reason) throws RemoteException;
    String peekServiceToken_Deprecated(String serviceId) throws RemoteException;
    void setAccountInfo(Bundle info) throws RemoteException;
    String peekMobile() throws RemoteException;

    void bindAccount(ITYIDManagerResponse response, String serviceId, String account, String password, int confirmed);
    void bindAlipay(ITYIDManagerResponse response, String alipayUserId);
    void bindTaobao(ITYIDManagerResponse response, String account, String password);
    void changeAliyunID(ITYIDManagerResponse response, String newAliyunID);
    void changePasswdandQuestion(ITYIDManagerResponse response, String password, String code, String answer, String url);
    void getAccountInfo(ITYIDManagerResponse response);
    void getAliServiceList(ITYIDManagerResponse response);
    void getAlipayID(ITYIDManagerResponse response);
    void getAlipayPartnerInfo(ITYIDManagerResponse response);
    void getBoundServiceList(ITYIDManagerResponse response);
    void getCheckSMS(ITYIDManagerResponse response, String mobile);
    void getCookie(ITYIDManagerResponse response);
    void getMobileBound(ITYIDManagerResponse response);
    void getProfile(ITYIDManagerResponse response);
    void getQuestions(ITYIDManagerResponse response);
    void getServiceAccount(ITYIDManagerResponse response, String serviceId);
    void getServiceToken(ITYIDManagerResponse response, String serviceId, String reason);
    void getServiceToken_Deprecated(ITYIDManagerResponse response, String serviceId);
    void getSmsSession(ITYIDManagerResponse response);
    void getTaobaoID(ITYIDManagerResponse response);
    void getTrustedURL(ITYIDManagerResponse response, String serviceId, String srcUrl);
    void login(ITYIDManagerResponse response, String account, String password, String key, String url);
    void loginAlipay(ITYIDManagerResponse response, String alipayUserId, String alipayToken, String url, boolean oneKey);
    void logout(ITYIDManagerResponse response);
    void queryFastRegister(ITYIDManagerResponse response);
    void registerTyid(ITYIDManagerResponse response, String loginId, String password, String sessionId, String checkCode);
    void reset(ITYIDManagerResponse response);
    void unbindAccount(ITYIDManagerResponse response, String serviceId, String account);
    void unbindMobile(ITYIDManagerResponse response);
    void updateProfile(ITYIDManagerResponse response, String profile);
    void validateAccount(ITYIDManagerResponse response, String accountName, String passwd, String appKey, String extra);
    void validateCaptcha(ITYIDManagerResponse response, String sessionId, String checkCode);
    void yunosActiveAccount(ITYIDManagerResponse response);
    void yunosCheckCanMove(ITYIDManagerResponse response);
    void yunosCheckIDForLogin(ITYIDManagerResponse response, String loginId, String mobileId);
    void yunosCheckMobileCode(ITYIDManagerResponse response, String mobileId, String code);
    void yunosCheckMobileForLogin(ITYIDManagerResponse response, String mobileId);
    void yunosCheckMobileForReg(ITYIDManagerResponse response, String mobileId);
    void yunosCheckOldAccountLogin(ITYIDManagerResponse response, String loginId, String password);
    void yunosCommonApi(ITYIDManagerResponse response, String params, String extParam);
    void yunosFindOldAccount(ITYIDManagerResponse response);
    void yunosGetBarCode(ITYIDManagerResponse response);
    void yunosGetCheckCode(ITYIDManagerResponse response);
    void yunosGetMobileCode(ITYIDManagerResponse response, String mobileId, String url);
    void yunosGetMobileNumAndCode(ITYIDManagerResponse response, String url);
    void yunosGetSmsGateway(ITYIDManagerResponse response);
    void yunosGetToken(ITYIDManagerResponse response, String appKey);
    void yunosGetUserInfo(ITYIDManagerResponse response);
    void yunosInvalidateToken(ITYIDManagerResponse response);
    void yunosKPMove(ITYIDManagerResponse response, String password);
    void yunosLogin(ITYIDManagerResponse response, String loginId, String mobileId, String seed, String api, String securityDevice);
    void yunosLoginByBarCode(ITYIDManagerResponse response, String barCode);
    void yunosRefreshToken(ITYIDManagerResponse response);
    void yunosRegister(ITYIDManagerResponse response, String loginId, String password, String url);
    void yunosSendBarCode(ITYIDManagerResponse response, String barCode, String loginId);
    void yunosValidateAccount(ITYIDManagerResponse response, String func, String mobileId, String loginId);
    void yunosValidateCheckCode(ITYIDManagerResponse response, String code);
    void yunosValidatePassword(ITYIDManagerResponse response, String password);
    void yunosValidateToken(ITYIDManagerResponse response);
    void clear(ITYIDManagerResponse response);
    void queryTYID(ITYIDManagerResponse response, String[] mobiles);
    void changePassword(ITYIDManagerResponse response, String passwd);
    void changePassword(ITYIDManagerResponse response, String oldPasswd, String newPasswd);
    void validateTyid(ITYIDManagerResponse response, String loginId);
    void getCheckImageAndSession(ITYIDManagerResponse response);

    /**
     * This Stub overrides no onTransact, so a call from another process reaches only Binder's
     * default handling and none of these methods. An AIDL-generated Stub instead unmarshals each
     * call in onTransact and dispatches it.
     */
    abstract class Stub extends Binder implements ITYIDService {
        static final String DESCRIPTOR = "com.aliyun.ams.tyid.service.ITYIDService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // Same-process binders only: this stand-in has no cross-process proxy.
        public static ITYIDService asInterface(IBinder obj) {
            // queryLocalInterface gives null for a binder from another process or one with another
            // descriptor, so this method returns null in both cases. An AIDL-generated Stub would
            // instead wrap such a remote binder in a proxy.
            return obj == null ? null : (ITYIDService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
