/*
 * Holds nine non-null string fields as one immutable value; equals, hashCode and copy use all
 * nine.
 */
package com.zendenor.music

data class updateDetailsOfFieldData(
    val slno: String,
    val Name: String,
    val email: String,
    val password:String,
    val planType:String,
    val fcm: String,
    val appVersion:String,
    val creationDate:String,
    val lastUsedDate:String
)
