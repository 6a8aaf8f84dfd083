/*
 * Converts dp to whole pixels and sums view offsets up to the content view.
 */
package cn.com.garrivik.tool.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    public static int dpToPx(float dp, Resources r) {
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()
        );
        // The cast truncates; for example, 3dp at density 1.5 gives 4.5 and returns 4.
        return (int) px;
    }
    /**
     * Adds getTop of the view and of each ancestor up to and including the one with id
     * android.R.id.content, so the view is expected to sit inside it.
     */
    public static int getRelativeTop(View myView){
        if( myView.getId() == android.R.id.content )
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }
    public static int getRelativeLeft(View myView){
        if( myView.getId() == android.R.id.content )
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

}
