/*
 * Packages the end of a dock drag as a no-argument function, so settleDrag later gets the stored
 * width, animate flag, anchor and onChange callback together.
 */
package `fun`.harshit.keeldeck.ui

import android.view.View

/** Callback run when a dock drag ends. */
internal class PanelDockAction(
	private val holder: kotlin.jvm.internal.A_2,
	private val width: Float,
	private val animate: Boolean,
	private val anchor: View,
	private val onChange: (Float) -> Unit,
) : () -> Any? {
	/**
	 * Passes settleDrag's result on unchanged, typed Any? to fit the function type.
	 */
	override fun invoke(): Any? = settleDrag(holder, width, animate, anchor, onChange)
}
