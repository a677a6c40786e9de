/*
 * Resets the ThemeManager singleton, checks the built-in colour and font defaults, then writes
 * JSON strings into the "huiCommonSDK" preferences and checks that the same instance returns them
 * on its next reads, while keys missing from the JSON keep their defaults.
 */
package com.dalsabex.huicommon;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalsabex.huicommon.color.ColorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L10: ThemeManager hands out the stored colour, font and margin settings, defaults otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void storedSettingsAreReadBackAndMissingOnesKeepTheDefaults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = ThemeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The static instance field is set to null through reflection, so a singleton left by an
        // earlier test cannot hand back cached settings.
        instance.set(null, null);

        ThemeManager theme = ThemeManager.getInstance();
        assertEquals("#E62428", theme.getColor(context).getBrand());
        assertEquals(16, theme.getFont(context).getMajorTextTitle());

        // commit() writes synchronously, so the reads below see the stored JSON.
        context.getSharedPreferences("huiCommonSDK", Context.MODE_PRIVATE).edit()
                .putString("colorObject", "{\"brand\":\"#1E6FD9\",\"neutral\":\"#102030\"}")
                .putString("fontObject", "{\"majorTextTitle\":18,\"minorTextTitle\":12}")
                .putString("marginObject", "{\"value\":20}")
                .commit();

        ColorConfig color = theme.getColor(context);
        assertEquals("#1E6FD9", color.getBrand());
        // The theme colour is expected to follow the stored brand colour.
        assertEquals("#1E6FD9", color.getThemeColor());
        // The text colour is the stored neutral RGB digits with alpha byte b2 (178 of 255, about
        // 70 percent) in front.
        assertEquals("#b2102030", color.getTextColor());
        // urgent is absent from the stored JSON, so its default remains.
        assertEquals("#FA3239", color.getUrgent());
        assertEquals(18, theme.getFont(context).getMajorTextTitle());
        assertEquals(12, theme.getFont(context).getMinorTextTitle());
        assertEquals(20f, theme.getMargin(context).getValue(), 0f);
    }
}
