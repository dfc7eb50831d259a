/*
 * A stateless singleton predicate: true exactly when the non-null value is a SecondCheckedType,
 * subtypes included.
 */
package app.div.template

object TypeCheckPredicateTwo : (Any) -> Boolean {
  override fun invoke(value: Any): Boolean =
    value is SecondCheckedType
}
