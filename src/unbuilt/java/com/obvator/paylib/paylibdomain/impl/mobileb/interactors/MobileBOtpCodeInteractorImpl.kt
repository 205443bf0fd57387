/*
 * Requests and checks SMS confirmation codes for the current invoice through the invoice network
 * client. Each call takes the invoice id from the first value the holder's invoice flow emits. It
 * then runs the request on the IO dispatcher and maps the response's error code into a Result.
 * Anything thrown is caught by runCatching and passed to processResult.
 */
package com.obvator.paylib.paylibdomain.impl.mobileb.interactors

import com.obvator.paylib.paylibdomain.api.invoice.InvoiceHolder
import com.obvator.paylib.paylibdomain.api.mobileb.SmsCodeVerificationException
import com.obvator.paylib.paylibdomain.api.mobileb.interactors.MoblieBOtpCodeInteractor
import com.obvator.paylib.paylibpayment.api.network.entity.invoice.SmsConfirmConstraints
import com.obvator.paylib.paylibpayment.api.network.invoice.InvoiceNetworkClient
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers
import com.obvator.paylib.paylibutils.lib.processResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class MobileBOtpCodeInteractorImpl(
    private val invoiceHolder: InvoiceHolder,
    private val invoiceNetworkClient: InvoiceNetworkClient,
    private val dispatchers: CoroutineDispatchers
) : MoblieBOtpCodeInteractor {

    companion object {
        /**
         * Server error code that verifyPhoneNumber reports as a wrong code through
         * SmsCodeVerificationException.
         */
        const val WRONG_CODE_ERROR_CODE = 5402
    }

    override suspend fun requestSmsWithVerifyCode(): Result<SmsConfirmConstraints> =
        runCatching {
            withContext(dispatchers.io) {
                val invoiceId = invoiceHolder.invoice.first().invoiceId
                val response = invoiceNetworkClient.requestSmsWithVerifyCode(
                    invoiceId
                )
                // Success needs both constraints present and error code 0, so a response with code
                // 0 but null constraints still fails. A null error gives a null code, which is not
                // 0.
                response.takeIf {
                    it.smsConfirmConstraints != null && it.error?.code == 0
                }?.smsConfirmConstraints
                    ?: error("MobileBOtpCodeInteractorImpl#requestSmsWithVerifyCode catched some error!")
            }
        }.processResult()

    override suspend fun verifyPhoneNumber(phoneNumber: String): Result<Unit> =
        runCatching {
            withContext(dispatchers.io) {
                val invoiceId = invoiceHolder.invoice.first().invoiceId
                val response = invoiceNetworkClient.verifyPhoneNumber(
                    invoiceId,
                    phoneNumber
                )
                // Only code 0 succeeds. A null error or any other code goes to the else branch.
                when (response.error?.code) {
                    0 -> Unit
                    WRONG_CODE_ERROR_CODE -> {
                        // If the wrong-code response has no constraints, error() throws
                        // IllegalStateException instead, so callers get that rather than
                        // SmsCodeVerificationException.
                        throw SmsCodeVerificationException(
                            response.smsConfirmConstraints
                                ?: error("Server didn't return action field!")
                        )
                    }
                    else -> error("Unprocessible verify response")
                }
            }
        }.processResult()
}
