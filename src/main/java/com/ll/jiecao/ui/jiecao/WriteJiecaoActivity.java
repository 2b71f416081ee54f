/*
 * Composes a post. The spinner offers the strings of R.array.array_tab as tags. The send button
 * posts the trimmed text, the chosen tag and the signed-in user's id through SJiecaoApi.write, and
 * the screen closes once the server answers with success.
 */
package com.ll.jiecao.ui.jiecao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ll.jiecao.R;
import com.ll.jiecao.TBaseActivity;
import com.ll.jiecao.core.TParameterFactory;
import com.to8to.api.SJiecaoApi;
import com.to8to.api.entity.jiecao.Jiecao;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

/**
 * Writes a post under one of the tabs' tags as the signed-in user.
 */
public class WriteJiecaoActivity extends TBaseActivity implements View.OnClickListener {

    private EditText edtContent;
    private Spinner spinnerTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_write);
        edtContent = (EditText) findView(R.id.edt_content);
        spinnerTag = (Spinner) findView(R.id.spinner_tag);
        // Each spinner item is a String from the array, which the send step casts and sends as the
        // tag.
        spinnerTag.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.array_tab)));
        findView(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed first; blank input shows a toast and no request goes out.
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        int uid = TParameterFactory.getInstance().getAccountManager(this).getUser().getId();
        // A new SJiecaoApi is made for each send; the cast holds because the adapter wraps a
        // String array.
        new SJiecaoApi().write(uid, (String) spinnerTag.getSelectedItem(), content, new TFormResponse<Jiecao>() {
            @Override
            public void onResponse(TDataResult<Jiecao> result) {
                // Closes only on success; on failure the screen and its text stay for another try.
                finish();
            }

            @Override
            public void onCacheResponse(TDataResult<Jiecao> result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WriteJiecaoActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
