/*
 * Carries the parameters in the URL for GET or in Volley's form body for POST. It parses the reply
 * with Gson into TDataResult of the given type and passes success to TFormResponse.onResponse. The
 * same listener, being an ErrorListener, receives network and parse errors.
 */
package com.to8to.api.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The request the API classes share: form parameters in the query (GET) or the body (POST), and
 * the JSON reply parsed by Gson into TDataResult of the given type.
 */
public class TFormRequest<T> extends Request<TDataResult<T>> {

    private final Map<String, String> params;
    private final Type type;
    private final TFormResponse<T> response;

    public TFormRequest(int method, String path, Map<String, String> params, Type type, TFormResponse<T> response) {
        // For GET the query is built here, since Volley sends getParams only as a POST or PUT
        // body.
        super(method, method == Method.GET ? query(TRequestQueueUtil.url(path), params) : TRequestQueueUtil.url(path), response);
        this.params = params;
        this.type = type;
        this.response = response;
    }

    /**
     * Appends each entry encoded, in the map's iteration order: jiecao with tag=a and page=1
     * becomes jiecao?tag=a&page=1, or the same with the two swapped.
     */
    private static String query(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<TDataResult<T>> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is given.
            String json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            TDataResult<T> result = new Gson().fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            // Any failure, a bad charset or malformed JSON alike, reaches onErrorResponse as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(TDataResult<T> result) {
        response.onResponse(result);
    }
}
