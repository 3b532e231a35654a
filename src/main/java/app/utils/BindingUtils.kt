/*
 * Binds images into list rows. setImage either hands a url to Glide or, when there is none, clears
 * any Glide request on the view and sets the placeholder itself. getNameDrawable builds a
 * NameDrawable: a circle of one color with the name's uppercased first letter centred on it in
 * white. The drawable reads its bounds at draw time, so it scales to whatever view holds it.
 */
package app.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.util.Locale

/**
 * Image binding helpers for list rows.
 */
object BindingUtils {

    /** Loads [url] into [imageView] with Glide, showing [placeholder] while loading, on failure or without a url. */
    fun setImage(imageView: ImageView?, url: String?, placeholder: Drawable?) {
        if (imageView == null) return
        if (url.isNullOrEmpty()) {
            // Clearing cancels a load still running for an earlier url on a recycled view, which
            // could otherwise finish after the placeholder is set and replace it.
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(placeholder)
            return
        }
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)
    }

    /** A filled circle of [colorHex] (e.g. "#1e88f5") with the first letter of [name] in white. */
    fun getNameDrawable(name: String?, colorHex: String): Drawable {
        // A null, empty or blank name gives an empty initial, so only the circle is drawn; "
        // ravi" trims to "r" and becomes "R". colorHex must be text Color.parseColor accepts,
        // which throws IllegalArgumentException otherwise.
        val initial = name?.trim()?.firstOrNull()?.toString()?.uppercase(Locale.getDefault()) ?: ""
        return NameDrawable(initial, Color.parseColor(colorHex))
    }

    private class NameDrawable(private val text: String, color: Int) : Drawable() {
        private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            // The circle fits the smaller side: bounds of 100x60 give radius 30, centred in the
            // bounds.
            val radius = minOf(bounds.width(), bounds.height()) / 2f
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint)
            // The font size equals the radius, so the letter grows and shrinks with the drawable.
            textPaint.textSize = radius
            // Ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline below the centre and centres the glyph vertically; ascent -28 and descent 7
            // put the baseline 10.5 below the centre.
            val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint)
        }

        /**
         * Both paints take the alpha so the circle and the letter fade together; invalidateSelf
         * asks the host to redraw.
         */
        override fun setAlpha(alpha: Int) {
            circlePaint.alpha = alpha
            textPaint.alpha = alpha
            invalidateSelf()
        }

        /**
         * The filter goes to both paints so the circle and the letter tint alike.
         */
        override fun setColorFilter(colorFilter: ColorFilter?) {
            circlePaint.colorFilter = colorFilter
            textPaint.colorFilter = colorFilter
            invalidateSelf()
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
