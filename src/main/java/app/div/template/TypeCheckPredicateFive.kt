/*
 * A stateless singleton predicate: true exactly when the non-null value is a FifthCheckedType,
 * subtypes included.
 */
package app.div.template

object TypeCheckPredicateFive : (Any) -> Boolean {
  override fun invoke(value: Any): Boolean =
    value is FifthCheckedType
}
