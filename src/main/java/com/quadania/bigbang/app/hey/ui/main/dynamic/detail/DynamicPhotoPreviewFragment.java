/*
 * Shows the image of a reply comment in a PhotoView and passes its tap gestures to an optional
 * listener supplied by the host. newInstance stores the comment in the arguments, and getImagePath
 * reads the image URL from there. bindImage routes PhotoView's double-tap and single-tap events to
 * this fragment, which forwards each event to the listener.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quadania.bigbang.app.hey.ui.main.dynamic.ReplyComment;
import com.quadania.bigbang.app.hey.ui.media.preview.PreviewImageFragment;

import java.lang.ref.SoftReference;

import uk.co.senab.photoview.PhotoView;

public class DynamicPhotoPreviewFragment extends PreviewImageFragment
        implements GestureDetector.OnDoubleTapListener {
    private ReplyComment replyComment = null;

    /**
     * Held through a SoftReference. When no listener was set, or the reference has been cleared,
     * each tap method returns false, meaning the event was not handled.
     */
    private SoftReference<GestureDetector.OnDoubleTapListener> listenerRef;

    public static DynamicPhotoPreviewFragment newInstance(ReplyComment comment){
        DynamicPhotoPreviewFragment fragment = new DynamicPhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra", comment);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this fragment so the call can be chained after newInstance.
     */
    public DynamicPhotoPreviewFragment setDoubleTapListener(GestureDetector.OnDoubleTapListener listener){
        listenerRef = new SoftReference<GestureDetector.OnDoubleTapListener>(listener);
        return this;
    }

    protected ReplyComment getReplyComment() {
        // Read from the arguments on first use and then cached. This requires that the fragment
        // was created through newInstance, or the arguments are missing.
        if(replyComment == null){
            replyComment = getArguments().getParcelable("extra");
        }
        return replyComment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    protected void bindImage(PhotoView photoView) {
        super.bindImage(photoView);
        // Registers this fragment as PhotoView's double-tap listener after the base class has set
        // up the view.
        photoView.setOnDoubleTapListener(this);
    }

    @Override
    protected String getImagePath() {
        return getReplyComment().getUrl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // Short-circuits to false when no listener is available, so the event is reported as
        // unhandled.
        return listenerRef != null && listenerRef.get() != null && listenerRef.get().onDoubleTap(motionEvent);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return listenerRef != null && listenerRef.get() != null && listenerRef.get().onDoubleTapEvent(motionEvent);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return listenerRef != null && listenerRef.get() != null && listenerRef.get().onSingleTapConfirmed(motionEvent);
    }
}
