/*
 * Builds a numeric keypad widget by inflating R.layout.view_keyboard into itself and turning taps
 * on ten digit buttons and a backspace image into calls on a NumPadListener. Both constructors
 * repeat the same inflation and wiring, so a change to one must be copied to the other. The
 * listener is read when a tap happens, not at construction, so callback can be set after the view
 * is built.
 */
package axis.net.lib.view

import android.annotation.TargetApi
import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dortedex.net.R

open class NumPadView : RelativeLayout {

    /**
     * Read through a safe call on every tap, so taps are dropped while it is null; it can be
     * assigned or replaced at any time.
     */
    var callback: NumPadListener? = null

    /**
     * Generates the one-, two- and three-argument constructors used by code and XML inflation,
     * with attrs defaulting to null and defStyleAttr to 0.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Must run first: attaching to this with attachToRoot true puts the buttons among this
        // view's children, where the findViewById calls below look for them.
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this, true)
        findViewById<AppCompatButton>(R.id.vB1).setOnClickListener { callback?.onNumberPressed(1) }
        findViewById<AppCompatButton>(R.id.vB2).setOnClickListener { callback?.onNumberPressed(2) }
        findViewById<AppCompatButton>(R.id.vB3).setOnClickListener { callback?.onNumberPressed(3) }
        findViewById<AppCompatButton>(R.id.vB4).setOnClickListener { callback?.onNumberPressed(4) }
        findViewById<AppCompatButton>(R.id.vB5).setOnClickListener { callback?.onNumberPressed(5) }
        findViewById<AppCompatButton>(R.id.vB6).setOnClickListener { callback?.onNumberPressed(6) }
        findViewById<AppCompatButton>(R.id.vB7).setOnClickListener { callback?.onNumberPressed(7) }
        findViewById<AppCompatButton>(R.id.vB8).setOnClickListener { callback?.onNumberPressed(8) }
        findViewById<AppCompatButton>(R.id.vB9).setOnClickListener { callback?.onNumberPressed(9) }
        findViewById<AppCompatButton>(R.id.vB0).setOnClickListener { callback?.onNumberPressed(0) }
        findViewById<AppCompatImageView>(R.id.vBackspace).setOnClickListener { callback?.onBackspacePressed() }
    }

    /**
     * Exists only from API 21, where RelativeLayout offers the super constructor taking
     * defStyleRes.
     */
    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this, true)
        findViewById<AppCompatButton>(R.id.vB1).setOnClickListener { callback?.onNumberPressed(1) }
        findViewById<AppCompatButton>(R.id.vB2).setOnClickListener { callback?.onNumberPressed(2) }
        findViewById<AppCompatButton>(R.id.vB3).setOnClickListener { callback?.onNumberPressed(3) }
        findViewById<AppCompatButton>(R.id.vB4).setOnClickListener { callback?.onNumberPressed(4) }
        findViewById<AppCompatButton>(R.id.vB5).setOnClickListener { callback?.onNumberPressed(5) }
        findViewById<AppCompatButton>(R.id.vB6).setOnClickListener { callback?.onNumberPressed(6) }
        findViewById<AppCompatButton>(R.id.vB7).setOnClickListener { callback?.onNumberPressed(7) }
        findViewById<AppCompatButton>(R.id.vB8).setOnClickListener { callback?.onNumberPressed(8) }
        findViewById<AppCompatButton>(R.id.vB9).setOnClickListener { callback?.onNumberPressed(9) }
        findViewById<AppCompatButton>(R.id.vB0).setOnClickListener { callback?.onNumberPressed(0) }
        findViewById<AppCompatImageView>(R.id.vBackspace).setOnClickListener { callback?.onBackspacePressed() }
    }

    /**
     * Digits arrive as Int 0 to 9, one call per tap; backspace has its own call with no argument.
     */
    interface NumPadListener {
        fun onNumberPressed(number: Int)
        fun onBackspacePressed()
    }

}
