/*
 * Casts both elements to HomeController.Entry and orders by timestamp descending with nulls last:
 * timestamps 5 and 9 return 9.compareTo(5) > 0, putting 9 first.
 */
package app.themes.ui

import java.util.Comparator

/**
 * Orders entries by timestamp, newest first.
 */
class DateComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        val lhsDate = (lhs as HomeController.Entry).timestamp
        val rhsDate = (rhs as HomeController.Entry).timestamp
        return if (lhsDate == rhsDate) 0 else if (rhsDate == null) -1 else if (lhsDate == null) 1 else rhsDate.compareTo(
            lhsDate
        )
    }
}
