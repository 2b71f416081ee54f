/*
 * Drives page-by-page loading: init asks the LoadData source for page 1, and next asks for the
 * page after curPage unless the end was reached or a paged load is still running. Each request
 * gets its own TFormResponseImp that remembers its page and whether it came from init. That
 * responder merges results into the shared data list through the subclass hooks addDataList and
 * isDataEnd, updates the end flag and the load-more footer, and then forwards to the caller's
 * response. Since curPage starts at 1, calling next before init asks for page 2 first.
 */
package com.ll.jiecao.common.paging;

import com.android.volley.VolleyError;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class TPageDataRequest<T, K> {

    private TFormResponse<K> response;
    private boolean isEnd = false;
    private boolean isLoading = false;
    /**
     * Last page asked for; starts at 1 and is raised before each next request.
     */
    public int curPage;
    private LoadData<K> loadData;
    private List<T> data;
    private TLoadMoreHelper loadMoreHelper;

    public TPageDataRequest( LoadData<K> loadData,TFormResponse<K> response) {
        this.loadData = loadData;
        this.response = response;
        curPage = 1;
        data = new ArrayList<T>();
    }
    public List<T> getData() {
        return data;
    }

    /**
     * The footer stays visible only while more pages remain.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
        if(loadMoreHelper!=null){
            loadMoreHelper.setVisible(!isEnd);
        }
    }

    public boolean next() {
        boolean requested = true;
        // Example: with curPage 2, not ended and not loading, page 3 is requested, the flag is set
        // and true is returned; otherwise nothing is sent and false is returned.
        if (!isEnd && !isLoading) {
            curPage++;
            if (loadData != null) {
                loadData.load(curPage, false,new TFormResponseImp(curPage, false));
            }
            setLoading(true);
        } else {
            requested = false;
        }
        return requested;
    }

    public void init() {
        // setEnd(false) shows the footer, so it is hidden again right after; the page 1 reply then
        // decides through setEnd.
        setEnd(false);
        if(loadMoreHelper!=null){
            loadMoreHelper.setVisible(false);
        }
        curPage = 1;
        if (loadData != null) {
            loadData.load(1, true, new TFormResponseImp(1, true));
        }
    }

    private void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    protected abstract boolean isDataEnd(TDataResult<K> result);

    protected abstract void addDataList(TDataResult<K> result,List<T> data);

    public interface LoadData<K> {

        public void load(int curPage, boolean isInit, TFormResponse<K> response);
    }

    private class TFormResponseImp implements TFormResponse<K> {

        private TFormResponseImp(int page, boolean isInit) {
            this.page = page;
            this.isInit = isInit;
        }

        private int page;
        private boolean isInit;

        @Override
        public void onCacheResponse(TDataResult<K> result) {
            response.onCacheResponse(result);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Undoes the page increment made before the request, so a later next() asks for the
            // same page again; after a failed init that is page 1. A page asked for before a later
            // init leaves the counter alone.
            if (page == curPage) {
                curPage--;
            }
            if(!isInit){
                setLoading(false);
            }
            response.onErrorResponse(error);
        }

        @Override
        public void onResponse(TDataResult<K> result) {
            // Only paged loads hold the loading flag. A page asked for before a later init is
            // dropped. Page 1 replaces the list instead of appending to it.
            if(!isInit){
                setLoading(false);
                if (page != curPage) {
                    return;
                }
            }
            if (page == 1) {
                data.clear();
            }
            addDataList(result,data);
            // isDataEnd runs after the merge, so it sees the list with this page included.
            if(isDataEnd(result)) {
                setEnd(true);
            } else {
                setEnd(false);
            }
            response.onResponse(result);
        }
    }
}
