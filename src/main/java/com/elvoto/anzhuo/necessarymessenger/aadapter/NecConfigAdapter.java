/*
 * Shows local apps with an icon, a name and a checkbox, and writes each choice back into that
 * entry's checked flag. setUpdateList fills the adapter's own list with the caller's LocalAppInfo
 * objects. Tapping a row toggles its checkbox, and the checkbox listener stores the new state in
 * the entry at that position. Because the entries are the caller's own objects, the caller can
 * read the selections from them afterward.
 */
package com.elvoto.anzhuo.necessarymessenger.aadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.entry.LocalAppInfo;

import java.util.ArrayList;
import java.util.List;

public class NecConfigAdapter extends RecyclerView.Adapter<NecConfigAdapter.ConfigViewHolder> {

    private Context mContext;
    //所有应用
    private List<LocalAppInfo> mLocalAppInfoList;

    public NecConfigAdapter(Context mContext) {
        this.mContext = mContext;
        mLocalAppInfoList = new ArrayList<>();
    }

    /**
     * 更新数据
     * @param localAppInfoList
     */
    public void setUpdateList(List<LocalAppInfo> localAppInfoList){
        // Replaces the current list, so a repeated call does not pile up entries. The view is not
        // notified here.
        mLocalAppInfoList.clear();
        // Only references are copied, so a checkbox change updates the LocalAppInfo objects the
        // caller passed in.
        mLocalAppInfoList.addAll(localAppInfoList);
    }

    @NonNull
    @Override
    public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_freeapp,parent,false);
        return new ConfigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ConfigViewHolder holder, final int position) {
        final LocalAppInfo localAppInfo = mLocalAppInfoList.get(position);
        holder.appIcon_img.setImageDrawable(localAppInfo.getDrawable());
        holder.appName_tv.setText(localAppInfo.getAppName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap changes only the checkbox. The checkbox listener below then does the
                // write, so a tap on the row and a tap on the box update the entry the same way.
                holder.appCheckBox.setChecked(!holder.appCheckBox.isChecked());
            }
        });

        holder.appCheckBox.setFocusable(false);
        holder.appCheckBox.setVisibility(View.VISIBLE);
        // A recycled holder still carries the listener bound to its previous row. Clearing it
        // first keeps the next setChecked from writing this row's state into that other row's
        // entry.
        holder.appCheckBox.setOnCheckedChangeListener(null);
        // The box shows the stored flag, so a row scrolled back into view keeps its earlier
        // choice.
        holder.appCheckBox.setChecked(localAppInfo.isChecked());
        holder.appCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLocalAppInfoList.get(position).setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mLocalAppInfoList!=null? mLocalAppInfoList.size() : 0;
    }


    class ConfigViewHolder extends RecyclerView.ViewHolder{

        ImageView appIcon_img;

        TextView appName_tv;

        AppCompatCheckBox appCheckBox;

        ConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            appName_tv = itemView.findViewById(R.id.app_name);
            appIcon_img = itemView.findViewById(R.id.app_icon);
            appCheckBox = itemView.findViewById(R.id.app_checkbox_);
        }
    }
}
