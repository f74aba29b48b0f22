/*
 * Declares a read-only list of annotations for implementing types.
 */
package reflect

import java.lang.annotation.Annotation

interface Annotated {

	public val annotations: List<Annotation>
}
