/*
 * Runs a set of device and network checks and reports the first one that matches. detectFullReason
 * calls each check in a fixed order and turns the first hit into a message, or returns null when
 * none match. Each check is a standalone function with no shared state. Most checks look only at
 * file paths, Build fields or Java system properties. The VPN and installed-app checks need a
 * Context.
 */
package com.elvoria.tv

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import java.io.File
import java.util.Locale

/**
 * Returns true only when the active network's capabilities include the VPN transport. No active
 * network, or no capabilities for it, gives false.
 */
fun isVpnActive(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = cm.activeNetwork ?: return false
    val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false

    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
}

/**
 * Reports true if either heuristic matches, and the Samsung check runs only when the path,
 * hardware and ABI checks all fail.
 */
fun isRunningOnEmulator(): Boolean {
    return isPcEmulatorStrong() || isFakeSamsung()
}

/**
 * Checks run in order (device files, shared-storage paths, hardware name, ABI mix) and the
 * function returns on the first hit.
 */
fun isPcEmulatorStrong(): Boolean {
    // Buscar rutas típicas
    val checks = arrayOf(
        "/dev/socket/qemud",           // QEMU / Genymotion
        "/dev/qemu_pipe"               // Genymotion / QEMU
    )
    for (p in checks) {
        if (File(p).exists()) return true
    }
    // Bluestacks suele montar carpeta compartida de Windows
    val bsPaths = arrayOf(
        "/storage/emulated/0/windows/BstSharedFolder",   // Bluestacks
        "/storage/emulated/0/Android/data/com.bluestacks",
        "/storage/emulated/0/Android/data/com.bignox.app",
        "/storage/emulated/0/Android/data/com.nox.mopen.app",
        "/storage/emulated/0/Android/data/com.vphone.launcher"
    )
    for (p in bsPaths) {
        if (File(p).exists()) return true
    }

    // Hardware
    val hw = android.os.Build.HARDWARE?.lowercase(Locale.getDefault())
    // The hardware name is lowercased and matched by substring, so any value containing one of the
    // three words counts.
    if (hw != null && (hw.contains("goldfish") || hw.contains("ranchu") || hw.contains("qemu"))) return true

    // ABIs: x86 y ARM a la vez
    val abis = android.os.Build.SUPPORTED_ABIS ?: emptyArray()
    // Both families must appear in the list. For example, ["x86_64", "arm64-v8a"] gives true,
    // while ["arm64-v8a", "armeabi-v7a"] gives false.
    val hasX86 = abis.any { it.contains("x86") }
    val hasArm = abis.any { it.contains("arm") }
    if (hasX86 && hasArm) return true

    return false
}

/**
 * A null manufacturer or model gives false, and so does any manufacturer that doesn't contain
 * "samsung". Below API 26 (O), every Samsung counts. From API 26 on, only models starting with
 * "SM-" below API 28 (P) count. For example, SDK 27 with "SM-G950F" gives true, and SDK 29 gives
 * false.
 */
fun isFakeSamsung(): Boolean {
    val manufacturer = android.os.Build.MANUFACTURER?.lowercase(Locale.getDefault()) ?: return false
    val model = android.os.Build.MODEL ?: return false
    val sdk = android.os.Build.VERSION.SDK_INT

    val isSamsung = manufacturer.contains("samsung")

    if (!isSamsung) return false

    // Samsung con Android anterior a 8.0
    if (sdk < android.os.Build.VERSION_CODES.O) return true

    val hasSamsungPrefix = model.startsWith("SM-") && sdk < android.os.Build.VERSION_CODES.P
    return hasSamsungPrefix
}

/**
 * Returns true as soon as any of the fixed paths exists on disk.
 */
fun isFridaPresent(): Boolean {
    val fridaPaths = arrayOf(
        "/data/local/tmp/frida-server",
        "/data/local/tmp/re.frida.server",
        "/system/bin/frida-server",
        "/system/xbin/frida-server"
    )

    for (path in fridaPaths) {
        if (File(path).exists()) {
            return true
        }
    }
    return false
}

/**
 * Any exception thrown during the checks makes the whole result false.
 */
