/*
 * Gathers unrelated static helpers. Precondition and index checks throw with lenientFormat
 * messages, and two Parcel helpers read and write nullable objects behind an int marker. Lookups
 * walk Kotlin descriptors across a module's package and nested scopes, and collect the subclasses
 * a scope declares. Other helpers query WebView feature support, size hash maps, put typed JSON
 * values, wrap suspend calls in a Result, clear ConsentActivity's static fields, and build a
 * WebView intent or decode JSON. Some helpers call others: the three class-lookup extensions call
 * each other in a chain, awaitResult delegates to tryInvokeSuspend, and readTypedObject must
 * mirror writeTypedObject's layout.
 */
package io.sentry.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.OutcomeReceiver
import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.ContinuationOutcomeReceiver
import androidx.core.text.HtmlCompat
import androidx.room.RoomOpenHelper
import androidx.webkit.internal.ApiFeature
import androidx.webkit.internal.ConditionallySupportedFeature
import androidx.webkit.internal.WebViewFeatureInternal

import com.appodeal.ads.e4
import com.appodeal.ads.i
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.utils.Log
import com.appodeal.consent.form.ConsentActivity
import com.fasterxml.jackson.databind.util.EnumValues
import com.group_ib.sdk.l0
import com.obvator.paylib.paylibdomain.impl.entity.mapper.b.c
import com.obvator.paylib.paylibdomain.impl.entity.mapper.b.d
import com.obvator.paylib.paylibpayment.impl.domain.network.json.b

import common.ResultHandler
import common.SerializerLookup

import java.util.Collections

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Reflection
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazyPackageViewDescriptorImpl
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameterListOwner
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.RESOLUTION_ANCHOR_PROVIDER_CAPABILITY
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.LazyScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull

import org.jose4j.keys.X509Util

import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.di.component.a_2
import ru.evtatia.sdk.kassa.payments.utils.WebViewActivity

import sg.bigo.ads.api.AdBid

abstract class Objects {

    companion object {

        /**
         * Throws IllegalArgumentException when expression is false. The single argument is wrapped
         * in a one-element array and spread, so even an array passed as errorMessageArgs fills
         * only the first placeholder.
         */
        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessageTemplate: String?, errorMessageArgs: Any?) {
            if (!expression) {
                throw IllegalArgumentException(HtmlCompat.lenientFormat(errorMessageTemplate, *arrayOf<Any?>(errorMessageArgs)))
            }
        }

        /**
         * Same as the one-argument checkArgument, but throws IllegalStateException.
         */
        @JvmStatic
        fun checkState(expression: Boolean, errorMessageTemplate: String?, errorMessageArgs: Any?) {
            if (!expression) {
                throw IllegalStateException(HtmlCompat.lenientFormat(errorMessageTemplate, *arrayOf<Any?>(errorMessageArgs)))
            }
        }

