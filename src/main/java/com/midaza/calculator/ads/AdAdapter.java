/*
 * Binds promoted-app entries into fixed-width cards, each showing the app's name and a logo that
 * Glide loads from SplashActivity.baseUrl. getItemCount caps the row count with the shared
 * SplashActivity.welcomeMoreAppMax, so only the first entries of the list appear. Tapping a card
 * opens that app's store page through a market URI and falls back to a web store page when no
 * activity handles the URI. The Context passed in must be an Activity, because binding casts it to
 * read the display metrics.
 */
package com.midaza.calculator.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midaza.calculator.R;
import com.midaza.calculator.SplashActivity;
import com.midaza.calculator.model.ResponseAds;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.LogoImageListViewHolder> {

    /**
     * Holds the caller's own list, not a copy: the constructor replaces this empty default, so
     * later changes the caller makes to the list are what binding reads.
     */
    private List<ResponseAds.MoreApp> moreApp = new ArrayList<>();
    private Context mContext;

    public AdAdapter(Context mContext, List<ResponseAds.MoreApp> moreApp) {
        this.mContext = mContext;
        this.moreApp = moreApp;
    }

    @Override
    public int getItemCount() {
        // A cap applies only when it is positive and no larger than the list. For example, cap 3
        // with 10 apps gives 3 rows, while cap 0 or cap 12 with 10 apps gives all 10.
        if (SplashActivity.welcomeMoreAppMax > 0 && SplashActivity.welcomeMoreAppMax <= moreApp.size()){
            return  SplashActivity.welcomeMoreAppMax;
        }
        return moreApp.size();
    }

    @Override
    public void onBindViewHolder(LogoImageListViewHolder holder, final int position) {

        // Reads the live screen width each time a row is bound, so widths follow rotation.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        // Width is the screen width divided by 1.3, truncated. For example, a 1080-pixel screen
        // gives 1080 / 1.3 ≈ 830.8, so the card is 830 pixels wide.
        int itemWidth = (int) (screenWidth / 1.3F);

        ViewGroup.LayoutParams lp = holder.linearLayout.getLayoutParams();
        lp.width = itemWidth;
        holder.linearLayout.setLayoutParams(lp);

        holder.txtAppName.setText(moreApp.get(position).getName());
        if (moreApp != null) {
            // The logo path is concatenated directly onto the base URL with no separator added, so
            // any slash between them must come from one of the two parts.
            Glide.with(mContext).load(SplashActivity.baseUrl + moreApp.get(position).getLogo()).into(holder.imgLogo);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is looked up at tap time, using the position captured when the
                // row was bound.
                final String appPackageName = moreApp.get(position).getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it,
                // and NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    mContext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles the market scheme; the same package id
                    // is then opened as a web page in any browser.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    @Override
    public LogoImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params that binding later widens.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_item_list, parent, false);
        return new LogoImageListViewHolder(view);
    }

    /**
     * Looks up each row's views once when the row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    public class LogoImageListViewHolder extends RecyclerView.ViewHolder {

        TextView txtAppName;
        TextView txtPlayStore;
        RatingBar review_rating;
        ImageView imgLogo;
        TextView txt_download;
        LinearLayout linearLayout;

        public LogoImageListViewHolder(View itemView) {
            super(itemView);

            txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
            txtPlayStore = (TextView) itemView.findViewById(R.id.txtPlayStore);
            review_rating = (RatingBar) itemView.findViewById(R.id.review_rating);
            imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
            txt_download = (TextView) itemView.findViewById(R.id.txt_download);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }
    }

}
