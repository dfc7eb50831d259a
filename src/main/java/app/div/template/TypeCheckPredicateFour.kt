/*
 * A stateless singleton predicate: true exactly when the non-null value is a FourthCheckedType,
 * subtypes included.
 */
package app.div.template

object TypeCheckPredicateFour : (Any) -> Boolean {
  override fun invoke(value: Any): Boolean =
    value is FourthCheckedType
}
