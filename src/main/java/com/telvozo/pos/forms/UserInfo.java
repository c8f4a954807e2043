/*
 * Immutable holder of a user's id and name, both fixed at construction.
 */
package com.telvozo.pos.forms;

public class UserInfo {

    private final String id, name;

    public UserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
