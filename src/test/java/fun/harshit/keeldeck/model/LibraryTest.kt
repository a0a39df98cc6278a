/*
 * Tests the JSON model round trip. In.parse turns a "profiles" frame into In.Profiles holding a
 * Library, and Library.toJson writes it back, so parsing again gives an equal library with unknown
 * fields kept.
 */
package `fun`.harshit.keeldeck.model

import `fun`.harshit.keeldeck.proto.In
import `fun`.harshit.keeldeck.proto.str
import `fun`.harshit.keeldeck.proto.strList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LibraryTest {
    /**
     * The frame includes a button field "glow" and a widget kind "chart" that the model does not
     * know, to check that they survive.
     */
    private val frame = """{"t":"profiles","profilesVersion":7,
        "profiles":[{"id":"p","name":"Chrome","default":true,"match":[{"process":"^chrome$","priority":5}],
          "pages":[{"id":"main","name":"Main","rows":2,"cols":3,"buttons":[
            {"id":"b","row":0,"col":1,"onTap":{"type":"hotkey","keys":["ctrl","t"]},"glow":1},
            {"id":"m","row":1,"col":0,"toggle":{"stateKey":"audio.micMuted","on":{"type":"media","key":"mute"}}}],
            "panel":{"layout":"split","widgets":[{"id":"w","kind":"status","key":"page.lc.status"},{"id":"x","kind":"chart"}]}}]}],
        "scripts":[{"id":"s","name":"Go","source":"x","triggers":[{"type":"hotkey","keys":"ctrl+alt+k"}]}],
        "macros":[{"id":"mc","name":"Copy","createdAt":5,"events":[{"t":0,"type":"key_down","key":"c"},{"t":80,"type":"key_up","key":"c"}]}]}"""

    @Test
    fun readsAProfilesFrameAndWritesItBack() {
        val lib = (In.parse(frame) as In.Profiles).library
        assertEquals(7L, lib.version)
        // defaultProfile is the profile whose default flag is set.
        val p = lib.defaultProfile!!
        assertEquals(5, p.match.single().priority)
        val page = p.pages.single()
        assertEquals(listOf("ctrl", "t"), page.button("b")!!.onTap!!.json.strList("keys"))
        assertEquals("mute", page.button("m")!!.toggle!!.on!!.json.str("key"))
        // known maps the kind string to a WidgetKind, and gives null for an unknown kind.
        assertEquals(WidgetKind.Status, page.panel!!.widgets[0].known)
        assertNull(page.panel!!.widgets[1].known)
        // A trigger describes itself as its type followed by its keys.
        assertEquals("hotkey ctrl+alt+k", lib.scripts.single().triggers.single().describe())
        assertEquals(80L, lib.macros.single().durationMs)
        // Written back as the same frame: read again, it is the same library, unknown keys kept.
        val again = (In.parse(lib.toJson().toString()) as In.Profiles).library
        assertEquals(lib, again)
        // extra keeps the button fields the model does not read.
        assertEquals("1", again.profiles[0].pages[0].button("b")!!.extra["glow"].toString())
    }
}
