/*
 * Answers yes/no questions about closure periods and earlier sales by checking whether a query
 * returns any row.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.DateUtils;
import com.telvozo.pos.util.LogToFile;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

public class DataLogicItems {

    private final Connection con;

    public DataLogicItems(Connection con) {
        this.con = con;
    }

    private boolean exists(String sql, Object... params) {
        // A database error is logged and counts as no row. In that case isClotured returns false
        // and the isFirst methods return true.
        try {
            return !DataLogicSales.list(con, sql, rs -> true, params).isEmpty();
        } catch (BasicException ex) {
            LogToFile.log("sever", null, ex);
            return false;
        }
    }

    public boolean isClotured(String type, Date date) {
        // The window is half-open: a closure from start S to end E matches dates from S up to, but
        // not including, E.
        return exists("SELECT id FROM cloture WHERE type = ? AND date_start <= ? AND date_end > ?", type, date, date);
    }

    private boolean soldBefore(int field) {
        // Any order dated before the boundary that DateUtils.getStartOf returns for the field
        // means this is not the first period.
        return exists("SELECT id FROM orders WHERE date_order < ?", DateUtils.getStartOf(field));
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
