/*
 * Single-method contract for a parameterless action returning nothing.
 */
package unnamed;

public interface VoidAction {

    void execute();
}
