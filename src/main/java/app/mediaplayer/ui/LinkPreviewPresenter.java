/*
 * Shows a preview card for a URL typed into a chat box. watchEditText picks out the word ended by
 * a typed space and passes it to requestPreview. requestPreview hashes the URL into a per-URL
 * channel, subscribes that channel and asks LinkPreviewService to fetch it. The receiver
 * registered in bind takes the first JSON preview with an external link, stores it in
 * previewResponse, draws it into container and unsubscribes the channel. close clears the state so
 * a new preview can be shown. Fields are filled by the members injector, and setContainer must be
 * called before close or hasChildViews.
 */
package app.mediaplayer.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

import com.google.gson.Gson;

import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.valroro.api.response.CardPreviewResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.LinkPreviewService;
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto;
import uk.co.valroro.omd.R;

import app.image.ImageLoader;
import app.image.ImageScaleType;
import app.log2.DebugLog;
import app.livestream.events.LiveStreamEventReceiver;
import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import app.scheduler.MainThreadDelayedRunner;
import app.chat.repository.ChatRepository;
import app.livestream.listener.BroadcastReceiverConfig;
import app.livestream.listener.ChatListener;
import app.livestream.listener.PreviewListener;
import app.livestream.listener.StreamListener;
import app.livestream.listener.UpdateListener;
import repository.preview.PreviewChannelRepository;

public class LinkPreviewPresenter {

    public final String tag = LinkPreviewPresenter.class.getName();

    public ViewGroup container;
    /**
     * Holds the preview being shown; while non-null, later previews are ignored until close()
     * resets it.
     */
    public CardPreviewResponse previewResponse;
    /**
     * The last URL sent to the service, with a scheme already added by requestPreview.
     */
    public String url;

    public LinkPreviewService linkPreviewService;

    public ChatRepository chatRepository;
    public ConfigurationServiceUncached configurationService;
    public Context context;
    public LiveStreamEventReceiver previewReceiver;

    /**
     * Holds the service subscriptions made in bind; unbind unsubscribes them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Emits true each time close() runs, so listeners learn that the card was dismissed.
     */
    public PublishSubject<Boolean> closeSubject = PublishSubject.create();
    /**
     * The channel of the latest requestPreview call; onPreviewData unsubscribes this value, so a
     * newer request replaces the one it will stop.
     */
    public String channel;
    public PreviewChannelRepository previewChannelRepository;
    public Logger2 logger;
    public PaperTrailLogger paperTrailLogger;

    public LinkPreviewPresenter(ChatRepository<Object> chatRepository) {
        this.chatRepository = chatRepository;
    }

    /**
     * Requires container to be set, since removeAllViews is called on it without a null check.
     */
    public void close() {
        container.removeAllViews();
        previewResponse = null;
        url = null;
        closeSubject.onNext(true);
    }

    /**
     * Builds the broadcast receiver and the two service subscriptions; call unbind to reverse
     * both.
     */
    public void bind() {
        previewReceiver = new LiveStreamEventReceiver(new BroadcastReceiverConfig(
                logger,
                new Function1<String, String>() {
                    @Override
                    public String invoke(String id) {
                        // The lookup is made on each call, so it always reads the latest
                        // configuration.
                        return configurationService.getLatestConfiguration().getHdForId(id);
                    }
                },
                new StreamListener() {
                    @Override
                    public void onStreamStarted() {

                    }

                    @Override
                    public void onStreamStopped() {

                    }

                    @Override
                    public void onStreamReady(String chatId, String lastKnownVersion) {

                    }
                },
                new PreviewListener() {
                    @Override
                    public void onPreviewData(String content) {
                        if (content == null) {
                            return;
                        }
                        // The message body is JSON that Gson maps onto CardPreviewResponse; a
                        // response with no external link is dropped, and the channel stays
                        // subscribed.
                        Gson parser = new Gson();
                        CardPreviewResponse response = parser.fromJson(content, CardPreviewResponse.class);
                        if (response != null && response.getExternalLink() != null) {
                            // check if was set
                            if (previewResponse != null) {
                                return;
                            }
                            previewResponse = response;
                            // Without a container the response is still stored, but no view is
                            // drawn.
                            if (container != null) {
                                container.removeAllViews();
                                container.addView(createPreviewView());
                            }
                            // stop listening
                            previewChannelRepository.unsubscribe(channel, ChannelDto.PREVIEW_CARD);
                        }
                    }
                },
                new UpdateListener() {
                    @Override
                    public void onUpdate(String timestamp) {

                    }
                },
                new ChatListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onMessage(String content) {

                    }

                    @Override
                    public void onEnabledChanged(boolean enabled) {

                    }
                },
                new MainThreadDelayedRunner(),
                paperTrailLogger
        ));

        // The receiver gets preview messages only while it is registered with the chat repository;
        // unbind removes it.
        chatRepository.registerBroadcastReceiver(previewReceiver);

