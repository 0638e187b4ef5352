/*
 * Builds a timer ad from a bundle. It settles an end time once, at construction. If that time has
 * already passed, it shows the alternate texts; otherwise it shows the primary ones.
 */
package ads

import bundle.AdBundle
import time.Clock

class TimerAd(data: AdBundle) : AdBase(data) {
    private val title: String = data.requireString("adb_title_alt")
    /**
     * With neither timer key present, the end is 0, so isExpired is true whenever Clock.now() is
     * positive.
     */
    val timerEnd: Long = readTimerEnd(data) ?: 0

    private val body = data.getString("adb_body_alt")
    private val expandedBody = data.getString("adb_body_ex_alt")
    private val imageUrl = data.getString("adb_image_alt")
    val timerColor = data.getString("adb_clr_tmr")

    fun isExpired(): Boolean {
        return Clock.now() > timerEnd
    }

    /**
     * A duration wins over an end time: with adb_tmr_dur "5000" and Clock.now() 1000, the end is
     * 6000. Non-numeric strings count as absent.
     */
    private fun readTimerEnd(data: AdBundle): Long? {
        val durationMillis = data.getString("adb_tmr_dur")?.toLongOrNull()
        val endTime = data.getString("adb_tmr_end")?.toLongOrNull()

        return when {
            durationMillis != null -> Clock.now() + durationMillis
            endTime != null -> endTime
            else -> null
        }
    }

    /**
     * Chosen once, and needs timerEnd initialized above it. The content does not switch when the
     * timer later runs out.
     */
    val content: TimerContent = if (isExpired()) {
        TimerContent(
            title = title,
            body = body,
            expandedBody = expandedBody,
            imageUrl = imageUrl,
        )
    } else {
        TimerContent(
            title = primaryTitle(),
            body = primaryBody(),
            expandedBody = primaryExpandedBody(),
            imageUrl = primaryImageUrl(),
        )
    }

    data class TimerContent(
        val title: String,
        val body: String?,
        val expandedBody: String?,
        val imageUrl: String?,
    )
}
