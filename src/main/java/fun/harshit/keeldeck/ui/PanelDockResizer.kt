package `fun`.harshit.keeldeck.ui

/** Callback fed each horizontal drag step of the dock divider. */
internal class PanelDockResizer(private val holder: kotlin.jvm.internal.A_2) : (W0.u_2, Float) -> Unit {
	/**
	 * Every drag step is forwarded to accumulateDrag with one shared holder.
	 */
	override fun invoke(event: W0.u_2, dragAmount: Float) = accumulateDrag(holder, event, dragAmount)
}
