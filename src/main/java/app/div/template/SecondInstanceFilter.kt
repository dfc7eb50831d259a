package app.div.template

/**
 * Predicate that matches [SecondInstance] values.
 */
object SecondInstanceFilter : (Any) -> Boolean {
  /**
   * True for SecondInstance and any subtype; never throws on other values.
   */
  override fun invoke(it: Any) = it is SecondInstance
}
