/*
 * Shows theme thumbnails and marks the one whose selected flag is set. A tap saves the chosen
 * theme as JSON under pref_theme. When the previously chosen theme is found in the list, the tap
 * also moves the selected flag and saves the whole list under pref_themes. Thumbnail drawables are
 * looked up by the name "thumb_" plus the theme's pic value.
 */
package com.midaza.calculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.midaza.calculator.R;
import com.midaza.calculator.data.Theme;
import com.midaza.calculator.utils.PrefHelper;

import java.util.ArrayList;

public class ThemeAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private Context context;
    ArrayList<Theme> themes;
    PrefHelper prefs;
    /**
     * Parsed at construction from the JSON saved under pref_theme, then replaced by the list
     * element on each tap.
     */
    Theme selectedTheme;

    public ThemeAdapter(Context context, ArrayList<Theme> themes) {
        this.context
 = context;

        prefs = new PrefHelper(context);
        selectedTheme = new Gson().fromJson(prefs.getStringPref(R.string.pref_theme), Theme.class);

        this.themes = themes;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        final Theme theme = themes.get(position);
        // A pic value of "blue" resolves the drawable named thumb_blue. getIdentifier returns 0
        // when no such drawable exists.
        int resId = context.getResources().getIdentifier("thumb_" + theme.getPic(), "drawable", context.getPackageName());
        holder.thumbView.setImageResource(resId);

        if (theme.isSelected()) holder.selectedMark.setVisibility(View.VISIBLE);
        else holder.selectedMark.setVisibility(View.GONE);

        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf relies on Theme.equals. If the saved theme matches no element, the flags
                // and pref_themes stay unchanged, so the checkmark does not move even though
                // pref_theme is updated.
                if (themes.indexOf(selectedTheme) > -1) {
                    themes.get(themes.indexOf(selectedTheme)).setSelected(false);
                    themes.get(position).setSelected(true);
                    prefs.putValue(R.string.pref_themes, new Gson().toJson(themes));
                    prefs.save();
                }
                prefs.putValue(R.string.pref_theme, new Gson().toJson(theme));
                prefs.save();
                // From now on, later taps look up this list element itself.
                selectedTheme = theme;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_item, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ThemeViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        private ImageView thumbView, selectedMark;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.image_theme);
            selectedMark = (ImageView) itemView.findViewById(R.id.image_selected);
        }
    }
}
