/*
 * Every case feeds fixed numbers in and compares the result against exact values. A change to the
 * header layout, to a transition or to a clamp limit therefore shows up as a single failed
 * assertion, with no device or network involved.
 */
package `fun`.harshit.keeldeck.cast

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The pure rules the cast rests on: the frame header, the state machine and the zoom geometry. */
class CastRulesTest {
    @Test
    fun framesDecodeAndBadOnesAreRefused() {
        val jpeg = byteArrayOf(0xff.toByte(), 0xd8.toByte(), 1)
        // The timestamp 0x80000001 is above Int.MAX_VALUE, so the decoded 2147483649 shows the
        // field is not read back as a negative Int.
        val b = CastProtocol.encodeFrame(0x80000001L, 1920, 1080, jpeg)
        val h = CastProtocol.parseFrame(b)!!
        // The header takes 9 bytes, so the JPEG data starts at offset 9; the frame type is 1.
        assertEquals("1 2147483649 1920 1080 9", "${h.type} ${h.tsMs} ${h.width} ${h.height} ${h.offset}")
        // A buffer cut to the bare 9-byte header, with no image data, is refused.
        assertNull(CastProtocol.parseFrame(b.copyOf(9)))
        // A first byte of 2 is an unknown type and is refused.
        assertNull(CastProtocol.parseFrame(b.copyOf().also { it[0] = 2 }))
        // A width of 8193 is refused, as is a height of 0 on the next line.
        assertNull(CastProtocol.parseFrame(CastProtocol.encodeFrame(0, 8193, 10, jpeg)))
        assertNull(CastProtocol.parseFrame(CastProtocol.encodeFrame(0, 10, 0, jpeg)))
    }

    @Test
    fun machineStartsRetriesAndGivesUp() {
        fun step(p: CastPhase, e: CastEvent) = CastMachine.reduce(p, e)
        // Each step returns the next phase together with an optional effect for the controller to
        // carry out.
        assertEquals(CastStep(CastPhase.Starting, CastEffect.FetchTicket), step(CastPhase.Idle, CastEvent.Watch))
        assertEquals(CastStep(CastPhase.Connecting(), CastEffect.Connect), step(CastPhase.Starting, CastEvent.TicketGranted))
        assertEquals(CastStep(CastPhase.WaitingWindow), step(CastPhase.Connecting(), CastEvent.Hello))
        assertEquals(CastStep(CastPhase.Streaming), step(CastPhase.WaitingWindow, CastEvent.Frame))
        // Frames that arrive while Minimized keep it minimized instead of switching to Streaming.
        assertEquals(CastStep(CastPhase.Minimized), step(CastPhase.Minimized, CastEvent.Frame))
        // With no answer on the first connection, the phase becomes NotSameWifi and the socket is
        // closed; a new Watch starts over from there.
        assertEquals(CastStep(CastPhase.NotSameWifi, CastEffect.CloseSocket), step(CastPhase.Connecting(), CastEvent.NoAnswer))
        assertEquals(CastStep(CastPhase.Starting, CastEffect.FetchTicket), step(CastPhase.NotSameWifi, CastEvent.Watch))
        // A stalled stream retries on fresh tickets; the third retry that fails gives up.
        assertEquals(CastStep(CastPhase.Retrying(1), CastEffect.FetchTicket), step(CastPhase.Streaming, CastEvent.Silence))
        // The retry count is carried into Connecting.
        assertEquals(CastStep(CastPhase.Connecting(1), CastEffect.Connect), step(CastPhase.Retrying(1), CastEvent.TicketGranted))
        // A failed connection counts up one: Connecting(2) with no answer becomes Retrying(3).
        assertEquals(CastStep(CastPhase.Retrying(3), CastEffect.FetchTicket), step(CastPhase.Connecting(2), CastEvent.NoAnswer))
        assertEquals(CastStep(CastPhase.PcGone, CastEffect.CloseSocket), step(CastPhase.Connecting(3), CastEvent.SocketClosed))
        assertEquals(CastStep(CastPhase.PcGone), step(CastPhase.Retrying(3), CastEvent.ServerFailed(CastFailure.PcOffline)))
        // The PC's words and refusals.
        assertEquals(CastStep(CastPhase.Ended("The window was closed on the PC."), CastEffect.CloseSocket),
            step(CastPhase.Streaming, CastEvent.PcState("closed", null)))
        // When the PC reports that it is streaming while Minimized, the phase goes to
        // WaitingWindow, not straight to Streaming.
        assertEquals(CastStep(CastPhase.WaitingWindow), step(CastPhase.Minimized, CastEvent.PcState("streaming", null)))
        assertEquals(CastPhase.Failed("The PC did not accept the ticket. Try again."),
            step(CastPhase.Connecting(), CastEvent.PcRefused("bad_ticket", "x")).phase)
        assertEquals(CastPhase.Failed(CastFailure.NoHandshake.message, false),
            step(CastPhase.Starting, CastEvent.ServerFailed(CastFailure.NoHandshake)).phase)
        // Stop tells the server only while something runs.
        assertEquals(CastStep(CastPhase.Idle, CastEffect.StopOnServer), step(CastPhase.PcGone, CastEvent.UserStop))
        assertEquals(CastStep(CastPhase.Idle), step(CastPhase.Failed("x"), CastEvent.UserStop))
    }

    @Test
    fun zoomFitsFillsAndClampsThePan() {
        // Frame 1920×1080 in a 1080×1920 view: fit takes min(1080/1920, 1920/1080) = 0.5625, and
        // fill takes the larger ratio, 1.7778.
        assertEquals(0.5625f, ZoomMath.baseScale(1080f, 1920f, 1920f, 1080f, fill = false), 1e-4f)
        assertEquals(1920f / 1080f, ZoomMath.baseScale(1080f, 1920f, 1920f, 1080f, fill = true), 1e-4f)
        // Pinch multiplies and clamps the result to 1..5: 3×2 = 6 becomes 5, and 1.2×0.5 = 0.6
        // becomes 1.
        assertEquals(5f, ZoomMath.pinch(3f, 2f))
        assertEquals(1f, ZoomMath.pinch(1.2f, 0.5f))
        // The result pair is (fill, zoom): a double tap at 1x in fit mode switches to fill, and a
        // double tap while zoomed returns to fit at 1x.
        assertEquals(true to 1f, ZoomMath.doubleTap(fill = false, zoom = 1f))
        assertEquals(false to 1f, ZoomMath.doubleTap(fill = false, zoom = 2f))
        // A 1000×500 frame at 1.5x in a 1000×1000 view overhangs 250 each side and pans no further.
        assertEquals(ZoomMath.Rect(-500f, 125f, 1500f, 750f), ZoomMath.dest(1000f, 1000f, 1000f, 500f, false, 1.5f, -900f, 40f))
    }
}
