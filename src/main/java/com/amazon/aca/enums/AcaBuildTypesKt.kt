@file:JvmName("AcaBuildTypesKt")

package com.amazon.aca.enums

// Build type this code was built with
private const val BUILD_TYPE = "release"

/**
 * Any BUILD_TYPE other than debug or release makes both checks false.
 */
fun isDebugBuild() : Boolean {
  return BUILD_TYPE == AcaBuildTypes.DEBUG.buildName
}

fun isReleaseBuild() : Boolean {
  return BUILD_TYPE == AcaBuildTypes.RELEASE.buildName
}
