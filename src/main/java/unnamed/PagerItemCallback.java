package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import app.themes.ui.HomeController;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PagerItemCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
    /** 0 shows the list and scrolls it, 1 shows the pager at the position. */
    public final int mode;

    public final Object target;

    @Override
    public final Unit invoke(Integer obj) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                // Any mode other than 0 or 1 throws NullPointerException.
                throw null;
            }
            // The argument must be a non-null Number, or this cast or unboxing throws.
            int position = ((Number) obj).intValue();
            ((HomeController) this.target).getListLayout().setVisibility(4);
            ((HomeController) this.target).getPagerLayout().setVisibility(0);
            ((ViewPager2) ((HomeController) this.target).getPager().getValue()).setCurrentItem(position);
            // 4 is INVISIBLE, keeping the hidden layout's space; 0 is VISIBLE.
            return Unit.INSTANCE;
        }
        int position = ((Number) obj).intValue();
        ((HomeController) this.target).getListLayout().setVisibility(0);
        ((HomeController) this.target).getPagerLayout().setVisibility(4);
        ((HomeController) this.target).getCoverFlow().scrollToPosition(position);
        return Unit.INSTANCE;
    }

    public PagerItemCallback(int mode, Object target) {
        // Passes 1, matching the single argument invoke takes.
        super(1);
        this.mode = mode;
        this.target = target;
    }
}
