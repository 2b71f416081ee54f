/*
 * Binds a list of Jiecao items to RecyclerView rows that show text, comment and like counts, and
 * an optional picture. A like tap raises the count at once and sends a like request through
 * SJiecaoApi; if that request fails, the count is rolled back. Comment and share taps go to the
 * host's CallBack. Pictures are sized to the content width and loaded through the shared
 * TImageLoader, and each image view's tag records the URL that recycled row last showed.
 */
package com.ll.jiecao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ll.jiecao.R;
import com.ll.jiecao.core.TImageLoader;
import com.ll.jiecao.core.TParameterFactory;
import com.ll.jiecao.util.TUnitUtil;
import com.ll.jiecao.util.ToolUtil;
import com.to8to.api.SJiecaoApi;
import com.to8to.api.entity.jiecao.Jiecao;
import com.to8to.api.entity.jiecao.Pic;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

import java.util.List;

public class SJiecaoAdapter extends RecyclerView.Adapter<SJiecaoAdapter.ViewHolder> {


    /**
     * Held by reference, not copied, so the owner's later changes show once the adapter is
     * notified.
     */
    private List<Jiecao> jiecaoList;
    private Context mContext;
    private  CallBack callBack;
    /**
     * Looks up the row's child views once per inflated row; the share button is hidden for every
     * row here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_content;
        private TextView txt_comment;
        private TextView txt_like;
        private ImageView imgView;
        private ImageView share;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_like = (TextView) itemView.findViewById(R.id.txt_like);
            imgView = (ImageView) itemView.findViewById(R.id.img);
            share = (ImageView) itemView.findViewById(R.id.share);
            share.setVisibility(View.GONE);

        }
    }
    private int screenWidth = 0;
    public LayoutInflater layoutInflater;

    public SJiecaoAdapter(List<Jiecao> list, Context context,CallBack callBack){
        jiecaoList = list;
        this.callBack = callBack;
        mContext = context;
        // Content width in pixels for pictures: screen width minus the edge padding on both sides,
        // e.g. 1080 - 2 * 32 = 1016.
        screenWidth = TUnitUtil.getScreenWH(context)[0] - context.getResources().getDimensionPixelSize(R.dimen.padding_edge) * 2;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = TParameterFactory.getInstance().getImageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.item_jiecao_list,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Jiecao jiecao = jiecaoList.get(position);
        // A count of 0 shows as empty text rather than "0"; other counts are shown as their
        // decimal string.
        if (jiecao.getCommentNumber() == 0) {
            holder.txt_comment.setText("");
        } else {
            holder.txt_comment.setText(jiecao.getCommentNumber()+"");
        }
        if (jiecao.getLikeNumber() == 0) {
            holder.txt_like.setText("");
        } else {
            holder.txt_like.setText(jiecao.getLikeNumber()+"");
        }

        holder.txt_content.setText(jiecaoList.get(position).getContent());
        holder.txt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the count and redraws before the request is sent, so the tap shows at
                // once.
                jiecaoList.get(position).setLikeNumber(jiecaoList.get(position).getLikeNumber()+1);
                notifyDataSetChanged();
                // The item's id is sent as a string; success and cache replies need no change,
                // since the count was already raised.
                new SJiecaoApi().like(jiecaoList.get(position).getId()+"", new TFormResponse<String>() {
                    @Override
                    public void onResponse(TDataResult<String> result) {

                    }

                    @Override
                    public void onCacheResponse(TDataResult<String> result) {

                    }

                    // The server did not record the like, so the local count drops back.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        jiecao.setLikeNumber(jiecao.getLikeNumber() - 1);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // Comment and share taps pass the item at this position to the host, which decides what to
        // open.
        holder.txt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.comment(jiecaoList.get(position));
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.share(jiecaoList.get(position));
            }
        });
        if(jiecaoList.get(position).getPic()!=null){
            holder.imgView.setVisibility(View.VISIBLE);
            Pic pic = jiecaoList.get(position).getPic();
            // Height comes from ToolUtil, using the picture's own width and height with the
            // content width; both are set on the image view as LinearLayout params.
            int imgViewHeight = ToolUtil.calculateViewHeight(pic.getWidth(), pic.getHeight(), screenWidth);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imgViewHeight);
            holder.imgView.setLayoutParams(params);
            System.out.println(pic.getForeignUrl());
            // Rows are recycled, so the tag holds the URL this ImageView last showed; when the URL
            // differs, the old bitmap is cleared so the previous item's picture is not seen while
            // the new one loads.
            if(!pic.getForeignUrl().equals(holder.imgView.getTag())){
                holder.imgView.setTag(pic.getForeignUrl());
                holder.imgView.setImageBitmap(null);
            }
            imageLoader.loadimg(holder.imgView, jiecaoList.get(position).getPic().getForeignUrl());
        }else{
            // Rows without a picture hide the image view entirely, so it takes no space.
            holder.imgView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared loader from TParameterFactory, assigned in the constructor.
     */
    TImageLoader imageLoader;

    @Override
    public int getItemCount()
    {
        return jiecaoList.size();
    }

    /**
     * Implemented by the host to act on a row's comment or share tap.
     */
    public interface CallBack{
        void comment(Jiecao jiecao);
        void share(Jiecao jiecao);
    }
}