        /**
         * Throws NullPointerException with errorMessage.toString() as its text; a null
         * errorMessage gives the text "null" through Kotlin's Any?.toString().
         */
        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: Any?) {
            if (reference == null) {
                throw NullPointerException(errorMessage.toString())
            }
        }

        /**
         * Checks only and returns nothing, so the caller keeps using its own reference once this
         * passes; the message is fixed.
         */
        @JvmStatic
        fun checkNotNullFromProvides(instance: Any?) {
            if (instance == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Long overload: p1 is only boxed into lenientFormat's argument list on the failing path.
         */
        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessageTemplate: String?, p1: Long) {
            if (!expression) {
                throw IllegalArgumentException(HtmlCompat.lenientFormat(errorMessageTemplate, p1))
            }
        }

        /**
         * Int overload with the same behaviour as the Long one.
         */
        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessageTemplate: String?, p1: Int) {
            if (!expression) {
                throw java.lang.IllegalArgumentException(HtmlCompat.lenientFormat(errorMessageTemplate, p1))
            }
        }

        /**
         * Returns null only when textual is null and enumKeys is null or empty. For example, empty
         * enumKeys with a non-null textual still yields an EnumValues holding an empty set.
         */
        @JvmStatic
        fun buildCheckerIfNeeded(enumKeys: Set<*>?, textual: Set<*>?): EnumValues? {
            if (((textual == null) && ((enumKeys == null) || enumKeys.isEmpty()))) {
                return null
            }
            val v: EnumValues = EnumValues()
            // Null enumKeys becomes an empty set, so a returned EnumValues never has a null
            // _enumClass.
            v._enumClass = enumKeys ?: Collections.emptySet<Any?>()
            v._textual = textual
            return v
        }

        /**
         * Unlike checkNotNull, a null reference raises IllegalArgumentException, and a null
         * message is passed on unchanged.
         */
        @JvmStatic
        fun requireNonNull(reference: Any?, message: String?) {
            if ((reference == null)) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Builds the message without throwing it. For example, index 5, size 3 and desc "end
         * index" give "end index (5) must not be greater than size (3)".
         */
        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String?): String {
            if (index < 0) {
                return HtmlCompat.lenientFormat("%s (%s) must not be negative", desc, index)
            }
            // Reached only for a non-negative index, so a negative index with a negative size
            // returns the negative-index message instead of throwing here.
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return HtmlCompat.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        /**
         * Valid indexes run from 0 to size - 1. Index 3 with size 3 fails with "index (3) must be
         * less than size (3)", while checkPositionIndex would accept it.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = HtmlCompat.lenientFormat("%s (%s) must be less than size (%s)", *arrayOf<Any?>("index", index, size))
            } else {
                message = HtmlCompat.lenientFormat("%s (%s) must not be negative", *arrayOf<Any?>("index", index))
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * Accepts index == size, so with size 3 the values 0 through 3 pass and 4 fails.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        /**
         * Passes only when 0 <= start <= end <= size.
         */
        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                // Reports the first bad bound: a start outside 0..size, then an end outside
                // 0..size, and otherwise end < start. For example, start 2, end 1, size 5 gives
                // "end index (1) must not be less than start index (2)".
                val message: String = if (start >= 0 && start <= size) {
                    if (end >= 0 && end <= size) {
                        HtmlCompat.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                    } else {
                        badPositionIndex(end, size, "end index")
                    }
                } else {
                    badPositionIndex(start, size, "start index")
                }
                throw IndexOutOfBoundsException(message)
            }
        }

        /**
         * Writes 1 then the object, or 0 alone for null; readTypedObject must read at the same
         * parcel position to stay aligned.
         */
        @JvmStatic
        fun writeTypedObject(dest: Parcel, value: Parcelable?, parcelableFlags: Int) {
            if ((value != null)) {
                dest.writeInt(1)
                value.writeToParcel(dest, parcelableFlags)
            } else {
                dest.writeInt(0)
            }
        }

        @JvmStatic
        fun <T> readTypedObject(source: Parcel, creator: Parcelable.Creator<T>): T? {
            // Any non-zero marker is taken to mean an object follows.
            return if (source.readInt() != 0) creator.createFromParcel(source) else null
        }

        /**
         * Tries the normal lookup first and calls notFoundClasses only when the class is not
         * resolved.
         */
        @JvmStatic
        fun ModuleDescriptor.findNonGenericClassAcrossDependencies(
            classId: ClassId,
            notFoundClasses: l0,
        ): ClassDescriptor {
            val result: ClassDescriptor? = findClassAcrossModuleDependencies(classId)
            if ((result != null)) {
                return result
            }
            // Emits one 0 for classId and one for each outer class. For example, Outer.Inner gives
            // [0, 0] and a top-level class gives [0].
            return notFoundClasses.getClass(classId, generateSequence<ClassId>(classId) { kclass -> kclass.outerClassId }.map<ClassId, Int> { 0 }.toList())
        }

        @JvmStatic
        fun ModuleDescriptor.findClassAcrossModuleDependencies(classId: ClassId): ClassDescriptor? {
            return findClassifierAcrossModuleDependencies(classId) as? ClassDescriptor
        }

        /**
         * Resolves the package view and finds the first relative-name segment in its member scope.
         * For example, a.b/Outer.Inner looks up Outer in package a.b and then Inner inside Outer;
         * any missing segment yields null.
         */
        @JvmStatic
        fun ModuleDescriptor.findClassifierAcrossModuleDependencies(classId: ClassId): ClassifierDescriptor? {
            getCapability(RESOLUTION_ANCHOR_PROVIDER_CAPABILITY)
            val packageFqName: FqName = classId.packageFqName
            val packageView: PackageViewDescriptor = getPackage(packageFqName)
            val segments: List<Name> = classId.relativeClassName.fqName.pathSegments()
            // Precondition: getPackage must return a LazyPackageViewDescriptorImpl, since any
            // other implementation makes this cast throw ClassCastException.
            val memberScope: LazyScopeAdapter = (packageView as LazyPackageViewDescriptorImpl).memberScope
            val location = NoLookupLocation.FROM_DESERIALIZATION
            var classifier: ClassifierDescriptor? = memberScope.getContributedClassifier(segments.first(), location)
                ?: return null
            // Walk down the nested class names below the top-level class.
            for (name in segments.subList(1, segments.size)) {
                // The first lookup may yield a non-class classifier such as a type alias, which
                // has no inner-class scope, so the walk stops with null.
                if (classifier !is ClassDescriptor) {
                    return null
                }
                // The as? cast turns a nested classifier that is not a class into null, which ends
                // the walk.
                classifier = classifier.unsubstitutedInnerClassesScope.getContributedClassifier(name, location) as? ClassDescriptor
                    ?: return null
            }
            return classifier
        }

        /**
         * Adds each class in scope with a direct supertype of the same class as
         * deserializedClassDescriptor. The LinkedHashSet keeps discovery order and ignores
         * repeats.
         */
        @JvmStatic
        fun collectSubclasses(
            deserializedClassDescriptor: DeserializedClassDescriptor,
            result: LinkedHashSet<ClassDescriptor>,
            scope: MemberScope,
            forceNotStubClasses: Boolean,
        ) {
            for (descriptor in scope.getContributedDescriptors(DescriptorKindFilter.CLASSIFIERS)) {
                if ((descriptor is ClassDescriptor)) {
                    var current: ClassDescriptor? = descriptor
                    // Expect classes are looked up again by name. A class result is used directly,
                    // a deserialized type alias contributes its class, and anything else is
                    // skipped.
                    if (descriptor.isExpect) {
                        val name: Name = descriptor.name
                        val classifier: ClassifierDescriptor? = scope.getContributedClassifier(name, NoLookupLocation.WHEN_GET_ALL_DESCRIPTORS)
                        if ((classifier is ClassDescriptor)) {
                            current = classifier
                        } else {
                            if ((classifier is DeserializedTypeAliasDescriptor)) {
                                current = classifier.classDescriptor
                            } else {
                                current = null
                            }
                        }
                    }
                    if ((current == null)) {
                        continue
                    }
                    // Only direct supertypes are compared; break stops after the first match, so
                    // one class is added once.
                    for (supertype: KotlinType in current.typeConstructor.supertypes) {
                        if (DescriptorUtils.isSameClass(supertype, deserializedClassDescriptor)) {
                            result.add(current)
                            break
                        }
                    }
                    // The recursion goes one level deeper for each nesting level of inner classes
                    // and shares the same result set.
                    if (forceNotStubClasses) {
                        val innerClassesScope: MemberScope = current.unsubstitutedInnerClassesScope
                        collectSubclasses(deserializedClassDescriptor, result, innerClassesScope, forceNotStubClasses)
                    }
                }
            }
        }

        /**
         * The identity test makes two nulls equal. A null a with a non-null b is false; otherwise
         * the result is a.equals(b).
         */
        @JvmStatic
        fun equals(a: Any?, b: Any?): Boolean {
            return ((a === b) || ((a != null) && a.equals(b)))
        }

        /**
         * Collects every ApiFeature whose public value equals featureName. An unknown name throws
         * RuntimeException rather than returning false.
         */
        @JvmStatic
        fun isFeatureSupported(featureName: String): Boolean {
            // Referenced so that WebViewFeatureInternal is initialized before ApiFeature.sValues is read.
            WebViewFeatureInternal.WEB_RESOURCE_ERROR_GET_DESCRIPTION
            val relevantFeatures: MutableSet<ConditionallySupportedFeature> = HashSet()
            for (condition in Collections.unmodifiableSet(ApiFeature.sValues)) {
                val feature = condition as ApiFeature
                if ((feature.mPublicFeatureValue == featureName)) {
                    relevantFeatures.add(feature)
                }
            }
            if (relevantFeatures.isEmpty()) {
                throw RuntimeException((("Unknown feature " + featureName)))
            }
            // Returns true as soon as any matching feature is supported by either the framework or
            // the WebView; false only if none is.
            for (condition: ConditionallySupportedFeature in relevantFeatures) {
                val feature = condition as ApiFeature
                if ((feature.isSupportedByFramework() || feature.isSupportedByWebView())) {
                    return true
                }
            }
            return false
        }

        /**
         * Sizes the map so expectedSize entries stay under HashMap's default 0.75 load factor. For
         * example, 2 gives 3, 12 gives 12 / 0.75 + 1 = 17, and 1073741824 or more gives
         * Int.MAX_VALUE. A value below -1 gives a negative capacity, which LinkedHashMap rejects
         * with IllegalArgumentException.
         */
        @JvmStatic
        fun <K, V> newLinkedHashMapWithExpectedSize(expectedSize: Int): LinkedHashMap<K, V> {
            return LinkedHashMap(
                if (expectedSize < 3) expectedSize + 1
                else if (expectedSize < 1073741824) (expectedSize / 0.75f + 1.0f).toInt()
                else Int.MAX_VALUE
            )
        }

        /**
         * A null Boolean is stored as JsonNull; otherwise JsonLiteral is built with isString
         * false, so true is written as the bare literal true.
         */
        @JvmStatic
        fun X509Util.put(key: String, value: Boolean?) {
            put(key, if (value == null) JsonNull else JsonLiteral(value, false))
        }

        /**
         * The Int and String overloads pass the value, null included, straight to
         * HtmlCompat.JsonPrimitive instead of choosing JsonNull themselves.
         */
        @JvmStatic
        fun X509Util.put(key: String, value: Int?) {
            put(key, HtmlCompat.JsonPrimitive(value))
        }

        @JvmStatic
        fun X509Util.put(key: String, value: String?) {
            put(key, HtmlCompat.JsonPrimitive(value))
        }

        /**
         * Throws IllegalArgumentException with no message.
         */
        @JvmStatic
        fun checkArgument(simpleExpression: Boolean) {
            if (!simpleExpression) {
                throw java.lang.IllegalArgumentException()
            }
        }

        /**
         * Both collections null gives false. If only typesToIgnore is null, o is ignored when it
         * is in oldIgnoredTypes. If only oldIgnoredTypes is null, o is ignored when typesToIgnore
         * lacks it. Otherwise o is ignored when either of those holds. For example, o "x" with old
         * null and types {"x"} gives false.
         */
        @JvmStatic
        fun shouldIgnore(o: Any?, oldIgnoredTypes: Collection<*>?, typesToIgnore: Collection<*>?): Boolean {
            if (((oldIgnoredTypes == null) && (typesToIgnore == null))) {
                return false
            } else {
                if ((typesToIgnore == null)) {
                    // oldIgnoredTypes is non-null here because the both-null case has already
                    // returned.
                    return oldIgnoredTypes!!.contains(o)
                } else {
                    if ((oldIgnoredTypes == null)) {
                        return !typesToIgnore.contains(o)
                    } else {
                        if (!typesToIgnore.contains(o) || oldIgnoredTypes.contains(o)) {
                            return true
                        } else {
                            return false
                        }
                    }
                }
            }
        }

        /**
         * Reads attr from the platform Animation_Activity style and returns -1 when the style does
         * not define it.
         */
        @JvmStatic
        fun toActivityTransitResId(attr: Int, context: Context): Int {
            val array: TypedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resourceId = array.getResourceId(0, -1)
            // The Int has already been read out, so recycling the TypedArray before returning does
            // not affect it.
            array.recycle()
            return resourceId
        }

        /**
         * Runs [block] and succeeds with the value of [onSuccess] when [check] yields 0 and
         * [onSuccess] gives a non-null value; otherwise fails with the throwable from [onFailure].
         */
        @JvmStatic
        suspend fun tryInvokeSuspend(
            block: suspend () -> Any?,
            check: (Any?) -> Int?,
            onSuccess: (Any?) -> Any?,
            onFailure: (Any?) -> Throwable,
        ): Result<Any?> {
            // Any exception from block, check or onSuccess, as well as the one thrown from
            // onFailure, becomes a failed Result. A check result of null or 1 both fail, since
            // only 0 passes takeIf.
            val result = kotlin.runCatching {
                val response = block()
                response
                    .takeIf { check.invoke(it) == 0 }
                    ?.let { onSuccess(it) }
                    ?: throw onFailure.invoke(response)
            }
            // ResultHandler.handle receives the Result before it is returned to the caller.
            ResultHandler.handle(result)
            return result
        }

        /**
         * Fixes check to c.a and onFailure to d.a, so callers supply only block and onSuccess.
         */
        @JvmStatic
        suspend fun awaitResult(block: suspend () -> Any?, onSuccess: (Any?) -> Any?): Result<Any?> {
            return tryInvokeSuspend(block, c.a, onSuccess, d.a)
        }

        /**
         * Throws IllegalStateException with no message.
         */
        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw java.lang.IllegalStateException()
            }
        }

        /**
         * Each ConsentActivity static is used and then nulled, so a second call finds only nulls
         * and just resets d to false.
         */
        @JvmStatic
        fun dismissConsentActivity() {
            (ConsentActivity.b?.get() as Activity?)?.finishAndRemoveTask()
            // b is cleared only after finishAndRemoveTask has been reached through it.
            ConsentActivity.b?.clear()
            ConsentActivity.b = null

            ConsentActivity.a?.clear()
            ConsentActivity.a = null

            // c is notified with null before it is dropped.
            ConsentActivity.c?.onConsentFormDismissed(null)
            ConsentActivity.c = null

            ConsentActivity.d.set(false)
        }

        /**
         * The message comes first in this overload. A null errorMessage is passed to the exception
         * as null.
         */
        @JvmStatic
        fun checkArgument(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        /**
         * Unlike the checkArgument overload above, a null errorMessage becomes the text "null"
         * through toString().
         */
        @JvmStatic
        fun checkState(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(errorMessage.toString())
            }
        }

        /**
         * Hands this continuation to ContinuationOutcomeReceiver, so platform APIs that report
         * through OutcomeReceiver can be given it.
         */
        @JvmStatic
        fun <T> CancellableContinuationImpl<T>.asOutcomeReceiver(): OutcomeReceiver<T, Throwable> {
            return ContinuationOutcomeReceiver(this)
        }

        /**
         * The new i keeps the receiver's a_5 components. The type parameter resolver is a new
         * RoomOpenHelper when typeParameterOwner is given, and the receiver's b otherwise.
         */
        @JvmStatic
        fun i.childForClassOrPackage(
            containingDeclaration: ClassOrPackageFragmentDescriptor,
            typeParameterOwner: JavaTypeParameterListOwner? = null,
        ): i {
            // NONE means the initializer runs without a lock, so this lazy value must not be first
            // read from two threads at once.
            val defaultTypeQualifiers = lazy(LazyThreadSafetyMode.NONE, e4.a(25, this, containingDeclaration))
            val components = this.a_5 as a_2
            val typeParameterResolver: TypeParameterResolver =
                if (typeParameterOwner != null) RoomOpenHelper(this, containingDeclaration, typeParameterOwner, 0)
                else this.b as TypeParameterResolver
            return i(components, typeParameterResolver, defaultTypeQualifiers)
        }

        /**
         * Empty annotations return the receiver itself rather than a copy. Otherwise the copy
         * keeps the components and resolver and computes only the qualifiers lazily.
         */
        @JvmStatic
        fun i.copyWithNewDefaultTypeQualifiers(additionalAnnotations: Annotations): i {
            if (additionalAnnotations.isEmpty()) {
                return this
            }
            val components = this.a_5 as a_2
            val defaultTypeQualifiers = lazy(LazyThreadSafetyMode.NONE, e4.a(26, this, additionalAnnotations))
            return i(components, this.b as TypeParameterResolver, defaultTypeQualifiers)
        }

        /**
         * A null bid gives null. Otherwise the third argument is price divided by 1000, so 2.5
         * becomes 0.0025. Any exception is logged and yields null.
         */
        @JvmStatic
        fun AdBid?.toImpressionLevelData(): ImpressionLevelData? {
            if (this == null) {
                return null
            }
            return try {
                ImpressionLevelData(null, price, price / 1000.toDouble())
            } catch (e: Exception) {
                Log.log(e)
                null
            }
        }

        /**
         * Builds an explicit intent for WebViewActivity. URL and test parameters are always put,
         * but the log extra exists only when logParam is non-null, so readers must handle its
         * absence.
         */
        @JvmStatic
        fun createWebViewIntent(
            context: Context,
            url: String,
            logParam: String?,
            testParameters: TestParameters,
        ): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("ru.evtatia.sdk.kassa.payments.extra.URL", url)

                putExtra("ru.evtatia.sdk.kassa.payments.extra.TEST_PARAMETERS", testParameters)
                logParam?.let {
                    putExtra("ru.evtatia.sdk.kassa.payments.extra.LOG_PARAM", it)
                }
            }
        }

        /**
         * Looks up a serializer for the reflected type in module and decodes with it.
         */
        @JvmStatic
        fun decodeFromJsonString(
            type: Class<*>,
            module: i,
            a: com.obvator.paylib.paylibpayment.impl.domain.network.json.a_2,
            json: String,
        ): Any? {
            val serializer = SerializerLookup.serializer(module, Reflection.typeOf(type))
            // Precondition: a must be a b, since any other type makes this cast throw
            // ClassCastException.
            return (a as b).decodeFromString(json, serializer)
        }
    }

    /**
     * Subclasses implement both callbacks; nothing in this class calls them.
     */
    abstract fun onFontRetrievalFailed(reason: Int)

    abstract fun onFontRetrieved(typeface: Typeface, fromCache: Boolean)
}
