/*
 * Lists app usage records in a RecyclerView, one row per AppInfoBean. Each row shows the launch
 * date, either the launch time or a launch-to-stop range, and the installed app's label and icon.
 * The caller replaces the list through setUpdateInfo and then notifies the view. Binding formats
 * the timestamps and resolves each package through the PackageManager obtained at construction.
 * Several methods log list sizes and package names at error level under the tag -----.
 */
package com.elvoto.anzhuo.necessarymessenger.aadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.entry.AppInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NecStatictisAdapter extends RecyclerView.Adapter<NecStatictisAdapter.StaticViewHolder> {

    private Context mContext;
    private List<AppInfoBean> mInfoBeanList;
    private PackageManager mPackageManager;

    public NecStatictisAdapter(Context mContext) {
        this.mContext = mContext;
        mInfoBeanList = new ArrayList<>();
        mPackageManager = this.mContext.getPackageManager();
    }

    /**
     * Stores the caller's list reference without copying it or notifying the view. Its size is
     * logged immediately, so the argument must not be null.
     */
    public void setUpdateInfo(List<AppInfoBean> infoBeanList){
         mInfoBeanList = infoBeanList;
        Log.e("-----","setUpdateInfo:mInfoBeanList "+ mInfoBeanList.size());
    }


    @NonNull
    @Override
    public StaticViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_statisapp,parent,false);
        return new StaticViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaticViewHolder holder, int position) {

        // Position stays below getItemCount, which reads this same list.
        AppInfoBean appInfoBean = mInfoBeanList.get(position);
        Log.e("-----","setUpdateInfo: "+ appInfoBean.getAppPackage());
        // The date is formatted from the launch time with SimpleDateFormat in the default time
        // zone and locale.
        holder.todayTime_tv.setText( new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(appInfoBean.getAppLaunchTime())));
        // A stop time of zero or less counts as having no end, so only the launch time is shown.
        // Otherwise the row reads "start ~ stop", with both times in the same hh:mm format.
        if(appInfoBean.getAppStopTime() <= 0L){
            holder.timeInterval_tv.setText(DateFormat.format("hh:mm AA",
                    (appInfoBean.getAppLaunchTime())));
        }else{
            holder.timeInterval_tv.setText(
                    String.format("%s ~ %s",DateFormat.format("hh:mm AA",
                            (appInfoBean.getAppLaunchTime())),DateFormat.format("hh:mm AA",
                            (appInfoBean.getAppStopTime()))));
        }
       // get package info
        ApplicationInfo applicationInfo ;
        try {
            // The label and icon are looked up again on every bind rather than cached in the bean.
            applicationInfo = mPackageManager.
                    getApplicationInfo(appInfoBean.getAppPackage(),PackageManager.GET_META_DATA);
            holder.appName_tv.setText(
                    mPackageManager.getApplicationLabel(applicationInfo));
            Drawable icon = mPackageManager.getApplicationIcon(applicationInfo);
            holder.appIcon_img.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        Log.e("-----","setUpdateInfo: "+ mInfoBeanList.size());
        // A null list counts as no rows.
        return mInfoBeanList!= null ? mInfoBeanList.size() : 0;
    }

    /**
     * Looks up the four row views of item_statisapp once per inflated row, so binding only sets
     * their contents.
     */
    class StaticViewHolder extends RecyclerView.ViewHolder{

        ImageView appIcon_img;
        TextView appName_tv;
        TextView todayTime_tv;
        TextView timeInterval_tv;

        StaticViewHolder(@NonNull View itemView) {

            super(itemView);
            appIcon_img = itemView.findViewById(R.id.static_app_icon_img);
            appName_tv = itemView.findViewById(R.id.static_app_name_tv);
            todayTime_tv = itemView.findViewById(R.id.static_date_tv);
            timeInterval_tv = itemView.findViewById(R.id.static_app_use_tv);

        }
    }
}
