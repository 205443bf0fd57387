/*
 * Fills the two icon containers of the base tip with image views and ties each container's
 * visibility to whether its icon is set. The image views come from overridable factory methods
 * called in onViewInflated. The base constructor runs that before reading attributes, so
 * obtainAttrs can assign icons straight away. The enabled state is passed down to both images.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageView

open class TipDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_TipImageView_Style,
) : AbstractTipDoubleImageView(context, attrs, defStyleAttr) {

    /**
     * These are lateinit without initializers because onViewInflated assigns them inside the base
     * constructor, before this class's own initializers would run.
     */
    private lateinit var leftImageView: AbstractIconImageView
    private lateinit var rightImageView: AbstractIconImageView

    open fun createLeftImageView(): AbstractIconImageView = IconImageView(context)

    open fun createRightImageView(): AbstractIconImageView = IconImageView(context)

    var leftIcon: Drawable?
        get() = leftImageView.image
        set(value) {
            value.also {
                // Assigning null hides the whole container, and any drawable shows it again.
                leftIconContainer.setVisible(it != null)
                leftImageView.image = value
            }
        }

    var rightIcon: Drawable?
        get() = rightImageView.image
        set(value) {
            value.also {
                rightIconContainer.setVisible(it != null)
                rightImageView.image = value
            }
        }

    override fun obtainAttrs(a: TypedArray) {
        // Icons are set before the base attributes are applied. Both keys come from the same
        // ym_TipView array.
        leftIcon = a.getDrawable(R.styleable.ym_TipView_ym_tip_left_icon)
        rightIcon = a.getDrawable(R.styleable.ym_TipView_ym_tip_right_icon)

        super.obtainAttrs(a)
    }

    override fun onViewInflated() {
        super.onViewInflated()

        leftImageView = createLeftImageView()
        rightImageView = createRightImageView()

        leftIconContainer.addView(leftImageView)
        rightIconContainer.addView(rightImageView)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // This relies on onViewInflated having already run, which the base constructor ensures
        // before obtainAttrs sets isEnabled.
        leftImageView.isEnabled = enabled
        rightImageView.isEnabled = enabled
    }
}
