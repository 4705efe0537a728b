/*
 * Client-side facade over a bound ITYIDService: one process-wide instance gets the service binder
 * from the Context and forwards account, token, binding and profile requests to it. Synchronous
 * getters call the service directly. On a RemoteException they log, look the binder up again
 * through reGetService, and return a fixed fallback value. Asynchronous operations check their
 * arguments on the caller's thread, then build a call object whose execute() returns a
 * TYIDManagerFuture. ServiceFuture implements that pattern: dispatch() sends the request, the
 * service answers through ResponseCallback.complete, and done() posts the optional callback to a
 * Handler. Callers may instead block on getResult, and all calls share the one mService proxy.
 */
package com.aliyun.ams.tyid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.ams.tyid.service.ITYIDService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a single shared instance in mTYIDManager, and every public operation goes through the one
 * mService proxy, so a reconnect made by any call benefits all later calls.
 */
public class TYIDManager {
    /**
     * The Context given to the get() call that created the instance; it is kept for reGetService
     * lookups and for building mMainHandler, and later get() calls with another Context do not
     * replace it.
     */
    private final Context mContext;
    /**
     * Lazily created singleton, read and written only inside synchronized(TYIDManager.class) in
     * the two get() overloads; it stays null if a creation attempt throws.
     */
    private static TYIDManager mTYIDManager = null;
    /**
     * Handler on the Context's main looper; postToHandler falls back to it when a caller passes a
     * null Handler, so those callbacks run on the main thread.
     */
    Handler mMainHandler;
    /**
     * Binder proxy used by every call. reGetService replaces it after a RemoteException but leaves
     * it unchanged when no new binder is found, so the next call fails and retries the lookup.
     */
    ITYIDService mService = null;

