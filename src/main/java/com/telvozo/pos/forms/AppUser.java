/*
 * Wraps a UserInfo built from an id and a name; getId reads the id through it.
 */
package com.telvozo.pos.forms;

public class AppUser {

    private final UserInfo userInfo;

    public AppUser(String id, String name) {
        userInfo = new UserInfo(id, name);
    }

    public String getId() {
        return userInfo.getId();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
