/*
 * Holds the load-more footer view and shows or hides its ll_load_more child; setLoadMoreView must
 * be called before setVisible.
 */
package com.ll.jiecao.common.paging;

import android.view.View;

import com.ll.jiecao.R;

public class TLoadMoreHelper {

    private View loadMoreView;

    public View getLoadMoreView() {
        return loadMoreView;
    }

    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setVisible(boolean visible){
        if(visible){
            getLoadMoreView().findViewById(R.id.ll_load_more).setVisibility(View.VISIBLE);
        }else{
            // GONE removes the footer content from layout so it takes no space.
            getLoadMoreView().findViewById(R.id.ll_load_more).setVisibility(View.GONE);
        }
    }

}
