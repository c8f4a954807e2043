/*
 * Looks up an application user by name, password and role, and reads only the id and name.
 */
package com.telvozo.pos.admin;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppUser;

import java.sql.Connection;
import java.util.List;

public class DataLogicAdmin {

    private final Connection con;

    public DataLogicAdmin(Connection con) {
        this.con = con;
    }

    public AppUser getUser(String name, String password, int role) throws BasicException {
        List<AppUser> users = DataLogicSales.list(con, "SELECT id, name FROM users WHERE name = ? AND password = ? AND role = ?",
                rs -> new AppUser(rs.getString(1), rs.getString(2)), name, password, role);
        // When no row matches, null is returned, which the login form reports as a wrong name or
        // password. If several rows match, the first one wins.
        return users.isEmpty() ? null : users.get(0);
    }
}