    /**
     * Future for one asynchronous service request. A subclass implements dispatch() to send the
     * request with response as the reply channel, and the future completes when the service calls
     * response.complete or when execute() substitutes a failure bundle. Completion or cancellation
     * then triggers done(), which delivers the callback.
     */
    abstract class ServiceFuture extends FutureTask<Bundle>
      implements TYIDManagerFuture
    {
      /**
       * Optional; when null, done() posts nothing and the caller must read the outcome through
       * getResult.
       */
      final TYIDManagerCallback<Bundle> callback;
      /**
       * Handler the callback is posted to; null means mMainHandler.
       */
      final Handler handler;
      /**
       * Binder stub created per future, so a reply sent through it completes only this request.
       */
      final ResponseCallback response;

      public ServiceFuture(Handler handler, TYIDManagerCallback<Bundle> callback)
      {
        // FutureTask needs a callable, but the paths shown here complete the future through set()
        // in ResponseCallback rather than by running it.
        super(new EmptyBundleCallable(TYIDManager.this));
        this.handler = handler;
        this.callback = callback;
        this.response = new ResponseCallback();
      }

      /**
       * Sends the request and returns this future at once; the result arrives when the service
       * calls back. If the binder is dead, the future is completed immediately with code -10, so
       * callers get a normal Bundle instead of an exception.
       */
      public final TYIDManagerFuture<Bundle> execute()
      {
        try
        {
          dispatch();
        }
        catch (RemoteException e)
        {
          Log.d("tyid", "service dead. have catch RemoteException.");
          Bundle bundle = new Bundle();
          bundle.putInt("code", -10);
          // Completing before reGetService fixes the outcome as code -10 whatever the reconnect
          // does; the request is not resent on the refreshed proxy.
          response.complete(bundle);
          TYIDManager.this.reGetService();
        }
        return this;
      }

      /**
       * FutureTask calls done() once the state is final, whether by set(), by an exception or by
       * cancel(), so the callback is also posted after waitResult cancels a timed-out wait, and it
       * receives this future to read the outcome from.
       */
      @Override
      protected void done()
      {
        if (this.callback != null)
          TYIDManager.this.postToHandler(this.handler, this.callback, this);
      }

      /**
       * Implemented by each call type to send its request to the service; a RemoteException thrown
       * here becomes the -10 result in execute().
       */
      public abstract void dispatch() throws RemoteException;

      /**
       * Blocks with no time limit until the future completes; the Bundle comes back typed as
       * Object.
       */
      @Override
      public Object getResult()
        throws TYIDException, IOException
      {
        return awaitDefault();
      }

      /**
       * Same as getResult() but gives up after timeout in unit, throwing TYIDException and
       * cancelling the future.
       */
      @Override
      public Object getResult(long timeout, TimeUnit unit)
        throws TYIDException, IOException
      {
        return awaitResult(timeout, unit);
      }

      /**
       * Single wait path for both getResult forms, where a null timeout selects the untimed get().
       * Exceptions are mapped so callers only see TYIDException, IOException or unchecked errors:
       * cancellation, timeout and interrupt all end as TYIDException, and an ExecutionException is
       * unwrapped by the type of its cause.
       */
      private Bundle waitResult(Long timeout, TimeUnit unit)
        throws TYIDException, IOException
      {
        try
        {
          if (timeout == null)
            return get();
          // Example: awaitResult(5, SECONDS) arrives here as Long 5; with no reply within five
          // seconds, the TimeoutException is swallowed and control reaches the TYIDException at
          // the end.
          return get(timeout.longValue(), unit);
        }
        catch (CancellationException e)
        {
          throw new TYIDException();
        }
        catch (TimeoutException e)
        {
        }
        catch (InterruptedException e)
        {
        }
        catch (ExecutionException e)
        {
          // The checks run in order, so UnsupportedOperationException, itself a RuntimeException,
          // is wrapped in TYIDException before the generic RuntimeException branch could rethrow
          // it; any other checked cause becomes IllegalStateException.
          Throwable cause = e.getCause();
          if ((cause instanceof IOException))
            throw ((IOException)cause);
          if ((cause instanceof UnsupportedOperationException))
            throw new TYIDException(cause);
          if ((cause instanceof RuntimeException))
            throw ((RuntimeException)cause);
          if ((cause instanceof Error))
            throw ((Error)cause);
          throw new IllegalStateException(cause);
        }
        finally
        {
          // Runs on every exit. After a successful get() the future is already done and cancel has
          // no effect, while after a timeout or interrupt it marks the request cancelled, which
          // fires done() and posts the callback.
          cancel(true);
        }
        // reached after a timeout or an interrupt
        throw new TYIDException();
      }

      /**
       * Untimed wait that returns the Bundle with its real type.
       */
      public Bundle awaitDefault()
        throws TYIDException, IOException
      {
        return waitResult(null, null);
      }

      /**
       * The timeout is boxed so waitResult can tell a timed wait from the untimed null case.
       */
      public Bundle awaitResult(long timeout, TimeUnit unit)
        throws TYIDException, IOException
      {
        return waitResult(Long.valueOf(timeout), unit);
      }

      /**
       * Reply channel handed to the service; complete() is the binder entry point that finishes
       * the owning future.
       */
      private class ResponseCallback extends ITYIDManagerResponse.Stub
      {
        public void complete(Bundle bundle)
        {
          // FutureTask.set takes effect only while the task is still pending, so a reply arriving
          // after cancellation or after the -10 failure result is ignored.
          ServiceFuture.this.set(bundle);
        }
      }
    }

    /**
     * Posts the callback through FutureCallbackRunner so it runs later on the handler's thread
     * instead of inside done(), with the future passed along so the callback can fetch the result.
     */
    private void postToHandler(Handler handler, TYIDManagerCallback<Bundle> callback, TYIDManagerFuture<Bundle> future)
    {
      if (handler == null)
        handler = this.mMainHandler;
      handler.post(new FutureCallbackRunner(this, callback, future));
    }

    /**
     * Private so that instances come only from get(); the main-looper handler is bound here once.
     */
    private TYIDManager(Context context, ITYIDService service)
    {
      mContext = context;
      mService = service;
      mMainHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Returns the singleton, creating it on first use from the system service registered as
     * "TyidService". The check and the creation run under the class lock, so concurrent first
     * calls build only one instance. Once it exists, the context argument is only checked for null
     * and is otherwise ignored.
     */
    public static TYIDManager get(Context context)
    {
      try {
      if (context == null) {
          throw new IllegalArgumentException("context is null!");
      }

      synchronized(TYIDManager.class) {

          if (mTYIDManager == null) {
              // A null lookup aborts creation with TYIDException and leaves mTYIDManager null, so
              // a later call can try again.
              IBinder b =  (IBinder)context.getSystemService("TyidService");
              Log.d("TYIDManager", ""+b);
              if (b == null) {
                  throw new TYIDException("cannot get TyidService!");
              }

              ITYIDService tyidService = ITYIDService.Stub.asInterface(b);
              mTYIDManager = new TYIDManager(context,tyidService);
          }

          return mTYIDManager;

      }
      } catch (Throwable thrown) {
          // Rethrows the original exception unchanged, including the checked TYIDException,
          // without wrapping or declaring it.
          throw sneakyThrow(thrown);
      }

    }

    /**
     * Same singleton, but built from a binder the caller supplies. b is checked only while no
     * instance exists, so after the first creation any binder, even null, is ignored and the
     * existing proxy is kept.
     */
    public static TYIDManager get(Context context,IBinder b)
    {
      try {
      if (context == null) {
          throw new  IllegalArgumentException("context is null!");
      }

      synchronized(TYIDManager.class) {

          if (mTYIDManager == null) {
          if ( b == null) {
            throw new TYIDException("input binder is null!");
            }

              // Even when built from a supplied binder, reGetService later looks up "TyidService"
              // through the context, not this binder.
              ITYIDService tyidService = ITYIDService.Stub.asInterface(b);
              mTYIDManager = new TYIDManager(context,tyidService);
          }

          return mTYIDManager;

      }
      } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
      }
    }

