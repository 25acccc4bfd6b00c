/*
 * Shows a chat conversation in a RecyclerView, one row per ChatMessage in an in-memory list, with
 * its own layout for each pairing of message direction and kind (tip, text, voice, image, video,
 * topic, hyperlink). A row's view type is the message's direction value plus its type code.
 * onCreateViewHolder inflates the layout for that sum, and onBindViewHolder sends the row to a
 * bind method that fills in the avatar from the shared sender map, the time header, the delivery
 * status and the content. Taps and long presses go to an optional ChatItemListener, with two
 * exceptions: media taps open PreviewMediaActivity directly, and voice taps drive the shared
 * AudioPlayer through playAudio. Callers change the list through appendMessages, prependMessages,
 * addOrUpdateMessage and removeMessage, and each of these notifies the RecyclerView so the rows
 * rebind.
 */
package com.quadania.bigbang.app.hey.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import com.keyboard.userdef.KeyboardUtils;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.d.MessageDirection;
import com.quadania.bigbang.app.hey.d.MessageType;
import com.quadania.bigbang.app.hey.e.GlideHelper;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.image.TimeFormatter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageHyperlinkBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTipBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTopicBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;
import com.quadania.bigbang.app.hey.service.media.AudioPlayer;
import com.quadania.bigbang.app.hey.ui.chat.ChatViewHolders.ImageMessageHolder;
import com.quadania.bigbang.app.hey.ui.chat.ChatViewHolders.LinkMessageHolder;
import com.quadania.bigbang.app.hey.ui.chat.ChatViewHolders.TextMessageHolder;
import com.quadania.bigbang.app.hey.ui.chat.ChatViewHolders.TipMessageHolder;
import com.quadania.bigbang.app.hey.ui.chat.ChatViewHolders.TopicMessageHolder;
import com.quadania.bigbang.app.hey.ui.chat.ChatViewHolders.VideoMessageHolder;
import com.quadania.bigbang.app.hey.ui.chat.ChatViewHolders.VoiceMessageHolder;
import com.quadania.bigbang.app.hey.ui.media.preview.PreviewMediaActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Callbacks for row gestures that the adapter does not handle itself; every call site checks
     * the listener for null first, so leaving it unset simply drops these events.
     */
    public interface ChatItemListener {
        /**
         * Fired on a long press of a message's content view and passes the pressed view along with
         * the message; every long-press handler here returns true, which consumes the press.
         */
        void onItemLongClick(View chooseView, ChatMessage message);
        /**
         * Receives the sender's BaseInfo as it was looked up from the user map when the row was
         * bound.
         */
        void onAvatarClick(BaseInfo info);
        /**
         * Fired from the undelivered marker, which is visible only on sent rows that are acked but
         * not delivered.
         */
        void onResendClick(ChatMessage message);
        /**
         * Receives the topic body's id when the topic image of a topic row is tapped.
         */
        void onTopicClick(String topicId);
        /**
         * Receives the whole hyperlink body when the link card is tapped.
         */
        void onHyperlinkClick(MessageHyperlinkBody body);
    }
    
    /**
     * Maps sender id to profile and is read by every bind method except bindTip. The constructor
     * replaces this default with the caller's map, keeping the reference, so entries the caller
     * adds later are seen on the next bind. Every sender id needs an entry, because the looked-up
     * value is dereferenced without a check.
     */
    private Map<Long, BaseInfo> userInfos = new HashMap<Long, BaseInfo>();
    /**
     * Backing list in display order; adapter positions index it directly because
     * getMessagePosition returns its argument unchanged.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private ChatItemListener listener;
    /**
     * Index of the message whose audio was last started. It is -1 until the first playAudio call
     * and is never reset afterwards, so it only signals whether stale isPlaying flags may exist.
     */
    private int playingPosition = -1;
    /**
     * Used by the image loaders and as the context for starting PreviewMediaActivity from click
     * handlers.
     */
    private Context context;
    
    public ChatAdapter(Context context, Map<Long, BaseInfo> userInfos) {
        this.context = context;
        this.userInfos = userInfos;
    }
    
    /**
     * onCreateViewHolder and onBindViewHolder compare against the same direction-plus-type sums,
     * so every direction and type pair must give a distinct sum for the right layout and bind
     * method to be chosen.
     */
    @Override
    public int getItemViewType(int position) {
        position = getMessagePosition(position);
        final ChatMessage message = messages.get(position);
        return message.getDirect() + message.getType();
    }
    
    /**
     * Starts playback of the message at position and makes it the only message flagged as playing.
     * The order matters: stale flags are cleared first, then any running clip is stopped, then the
     * new clip is played and its listener installed, and finally the flag is set and the whole
     * list rebound so that bindAudio starts this row's animation and stops the others.
     */
    private void playAudio(int position, boolean unread) {
        // Flags only need clearing once something has been played; before the first call no
        // message can carry a playing flag.
        if(playingPosition != -1) {
            for (ChatMessage playing : messages) {
                playing.isPlaying = false;
            }
        }
        
        // Stops the clip that another row started, so at most one clip plays through this adapter
        // at a time.
        if(AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }
        playingPosition = position;
        final ChatMessage message = messages.get(playingPosition);
        // Playback uses the audio body's local path, not a remote url.
        String audioPath = message.getAudioBody().getLocalPath();
        AudioPlayer.getInstance().play(audioPath);
        // The listener is replaced on each call, so its callbacks only ever touch the most
        // recently started message.
        AudioPlayer.getInstance().setListener(new AudioPlayer.PlaybackListener() {
            
            @Override
            public void onError() {
                message.isPlaying = false;
                message.setUnread(false);
                notifyDataSetChanged();
            }
            
            @Override
            public void onComplete() {
                // Completion resets the row exactly as an error does: not playing, not unread, and
                // a full rebind that stops the animation.
                onError();
            }
        });
        
        // Clearing unread here hides the receive-side unread dot when the rows rebind.
        message.isPlaying = true;
        message.setUnread(false);
        notifyDataSetChanged();

    }
    
    /**
     * Scales the image view so that its longer side equals the chat_list_item_image_size dimension
     * and the other side keeps the original aspect ratio. With a 300 px limit, a 600 x 400 image
     * takes the else branch and becomes 300 wide and (int)(300 / 600 * 400) = 200 high. A 400 x
     * 800 image becomes 300 high and 150 wide, and a square image takes the else branch.
     */
    private void resizeImage(Context context, ImageMessageHolder holder, float width, float height) {
        float maxImageSize = context.getResources().getDimension(R.dimen.chat_list_item_image_size);
        int widthLayout;
        int heightLayout;

        if (height > width) {
            heightLayout = (int) maxImageSize;
            widthLayout = (int) (heightLayout / height * width);
        } else {
            widthLayout = (int) maxImageSize;
            heightLayout = (int) (widthLayout / width * height);
        }
        holder.imageView.getLayoutParams().width = widthLayout;
        holder.imageView.getLayoutParams().height = heightLayout;

    }
    
    /**
     * Fills a voice row: avatar, time header, duration label, a bubble width that follows the clip
     * length, the playing animation and the direction-specific status. The tap handler captures
     * position and passes it to playAudio, which indexes the message list with it.
     */
    private void bindAudio(VoiceMessageHolder holder, final ChatMessage message, ChatMessage pre, final int position, boolean send) {
        final MessageAudioBody audioBody = message.getAudioBody();

        final BaseInfo info = userInfos.get(message.getFromId());
        String url = info.getIcon();
        ImageLoader.loadWithPlaceholder(context, url, R.mipmap.default_pic, holder.icon);

        // The header shows only when this message is more than two minutes after the previous one;
        // for the first row, pre is the message itself, so the gap is zero and no header appears.
        boolean isGap = isTimeGap(message.getTime(), pre.getTime());
        holder.timeView.setVisibility(isGap ? View.VISIBLE : View.GONE);
        holder.timeView.setText(TimeFormatter.formatTime(message.getTime()));
        
        // The label is the second count followed by a double-quote mark, so a 12 second clip reads
        // as 12 followed by a double quote.
        holder.voiceLengthView.setText(audioBody.getSecs()+ "\"");

        // bubble width grows with the clip length between the min and max widths
        int voiceSecs = audioBody.getSecs();
        Resources resources = AppContextHolder.context.getResources();
        int max = resources.getDimensionPixelSize(R.dimen.chat_list_item_max_width);
        int min = resources.getDimensionPixelSize(R.dimen.chat_list_item_min_width);
        // The integer division runs before the multiply. With max 260 and min 80, 180 / 60 = 3, so
        // a 10 s clip gets 3 * 10 + 80 = 110 px and a 60 s clip reaches 260. When max - min is
        // under 60 the step is 0 and every clip gets min.
        int width = (max - min) / 60 * voiceSecs + min;
        
        ViewGroup.LayoutParams params = holder.voiceLayout.getLayoutParams();
        params.width = width;
        
        // The drawable is started or stopped on every bind because a recycled holder keeps
        // whatever animation state its previous row left on it.
        if(message.isPlaying) {
            holder.voiceNormalView.setVisibility(View.GONE);
            holder.voiceAnimView.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable)holder.voiceAnimView.getBackground();
            anim.start();
        }
        else {
            holder.voiceNormalView.setVisibility(View.VISIBLE);
            holder.voiceAnimView.setVisibility(View.GONE);
            AnimationDrawable anim = (AnimationDrawable)holder.voiceAnimView.getBackground();
            anim.stop();
        }

        // Sent rows show the spinner until the message is acked, then show the undelivered marker
        // if it was acked without delivery; tapping that marker asks the listener to resend.
        if(send) {
            holder.progressBar.setVisibility(message.isAcked() ? View.GONE : View.VISIBLE);
            holder.unDelivered.setVisibility(message.isAcked() && !message.isDelivered() ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so the bubble does
            // not shift between sent and received states.
            holder.unreadView.setVisibility(View.INVISIBLE);
            holder.unDelivered.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendClick(message);
                    }
                }
            });
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.unDelivered.setVisibility(View.GONE);
            // Received clips keep the unread dot until playAudio or its playback listener clears
            // the flag.
            holder.unreadView.setVisibility(message.isUnread() ? View.VISIBLE : View.INVISIBLE);
        }

        holder.voiceLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {

                // Tapping the row that is already playing does nothing; this handler has no
                // tap-to-stop path.
                if(!message.isPlaying) {
                    boolean unread = message.isUnread();
                    playAudio(position, unread);
                }
            }
            
        });
        
        // The long press is attached to the voice bubble, so presses elsewhere in the row are not
        // reported.
        holder.voiceLayout.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                
                if(listener != null) {
                    listener.onItemLongClick(v, message);
                }
                
                return true;
            }
        });

        // Passes the same BaseInfo instance that was looked up for this bind.
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAvatarClick(info);
                }
            }
        });
    }

    /**
     * Fills a link card: avatar, time header, then title, preview image and text. Each part is
     * hidden when empty so a recycled holder never shows a previous card's value. The date line
     * timeView2 appears and hides together with the title, and taps on clickItem report the full
     * body through onHyperlinkClick.
     */
    private void bindHyperlink(LinkMessageHolder holder, final ChatMessage message, final ChatMessage pre, boolean send) {
        final MessageHyperlinkBody hyperlinkMessage = message.getHyperlinkBody();

        // Only the icon url is taken from the sender info; this binder sets no avatar click
        // listener.
        String url = userInfos.get(message.getFromId()).getIcon();
        ImageLoader.loadWithPlaceholder(context, url, R.mipmap.default_pic, holder.icon);

        boolean isGap = isTimeGap(message.getTime(), pre.getTime());
        holder.timeView.setVisibility(isGap ? View.VISIBLE : View.GONE);
        holder.timeView.setText(TimeFormatter.formatTime(message.getTime()));

        String title = hyperlinkMessage.getTitle();
        // TextUtils.isEmpty treats both null and the empty string as absent, so either one hides
        // the title and the date line.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.timeView2.setText(TimeFormatter.formatDate(message.getTime()));
            holder.timeView2.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.timeView2.setVisibility(View.GONE);
        }

        String image = hyperlinkMessage.getImgUrl();
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.loadWithPlaceholder(context, image, R.mipmap.default_image, holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        String content = hyperlinkMessage.getText();
        if (!TextUtils.isEmpty(content)) {
            holder.contentView.setText(content);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        // Same status rule as the other binders: spinner until acked, then the resend marker if
        // the message is acked but not delivered.
        if (send) {
            holder.progressBar.setVisibility(message.isAcked() ? View.GONE : View.VISIBLE);
            holder.unDelivered.setVisibility(message.isAcked() && !message.isDelivered() ? View.VISIBLE : View.GONE);
            holder.unDelivered.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendClick(message);
                    }
                }
            });
        } else {
            holder.unDelivered.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        holder.clickItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHyperlinkClick(hyperlinkMessage);
                }
            }
        });

        holder.clickItem.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                
                if(listener != null) {
                    listener.onItemLongClick(v, message);
                }
                
                return true;
            }
        });
    }
    
    /**
     * Fills an image row. The view is sized from the original dimensions before loading, then sent
     * messages load from the local path and received ones from the thumbnail and median urls. A
     * tap opens PreviewMediaActivity with the same source, passing 0 where bindVideo passes 1.
     */
    private void bindImage(ImageMessageHolder holder, final ChatMessage message, ChatMessage pre, boolean send) {
        final MessageImageBody imageBody = message.getImageBody();

        final BaseInfo info = userInfos.get(message.getFromId());
        String url = info.getIcon();
        ImageLoader.loadWithPlaceholder(context, url, R.mipmap.default_pic, holder.icon);

        boolean isGap = isTimeGap(message.getTime(), pre.getTime());
        holder.timeView.setVisibility(isGap ? View.VISIBLE : View.GONE);
        holder.timeView.setText(TimeFormatter.formatTime(message.getTime()));
        
        final float originWidth = imageBody.getOriginWidth();
        final float originHeight = imageBody.getOriginHeight();
        
        // The size limit is read through the image view's own context, not the adapter's stored
        // context.
        resizeImage(holder.imageView.getContext(), holder, originWidth, originHeight);
        
        if(send) {
            // Sent rows read the local file whatever their ack state, and their preview opens that
            // same path.
            ImageLoader.loadOrDefault(context, imageBody.getLocalPath(), holder.imageView);
            holder.imageView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    PreviewMediaActivity.startAtIndex(context, 0, imageBody.getLocalPath(), 0);
                }
            });

            holder.progressBar.setVisibility(message.isAcked() ? View.GONE : View.VISIBLE);
            holder.unDelivered.setVisibility(message.isAcked() && !message.isDelivered() ? View.VISIBLE : View.GONE);
            holder.unDelivered.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendClick(message);
                    }
                }
            });

        } else {
            // Received rows pass both the thumbnail and the median url to the loader, and the
            // preview opens the median url.
            ImageLoader.loadWithThumbnail(context, imageBody.getThumbnailUrl(), imageBody.getMedianUrl(), holder.imageView);
            holder.imageView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    PreviewMediaActivity.startAtIndex(context, 0, imageBody.getMedianUrl(), 0);
                }
            });

            holder.progressBar.setVisibility(View.GONE);
            holder.unDelivered.setVisibility(View.GONE);
        }
        
        // The long press is on the image itself, so it does not conflict with the preview tap on
        // the same view.
        holder.imageView.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                
                if(listener != null) {
                    listener.onItemLongClick(v, message);
                }
                
                return true;
            }
        });

        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAvatarClick(info);
                }
            }
        });
    }
    
    /**
     * Fills a text row. The text is handed to KeyboardUtils.spannableEmoticonFilter together with
     * msgView instead of being set on the view directly. The long press is attached to msgView and
     * the avatar tap reports the sender info.
     */
    private void bindText(TextMessageHolder holder, final ChatMessage message, ChatMessage pre, boolean send) {
        final MessageTextBody textBody = message.getTextBody();
        
        final BaseInfo info = userInfos.get(message.getFromId());
        boolean isGap = isTimeGap(message.getTime(), pre.getTime());
        holder.timeView.setVisibility(isGap ? View.VISIBLE : View.GONE);
        holder.timeView.setText(TimeFormatter.formatTime(message.getTime()));
        
        // The avatar is made visible explicitly on every bind because holders are reused across
        // rows.
        holder.icon.setVisibility(View.VISIBLE);
        String url = info.getIcon();
        ImageLoader.loadWithPlaceholder(context, url, R.mipmap.default_pic, holder.icon);
        KeyboardUtils.spannableEmoticonFilter(holder.msgView, textBody.getText());
        if(send) {
            holder.progressBar.setVisibility(message.isAcked() ? View.GONE : View.VISIBLE);
            holder.unDelivered.setVisibility(message.isAcked() && !message.isDelivered() ? View.VISIBLE : View.GONE);
            holder.unDelivered.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendClick(message);
                    }
                }
            });
        } else {
            holder.unDelivered.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAvatarClick(info);
                }
            }
        });
        
        
        holder.msgView.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                
                if(listener != null) {
                    listener.onItemLongClick(v, message);
                }
                
                return true;
            }
        });
    }
    
    /**
     * Tip rows show only their text, with no avatar, time header, status or listeners, and both
     * directions bind the same way.
     */
    private void bindTip(TipMessageHolder holder, final ChatMessage message, boolean send) {
        final MessageTipBody tipBody = message.getTipBody();
        
        holder.msgView.setText(tipBody.getText());
    }
    
    /**
     * Fills a row that refers to a topic: avatar, time header, emoticon-filtered content, the
     * topic image with a play badge for TOPIC_VIDEO, and a fixed description string that differs
     * by direction. Tapping the image reports the topic id, and a long press on it reports the
     * message.
     */
    private void bindTopic(TopicMessageHolder holder, final ChatMessage message, ChatMessage pre, boolean send) {
        final MessageTopicBody topicBody = message.getTopicBody();
        
        final BaseInfo info = userInfos.get(message.getFromId());
        String url = info.getIcon();
        ImageLoader.loadWithPlaceholder(context, url, R.mipmap.default_pic, holder.icon);
        
        
        boolean isGap = isTimeGap(message.getTime(), pre.getTime());
        holder.timeView.setVisibility(isGap ? View.VISIBLE : View.GONE);
        holder.timeView.setText(TimeFormatter.formatTime(message.getTime()));
        KeyboardUtils.spannableEmoticonFilter(holder.msgView, topicBody.getContent());
        ImageLoader.loadWithPlaceholder(context, topicBody.getImageUrl(), R.mipmap.default_image, holder.topicImage);
        // Any topic type other than TOPIC_VIDEO hides the play badge, which also clears a badge
        // left on a recycled holder.
        if (topicBody.getType() == MessageTopicBody.TOPIC_VIDEO) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        if(send) {
            // Sent rows get the sent-side description string together with the usual spinner and
            // resend marker.
            holder.topicDesc.setText("你回复了对方的动态");
            holder.progressBar.setVisibility(message.isAcked() ? View.GONE : View.VISIBLE);
            holder.unDelivered.setVisibility(message.isAcked() && !message.isDelivered() ? View.VISIBLE : View.GONE);
            holder.unDelivered.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendClick(message);
                    }
                }
            });
        } else {
            // Received rows get the receive-side description string and never show status views.
            holder.topicDesc.setText("回复了你的动态");
            holder.unDelivered.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        
        holder.topicImage.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onTopicClick(topicBody.getId());
                }
            }
        });
        
        holder.topicImage.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                
                if(listener != null) {
                    listener.onItemLongClick(v, message);
                }
                
                return true;
            }
        });
        
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAvatarClick(info);
                }
            }
        });
    }

    /**
     * Fills a video row. Sent rows load the local file through Glide, skipping the disk cache,
     * cross-fading in, center-cropped and overridden to 150 x 150. Received rows load the remote
     * thumbnail url. A tap opens PreviewMediaActivity with 1 as the second argument and either the
     * local path or the remote video url.
     */
    private void bindVideo(VideoMessageHolder holder, final ChatMessage message, ChatMessage pre, boolean send) {

        final MessageVideoBody videoBody = message.getVideoBody();
        final BaseInfo info = userInfos.get(message.getFromId());
        String url = info.getIcon();
        ImageLoader.loadWithPlaceholder(context, url, R.mipmap.default_pic, holder.icon);

        boolean isGap = isTimeGap(message.getTime(), pre.getTime());
        holder.timeView.setVisibility(isGap ? View.VISIBLE : View.GONE);
        holder.timeView.setText(TimeFormatter.formatTime(message.getTime()));

        if (send) {
            // DiskCacheStrategy.NONE keeps these results out of Glide's disk cache, so the file is
            // decoded again after eviction from memory.
            GlideHelper.getGlideApp(context)
                    .load(videoBody.getLocalPath())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .overrideSize(150, 150)
                    .into(holder.thumbnailView);
            holder.thumbnailView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PreviewMediaActivity.startAtIndex(context, 1, videoBody.getLocalPath(), 0);
                }
            });
            holder.progressBar.setVisibility(message.isAcked() ? View.GONE : View.VISIBLE);
            holder.unDelivered.setVisibility(message.isAcked() && !message.isDelivered() ? View.VISIBLE : View.GONE);
            holder.unDelivered.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendClick(message);
                    }
                }
            });
        } else {
            // The receive-side preview opens getUrl, while the thumbnail shown comes from
            // getThumbnailUrl.
            ImageLoader.loadOrDefault(context, videoBody.getThumbnailUrl(), holder.thumbnailView);
            holder.thumbnailView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PreviewMediaActivity.startAtIndex(context, 1, videoBody.getUrl(), 0);
                }
            });
            holder.progressBar.setVisibility(View.GONE);
            holder.unDelivered.setVisibility(View.GONE);
        }
        holder.thumbnailView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (listener != null) {
                    listener.onItemLongClick(v, message);
                }

                return true;
            }
        });

        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAvatarClick(info);
                }
            }
        });
    }

    // true when the two timestamps are more than two minutes apart
    private static boolean isTimeGap(long time1, long time2) {
        // Both values are truncated to whole seconds before the subtraction. 180000 ms and 50000
        // ms give 180 - 50 = 130 > 120, which is true. Exactly 120 s apart gives false, and a
        // time1 earlier than time2 gives a negative difference and false.
        return time1 / 1000 - time2 / 1000 > 2 * 60;
    }
    
    /**
     * Maps an adapter position to a message index, here as the identity. getItemViewType and
     * onBindViewHolder both go through it, while addOrUpdateMessage notifies with a raw list
     * index, which matches the adapter position only under this identity mapping.
     */
    public int getMessagePosition(int adapterPosition) {
        return adapterPosition;
    }
    
    /**
     * One row per message, with no header or footer rows.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }
    
    /**
     * Compares viewType with each of the fourteen direction-plus-type sums and inflates the
     * matching send or receive layout into the holder class for that kind. A viewType that matches
     * none leaves the result null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        
        if(viewType == MessageDirection.Send.getValue() + MessageType.Tip.getCode()) {
            // Inflating with a null parent means the layout root's layout_ attributes are not
            // turned into layout params at this point.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_tip_send, null);
            viewHolder = new TipMessageHolder(itemView);
        }
        else if(viewType == MessageDirection.Receive.getValue() + MessageType.Tip.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_tip_receive, null);
            viewHolder = new TipMessageHolder(itemView);
        }
        else if(viewType == MessageDirection.Send.getValue() + MessageType.Text.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_text_send, null);
            viewHolder = new TextMessageHolder(itemView);
        }
        else if(viewType == MessageDirection.Receive.getValue() + MessageType.Text.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_text_receive, null);
            viewHolder = new TextMessageHolder(itemView);
        }
        else if(viewType == MessageDirection.Send.getValue() + MessageType.Audio.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_voice_send, null);
            viewHolder = new VoiceMessageHolder(itemView);
        }
        else if(viewType == MessageDirection.Receive.getValue() + MessageType.Audio.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_voice_receive, null);
            viewHolder = new VoiceMessageHolder(itemView);
        }
        else if(viewType == MessageDirection.Send.getValue() + MessageType.Image.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_image_send, null);
            viewHolder = new ImageMessageHolder(itemView);
        }
        else if(viewType == MessageDirection.Receive.getValue() + MessageType.Image.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_image_receive, null);
            viewHolder = new ImageMessageHolder(itemView);
        }
        else if (viewType == MessageDirection.Send.getValue() + MessageType.Video.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_video_send, null);
            viewHolder = new VideoMessageHolder(itemView);
        }
        else if (viewType == MessageDirection.Receive.getValue() + MessageType.Video.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_video_receive, null);
            viewHolder = new VideoMessageHolder(itemView);
        }
        else if (viewType == MessageDirection.Send.getValue() + MessageType.Topic.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_topic_send, null);
            viewHolder = new TopicMessageHolder(itemView);
        }
        else if (viewType == MessageDirection.Receive.getValue() + MessageType.Topic.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_topic_receive, null);
            viewHolder = new TopicMessageHolder(itemView);
        }
        else if (viewType == MessageDirection.Send.getValue() + MessageType.Hyperlink.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_hyperlink_send, null);
            viewHolder = new LinkMessageHolder(itemView);
        }
        else if (viewType == MessageDirection.Receive.getValue() + MessageType.Hyperlink.getCode()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_hyperlink_receive, null);
            viewHolder = new LinkMessageHolder(itemView);
        }
        
        return viewHolder;
    }
    
    /**
     * Removes the message with the given id, scanning from the end of the list, so with duplicate
     * ids only the last occurrence goes. An unknown id changes nothing and triggers no refresh.
     */
    public void removeMessage(long msgId) {
        int index = -1;
        for(int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage msg = messages.get(i);
            if(msg.getMessageId() == msgId) {
                index = i;
                break;
            }
        }
        
        if(index != -1) {
            messages.remove(index);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Resolves the view type and the message, then takes the previous message for the time-gap
     * check, or the message itself at position 0, and calls the bind method for that type. Each
     * cast relies on onCreateViewHolder having built the matching holder class for the same sum.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        position = getMessagePosition(position);
        ChatMessage message = messages.get(position);
        ChatMessage pre = position > 0 ? messages.get(position - 1) : message;
        
        // Tip rows take no pre message because they never show a time header.
        if(type == MessageDirection.Send.getValue() + MessageType.Tip.getCode()) {
            bindTip((TipMessageHolder) holder, message, true);
        }
        else if(type == MessageDirection.Receive.getValue() + MessageType.Tip.getCode()) {
            bindTip((TipMessageHolder) holder, message, false);
        }
        else if(type == MessageDirection.Send.getValue() + MessageType.Text.getCode()) {
            bindText((TextMessageHolder) holder, message, pre, true);
        }
        else if(type == MessageDirection.Receive.getValue() + MessageType.Text.getCode()) {
            bindText((TextMessageHolder) holder, message, pre, false);
        }
        else if(type == MessageDirection.Send.getValue() + MessageType.Audio.getCode()) {
            // Only the audio binder receives the position, which its tap handler later passes to
            // playAudio.
            bindAudio((VoiceMessageHolder) holder, message, pre, position, true);
        }
        else if(type == MessageDirection.Receive.getValue() + MessageType.Audio.getCode()) {
            bindAudio((VoiceMessageHolder) holder, message, pre, position, false);
        }
        else if(type == MessageDirection.Send.getValue() + MessageType.Image.getCode()) {
            bindImage((ImageMessageHolder) holder, message, pre, true);
        }
        else if(type == MessageDirection.Receive.getValue() + MessageType.Image.getCode()) {
            bindImage((ImageMessageHolder) holder, message, pre, false);
        }
        else if(type == MessageDirection.Send.getValue() + MessageType.Video.getCode()) {
            bindVideo((VideoMessageHolder) holder, message, pre, true);
        }
        else if(type == MessageDirection.Receive.getValue() + MessageType.Video.getCode()) {
            bindVideo((VideoMessageHolder) holder, message, pre, false);
        }
        else if (type == MessageDirection.Send.getValue() + MessageType.Topic.getCode()) {
            bindTopic((TopicMessageHolder)holder, message, pre, true);
        }
        else if (type == MessageDirection.Receive.getValue() + MessageType.Topic.getCode()) {
            bindTopic((TopicMessageHolder)holder, message, pre, false);
        }
        else if (type == MessageDirection.Send.getValue() + MessageType.Hyperlink.getCode()) {
            bindHyperlink((LinkMessageHolder)holder, message, pre, true);
        }
        else if (type == MessageDirection.Receive.getValue() + MessageType.Hyperlink.getCode()) {
            bindHyperlink((LinkMessageHolder)holder, message, pre, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
    }
    
    /**
     * Replaces the message that has the same id, searching from the newest end, and rebinds just
     * that row; otherwise it appends the message and refreshes the whole list. Null input is
     * ignored. The lock is held only by this method; appendMessages, prependMessages and
     * removeMessage do not take it.
     */
    public synchronized void addOrUpdateMessage(ChatMessage message) {
        if(message == null) {
            return;
        }
        int index = - 1;
        for(int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage msg = messages.get(i);
            if(msg.getMessageId() == message.getMessageId()) {
                index = i;
                break;
            }
        }
        
        if(index != -1) {
            messages.set(index, message);
            // A single-row notify is enough because replacing an element moves no other position.
            notifyItemChanged(index);
        } else {
            // A new message always goes to the end, regardless of its timestamp.
            messages.add(message);
            notifyDataSetChanged();
        }
    }
    
    /**
     * The click handlers read this field when they fire, so rows that are already bound pick up a
     * new listener without a rebind.
     */
    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }
    
    /**
     * Adds the batch to the end in the given order and rebinds every row.
     */
    public void appendMessages(List<ChatMessage> msgs) {
        messages.addAll(msgs);
        notifyDataSetChanged();
    }
    
    /**
     * Inserts the batch at the head, keeping its internal order. Every existing index shifts by
     * msgs.size(), which is why a full refresh follows rather than an item-level notify.
     */
    public void prependMessages(List<ChatMessage> msgs) {
        messages.addAll(0, msgs);
        notifyDataSetChanged();
    }
}
