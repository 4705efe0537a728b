package com.selvanix.tv.controllers;

import com.selvanix.tv.entities.User;
import com.selvanix.tv.requests.ApiRequest;

import fm.xiami.api.ApiResponse;
import fm.xiami.oauth.exception.ParseException;
import fm.xiami.oauth.parser.JsonItemParser;

import java.util.HashMap;

/**
 * Profile of the signed-in user (API method User.profile, answered for the request's
 * access_token). Not cached, so the VIP role is always current.
 */
public class UserController extends BaseController {
    private static volatile UserController instance = null;

    public static UserController getInstance() {
        if (instance == null) {
            synchronized (UserController.class) {
                if (instance == null) {
                    instance = new UserController();
                }
            }
        }
        return instance;
    }

    private UserController() {
    }

    /** Returns null when the request fails. */
    public User getUser() throws ParseException {
        ApiResponse response = request(new ApiRequest("User.profile", new HashMap<String, Object>()));
        User user = null;
        if (response.isSuccess()) {
            user = new JsonItemParser<User>(User.class).parse(response.getData());
        }
        return user;
    }
}
