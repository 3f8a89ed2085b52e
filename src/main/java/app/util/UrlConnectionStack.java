/*
 * Bundles an HttpURLConnection request executor with small implementations of many app interfaces,
 * whose behavior depends on the kind value fixed at construction. executeRequest merges the
 * headers and configures the connection. It then calls applyRequestMethod, which sets the verb and
 * writes any body through writeRequestBody. Finally it turns the status and header fields, through
 * toHeaderList, into an HttpResponse. handleDeleteSurroundingText and fromStyleResource are static
 * and use no instance state. create, onBind, onStop, createView and toString switch on kind, while
 * the other interface methods return fixed values, throw, or do fixed work regardless of kind.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import androidx.fragment.app.e1_2;
import androidx.fragment.app.h1;
import androidx.fragment.app.m0_2;
import androidx.lifecycle.q0_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.toolbox.HttpResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import app.animation.ProgressSource;
import app.callback.CallbackHolder;
import app.callback.DispatchListener;
import app.callback.ReleaseListener;
import app.common.SupportUtils;
import app.compat.EditConnection;
import app.compat.StoreOwner;
import app.encoding.EncodeOptions;
import app.encoding.FileEncoder;
import app.extractor.DiscardingTrackSink;
import app.extractor.ExtractorSink;
import app.extractor.SeekIndex;
import app.extractor.TrackProvider;
import app.extractor.TrackSink;
import app.frames.Frame;
import app.gif.GifFrameSource;
import app.gif.GifImageDrawable;
import app.io.BufferFiles;
import app.loading.ResourceHandle;
import app.network.HttpHeader;
import app.network.HttpRequest;
import app.parsing.LineParser;
import app.playback.PositionSource;
import app.reflect.KotlinClass;
import app.resources.StyleableAttrs;
import app.spans.GlyphSpan;
import app.stream.SourceInputStream;
import app.stream.StreamParser;
import app.viewmodel.CreationArgs;

public class UrlConnectionStack implements PositionSource, ProgressSource, ViewModelProvider.Factory, ExtractorSink,
        TrackProvider, StreamParser, FileEncoder, DispatchListener, ReleaseListener {
    public static UrlConnectionStack sInstance;
    /**
     * Selects behavior in the switch-based methods. 6 and 7 change the create overloads, 15 allows
     * onBind, onStop and createView, and 20 changes toString. Any other value takes each switch's
     * default branch.
     */
    public final int kind;

    private final void ignoreSeekIndex(SeekIndex seekIndex) {}

    /**
     * Applies the appropriate HTTP method and entity (if needed) given the type of request being
     * made.
     */
    public static void applyRequestMethod(final HttpURLConnection connection,
                                          final HttpRequest request) throws IOException {

        // Method codes map to verbs: -1 means POST only when getPostBody() is non-null, and 0 to 7
        // are GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE and PATCH. Any other code throws
        // IllegalStateException before anything is sent.
        switch (request.getMethod()) {
            case -1:
                {
                    // Without a post body the connection keeps its default method.
                    byte[] postBody = request.getPostBody();
                    if (postBody != null) {
                        connection.setRequestMethod("POST");
                        writeRequestBody(connection, request, postBody);
                    }
                    break;
                }
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 3:
                connection.setRequestMethod("DELETE");
                break;
            case 1:
                {
                    // POST, PUT and PATCH set the verb even without a body; a body is written only
                    // when getBody() is non-null.
                    connection.setRequestMethod("POST");
                    byte[] body = request.getBody();
                    if (body != null) {
                        writeRequestBody(connection, request, body);
                    }
                    break;
                }
            case 2:
                {
                    connection.setRequestMethod("PUT");
                    byte[] body = request.getBody();
                    if (body != null) {
                        writeRequestBody(connection, request, body);
                    }
                    break;
                }
            case 4:
                connection.setRequestMethod("HEAD");
                break;
            case 5:
                connection.setRequestMethod("OPTIONS");
                break;
            case 6:
                connection.setRequestMethod("TRACE");
                break;
            case 7:
                {
                    connection.setRequestMethod("PATCH");
                    byte[] body = request.getBody();
                    if (body != null) {
                        writeRequestBody(connection, request, body);
                    }
                    break;
                }
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    public static void writeRequestBody(HttpURLConnection connection, HttpRequest request,
                                        byte[] body) throws IOException {
        // setDoOutput(true) has to precede getOutputStream(), which otherwise refuses to open.
        connection.setDoOutput(true);
        // executeRequest sets the merged headers before this runs, so a Content-Type among them is
        // found here and kept; only when none is set is the request's body content type used.
        if (!connection.getRequestProperties().containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type",
                    request.getBodyContentType());
        }
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(body);
        // Closing the stream sends the written body; an IOException from writing or closing
        // propagates to the caller.
        out.close();
    }

    /**
     * Converts a map of header names to values into a list of headers.
     */
    public static ArrayList toHeaderList(Map map) {
        // Each value in an entry's list becomes its own HttpHeader, so a name with two values
        // yields two headers; the initial capacity is only the number of names.
        ArrayList result = new ArrayList(map.size());
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Entries with a null key are skipped.
            if (entry.getKey() != null) {
                // Values are read as lists of strings, the shape
                // HttpURLConnection.getHeaderFields() returns; that map keeps the status line
                // under a null key, which is the entry skipped above.
                for (String aList : (List<String>)entry.getValue()) {
                    result.add(new HttpHeader((String) entry.getKey(), aList));
                }
            }
        }
        return result;
    }

    /**
     * Reads the calendar item style attributes of {@code styleResId}.
     */
    public static UrlConnectionStack fromStyleResource(
        Context context, int styleResId) {
        com.bumptech.glide.e_2.g(
            "Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);

        TypedArray attributes =
            context.obtainStyledAttributes(styleResId, StyleableAttrs.CALENDAR_ITEM);

        // Missing attributes default to 0. The value at index 0 becomes insets.left, index 2
        // becomes top, index 1 becomes right and index 3 becomes bottom.
        int topInset = attributes.getDimensionPixelOffset(0, 0);
        int startInset = attributes.getDimensionPixelOffset(2, 0);
        int endInset = attributes.getDimensionPixelOffset(1, 0);
        int bottomInset = attributes.getDimensionPixelOffset(3, 0);
        Rect insets = new Rect(topInset, startInset, endInset, bottomInset);

        SupportUtils.getColorStateList(context, attributes, 4);
        SupportUtils.getColorStateList(context, attributes, 9);
        SupportUtils.getColorStateList(context, attributes, 7);
        attributes.getDimensionPixelSize(8, 0);
        int textAppearanceId = attributes.getResourceId(5, 0);
        int textAppearanceSelectedId = attributes.getResourceId(6, 0);
        ShapeAppearance.builder(context, textAppearanceId, textAppearanceSelectedId).build();

        // The TypedArray is recycled after the last read; it must not be read again after this
        // call.
        attributes.recycle();
        // Kind 24 matches no case in any switch, so the returned object always takes the default
        // branches.
        UrlConnectionStack style = new UrlConnectionStack(24);
        com.bumptech.glide.e_2.i(insets.left);
        com.bumptech.glide.e_2.i(insets.top);
        com.bumptech.glide.e_2.i(insets.right);
        com.bumptech.glide.e_2.i(insets.bottom);
        return style;
    }

    private final void ignore() {}

    /**
     * Deletes text around a collapsed selection, widening the range over any glyph spans it
     * touches. Returns whether anything was deleted.
     */
    public static boolean handleDeleteSurroundingText(EditConnection inputConnection, Editable editable,
            int beforeLength, int afterLength, boolean inCodePoints) {
        // Only a collapsed selection with non-negative lengths is handled. A null editable, a
        // negative length, a missing selection or a non-empty selection all return false.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (inCodePoints) {
                    // Walk back over the code points; an unpaired surrogate makes the start -1.
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        // A caret outside the text skips the walk and sets the start to -1, which
                        // makes the method return false.
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidStart: while (true) {
                                boolean pendingLowSurrogate = false;
                                // Example: in "a", a surrogate pair and "b" (chars 0 to 3), with
                                // the caret at 4 and beforeLength 2, "b" counts one. The low
                                // surrogate at 2 is then marked pending, and the high surrogate at
                                // 1 completes the pair, so the start ends at 1.
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Reaching the start of the text stops at 0 even when fewer
                                    // code points than requested were found, unless a low
                                    // surrogate is still waiting for its high half.
                                    if (--selectionStart < 0) {
                                        if (pendingLowSurrogate) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingLowSurrogate) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        // Leaving the inner loop lets the outer loop reset
                                        // pendingLowSurrogate before the next code point.
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // Walking backwards, a high surrogate with nothing pending has
                                    // no low surrogate after it, so it counts as unpaired.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    pendingLowSurrogate = true;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    // Walk forward over the code points; an unpaired surrogate makes the end -1.
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    findEnd: {
                        // The forward walk mirrors the backward one. end begins as the text length
                        // and ends as the caret position reached once the requested code points
                        // are counted.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                boolean pendingHighSurrogate = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // Running off the end keeps end at the text length, so asking
                                    // for more code points than exist still succeeds, unless a
                                    // high surrogate is left without its low half.
                                    if (selectionEnd >= end) {
                                        if (pendingHighSurrogate) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingHighSurrogate) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    // A high surrogate is stepped over and marked pending.
                                    // Example: with the caret before a surrogate pair and
                                    // afterLength 1, the high half moves selectionEnd to 1, the
                                    // low half moves it to 2, and end becomes 2.
                                    selectionEnd++;
                                    pendingHighSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // In char units the range is clamped to the text: caret 3 with beforeLength 5
                    // gives start 0, and an afterLength past the end stops at length().
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Deletion happens only when the range touches at least one GlyphSpan; with no
                // span, nothing is deleted and false is returned.
                GlyphSpan[] spans = editable.getSpans(selectionStart, end, GlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (GlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // The range widens to cover every touched span whole, so no span is cut.
                        // Example: range 5..6 with a span over 2..6 becomes 2..6.
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    inputConnection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ViewModel create(KotlinClass modelClass, CreationArgs extras) {
        // Kind 6 and the default convert the class with e_2.x and pass it to create(Class,
        // CreationArgs). Kind 7 returns a new q0_2 without using the class or extras.
        switch (kind) {
            case 6:
                Class c2 = com.bumptech.glide.e_2.x(modelClass);
                return create(c2, extras);
            case 7:
                return new q0_2();
            default:
                java.lang.Class c1 = com.bumptech.glide.e_2.x(modelClass);
                return create(c1, extras);
        }
    }

    @Override
    public ViewModel create(Class aClass) {
        // Kind 6 returns a new h1(true), kind 7 always throws, and every other kind delegates to
        // SupportUtils.createViewModel.
        switch (kind) {
            case 6:
                return new h1(true);
            case 7:
                throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
            default:
                return SupportUtils.createViewModel(aClass);
        }
    }

    @Override
    public long getStartPosition() {
        // isEmpty() is true and next() is false, so there is never a position to report, and both
        // position getters throw NoSuchElementException.
        throw new NoSuchElementException();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public long seekTo(long outputFrameUs) {
        // Returns the requested time unchanged, as if every seek lands exactly.
        return outputFrameUs;
    }

    @Override
    public long getPosition() {
        throw new NoSuchElementException();
    }

    @Override
    public Frame getCurrentFrame() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isAtEnd(float contentCenterXTexelOffset) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public float getProgress() {
        return 0;
    }
    @Override
    public ViewModel create(final Class modelClass, CreationArgs extras) {
        // extras are ignored in every branch. For kind 7, create(modelClass) throws
        // UnsupportedOperationException, so the method ends with that exception.
        switch (kind) {
            case 6:
                return create(modelClass);
            case 7:
                create(modelClass);
                throw null;
            default:
                java.lang.Class c2 = modelClass;
                return create(c2);
        }
    }

    @Override
    public void onBind(SeekIndex holder) {
        // Only kind 15 accepts this call, as a no-op; every other kind throws
        // UnsupportedOperationException, and onStop follows the same rule.
        switch (kind) {
            case 15:
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void onStop() {
        switch (kind) {
            case 15:
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean canAdvance(float position) {
        return false;
    }

    @Override
    public void onDispatch(CallbackHolder holder) {
        // The callback runs at once inside this call, while onRelease does nothing with its
        // holder.
        holder.invoke();
    }

    @Override
    public float getAspectRatio() {
        return 1.0f;
    }

    @Override
    public void onRelease(CallbackHolder holder) {
    }

    @Override
    public TrackSink createView(int width, int row) {
        // Kind 15 returns a new DiscardingTrackSink whatever width and row are given; every other
        // kind throws.
        switch (kind) {
            case 15:
                return new DiscardingTrackSink();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getEncodedSize(EncodeOptions options) {
        return 1;
    }

    @Override
    public void onAttach(m0_2 fragment) {
    }

    @Override
    public Object readFromStream(Uri source, SourceInputStream is) throws IOException {
        // Only the first line is read and passed to LineParser.parse. The reader uses the platform
        // default charset, and an empty stream makes readLine() pass null.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        return LineParser.parse(reader.readLine());
    }

    @Override
    public String toString() {
        // Kind 20 prints the fixed text <NULL>; every other kind uses Object's default form.
        switch (kind) {
            case 20:
                return "<NULL>";
            default:
                return super.toString();
        }
    }

    @Override
    public boolean encodeToFile(Object data, File file, EncodeOptions options) {
        // data must be a ResourceHandle holding a GifImageDrawable whose frame source is a
        // GifFrameSource; any other shape throws ClassCastException, which is not caught.
        GifImageDrawable drawable = (GifImageDrawable) ((ResourceHandle) data).get();
        boolean success = true;
        try {
            // asReadOnlyBuffer gets its own position and limit, so writing it out leaves the
            // decoder's buffer position and contents unchanged.
            final ByteBuffer byteBuffer = ((GifFrameSource) drawable.state.frameSource).decoder.rawData.asReadOnlyBuffer();
            BufferFiles.writeToFile(byteBuffer, file);
        } catch (IOException exception) {
            // Only an IOException is caught. The warning is logged only when the GifEncoder tag
            // allows WARN, and the failure is reported by returning false.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", exception);
            }
            success = false;
        }
        return success;
    }

    public UrlConnectionStack(StoreOwner viewModelStore, e1_2 factory) {
        // Both arguments are ignored; kind 29 matches no case, so every switch takes its default
        // branch.
        kind = 29;
    }


    public UrlConnectionStack(int kind) {
        this.kind = kind;
    }

    /**
     * Opens a connection for the request, sends it and reads the response status and headers.
     * @param request Request to process.
     * @param additionalHeaders Additional headers to be sent together with
     *                          {@link HttpRequest#getHeaders()}
     * @return The HTTP response.
     */
    public HttpResponse executeRequest(HttpRequest request, Map additionalHeaders)
            throws IOException {
        String url = request.getUrl();
        HashMap map = new HashMap<>();
        map.putAll(additionalHeaders);
        // The request's own headers take precedence over the additional headers.
        map.putAll(request.getHeaders());

        URL parsedUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
        // Redirect following copies the process-wide HttpURLConnection default onto this
        // connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // One timeout bounds both connecting and each read; for HttpURLConnection a value of 0
        // means waiting without limit.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Set only when a streaming response is about to be returned, so that the catch block
        // leaves open the connection whose body the caller will read.
        boolean keepConnectionOpen = false;
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // HTTPS connections get no extra setup.
        if ("https".equals(parsedUrl.getProtocol())) {
        }

        HttpResponse response;
        try {
            // Headers go on before applyRequestMethod, because request properties can no longer be
            // set once the output stream has opened the connection.
            for (String name : (Set<String>) map.keySet()) {
                connection.setRequestProperty(name, (String) map.get(name));
            }
            applyRequestMethod(connection, request);
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                // getResponseCode() returns -1 when no valid response code could be read.
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // A body is expected unless the method code is 4 (HEAD), the status is 1xx, or it is
            // 204 or 304. Example: a 200 GET returns a streaming response with getContentLength(),
            // while a 204 returns length -1, no stream and a closed connection.
            if (request.getMethod() != 4 && (100 > responseCode || responseCode >= 200) && responseCode != 204
                    && responseCode != 304) {
                // The response has a body; the stream keeps the connection open.
                keepConnectionOpen = true;
                return new HttpResponse(responseCode, toHeaderList(connection.getHeaderFields()),
                        connection.getContentLength(), new com.android.volley.toolbox.e_2(connection));
            }
            response = new HttpResponse(responseCode, toHeaderList(connection.getHeaderFields()), -1, null);
        } catch (Throwable e) {
            // Any failure before a streaming response is handed out disconnects the connection and
            // rethrows the original exception.
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
            throw e;
        }
        // Only responses without a body reach this point, so the connection can be closed before
        // returning.
        connection.disconnect();
        return response;
    }
}
