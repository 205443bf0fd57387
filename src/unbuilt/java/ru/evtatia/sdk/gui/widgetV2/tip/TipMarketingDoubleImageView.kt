/*
 * A marketing variant of the double-icon tip that changes only the default style attribute and the
 * image factories. It uses an inverse-fade vector view on the left and a plain fade view on the
 * right.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeInverseView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeView

class TipMarketingDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_TipMarketingView_Style,
) : TipDoubleImageView(context, attrs, defStyleAttr) {

    override fun createLeftImageView(): AbstractIconImageView  = IconVectorFadeInverseView(context)

    override fun createRightImageView(): AbstractIconImageView = IconVectorFadeView(context)
}
