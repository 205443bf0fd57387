/*
 * A list row that inflates a layout with a title, a subtitle and left and right icon containers,
 * then fills them from styled XML attributes. The constructor runs three steps in a fixed order:
 * inflate the layout, create both icon views and add them to their containers, then read
 * attributes. The order matters because the badge, tint and image properties write straight into
 * the lateinit icon views. Subclasses can change the layout, the icon view types or the attribute
 * handling through the open methods. Disabling the row dims only its text.
 */
package ru.evtatia.sdk.gui.widgetV2.list.item_icon

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getStyleableDrawable
import ru.evtatia.sdk.gui.utils.extensions.setTextAndVisibility
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.utils.properties.TextAppearanceProperty
import ru.evtatia.sdk.gui.widget.text.TextBodyView
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageRoundView
import ru.evtatia.sdk.gui.widgetV2.image.SmallIconImageView
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasLeftImageWithBadge
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasRightImageWithBadge
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasSubTitle
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.HasTitle

open class ItemDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_ListItemIcon_Style
) : ConstraintLayout(context, attrs, defStyleAttr), HasTitle, HasSubTitle, HasLeftImageWithBadge,
    HasRightImageWithBadge {

    /**
     * Looked up lazily, so the first access must come after inflate() has added the layout.
     */
    val leftIconContainer: FrameLayout by lazy { findViewById(R.id.left_image_container) }
    /**
     * Assigned in onViewInflated(); the left badge and image properties throw if used before then.
     */
    private lateinit var leftImageView: AbstractIconImageView
    private val titleView by lazy { findViewById<TextBodyView>(R.id.title) }
    private val subTitleView by lazy { findViewById<TextCaption1View>(R.id.sub_title) }
    /**
     * The value is stored here and also pushed to the left image view, so this getter and the view
     * stay in step.
     */
    override var badge: Drawable? = null
        set(value) {
            field = value
            leftImageView.badge = value
        }
    override var leftNotifyBadge: Drawable? = null
        set(value) {
            field = value
            leftImageView.notifyBadge = value
        }
    override var rightBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.badge = value
        }
    val rightIconContainer: FrameLayout by lazy { findViewById(R.id.right_image_container) }
    private lateinit var rightImageView: AbstractIconImageView
    /**
     * Applied to the right image view on each set. onViewInflated() also applies it at creation,
     * when it is still null.
     */
    override var rightIconTint: ColorStateList? = null
        set(value) {
            field = value
            rightImageView.setImageTintColor(rightIconTint)
        }
    override var rightNotifyBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.notifyBadge = value
        }
    /**
     * Keeps the requested value as given, even zero or negative. The title view gets Int.MAX_VALUE
     * for those values instead.
     */
    private var titleMaxLines: Int = 2

    override var titleAppearance by TextAppearanceProperty(this::titleView)

    override var subtitleAppearance by TextAppearanceProperty(this::subTitleView)

    /**
     * Property initializers above run first. The open methods called here run inside the base
     * constructor, before any subclass property is initialized.
     */
    init {
        inflate()
        onViewInflated()
        init(attrs, defStyleAttr)
    }

    override var leftImage: Drawable?
        get() = leftImageView.image
        set(value) {
            // The container is shown only when there is a drawable. Passing null hides the slot.
            leftIconContainer.setVisible(value != null)
            leftImageView.image = value
        }

    override var rightImage: Drawable?
        get() = rightImageView.image
        set(value) {
            rightIconContainer.setVisible(value != null)
            rightImageView.image = value
        }

    override var subTitle: CharSequence?
        get() = subTitleView.text
        set(value) {
            // Unlike title, the subtitle goes through setTextAndVisibility, so its visibility
            // follows the value set.
            subTitleView.setTextAndVisibility(value)
        }

    override var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    fun getTitleMaxLines(): Int {
        return titleMaxLines
    }

    open fun inflate() {
        View.inflate(context, R.layout.ym_gui_item_double_image, this)
    }

    open fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        // Replaces any layout params with match-parent width and wrap-content height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        minHeight = resources.getDimensionPixelSize(R.dimen.item_min_height_normal)

        // Uses defStyleAttr as the default style and 0 for defStyleRes. The array is recycled once
        // obtainAttrs returns, so overrides must not keep it.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ym_ListItem,
            defStyleAttr,
            0
        )
        obtainAttrs(typedArray)
        typedArray.recycle()
    }

    open fun obtainAttrs(typedArray: TypedArray) {
        // Passes -1 to the text-appearance properties when the attribute is absent.
        titleAppearance = typedArray.getResourceId(R.styleable.ym_ListItem_ym_TitleTextAppearance, -1)
        subtitleAppearance = typedArray.getResourceId(R.styleable.ym_ListItem_ym_SubtitleTextAppearance, -1)
        // The default of 2 matches the field's initial value.
        setTitleMaxLines(typedArray.getInt(R.styleable.ym_ListItem_ym_title_maxLines, 2))

        title = typedArray.getText(R.styleable.ym_ListItem_ym_title)
        subTitle = typedArray.getText(R.styleable.ym_ListItem_ym_subtitle)
        with(typedArray) {
            leftImage = getStyleableDrawable(context, R.styleable.ym_ListItem_ym_leftIcon)
            badge = getStyleableDrawable(context, R.styleable.ym_ListItem_ym_badge)
            leftNotifyBadge = getStyleableDrawable(context, R.styleable.ym_ListItem_ym_notifyBadge)

            rightImage = getStyleableDrawable(context, R.styleable.ym_ListItem_ym_rightIcon)
            rightIconTint = typedArray.getColorStateList(R.styleable.ym_ListItem_ym_rightIconTintColor)
            rightBadge = getStyleableDrawable(context, R.styleable.ym_ListItem_ym_right_badge)
            rightNotifyBadge = getStyleableDrawable(context, R.styleable.ym_ListItem_ym_notifyRightBadge)

            // Assigning isEnabled goes through the setEnabled override, so a false value here dims
            // the text at creation.
            isEnabled = getBoolean(R.styleable.ym_ListItem_ym_item_enabled, true)
        }
    }

    open fun onViewInflated() {
        leftImageView = createLeftImageView()
                .also { leftIconContainer.addView(it) }
        rightImageView = createRightImageView()
                .also {
                    // At this point rightIconTint is still null. The styled tint arrives later,
                    // when obtainAttrs sets rightIconTint.
                    it.setImageTintColor(rightIconTint)
                    rightIconContainer.addView(it)
                }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Only the title and subtitle are dimmed, to 0.3 alpha; the icons keep their alpha.
        val alpha = if (enabled) 1.0f else 0.3f
        titleView.alpha = alpha
        subTitleView.alpha = alpha
    }

    fun setLeftIconClickListener(listener: () -> Unit) {
        // The clicked view is not passed on. A later call replaces the earlier listener.
        leftImageView.setOnClickListener { listener() }
    }

    fun setRightIconClickListener(listener: () -> Unit) {
        rightImageView.setOnClickListener { listener() }
    }

    fun setTitleMaxLines(maxLines: Int) {
        // For example, setTitleMaxLines(0) leaves the title unlimited, while getTitleMaxLines()
        // still returns 0.
        titleView.maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE
        this.titleMaxLines = maxLines
    }

    /**
     * The default left icon is a round image view. Overrides run during construction.
     */
    open fun createLeftImageView(): AbstractIconImageView = IconImageRoundView(context)

    open fun createRightImageView(): AbstractIconImageView = SmallIconImageView(context)

}
