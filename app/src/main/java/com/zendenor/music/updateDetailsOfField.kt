/*
 * Groups a status, a message and one updateDetailsOfFieldData record into one immutable value.
 */
package com.zendenor.music

data class updateDetailsOfField(
    val status:String,
    val message:String,
    val data: updateDetailsOfFieldData
)
