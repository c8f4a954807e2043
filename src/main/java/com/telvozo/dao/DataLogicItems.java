package com.telvozo.dao;

import com.telvozo.beans.DateUtils;
import com.telvozo.pos.util.LogToFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class DataLogicItems {

    private final Connection con;

    public DataLogicItems(Connection con) {
        this.con = con;
    }

    private boolean exists(String sql, Object... params) {
        try (PreparedStatement stmt = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = stmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException ex) {
            LogToFile.log("sever", null, ex);
            return false;
        }
    }

    public boolean isClotured(String type, Date date) {
        Timestamp time = new Timestamp(date.getTime());
        return exists("SELECT id FROM cloture WHERE type = ? AND date_start <= ? AND date_end > ?", type, time, time);
    }

    private boolean soldBefore(int field) {
        return exists("SELECT id FROM orders WHERE date_order < ?", new Timestamp(DateUtils.getStartOf(field).getTime()));
    }

    public boolean isFirstDay() {
        return !soldBefore(Calendar.DATE);
    }

    public boolean isFirstMonth() {
        return !soldBefore(Calendar.MONTH);
    }

    public boolean isFirstYear() {
        return !soldBefore(Calendar.YEAR);
    }
}
