/*
 * Builds a card-styled tip that shows a text message between a left and a right icon container.
 * The constructor runs a fixed sequence: it inflates the layout, lets subclasses fill the
 * containers in onViewInflated, then reads styled attributes through init and obtainAttrs.
 * Subclasses can change the layout or the attribute handling by overriding these open hooks. The
 * containers are public so they can host images and click listeners.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.applyRippleEffect
import ru.evtatia.sdk.gui.utils.extensions.getThemedColor
import ru.evtatia.sdk.gui.widget.BaseCardView
import ru.evtatia.sdk.gui.widget.text.TextBodyView

abstract class AbstractTipDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first access, so it is valid only after inflate has added the layout to
     * this card.
     */
    private val messageView: TextBodyView by lazy { findViewById(R.id.message) }
    val leftIconContainer: FrameLayout by lazy { findViewById(R.id.left_icon_container) }
    val rightIconContainer: FrameLayout by lazy { findViewById(R.id.right_icon_container) }

    /**
     * Setting this repaints the card with the given colour and the default ripple colour. The
     * initial theme value is stored without running the setter.
     */
    @get:ColorInt
    var background: Int = context.getThemedColor(R.attr.colorCardTint)
        set(value) {
            field = value
            setBackgroundColor(value, ContextCompat.getColor(context, R.color.color_ripple))
        }

    @get:StyleRes
    var messageAppearance: Int = R.style.Text_Body_Medium
        set(value) {
            // 0 means "no appearance given" and leaves the current text style as is
            if (value != 0) {
                field = value
                TextViewCompat.setTextAppearance(messageView, value)
            }
        }

    var message: CharSequence?
        get() = messageView.text
        set(value) {
            messageView.text = value
        }

    /**
     * The order matters. The containers must exist before onViewInflated adds children to them,
     * and those children must exist before obtainAttrs assigns icons and the enabled state. These
     * open calls run before any subclass property initializers.
     */
    init {
        inflate()
        onViewInflated()
        init(attrs, defStyleAttr)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passes the enabled state to the message view so that its text styling follows the card.
        messageView.isEnabled = enabled
    }

    open fun inflate() {
        View.inflate(context, R.layout.ym_tip_double_icon, this)
    }

    open fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        (context.theme.obtainStyledAttributes(attrs, R.styleable.ym_TipView, defStyleAttr, 0))
            .also {
                obtainAttrs(it)
                it.recycle()
            }

        // maxLines is read from a different styleable than the tip attributes. When the attribute
        // is absent, Integer.MAX_VALUE leaves the line count unlimited.
        context.theme.obtainStyledAttributes(attrs, R.styleable.TextInputView, defStyleAttr, 0)
            .also {
                messageView.maxLines = it.getInt(R.styleable.TextInputView_android_maxLines, Integer.MAX_VALUE)
                it.recycle()
            }
    }

    open fun obtainAttrs(a: TypedArray) {
        a.getColor(R.styleable.ym_TipView_ym_tip_background_color, context.getThemedColor(R.attr.colorCardTint))
            .let { backgroundColor ->
                a.getColor(R.styleable.ym_TipView_ym_tip_background_ripple_color, ContextCompat.getColor(context, R.color.color_ripple))
                    .let { backgroundRipple ->
                        setBackgroundColor(backgroundColor, backgroundRipple)
                    }
            }

        // A default of 0 makes the messageAppearance setter skip, which keeps the text style from
        // the layout.
        messageAppearance = a.getResourceId(R.styleable.ym_TipView_ym_tip_message_text_appearance, 0)
        message = a.getString(R.styleable.ym_TipView_ym_tip_message)
        // A tip is enabled unless the attribute is set to false.
        isEnabled = a.getBoolean(R.styleable.ym_TipView_ym_tip_enabled, true)
    }

    private fun setBackgroundColor(@ColorInt bg: Int, @ColorInt ripple: Int) {
        setCardBackgroundColor(bg)
        applyRippleEffect(ripple)
    }

    open fun onViewInflated() {}

    fun setLeftIconClickListener(listener: () -> Unit) {
        // Each call replaces the container's previous listener, and the clicked view is not passed
        // on.
        leftIconContainer.setOnClickListener {
            listener()
        }
    }

    fun setRightIconClickListener(listener: () -> Unit) {
        rightIconContainer.setOnClickListener {
            listener()
        }
    }
}
