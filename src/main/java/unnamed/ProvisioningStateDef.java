/*
 * Annotation with no members, the default class retention and no target limits.
 */
package unnamed;

public @interface ProvisioningStateDef {
}
