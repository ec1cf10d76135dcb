package com.amazon.aca.avt.configuration.model

import android.arch.persistence.room.Entity

/*
Data model to represent a list of hints and its associated fields for a given DAE.
 */
@Entity(primaryKeys = ["DAE", "locale"])
data class HintList(var DAE: String, var locale: String, var hintInfo : List <HintInfo>)
