package app.div.template

/**
 * Predicate that matches [FirstInstance] values.
 */
object FirstInstanceFilter : (Any) -> Boolean {
  /**
   * Subtypes of FirstInstance also match; null input cannot reach this check.
   */
  override fun invoke(it: Any) = it is FirstInstance
}
