/*
 * Exchanges an external login token for this app's OAuth credentials on the job queue and reports
 * the outcome with a LoginResultEvent. onRun asks OneIdController to exchange the token. When the
 * exchange reports an account, its result goes straight to reLogin. Otherwise the job looks up the
 * havana id and creates a connection, whose result is fed to reLogin. reLogin logs out a different
 * stored user inline; showUser then stores the tokens, switches OAuth login, fetches the user and
 * replaces the stored one.
 */
package com.selvanix.tv.jobs;

import android.util.Pair;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.controllers.OneIdController;
import com.selvanix.tv.controllers.UserController;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.entities.User;
import com.selvanix.tv.entities.oneid.OneIDResult;
import com.selvanix.tv.exception.JobCancelException;
import com.selvanix.tv.exception.UnauthorizedExceptions;
import com.selvanix.tv.models.UserModel;

import fm.xiami.oauth.exception.ParseException;
import fm.xiami.util.Logger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginWithHavanaTokenJob extends AbstractBaseJob {
    /**
     * Incremented by each constructor; onRun compares it with the instance id, so of several
     * queued login jobs only the newest one does any work.
     */
    private static final AtomicInteger jobCounter = new AtomicInteger(0);

    private final int id;
    private String mToken;

    public LoginWithHavanaTokenJob(String token) {
        // Jobs sharing a group run one after another in this job queue, so two login jobs never
        // overlap.
        super(new Params(JobDelays.longDelay).groupBy("login-havanaToken"));

        id = jobCounter.incrementAndGet();
        mToken = token;
    }

    @Override
    public void onRun() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        super.onRun();
        // A stale job returns here silently, without posting any LoginResultEvent.
        if (id != jobCounter.get()) {
            Logger.debug("onRun same job has exist and return");
            return;
        }

        boolean isSuccess = false;
        Pair<Boolean, OneIDResult> retValue = OneIdController.getInstance().exchangeToken(mToken);
        // A null result means the exchange itself failed, so a false event is posted and no
        // account creation is attempted.
        if (retValue == null) {
            Logger.warn("exchange havana token failed!");
            postEvent(new LoginResultEvent(false));
            return;
        } else if (retValue.first == true) {
            Logger.debug("get xiami token success and reLogin");
            isSuccess = reLogin(retValue.second);
        } else {
            Logger.debug("no xiami account find, need create one");
            // Otherwise the havana id is looked up from the same token and a connection is created
            // for it; a null id or a false retCode leaves isSuccess false.
            Long havanaId = OneIdController.getInstance().getHavanaId2(mToken);
            if (havanaId != null) {
                Logger.debug("havanaID = " + havanaId);
                OneIDResult oneIDResult = OneIdController.getInstance().createConnection(havanaId.longValue());
                if (oneIDResult.isRetCode()) {
                    isSuccess = reLogin(oneIDResult);
                    Logger.debug("relogin with new account success");
                } else {
                    Logger.error("oneId return failed");
                }
            } else {
                Logger.error("get havanaId failed");
            }
        }
        // Reached on every path past the null check that throws nothing, whether or not login
        // succeeded.
        postEvent(new LoginResultEvent(isSuccess));
    }

    /**
     * Logs out only when a user is stored and its id differs from the one in result, so the same
     * user keeps local data. The logout runs inline before showUser, so the old session is cleared
     * before the new tokens are stored.
     */
    private boolean reLogin(OneIDResult result) throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        User currentUser = UserModel.getInstance().refreshUser();
        if (currentUser != null && currentUser.getId() != result.getXiamiId()) {
            logout();
            Logger.debug("relogin logout");
        }
        boolean isSuccess = showUser(result);
        Logger.debug("relogin finish");
        return isSuccess;
    }

    private void logout() throws JobCancelException, UnauthorizedExceptions, ParseException, IOException {
        // Constructing it bumps LogoutJob's counter, so this fresh instance passes its own
        // staleness check when run directly, and any LogoutJob already queued becomes stale.
        LogoutJob logoutJob = new LogoutJob();
        logoutJob.onRun();
    }

    /**
     * Returns false only when no user can be fetched; the tokens are stored and OAuth is switched
     * in either case.
     */
    private boolean showUser(OneIDResult result) throws ParseException {
        boolean isSuccess = true;
        Logger.debug("one id login success, xiamiId: " + result.getXiamiId());
        storeToken(result);
        PreferenceStore.getInstance().putBoolean("favorite_song_first_sync", true);
        User user = UserController.getInstance().getUser();
        if (user != null) {
            Logger.debug("vipUser info in" + user.getVipRole());
            Logger.debug("replace user");
            UserModel.getInstance().replace(user);
            // VIP roles 1 and 2 set online play quality to h; other roles leave the stored setting
            // unchanged.
            if ("1".equals(user.getVipRole()) || "2".equals(user.getVipRole())) {
                PreferenceStore.getInstance().putString("online_play_quality", "h");
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    private void storeToken(OneIDResult result) {
        fm.xiami.oauth.SharedPrefCredentialStore oAuth = new fm.xiami.oauth.SharedPrefCredentialStore(XiamiApplication.getInstance(), XiamiApplication.getInstance().getAccessData());
        // The key used to store the tokens must match the one passed to loginOAuth on the next
        // line.
        oAuth.storeTokens("USER_THIRD_PARTY", result.getAccessToken(), result.getRefreshToken(), result.getExpiresIn());
        XiamiApplication.getInstance().loginOAuth("USER_THIRD_PARTY");
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Posts a failed event on every throwable, before and regardless of the retry decision, so
        // a listener may get false and later a success from a retried run.
        postEvent(new LoginResultEvent(false));
        return super.shouldReRunOnThrowable(throwable);
    }

    /**
     * Non-static inner class, so each event holds a reference to the job that built it.
     */
    public class LoginResultEvent {
        private boolean success;

        public LoginResultEvent(boolean isSuccess) {
            success = isSuccess;
        }

        public boolean getSuccess() {
            return success;
        }
    }

}
