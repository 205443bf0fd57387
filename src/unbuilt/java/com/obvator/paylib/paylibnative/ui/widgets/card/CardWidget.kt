/*
 * Shows a payment card choice with an optional loyalty section under it, and links it to a
 * CardWidgetPresenter. attachPresenter stores the presenter, which click handlers use, and starts
 * three flow collectors. One fills the card image and text, one sets the visibility and contents
 * of the loyalty views, and one enables the card checkbox. setSelection changes the card's look
 * and then fades and slides the loyalty section in or out. It does this only when the presenter's
 * current visibility value has the loading, info or unavailable flag set. The loading label's icon
 * loops for as long as it stays shown.
 */
package com.obvator.paylib.paylibnative.ui.widgets.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.obvator.paylib.paylibnative.ui.databinding.CardWidgetBinding
import com.obvator.paylib.paylibnative.ui.databinding.LoyaltyBinding
import com.obvator.paylib.paylibnative.ui.utils.ext.animateSelection
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardContentVO
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardVisibilityVO
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardWidgetStateVO
import com.obvator.paylib.paylibnative.ui.widgets.paymentways.PaymentWayWidget
import com.obvator.paylib.paylibplatform.api.coroutines.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ru.rustore.sdk.billingclient.R

@SuppressLint("ViewConstructor")
internal class CardWidget constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), PaymentWayWidget {

    /**
     * Glide is set up on first use, so it only starts when bindCardInfo gets a non-blank image
     * URL.
     */
    private val requestManager by lazy { Glide.with(context) }
    private var presenter: CardWidgetPresenter? = null

    /**
     * Must be assigned before it is read, or access throws UninitializedPropertyAccessException.
     */
    internal lateinit var coroutineDispatchers: CoroutineDispatchers

    /**
     * Both bindings are inflated into this view in declaration order, so the card views come
     * before the loyalty views. They are created before the init block, which needs them to attach
     * click listeners.
     */
    private val binding = CardWidgetBinding.inflate(LayoutInflater.from(context), this)

