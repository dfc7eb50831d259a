/*
 * A stateless singleton predicate: true exactly when the non-null value is a FirstCheckedType,
 * subtypes included.
 */
package app.div.template

object TypeCheckPredicateOne : (Any) -> Boolean {
  override fun invoke(value: Any): Boolean =
    value is FirstCheckedType
}
