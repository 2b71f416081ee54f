/*
 * Pages a plain list, ending when the list holds at least the total row count the server reports.
 */
package com.ll.jiecao.common.paging;

import android.widget.BaseAdapter;

import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

import java.util.List;

public class TPageListDataRequest<T> extends TPageDataRequest<T, List<T>> {

    private BaseAdapter baseAdapter;

    public TPageListDataRequest(LoadData<List<T>> loadData, TFormResponse<List<T>> response) {
        super(loadData, response);
    }

    @Override
    protected boolean isDataEnd(TDataResult<List<T>> result) {
        // E.g. allrow 45 after three pages of 15 items gives 45 <= 45, so loading stops.
        return result.getAllrow()<=getData().size();
    }

    @Override
    protected void addDataList(TDataResult<List<T>> result, List<T> data) {
        // Null or empty pages add nothing.
        if(result.getData()!=null&&result.getData().size()!=0){
            data.addAll(result.getData());
        }
        if(baseAdapter!=null){
            baseAdapter.notifyDataSetChanged();
        }
    }
}
