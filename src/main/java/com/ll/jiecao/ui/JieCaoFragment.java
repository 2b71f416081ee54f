/*
 * Shows one tag's list of Jiecao posts in a RecyclerView, with pull-to-refresh, loading the next
 * page when the last item comes into view, and share and comment actions for each post.
 * onActivityCreated restores saved state, then initView binds the views and the refresh listener,
 * then initData builds the adapter, the paging request and the layout manager and starts the first
 * load. The request's load callback asks SJiecaoApi for a page and records it in currentPage, and
 * the response handler uses that page to choose between replacing and appending to the list shared
 * with the adapter. Commenting needs a logged-in user; otherwise the post id waits in jiecaoId
 * while SLoginActivity runs, and onActivityResult opens the comment screen afterwards.
 */
package com.ll.jiecao.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.ll.jiecao.R;
import com.ll.jiecao.adapter.SJiecaoAdapter;
import com.ll.jiecao.common.paging.TPageDataRequest;
import com.ll.jiecao.common.paging.TPageListDataRequest;
import com.ll.jiecao.core.TImageLoader;
import com.ll.jiecao.core.TParameterFactory;
import com.ll.jiecao.ui.jiecao.JiecaoCommentActivity;
import com.melnykov.fab.FloatingActionButton;
import com.to8to.api.SJiecaoApi;
import com.to8to.api.entity.jiecao.Jiecao;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JieCaoFragment  extends SBaseFragment implements SJiecaoAdapter.CallBack{

    /**
     * Bundle key under which tag is saved and restored.
     */
    private static String ARG_TAG = "mtag";

    /**
     * Filter passed to getJiecao for every page; set by the one-argument constructor or restored
     * from the saved bundle.
     */
    private String tag;

    /**
     * The adapter holds this same list object; the response handler clears and fills it in place,
     * so it must not be reassigned after the adapter is built.
     */
    private List<Jiecao> jiecaos;

    private RecyclerView recyclerView;

    private SJiecaoAdapter jiecaoAdapter;

    public SJiecaoApi jiecaoApi = new SJiecaoApi();                       //获取节操api

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number of the most recent load; onResponse reads it to decide whether the list is
     * replaced or appended to.
     */
    public int currentPage;
    private TPageListDataRequest<Jiecao> jiecaoTPageRequest;



    /**
     * Held only when a button arrives before the RecyclerView exists; initView attaches it once
     * the view is bound.
     */
    FloatingActionButton floatingActionButton;

    /**
     * Needs recyclerView from initView, and initRequest has to run before init() is called on the
     * request it creates.
     */
    public void initData() {


        jiecaos = new ArrayList<>();

        jiecaoApi = new SJiecaoApi();

        jiecaoAdapter = new SJiecaoAdapter(jiecaos, getActivity(), this);

        recyclerView.setAdapter(jiecaoAdapter);          //将adapter适配到recyclerView中
        initRequest();

        jiecaoTPageRequest.init();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //滑到最后一项时加载下一页
                if (linearLayoutManager.findLastVisibleItemPosition() == jiecaoTPageRequest.getData().size() - 1) {
                    jiecaoTPageRequest.next();
                }
            }
        });
    }

    private TImageLoader imageLoader;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = ViewGroup.inflate(getActivity(), R.layout.s_fragment_jiecao, null);
        // Kept for share, which asks it for a local file behind an image url.
        imageLoader = TParameterFactory.getInstance().getImageLoader(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fragment rebuilt by the system uses the no-arg constructor, so the tag and the post
        // waiting for login survive only through this bundle.
        if(savedInstanceState != null) {
            tag = savedInstanceState.getString(ARG_TAG);
            jiecaoId = savedInstanceState.getString("jiecaoId");
        }

        // initView must come first because initData uses the RecyclerView that it looks up.
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_TAG, tag);
        outState.putString("jiecaoId", jiecaoId);
    }


    public void initView() {
        // getView() returns the inflated layout only after onCreateView, so this method is valid
        // from onActivityCreated on.
        View view = this.getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshly);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Restarts paging; the refresh spinner is stopped later by the response or error
                // handler.
                jiecaoTPageRequest.init();

            }
        });
        if(floatingActionButton != null)
        attechFloatingButton(floatingActionButton);

    }

    /**
     * Can be called before or after the view exists; an early call stores the button so that
     * initView can attach it.
     */
    public void attechFloatingButton(FloatingActionButton floatingActionButton) {
        if(recyclerView == null)
         this.floatingActionButton = floatingActionButton;
        else
        floatingActionButton.attachToRecyclerView(recyclerView);
    }

    public void initRequest() {
        jiecaoTPageRequest = new TPageListDataRequest<>(new TPageDataRequest.LoadData<List<Jiecao>>() {
            @Override
            public void load(int page, boolean isLoadLocal, TFormResponse<List<Jiecao>> formResponse) {
                jiecaoApi.getJiecao(tag, page, formResponse);
                // Recorded after the request is issued; onResponse compares it with 1.
                currentPage = page;
                Log.i("devlog", page + "---");
            }
        }, new TFormResponse<List<Jiecao>>() {
            @Override
            public void onCacheResponse(TDataResult<List<Jiecao>> response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(TDataResult<List<Jiecao>> response) {
                // The response can arrive after the fragment has left its activity; in that case
                // the views and the list are left untouched.
                if(getActivity()!= null) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Page 1, from the first load or a refresh, replaces the list; later pages are
                    // appended, so 20 items plus a 20-item page 2 gives 40.
                    if (currentPage == 1)
                        jiecaos.clear();

                    jiecaos.addAll(response.getData());
                    jiecaoAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void comment(Jiecao jiecao) {

       // No stored user means not logged in; SLoginActivity stores the user on a successful login.
       if(TParameterFactory.getInstance().getAccountManager(getActivity()).getUser() == null)
        {
            Intent intent = new Intent(getActivity(), SLoginActivity.class);
            // Saved so that onActivityResult, and a rebuilt fragment, know which post to open
            // after login.
            jiecaoId = jiecao.getId() + "";
            startActivityForResult(intent , REQUEST_CODE_LOGIN);
        }
        else
        {
            Intent intent = new Intent(getActivity() , JiecaoCommentActivity.class);
            intent.putExtra("id", jiecao.getId() + "");
            startActivity(intent);
        }
    }

    @Override
    public void share(Jiecao jiecao) {
        // Stays null when the post has no picture, which yields a text-only share.
        String imgurl = null;

        if(jiecao.getPic() != null) {
            imgurl = jiecao.getPic().getForeignUrl() ;
        }

        startActivity(getDefaultIntent(jiecao.getContent(), imgurl));
    }

    /**
     * Builds an ACTION_SEND intent typed text/plain that carries the content plus a download line
     * as EXTRA_TEXT.
     */
    private Intent getDefaultIntent(String content, String imgurl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A stream, typed as an image, is attached only when the image loader returns a local
        // file for the url.
        if (imgurl != null) {
            File file = imageLoader.getFile(imgurl);
            if(file != null) {
                Uri u = Uri.fromFile(file);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra("text", "来自美女客户端的分享");
        intent.putExtra(Intent.EXTRA_TEXT, content + "---下载节操段子：http://app-download.example/jiecao.apk");
        return intent;
    }
    /**
     * Matched in onActivityResult to tell a login result apart from other results.
     */
    public int REQUEST_CODE_LOGIN = 101;
    public String jiecaoId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // SLoginActivity sets RESULT_OK only after the server login succeeds, so a cancelled
         // login opens nothing.
         if(resultCode == Activity.RESULT_OK  && requestCode == REQUEST_CODE_LOGIN)
         {
              Intent intent = new Intent(getActivity() , JiecaoCommentActivity.class);
              intent.putExtra("id", jiecaoId + "");
              startActivity(intent);
         }
    }


    public JieCaoFragment(String tag) {
        this.tag = tag;

    }

    /**
     * Used when the system rebuilds the fragment; tag then comes back from the saved bundle.
     */
    public JieCaoFragment()
    {

    }
}
