/*
 * ViewPager transformer where the current page stays normal and the page on its right fades in and
 * grows from 75% scale while held in place.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class FadeScalePageTransformer implements ViewPager.PageTransformer {
    public FadeScalePageTransformer() {
    }

    @Override
    public final void transformPage(View view, float f) {
        float abs;
        int width = view.getWidth();
        // Pages beyond one width away on either side are just hidden.
        if (f < -1.0f) {
            view.setAlpha(0.0f);
        } else if (f <= 0.0f) {
            view.setAlpha(1.0f);
            view.setTranslationX(0.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else if (f <= 1.0f) {
            view.setAlpha(1.0f - f);
            // Shifts the page left by its width times the position, cancelling the pager's scroll
            // so it fades in place.
            view.setTranslationX(((float) width) * (-f));
            // Scale goes from 1 at position 0 to 0.75 at position 1; position 0.5 gives
            // 0.5*0.25+0.75 = 0.875.
            abs = ((1.0f - Math.abs(f)) * 0.25f) + 0.75f;
            view.setScaleX(abs);
            view.setScaleY(abs);
        } else {
            view.setAlpha(0.0f);
        }
    }
}