fun isProxyActive(): Boolean {
    return try {
        // 1. Verificar propiedades de sistema de Java
        val httpHost = System.getProperty("http.proxyHost")
        val httpPort = System.getProperty("http.proxyPort")

        // A non-empty host alone is enough, and the port is not looked at here.
        if (!httpHost.isNullOrEmpty()) {
            return true
        }

        // 2. Verificar si la conexión se hace a través de un Proxy usando ProxySelector
        val proxySelector = java.net.ProxySelector.getDefault()
        val uri = java.net.URI.create("http://www.google.com")
        // Asks the default selector which proxies it would use for a sample HTTP URI. Any entry
        // that isn't DIRECT and has a non-null address makes the result true.
        val proxyList = proxySelector.select(uri)

        for (proxy in proxyList) {
            if (proxy.type() != java.net.Proxy.Type.DIRECT) {
                val address = proxy.address() as java.net.InetSocketAddress?
                if (address != null) {
                    address.hostName
                    address.port
                    return true // Se está usando un proxy
                }
            }
        }

        // 3. Validar si hay network proxies definidos
        val networkProxy = System.getProperty("http.proxyHost") != null &&
                System.getProperty("http.proxyPort") != null

        networkProxy
    } catch (e: Exception) {
        false
    }
}

/**
 * Order decides which reason is reported when several apply. For example, a VPN running on an
 * emulator reports "Intento con Emulador". An installed app is reported by its label or package
 * name.
 */
fun detectFullReason(context: Context): String? {
    val sniffer = getDetectedSnifferApp(context)
    if (sniffer != null) return "Intento con $sniffer"
    if (com.elvoria.tv.isRunningOnEmulator()) return "Intento con Emulador"
    if (com.elvoria.tv.isVpnActive(context)) return "Intento con VPN"
    if (com.elvoria.tv.Utils.AntiFrida.detectaFrida()) return "Intento con Frida 1"
    if (com.elvoria.tv.isFridaPresent()) return "Intento con Frida 2"
    if (com.elvoria.tv.isProxyActive()) return "Intento con Proxy"
    return null
}

/**
 * Walks the list and returns the first installed package's label, or null if none is installed.
 */
fun getDetectedSnifferApp(context: Context): String? {
    val sniffers = arrayOf(
        "org.wireshark.android",
        "com.xk72.charles",
        "com.telerik.fiddler",
        "com.portswigger.android.burp",
        "app.greyshirts.sslcapture",
        "com.guoshi.httpcanary",
        "jp.co.taosoftware.android.packetcapture",
        "org.proxydroid",
        "com.mobiwol.packetcapture",
        "com.kaitensoft.tcpiptool",
        "com.minhui.networkcapture",
        "com.tech.httptoolkit.android.v1",
        "com.minhui.networkcapture.pro",
        "tech.httptoolkit.android.v1",
        "com.emanuelef.remote_capture",
        "com.reqable.android",
        "com.system.networkcapture",
        "com.tcpdump.android",
        "com.android.monitor",
        "com.metasploit.server",
        "com.egorovandreyrm.pcapremote",
        "com.minhui.wifianalyzer",
        "com.evbadroid.proxymon",
        "com.evbadroid.tpacketcapture",
        "com.packagesniffer",
        "com.reqable.android.debug",
        "com.charlesproxy.charles",
        "com.fiddler.everywhere",
        "com.chaozhuo.gameassistant",
        "com.chaozhuo.gameassistant.plugin",
        "com.chaozhuo.gameassistant.plugin32",
        "bin.mt.plus",
        "bin.mt.plus.canary",
        "Com.GoluYT.MT",
        "com.sniffer"
    )

    val pm = context.packageManager

    for (pkg in sniffers) {
        try {
            // Only NameNotFoundException is swallowed, so that one package moves on to the next.
            // Other exceptions from this call propagate.
            pm.getPackageInfo(pkg, 0)
            // Si no lanza excepción, la app está instalada
            try {
                val ai = pm.getApplicationInfo(pkg, 0)
                val label = pm.getApplicationLabel(ai)
                return label.toString()
            } catch (e: Exception) {
                // If the label lookup fails, the package name is returned instead.
                return pkg
            }
        } catch (_: PackageManager.NameNotFoundException) {
            // No instalado, continuar
        }
    }

    return null // Ningún sniffer detectado
}
