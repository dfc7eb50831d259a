/*
 * A stateless singleton predicate: true exactly when the non-null value is a ThirdCheckedType,
 * subtypes included.
 */
package app.div.template

object TypeCheckPredicateThree : (Any) -> Boolean {
  override fun invoke(value: Any): Boolean =
    value is ThirdCheckedType
}
