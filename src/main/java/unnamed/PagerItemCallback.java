/*
 * Switches a HomeController between its list and pager views when called with a position. Mode 0
 * shows the list layout, hides the pager layout and scrolls the cover flow to that position. Mode
 * 1 does the reverse and sets the pager's current item instead. Both modes return Unit.INSTANCE,
 * and any other mode throws.
 */
package unnamed;

import android.view.View;

import app.themes.ui.HomeController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PagerItemCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
    /** 0 shows the list and scrolls it, 1 shows the pager at the position. */
    public final int mode;

    /**
     * Cast to HomeController on every call, so an object of another type fails with
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final Unit invoke(Integer obj) {
        if (mode != 0) {
            if (mode != 1) {
                // throw null raises a NullPointerException for any mode other than 0 or 1.
                throw null;
            }
            // The argument must be non-null, or unboxing throws.
            int position = obj.intValue();
            ((HomeController) this.target).getListLayout().setVisibility(View.INVISIBLE);
            ((HomeController) this.target).getPagerLayout().setVisibility(View.VISIBLE);
            ((HomeController) this.target).getPager().getValue().setCurrentItem(position);
            return Unit.INSTANCE;
        }
        int position = obj.intValue();
        ((HomeController) this.target).getListLayout().setVisibility(View.VISIBLE);
        ((HomeController) this.target).getPagerLayout().setVisibility(View.INVISIBLE);
        ((HomeController) this.target).getCoverFlow().scrollToPosition(position);
        return Unit.INSTANCE;
    }

    public PagerItemCallback(int mode, Object target) {
        // Passes 1 to Lambda as the arity, matching the single argument of invoke.
        super(1);
        this.mode = mode;
        this.target = target;
    }
}
