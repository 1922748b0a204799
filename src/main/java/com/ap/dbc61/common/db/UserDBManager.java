/*
 * Wraps the User DAO in a single shared manager that stores the current user and updates single
 * columns of dbc_user keyed by dbcUserId. It also runs raw queries and deletes on T_ICHAT_MESSAGE
 * through the same DAO and database.
 */
package com.ap.dbc61.common.db;

import android.content.Context;

import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.model.User;

import java.util.List;

public class UserDBManager extends BaseDBManager<User> {

    static UserDBManager manager;

    private UserDBManager(Context mContext) {
        super(User.class, mContext);
    }

    public static synchronized UserDBManager getManager(Context mContext) {
        if (manager == null) {
            manager = new UserDBManager(mContext);
        }
        return manager;
    }

    /**
     * Empties the table first, so after this call the table holds only this user.
     */
    public void insert(User bean) {
        clear();
        mBeanDao.insert(bean);
    }


    /**
     * Gives the first row from queryList, or null when none is stored.
     */
    public User getCurrentUser() {
        List<User> list = mBeanDao.queryList();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public void modifyProfile(User bean) {
        mBeanDao.update(bean);
    }

    public void modifyLocation(User bean) {
        mBeanDao.update(bean);
    }

    public void modifyPassword(User bean) {
        mBeanDao.update(bean);
    }

    public void clear() {
        mBeanDao.truncate();
    }

    /**
     * Pages are counted from 1: with page 3 the offset is 2 * MESSAGE_PAGE_SIZE, giving LIMIT
     * offset,size over messages sorted newest first. The eight parameters bind in order to the
     * eight placeholders.
     */
    public List<User> queryChamberMessage(String userId, String toUserId, int page) {
        String[] params = new String[]{"16", toUserId,
                "17", toUserId, userId,
                1399167 + "", (page - 1) * (ComConstant.MESSAGE_PAGE_SIZE) + "", ComConstant.MESSAGE_PAGE_SIZE + ""};
        List<User> list = mBeanDao.queryList("SELECT * FROM T_ICHAT_MESSAGE where (type=? and sender=? or type=? and receiver = ? ) and senderSecretAccount = ? and  accountSwitchesFlag=? order by createTime desc LIMIT ?,? ",
                params);
        return list;
    }

    public User querUserById(String userId) {
        return mBeanDao.get(userId);
    }

    /**
     * userId is matched against dbcUserId.
     */
    public void modifyIsAuth(String userId, String content) {
        mBeanDao.execute("update dbc_user set isauth = ? where dbcUserId = ?", new String[]{content, userId});
    }

    /**
     * Same dbcUserId match as modifyIsAuth, writing enterState instead.
     */
    public void modifyIsEnterStateAuth(String userId, String content) {
        mBeanDao.execute("update dbc_user set enterState = ? where dbcUserId = ?", new String[]{content, userId});
    }

    /**
     * Sets porkFlag and ecompanyid together in one statement for the matching dbcUserId.
     */
    public void modifyIsBingStateAuth(String userId, String porkFlag, String companyId) {
        mBeanDao.execute("update dbc_user set porkFlag = ?,ecompanyid=? where dbcUserId = ?", new String[]{porkFlag, companyId, userId});
    }

    public void modifyMsgContent(User bean) {
        mBeanDao.execute("update T_ICHAT_MESSAGE set content = ? where   gid = ?", new String[]{bean.id, bean.name});
    }

    public void deleteById(String gid) {
        mBeanDao.execute("delete from T_ICHAT_MESSAGE where   gid = ?", new String[]{gid});
    }

    /**
     * Deletes all messages of the given type at once.
     */
    public void deleteByType(String type) {
        mBeanDao.execute("delete from T_ICHAT_MESSAGE where   type = ?", new String[]{type});
    }


    /**
     * Returns the number of messages whose status and accountSwitchesFlag both match, as computed
     * by the DAO's count query.
     */
    public int queryNewCount(String status, String accountSwitchesFlag) {
        return mBeanDao.count("SELECT count(gid)  FROM T_ICHAT_MESSAGE where status =? and  accountSwitchesFlag=?", new String[]{status, accountSwitchesFlag});
    }

    /**
     * Removes every message row; the empty array is passed because the statement has no
     * placeholders.
     */
    public void deleteAll() {
        mBeanDao.execute("delete from T_ICHAT_MESSAGE", new String[]{});
    }

    public void modifyWalletOpenContent(String isWalletOpen, String userId) {
        mBeanDao.execute("update dbc_user set isWalletOpen = ? where   dbcUserId = ?", new String[]{isWalletOpen, userId});
    }
}
