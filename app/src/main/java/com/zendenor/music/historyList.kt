/*
 * Wraps a mutable list of history entries in the field d.
 */
package com.zendenor.music

data class historyList(val d: ArrayList<historyData>)