    private val loadingBinding = LoyaltyBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        // Clicks do nothing until attachPresenter has set a presenter.
        binding.cardContainer.setOnClickListener { presenter?.onCardClick() }
        binding.retryButton.setOnClickListener { presenter?.onRetryClick() }
        loadingBinding.loyaltyCheckbox.setOnClickListener { presenter?.onLoyaltyCheckboxClick() }
    }

    /**
     * A null content clears the title and hides the subtitle.
     */
    fun bindCardInfo(cardContent: CardContentVO?) {
        val url = cardContent?.b()
        // With a null or blank URL no load is started, so the image view keeps what it showed
        // before.
        if (!url.isNullOrBlank()) {
            requestManager.asDrawable()
                .load(url)
                .placeholder(R.drawable.paylib_native_ic_card_placeholder)
                .priority(Priority.HIGH)
                .into(binding.cardImage)
        }
        binding.cardTitle.text = cardContent?.c()
        binding.cardSubtitle.text = cardContent?.a()
        // The subtitle text is still assigned, but the view is hidden whenever that text is null
        // or blank.
        binding.cardSubtitle.visibility =
            if (cardContent?.a().isNullOrBlank()) GONE else VISIBLE
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
    }

    private fun startLoadingIcon(binding: LoyaltyBinding) {
        val typedValue = TypedValue()
        // The drawable comes from the current theme's attribute, so each theme can supply its own
        // loading icon.
        context.theme.resolveAttribute(R.attr.paylib_native_loading_icon, typedValue, true)
        val resourceId = typedValue.resourceId

        val loadingIconDrawable = ContextCompat.getDrawable(context, resourceId)
        // If the resolved drawable is not an AnimatedVectorDrawable, null is used. The label's
        // left drawable is then cleared and nothing animates.
        val loadingIcon = loadingIconDrawable as? AnimatedVectorDrawable

        // Restart the icon animation each time it ends so it loops
        loadingIcon?.registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // The callback restarts the icon only while the label is visible and its left
                // drawable (index 0) is still this exact instance. Once either stops being true,
                // it removes itself so the loop ends.
                if (binding.loyaltyLoading.visibility == VISIBLE &&
                    binding.loyaltyLoading.compoundDrawables[0] === loadingIcon
                ) {
                    loadingIcon.start()
                } else {
                    loadingIcon.unregisterAnimationCallback(this)
                }
            }
        })

        binding.loyaltyLoading.setCompoundDrawablesWithIntrinsicBounds(loadingIcon, null, null, null)
        loadingIcon?.start()
    }

    /**
     * Each collect suspends until its flow completes, so each flow gets its own coroutine.
     * Otherwise the first would block the others. All three stop when the given scope is
     * cancelled.
     */
    fun attachPresenter(presenter: CardWidgetPresenter, scope: CoroutineScope) {
        this.presenter = presenter
        scope.launch {
            presenter.selectedCard
                .collect(object : FlowCollector<CardContentVO?> {
                    override suspend fun emit(value: CardContentVO?) {
                        bindCardInfo(value)
                    }
                })
        }
        scope.launch {
            presenter.cardVisibility()
                .collect(object : FlowCollector<CardVisibilityVO?> {
                    override suspend fun emit(value: CardVisibilityVO?) {
                        updateCardState(value)
                    }
                })
        }
        scope.launch {
            presenter.cardWidgetState()
                .collect(object : FlowCollector<CardWidgetStateVO?> {
                    override suspend fun emit(value: CardWidgetStateVO?) {
                        renderCardWidgetState(value)
                    }
                })
        }
    }

    /**
     * A null value leaves every loyalty view as it is.
     */
    private fun updateCardState(cardVisibilityVO: CardVisibilityVO?) {
        if (cardVisibilityVO != null) {
            loadingBinding.loyaltyLoading.visibility =
                if (cardVisibilityVO.d()) VISIBLE else GONE
            loadingBinding.loyaltyInfo.visibility =
                if (cardVisibilityVO.c()) VISIBLE else GONE
            loadingBinding.loyaltyUnavailable.visibility =
                if (cardVisibilityVO.f() && cardVisibilityVO.b() != null) VISIBLE else GONE
            cardVisibilityVO.b()?.let { loadingBinding.loyaltyUnavailable.setText(it) }

            // A null e() counts as unchecked.
            loadingBinding.loyaltyCheckbox.isChecked = cardVisibilityVO.e() == true
            loadingBinding.loyaltyInfoLabel.text = cardVisibilityVO.a()

            // The icon is started on every update that has d() true.
            if (cardVisibilityVO.d()) startLoadingIcon(loadingBinding)
        }
    }

    private fun renderCardWidgetState(state: CardWidgetStateVO?) {
        if (state != null) {
            // A null state leaves the checkbox's enabled flag unchanged.
            binding.cardCheckbox.isEnabled = state.a()
        }
    }

    override fun setSelection(selected: Boolean) {
        binding.cardCheckbox.isSelected = selected
        binding.cardContainer.setBackgroundResource(
            if (selected) R.drawable.paylib_native_bg_widget_selected
            else R.drawable.paylib_native_bg_widget_unselected
        )
        if (selected) {
            binding.cardCheckbox.animateSelection()
        }
        // Uses the presenter's current visibility value, not a collected one. If no presenter is
        // attached or the value is null, only the card's look changes.
        val value = presenter?.cardVisibility()?.value
        if (value != null) {
            // When the loading, info and unavailable flags are all false, there is nothing in the
            // loyalty section to reveal, so no animation runs.
            if (value.d() || value.c() || value.f()) {
                if (selected) animateShow() else animateHide()
            }
        }
    }

    private fun animateShow() {
        // Made visible before the animation starts, so the fade-in can be seen from its first
        // frame.
        loadingBinding.loyaltyRoot.visibility = VISIBLE
        createAnimatorSet(
            alphaAnimationCoords = AnimationCoords(
                start = 0F,
                stop = 1F,
            ),
            translationAnimationCoords = AnimationCoords(
                start = -100F,
                stop = 0F,
            ),
        ) {
            // Visibility is set again when the whole set ends, after the 300 ms slide.
            loadingBinding.loyaltyRoot.visibility = VISIBLE
        }.start()
    }

    /**
     * The view stays visible through the fade-out and is set to GONE only when the set ends.
     */
    private fun animateHide() {
        createAnimatorSet(
            alphaAnimationCoords = AnimationCoords(
                start = 1F,
                stop = 0F,
            ),
            translationAnimationCoords = AnimationCoords(
                start = 0F,
                stop = -100F,
            ),
        ) {
            loadingBinding.loyaltyRoot.visibility = GONE
        }.start()
    }

    /**
     * Both animators act on the loyalty root and last ANIMATION_DURATION (300 ms). Each is added
     * with its own play call, so they run at the same time and the set ends after 300 ms. For
     * example, a show runs alpha 0→1 while translationY goes -100→0 px.
     */
    private fun createAnimatorSet(
        alphaAnimationCoords: AnimationCoords,
        translationAnimationCoords: AnimationCoords,
        onEndAction: () -> Unit
    ): AnimatorSet {
        val alphaAnimation = ObjectAnimator.ofFloat(
            loadingBinding.loyaltyRoot, "alpha",
            alphaAnimationCoords.start, alphaAnimationCoords.stop
        ).apply {
            duration = ANIMATION_DURATION
        }

        val translationAnimation = ObjectAnimator.ofFloat(
            loadingBinding.loyaltyRoot, "translationY",
            translationAnimationCoords.start, translationAnimationCoords.stop
        ).apply {
            duration = ANIMATION_DURATION
        }

        return AnimatorSet().apply {
            play(alphaAnimation)
            play(translationAnimation)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEndAction()
                }
            })
        }
    }

    /**
     * Holds the start and end values for one animated property.
     */
    private data class AnimationCoords(
        val start: Float,
        val stop: Float,
    )
}
