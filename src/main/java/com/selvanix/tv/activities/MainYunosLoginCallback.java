/*
 * Receives the account-service result of a login check. A code of 200 stores the returned login id
 * under user_login_account and queues a LoginWithHavanaTokenJob with the returned app token. Any
 * other code, or a TYIDException or IOException while reading the result, falls back to queueing
 * ShowUserJob. That fallback happens only when UserModel already holds a user.
 */
package com.selvanix.tv.activities;

import android.os.Bundle;

import com.aliyun.ams.tyid.TYIDException;
import com.aliyun.ams.tyid.TYIDManagerCallback;
import com.aliyun.ams.tyid.TYIDManagerFuture;
import com.selvanix.tv.database.PreferenceStore;
import com.selvanix.tv.jobs.LoginWithHavanaTokenJob;
import com.selvanix.tv.jobs.ShowUserJob;
import com.selvanix.tv.models.UserModel;
import com.selvanix.tv.utils.JobHelper;

import fm.xiami.util.Logger;

import java.io.IOException;

class MainYunosLoginCallback implements TYIDManagerCallback<Bundle> {
    final MainActivity activity;

    MainYunosLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(TYIDManagerFuture<Bundle> future) {
        try {
            // getResult may throw the two exceptions caught below; both lead to the same
            // existing-user fallback.
            Bundle result = future.getResult();
            int retCode = result.getInt("code");
            Logger.debug("MainActivity:checkYunosLogin retCode: " + retCode);
            if (retCode == 200) {
                String token = result.getString("yunos_app_token");
                Logger.debug("MainActivity:Yunos token received");
                String loginid = result.getString("yunos_loginid");
                // The login id is stored before the token login job is queued, so it is already
                // saved when that job runs.
                PreferenceStore.getInstance().putString(
                        "user_login_account", loginid);
                // 用token登录
                JobHelper.addJob(new LoginWithHavanaTokenJob(token));
            } else {
                if (UserModel.getInstance().getUser() != null) {
                    Logger.debug("MainActivity:has login: user="
                            + UserModel.getInstance().getUser());
                    JobHelper.addJob(new ShowUserJob());
                }
                Logger.debug("MainActivity:get token failed, code: " + retCode);
            }
        } catch (TYIDException e) {
            e.printStackTrace();
            showExistingUser();
        } catch (IOException e) {
            e.printStackTrace();
            showExistingUser();
        }

    }

    /**
     * Shared fallback. With no cached user, nothing is queued and the current display stays as it
     * is.
     */
    private void showExistingUser() {
        if (UserModel.getInstance().getUser() != null) {
            JobHelper.addJob(new ShowUserJob());
        }
    }

}
