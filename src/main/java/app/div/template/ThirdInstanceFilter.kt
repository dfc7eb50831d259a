package app.div.template

/**
 * Predicate that matches [ThirdInstance] values.
 */
object ThirdInstanceFilter : (Any) -> Boolean {
  /**
   * Subtypes match as well; the non-null parameter type excludes null arguments.
   */
  override fun invoke(it: Any) = it is ThirdInstance
}
