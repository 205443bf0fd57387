/*
 * Packs many small zero-argument callbacks into one class: classId picks which body invoke runs,
 * and the two untyped captures are cast to the types that branch needs. The branches remove a
 * lifecycle observer, resolve DataStore files, build log strings, configure an HTTP client, read
 * raw resources, run SQLite statements for stored div card states and build Kotlin reflection
 * descriptors. Any classId not matched by 0 to 28 falls to the else branch. If a capture has the
 * wrong type for the chosen branch, invoke throws ClassCastException.
 */
package androidx.lifecycle

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.datastore.DataStoreSingletonDelegate
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.datastore.preferences.preferencesDataStoreFile

import com.obvator.paylib.paylibnative.api.presentation.PaylibPurchaseApplicationParams
import com.obvator.paylib.paylibnative.api.presentation.PaylibPurchaseParams
import com.obvator.paylib.paylibnative.ui.activity.PaylibNativeActivity
import com.obvator.paylib.paylibnative.ui.common.view.PaylibButton
import com.obvator.paylib.paylibnative.ui.launcher.c
import com.obvator.paylib.paylibnative.ui.launcher.domain.e
import com.obvator.paylib.paylibnative.ui.launcher.domain.g
import com.obvator.paylib.paylibnative.ui.routing.a_2
import com.obvator.paylib.paylibnetwork.api.domain.client.WebClientConfig
import com.obvator.paylib.paylibnetwork.api.domain.client.WebRequest
import com.obvator.paylib.paylibnetwork.api.domain.client.WebResponse
import com.obvator.paylib.paylibnetwork.impl.domain.f
import com.obvator.paylib.paylibpayment.api.domain.entity.PaymentMethod
import com.obvator.paylib.paylibpayment.api.domain.entity.SbpUrlReceived
import com.obvator.paylib.paylibpayment.api.domain.entity.WayToAddCard
import com.obvator.paylib.paylibpayment.impl.domain.network.data.j
import com.yandex.div.core.DecodeBase64ImageTask
import com.yandex.div.core.util.ImageRepresentation
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div.state.db.DivStateDaoImpl
import com.yandex.div.state.db.DivStateEntity
import com.yandex.div.storage.DivStorageImpl
import com.yandex.div2.DivInputValidatorExpression

import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.load.java.lazy.computeNewDefaultTypeQualifiers
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

/**
 * Arity 0 matches Function0. The instance holds only its three constructor values, so invoking it
 * again repeats the same branch, including any side effects.
 */
