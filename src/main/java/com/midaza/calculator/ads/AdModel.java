/*
 * Bundles an Activity, a container ViewGroup and a placeholder TextView into one mutable holder.
 * It is filled either through the three-argument constructor or through the no-argument
 * constructor plus the setters.
 */
package com.midaza.calculator.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdModel {

    private Activity activity;
    private TextView tv_placeholder;
    private ViewGroup layout;

    public AdModel() {
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public TextView getTv_placeholder() {
        return tv_placeholder;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLayout(ViewGroup layout) {
        this.layout = layout;
    }

    public void setTv_placeholder(TextView tv_placeholder) {
        this.tv_placeholder = tv_placeholder;
    }

    @Override
    public String toString() {
        return "AdModel{" +
                "activity=" + activity +
                ", tv_placeholder=" + tv_placeholder +
                ", layout=" + layout +
                '}';
    }

    /**
     * Takes layout before tv_placeholder, which differs from the field order, so callers must pass
     * the container as the second argument.
     */
    public AdModel(Activity activity, ViewGroup layout, TextView tv_placeholder) {
        this.activity = activity;
        this.tv_placeholder = tv_placeholder;
        this.layout = layout;
    }
}
