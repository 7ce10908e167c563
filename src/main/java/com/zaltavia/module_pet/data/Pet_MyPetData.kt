package com.zaltavia.module_pet.data

/** A pet the user added (mine page). */
data class Pet_MyPetData(
    var name: String = "",
    var breed: String = ""
)
