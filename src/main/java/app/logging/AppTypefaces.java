/*
 * Builds Open Sans typefaces from bundled font assets on first request and keeps each in a static
 * field, so later calls reuse one instance per style. Callers pass an Android Typeface style
 * value, and the regular font serves both its own style and any style without its own file.
 */
package app.logging;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Lazily created, cached Open Sans typefaces.
 */
public final class AppTypefaces {

    /**
     * Each field starts null and is set once by its getter below; nothing here clears it.
     */
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;
    public static Typeface semiboldTypeface;

    /**
     * Style 2 selects semibold, while style 3 and any unlisted value fall back to regular. All
     * loads read assets through the application context.
     */
    public static Typeface getTypeface(Context context, int style) {
        Context applicationContext = context.getApplicationContext();
        Typeface typeface;
        switch (style) {
            case Typeface.NORMAL:
                typeface = getRegularTypeface(applicationContext);
                break;
            case Typeface.BOLD:
                if (boldTypeface == null) {
                    boldTypeface = Typeface.createFromAsset(applicationContext.getApplicationContext()
                            .getAssets(), "fonts/OpenSans-Bold.ttf");
                }
                typeface = boldTypeface;
                break;
            case 2: // semibold
                if (semiboldTypeface == null) {
                    semiboldTypeface = Typeface.createFromAsset(applicationContext.getApplicationContext()
                            .getAssets(), "fonts/OpenSans-Semibold.ttf");
                }
                typeface = semiboldTypeface;
                break;
            case 3:
                typeface = getRegularTypeface(applicationContext);
                break;
            default:
                typeface = getRegularTypeface(applicationContext);
                break;
        }
        return typeface;
    }

    public static Typeface getRegularTypeface(Context context) {
        // Only the first call reads the asset file; later calls return the cached instance.
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), "fonts/OpenSans-Regular.ttf");
        }
        return regularTypeface;
    }

}
