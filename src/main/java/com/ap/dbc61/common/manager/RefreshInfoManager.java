/*
 * Paging helper that keeps infos, the combined list shown to the user, and cacheInfos, the most
 * recent page received. setInfos starts over with a first page, and setCacheInfos appends a later
 * page without repeating items already held. haveMoreInfos compares the size of that latest page
 * with the page size to decide whether to ask for more.
 */
package com.ap.dbc61.common.manager;

import java.util.ArrayList;
import java.util.List;

public class RefreshInfoManager<T> {

    /**
     * 分页数量
     */
    private final int DEFAULT_PAGE_COUNT = 10;

    /**
     * 分页数量
     */
    private int count = DEFAULT_PAGE_COUNT;

    private List<T> cacheInfos;

    private List<T> infos = new ArrayList<>();

    /**
     * 设置分页加载数量
     */
    public void setPageCount(int count) {
        this.count = count;
    }

    /**
     * 还有更多数据可以加载
     */
    public boolean haveMoreInfos() {

        // A full page suggests more remain: with count 10, a page of 10 gives true and a page of 7
        // gives false.
        if (getCachePostsSize() >= count) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 第一次加载保存以备其他查询
     */
    public void setInfos(List<T> infos) {
        this.infos.clear();
        this.infos.addAll(infos);
        // Keeps the caller's list object itself, not a copy as setCacheInfos makes.
        this.cacheInfos = infos;
    }

    /**
     * 清除主数据
     */
    public void clearInfos() {
        this.infos.clear();
    }

    /**
     * 得到查询数据
     */
    public List<T> getInfos() {
        return infos;
    }

    public List<T> appendHeadInfo(T info) {
        if (this.infos == null) {
            this.infos = new ArrayList<T>();
        }
        this.infos.add(0, info);

        return this.infos;
    }

    public List<T> appendFootInfo(T info) {
        if (this.infos == null) {
            this.infos = new ArrayList<T>();
        }
        this.infos.add(info);

        return this.infos;
    }

    public void setCacheInfos(List<T> infos) {
        // The copy keeps the page size as received, before duplicates are dropped below.
        cacheInfos = infos == null ? null : new ArrayList<T>(infos);
        if (this.infos == null) {
            this.infos = new ArrayList<T>();
        }
        if (infos != null) {
            // Removes items already in infos from the passed list itself, so that list changes too
            // and only new items are appended.
            infos.removeAll(this.infos);
            this.infos.addAll(infos);
        }
    }

    public void deleteCacheInfo(T post) {
        if (infos != null) {
            infos.remove(post);
        }
    }

    public void deleteCachePostionInfo(int postion) {
        if (infos != null) {
            // Removes by index; an index outside the list throws IndexOutOfBoundsException.
            infos.remove(postion);
        }
    }

    public int getInfosSize() {
        return getListSize(infos);
    }

    public T getLastInfo() {
        return getInfo(getInfosSize() - 1);
    }

    public T getInfo(int index) {
        // An index out of range returns null instead of throwing, so getLastInfo on an empty list
        // returns null.
        if (getInfosSize() > 0 && index >= 0 && index <= getInfosSize() - 1) {
            return getInfos().get(index);
        }

        return null;
    }

    public boolean isInfosContainsItem(T mINFO) {
        if (infos != null && mINFO != null) {
            return infos.contains(mINFO);
        }
        return false;
    }

    public int getInfoPosition(T mINFO) {
        if (infos != null && mINFO != null) {
            return infos.indexOf(mINFO);

        }
        return -1;
    }

    public int getCachePostsSize() {
        return getListSize(cacheInfos);
    }

    private int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