    /**
     * Only a null pass is rejected, so an empty password is forwarded; account must be non-empty.
     * All checks throw on the caller's thread before any request is sent.
     */
    public TYIDManagerFuture<Bundle> login(String account,String pass,String key, String url, TYIDManagerCallback<Bundle> callback,Handler handler)
    {
      if ((account == null) || (account.length() == 0))
        throw new IllegalArgumentException("account is empty");
      if (pass == null)
        throw new IllegalArgumentException("password is null");
      return new LoginTask(this, handler, callback,account, pass,key, url).execute();
    }

    /**
     * Unlike login, this also rejects an empty password, because TextUtils.isEmpty treats null and
     * "" alike; appKey and extra are passed on unchecked.
     */
    public TYIDManagerFuture<Bundle> validateAccount(String accountName, String passwd, String appKey, String extra, TYIDManagerCallback<Bundle> callback, Handler handler) {
		if(TextUtils.isEmpty(accountName))
			throw new IllegalArgumentException("account is empty");
		if (TextUtils.isEmpty(passwd))
			throw new IllegalArgumentException("password is null");
		return new ValidateAccountFullCall(this, handler, callback, accountName, passwd,
				appKey, extra).execute();
	}

    /**
     * The second value is required and reported as a password when missing; it goes to
     * RegisterCall in the same position where yunosRegister passes its password, and url is not
     * checked.
     */
    public TYIDManagerFuture<Bundle> registerForYunOS(String accountName,String extra , String url, TYIDManagerCallback<Bundle> callback,Handler handler)
    {
    	if (TextUtils.isEmpty(accountName))
          throw new IllegalArgumentException("accountName is empty");
		if (TextUtils.isEmpty(extra))
			throw new IllegalArgumentException("password is empty");
        return new RegisterCall(this, handler,callback,accountName, extra, url).execute();
    }

    /**
     * Both Alipay values must be non-empty; url passes through unchecked.
     */
    public TYIDManagerFuture<Bundle> loginAlipay(String alipayuserid,String alipaytoken,String url, TYIDManagerCallback<Bundle> callback,Handler handler)
    {
      if ((alipayuserid == null) || (alipayuserid.length() == 0))
        throw new IllegalArgumentException("alipay_userid is empty");
      if ((alipaytoken == null) || (alipaytoken.length() == 0))
        throw new IllegalArgumentException("alipay_token is empty");
      return new LoginAlipayTask(this, handler,callback,alipayuserid, alipaytoken, url).execute();
    }

    public TYIDManagerFuture<Bundle> getAlipayID(TYIDManagerCallback<Bundle> callback,Handler handler)
    {
    	return new GetAlipayIdCall(this, handler,callback).execute();
    }

    public TYIDManagerFuture<Bundle> getCookie(TYIDManagerCallback<Bundle> callback, Handler handler)
    {
    	return new GetCookieCall(this, handler,callback).execute();
    }
    public TYIDManagerFuture<Bundle> getAlipayPartnerInfo(TYIDManagerCallback<Bundle> callback,Handler handler)
    {
    	return new GetAlipayPartnerInfoCall(this, handler,callback).execute();
    }

    /**
     * Same checks as loginAlipay, but sends a LoginAlipayCall instead of a LoginAlipayTask.
     */
    public TYIDManagerFuture<Bundle> loginOneKey(String alipayuserid, String alipaytoken, String url, TYIDManagerCallback<Bundle> callback, Handler handler)
    {
      if ((alipayuserid == null) || (alipayuserid.length() == 0))
        throw new IllegalArgumentException("alipayuserid is empty");
      if ((alipaytoken == null) || (alipaytoken.length() == 0))
        throw new IllegalArgumentException("alipaytoken is empty");
      return new LoginAlipayCall(this, handler,callback,alipayuserid, alipaytoken, url).execute();
    }

