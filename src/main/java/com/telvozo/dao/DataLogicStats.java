/*
 * Totals discounts and counts ticket_resto payments over paid orders in a date range, each through
 * a single-value query.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.util.Date;

public class DataLogicStats {

    /**
     * Both ends of the range are inclusive. The leading space keeps the condition apart from the
     * WHERE it is appended to.
     */
    private static final String PAID_BETWEEN = " o.status = 'paid' AND o.date_order >= ? AND o.date_order <= ?";

    private final Connection con;

    public DataLogicStats(Connection con) {
        this.con = con;
    }

    private double sum(String sql, Object... params) throws BasicException {
        // Reads the first column of the first row. COALESCE makes each sum 0 rather than null when
        // nothing matches, and COUNT always yields one row.
        return DataLogicSales.list(con, sql, rs -> rs.getDouble(1), params).get(0);
    }

    public Double getTotalDiscountOrderOfType(Date start, Date end, String type) throws BasicException {
        return sum("SELECT COALESCE(SUM(o.discount), 0) FROM orders o WHERE" + PAID_BETWEEN + " AND o.discount_type = ?", start, end, type);
    }

    public Double getTotalDiscountOnTicketLines(Date start, Date end) throws BasicException {
        return sum("SELECT COALESCE(SUM(l.discount), 0) FROM order_lines l JOIN orders o ON o.id = l.order_id WHERE" + PAID_BETWEEN, start, end);
    }

    public int getCountTicketRestoByDate(Date start, Date end) throws BasicException {
        // Rows are counted per payment, so one order with two ticket_resto payments counts twice.
        return (int) sum("SELECT COUNT(*) FROM payments p JOIN orders o ON o.id = p.order_id WHERE" + PAID_BETWEEN + " AND p.type = 'ticket_resto'", start, end);
    }
}
