/*
 * Shows a list of installed packages, each row with the app's label and icon read through the
 * PackageManager from the PackageInfo at that position.
 */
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
        // getView is overridden, so ArrayAdapter never inflates this layout itself; the list is
        // kept by ArrayAdapter and read back through getItem.
        super(context, R.layout.select_application_list_item, packageInfoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call; the passed-in view is not reused.
        View itemView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_application_list_item, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.text_app_name);
        // Label and icon are both loaded again on each getView call.
        textView.setText(getItem(position).applicationInfo.loadLabel(getContext().getPackageManager()).toString());
        // loadIcon falls back to the system default icon when the app has none, so the image view
        // is always filled.
        Drawable icon = getItem(position).applicationInfo.loadIcon(getContext().getPackageManager());
        ((ImageView) itemView.findViewById(R.id.image_app_icon)).setImageDrawable(icon);

        // 12dp. At density 2.0 that is 24px, truncated by the int cast.
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f,
                getContext().getResources().getDisplayMetrics()));
        return itemView;
    }
}