    public TYIDManagerFuture<Bundle> logout(TYIDManagerCallback<Bundle> callback,Handler handler)
    {
      return new LogoutCall(this, handler,callback).execute();
    }

    /**
     * Same argument rules as login, without key and url.
     */
    public TYIDManagerFuture<Bundle> authenticate(String account, String pass, TYIDManagerCallback<Bundle> callback,Handler handler)
    {
      if ((account == null) || (account.length() == 0))
        throw new IllegalArgumentException("account is empty");
      if (pass == null)
        throw new IllegalArgumentException("password is null");
      return new LoginWithPasswordCall(this, handler,callback,account, pass).execute();
    }

    /**
     * No result is returned: a RemoteException is logged and triggers a reconnect, and info is not
     * resent, so that update does not reach the service.
     */
    public void setAccountInfo(Bundle info){
    	try {
    		mService.setAccountInfo(info);
        } catch (RemoteException e) {
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
        }
    }

    /**
     * Returns -10 when the service is unreachable, the same code that execute() puts into failed
     * asynchronous results.
     */
    public int getLoginState() {
        int retLoginState;
        try {
            retLoginState = mService.getLoginState();
        } catch (RemoteException e) {
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
            retLoginState = -10;
        }

        return retLoginState;
    }

    public TYIDManagerFuture<Bundle> getAccountInfo(TYIDManagerCallback<Bundle> callback ,Handler handler)
    {
      return new GetAccountInfoCall(this, handler,callback).execute();
    }

    public TYIDManagerFuture<Bundle> queryFastRegister( TYIDManagerCallback<Bundle> callback,Handler handler)
    {
      return new QueryFastRegisterCall(this, handler,callback).execute();
    }

    /**
     * Each of the three strings must have at least one character; url is not checked.
     */
    public TYIDManagerFuture<Bundle> changePasswdandQuestion(String  password, String code, String answer,String url, TYIDManagerCallback<Bundle> callback,Handler handler)
    {
      if ((password == null) || (password.length() < 1))
        throw new IllegalArgumentException("password is empty");
      if ((code == null) || (code.length() < 1))
        throw new IllegalArgumentException("passwordQuestion.code is empty");
      if ((answer == null) || (answer.length() < 1))
        throw new IllegalArgumentException("passwordQuestion.answer is empty");
      return new ChangePasswordAndQuestionCall(this, handler,callback,password,code,answer,url).execute();
    }

    public TYIDManagerFuture<Bundle> changeAliyunID( String newAliyunID, TYIDManagerCallback<Bundle> callback,Handler handler)
    {
      if ((newAliyunID == null) || (newAliyunID.length() < 1))
        throw new IllegalArgumentException("newAliyunID is empty");
      return new ChangeAliyunIdCall(this, handler,callback,newAliyunID).execute();
    }

   public TYIDManagerFuture<Bundle> bindAlipay( String alipayuserid, TYIDManagerCallback<Bundle> callback,Handler handler)
   {
     if ((alipayuserid == null) || (alipayuserid.length() < 1))
       throw new IllegalArgumentException("alipay userid is empty");
     return new BindAlipayCall(this, handler,callback,alipayuserid).execute();
   }

   /**
    * Returns null when the service call fails, so callers must null-check before using the URL.
    */
   public String getSignedUrl(String srcUrl) {
       String url;
       try {
           url = mService.getSignedUrl(srcUrl);
       } catch (RemoteException e) {
           Log.d( "tyid", "service dead. have catch RemoteException.");
           reGetService();
           url = null;
       }

       return url;
   }

   /**
    * Null on service failure, like the other String getters that follow.
    */
   public String getTYID() {
       String tyid;
       try {
           tyid = mService.getTYID();
       } catch (RemoteException e) {
           Log.d( "tyid", "service dead. have catch RemoteException.");
           reGetService();
           tyid = null;
       }

       return tyid;
   }

   public String getAliyunID() {
       String aliyunID;
       try {
           aliyunID = mService.getAliyunID();
       } catch (RemoteException e) {
           Log.d( "tyid", "service dead. have catch RemoteException.");
           reGetService();
           aliyunID = null;
       }

       return aliyunID;
   }

