package hik.common.isms.basic.widget.viewpager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Lays the pages left of the current one as a stack of cards under it: each level back stays in
 * place, shrinks by the scale percentage, and moves by the horizontal and vertical offsets (left
 * and up), tinted with the background colour. The current page and the pages to its right slide
 * as usual. Built with {@link #getBuilder()}.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private final int scalePercent;
    @ColorInt
    private final int backgroundColor;
    private final int horizontalOffset;
    private final int verticalOffset;

    private CardPageTransformer(Builder builder) {
        this.scalePercent = builder.scalePercent;
        this.backgroundColor = builder.backgroundColor;
        this.horizontalOffset = builder.horizontalOffset;
        this.verticalOffset = builder.verticalOffset;
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position >= 0) {
            page.setTranslationX(0);
            page.setTranslationY(0);
            page.setScaleX(1f);
            page.setScaleY(1f);
            setTint(page, null);
            return;
        }
        // level 1 is the card right under the current page, 2 the one under it, and so on.
        float level = -position;
        float scale = (float) Math.pow(scalePercent / 100f, level);
        page.setTranslationX(-position * page.getWidth() - horizontalOffset * level);
        page.setTranslationY(-verticalOffset * level);
        page.setScaleX(scale);
        page.setScaleY(scale);
        setTint(page, Color.alpha(backgroundColor) == 0 ? null : new ColorDrawable(backgroundColor));
    }

    private static void setTint(View page, ColorDrawable tint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            page.setForeground(tint);
        }
    }

    public static class Builder {
        private int scalePercent = 100;
        @ColorInt
        private int backgroundColor = Color.TRANSPARENT;
        private int horizontalOffset;
        private int verticalOffset;

        /**
         * How large each card is against the one above it, in percent.
         */
        public Builder setScalePercent(int scalePercent) {
            this.scalePercent = scalePercent;
            return this;
        }

        /**
         * The colour laid over the cards under the current page.
         */
        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * How far each card moves left against the one above it, in pixels.
         */
        public Builder setHorizontalOffset(int horizontalOffset) {
            this.horizontalOffset = horizontalOffset;
            return this;
        }

        /**
         * How far each card moves up against the one above it, in pixels.
         */
        public Builder setVerticalOffset(int verticalOffset) {
            this.verticalOffset = verticalOffset;
            return this;
        }

        public CardPageTransformer create() {
            return new CardPageTransformer(this);
        }
    }
}
