package com.midaza.calculator.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midaza.calculator.R;

import java.util.List;

public class InstalledAppAdapter extends ArrayAdapter<PackageInfo> {
    public InstalledAppAdapter(Context context, List<PackageInfo> packageInfoList) {
        super(context, R.layout.select_application_list_item, packageInfoList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call; the passed-in view is not reused. "layout_inflater"
        // is the value of Context.LAYOUT_INFLATER_SERVICE.
        View itemView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.select_application_list_item, viewGroup, false);
        TextView textView = (TextView) itemView.findViewById(R.id.text_app_name);
        textView.setText(((PackageInfo) getItem(i)).applicationInfo.loadLabel(getContext().getPackageManager()).toString());
        Drawable icon = ((PackageInfo) getItem(i)).applicationInfo.loadIcon(getContext().getPackageManager());
        ((ImageView) itemView.findViewById(R.id.image_app_icon)).setImageDrawable(icon);

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 12dp. At density 2.0 that is 24px,
        // truncated by the int cast.
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(1, 12.0f,
                getContext().getResources().getDisplayMetrics()));
        return itemView;
    }
}
