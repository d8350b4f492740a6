package com.dorrivik.yunhetong.basiclib.pojo;

/**
 * 分页信息. 页码从 1 开始 (部分接口从 0 开始, 由调用方设置), totalRow 为 -1 表示总条数未知.
 * 旧代码的 Paging, Pager, PageHelper 也用这个类, 所以同一个值有几个名字的存取方法.
 */
public class Page {

    public static final int DEFAULT_PAGE_SIZE = 10;

    private int curPage = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private int totalRow = -1;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /** 同 getCurPage */
    public int getCurrentPage() {
        return curPage;
    }

    /** 同 setCurPage */
    public void setCurrentPage(int currentPage) {
        this.curPage = currentPage;
    }

    /** 同 getCurPage */
    public int getPage() {
        return curPage;
    }

    /** 同 setCurPage */
    public void setPage(int page) {
        this.curPage = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    /** 同 getTotalRow */
    public int getTotal() {
        return totalRow;
    }

    /** 同 setTotalRow */
    public void setTotal(int total) {
        this.totalRow = total;
    }

    /** 同 setTotalRow */
    public void setTotalCount(int totalCount) {
        this.totalRow = totalCount;
    }

    /**
     * 当前页第一条的偏移量 (页码从 1 开始时第一页为 0)
     */
    public int getStart() {
        return (curPage - 1) * pageSize;
    }

    public void nextPage() {
        curPage++;
    }

    /**
     * 总条数已知且当前页之后还有数据. 总条数未知 (-1) 时返回 false.
     */
    public boolean canLoadMore() {
        return totalRow != -1 && curPage * pageSize < totalRow;
    }

    /** 同 canLoadMore */
    public boolean hasMore() {
        return canLoadMore();
    }

    /** 同 canLoadMore */
    public boolean hasNextPage() {
        return canLoadMore();
    }
}