        subscriptions.add(
                linkPreviewService.asObservable().subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // A loaded response is only logged here; the preview itself arrives
                        // through the channel receiver.
                        DebugLog.compareTagCount(tag, "preview loaded");
                    }
                })
        );

        subscriptions.add(
                linkPreviewService.errorObservable().subscribe(new Action1<RetrofitError>() {
                    @Override
                    public void call(RetrofitError retrofitError) {
                        DebugLog.compareTagCount(tag, "preview loading error " + retrofitError);
                    }
                })
        );
    }

    public void unbind() {
        // cancel loading
        subscriptions.unsubscribe();

        // The null check covers unbind being called before bind has created the receiver.
        if (previewReceiver != null) {
            chatRepository.unregisterBroadcastReceiver(previewReceiver);
        }
    }

    public CardPreviewResponse getPreviewResponse() {
        return previewResponse;
    }

    public String getUrl2() {
        return url;
    }
    public String getCanonicalUrl2() {
        // Returns null when no preview has arrived yet or it has no external link.
        if (previewResponse != null && previewResponse.getExternalLink() != null) {
            return previewResponse.getExternalLink().getCanonicalUrl();
        }
        return null;
    }

    public boolean hasChildViews() {
        // Also depends on setContainer having been called, or it throws.
        return container.getChildCount() > 0;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Needs previewResponse with an external link and its og metadata, plus an injected context;
     * onPreviewData calls it only after those checks.
     */
    public final View createPreviewView() {

        View preview = LayoutInflater.from(context)
                .inflate(
                        R.layout.link_preview_view,
                        null,
                        false
                );

        TextView titleView = preview.findViewById(uk.co.valroro.omd.R.id.title);
        TextView urlView = preview.findViewById(R.id.url);
        ImageView closeButton = preview.findViewById(R.id.btn_close);
        ImageView previewImage = preview.findViewById(R.id.image_preview);

        titleView.setText(previewResponse.getExternalLink().getOgMetadata().getTitle());
        urlView.setText(previewResponse.getExternalLink().getOgMetadata().getUrl());
        String image = previewResponse.getExternalLink().getOgMetadata().getImage();
        // A null or empty image URL hides the image view instead of loading it.
        if (image == null || image.isEmpty()) {
            previewImage.setVisibility(View.GONE);
        } else {
            previewImage.setVisibility(View.VISIBLE);
            ImageLoader.loadStyled(
                    previewResponse.getExternalLink().getOgMetadata().getImage(),
                    previewImage,
                    ImageScaleType.PLAIN
            );
        }

        // The close button dismisses the card through close(), which also emits on closeSubject.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        return preview;
    }

    public void watchEditText(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptied text cannot hold a finished word, so it is skipped.
                if (s.length() == 0) {
                    return;
                }

                // Points at the last inserted character and is clamped to 0 for deletions at the
                // start. Example: typing a space after "see example.com" gives start 15, count 1,
                // so endPosition is 15 and the space is found.
                int endPosition = start + count - 1;
                endPosition = endPosition < 0 ? 0 : endPosition;
                String endCharacter = String.valueOf(s.charAt(endPosition));

                if (endCharacter.equals(" ")) {
                    // Continuing the example: text is "see example.com", the last space is at 3,
                    // substring(3, 15) is " example.com", and trim gives "example.com". With no
                    // earlier space index is 0, so the word is taken from the start.
                    String text = s.toString().substring(0, endPosition);
                    int index = text.lastIndexOf(" ");
                    index = index < 0 ? 0 : index;
                    String url = s.toString().substring(index, endPosition);
                    url = url.trim();
                    requestPreview(url);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    public final void requestPreview(String url) {

        // find() only needs a URL-like part somewhere in the word, not a full match.
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(url);
        if (!matcher.find()) {
            return;
        }

        if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
            url = "http://" + url;
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        }
        // The URL is encoded as UTF-8 and hashed with MD5. BigInteger drops leading zero bytes,
        // and %032x pads the hex form back to 32 characters.
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(url);
        messageDigest.update(byteBuffer);
        byte[] digestedBytes = messageDigest.digest();
        BigInteger bigInt = new BigInteger(1, digestedBytes);
        String digest = String.format("%032x", bigInt);

        String prefix = configurationService.getLatestConfiguration().getPubnub().getPrefix();
        // A missing configured prefix becomes empty, so the channel is just
        // "external_link_requests." plus the digest.
        if (prefix == null) {
            prefix = "";
        }

        channel = prefix + "external_link_requests." + digest;
        DebugLog.compareTagCount(tag, "url: " + url + " " + digest + " " + channel);

        // subscribe to the preview channel of this url
        previewChannelRepository.subscribe(channel, ChannelDto.PREVIEW_CARD);

        linkPreviewService.update(url);
        // url is stored only once the request has gone out; words that fail the URL check leave it
        // unchanged.
        this.url = url;
    }
}