class LifecycleEventFlowLambda(
    val classId: Int,
    val thisEventFlow: Any?,
    val observer: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Returns whatever the chosen branch produces; branches that end in a Unit-returning call
     * return Unit.
     */
    override fun invoke(): Any? {
        when (classId) {
            // Case 0 unregisters the captured observer from the captured Lifecycle.
            0 -> return (thisEventFlow as Lifecycle).removeObserver(
                observer as LifecycleEventObserver
            )
            1 -> {
                thisEventFlow as Context
                observer as DataStoreSingletonDelegate
                // Resolves the DataStore file for the delegate's file name under the context; case
                // 2 does the same for a preferences store by name.
                return thisEventFlow.dataStoreFile(
                    observer.fileName
                )
            }
            2 -> {
                thisEventFlow as Context
                observer as PreferenceDataStoreSingletonDelegate
                return thisEventFlow.preferencesDataStoreFile(
                    observer.name
                )
            }
            // Cases 3, 4, 6 and 15 only build message strings from their captures.
            3 -> return "addCard orderId=" + (thisEventFlow as String) + ", wayToAddCard=" + (observer as WayToAddCard)
            4 -> return "onCreate intent: " + (thisEventFlow as PaylibNativeActivity).intent + " savedInstanceState(" + (observer as Bundle) + ")"
            // Sets the captured text on whatever PaylibButton.b returns for the captured button.
            5 -> return PaylibButton.b(thisEventFlow as PaylibButton).setText(observer as CharSequence)
            6 -> return "openBankApp urlState(" + (thisEventFlow as SbpUrlReceived) + ") bankSchema(" + (observer as String) + ')'
            7 -> {
                thisEventFlow as PaylibPurchaseApplicationParams
                // The message ends with the simple class name of the object that c.a returns for
                // the captured c; if that class is named X, the text ends in "via X".
                return "purchaseApplication: appId(\"" + thisEventFlow.applicationId + "\"), devPayload(\"" + thisEventFlow.developerPayload + "\") via " + Reflection.getOrCreateKotlinClass(
                    c.a(observer as c).javaClass
                ).simpleName
            }
            8 -> {
                thisEventFlow as PaylibPurchaseParams
                return "purchaseProduct: productId(\"" + thisEventFlow.productId + "\"), orderId(\"" + thisEventFlow.orderId + "\"), quantity(\"" + thisEventFlow.quantity + "\") developerPayload(\"" + thisEventFlow.developerPayload + "\"), via " + Reflection.getOrCreateKotlinClass(
                    c.a(observer as c).javaClass
                ).simpleName
            }
            // Reports the state from g.b() and the new e value.
            9 -> return "setState change state " + (thisEventFlow as g).b() + " to " + (observer as e)
            10 -> return "startErrorActionScenario " + (thisEventFlow as a_2) + ", screenStartParams " + (observer as com.obvator.paylib.paylibnative.ui.common.startparams.a_2)
            11 -> {
                // Takes the client that the captured c's a builds for the config, then sets
                // 30-second connect, write and read timeouts on a builder from it and returns the
                // built result.
                val client = (thisEventFlow as com.obvator.paylib.paylibnetwork.impl.domain.client.c)
                    .a(observer as WebClientConfig)
                val newBuilder = client.newBuilder()
                val unit = TimeUnit.SECONDS
                return newBuilder.connectTimeout(30, unit).writeTimeout(30, unit).readTimeout(30, unit).build()
            }
            12 -> {
                // Reads each raw resource id in list order as UTF-8 text, closing each stream
                // through use, then drops empty texts. For example, ids [r1, r2] where r2 holds no
                // text give a one-element list, and an empty id list gives an empty list.
                thisEventFlow as List<Int>
                val collectionSizeOrDefault: Int = thisEventFlow.size
                val collection: ArrayList<Any?> = ArrayList<Any?>(collectionSizeOrDefault)
                val iterator: Iterator<Int> = thisEventFlow.iterator()
                while (iterator.hasNext()) {
                    collection.add(
                        f.a(observer as f)
                            .getResources().openRawResource(iterator.next())
                            .use { return@use InputStreamReader(it, Charsets.UTF_8).readText() }
                    )
                }
                val destination: java.util.ArrayList<String?> = java.util.ArrayList<String?>()
                for (element in collection) {
                    if ((element as String).length > 0) {
                        destination.add(element)
                    }
                }
                return destination
            }
            // Cases 13 and 14 build response-log lines starting with "<--": the first for a
            // failure with the exception, the second with status code and message.
            13 -> return "<-- [" + (thisEventFlow as j).e() + "] " + thisEventFlow.c() + " " + thisEventFlow.d() + " FAILED: " + (observer as Exception)
            14 -> return "<-- [" + com.obvator.paylib.paylibpayment.impl.utls.b.a(thisEventFlow as WebRequest) + "] " + "${thisEventFlow.method}" + " " + thisEventFlow.url + " " + (observer as WebResponse).code + " " + observer.message
            15 -> return "postInvoice(" + (thisEventFlow as String) + ", " + (observer as PaymentMethod) + ")"
            // Passes the decoded image to the task's onDecoded callback.
            16 -> return (thisEventFlow as DecodeBase64ImageTask).onDecoded.invoke(observer as ImageRepresentation)
            17 -> return (thisEventFlow as View.OnClickListener).onClick(observer as View)
            // Evaluates the validator's condition expression with the given resolver.
            18 -> return (thisEventFlow as DivInputValidatorExpression)
                .condition
                .evaluate(observer as ExpressionResolver)
            19 -> {
                thisEventFlow as List<String>
                val collectionSizeOrDefault: Int = thisEventFlow.size
                // One "?" placeholder per card id, so ids [a, b] give NOT IN (?,?) with both ids
                // bound as arguments rather than placed in the SQL text.
                val array: Array<String> = Array(collectionSizeOrDefault) { "?" }
                val stateDao: DivStateDaoImpl = (observer as DivStateDaoImpl)
                val cursor = stateDao.writableDatabase.rawQuery(
                    String.format(
                        "DELETE FROM div_card_states WHERE card_id NOT IN (%s)",
                        array.joinToString(",")
                    ),
                    thisEventFlow.toTypedArray()
                )
                stateDao.applyAndClose(cursor)
                return Unit
            }
            20 -> {
                (thisEventFlow as DivStateDaoImpl).upsertStatement.bindString(1, (observer as DivStateEntity).cardId)
                thisEventFlow.upsertStatement.bindString(2, observer.path)
                thisEventFlow.upsertStatement.bindString(3, observer.stateId)
                thisEventFlow.upsertStatement.bindString(4, observer.modificationTime.toString())
                thisEventFlow.upsertStatement.execute()
                return thisEventFlow.upsertStatement.clearBindings()
            }
            21 -> {
                thisEventFlow as DivStorageImpl.CursorDrivenRawJson
                // Refuses to read once the cursor is marked invalid; otherwise parses the
                // raw_json_data blob of the cursor's current row with toJSONObject.
                if (thisEventFlow.cursorInvalid) {
                    throw IllegalStateException("Data no longer valid!")
                }
                observer as DivStorageImpl
                return observer.toJSONObject(
                    thisEventFlow.cursor.getBlob(
                        observer.indexOf(
                            thisEventFlow.cursor,
                            "raw_json_data"
                        )
                    )
                )
            }
            // Looks up the descriptor in the function's container by the captured name and the
            // function's own signature.
            22 -> return (thisEventFlow as KFunctionImpl).container.findFunctionDescriptor(
                observer as String,
                thisEventFlow.signature
            )
            23 -> {
                thisEventFlow as KPackageImpl.Data
                // Returns null when there is no class, no header or an empty facade name.
                // Otherwise it loads the named facade class with the package class's loader,
                // turning the slash-separated name into a dotted one, so a/b/CKt becomes a.b.CKt.
                val multifileClassName = thisEventFlow.kotlinClass?.classHeader?.multifileClassName
                if (multifileClassName == null || multifileClassName.length <= 0) {
                    return null
                } else {
                    return (observer as KPackageImpl).jClass.classLoader.loadClass(
                        multifileClassName.replace('/', '.')
                    )
                }
            }
            24 -> {
                // For class com.x.A and map {v=1} the result is @com.x.A(v=1); an empty map gives
                // @com.x.A().
                val stringBuilder = StringBuilder()
                stringBuilder.append('@')
                stringBuilder.append((thisEventFlow as Class<*>).canonicalName)
                (observer as Map<*, *>).entries.joinTo(
                    stringBuilder,
                    separator = ", ",
                    prefix = "(",
                    postfix = ")"
                ) { (key, value) -> "$key=$value" }
                return stringBuilder.toString()
            }
            25 -> {
                thisEventFlow as JvmBuiltInClassDescriptorFactory
                val storageManager = observer as StorageManager
                // Builds an abstract Cloneable interface descriptor whose only supertype is Any,
                // inside the declaration computed from the module. It must exist before
                // initialize, because the scope passed there takes the descriptor itself.
                val cloneableDescriptor = ClassDescriptorImpl(
                    thisEventFlow.computeContainingDeclaration.invoke(thisEventFlow.moduleDescriptor),
                    JvmBuiltInClassDescriptorFactory.CLONEABLE_NAME,
                    Modality.ABSTRACT,
                    ClassKind.INTERFACE,
                    listOf(thisEventFlow.moduleDescriptor.builtIns.anyType),
                    SourceElement.NO_SOURCE,
                    false,
                    storageManager
                )
                // Passes an empty constructor set and no primary constructor.
                cloneableDescriptor.initialize(
                    CloneableClassScope(
                        storageManager,
                        cloneableDescriptor
                    ),
                    emptySet(),
                    null
                )
                return cloneableDescriptor
            }
            // Copies the lazy Java class descriptor with an empty resolver cache, passing the
            // captured ClassDescriptor.
            26 -> return (thisEventFlow as LazyJavaClassDescriptor).copy(
                JavaResolverCache.EMPTY,
                observer as ClassDescriptor
            )
            // Builds the member scope for the given type refiner through the holder's scope
            // factory.
            27 -> return (thisEventFlow as ScopesHolderForClass<*>)
                .scopeFactory
                .invoke(observer as KotlinTypeRefiner)
            // Finds the built-in class whose fully qualified name matches the annotation's and
            // returns its default type. Every other classId, including negative ones, instead
            // computes new default type qualifiers from the annotations of the captured class or
            // package fragment.
            28 -> return (thisEventFlow as LazyJavaResolverContext)
                .module
                .builtIns
                .getBuiltInClassByFqName((observer as JavaAnnotationDescriptor).fqName)
                .defaultType
            else -> return (thisEventFlow as LazyJavaResolverContext).computeNewDefaultTypeQualifiers(
                (observer as ClassOrPackageFragmentDescriptor).annotations
            )
        }
    }
}
