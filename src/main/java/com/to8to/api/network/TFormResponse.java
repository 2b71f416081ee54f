/*
 * Success callbacks for TFormRequest; errors arrive through the inherited onErrorResponse.
 */
package com.to8to.api.network;

import com.android.volley.Response;

public interface TFormResponse<T> extends Response.ErrorListener {

    void onResponse(TDataResult<T> result);

    void onCacheResponse(TDataResult<T> result);
}
