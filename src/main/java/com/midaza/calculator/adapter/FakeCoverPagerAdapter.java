/*
 * Pages through fake cover choices, each page showing a cover image and a switch with its label.
 * The chosen cover is kept in preferences as a 1-based number that defaults to 3. A page's switch
 * starts on when that number equals the page's position plus one. Switching on the first two pages
 * opens LockFakeCoverEgActivity for a result; the third page stores its choice directly and
 * rebuilds all pages.
 */
package com.midaza.calculator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.viewpager.widget.PagerAdapter;

import com.midaza.calculator.R;
import com.midaza.calculator.applock.LockFakeCoverEgActivity;
import com.midaza.calculator.utils.PrefHelper;

public class FakeCoverPagerAdapter extends PagerAdapter {
    Context context;

    /**
     * getCount uses the length of titles, so labels and covers need at least that many entries.
     */
    String[] titles;
    String[] labels;
    int[] covers;
    PrefHelper prefs;
    LayoutInflater inflater;

    public FakeCoverPagerAdapter(Context context, String[] titles, String[] labels, int[] covers) {
        this.context = context;
        this.titles = titles;
        this.labels = labels;
        this.covers = covers;
        this.prefs = new PrefHelper(context);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of view_pager_item_layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.view_pager_item_layout, container,
                false);
        ((ImageView) viewLayout.findViewById(R.id.image_fake_cover)).setImageResource(covers[position]);
        Switch switchOnOff = ((Switch) viewLayout.findViewById(R.id.switch_on_off));
        switchOnOff.setText(labels[position]);
        switchOnOff.setTextColor(Color.BLACK);

        // Example: a stored 2 turns on the switch at position 1; with nothing stored, the default
        // 3 turns on position 2.
        if (prefs.getIntOr(R.string.pref_is_fake_cover_selected, 3) == position + 1) {
            switchOnOff.setChecked(true);
        } else {
            switchOnOff.setChecked(false);
        }

        switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not made by touch, such as the setChecked calls above.
                if (!buttonView.isPressed()) return;

                // Only switching on has an effect; switching a page off leaves the stored choice
                // unchanged.
                if (isChecked) {
                    switch (position) {
                        // Positions 0 and 1 leave the choice to LockFakeCoverEgActivity and pass
                        // it the page index. The context must be an Activity for the cast, and the
                        // result returns to that activity under request code 1200.
                        case 0:
                            Intent dialogIntent = new Intent(context, LockFakeCoverEgActivity.class);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            dialogIntent.putExtra("POSITION", position);
                            ((Activity) context).startActivityForResult(dialogIntent, 1200);
                            break;
                        case 1:
                            Intent fingerprintIntent = new Intent(context, LockFakeCoverEgActivity.class);
                            fingerprintIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            fingerprintIntent.putExtra("POSITION", position);
                            ((Activity) context).startActivityForResult(fingerprintIntent, 1200);
                            break;
                        case 2:
                            // Stores 3 and refreshes. Because getItemPosition returns
                            // POSITION_NONE, every page is rebuilt and each switch re-reads the
                            // preference.
                            prefs.putValue(R.string.pref_is_fake_cover_selected, 3).apply();
                            notifyDataSetChanged();
                            break;
                    }

                }
            }
        });


        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate all pages instead of keeping the
        // cached ones.
        return POSITION_NONE;
    }


}
