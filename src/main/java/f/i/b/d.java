/*
 * Declares an empty public class with no fields or methods.
 */
package f.i.b;

public class d {
}
