/*
 * Lists chat apps in a RecyclerView, one row per AppInfoBean. Each row shows the installed app's
 * label and icon, its last launch time and date, and its share of all launches. The caller
 * supplies the list and the total launch count together through setUpdateInfo, and that total
 * divides every row's count. Binding resolves each package through the PackageManager taken at
 * construction. Tapping a row shows a Facebook interstitial and then starts that package.
 */
package com.elvoto.anzhuo.necessarymessenger.aadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.Utils.GetAppUsingUtils;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;
import com.elvoto.anzhuo.necessarymessenger.entry.AppInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NecChatAdapter extends RecyclerView.Adapter<NecChatAdapter.ChatAppViewHolder> {

    private Context mContext;
    private List<AppInfoBean> mInfoBeanList;
    private PackageManager mPackageManager;
    /**
     * Total launch count supplied with the list. It is the divisor for each row's percentage, and
     * zero makes every row read 0%.
     */
    private int launchCount;

    public NecChatAdapter(Context mContext) {
        this.mContext = mContext;
        mPackageManager = mContext.getPackageManager();
        mInfoBeanList = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference rather than a copy and does not notify the view, so the
     * caller has to trigger a notify for rows to refresh.
     */
    public void setUpdateInfo(List<AppInfoBean> infoList,int launchCount){
        this.mInfoBeanList = infoList;
        this.launchCount = launchCount ;
    }

    @NonNull
    @Override
    public ChatAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chatapp,parent,false);
        return new ChatAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatAppViewHolder holder, int position) {
        // Position comes from RecyclerView and stays below getItemCount, which reads this same
        // list.
        AppInfoBean appInfoBean = mInfoBeanList.get(position);
        // get package info
        if (mPackageManager != null) {
            ApplicationInfo applicationInfo;
            // If the package is not installed, the row shows the package name and no icon, not
            // what the recycled view last showed. The times and percentage are still set.
            try {
                applicationInfo = mPackageManager
                        .getApplicationInfo(appInfoBean.getAppPackage(),
                                PackageManager.GET_META_DATA);
                holder.appName_tv.setText(
                        mPackageManager.getApplicationLabel(applicationInfo));
                Drawable icon = mPackageManager.getApplicationIcon(applicationInfo);
                holder.icon_img.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.appName_tv.setText(appInfoBean.getAppPackage());
                holder.icon_img.setImageDrawable(null);
            }

            // A launch time of zero is treated as never launched, and the time and date texts are
            // blanked.
            if(appInfoBean.getAppLaunchTime() != 0){
                // Both texts come from the same millisecond timestamp: the first as a clock time
                // through Android's DateFormat, the second as a year-month-day date in the
                // device's default time zone.
                holder.appLastLaunchTime_tv.setText(
                        DateFormat.format("hh:mm AA", new Date(appInfoBean.getAppLaunchTime())));
                holder.appLaunchToday_tv.setText( new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(appInfoBean.getAppLaunchTime())));
            }else{
                holder.appLastLaunchTime_tv.setText(
                        "");
                holder.appLaunchToday_tv.setText("");
            }

            if (launchCount == 0){
                holder.appUsePercent_tv.setText("0%");
            }else {
                // Multiplying before dividing keeps integer math from truncating to zero. With 3
                // launches out of a total of 7, 300 / 7 = 42 and the row reads 42%, whereas 3 / 7
                // * 100 would give 0.
                holder.appUsePercent_tv.setText((appInfoBean.getAppLaunchCount() * 100 / launchCount ) + "%");
            }

            // Each bind sets a new listener that replaces the one from the view's previous row. It
            // captures this row's bean, so the tap starts the app shown. The interstitial uses the
            // application-wide context, while the launch uses the adapter's context.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    XFbInterstitial.getInstance().showFbInterstitial(NecApplication.mContext);
                    GetAppUsingUtils.startAppForPackageName(mContext, appInfoBean.getAppPackage());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list from setUpdateInfo yields no rows instead of an exception.
        return mInfoBeanList != null ? mInfoBeanList.size() : 0;
    }

    /**
     * Looks up the five row views of item_chatapp once per inflated row, so binding only sets
     * their contents.
     */
    class ChatAppViewHolder extends RecyclerView.ViewHolder {

        ImageView icon_img;
        TextView appName_tv;
        TextView appUsePercent_tv;
        TextView appLastLaunchTime_tv;
        TextView appLaunchToday_tv;//最近启动日期

        ChatAppViewHolder(@NonNull View itemView) {
            super(itemView);
            icon_img = itemView.findViewById(R.id.item_chat_app_icon_imageview);
            appName_tv = itemView.findViewById(R.id.item_chat_app_name_tv);
            appUsePercent_tv = itemView.findViewById(R.id.item_chat_app_percent_tv);
            appLastLaunchTime_tv = itemView.findViewById(R.id.item_chat_app_last_launch_time_tv);
            appLaunchToday_tv = itemView.findViewById(R.id.item_chat_current_date_tv);
        }
    }
}
