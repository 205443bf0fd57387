/*
 * Wraps one object in base64urlCodec and runs several unrelated roles over it: URL-safe Base64
 * coding, a protobuf field writer around CodedOutputStream, a SharedPreferences store that clears
 * itself after a backup restore, and callbacks for tasks, tabs, timers, ad loading, analytics
 * streams and Retrofit calls. Each constructor fixes classId and the wrapped object. Every method
 * casts that object to the type its role needs, so calling a method from another role throws
 * ClassCastException. classId is read only in then, forwardResult and onAdLoaded; elsewhere the
 * type of the stored object decides what happens. Companion helpers decode strings with a fresh
 * codec and add asset paths to an AssetManager.
 */
package org.jose4j.base64url

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.profileinstaller.DeviceProfileWriter

import com.appodeal.ads.a0
import com.appodeal.ads.s
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.internal.zzbb
import com.google.firebase.auth.internal.zzx
import com.google.firebase.inappmessaging.display.`FirebaseInAppMessagingDisplay$4`
import com.google.firebase.inappmessaging.display.internal.RenewableTimer
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.protobuf.AbstractMessageLite
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.Schema
import com.group_ib.sdk.c_2
import com.group_ib.sdk.g
import com.monetization.ads.banner.d_2
import com.monetization.ads.banner.f_2
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata
import com.unity3d.scar.adapter.v2000.ScarAdapter
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd
import com.vungle.warren.ui.view.FullAdWidget
import com.yandex.div.core.view2.divs.tabs.DivSimpleTab
import com.yandex.div.core.view2.divs.tabs.DivTabsAdapter
import com.yandex.div.core.view2.divs.tabs.DivTabsEventManager
import com.yandex.div.evaluable.function.FunctionRegistry
import com.yandex.div.internal.widget.slider.SliderView
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi
import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView
import com.yandex.div2.DivAction
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.impl.ah0
import com.yandex.mobile.ads.impl.fh0
import com.yandex.mobile.ads.impl.n7
import com.yandex.mobile.ads.impl.yg0

import io.grpc.NameResolver
import io.grpc.okhttp.internal.Headers
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.internal.operators.flowable.FlowableCreate

import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.text.MatcherMatchResult

import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64

import retrofit2.CallAdapter
import retrofit2.CompletableFutureCallAdapterFactory
import retrofit2.OkHttpCall

import ru.evtatia.sdk.kassa.payments.api.e
import ru.evtatia.sdk.kassa.payments.metrics.bankCard.a_2

/**
 * Base64 URL safe codec that also serves as a shared implementation of several
 * callback interfaces; [classId] selects which role an instance plays.
 */
