/*
 * Lists the user's collected vehicles in a RecyclerView, one row per bean with its goods name and
 * picture. The activity passed to the constructor inflates the rows and is also the context for
 * launching screens. Rows are supplied later through setDatas, and the list stays empty until
 * then. Tapping a row opens the bargain-price detail screen only for items flagged as special;
 * other taps do nothing.
 */
package com.rendador.haoyunwang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.MyCollectActivity;
import com.rendador.haoyunwang.bean.CollectCarListBean;

import java.util.List;

public class MyCollectRecyleAdapter extends RecyclerView.Adapter<MyCollectRecyleAdapter.SGViewHolder> {
    /**
     * The owning activity, used to inflate rows and to launch the detail screen.
     */
    public MyCollectActivity mContext = null;
    public List<CollectCarListBean> mDatas;

    public MyCollectRecyleAdapter(MyCollectActivity context) {
        this.mContext = context;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public SGViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mycollectrecycle_item, parent, false);
        return new SGViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(SGViewHolder holder, int position) {

        // The position indexes mDatas directly, and getItemCount keeps it in range, so this is
        // only reached after setDatas has supplied a non-null list.
        CollectCarListBean bean = mDatas.get(position);
        holder.textView.setText(bean.getGoods_name());
        holder.imgRecle.setImageURI(bean.getZm_pic());
        // Read at bind time and captured by the listener, which appends it to an empty string to
        // pass the id as text, e.g. 42 becomes "42".
        int goods_id=bean.getGoods_id();
        holder.allRecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an is_special value of exactly 1 opens the detail screen.
                if(bean.getIs_special()==1){
                    BargainPriceDetailNewActivity.Companion.start(mContext
                            ,"1",goods_id+"","0",false,null,null);
                }
            }
        });
    }

    /**
     * 得到Item数目
     */
    @Override
    public int getItemCount() {
        // The null check lets the adapter be attached to the RecyclerView before setDatas runs.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 设置数据
     */
    public void setDatas(List<CollectCarListBean> datas) {
        // The list is kept by reference, so later edits to it appear only after another notify
        // call.
        this.mDatas = datas;
        notifyDataSetChanged();//调用此方法会重新走onBindViewHolder()方法
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class SGViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public SimpleDraweeView imgRecle;
        public LinearLayout allRecle;


        public SGViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_recycle_item);
            imgRecle = (SimpleDraweeView) view.findViewById(R.id.iv_simpledraweeview_img);
            allRecle = (LinearLayout) view.findViewById(R.id.linear_recycle_all);
        }

    }
}
