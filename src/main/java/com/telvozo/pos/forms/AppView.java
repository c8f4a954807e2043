/*
 * Contract for the main application: looking up a bean by class name, getting the current user
 * view, and closing.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

public interface AppView {

    Object getBean(String className) throws BasicException;

    AppUserView getAppUserView();

    void closeAppView();
}
