/*
 * Shows stored intruder selfies one per page. Each page has the photo, the name of the app it
 * belongs to, when it was taken, and that app's icon. Pages are built on demand from the list
 * passed in and removed when the pager destroys them.
 */
package com.midaza.calculator.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.midaza.calculator.R;
import com.midaza.calculator.data.IntruderSelfie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IntruderSelfiePagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<IntruderSelfie> selfies;
    private PackageManager packageManager;

    public IntruderSelfiePagerAdapter(Context context, ArrayList<IntruderSelfie> selfies) {
        this.context = context;
        this.selfies = selfies;
        packageManager = context.getPackageManager();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return selfies.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.intruderselfie_detail_item, container, false);
        ImageView imageView = layout.findViewById(R.id.intruderSelfie_imageView);

        TextView appText = layout.findViewById(R.id.intruderSelfie_appText);
        TextView appTime = layout.findViewById(R.id.intruderSelfie_time);

        // Glide loads the photo from its file path. A failed load shows the launcher icon instead,
        // and dontAnimate drops the fade-in.
        Glide.with(context)
                .load(selfies.get(position).getFilePath())
                .apply(new RequestOptions().dontAnimate().error(R.mipmap.ic_launcher))
                .into(imageView);

        appText.setText(selfies.get(position).getAppName());

        // getTime is treated as epoch milliseconds and formatted in the device's default time
        // zone.
        Date date = new Date(selfies.get(position).getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        appTime.setText(sdf.format(date));
        Drawable icon = null;


        // If the app has since been uninstalled, the lookup throws, the exception is printed and
        // the icon view keeps its layout defaults; a null icon hides the view.
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(selfies.get(position).getAppPackageName(), 0);
            icon = ai.loadIcon(packageManager);
            if (icon == null) {
                layout.findViewById(R.id.intruderSelfie_appIcon).setVisibility(View.GONE);
            } else {
                ((ImageView) layout.findViewById(R.id.intruderSelfie_appIcon)).setImageDrawable(icon);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The pager requires instantiateItem to add the page itself, and isViewFromObject then
        // matches the page by identity.
        container.addView(layout);
        return layout;

    }


}
