package com.telvozo.pos.admin;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppUser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataLogicAdmin {

    private final Connection con;

    public DataLogicAdmin(Connection con) {
        this.con = con;
    }

    public AppUser getUser(String name, String password, int role) throws BasicException {
        try (PreparedStatement stmt = con.prepareStatement("SELECT id, name FROM users WHERE name = ? AND password = ? AND role = ?")) {
            stmt.setString(1, name);
            stmt.setString(2, password);
            stmt.setInt(3, role);
            try (ResultSet rs = stmt.executeQuery()) {
                return rs.next() ? new AppUser(rs.getString(1), rs.getString(2)) : null;
            }
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }
}
