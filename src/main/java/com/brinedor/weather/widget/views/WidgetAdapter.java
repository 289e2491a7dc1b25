/*
 * Fills a RecyclerView with recommended widgets, optionally led by one header row that advertises
 * the main app when it is not installed. Adapter positions are shifted by one when the header is
 * shown, both in getItemCount and when binding rows. Each row shows the widget image, title and a
 * hot/new label. It shows a download button or an installed mark by matching the widget package
 * against the installed-package list captured in the constructor. Tapping the image or the button
 * opens a download dialog through one shared TipDialogManager. Tapping the header opens the market
 * link. Nothing is listed until setListData supplies the data.
 */
package com.brinedor.weather.widget.views;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.widget.BuildInfo;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.activity.MainActivity;
import com.brinedor.weather.widget.fragment.DownLoadFragment;
import com.brinedor.weather.widget.fragment.TipDialogManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    public static final int TYEP_HOLDER_ITEM = 1;               /*列表Item view type*/
    public static final int TYPE_HOLDER_HEAD = 0;               /*列表Header view type*/
    /**
     * Stays null until setListData is called; getItemCount treats null as an empty list.
     */
    List<WidgetsBean> listData = null;
    List<PackageInfo> pinfo = null;
    private boolean installedMainApp;                     /* 是否安装了主程序 安装了就没有头 true 没有就显示主App */
    private TipDialogManager tipDialogManager;

    public WidgetAdapter(Context context,boolean installedMainApp) {
        mContext = context;
        this.installedMainApp= installedMainApp;
         // The installed-package list is read only once, so apps installed after the adapter is
         // built still show the download button.
         pinfo = mContext.getPackageManager().getInstalledPackages(0);
        if (tipDialogManager==null){
            tipDialogManager = new TipDialogManager();
        }

    }


    /*
 **
 *判断header只有两种view
  */
    @Override
    public int getItemViewType(int position) {
        // The header exists only at position 0 and only when the main app is missing; every other
        // position is a widget row.
        if (!installedMainApp&&position==0){
            return TYPE_HOLDER_HEAD;
        }else{
            return TYEP_HOLDER_ITEM;
        }

    }

    /*
 **
 *创建不同view holder
  */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOLDER_HEAD) {/*顶部广告*/
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_header, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item, parent, false);
            return new ItemHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is computed again from the position so the row index can be adjusted for
        // the header; header rows need no binding.
        int type = getItemViewType(position);

        switch (type) {
            case TYEP_HOLDER_ITEM:{
                    // The header row is skipped: with the header shown, adapter position 3 binds
                    // listData index 2.
                    int pos = !installedMainApp?position-1:position;
                    bindItemHolder((ItemHolder) holder,pos);
            }

            break;
            default:
                break;
        }
    }

    /**
     * 绑定item holder
     *
     * @param holder
     */
    private void bindItemHolder(ItemHolder holder, final int pos) {
        // The bean is final because the click listeners below capture it.
        final WidgetsBean bean = listData.get(pos);
        Picasso.with(mContext).load(bean.getImage()).placeholder(R.mipmap.tanchuang_default).into(holder.imageView);
        holder.textView.setText(bean.getTitle());
        // Both click listeners run the same steps, so a change to one must be copied to the other.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //事件统计
                EventLogger.logEvent("点击推荐widget");
                //打开downLoadWidget页面
                bean.setDialogString(mContext.getString(R.string.download));
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_DOWN", bean);
                final TipDialogManager.TipConfig tipConfig = new TipDialogManager.TipConfig.TipConfigBuilder(DownLoadFragment.class)
                        .setArguments(bundle)
                        .build();
                // The config is registered again under id 10 on every click, then shown by that
                // same id. The context must be a MainActivity or the cast fails.
                tipDialogManager.register(10,tipConfig);   //注册弹窗的监听事件
                tipDialogManager.show(((MainActivity) mContext).getSupportFragmentManager(), 10);  //显示弹窗

            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //事件统计
                EventLogger.logEvent("点击推荐widget");
                //打开downLoadWidget页面
                bean.setDialogString(mContext.getString(R.string.download));
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_DOWN", bean);
                final TipDialogManager.TipConfig tipConfig = new TipDialogManager.TipConfig.TipConfigBuilder(DownLoadFragment.class)
                        .setArguments(bundle)
                        .build();
                tipDialogManager.register(10,tipConfig);   //注册弹窗的监听事件
                tipDialogManager.show(((MainActivity) mContext).getSupportFragmentManager(), 10);  //显示弹窗
            }
        });

        // Hot outranks new. With neither set, the label is cleared so a recycled holder does not
        // keep the previous row's badge.
        if (bean.isHot()){
            holder.imageLable.setImageResource(R.mipmap.widget_hot);
        }else if (bean.isNew()){
            holder.imageLable.setImageResource(R.mipmap.widget_new);
        }else{
            holder.imageLable.setImageBitmap(null);
        }
        // 复用的holder先恢复为未安装状态
        holder.download.setVisibility(View.VISIBLE);
        // Reset to the not-installed state first, because a recycled holder may still show the
        // installed mark.
        holder.imageViewdown.setVisibility(View.GONE);
        if (pinfo!=null){
            for (int i =0 ;i<pinfo.size();i++){
                // Case-insensitive package match; the first hit hides the download button, shows
                // the installed mark and stops the scan.
                if (listData.get(pos).getPackageX().equalsIgnoreCase(pinfo.get(i).packageName)) {
                    holder.download.setVisibility(View.GONE);
                    holder.imageViewdown.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }


    public void setListData(List<WidgetsBean> listData) {
        this.listData = listData;
        // Refreshes every row, including the header, because item count and positions may all
        // change.
        notifyDataSetChanged();
    }


//操作ItemView子控件

    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView download;

        ImageView imageLable;

        ImageView imageViewdown;

        ImageView imageView;

        TextView textView;

        /**
         * Child views are looked up once here so binding does not repeat the lookups.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fragment_item_img);
            download = itemView.findViewById(R.id.fragment_item_down);
            textView = itemView.findViewById(R.id.fragment_widget_title);
            imageViewdown = itemView.findViewById(R.id.fragment_item_already_down);
            imageLable = itemView.findViewById(R.id.fragment_item_label);
        }
    }


    /*
    **
    *顶部广告部分holder类
     */

    public class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row's own view is passed so openMarket can take its Context for the
                    // link.
                    openMarket(itemView,view);

                }


            });
        }

        private void openMarket(View itemView,View view) {
            try {
                EventLogger.logEvent("点击主天气推荐");
                EventLogger.logEvent("跳到googleplay");
                // Exceptions from opening the link are swallowed, so a device that cannot handle
                // the market link leaves the tap with no effect instead of crashing.
                AppStatus.openLink(itemView.getContext(),BuildInfo.MARKET_URL);
            } catch (Exception e) {
                // 无法打开市场时忽略
            }

        }


    }


    @Override
    public int getItemCount() {
        // Adds one slot for the header when the main app is missing: 5 widgets give 6 rows, or 5
        // when it is installed. A null list gives 0, so no header shows either.
        return listData == null ? 0 : (installedMainApp?listData.size():listData.size()+1) ;
    }
}
