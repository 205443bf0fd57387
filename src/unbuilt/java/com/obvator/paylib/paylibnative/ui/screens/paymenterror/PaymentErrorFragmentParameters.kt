/*
 * Carries the payment error screen's arguments through a Parcel so a fragment can receive them.
 * writeToParcel and the nested creator are a pair. Fields are written and read back in one fixed
 * order: title, message, action, cancellation flag, reason, start parameters. Any change to one
 * side must be mirrored on the other.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymenterror

import android.os.Parcel
import android.os.Parcelable
import com.obvator.paylib.paylibnative.ui.common.ErrorKind
import com.obvator.paylib.paylibnative.ui.common.startparams.ScreenStartParameters
import com.obvator.paylib.paylibnative.ui.routing.ErrorRoutingAction

data class PaymentErrorFragmentParameters(
    val errorTitle: PaymentErrorTitle? = null,
    val errorMessage: PaymentErrorMessage,
    val errorAction: ErrorRoutingAction,
    val errorCancellationAvailable: Boolean = true,
    val errorReason: ErrorKind,
    val screenStartParameters: ScreenStartParameters? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(errorTitle, flags)
        dest.writeParcelable(errorMessage, flags)
        // Action and reason are written inline with their own writeToParcel, without the
        // class-name header that writeParcelable adds, so they must be read back through their
        // CREATOR and not readParcelable.
        errorAction.writeToParcel(dest, flags)
        // True is stored as 1 and read back as any non-zero int, so 0 restores false.
        dest.writeInt(if (errorCancellationAvailable) 1 else 0)
        errorReason.writeToParcel(dest, flags)
        dest.writeParcelable(screenStartParameters, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentErrorFragmentParameters> =
            PaymentErrorFragmentParametersCreator()
    }

    class PaymentErrorFragmentParametersCreator : Parcelable.Creator<PaymentErrorFragmentParameters> {
        override fun createFromParcel(parcel: Parcel): PaymentErrorFragmentParameters {
            return PaymentErrorFragmentParameters(
                errorTitle = parcel.readParcelable(PaymentErrorFragmentParameters::class.java.classLoader),
                errorMessage = parcel.readParcelable(PaymentErrorFragmentParameters::class.java.classLoader)!!,
                errorAction = ErrorRoutingAction.CREATOR.createFromParcel(parcel),
                errorCancellationAvailable = parcel.readInt() != 0,
                errorReason = ErrorKind.CREATOR.createFromParcel(parcel),
                screenStartParameters = parcel.readParcelable(PaymentErrorFragmentParameters::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PaymentErrorFragmentParameters?> {
            return arrayOfNulls(size)
        }
    }
}
