/*
 * Builds StructuredUserAgent values by two paths: from a UserAgentMetadata instance (source 2), or
 * from Build fields plus the installed WebView package version (source 0). Both paths use
 * splitVersionParts, which turns a dotted version into its non-blank parts and returns null
 * instead of an empty list, so a missing version stays null in the model. Blank strings for the
 * platform, architecture and model also become null.
 */
package com.chartboost.sdk.impl

import android.os.Build
import android.webkit.WebView
import androidx.webkit.UserAgentMetadata
import com.chartboost.sdk.internal.Model.openrtb26.BrandVersion
import com.chartboost.sdk.internal.Model.openrtb26.StructuredUserAgent

/**
 * Converts Android's [UserAgentMetadata] to the server's [StructuredUserAgent] model.
 */
internal object UserAgentConverter {

    fun toStructuredUserAgent(metadata: UserAgentMetadata): StructuredUserAgent {
        // Each brand's version comes from b() when that splits into at least one part, otherwise
        // from c(); for example, a blank b() and "120.0" from c() give ["120", "0"].
        val brandVersions = metadata.brandVersionList.map { brand ->
            val versionParts = splitVersionParts(brand.b()) ?: splitVersionParts(brand.c())
            BrandVersion(brand = brand.a(), version = versionParts)
        }
        // The platform entry is created only when e() is non-blank, but its version can still be
        // null when f() has no usable parts.
        val platform = metadata.e()?.takeIf { it.isNotBlank() }?.let {
            BrandVersion(brand = it, version = splitVersionParts(metadata.f()))
        }
        // An empty brand list becomes null rather than an empty array, and a bitness of 0 becomes
        // null through stringOrNull.
        return StructuredUserAgent(
            browsers = brandVersions.takeIf { it.isNotEmpty() },
            platform = platform,
            mobile = if (metadata.g()) 1 else 0,
            architecture = metadata.a()?.takeIf { it.isNotBlank() },
            bitness = stringOrNull(metadata.bitness),
            model = metadata.d()?.takeIf { it.isNotBlank() },
            source = 2,
        )
    }

    fun getWebViewVersion(): String? = try {
        // WebView.getCurrentWebViewPackage exists only from API 26, so older devices report null,
        // as does any exception thrown by the lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView.getCurrentWebViewPackage()?.versionName
        } else {
            null
        }
    } catch (_: Exception) {
        null
    }

    /**
     * Builds a [StructuredUserAgent] from non-WebView device signals (Build fields and the
     * synthesized WebView-equivalent brand entry). Default arguments read the device state
     * directly; any caller can override every input.
     */
    fun buildStructuredUserAgent(
        userAgent: String,
        webViewVersion: String? = getWebViewVersion(),
        abi: String? = Build.SUPPORTED_ABIS?.firstOrNull(),
        is64BitProcess: Boolean? = is64Bit(),
    ): StructuredUserAgent {
        // When the WebView version is null or has no parts, browsers is null. Otherwise the
        // "Android WebView" and "Chromium" entries share the same parts.
        val webViewVerParts = splitVersionParts(webViewVersion)
        val abiSpec = AbiSpec.parse(abi)
        val architecture = abiSpec?.arch()
        val bitness = is64BitProcess?.let { if (it) "64" else "32" }
        return StructuredUserAgent(
            browsers = webViewVerParts?.let { webView ->
                listOf(
                    BrandVersion(brand = "Android WebView", version = webView),
                    BrandVersion(brand = "Chromium", version = webView),
                )
            },
            platform = BrandVersion(
                brand = "Android",
                version = splitVersionParts(Build.VERSION.RELEASE),
            ),
            mobile = when {
                // This exact sentinel string gives a null mobile flag. Any other string containing
                // "Mobile" gives 1, and everything else gives 0.
                userAgent == "Invalid user-agent value" -> null
                userAgent.contains("Mobile") -> 1
                else -> 0
            },
            architecture = architecture,
            bitness = bitness,
            model = Build.MODEL?.takeIf { it.isNotBlank() },
            source = 0,
        )
    }

    /**
     * For example, "14..1" gives ["14", "1"], while "" or "." gives null.
     */
    private fun splitVersionParts(raw: String?): List<String>? = raw
        ?.split(".")
        ?.filter { it.isNotBlank() }
        ?.takeIf { it.isNotEmpty() }

    /**
     * Zero is treated as absent; for example, 64 gives "64" and 0 gives null.
     */
    private fun stringOrNull(int: Int): String? = if (int == 0) null else int.toString()

    // Process-level bitness, not device-level: a 32-bit app on a 64-bit-capable device runs in a
    // 32-bit process, and `is64Bit()` reflects the actual process.
    private fun is64Bit(): Boolean? = android.os.Process.is64Bit()
}
