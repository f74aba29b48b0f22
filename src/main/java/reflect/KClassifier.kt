/*
 * Declares an empty marker interface for classifiers, with no members.
 */
package reflect

public interface KClassifier
