/*
 * Reads the app's own signing certificates from the package manager, using signing info on API 28
 * and later and the older signatures field before that. It then hashes each certificate with
 * SHA-256 and hex-encodes each digest into a string.
 */
package ru.rustore.sdk.billingclient.impl.domain.factory

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import ru.rustore.sdk.billingclient.impl.data.mapper.ByteHexFormatter
import ru.rustore.sdk.billingclient.impl.data.provider.AppInfoProvider
import java.security.MessageDigest

internal class SigningCertificateHashes(
    private val provider: AppInfoProvider,
    private val context: Context
) {
    fun getSignatureHashes(): ArrayList<String> {
        val signatures: Array<out Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val packageInfo = context.applicationContext.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            // A null signingInfo becomes an empty array, which makes the returned list empty.
            packageInfo.signingInfo?.let {
                // With several signers the current signer set is used. With a single signer the
                // whole rotation history is used, so a rotated key yields one hash per certificate
                // in its lineage.
                if (it.hasMultipleSigners()) {
                    it.apkContentsSigners
                } else {
                    it.signingCertificateHistory
                }
            }.orEmpty()
        } else {
            @Suppress("DEPRECATION")
            context.applicationContext.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                .signatures.orEmpty()
        }

        // The output keeps the order of the signature array, with one hex string per certificate.
        return signatures.mapTo(ArrayList(signatures.size)) {
            val signature: ByteArray = it.toByteArray()
            // A new digest is made for each certificate, so no hash state carries over between
            // entries.
            val md: MessageDigest = MessageDigest.getInstance("SHA-256")
            md.update(signature)
            val spki = md.digest().joinToString(separator = "", transform = ByteHexFormatter.hexFormatter)
            spki
        }
    }
}
