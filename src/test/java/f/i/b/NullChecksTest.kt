/*
 * Tests the null helpers of Intrinsics. areEqual treats two nulls as equal, and the check methods
 * throw NullPointerException with the expected messages. sanitizeStackTrace drops Intrinsics' own
 * frames and leaves a trace without them unchanged.
 */
package f.i.b

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class NullChecksTest {
    /**
     * Frames carrying this class name are the ones expected to be removed.
     */
    private val own = Intrinsics::class.java.name

    @Test
    fun equalityTreatsTwoNullsAsEqual() {
        assertTrue(Intrinsics.areEqual(null, null))
        assertFalse(Intrinsics.areEqual(null, "x"))
        assertFalse(Intrinsics.areEqual("x", null))
        assertTrue(Intrinsics.areEqual("x", "x"))
    }

    @Test
    fun checksThrowOnNullWithTracesStartingAtTheCaller() {
        Intrinsics.checkNotNull("x")
        Intrinsics.checkNotNull("x", "value")
        Intrinsics.checkParameterIsNotNull("x", "param")
        val plain = assertThrows(NullPointerException::class.java) { Intrinsics.checkNotNull(null) }
        val named = assertThrows(NullPointerException::class.java) { Intrinsics.checkNotNull(null, "value") }
        // The parameter message names the calling method in between, so only its start and end are
        // compared.
        val param = assertThrows(NullPointerException::class.java) { Intrinsics.checkParameterIsNotNull(null, "param") }
        assertEquals("value must not be null", named.message)
        assertTrue(param.message!!.startsWith("Parameter specified as non-null is null: method "))
        assertTrue(param.message!!.endsWith(", parameter param"))
        // No Intrinsics frame may remain, so each trace begins at the code that called the check.
        for (error in listOf(plain, named, param)) assertTrue(error.stackTrace.none { it.className == own })
    }

    @Test
    fun trimKeepsWholeTraceWithoutOwnFrames() {
        val error = RuntimeException()
        val size = error.stackTrace.size
        // A trace from this test has no Intrinsics frames, so its length must not change.
        assertEquals(size, Intrinsics.sanitizeStackTrace(error).stackTrace.size)
        error.stackTrace = arrayOf(StackTraceElement(own, "checkNotNull", null, 1),
            StackTraceElement(own, "sanitizeStackTrace", null, 2), StackTraceElement("Caller", "run", null, 3))
        // Of the three frames, the two from Intrinsics are dropped and only the caller's remains.
        assertEquals(listOf("Caller"), Intrinsics.sanitizeStackTrace(error).stackTrace.map { it.className })
    }
}
