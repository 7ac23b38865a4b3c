/*
 * Supplies the current session as a ContactPoint, marked as never null.
 */
package unnamed;

public interface SessionProvider {
    @NeverNull
    ContactPoint getSession();
}
