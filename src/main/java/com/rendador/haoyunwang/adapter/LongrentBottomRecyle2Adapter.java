/*
 * Shows LongGrapSearchBean items, each as a name plus an image loaded through Fresco's
 * SimpleDraweeView, and reports a tap on a whole row to an optional UIListener. Data arrives
 * through setDatas, which swaps in the caller's list and redraws every row. The listener can be
 * set before or after binding because it is read only at tap time.
 */
package com.rendador.haoyunwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.LongGrapSearchBean;

import java.util.List;

public class LongrentBottomRecyle2Adapter extends RecyclerView.Adapter<LongrentBottomRecyle2Adapter.SGViewHolder> {

    public List<LongGrapSearchBean> mDatas;
    public Context mContext;
    public UIListener uiListener;

    public interface UIListener {
        void onItemClick(View v, LongGrapSearchBean bean);
    }
    public LongrentBottomRecyle2Adapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // Until setDatas is called the list is null, and the adapter reports zero rows rather than
        // failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setDatas(List<LongGrapSearchBean> mDatas) {
        // The caller's list reference is kept as given. Later edits to it show on screen only
        // after another notify call.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void setUIListener(UIListener uiListener) {
        this.uiListener = uiListener;
    }

    @Override
    public void onBindViewHolder(SGViewHolder holder, int i) {
        final LongGrapSearchBean bean = mDatas.get(i);
        holder.textView.setText(bean.getGoods_name());
        holder.imgRecle.setImageURI(bean.getZm_pic());
        // Each bind installs a fresh listener that captures this position's bean, so a recycled
        // holder reports the bean it currently shows.
        holder.allRecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onItemClick(v, bean);
                }
            }
        });
    }

    @Override
    public SGViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView attaches the item view itself; passing the
        // parent still lets the layout params resolve.
        View view = inflater.inflate(R.layout.bottomrecycle2_item, viewGroup, false);
        return new SGViewHolder(view);
    }

    public class SGViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public SimpleDraweeView imgRecle;
        public LinearLayout allRecle;

        public SGViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_recycle_item);
            imgRecle = itemView.findViewById(R.id.iv_simpledraweeview_img);
            allRecle = itemView.findViewById(R.id.linear_recycle_all);

        }
    }
}
