package reflect

/** Represents a class and provides introspection capabilities. */
public interface KClass<T : Any> : KClassifier, Annotated {

	/**
	 * Both names are nullable, so callers must handle a class without one.
	 */
	public val qualifiedName: String?
    public fun isInstance(value: Any?): Boolean
    public val simpleName: String?
}
