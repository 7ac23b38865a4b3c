/*
 * Memberless annotation type, itself annotated with TagMarker.
 */
package unnamed;

@TagMarker
public @interface ProviderAnnotation {
}
