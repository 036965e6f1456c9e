/*
 * Checks, under Robolectric, that PrefHelper derives the lock from the stored preference texts:
 * fresh prefs give lock type 1 and an empty lock, while the pattern lock-type text plus a pattern
 * value, once saved, give type 2 with that value as the lock.
 */
package com.midaza.calculator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.midaza.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefHelperTest {

    @Test
    public void lockTypeAndValueFollowTheStoredPreferenceTexts() {
        PrefHelper prefs = new PrefHelper(ApplicationProvider.<Application>getApplicationContext());
        assertEquals(1, prefs.getLockType());
        assertTrue(prefs.isLockEmpty());

        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
        prefs.putValue(R.string.pref_key_pattern, "0124");
        prefs.save();

        assertEquals(2, prefs.getLockType());
        assertEquals("0124", prefs.getLockValue());
        assertFalse(prefs.isLockEmpty());
        // No unlock count was ever stored, so the given default 7 comes back.
        assertEquals(7, prefs.getIntOr(R.string.pref_key_unlock_count, 7));
    }
}
