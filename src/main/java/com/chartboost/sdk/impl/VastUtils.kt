/*
 * Provides shared VAST helpers: an error path that logs a warning and then throws
 * ChartboostError.Load.VastError, a seconds-to-milliseconds duration conversion, and a one-line
 * summary of media files. Two pairs of methods simply delegate to each other.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.events.ChartboostError
import com.chartboost.sdk.internal.vast.MediaFile

abstract class VastUtils {
    companion object {
        fun raiseVastError(
            errorCode: String,
            warningMessage: String,
            vastErrorCode: Int,
        ): Nothing = logAndThrowVastError(errorCode = errorCode, warningMessage = warningMessage, vastErrorCode = vastErrorCode)

        fun logAndThrowVastError(
            errorCode: String,
            warningMessage: String,
            vastErrorCode: Int,
        ): Nothing {
            Logger.warning(warningMessage)
            // The message combines both codes; for example, errorCode "X" with vastErrorCode 100
            // gives "X (VAST error 100)". The Nothing return type lets callers use this call where
            // a value is expected.
            throw ChartboostError.Load.VastError(
                "$errorCode (VAST error $vastErrorCode)",
                VastErrorDetails(error = errorCode, vastErrorCode = vastErrorCode),
            )
        }

        fun computeDurationMillis(video: VastVideo): Long {
            // The duration is converted to Long before it is multiplied, so 30 seconds gives
            // 30000.
            return video.durationSeconds.toLong() * SECONDS_TO_MILLIS
        }

        fun getDurationMillis(video: VastVideo): Long {
            return computeDurationMillis(video)
        }

        fun describeMediaFiles(mediaFiles: List<MediaFile>): String {
            // Entries are joined with "; ", and an empty list gives "".
            return mediaFiles.joinToString(separator = "; ", transform = ::describeMediaFile)
        }

        fun joinMediaFileDescriptions(mediaFiles: List<MediaFile>): String {
            return describeMediaFiles(mediaFiles)
        }

        private fun describeMediaFile(mf: MediaFile): String {
            val apiFramework = mf.apiFramework ?: UNKNOWN_MEDIA_FILE_API_FRAMEWORK
            // A missing apiFramework reads as "unknown" and a missing bitrate as 0, for example
            // "unknown 640x360 0kbps".
            return "$apiFramework ${mf.width}x${mf.height} ${mf.bitrate ?: 0}kbps"
        }

        private const val SECONDS_TO_MILLIS = 1_000L
        private const val UNKNOWN_MEDIA_FILE_API_FRAMEWORK = "unknown"
    }
}