   public String getNickName() {
       String nickName;
       try {
           nickName = mService.getNickName();
       } catch (RemoteException e) {
           Log.d( "tyid", "service dead. have catch RemoteException.");
           reGetService();
           nickName = null;
       }

       return nickName;
   }

   public TYIDManagerFuture<Bundle> getAliServiceList( TYIDManagerCallback<Bundle> callback,Handler handler)
   {
     return new GetAliServiceListCall(this, handler,callback).execute();
   }

  public TYIDManagerFuture<Bundle> getBoundServiceList( TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new GetBoundServiceListCall(this, handler,callback).execute();
  }

  /**
   * serviceId is the only argument checked, and it must be non-empty.
   */
  public TYIDManagerFuture<Bundle> getAccount( String serviceId, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    return new GetServiceAccountCall(this, handler,callback,serviceId).execute();
  }

  /**
   * reason is also required, although its error message calls it appKey.
   */
  public TYIDManagerFuture<Bundle> getToken( String serviceId, String reason, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    if ((reason == null) || (reason.length() < 1))
      throw new IllegalArgumentException("appKey is empty");
    return new GetServiceTokenCall(this, handler,callback,serviceId,reason).execute();
  }

  /**
   * Overload without reason, routed to GetServiceTokenDeprecatedCall.
   */
  public TYIDManagerFuture<Bundle> getToken( String serviceId, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    return new GetServiceTokenDeprecatedCall(this, handler,callback,serviceId).execute();
  }

  /**
   * Synchronous counterpart of getToken: asks the service for a stored token without any callback,
   * and returns null when the service is unreachable.
   */
  public Bundle peekToken( String serviceId, String reason)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    if ((reason == null) || (reason.length() < 1)) {
      throw new IllegalArgumentException("appKey is empty");
    }
    Bundle token;
    try {
        token = mService.peekServiceToken(serviceId, reason);
    } catch (RemoteException e) {
        Log.d( "tyid", "service dead. have catch RemoteException.");
        reGetService();
        token = null;
    }

