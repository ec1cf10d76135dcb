package com.amazon.aca.common.enums

/**
 * Treatment enum values.
 */

enum class WeblabTreatment {
    // Control
    C,
    // Treatment
    T1, T2, T3, T4, T5, ;
}
