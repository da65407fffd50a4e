/*
 * Handles dialog button clicks in one of three ways, chosen by action when the handler is built.
 * Action 0 reads target as a HomeController and sends its query through the shared client with a
 * ResultCallback. Actions 1 and 2 both pass the client and target, as an Activity, to
 * HomeController.Companion.open.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import app.themes.ui.HomeController;
import app.themes.ui.ResultCallback;

public final class ClickHandler implements DialogInterface.OnClickListener {
    /** Picks which of the merged click handlers runs. */
    public final int action;

    /**
     * Its type must match action: HomeController for 0, Activity for 1 or 2, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    HomeController.Companion.open(HomeController.Companion.getClient(), (Activity) this.target);
                    return;
                }
                // Any other action value reaches throw null, which throws a NullPointerException.
                throw null;
            }
            HomeController.Companion.open(HomeController.Companion.getClient(), (Activity) this.target);
            return;
        }
        HomeController controller = (HomeController) this.target;
        HomeController.Companion.getClient().request(controller.query, new ResultCallback(controller));
    }

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
