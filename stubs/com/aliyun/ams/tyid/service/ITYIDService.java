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
    Bundle yunosPeekToken(String p0) throws RemoteException;
    String getTYID() throws RemoteException;
    String getAliyunID() throws RemoteException;
    String getNickName() throws RemoteException;
    String getSignedUrl(String p0) throws RemoteException;
    Bundle peekServiceToken(String p0, String p1) throws RemoteException;
    String peekServiceToken_Deprecated(String p0) throws RemoteException;
    void setAccountInfo(Bundle p0) throws RemoteException;
    String peekMobile() throws RemoteException;

    void bindAccount(ITYIDManagerResponse response, String p0, String p1, String p2, int p3);
    void bindAlipay(ITYIDManagerResponse response, String p0);
    void bindTaobao(ITYIDManagerResponse response, String p0, String p1);
    void changeAliyunID(ITYIDManagerResponse response, String p0);
    void changePasswdandQuestion(ITYIDManagerResponse response, String p0, String p1, String p2, String p3);
    void getAccountInfo(ITYIDManagerResponse response);
    void getAliServiceList(ITYIDManagerResponse response);
    void getAlipayID(ITYIDManagerResponse response);
    void getAlipayPartnerInfo(ITYIDManagerResponse response);
    void getBoundServiceList(ITYIDManagerResponse response);
    void getCheckSMS(ITYIDManagerResponse response, String p0);
    void getCookie(ITYIDManagerResponse response);
    void getMobileBound(ITYIDManagerResponse response);
    void getProfile(ITYIDManagerResponse response);
    void getQuestions(ITYIDManagerResponse response);
    void getServiceAccount(ITYIDManagerResponse response, String p0);
    void getServiceToken(ITYIDManagerResponse response, String p0, String p1);
    void getServiceToken_Deprecated(ITYIDManagerResponse response, String p0);
    void getSmsSession(ITYIDManagerResponse response);
    void getTaobaoID(ITYIDManagerResponse response);
    void getTrustedURL(ITYIDManagerResponse response, String p0, String p1);
    void login(ITYIDManagerResponse response, String p0, String p1, String p2, String p3);
    void loginAlipay(ITYIDManagerResponse response, String p0, String p1, String p2, boolean p3);
    void logout(ITYIDManagerResponse response);
    void queryFastRegister(ITYIDManagerResponse response);
    void registerTyid(ITYIDManagerResponse response, String p0, String p1, String p2, String p3);
    void reset(ITYIDManagerResponse response);
    void unbindAccount(ITYIDManagerResponse response, String p0, String p1);
    void unbindMobile(ITYIDManagerResponse response);
    void updateProfile(ITYIDManagerResponse response, String p0);
    void validateAccount(ITYIDManagerResponse response, String p0, String p1, String p2, String p3);
    void validateCaptcha(ITYIDManagerResponse response, String p0, String p1);
    void yunosActiveAccount(ITYIDManagerResponse response);
    void yunosCheckCanMove(ITYIDManagerResponse response);
    void yunosCheckIDForLogin(ITYIDManagerResponse response, String p0, String p1);
    void yunosCheckMobileCode(ITYIDManagerResponse response, String p0, String p1);
    void yunosCheckMobileForLogin(ITYIDManagerResponse response, String p0);
    void yunosCheckMobileForReg(ITYIDManagerResponse response, String p0);
    void yunosCheckOldAccountLogin(ITYIDManagerResponse response, String p0, String p1);
    void yunosCommonApi(ITYIDManagerResponse response, String p0, String p1);
    void yunosFindOldAccount(ITYIDManagerResponse response);
    void yunosGetBarCode(ITYIDManagerResponse response);
    void yunosGetCheckCode(ITYIDManagerResponse response);
    void yunosGetMobileCode(ITYIDManagerResponse response, String p0, String p1);
    void yunosGetMobileNumAndCode(ITYIDManagerResponse response, String p0);
    void yunosGetSmsGateway(ITYIDManagerResponse response);
    void yunosGetToken(ITYIDManagerResponse response, String appKey);
    void yunosGetUserInfo(ITYIDManagerResponse response);
    void yunosInvalidateToken(ITYIDManagerResponse response);
    void yunosKPMove(ITYIDManagerResponse response, String p0);
    void yunosLogin(ITYIDManagerResponse response, String p0, String p1, String p2, String p3, String p4);
    void yunosLoginByBarCode(ITYIDManagerResponse response, String p0);
    void yunosRefreshToken(ITYIDManagerResponse response);
    void yunosRegister(ITYIDManagerResponse response, String p0, String p1, String p2);
    void yunosSendBarCode(ITYIDManagerResponse response, String p0, String p1);
    void yunosValidateAccount(ITYIDManagerResponse response, String p0, String p1, String p2);
    void yunosValidateCheckCode(ITYIDManagerResponse response, String p0);
    void yunosValidatePassword(ITYIDManagerResponse response, String p0);
    void yunosValidateToken(ITYIDManagerResponse response);
    void clear(ITYIDManagerResponse response);
    void queryTYID(ITYIDManagerResponse response, String[] p0);
    void changePassword(ITYIDManagerResponse response);
    void changePassword(ITYIDManagerResponse response, String p0, String p1);
    void validateTyid(ITYIDManagerResponse response, String p0);
    void getCheckImageAndSession(ITYIDManagerResponse response);

    abstract class Stub extends Binder implements ITYIDService {
        static final String DESCRIPTOR = "com.aliyun.ams.tyid.service.ITYIDService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // Same-process binders only: this stand-in has no cross-process proxy.
        public static ITYIDService asInterface(IBinder obj) {
            return obj == null ? null : (ITYIDService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
