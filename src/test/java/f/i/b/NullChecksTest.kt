package f.i.b

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class NullChecksTest {
    private val own = a::class.java.name

    @Test
    fun equalityTreatsTwoNullsAsEqual() {
        assertTrue(a.a(null, null))
        assertFalse(a.a(null, "x"))
        assertFalse(a.a("x", null))
        assertTrue(a.a("x", "x"))
    }

    @Test
    fun checksThrowOnNullWithTracesStartingAtTheCaller() {
        a.b("x")
        a.c("x", "value")
        a.d("x", "param")
        val plain = assertThrows(NullPointerException::class.java) { a.b(null) }
        val named = assertThrows(NullPointerException::class.java) { a.c(null, "value") }
        val param = assertThrows(NullPointerException::class.java) { a.d(null, "param") }
        assertEquals("value must not be null", named.message)
        assertTrue(param.message!!.startsWith("Parameter specified as non-null is null: method "))
        assertTrue(param.message!!.endsWith(", parameter param"))
        for (error in listOf(plain, named, param)) assertTrue(error.stackTrace.none { it.className == own })
    }

    @Test
    fun trimKeepsWholeTraceWithoutOwnFrames() {
        val error = RuntimeException()
        val size = error.stackTrace.size
        assertEquals(size, a.e(error).stackTrace.size)
        error.stackTrace = arrayOf(StackTraceElement(own, "b", null, 1), StackTraceElement(own, "e", null, 2), StackTraceElement("Caller", "run", null, 3))
        assertEquals(listOf("Caller"), a.e(error).stackTrace.map { it.className })
    }
}
