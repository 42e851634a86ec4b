/*
 * Top-level mutable variables shared across the package. They hold playback and casting flags,
 * cached page HTML, download byte and time counters, transfer flags, a list of strings to inject,
 * a coroutine Job and a toast timestamp.
 */
package com.zendenor.music

import kotlinx.coroutines.Job

// App-wide playback, casting, page-processing and transfer state. LoginActivity puts every value
// back to its start value once the FCM token has been fetched.
var isVideoPlaying = false
var isAutoCastingEnabled = false
var youtubeProcessedHTML = ""
var totalDownloadedBytes = 0L
var totalTimeTakenToDownload = 0L
var totalDownloadedBytesPerSec = 0.0
var isInternetNeededButNotAvailable = false
var toContinueDownloadingInternetNeeded = false
var isDataTransferring = false
var dataTransferType = 0
var current_time_of_2_percent_download_to_calculate_internet_speed = 0L
var last_time_of_2_percent_download_to_calculate_internet_speed = 0L
var isAdBlockEnabled = false
/**
 * The only flag here that starts true; every other Boolean starts false.
 */
var isGetFocusEnabled = true
var injectLocalJSandCSSInList: MutableList<String> = mutableListOf()
var job: Job = Job()
var urlIntentToastShowedTime = 0L
