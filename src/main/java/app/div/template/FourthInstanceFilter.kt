package app.div.template

/**
 * Predicate that matches [FourthInstance] values.
 */
object FourthInstanceFilter : (Any) -> Boolean {
  /**
   * Any other type simply yields false, so the check never throws.
   */
  override fun invoke(it: Any) = it is FourthInstance
}
