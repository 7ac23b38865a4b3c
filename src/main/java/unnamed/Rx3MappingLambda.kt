/*
 * Wraps each ConfigurableValue in a new MentionsListItemContainer with fixed remaining arguments,
 * and never returns null.
 */
package unnamed

object Rx3MappingLambda :
    Function1<ConfigurableValue, MentionsListItemContainer?> {
    override fun invoke(invokedObject: ConfigurableValue): MentionsListItemContainer {
        return MentionsListItemContainer(0, invokedObject, null, 2, 5)
    }
}
