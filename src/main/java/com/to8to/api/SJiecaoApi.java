/*
 * Each method puts its arguments into a string map, wraps it in a TFormRequest for a path under
 * the API url, and adds that request to the shared queue. Replies come back to the given
 * TFormResponse.
 */
package com.to8to.api;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.to8to.api.entity.jiecao.Comment;
import com.to8to.api.entity.jiecao.Jiecao;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormRequest;
import com.to8to.api.network.TFormResponse;
import com.to8to.api.network.TRequestQueueUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts, likes and comments on the API server.
 */
public class SJiecaoApi {

    /**
     * One page, from 1, of the tag's posts, newest first.
     */
    public void getJiecao(String tag, int page, TFormResponse<List<Jiecao>> response) {
        // GET, so these parameters go into the query string.
        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        // Numbers travel as decimal text; page 2 becomes "2".
        params.put("page", page + "");
        // The anonymous TypeToken subclass keeps the full generic type that Gson needs to build
        // List<Jiecao> inside TDataResult; a plain class literal would lose it to erasure.
        TRequestQueueUtil.add(new TFormRequest<>(Request.Method.GET, "jiecao", params,
                new TypeToken<TDataResult<List<Jiecao>>>() {}.getType(), response));
    }

    /**
     * POST with the post id in the form body; the reply's data is read as a String.
     */
    public void like(String id, TFormResponse<String> response) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        TRequestQueueUtil.add(new TFormRequest<>(Request.Method.POST, "like", params,
                new TypeToken<TDataResult<String>>() {}.getType(), response));
    }

    public void write(int uid, String tag, String content, TFormResponse<Jiecao> response) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("tag", tag);
        params.put("content", content);
        TRequestQueueUtil.add(new TFormRequest<>(Request.Method.POST, "write", params,
                new TypeToken<TDataResult<Jiecao>>() {}.getType(), response));
    }

    public void getComments(String id, TFormResponse<List<Comment>> response) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        TRequestQueueUtil.add(new TFormRequest<>(Request.Method.GET, "comments", params,
                new TypeToken<TDataResult<List<Comment>>>() {}.getType(), response));
    }

    /**
     * Sends the post id, the commenter's uid and the text; the reply holds the new Comment.
     */
    public void comment(String id, int uid, String content, TFormResponse<Comment> response) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid + "");
        params.put("content", content);
        TRequestQueueUtil.add(new TFormRequest<>(Request.Method.POST, "comment", params,
                new TypeToken<TDataResult<Comment>>() {}.getType(), response));
    }
}
