/*
 * Exposes the user working in a view; JRootApp keeps the current one.
 */
package com.telvozo.pos.forms;

public interface AppUserView {

    AppUser getUser();
}
