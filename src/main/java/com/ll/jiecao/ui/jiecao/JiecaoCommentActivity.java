/*
 * Shows one post's comments and adds new ones. onCreate reads the post id, then fills an
 * ArrayAdapter from SJiecaoApi.getComments. The send button calls SJiecaoApi.comment with the
 * signed-in user's id and appends the returned comment on success. Both requests use the same id
 * and the same api instance.
 */
package com.ll.jiecao.ui.jiecao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ll.jiecao.R;
import com.ll.jiecao.TBaseActivity;
import com.ll.jiecao.core.TParameterFactory;
import com.to8to.api.SJiecaoApi;
import com.to8to.api.entity.jiecao.Comment;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

import java.util.List;

/**
 * The comments of the post in extra "id"; the signed-in user adds one.
 */
public class JiecaoCommentActivity extends TBaseActivity implements View.OnClickListener {

    /**
     * The post id from the "id" extra, used both for the load and for each new comment.
     */
    private String id;
    private EditText edtComment;
    private ArrayAdapter<Comment> adapter;
    private SJiecaoApi jiecaoApi = new SJiecaoApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_comment);
        id = getIntent().getStringExtra("id");
        edtComment = (EditText) findView(R.id.edt_comment);
        // Each row shows a Comment's toString, which is the username and the content.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findView(R.id.list_comment)).setAdapter(adapter);
        findView(R.id.btn_send).setOnClickListener(this);
        jiecaoApi.getComments(id, new TFormResponse<List<Comment>>() {
            @Override
            public void onResponse(TDataResult<List<Comment>> result) {
                // Appends, so the list holds the loaded comments plus any added since.
                adapter.addAll(result.getData());
            }

            @Override
            public void onCacheResponse(TDataResult<List<Comment>> result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the context field set in TBaseActivity.onCreate, because inside the
                // callback this is the listener.
                Toast.makeText(context, "评论加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input of only spaces counts as empty and sends nothing.
        String content = edtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        int uid = TParameterFactory.getInstance().getAccountManager(this).getUser().getId();
        jiecaoApi.comment(id, uid, content, new TFormResponse<Comment>() {
            @Override
            public void onResponse(TDataResult<Comment> result) {
                // Clears the box and appends the comment the server returned, instead of reloading
                // the list.
                edtComment.setText("");
                adapter.add(result.getData());
            }

            @Override
            public void onCacheResponse(TDataResult<Comment> result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
