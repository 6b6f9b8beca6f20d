package com.chartboost.sdk.impl

import java.io.File
import org.json.JSONArray

/**
 * File-backed store for pending [TelemetryEvent]s. All reads and writes are serialized
 * + capacity-capped at [capacity]; oldest event is dropped on overflow. Corrupt/missing file reads as empty.
 */
class TelemetryEventStore(
    storageDir: File,
    private val capacity: Int = 200,
) {
    /**
     * The store is one JSON array file. Writes go through a sibling temp file with the same name
     * plus ".tmp".
     */
    private val file = File(storageDir, STORE_FILE_NAME)
    private val lock = Any()

    /** Returns the pending events currently on disk. Empty if the file is missing, blank, or unreadable. */
    fun loadEvents(): List<TelemetryEvent> = synchronized(lock) { readEvents() }

    /** Caller must hold [lock]. Tolerates a missing/blank file and per-record parse failures. */
    private fun readEvents(): List<TelemetryEvent> {
        if (!file.exists()) return emptyList()
        return try {
            val content = file.readText()
            // This return exits the whole function, not just the try block, so a blank file reads
            // as empty without logging an error.
            if (content.isBlank()) return emptyList()
            val array = JSONArray(content)
            buildList {
                for (i in 0 until array.length()) {
                    // A record that fails to parse is logged and skipped.
                    runCatching {
                        // getJSONObject throws for an element that is not an object. runCatching
                        // limits that failure to this one record.
                        TelemetryEventJson.fromJson(array.getJSONObject(i))
                    }.onFailure { error ->
                        Logger.error(
                            "Skipping unreadable persisted telemetry event record: ${error.javaClass.simpleName}",
                        )
                    }.getOrNull()?.let { add(it) }
                }
            }
        } catch (e: Exception) {
            Logger.error("Failed to read pending telemetry event store; starting empty: ${e.javaClass.simpleName}")
            emptyList()
        }
    }

    /**
     * Persists or replaces [record] under the same [TelemetryEvent.eventId]. Drops the
     * oldest events when the read-modify-write cycle would push the store past [capacity].
     */
    fun addEvent(record: TelemetryEvent) = synchronized(lock) {
        val current = readEvents().toMutableList()
        // An existing record with the same id is removed before the append, so a replaced event
        // moves to the newest position.
        current.removeAll { it.eventId == record.eventId }
        current.add(record)
        val overflow = current.size - capacity
        if (overflow > 0) {
            // New records are always appended, so index 0 holds the oldest. With capacity 200 and
            // 201 records after the add, one record is dropped.
            repeat(overflow) { current.removeAt(0) }
            Logger.error("Pending telemetry event store exceeded cap of $capacity; dropped $overflow oldest event(s).")
        }
        writeEvents(current)
    }

    /** Removes the event identified by [eventId]. */
    fun removeEvent(eventId: String) = synchronized(lock) {
        val current = readEvents().toMutableList()
        val removed = current.removeAll { it.eventId == eventId }
        // Nothing is written when no record matched, so an unknown id leaves the file untouched.
        if (removed) writeEvents(current)
    }

    /**
     * Atomic write to a temp file in the same directory followed by [File.renameTo].
     * Caller must hold [lock].
     */
    private fun writeEvents(events: List<TelemetryEvent>) {
        val tmp = File(file.parentFile, "${file.name}.tmp")
        try {
            val array = JSONArray()
            events.forEach { array.put(TelemetryEventJson.toJson(it)) }
            tmp.writeText(array.toString())
            if (!tmp.renameTo(file)) {
                Logger.error(
                    "Failed to atomically rename pending telemetry event store; " +
                        "on-disk store left unchanged for this write.",
                )
                // A failed rename leaves the previous file in place. Deleting the temp file stops
                // a stale copy from staying beside it.
                tmp.delete()
            }
        } catch (e: Exception) {
            Logger.error("Failed to persist pending telemetry event store: ${e.javaClass.simpleName}")
            tmp.delete()
        }
    }

    private companion object {
        private const val STORE_FILE_NAME = "chartboost_pending_telemetry_events.json"
    }
}
