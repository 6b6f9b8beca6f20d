package com.chartboost.sdk.impl

import android.content.Context
import android.content.pm.PackageManager
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Best-effort root detection with three heuristic probes: writable system directories,
 * well-known `su` binary locations, and root-manager package lookups.
 *
 * Detection is kicked off eagerly at construction on the provided [ioDispatchers] (defaults to
 * [Dispatchers.IO]) and its result is cached for [value]. Returns `null` while discovery has not
 * yet resolved or when every probe was inconclusive.
 */
class RootDetector(
    context: Context,
    ioDispatchers: CoroutineDispatcher = Dispatchers.IO,
    private val suPaths: Array<String> = SU_PATHS,
    private val systemPaths: Array<String> = SYSTEM_PATHS,
) {
    /**
     * Keeping only the application context means this detector does not hold an Activity alive.
     */
    private val context: Context = context.applicationContext
    private val scope = CoroutineScope(ioDispatchers + SupervisorJob())

    @Volatile
    private var cachedRoot: Boolean? = null

    /**
     * Returns the most recently captured root-state flag, or `null` while discovery has not yet
     * resolved. Return value may change after discovery completes.
     */
    val value: Boolean?
        get() = cachedRoot

    init {
        scope.launch {
            // Probes run in order with early termination — each returns
            // Boolean? (true = definitive root, false = definitive not-root, null =
            // inconclusive). The first true wins; otherwise false if any probe
            // answered false, else null.
            var sawNegative = false
            // The sequence is lazy, so probes after the first true never run. mapNotNull turns
            // both false and null into null, so firstOrNull yields only true or null.
            val resolved =
                sequenceOf(
                    ::checkSystemWritable,
                    ::checkSuPaths,
                    ::checkRootPackages,
                ).mapNotNull { probe ->
                    when (probe()) {
                        true -> true
                        false -> {
                            // This flag is set as a side effect of the lazy map. It only reflects
                            // probes that actually ran before a true.
                            sawNegative = true
                            null
                        }
                        null -> null
                    }
                }.firstOrNull()
            // For example, writable check null, su check false and package check null give false.
            // All three null give null.
            cachedRoot =
                if (resolved != null) resolved else if (sawNegative) false else null
        }
    }

    /** `true` when any package is found, `false` when at least one lookup disaffirms, `null` when all inconclusive. */
    private fun checkRootPackages(): Boolean? {
        val pm =
            try {
                context.packageManager
            } catch (e: Exception) {
                return null
            }
        var sawNegative = false
        for (pkg in ROOT_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // NameNotFoundException is a definite "not installed" answer. Other exceptions say
                // nothing about this package.
                sawNegative = true
            } catch (e: Exception) {
                // Inconclusive for this candidate; keep trying others.
            }
        }
        return if (sawNegative) false else null
    }

    private fun checkSuPaths(): Boolean? {
        var sawNegative = false
        for (path in suPaths) {
            try {
                // A missing path counts as a negative. An exception from the check counts as
                // neither answer.
                if (File(path).exists()) return true
                sawNegative = true
            } catch (e: Exception) {
                // Inconclusive; keep looking.
            }
        }
        return if (sawNegative) false else null
    }

    private fun checkSystemWritable(): Boolean? {
        var sawNegative = false
        for (path in systemPaths) {
            try {
                val systemDir = File(path)
                // A directory that exists but is not writable counts as a negative for that path.
                if (systemDir.exists() && systemDir.canWrite()) return true
                sawNegative = true
            } catch (e: Exception) {
                // Inconclusive; try the next path.
            }
        }
        return if (sawNegative) false else null
    }

    companion object {
        /** Well-known `su` binary locations. */
        private val SU_PATHS =
            arrayOf(
                "/system/bin/su",
                "/system/xbin/su",
                "/sbin/su",
                "/system/su",
                "/system/bin/.ext/.su",
                "/system/usr/we-need-root/su-backup",
                "/system/xbin/mu",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/data/local/su",
                "/su/bin/su",
                "/system/app/Superuser.apk",
            )
        private val SYSTEM_PATHS = arrayOf("/system", "/system/bin", "/system/sbin")
        private val ROOT_PACKAGES =
            arrayOf(
                "com.topjohnwu.magisk",
                "eu.chainfire.supersu",
                "com.noshufou.android.su",
                "com.noshufou.android.su.elite",
                "com.koushikdutta.superuser",
                "com.thirdparty.superuser",
                "com.yellowes.su",
                "com.kingroot.kinguser",
                "com.kingo.root",
                "com.zhiqupk.root.global",
                "com.alephzain.framaroot",
                "org.lsposed.manager",
            )
    }
}
