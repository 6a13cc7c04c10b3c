/*
 * Ad view that ties a ViewTracker to the content it shows. Binding an adapter resets the tracker's
 * shown and reported marks, gives it a listener that forwards to the ad model, starts loading the
 * media URL and restarts its poller. Unbinding sets the state back to DEFAULT and detaches the
 * tracking listener. Attach, detach, visibility and focus changes each call update so the tracker
 * re-evaluates. Touches on this view go to r, while touches on the tracked content go to
 * ContentTouchListener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import unnamed.AdModel;
import unnamed.ContentLoadCallback;
import unnamed.ContentTouchListener;
import unnamed.TrackedView;
import unnamed.TrackingState;
import unnamed.ViewTracker;

public final class q extends ac {

    private ViewTracker d;

    public q(Context context) {
        super(context);
        this.d = new ViewTracker(context, this);
        this.c.a(0.0f);
    }

    @Override
    protected final void a(final ak adapter) {
        super.a(adapter);
        if (this.d != null) {
            final ViewTracker controller = this.d;
            final AdModel ad = adapter.a;
            final a adVisibilityListener = new a(adapter.a);
            controller.shown = false;
            controller.reported = false;
            controller.listener = adVisibilityListener;
            if (controller.content != null) {
                ((TrackedView) controller.content.view).setTrackingListener(controller.viewListener);
            }
            // A null ad or a missing media entry passes a null URL, and the state falls back to
            // DEFAULT in the same case.
            controller.loader.load((ad != null && ad.getMedia() != null) ? ad.getMedia().url : null, new ContentLoadCallback(controller));
            controller.state = ad != null ? ad.getTrackingState() : TrackingState.DEFAULT;
            controller.poller.restart();
        }
    }

    @Override
    protected final void a() {
        super.a();
        if (this.d != null) {
            final ViewTracker controller = this.d;
            controller.state = TrackingState.DEFAULT;
            if (controller.content != null) {
                ((TrackedView) controller.content.view).setTrackingListener(null);
            }
        }
    }

    @Override
    public final void b() {
        super.b();
        // r returns true for every event, so this view consumes all touches that reach it.
        this.setOnTouchListener(new r(this));
        if (this.d != null) {
            final ViewTracker controller = this.d;
            if (controller.content != null) {
                controller.content.view.setOnTouchListener(new ContentTouchListener(controller));
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.d != null) {
            final ViewTracker controller = this.d;
            controller.attached = true;
            controller.update();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Detach is reported to the tracker before the superclass detaches, while attach is
        // reported after super runs.
        if (this.d != null) {
            final ViewTracker controller = this.d;
            controller.attached = false;
            controller.update();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onVisibilityChanged(final View view, final int n) {
        super.onVisibilityChanged(view, n);
        if (this.d != null) {
            this.d.update();
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        if (this.d != null) {
            this.d.update();
        }
    }

    /** Forwards tracker state changes to the ad without keeping it alive. */
    static final class a implements ViewTracker.Listener
    {
        private WeakReference<AdModel> a;

        a(final AdModel ad) {
            this.a = new WeakReference<AdModel>(ad);
        }

        @Override
        public final void onStateChanged(final boolean b) {
            // If the ad has been collected the change is dropped; the second argument here is
            // false, where y and z pass true.
            if (this.a.get() != null) {
                this.a.get().onTrackingChanged(b, false);
            }
        }
    }
}
