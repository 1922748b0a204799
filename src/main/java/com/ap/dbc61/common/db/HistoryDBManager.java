/*
 * Keeps the history of card numbers as HistoryCardNumber rows through a single shared manager
 * whose DAO is set up by the base constructor.
 */
package com.ap.dbc61.common.db;

import android.content.ContentValues;
import android.content.Context;

import com.ap.dbc61.common.model.HistoryCardNumber;

import java.util.List;

public class HistoryDBManager extends BaseDBManager<HistoryCardNumber> {

    static HistoryDBManager manager;

    private HistoryDBManager(Context mContext) {
        super(HistoryCardNumber.class, mContext);
    }

    public static synchronized HistoryDBManager getManager(Context mContext) {
        if (manager == null) {
            manager = new HistoryDBManager(mContext);
        }
        return manager;
    }

    public void insert(HistoryCardNumber bean) {
        mBeanDao.insert(bean);
    }

    /**
     * Writes only the dbcId and name columns, filled from id and name, through a replace into
     * dbc_HistoryCardNumber rather than a plain insert.
     */
    public void insertReplace(HistoryCardNumber historyCardNumber) {
        ContentValues c = new ContentValues();
        c.put("dbcId", historyCardNumber.id);
        c.put("name", historyCardNumber.name);
        mBeanDao.replace("dbc_HistoryCardNumber", c);
    }

    /**
     * Returns the first row in the order queryList gives, or null when the table is empty.
     */
    public HistoryCardNumber getCurrNumber() {
        List<HistoryCardNumber> list = mBeanDao.queryList();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public List<HistoryCardNumber> getAllNumber() {
        return mBeanDao.queryList();
    }

    public void clear() {
        mBeanDao.truncate();
    }

    /**
     * Removes every row whose name equals number, not just one.
     */
    public void deleteNumber(String number) {
        mBeanDao.execute("delete from dbc_HistoryCardNumber where name= ?", new String[]{number});
    }


}
