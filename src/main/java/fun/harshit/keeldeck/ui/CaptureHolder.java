/*
 * Groups four collaborators in one object: an Analyzer, a shared AtomicBoolean flag, an Android
 * Handler and a one-argument callback.
 */
package fun.harshit.keeldeck.ui;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

import analysis.Analyzer;
import functions.OneArgFunction;

public final class CaptureHolder {
    public final Analyzer service;
    /**
     * The reference is final, but the AtomicBoolean it points to stays mutable and may be shared
     * with whoever created this holder, so a flag change made anywhere is seen here.
     */
    public final AtomicBoolean running;
    public final Handler handler;
    public final OneArgFunction onResult;

    public CaptureHolder(Analyzer service, AtomicBoolean running, Handler handler, OneArgFunction onResult) {
        this.service = service;
        this.running = running;
        this.handler = handler;
        this.onResult = onResult;
    }
}
