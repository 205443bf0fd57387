/*
 * Supplies the list of SBP banks by fetching them from the bistro client on the IO dispatcher and
 * mapping each entry to SbpBankInfo. Each entry is flagged by whether its package name is in a set
 * that is read once, lazily, from a bundled JSON raw resource.
 */
package com.obvator.paylib.paylibdomain.impl.sbp.interactors

import android.content.Context

import com.obvator.paylib.paylibdomain.api.entity.SbpBankInfo
import com.obvator.paylib.paylibdomain.api.sbp.interactors.BanksInteractor
import com.obvator.paylib.paylibdomain.impl.sbp.entity.KnownSbpPackages
import com.obvator.paylib.paylibpayment.api.network.bistro.BistroNetworkClient
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers
import com.obvator.paylib.paylibutils.lib.LockSymbolProvider
import com.obvator.paylib.paylibutils.lib.checkFailure

import java.io.BufferedReader
import java.io.InputStreamReader

import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import ru.rustore.sdk.billingclient.R

internal class BanksInteractorImpl(
    private val bistroClient: BistroNetworkClient,
    private val dispatchers: CoroutineDispatchers,
    private val context: Context,
    private val json: Json
) : BanksInteractor {

    // Package names from the raw resource; the lock symbol in them is substituted at runtime.
    // Falls back to an empty set when the resource cannot be read or parsed.
    private val knownPackages by lazy {
        // With the empty fallback, every bank returned by getSbpBanks gets false as its last
        // SbpBankInfo argument.
        runCatching {
            val bufferedReader = BufferedReader(
                InputStreamReader(
                    context.resources.openRawResource(R.raw.paylib_domain_known_sbp_packages),
                    "UTF8"
                )
            )
            // use closes the reader, and with it the raw resource stream, even if readText throws.
            val jsonPackage = bufferedReader.use { it.readText() }

            json.decodeFromString<KnownSbpPackages>(jsonPackage)
                .packages
                .map { it.replace("\uD83D\uDD12", LockSymbolProvider.getReplacement()) }
                .toSet()
        }.getOrElse { setOf() }
    }

    override suspend fun getSbpBanks(): Result<List<SbpBankInfo>> =
        withContext(dispatchers.io) {
            // Exceptions from getBanksList become a failed Result, and the list is mapped only on
            // success.
            runCatching { bistroClient.getBanksList() }
                .checkFailure()
                .map { response ->
                    response.banksList.map {
                        // The first access to knownPackages here triggers the lazy resource read,
                        // so that read runs on the IO dispatcher.
                        SbpBankInfo(
                            it.bankName,
                            it.bankLogoUrl.toString(),
                            it.bankPackageName,
                            it.bankSchema,
                            knownPackages.contains(it.bankPackageName)
                        )
                    }
                }
        }

}
