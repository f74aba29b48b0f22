/*
 * Declares a Unit-returning KFunction parameterized by a contravariant type T.
 */
package reflect

interface KFunctionTyped<in T> : KFunction<Unit>
