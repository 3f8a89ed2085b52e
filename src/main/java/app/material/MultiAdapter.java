/*
 * Packs many small callbacks into one class. The type chosen at construction and the target object
 * decide what several interface methods do, and most methods cast target to the class they expect.
 * Calling a method that does not fit the instance's target therefore fails with a
 * ClassCastException. It covers IME content commits, Gson object construction, player and metrics
 * event dispatch, frame timing from a display, position-to-sample conversion, component supply and
 * text track scoring.
 */
package app.material;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;

import app.analytics.EventContext;
import app.analytics.PlaybackMetrics;
import app.common.ListenerEvent;
import app.common.Logs;
import app.common.Utils;
import app.content.ContentBuilder;
import app.content.ContentReceivers;
import app.content.SimpleContentBuilder;
import app.convert.Converter;
import app.decoder.DecoderStats;
import app.extractor.StreamMetadata;
import app.extractor.TimestampConverter;
import app.function.Transformer;
import app.function.ValueSupplier;
import app.input.InputContentImpl;
import app.mapping.MappedItem;
import app.mapping.Mapper;
import app.metadata.TimedMetadata;
import app.player.PlayerComponent;
import app.player.PlayerError;
import app.player.PlayerHolder;
import app.player.PlayerListener;
import app.player.PlayerMetadata;
import app.player.PlayerUpdate;
import app.player.TrackFormat;
import app.selection.SelectionParameters;
import app.selection.SelectionProvider;
import app.source.LoadData;
import app.source.LoadEvent;
import app.text.CueList;
import app.tracks.TrackCandidate;
import app.tracks.TrackMatcher;
import app.tracks.TrackTypes;
import app.video.FrameReleaseHelper;
import app.widget.EditorView;
import app.wrap.ResourceHolder;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

public final class MultiAdapter implements ObjectConstructor, TimestampConverter, Transformer, TrackMatcher, ValueSupplier, ListenerEvent, Converter {
    /**
     * Object each callback works on; the class it must have depends on the method called and on
     * type.
     */
    public final Object target;
    /**
     * Selects the branch taken in construct, dispatch and get.
     */
    public final int type;

