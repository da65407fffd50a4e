/*
 * Refreshes HomeController's grid adapter on every result, ignoring whether it succeeded.
 */
package app.themes.ui

class ResultCallback(val themeView: HomeController) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        themeView.gridAdapter.value.refresh()
    }

}