class Base64Url : RenewableTimer.Callback,
    FlowableOnSubscribe<Any?>,
    f_2,
    ah0,
    IScarLoadListener,
    FullAdWidget.OnItemClickListener,
    BaseIndicatorTabLayout.OnTabSelectedListener,
    Function<Any, Any>,
    DFS.Neighbors<ClassDescriptor>,
    CallAdapter<Any?, Any?>,
    a_2,
    OnSuccessListener<Any?>,
    OnFailureListener,
    Continuation<Any?, Any?> {
    /**
     * Role tag set by the constructors: 0 for the Base64 codec, 2 for the latch, 4 for the user
     * wrapper, 10 for preferences, 11 for the protobuf writer, 18, 19 and 23 for the registry,
     * slider and match wrappers, and any value passed to the two-argument constructor.
     */
    @JvmField
    val classId: Int

    /**
     * The single wrapped object every method casts to its own role's type, such as Base64,
     * CodedOutputStream, SharedPreferences or CountDownLatch; its runtime type must match the
     * method being called.
     */
    @JvmField
    val base64urlCodec: Any?

    /**
     * Decodes a Base64 URL safe encoded string to octets.
     *
     * @param base64UrlEncoded `The octets encoded with the based 64 url safe encoding.`
     * @return `the resulting decoded octets`
     */
    fun base64UrlDecode(base64UrlEncoded: String?): ByteArray? {
        // Url-safe decoding accepts '-' and '_' in place of '+' and '/'; a null input is passed
        // straight to the codec.
        return (base64urlCodec as Base64).decode(base64UrlEncoded)
    }

    /**
     * Encodes octets per the base 64 URL safe encoding.
     *
     * @param data `The octets to be encoded`
     * @return `The resulting base 64 url safe encoded string`
     */
    fun base64UrlEncode(data: ByteArray?): String? {
        // With the codec from the no-argument constructor, bytes 0xFB 0xFF give "-_8": the 6-bit
        // groups 62, 63 and 60 map to '-', '_' and '8', and no '=' padding is added.
        return (base64urlCodec as Base64).encodeToString(data)
    }

    /**
     * The raw IEEE bits go out as eight little-endian bytes, so 1.0 is written as the long
     * 0x3FF0000000000000 and NaN payloads are kept.
     */
    @Throws(IOException::class)
    fun writeDouble(fieldNumber: Int, value: Double) {
        (base64urlCodec as CodedOutputStream).writeFixed64(
            fieldNumber,
            java.lang.Double.doubleToRawLongBits(value)
        )
    }

    /**
     * Same as writeDouble, but uses four bytes, so 1.0f becomes 0x3F800000.
     */
    @Throws(IOException::class)
    fun writeFloat(fieldNumber: Int, value: Float) {
        (base64urlCodec as CodedOutputStream).writeFixed32(
            fieldNumber,
            java.lang.Float.floatToRawIntBits(value)
        )
    }

    @Throws(IOException::class)
    fun writeUInt64(fieldNumber: Int, value: Long) {
        (base64urlCodec as CodedOutputStream).writeUInt64(fieldNumber, value)
    }

    /**
     * An int64 uses the same varint as uint64, so a negative value always takes ten bytes.
     */
    @Throws(IOException::class)
    fun writeInt64(fieldNumber: Int, value: Long) {
        (base64urlCodec as CodedOutputStream).writeUInt64(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeInt32(fieldNumber: Int, value: Int) {
        (base64urlCodec as CodedOutputStream).writeInt32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFixed64(fieldNumber: Int, value: Long) {
        (base64urlCodec as CodedOutputStream).writeFixed64(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFixed32(fieldNumber: Int, value: Int) {
        (base64urlCodec as CodedOutputStream).writeFixed32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeBool(fieldNumber: Int, value: Boolean) {
        (base64urlCodec as CodedOutputStream).writeBool(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeBytes(fieldNumber: Int, value: ByteString?) {
        (base64urlCodec as CodedOutputStream).writeBytes(fieldNumber, value)
    }

    /**
     * Enums are written as int32 varints, so a negative enum number is sign-extended to ten bytes.
     */
    @Throws(IOException::class)
    fun writeEnum(fieldNumber: Int, value: Int) {
        (base64urlCodec as CodedOutputStream).writeInt32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeSFixed64(fieldNumber: Int, value: Long) {
        (base64urlCodec as CodedOutputStream).writeFixed64(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeSFixed32(fieldNumber: Int, value: Int) {
        (base64urlCodec as CodedOutputStream).writeFixed32(fieldNumber, value)
    }

    /**
     * Zigzag maps signed to unsigned so small magnitudes stay short: 0→0, -1→1, 1→2, -2→3.
     */
    @Throws(IOException::class)
    fun writeSInt64(fieldNumber: Int, value: Long) {
        (base64urlCodec as CodedOutputStream)
            .writeUInt64(fieldNumber, value shr 63 xor (value shl 1))
    }

    /**
     * For -1: (-1 shr 31) is -1 and (-1 shl 1) is -2, and -1 xor -2 gives 1, written as a one-byte
     * varint.
     */
    @Throws(IOException::class)
    fun writeSInt32(fieldNumber: Int, value: Int) {
        (base64urlCodec as CodedOutputStream)
            .writeUInt32(fieldNumber, value shr 31 xor (value shl 1))
    }

    @Throws(IOException::class)
    fun writeUInt32(fieldNumber: Int, value: Int) {
        (base64urlCodec as CodedOutputStream).writeUInt32(fieldNumber, value)
    }

    /**
     * Frames the message between a start-group tag and an end-group tag instead of a length
     * prefix, so for field 5 the tags are 43 and 44.
     */
    @Throws(IOException::class)
    fun writeGroup(
        fieldNumber: Int,
        target: Schema<Any?>?,
        value: Any?
    ) {
        val output = base64urlCodec as CodedOutputStream
        val message = value as AbstractMessageLite<*, *>?
        // start-group and end-group wire types
        output.writeTag(fieldNumber, 3)
        // Passes output.wrapper, which the CodedOutputStream constructor sets to this instance, so
        // nested fields come back through these write methods.
        target!!.writeTo(message, output.wrapper)
        output.writeTag(fieldNumber, 4)
    }

    /**
     * Unlike writeGroup, this delegates to CodedOutputStream, which writes a length-delimited
     * field using the given schema.
     */
    @Throws(IOException::class)
    fun writeMessage(
        fieldNumber: Int,
        target: Schema<Any?>?,
        value: Any?
    ) {
        (base64urlCodec as CodedOutputStream).writeMessage(
            fieldNumber,
            value as AbstractMessageLite<*, *>?, target
        )
    }

    constructor() {
        classId = 0
        // Line length -1 turns off line chunking, and true selects the URL-safe alphabet.
        base64urlCodec = Base64(-1, null, true)
    }

    constructor(context: Context?) {
        // Opens the preferences store and then runs the restore check in the constructor, so
        // restored stale data is wiped before any caller reads it; a null context throws
        // NullPointerException.
        classId = 10
        base64urlCodec =
            context!!.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)

        checkForRestore(context)
    }

    /** The argument is not kept; the instance wraps a fresh latch instead. */
    constructor(ignored: Any?) {
        // The latch starts at one, so the first onSuccess or onFailure call releases anyone
        // waiting on it.
        classId = 2
        base64urlCodec = CountDownLatch(1)
    }

    /**
     * General form used for roles with no dedicated constructor; the caller must pair classId with
     * an object of the type those methods cast to.
     */
    constructor(base64urlCodec: Any?, classId: Int) {
        this.classId = classId
        this.base64urlCodec = base64urlCodec
    }

    constructor(user: zzx?) {
        classId = 4
        // Throws NullPointerException when user is null, so getEnrolledFactors never sees a null
        // wrapper.
        base64urlCodec = Preconditions.checkNotNull<zzx>(user)
    }

    constructor(functionProvider: FunctionRegistry) {
        classId = 18
        base64urlCodec = functionProvider
    }

    constructor(view: SliderView) {
        classId = 19
        base64urlCodec = view
    }

    constructor(match: MatcherMatchResult) {
        classId = 23
        base64urlCodec = match
    }

    /**
     * Both branches forward the task and return null, so the continuation's own task completes
     * with null and the real outcome reaches callers only through the completion source set in
     * forwardResult.
     */
    override fun then(successfulTask: Task<Any?>): Any? {
        when (classId) {
            6 -> {
                forwardResult(successfulTask)
                return null
            }
            else -> {
                forwardResult(successfulTask)
                return null
            }
        }
    }

    /**
     * Rejects null explicitly so the wrapper link below is never set on a missing stream.
     */
    constructor(output: CodedOutputStream?) {
        classId = 11
        if (output == null) {
            throw NullPointerException("output")
        }
        base64urlCodec = output
        // Links the stream back to this writer; writeGroup relies on this link to reach the nested
        // writer.
        output.wrapper = this
    }

    /**
     * Uses a marker file in the no-backup directory, which backups do not restore, to tell a fresh
     * install from a restored one.
     */
    fun checkForRestore(context: Context?) {
        val noBackupRoot = ContextCompat.getNoBackupFilesDir(context!!)
        val check = File(noBackupRoot, "com.google.android.gms.appid-no-backup")
        if (check.exists()) {
            return
        }
        try {
            if (!check.createNewFile()) {
                // A false result means the marker appeared after the exists check, so the restore
                // check is skipped.
                return
            }
            /* The marker file did not exist yet; any data already saved means the
                    application has been restored from backup and the data must be deleted
             */
            val empty: Boolean
            // Locks the same monitor as the synchronized deleteAll, so the emptiness check and the
            // clear do not interleave with other callers on this instance.
            synchronized(this) {
                empty = (base64urlCodec as SharedPreferences).all.isEmpty()
            }
            if (!empty) {
                Log.i("FirebaseMessaging", "App restored, clearing state")
                deleteAll()
            }
        } catch (e: IOException) {
            // A failure to create the marker is only logged at debug level; preferences are left
            // as they are and the check runs again on the next construction.
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
            }
        }
    }

    /**
     * commit writes synchronously, so the cleared state is on disk before the constructor returns.
     */
    @Synchronized
    fun deleteAll() {
        (base64urlCodec as SharedPreferences).edit().clear().commit()
    }

    /**
     * classId 6 ignores the task; any other role copies the task's success value or exception into
     * the TaskCompletionSource held in the wrapped object's b field.
     */
    fun forwardResult(task: Task<*>) {
        when (classId) {
            6 -> {}
            else -> {
                if (task.isSuccessful) {
                    ((base64urlCodec as g).b as TaskCompletionSource<Any?>).setResult(task.result)
                } else {
                    ((base64urlCodec as g).b as TaskCompletionSource<Any?>).setException(task.exception!!)
                }
            }
        }
    }

    /**
     * Copies the factors from the user's zzl.zza list into a new list; when zzl is null the result
     * is an empty list, not null.
     */
    fun getEnrolledFactors(): ArrayList<Any>? {
        val user: zzx = base64urlCodec as zzx
        val info: zzbb? = user.zzl
        var enrolledFactors: ArrayList<Any>
        if (info != null) {
            enrolledFactors = ArrayList()
            val mfaInfo: List<PhoneMultiFactorInfo> = info.zza as List<PhoneMultiFactorInfo>
            for (factorInfo in mfaInfo) {
                enrolledFactors.add(factorInfo)
            }
        } else {
            enrolledFactors = ArrayList()
        }
        return enrolledFactors
    }

    /**
     * Supplies DFS with edges: each supertype whose declaration's original is a class is mapped to
     * its Java analogue. Type-parameter supertypes and classes without an analogue are skipped, so
     * a class with none of either has no neighbours.
     */
    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        val customizer = base64urlCodec as JvmBuiltInsCustomizer
        val supertypes = current.typeConstructor.supertypes
        val analogues = ArrayList<ClassDescriptor>()
        for (type in supertypes) {
            val original = type.constructor.declarationDescriptor?.original
            val classDescriptor = if (original is ClassDescriptor) original else null
            val javaAnalogue =
                if (classDescriptor != null) customizer.getJavaAnalogue(classDescriptor) else null
            if (javaAnalogue != null) {
                analogues.add(javaAnalogue)
            }
        }
        return analogues
    }

    /**
     * Sorts the incoming list in place with the stored comparator and returns the same instance;
     * the input must be a mutable list or the cast fails.
     */
    override fun apply(t: Any): Any {
        val list: MutableList<Any?> = t as MutableList<Any?>
        val comparator: Comparator<Any?> = base64urlCodec as Comparator<Any?>
        java.util.Collections.sort(list, comparator)
        return list
    }

    /**
     * Returns the future at once; the enqueued callback built from this adapter and the future
     * completes it when the call finishes.
     */
    override fun adapt(call: OkHttpCall<Any?>): Any {
        val completableFuture = CompletableFutureCallAdapterFactory.CallCancelCompletableFuture(call)
        call.enqueue(e.b.a(2, this, completableFuture))
        return completableFuture
    }

    /**
     * The stored object is the response type the adapter was built for.
     */
    override fun responseType(): Type {
        return base64urlCodec as Type
    }

    /**
     * Delegates to the wrapped object, always asking for the interstitial mediation adapter class.
     */
    override fun a(context: Context): yg0 {
        return (base64urlCodec as fh0).a(context, MediatedInterstitialAdapter::class.java)
    }

    /**
     * Nothing happens for banner views.
     */
    override fun a(context: Context, bannerAdView: BannerAdView): Unit = Unit

    /**
     * Calls p on the wrapped object only when n7.a returns false for it.
     */
    override fun onAttachedToWindow() {
        if (!n7.a(base64urlCodec as d_2)) {
            (base64urlCodec as d_2).p()
        }
    }

    /**
     * Mirrors onAttachedToWindow: calls q only when n7.a returns false.
     */
    override fun onDetachedFromWindow() {
        if (!n7.a(base64urlCodec as d_2)) {
            (base64urlCodec as d_2).q()
        }
    }

    /**
     * Success and failure both count the latch down, so a waiter is released whatever the outcome;
     * later calls find the count already at zero and have no effect.
     */
    override fun onSuccess(result: Any?) {
        (base64urlCodec as CountDownLatch).countDown()
    }

    override fun onFailure(exception: Exception?) {
        (base64urlCodec as CountDownLatch).countDown()
    }

    /**
     * Registers a listener under the "fiam" origin that wraps the emitter, and keeps the returned
     * handle on the events manager.
     */
    override fun subscribe(emitter: FlowableCreate.BaseEmitter<Any?>) {
        NameResolver.logd("Subscribing to analytics events.")
        (base64urlCodec as AnalyticsEventsManager).handle =
            (base64urlCodec as AnalyticsEventsManager).analyticsConnector.registerAnalyticsConnectorListener(
                "fiam",
                Headers(emitter, 7)
            )
    }

    /**
     * Records the loaded ad under its placement id; classId 14 treats it as the v2000 rewarded ad
     * type, and every other role as the v2100 type.
     */
    override fun onAdLoaded() {
        when (classId) {
            14 -> {
                (((base64urlCodec as s.c).c) as ScarAdapter)
                    ._loadedAds
                    .put(
                        ((base64urlCodec as s.c).b as ScarAdMetadata)._placementId,
                        ((base64urlCodec as s.c).a_5) as ScarRewardedAd?
                    )
            }
            else -> {
                (((base64urlCodec as s.c).c) as ScarAdapter)
                    ._loadedAds
                    .put(
                        ((base64urlCodec as s.c).b as ScarAdMetadata)._placementId,
                        ((base64urlCodec as s.c).a_5) as com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd?
                    )
            }
        }
    }

    /**
     * Ignores selection while no host is attached; otherwise moves the pager to the tab's
     * position.
     */
    override fun onTabSelected(tab: BaseIndicatorTabLayout.Tab) {
        if ((base64urlCodec as TabTitlesLayoutView).mHost == null) {
            return
        }
        val index = tab.mPosition
        (((base64urlCodec as TabTitlesLayoutView).mHost as Headers).namesAndValues as DivTabsAdapter)
            .mPager.setCurrentItem(index)
    }

    override fun onTabUnselected() {
    }

    /**
     * Tapping the active tab again runs the title click action of the matching tab, if that tab
     * exists and has one, through the host's tab click listener and its action binder.
     */
    override fun onTabReselected(tab: BaseIndicatorTabLayout.Tab) {
        if ((base64urlCodec as TabTitlesLayoutView).mHost == null) {
            return
        }
        val index = tab.mPosition
        val tabs = (base64urlCodec as TabTitlesLayoutView).mDataList
        if (tabs != null) {
            val tabBase = tabs[index] as BaseDivTabbedCardUi.Input.TabBase?
            val action: DivAction? =
                if (tabBase == null) null else (tabBase as DivSimpleTab).item.titleClickAction
            action?.let {
                val host = ((base64urlCodec as TabTitlesLayoutView).mHost) as Headers
                val listener =
                    (host.namesAndValues as DivTabsAdapter).mActiveTabClickListener as DivTabsEventManager
                listener.actionBinder.handleAction(listener.div2View, it, null)
            }
        }
    }

    /**
     * Reports the impression only when both a message and callbacks are present, so a timer that
     * ends after the message is cleared does nothing.
     */
    override fun onFinish() {
        if ((base64urlCodec as `FirebaseInAppMessagingDisplay$4`).`this$0`.inAppMessage != null &&
            (base64urlCodec as `FirebaseInAppMessagingDisplay$4`).`this$0`.callbacks != null
        ) {
            a0.logi(
                "Impression timer onFinish for: " +
                    ((base64urlCodec as `FirebaseInAppMessagingDisplay$4`)
                        .`this$0`.inAppMessage.campaignMetadata.zza as String)
            )
            ((base64urlCodec as `FirebaseInAppMessagingDisplay$4`)
                .`this$0`.callbacks as DeviceProfileWriter)
                .impressionDetected()
        }
    }

    /**
     * Synchronized so concurrent calls on one instance do not interleave their additions to an
     * AssetManager; an empty set adds nothing, and the returned cookies are discarded.
     */
    @Synchronized
    fun addAssetPaths(
        context: Context?,
        resourcesLocations: HashSet<File>
    ) {
        val assetManager: AssetManager = context!!.assets
        for (assets in resourcesLocations) {
            addAssetPath(assetManager, assets)
        }
    }

    companion object {
        /**
         * Decodes a Base64 URL safe encoded string to an octet array.
         *
         * @param base64UrlEncoded `The string to be decoded`
         * @return `the resulting decoded bytes`
         */
        @JvmStatic
        fun decode(base64UrlEncoded: String?): ByteArray? {
            // A new codec for each call means no state is shared between calls.
            val base64Url =
                Base64Url()
            return base64Url.base64UrlDecode(base64UrlEncoded)
        }

        @JvmStatic
        fun addAssetPath(
            assetManager: AssetManager?,
            file: File
        ): Int {
            // Calls c_2.zzd with the AssetManager, the method name "addAssetPath", an Int return
            // type, one String parameter type and the file's path, then casts the result to Int.
            val cookie = c_2.zzd(
                assetManager,
                "addAssetPath",
                Int::class.javaObjectType,
                String::class.java,
                file.path
            ) as Int
            // Logs the cookie so each added path can be traced in debug output.
            Log.d("SplitCompat", StringBuilder(39).append("addAssetPath completed with ").append(cookie).toString())
            return cookie
        }
    }
}
