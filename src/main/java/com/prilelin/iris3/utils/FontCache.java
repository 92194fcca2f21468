/*
 * Loads eight typefaces from assets once and serves them from one static instance. The first call
 * to getInstance(Context) creates all eight. Later calls ignore their Context and return the same
 * object. getInstance() without a Context works only after that first load, and getFont maps each
 * Font value to its loaded Typeface.
 */
package com.prilelin.iris3.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * In android, we have to load fonts from assets. But it costs memory, so we have to load special fonts in one
 * {@link FontCache} instance and use it from any where.
 */
public class FontCache {

    private static FontCache sInstance;
    private Typeface mBold, mRegular, gotham, mediumOblique, heavy, demiBold, medium, italic;

    public enum Font {

        BOLD,
        REGULAR,
        GOTHAM,
        OBLIQUE,
        HEAVY,
        DEMI_BOLD,
        MEDIUM,
        ITALIC
    }

    public static FontCache getInstance(Context context) {
        // All eight fonts load only on this first call, each from a file under fonts/ in the given
        // context's assets.
        if (sInstance == null) {
            sInstance = new FontCache();
            sInstance.mBold = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Black.ttf");
            sInstance.mRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-Roman.ttf");
            sInstance.gotham = Typeface.createFromAsset(context.getAssets(), "fonts/gotham-medium.ttf");
            sInstance.mediumOblique = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir-MediumOblique-webfont.ttf");
            sInstance.heavy = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir_heavy.ttf");
            sInstance.demiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir_Next_Demi_Bold.ttf");
            sInstance.medium = Typeface.createFromAsset(context.getAssets(), "fonts/Avenir_Next_Medium.ttf");
            sInstance.italic = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextMediumItalic.ttf");
        }
        return sInstance;
    }

    public static FontCache getInstance() {
        if (sInstance == null) {
            // Throws with a message instead of returning null when no Context-based call has built
            // the instance yet.
            throw new NullPointerException("sInstance is null call getInstance(Context)");
        }
        return sInstance;
    }

    public Typeface getFont(Font fontStyle) {
        // Every Font constant has a case, so the final null is reached only by a constant that has
        // no case; a null fontStyle throws NullPointerException at the switch.
        switch (fontStyle) {
            case REGULAR:
                return mRegular;
            case BOLD:
                return mBold;
            case OBLIQUE:
                return mediumOblique;
            case GOTHAM:
                return gotham;
            case HEAVY:
                return heavy;
            case DEMI_BOLD:
                return demiBold;
            case MEDIUM:
                return medium;
            case ITALIC:
                return italic;
        }
        return null;
    }

}
