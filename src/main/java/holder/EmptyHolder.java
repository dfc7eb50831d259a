/*
 * Declares a final class with no members, so no other class can extend it.
 */
package holder;

public final class EmptyHolder {

}
