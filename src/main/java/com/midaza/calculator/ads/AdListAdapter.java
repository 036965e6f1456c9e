/*
 * Binds promoted-app entries into rows inflated from ad_list_layout, showing each app's name and a
 * Glide-loaded logo, and opens the app's store page when a row is tapped. Unlike the card adapter,
 * it leaves row width to the layout and caps its row count with SplashActivity.moreAppListMax. A
 * tap tries a market URI first and falls back to a web store page.
 */
package com.midaza.calculator.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midaza.calculator.R;
import com.midaza.calculator.SplashActivity;
import com.midaza.calculator.model.ResponseAds;

import java.util.ArrayList;
import java.util.List;

public class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.LogoImageListViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, so this adapter and its caller share one
     * list object.
     */
    private List<ResponseAds.MoreApp> moreApp = new ArrayList<>();
    private Context mContext;

    public AdListAdapter(Context mContext, List<ResponseAds.MoreApp> moreApp) {
        this.mContext = mContext;
        this.moreApp = moreApp;
    }

    @Override
    public int getItemCount() {
        // For example, a cap of 5 with 8 apps gives 5 rows, while 0, a negative value or 9 gives
        // all 8.
        if (SplashActivity.moreAppListMax > 0 && SplashActivity.moreAppListMax <= moreApp.size()){
            return  SplashActivity.moreAppListMax;
        }
        return moreApp.size();
    }

    @Override
    public void onBindViewHolder(LogoImageListViewHolder holder, final int position) {

        holder.txtAppName.setText(moreApp.get(position).getName());
        if (moreApp != null) {
            // The base URL and the logo path are joined with no separator added.
            Glide.with(mContext).load(SplashActivity.baseUrl + moreApp.get(position).getLogo()).into(holder.imgLogo);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time from the position captured when the row was bound.
                final String appPackageName = moreApp.get(position).getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the store screen in its own task and keeps it off the back stack once the
                // user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    mContext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // The fallback uses the same package id as a web store page when nothing
                    // handles the market scheme.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    @Override
    public LogoImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_layout, parent, false);
        return new LogoImageListViewHolder(view);
    }

    public class LogoImageListViewHolder extends RecyclerView.ViewHolder {

        TextView txtAppName;
        TextView txtPlayStore;
        RatingBar review_rating;
        ImageView imgLogo;
        TextView txt_download;
        /**
         * Holds the CardView with id linearLayout; this is the view that receives the click
         * listener.
         */
        CardView linearLayout;

        public LogoImageListViewHolder(View itemView) {
            super(itemView);

            txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
            txtPlayStore = (TextView) itemView.findViewById(R.id.txtPlayStore);
            review_rating = (RatingBar) itemView.findViewById(R.id.review_rating);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            txt_download = (TextView) itemView.findViewById(R.id.txt_download);
            linearLayout = (CardView) itemView.findViewById(R.id.linearLayout);
        }
    }

}
