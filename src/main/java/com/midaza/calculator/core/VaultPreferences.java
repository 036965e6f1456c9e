package com.midaza.calculator.core;

import android.content.Context;
import android.content.SharedPreferences;

public class VaultPreferences {
    private SharedPreferences preferences;

    /**
     * All vault settings share one private preferences file, "CalculatorVault".
     */
    public VaultPreferences(Context context){
        this.preferences = context.getSharedPreferences("CalculatorVault", Context.MODE_PRIVATE);
    }

    public void setFirstRun(boolean firstRun){
        // apply() writes asynchronously, so the value may not be on disk when this returns.
        preferences.edit().putBoolean("is_first_run", firstRun).apply();
    }

    public static VaultPreferences newInstance(Context context){
        return new VaultPreferences(context);
    }
}
