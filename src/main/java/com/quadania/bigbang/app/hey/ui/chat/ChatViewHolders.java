/*
 * Holds one RecyclerView view holder per chat row layout: tip, text, voice, image, video, topic
 * and link. Each constructor looks up its child views by id once, so binding code can reuse the
 * fields without searching the view tree again. The fields are package-private, so code in this
 * package reads them directly. Most of the holders share the same timestamp, avatar icon, progress
 * bar and undelivered marker ids.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

public class ChatViewHolders {
    /**
     * The tip row has only a message text view, with no timestamp, avatar or send-status views.
     */
    public static class TipMessageHolder extends RecyclerView.ViewHolder {

        TextView msgView;

        public TipMessageHolder(View itemView) {
            super(itemView);
            // The cast assumes the layout's msg view is a TextView. Any other widget type throws
            // ClassCastException when the holder is created.
            msgView = (TextView) itemView.findViewById(R.id.msg);
        }
    }

    /**
     * Text row: the message text plus the shared timestamp, avatar, progress and undelivered
     * views.
     */
    public static class TextMessageHolder extends RecyclerView.ViewHolder {
        TextView msgView;
        TextView timeView;
        ImageView icon;
        ProgressBar progressBar;
        ImageView unDelivered;

        public TextMessageHolder(View itemView) {
            super(itemView);
            msgView = (TextView) itemView.findViewById(R.id.msg);
            timeView = (TextView) itemView.findViewById(R.id.timestamp);
            // The progress bar is found under the seek_bar id in every holder that has one.
            progressBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            unDelivered = (ImageView) itemView.findViewById(R.id.un_delivered);
        }
    }

    /**
     * Voice row: adds the clickable bubble layout, a length label, an unread marker, and separate
     * animated and still speaker images.
     */
    public static class VoiceMessageHolder extends RecyclerView.ViewHolder {
        RelativeLayout voiceLayout;
        TextView timeView;
        ProgressBar progressBar;
        ImageView icon;
        TextView voiceLengthView;
        ImageView unreadView;
        ImageView voiceAnimView;
        ImageView voiceNormalView;
        ImageView unDelivered;

        public VoiceMessageHolder(View itemView) {
            super(itemView);
            voiceLayout = (RelativeLayout) itemView.findViewById(R.id.voice_layout);
            timeView = (TextView) itemView.findViewById(R.id.timestamp);
            progressBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            voiceLengthView = (TextView) itemView.findViewById(R.id.chat_tv_voice_len);
            unreadView = (ImageView) itemView.findViewById(R.id.message_unread);
            // voiceAnimView and voiceNormalView are separate ImageViews held in one holder.
            voiceAnimView = (ImageView) itemView.findViewById(R.id.voice_image_anim);
            voiceNormalView = (ImageView) itemView.findViewById(R.id.voice_normal_image);
            unDelivered = (ImageView) itemView.findViewById(R.id.un_delivered);
        }
    }

    /**
     * Image row: the shared views plus a single ImageView for the picture.
     */
    public static class ImageMessageHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ProgressBar progressBar;
        ImageView icon;
        ImageView imageView;
        ImageView unDelivered;

        public ImageMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.timestamp);
            progressBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            unDelivered = (ImageView) itemView.findViewById(R.id.un_delivered);
        }
    }

    /**
     * Video row: the shared views plus an ImageView for the thumbnail.
     */
    public static class VideoMessageHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ProgressBar progressBar;
        ImageView icon;
        ImageView thumbnailView;
        ImageView unDelivered;

        public VideoMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.timestamp);
            progressBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            thumbnailView = (ImageView) itemView.findViewById(R.id.video_thumbnail);
            unDelivered = (ImageView) itemView.findViewById(R.id.un_delivered);
        }
    }

    /**
     * Topic row: an image, a description, a message text and a play icon in addition to the shared
     * views.
     */
    public static class TopicMessageHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ProgressBar progressBar;
        ImageView icon;
        ImageView topicImage;
        TextView topicDesc;
        TextView msgView;
        ImageView playIcon;
        ImageView unDelivered;

        public TopicMessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.timestamp);
            progressBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            topicImage = (ImageView) itemView.findViewById(R.id.topic_image);
            msgView = (TextView) itemView.findViewById(R.id.msg);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            unDelivered = (ImageView) itemView.findViewById(R.id.un_delivered);
            // topicDesc is declared before msgView, but it is looked up last. The order of
            // findViewById calls does not matter.
            topicDesc = (TextView) itemView.findViewById(R.id.topic_des);
        }
    }

    /**
     * Link row: it holds two time text views (timestamp and time) and two title views (title and
     * link_title).
     */
    public static class LinkMessageHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        ProgressBar progressBar;
        ImageView icon;
        ImageView imageView;
        TextView contentView;
        TextView linkTitleView;
        View clickItem;
        TextView titleView;
        TextView timeView2;
        ImageView unDelivered;

        public LinkMessageHolder(View itemView) {
            super(itemView);
            // clickItem stays a plain View with no cast, so the layout may use any widget type for
            // it.
            clickItem = itemView.findViewById(R.id.click_item);
            timeView = (TextView) itemView.findViewById(R.id.timestamp);
            progressBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            unDelivered = (ImageView) itemView.findViewById(R.id.un_delivered);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView2 = (TextView) itemView.findViewById(R.id.time);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            contentView = (TextView) itemView.findViewById(R.id.content);
            linkTitleView = (TextView) itemView.findViewById(R.id.link_title);
        }
    }
}
