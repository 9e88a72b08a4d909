/*
 * Shows a fixed catalogue of free apps read from the static arrays in FreeAppListClazz. The
 * appName array sets the row count, and the icon, name and link are read at the same index.
 * Tapping a row shows a Facebook interstitial and opens WebVActivity with that entry's link in the
 * app_url extra.
 */
package com.elvoto.anzhuo.necessarymessenger.aadapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;
import com.elvoto.anzhuo.necessarymessenger.entry.AppInfoBean;
import com.elvoto.anzhuo.necessarymessenger.entry.FreeAppListClazz;
import com.elvoto.anzhuo.necessarymessenger.view.activity.WebVActivity;

import java.util.ArrayList;
import java.util.List;

public class NecFreeAdapter  extends RecyclerView.Adapter<NecFreeAdapter.FreeAppHolder> {

    private Context mContext;
    private List<AppInfoBean> mAppInfoList = new ArrayList<>();

    public NecFreeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public FreeAppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_freeapp,parent,false);
        return new FreeAppHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FreeAppHolder holder, final int position) {
        // appIcon, appName and appLink are read at the same position, so each needs at least as
        // many entries as appName or binding this row throws.
        holder.mIcon_Image.setImageResource(FreeAppListClazz.appIcon[position]);
        holder.mName_textView.setText(FreeAppListClazz.appName[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,holder.mName_textView.getText(),Toast.LENGTH_SHORT).show();

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read by index when the row is tapped, from the position captured
                // when the row was bound.
                Intent intent = new Intent(mContext, WebVActivity.class);
                intent.putExtra("app_url",FreeAppListClazz.appLink[position]);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                XFbInterstitial.getInstance().showFbInterstitial(mContext);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the static appName array alone, so the catalogue cannot change at
        // runtime through this adapter.
        return FreeAppListClazz.appName.length;
    }

    /**
     * Looks up the icon and name views of item_freeapp once per inflated row.
     */
    class  FreeAppHolder extends RecyclerView.ViewHolder{

        ImageView mIcon_Image;
        TextView mName_textView;

        FreeAppHolder(@NonNull View itemView) {
            super(itemView);
            mIcon_Image = itemView.findViewById(R.id.app_icon);
            mName_textView = itemView.findViewById(R.id.app_name);
        }
    }
}
