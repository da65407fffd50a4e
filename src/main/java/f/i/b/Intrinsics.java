package f.i.b;

import java.util.Arrays;

public class Intrinsics {

    /**
     * Two nulls count as equal; a null first never calls equals, so it cannot throw here.
     */
    public static boolean areEqual(Object first, Object second) {
        if (first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException npe = new NullPointerException();
            // Trimming before the throw makes the trace start at the caller rather than inside
            // this class.
            sanitizeStackTrace(npe);
            throw npe;
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            // For example, "value" gives "value must not be null".
            NullPointerException npe = new NullPointerException(message + " must not be null");
            sanitizeStackTrace(npe);
            throw npe;
        }
    }

    public static void checkParameterIsNotNull(Object param, String paramName) {
        if (param == null) {
            // Frame 0 of a new Throwable is this method, so frame 1 names the method given the null.
            StackTraceElement element = new Throwable().getStackTrace()[1];
            NullPointerException npe = new NullPointerException("Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + paramName);
            sanitizeStackTrace(npe);
            throw npe;
        }
    }

    /**
     * Cuts the stack trace after the last frame of this class.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        // Frames are matched by class name, so frames of any method in this class count.
        String classname = Intrinsics.class.getName();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int size = stackTrace.length;
        int lastIndex = -1;
        for (int index = 0; index < size; index++) {
            // The last match is kept, not the first, so nested calls inside this class are all cut
            // away.
            if (classname.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }
        // Step past the last frame of this class. With no such frame, -1 becomes 0 and the whole
        // trace is kept; frames [Intrinsics, Intrinsics, caller] keep [caller].
        lastIndex++;
        // When the last frame belongs to this class, lastIndex equals size and the trace becomes
        // empty; an empty trace stays empty.
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex, size));
        return throwable;
    }
}