    return token;
  }

 /**
  * The single-argument form uses the service's deprecated peek method and returns the token as a
  * String, null on failure.
  */
 public String peekToken( String serviceId)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    String token;
    try {
        token = mService.peekServiceToken_Deprecated(serviceId);
    } catch (RemoteException e) {
        Log.d( "tyid", "service dead. have catch RemoteException.");
        reGetService();
        token = null;
    }

    return token;
  }

  public TYIDManagerFuture<Bundle> getTrustedURL( String serviceId, String srcurl, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    if ((srcurl == null) || (srcurl.length() < 1))
      throw new IllegalArgumentException("srcUrl is empty");
    return new GetTrustedUrlCall(this, handler,callback,serviceId,srcurl).execute();
  }

  public TYIDManagerFuture<Bundle> bindTaobao( String account, String password,TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((account == null) || (account.length() < 1))
      throw new IllegalArgumentException("account is empty");
    if ((password == null) || (password.length() < 1))
      throw new IllegalArgumentException("passwd is empty");
    return new BindTaobaoCall(this, handler,callback,account,password).execute();
  }

  public TYIDManagerFuture<Bundle> getTaobaoID( TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new GetTaobaoIdCall(this, handler,callback).execute();
  }

  /**
   * confirmed is forwarded unchecked; password is required, although its message calls it token.
   */
  public TYIDManagerFuture<Bundle> bind( String serviceId,String account,String password,int confirmed,TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    if ((account == null) || (account.length() < 1))
      throw new IllegalArgumentException("account is empty");
    if ((password == null) || (password.length() < 1))
      throw new IllegalArgumentException("token is empty");
    return new BindAccountCall(this, handler,callback,serviceId,account,password,confirmed).execute();
  }

  public TYIDManagerFuture<Bundle> unBind(String serviceId, String account, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((serviceId == null) || (serviceId.length() < 1))
      throw new IllegalArgumentException("serviceId is empty");
    if ((account == null) || (account.length() < 1))
      throw new IllegalArgumentException("account is empty");
    return new UnbindAccountCall(this, handler,callback,serviceId,account).execute();
  }

  public TYIDManagerFuture<Bundle> reset( TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new ResetCall(this, handler,callback).execute();
  }

  public TYIDManagerFuture<Bundle> clear( TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new ClearTask(this, handler,callback).execute();
  }

  /**
   * Rejects a null or zero-length array; individual entries, null ones included, are not checked.
   */
  public TYIDManagerFuture<Bundle> queryTYID(String[] mobileId, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((mobileId == null) || (mobileId.length == 0))
      throw new IllegalArgumentException("mobiles is empty");
    return new QueryTyidTask(this, handler,callback,mobileId).execute();
  }

 public TYIDManagerFuture<Bundle> changePassword(String passwd, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((passwd == null) || (passwd.length() < 1))
      throw new IllegalArgumentException("password is empty");
    return new ChangePasswordTask(this, handler,callback,passwd).execute();
  }

  /**
   * Overload that requires both the old and the new password; the one-argument form above sends
   * only the new one.
   */
  public TYIDManagerFuture<Bundle> changePassword(String oldPasswd, String newPasswd, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((oldPasswd == null) || (oldPasswd.length() < 1))
      throw new IllegalArgumentException("oldPasswd is empty");
    if ((newPasswd == null) || (newPasswd.length() < 1))
      throw new IllegalArgumentException("newPasswd is empty");
    return new ChangePasswordWithOldTask(this, handler,callback,oldPasswd,newPasswd).execute();
  }

  public TYIDManagerFuture<Bundle> validateTyid(String loginId, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((loginId == null) || (loginId.length() < 1))
      throw new IllegalArgumentException("tyid is empty");
    return new ValidateTyidTask(this, handler,callback,loginId).execute();
  }

  public TYIDManagerFuture<Bundle> getCheckImageAndSession(TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new GetCheckImageTask(this, handler,callback).execute();
  }

  /**
   * All four values must be non-empty; a null and an empty string fail the same check.
   */
  public TYIDManagerFuture<Bundle> registerTyid( String loginId, String password,String sessionId,String checkCode, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((loginId == null) || (loginId.length() == 0))
      throw new IllegalArgumentException("loginId is empty");
    if ((password == null) || (password.length() == 0))
      throw new IllegalArgumentException("password is empty");
    if ((sessionId == null) || (sessionId.length() == 0))
      throw new IllegalArgumentException("sessionId is empty");
    if ((checkCode == null) || (checkCode.length() == 0))
      throw new IllegalArgumentException("checkCode is empty");
    return new RegisterTyidTask(this, handler,callback,loginId, password, sessionId,checkCode).execute();
  }

  public TYIDManagerFuture<Bundle> getProfile(TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new GetProfileTask(this, handler,callback).execute();
  }

  /**
   * profile must be JSON object text with at least two top-level keys. For example, {"nick":"a"}
   * has length 1 and is rejected. Text that does not parse as a JSON object throws a
   * JSONException, which is rethrown as IllegalArgumentException.
   */
  public TYIDManagerFuture<Bundle> updateProfile(String profile, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if (profile == null)
      throw new IllegalArgumentException("profile is null");
    try
    {
      if (new JSONObject(profile).length() < 2)
        throw new IllegalArgumentException("profile is almost empty");
    }
    catch (JSONException e)
    {
      throw new IllegalArgumentException(e);
    }
    return new UpdateProfileTask(this, handler,callback,profile).execute();
  }

  public TYIDManagerFuture<Bundle> getMobileBound(TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new GetMobileBoundTask(this, handler,callback).execute();
  }

  /**
   * Null both when the service returns null and when it is unreachable; the caller cannot tell the
   * two apart.
   */
  public String peekMobileBound()
  {
    String result = null;
    try {
        result = mService.peekMobile();
    } catch (RemoteException e) {
        Log.d( "tyid", "service dead. have catch RemoteException.");
        reGetService();
    }
    return result;
  }

 public TYIDManagerFuture<Bundle> validateCaptcha( String sessionId, String checkCode, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((sessionId == null) || (sessionId.length() < 1))
      throw new IllegalArgumentException("sessionId is empty");
    if ((checkCode == null) || (checkCode.length() < 1))
      throw new IllegalArgumentException("checkCode is empty");
    return new ValidateCaptchaTask(this, handler,callback,sessionId, checkCode).execute();
  }

  /**
   * The value checked is sessionId, although the message says mobile.
   */
  public TYIDManagerFuture<Bundle> getCheckSMS( String sessionId, TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    if ((sessionId == null) || (sessionId.length() < 1))
      throw new IllegalArgumentException("mobile is empty");
    return new GetCheckSmsTask(this, handler,callback,sessionId).execute();
  }

  public TYIDManagerFuture<Bundle> getSmsSession(TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new GetSmsSessionTask(this, handler,callback).execute();
  }

  public TYIDManagerFuture<Bundle> getQuestions(TYIDManagerCallback<Bundle> callback,Handler handler)
  {
    return new GetQuestionsTask(this, handler,callback).execute();
  }

  /**
   * Fetches the "TyidService" binder again after a RemoteException. mService is replaced only when
   * both the binder and its interface are non-null; otherwise the old proxy stays and the next
   * failing call tries again. Holding the class lock serialises this with singleton creation in
   * get().
   */
  private void reGetService() {
      synchronized(TYIDManager.class) {
          IBinder b =  (IBinder)mContext.getSystemService("TyidService");
          if (b != null) {
              ITYIDService tyidService = ITYIDService.Stub.asInterface(b);
              if (tyidService != null) {
                  mService = tyidService;
              }
          }
      }
  }

  public TYIDManagerFuture<Bundle> unbindMobile(TYIDManagerCallback<Bundle> callback,Handler handler)
  {
      return new UnbindMobileTask(this, handler,callback).execute();
  }

    /**
     * Uses the same RegisterCall as registerForYunOS, with password in the slot that method calls
     * extra.
     */
    public TYIDManagerFuture<Bundle> yunosRegister(String loginId, String password, String url,
                                                   TYIDManagerCallback<Bundle> callback, Handler handler) {
        if (TextUtils.isEmpty(loginId)) {
            throw new IllegalArgumentException("accountName is empty");
        }
        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("password is empty");
        }
        return new RegisterCall(this, handler, callback, loginId, password, url).execute();
    }

    /**
     * Only loginId and seed are required; mobileId, API and securityDevice are forwarded as given,
     * and an empty seed is reported as an empty password.
     */
    public TYIDManagerFuture<Bundle> yunosLogin(String loginId, String mobileId, String seed,
            String API, String securityDevice, TYIDManagerCallback<Bundle> callback,Handler handler) {
        if (TextUtils.isEmpty(loginId)) {
            throw new IllegalArgumentException("accountName is empty");
        }
        if (TextUtils.isEmpty(seed)) {
            throw new IllegalArgumentException("password is empty");
        }
        return new LoginCall(this, handler,callback, loginId,mobileId,
                seed,API,securityDevice).execute();
    }

    public TYIDManagerFuture<Bundle> yunosGetToken(String appKey, TYIDManagerCallback<Bundle> callback, Handler handler) {
        // The appKey must be non-empty.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appKey is empty");
        }
        return new GetTokenCall(this, handler, callback, appKey).execute();
    }
    /**
     * No argument checks: mobileId and URL go to the call as given, null included, as do the
     * arguments of most yunos calls below.
     */
    public TYIDManagerFuture<Bundle> yunosGetMobileCode(String mobileId, String URL, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new GetMobileCodeCall(this, handler, callback, mobileId, URL).execute();
    }

    public TYIDManagerFuture<Bundle> yunosCheckMobileCode(String mobileId, String code, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new CheckMobileCodeCall(this, handler, callback, mobileId, code).execute();
    }

    public TYIDManagerFuture<Bundle> yunosCheckMobileForReg(String mobileId, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new CheckMobileForRegCall(this, handler, callback, mobileId).execute();
    }

    public TYIDManagerFuture<Bundle> yunosCheckMobileForLogin(String mobileId, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new CheckMobileForLoginCall(this, handler, callback, mobileId).execute();
    }

    public TYIDManagerFuture<Bundle> yunosCheckAccountForLogin(String loginId,String mobileId, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new CheckIdForLoginCall(this, handler, callback, loginId,mobileId).execute();
    }


    public TYIDManagerFuture<Bundle> yunosGetBarCode(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new GetBarCodeCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosSendBarCode(String barCode,String loginId, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new SendBarCodeCall(this, handler, callback, barCode, loginId).execute();
    }

    public TYIDManagerFuture<Bundle> yunosLoginByBarCode(String barCode, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new LoginByBarCodeCall(this, handler, callback, barCode).execute();
    }

    public TYIDManagerFuture<Bundle> yunosActiveAccount(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new ActiveAccountCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosGetCheckCode(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new GetCheckCodeCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosValidateCheckCode(String code, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new ValidateCheckCodeCall(this, handler, callback, code).execute();
    }

    public TYIDManagerFuture<Bundle> yunosRefreshToken(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new RefreshTokenCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosValidateToken(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new ValidateTokenCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosValidatePassword(String password, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new ValidatePasswordCall(this, handler, callback, password).execute();
    }

    /**
     * Arguments reach ValidateAccountCall in the order func, mobileId, loginId, which is not the
     * order of this method's parameters.
     */
    public TYIDManagerFuture<Bundle> yunosValidateAccount(String func, String loginId, String mobileId, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new ValidateAccountCall(this, handler, callback, func, mobileId, loginId).execute();
    }

    public TYIDManagerFuture<Bundle> yunosFindOldAccount(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new FindOldAccountCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosCheckCanMove(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new CheckCanMoveCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosCheckOldAccountLogin(String loginId, String password, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new CheckOldAccountLoginCall(this, handler, callback, loginId, password).execute();
    }

    public TYIDManagerFuture<Bundle> yunosKPMove(String password, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new KpMoveCall(this, handler, callback, password).execute();
    }

    public TYIDManagerFuture<Bundle> yunosGetSmsGateway(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new GetSmsGatewayCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosGetMobileNumAndCode(String URL, TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new GetMobileNumAndCodeCall(this, handler, callback, URL).execute();
    }

    public TYIDManagerFuture<Bundle> yunosGetUserInfo(TYIDManagerCallback<Bundle> callback, Handler handler){
        return new GetUserInfoCall(this, handler, callback).execute();
    }

    public TYIDManagerFuture<Bundle> yunosInvalidateToken(TYIDManagerCallback<Bundle> callback, Handler handler) {

        return new InvalidateTokenCall(this, handler, callback).execute();
    }

    /**
     * Builds a JSON object from param and sends it together with extParam. param must hold a
     * non-empty "api" value, and entries with an empty key or value are dropped. For example,
     * {api=x, page=, sort=asc} becomes {"api":"x","sort":"asc"}. HashMap iteration order does not
     * affect the resulting object.
     */
    public TYIDManagerFuture<Bundle> yunosCommonApi(TYIDManagerCallback<Bundle> callback, HashMap<String,String> param,String extParam,Handler handler){
        if(null == param || TextUtils.isEmpty(param.get("api"))) {
            throw new IllegalArgumentException("api method is empty");
        }

        JSONObject parmsJson = new JSONObject();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                try {
                    parmsJson.put(key, value);
                }catch (JSONException je){}
            }
        }
        return new CommonApiCall(this, handler, callback, parmsJson,extParam).execute();
    }


    /**
     * On failure the fallback here is 201, unlike the -10 of getLoginState; 0 is only the initial
     * value before the call.
     */
    public int yunosGetLoginState(){
        int retLoginState = 0;
        try{
            retLoginState = mService.yunosGetLoginState();
        }catch (RemoteException e){
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
            retLoginState = 201;
        }
        return retLoginState;
    }


    /**
     * Null both when the service returns null and when it is unreachable; the KP and login-site
     * getters below follow the same rule.
     */
    public String yunosGetLoginId(){
        String loginId = null;
        try{
            loginId =  mService.yunosGetLoginId();
        }catch (RemoteException e){
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
        }

        return loginId;
    }

    public String yunosGetKP(){
        String KP = null;
        try{
            KP = mService.yunosGetKP();
        }catch (RemoteException e){
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
        }

        return KP;
    }

    public String yunosGetLoginSite(){
        String loginSite = null;
        try{
            loginSite =  mService.yunosGetLoginSite();
        }catch (RemoteException e) {
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
        }

        return loginSite;
    }

    /**
     * Asks the service to clear the stored ID and token and returns its result; 201 means the
     * service was unreachable.
     */
    public int yunosLogout(){
        int retLogout = 0;
        try{
            retLogout =  mService.yunosClearIDAndToken();
        }catch (RemoteException e) {
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
            retLogout = 201;
        }
        return retLogout;
    }

    /**
     * appKey must be non-empty. On failure this returns a new Bundle with code 201 instead of
     * null; otherwise it returns whatever Bundle the service gives.
     */
    public Bundle yunosPeekToken(String appKey){
      if(TextUtils.isEmpty(appKey))
          throw new IllegalArgumentException("appKey is empty");
        Bundle retLogout = null;
        try{
            retLogout =  mService.yunosPeekToken(appKey);
        }catch (RemoteException e) {
            Log.d( "tyid", "service dead. have catch RemoteException.");
            reGetService();
            retLogout = new Bundle();
            retLogout.putInt("code", 201);
        }
        return retLogout;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException and the cast is erased, so the
        // original Throwable propagates unchanged. The RuntimeException return type only lets
        // callers write throw sneakyThrow(x), so the compiler sees the branch end.
        throw (T) thrown;
    }
}