    public MultiAdapter(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * On API 25 and up, when flag bit 1 is set, it first requests read permission and returns
     * false if that throws. It then builds a ClipData from the content description and URI and
     * hands it to ContentReceivers. It returns true only when that call returns null.
     */
    public boolean onCommitContent(final ResourceHolder connection, final int flags, Bundle bundle) {
        EditorView adapter = (EditorView) this.target;
        int sdk = Build.VERSION.SDK_INT;
        // the IME asks for a read permission grant on the content
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentImpl) connection.delegate).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            Parcelable inputContentInfo = (Parcelable) ((InputContentImpl) connection.delegate).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // Copies the extras so the caller's Bundle is left unchanged when the content info
                // is added.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);

        }
        InputContentImpl connectionImpl = (InputContentImpl) connection.delegate;
        ClipData clipData = new ClipData(connectionImpl.getDescription(), new ClipData.Item(connectionImpl.getContentUri()));

        // source 2: content comes from the input method
        ContentBuilder compatBuilder;
        // API 31 and up wrap the clip in a ResourceHolder; older versions fill a
        // SimpleContentBuilder with the same clip and source.
        if (sdk >= 31) {
            compatBuilder = new ResourceHolder(clipData, 2);
        } else {
            SimpleContentBuilder fallback = new SimpleContentBuilder();
            fallback.clip = clipData;
            fallback.source = 2;
            compatBuilder = fallback;
        }
        compatBuilder.setLinkUri(connectionImpl.getLinkUri());
        compatBuilder.setExtras(bundle);
        return ContentReceivers.receive(adapter, compatBuilder.build()) == null;
    }

    @Override
    public Object apply(Object input) {
        Mapper mapper = (Mapper) this.target;
        MappedItem json = (MappedItem) input;
        // The getClass call throws NullPointerException on a null target; the input itself is
        // returned unchanged.
        mapper.getClass();
        return json;
    }

    public MultiAdapter(EventContext eventContext, Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Always uses type 22, which dispatch handles in its default branch.
     */
    public MultiAdapter(EventContext eventContext, Object target, long time) {
        this.type = 22;
        this.target = target;
    }

    /**
     * Keeps only the LoadData, whose data type dispatch copies into the metrics listener.
     */
    public MultiAdapter(EventContext eventContext, LoadEvent loadEvent, LoadData target, IOException error, boolean canceled) {
        this.type = 19;
        this.target = target;
    }

    @Override
    public Object construct() {
        switch (this.type) {
            case 1:
                break;
            default:
                return ConstructorConstructor.e((Class) this.target);
        }
        return ConstructorConstructor.s((Constructor) this.target);
    }

    @Override
    public void dispatch(Object listener) {
        switch (this.type) {
            case 11:
                ((PlayerListener) listener).onMediaMetadataChanged((PlayerMetadata) this.target);
                return;
            case 12:
                ((PlayerListener) listener).onTrackSelectionParametersChanged((SelectionParameters) this.target);
                return;
            case 13:
                ((PlayerListener) listener).onCues((List) this.target);
                return;
            case 14:
                ((PlayerListener) listener).onCues((CueList) this.target);
                return;
            case 15:
                ((PlayerListener) listener).onMediaMetadataChanged(((PlayerUpdate) this.target).player.mediaMetadata);
                return;
            case 16:
                ((PlayerListener) listener).onMetadata((TimedMetadata) this.target);
                return;
            case 19: {
                LoadData data = (LoadData) this.target;
                PlaybackMetrics metrics = (PlaybackMetrics) listener;
                metrics.errorDataType = data.dataType;
                return;
            }
            case 20:
                ((PlaybackMetrics) listener).pendingError = (PlayerError) this.target;
                return;
            case 21: {
                DecoderStats stats = (DecoderStats) this.target;
                PlaybackMetrics metrics = (PlaybackMetrics) listener;
                // Counts add up across events; for example, 2 dropped buffers and then 3 leave 5.
                metrics.droppedBuffers += stats.droppedBufferCount;
                metrics.renderedBuffers += stats.renderedBufferCount;
                return;
            }
            default:
                ((PlaybackMetrics) listener).getClass();
                return;
        }
    }

    public void setDisplay(Display display) {
        FrameReleaseHelper instance = (FrameReleaseHelper) this.target;
        instance.getClass();
        if (display != null) {
            // At 60 Hz, 1e9 / 60 truncates to 16,666,666 ns. The offset is 80 percent of that,
            // 13,333,332 ns, because multiplying before dividing keeps the integer precision.
            long sampledRefreshRateNs = (long) (1_000_000_000d / display.getRefreshRate());
            instance.frameDurationNs = sampledRefreshRateNs;
            instance.frameOffsetNs = sampledRefreshRateNs * 80 / 100;
            return;
        }
        Logs.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // Both fields are reset to this value instead of keeping the timing of an earlier display.
        long unset = -9223372036854775807L;
        instance.frameDurationNs = unset;
        instance.frameOffsetNs = unset;
    }

    @Override
    public long adjustPosition(long playbackPositionUs) {
        StreamMetadata provider = (StreamMetadata) this.target;
        // Converts microseconds to a sample index and passes it to Utils.constrainValue with
        // bounds 0 and totalSamples - 1. For example, 2,000,000 us at 44,100 Hz gives 88,200.
        return Utils.constrainValue(playbackPositionUs * provider.sampleRate / 1_000_000, 0, provider.totalSamples - 1);
    }

    @Override
    public Object get() {
        // Types 9 and 10 return the target itself. Any other type reads the PlayerHolder's
        // component at the time get is called.
        switch (this.type) {
            case 9:
                return (PlayerComponent) this.target;
            case 10:
                return (SelectionProvider) this.target;
            default:
                return ((PlayerHolder) this.target).component;
        }
    }

    @Override
    public int matches(Object candidate) {
        TrackFormat format = (TrackFormat) this.target;
        TrackCandidate textTrackScore = (TrackCandidate) candidate;
        String str = textTrackScore.type;
        // Scores 1 when the candidate's type equals the format's MIME type or the type from
        // TrackTypes.resolveType, and isSupported(format, false) also holds; otherwise it scores
        // 0. A null candidate type throws NullPointerException. Inside a non-zero
        // ButtonComparator, candidates scoring 1 sort first.
        return !str.equals(format.mimeType) && !str.equals(TrackTypes.resolveType(format)) ? 0 : textTrackScore.isSupported(format, false) ? 1 : 0;
    }
}
