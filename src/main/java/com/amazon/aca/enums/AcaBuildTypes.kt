package com.amazon.aca.enums

/**
 * enum build types of Aca
 */
enum class AcaBuildTypes (
  val buildName : String
) {
  /**
   * buildName must match the BUILD_TYPE spelling exactly, because the comparison is
   * case-sensitive.
   */
  DEBUG("debug"),
  RELEASE("release")
}
