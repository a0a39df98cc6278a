/*
 * Binds a ScriptActions and a Run into a no-argument callback for a run row. invoke passes both to
 * onStopRun for selector 0, to stopRun for 1, and to showLog for every other value.
 */
package fun.harshit.keeldeck.ui;

import fun.harshit.keeldeck.net.Run;

/** Per-row run-action forwarder — selector picks onStopRun / stopRun / showLog. */
public final class RunActionThunk implements T3.a_2 {
    public final int selector;
    public final ScriptActions actions;
    public final Run run;

    public RunActionThunk(ScriptActions actions, Run run, int selector) {
        this.actions = actions;
        this.run = run;
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return ScriptScreensKt$ScriptsContent$1$1$1$1$4.onStopRun(this.actions, this.run);
            // Cases 0 and 1 both stop a run, but each goes through a different holder class.
            case 1:
                return ScriptScreensKt$ScriptsContent$1$1$2.stopRun(this.actions, this.run);
            default:
                return ScriptScreensKt$ScriptsContent$1$1$2.showLog(this.actions, this.run);
        }
    }
}
