/*
 * JDBC access for cash-register sessions: the caisse row, sales figures for the open session, the
 * Z record written at closing, period closures and small lookup tables. Reads go through list,
 * which maps each row with a Row; writes go through update, which returns the first generated key.
 * Session figures share IN_PERIOD, so only orders dated from the open caisse's date_open count.
 * With no open caisse for the token, no order matches and the sums give 0.
 */
package com.telvozo.dao;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.CaisseZ;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.PhotoDisplay;
import com.telvozo.pos.ticket.PrinterInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.UserCaisseInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataLogicSales {

    /**
     * Leading and trailing spaces let it be concatenated straight into queries, e.g.
     * PAID_IN_PERIOD + "GROUP BY"; its one placeholder is always bound to AppLocal.token.
     */
    private static final String IN_PERIOD = " o.date_order >= (SELECT date_open FROM caisse WHERE token = ? AND ouverte) ";
    private static final String PAID_IN_PERIOD = " o.status = 'paid' AND" + IN_PERIOD;

    private final Connection con;
    private DataLogicItems dlItems;

    public DataLogicSales(Connection con) {
        this.con = con;
    }

    /**
     * Maps only the current row; list advances the cursor itself.
     */
    public interface Row<T> {

        T read(ResultSet rs) throws SQLException;
    }

    /**
     * JDBC parameters are 1-based; java.util.Date values become Timestamp so the time of day is
     * kept when bound.
     */
    private static void setParams(PreparedStatement stmt, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            stmt.setObject(i + 1, params[i] instanceof Date ? new Timestamp(((Date) params[i]).getTime()) : params[i]);
        }
    }

    /**
     * Returns an empty list when no row matches; any SQLException comes out wrapped in
     * BasicException.
     */
    public static <T> List<T> list(Connection con, String sql, Row<T> row, Object... params) throws BasicException {
        try (PreparedStatement stmt = con.prepareStatement(sql)) {
            setParams(stmt, params);
            List<T> result = new ArrayList<>();
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    result.add(row.read(rs));
                }
            }
            return result;
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    /**
     * Returns the first generated key, or 0 when none comes back; openCaisse and the Z insert use
     * that key, while the UPDATE callers ignore it.
     */
    private int update(String sql, Object... params) throws BasicException {
        try (PreparedStatement stmt = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            setParams(stmt, params);
            stmt.executeUpdate();
            try (ResultSet rs = stmt.getGeneratedKeys()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }

    /**
     * Returns the first open caisse for the token; when none is open, it returns a placeholder
     * with id 0, fond 0, not open, and no open date or user.
     */
    public CaisseInfo getCaisse(String token) throws BasicException {
        List<CaisseInfo> open = list(con, "SELECT id, fond, date_open, user_open FROM caisse WHERE token = ? AND ouverte",
                rs -> new CaisseInfo(rs.getInt(1), token, rs.getDouble(2), true, rs.getTimestamp(3), rs.getString(4)), token);
        return open.isEmpty() ? new CaisseInfo(0, token, 0, false, null, null) : open.get(0);
    }

    public void openCaisse(CaisseInfo caisse) throws BasicException {
        caisse.setId(update("INSERT INTO caisse(token, fond, ouverte, date_open, user_open) VALUES (?, ?, ?, ?, ?)",
                caisse.getToken(), caisse.getFond_caisse(), caisse.isOuverte(), caisse.getDateOpen(), caisse.getUser_open_id()));
    }

    /**
     * The SQL must hold exactly one placeholder; an aggregate always yields one row, so get(0) has
     * a value to read.
     */
    private double sum(String sql) throws BasicException {
        return list(con, sql, rs -> rs.getDouble(1), AppLocal.token).get(0);
    }

    public double getCA() throws BasicException {
        return sum("SELECT COALESCE(SUM(total), 0) FROM orders o WHERE" + PAID_IN_PERIOD);
    }

    public double getCACanceled() throws BasicException {
        return sum("SELECT COALESCE(SUM(total), 0) FROM orders o WHERE o.status = 'cancel' AND" + IN_PERIOD);
    }

    public Integer getNbOrder() throws BasicException {
        return (int) sum("SELECT COUNT(*) FROM orders o WHERE" + PAID_IN_PERIOD);
    }

    /**
     * Inner join, so orders whose user_id has no users row are left out; users who share a name
     * are summed together.
     */
    public List<UserCaisseInfo> getCAbyUser() throws BasicException {
        return list(con, "SELECT u.name, SUM(o.total) FROM orders o JOIN users u ON u.id = o.user_id WHERE" + PAID_IN_PERIOD + "GROUP BY u.name ORDER BY u.name",
                rs -> new UserCaisseInfo(rs.getString(1), rs.getDouble(2)), AppLocal.token);
    }

    /**
     * The paid filter drops payments of cancelled orders, e.g. especes 20 on a paid order and
     * especes 11 on a cancelled one give especes 20.
     */
    public List<PaymentLine> loadPayment() throws BasicException {
        return list(con, "SELECT p.type, SUM(p.amount) FROM payments p JOIN orders o ON o.id = p.order_id WHERE" + PAID_IN_PERIOD + "GROUP BY p.type ORDER BY p.type",
                rs -> new PaymentLine(rs.getString(1), rs.getDouble(2)), AppLocal.token);
    }

    /**
     * lines is an SQL condition pasted in as text; only the token is bound. Tax ids are read as
     * strings.
     */
    private List<TaxeLine> taxes(String lines) throws BasicException {
        return list(con, "SELECT t.id, t.name, SUM(l.ht), SUM(l.tax), SUM(l.total) FROM order_lines l JOIN orders o ON o.id = l.order_id JOIN taxes t ON t.id = l.tax_id WHERE"
                + PAID_IN_PERIOD + "AND " + lines + " GROUP BY t.id, t.name ORDER BY t.id",
                rs -> new TaxeLine(rs.getString(1), rs.getString(2), rs.getDouble(3), rs.getDouble(4), rs.getDouble(5)), AppLocal.token);
    }

    /**
     * Lines that have a product. For tax 1 lines (product, HT 20) and (no product, HT 10), this
     * gives HT 20, and getTaxeDiversByDate gives HT 10.
     */
    public List<TaxeLine> getTaxeByDate() throws BasicException {
        return taxes("l.product_id IS NOT NULL");
    }

    public List<TaxeLine> getTaxeDiversByDate() throws BasicException {
        return taxes("l.product_id IS NULL");
    }

    public void setDlItems(DataLogicItems dlItems) {
        this.dlItems = dlItems;
    }

    /**
     * Writes in order: closes the caisse row with userId as closer, inserts the Z row, then adds
     * one caisse_z_taxes row per tax line carrying the Z's generated id. If the first write fails,
     * nothing else is written; no transaction is opened here.
     */
    public void closeCaisseWithoutCloture(CaisseInfo caisse, CaisseZ caisseZ, String type, List<TaxeLine> taxes, String userId) throws BasicException {
        update("UPDATE caisse SET ouverte = FALSE, date_close = ?, user_close = ?, fond_close = ? WHERE id = ?",
                caisse.getDateClose(), userId, caisse.getFond_close(), caisse.getId());
        int z = update("INSERT INTO caisse_z(caisse, type, date_open, date_close, user_open, user_close, ht, tax, ttc) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                caisseZ.getCaisse(), type, caisseZ.getDateOpen(), caisseZ.getDateClose(), caisseZ.getUser_open_id(),
                caisseZ.getUser_close_id(), caisseZ.getHtAmount(), caisseZ.getTaxAmount(), caisseZ.getTtcAmount());
        for (TaxeLine taxe : taxes) {
            update("INSERT INTO caisse_z_taxes(z, tax_id, ht, tax, total) VALUES (?, ?, ?, ?, ?)", z, taxe.getId(), taxe.getHt(), taxe.getTax(), taxe.getTotal());
        }
    }

    /**
     * Totals paid orders with start <= date_order < end, so back-to-back periods never count an
     * order twice. Each ? is a separate parameter, so start and end are bound twice. With no
     * orders, the total is 0.
     */
    public void addCloture(String type, Date start, Date end) throws BasicException {
        update("INSERT INTO cloture(type, date_start, date_end, total) SELECT ?, ?, ?, COALESCE(SUM(total), 0) FROM orders WHERE status = 'paid' AND date_order >= ? AND date_order < ?",
                type, start, end, start, end);
    }

    public String getMarqueNF() throws BasicException {
        List<String> marks = list(con, "SELECT mark FROM marque_nf", rs -> rs.getString(1));
        return marks.isEmpty() ? "" : marks.get(0);
    }

    public List<PhotoDisplay> getHomeBornePhoto() throws BasicException {
        return list(con, "SELECT path FROM photos_borne ORDER BY id", rs -> new PhotoDisplay(rs.getString(1)));
    }

    /**
     * Returns null when no printer has this id; PrinterHelper falls back to id 1.
     */
    public PrinterInfo getPrinterByID(int id) throws BasicException {
        List<PrinterInfo> printers = list(con, "SELECT id, name, name_printer, ip, width FROM printers WHERE id = ?",
                rs -> new PrinterInfo(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getInt(5)), id);
        return printers.isEmpty() ? null : printers.get(0);
    }
}
