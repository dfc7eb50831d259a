/*
 * Declares an empty final class, which can be created only through its implicit public
 * constructor.
 */
package marker;

public final class EmptyMarker
{
}
