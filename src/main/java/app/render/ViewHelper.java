/*
 * Gathers unrelated helpers behind one class that implements page animation, scroll feedback,
 * loading, file caching, error policy and bitmap recycling callbacks, with the final mode field
 * picking behavior in transformPage and createDigest. Static helpers decode Base64, hex and UTF-8
 * text into ByteSequence values, look up a rule in a sorted newline-separated byte table, size tab
 * indicators, choose retry delays or fallbacks for load errors, and set card shadow padding.
 * Several interface callbacks are empty, and ensureInitialized loads a shared TimeSync offset at
 * most once under two locks.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.cardview.widget.CardView;

import anim.AnimMath;

import byteutil.ByteUtil;

import bytestring.Base64Alphabet;
import bytestring.ByteSequence;

import cachekey.CacheKey;

import cachewriter.CacheWriter;

import cardshadow.CardDelegate;

import charsets.TextCharsets;

import clock.TimeSync;

import com.google.android.material.tabs.TabLayout;

import common.ParsingException;

import compat.ScrollFeedbackListener;
import compat.ViewSupport30;

import compatbase.ViewSupportBase;

import dimens.DimenUtil;

import diskcache.FileCache;

import fallback.FallbackSelection;

import hexdigits.HexDigit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import loaderror.LoadErrorInfo;

import loadtask.LoadTask;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

import pager.PageAnimator;

import pooled.PoolEntry;

import pools.BitmapRecycler;
import pools.DigestHolder;

import shadow.ShadowDrawable;
import shadow.ShadowMetrics;

import tabs.TabItemView;

import upstream.CleartextException;
import upstream.DataSourceError;
import upstream.FallbackOptions;
import upstream.HttpStatusException;
import upstream.LoadErrorPolicy;
import upstream.UnexpectedLoadException;

public class ViewHelper implements
        PageAnimator,
        ScrollFeedbackListener,
        LoadTask,
        FileCache,
        LoadErrorPolicy,
        BitmapRecycler {

    /**
     * Fixed at construction; transformPage uses values 0 to 7 with a default for anything else,
     * and createDigest treats 16 specially.
     */
    public final int mode;

    public ViewHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Uses mode 12, so transformPage takes its default branch and createDigest returns SHA-256
     * holders; the version-specific support object is built with 25 and the view, and this
     * instance keeps no reference to it.
     */
    public ViewHelper(View view) {
        mode = 12;
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewSupport30(25, view).view = view;
        } else {
            new ViewSupportBase(25, view);
        }
    }

    /**
     * Maps 7 to 6 and every other value to 3.
     */
    public int toMode(int viewIdx) {
        return (viewIdx == 7) ? 6 : 3;
    }

    // Binary search over newline-separated rules for the entry matching the labels from labelIndex on.
    public static final String searchDomain(byte[] rules, byte[][] labels, int labelIndex) {
        byte[] marker = PublicSuffixDatabase.e;
        int high = rules.length;
        int low = 0;
        // The range [low, high) is a range of byte offsets into rules, not rule indexes, so each
        // probe must first find the rule that contains mid.
        while (low < high) {
            int mid;
            // Walks back from the midpoint to the previous newline (10), or to -1 at the table
            // start, so start lands on the first byte of a rule.
            for (mid = (low + high) / 2; mid > -1 && rules[mid] != 10; mid--) {
            }
            int start = mid + 1;
            int offset = 1;
            int end;
            // Scans forward to the newline that ends the rule; rules must end with a newline or
            // this runs past the array.
            while (true) {
                end = start + offset;
                if (rules[end] == 10) {
                    break;
                }
                offset++;
            }
            int ruleLength = end - start;
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int byteIndex = 0;
            int ruleIndex = 0;
            int compareResult;
            // Compares the labels, joined by dots, against the rule as unsigned bytes until a byte
            // differs or either side runs out.
            while (true) {
                int labelByte;
                // Between labels a virtual '.' (46) is compared; byteIndex was set to -1, so the
                // increment after the dot brings it back to 0 for the next label.
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    byte[] table = ByteUtil.BYTES;
                    labelByte = labels[currentLabel][byteIndex] & 0xff;
                }
                byte ruleByte = rules[start + ruleIndex];
                byte[] table = ByteUtil.BYTES;
                compareResult = labelByte - (ruleByte & 0xff);
                if (compareResult != 0) {
                    break;
                }
                ruleIndex++;
                byteIndex++;
                if (ruleIndex == ruleLength) {
                    break;
                }
                if (labels[currentLabel].length != byteIndex) {
                    continue;
                }
                // Stops at the end of the last label even if rule bytes remain; the length check
                // below then orders the two.
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                byteIndex = -1;
                expectDot = true;
            }
            // A positive difference means the labels sort after this rule, so the search resumes
            // after its newline; a negative one falls through to high = mid.
            if (compareResult >= 0) {
                if (compareResult > 0) {
                    low = end + 1;
                    continue;
                }
                // With an equal prefix, the side with more bytes left sorts later. Example: labels
                // {"co","uk"} against rule "co.uk" match all five bytes, both remainders are 0,
                // and "co.uk" is returned.
                int ruleBytesLeft = ruleLength - ruleIndex;
                int labelBytesLeft = labels[currentLabel].length - byteIndex;
                currentLabel++;
                int labelCount = labels.length;
                for (; currentLabel < labelCount; currentLabel++) {
                    labelBytesLeft += labels[currentLabel].length;
                }
                if (labelBytesLeft >= ruleBytesLeft) {
                    if (labelBytesLeft <= ruleBytesLeft) {
                        Charset charset = StandardCharsets.UTF_8;
                        return new String(rules, start, ruleLength, charset);
                    }
                    low = end + 1;
                    continue;
                }
            }
            high = mid;
        }
        // Reached when the range empties with no exact match.
        return null;
    }

    /**
     * Returns an empty rect for a null view, the full view bounds when the flag is set or the view
     * is not a TabItemView, and otherwise a content-sized rect centered in the tab.
     */
    public static RectF getTabBounds(TabLayout tabLayout, View view) {
        if (view != null) {
            if (!tabLayout.N && (view instanceof TabItemView)) {
                TabItemView tabView = (TabItemView) view;
                int contentWidth = tabView.getContentWidth();
                int contentHeight = tabView.getContentHeight();
                int minWidth = (int) DimenUtil.dpToPx(tabView.getContext(), 24);
                // Content narrower than 24dp is widened to 24dp so the indicator keeps a minimum
                // width.
                if (contentWidth < minWidth) {
                    contentWidth = minWidth;
                }
                int left = tabView.getLeft();
                // Despite their names, right and bottom hold the tab's center x and y; for left
                // 100 and right 300 with content width 60, the rect spans 170 to 230.
                int right = (tabView.getRight() + left) / 2;
                int top = tabView.getTop();
                int bottom = (tabView.getBottom() + top) / 2;
                int halfWidth = contentWidth / 2;
                int halfHeight = contentHeight / 2;
                return new RectF(right - halfWidth, bottom - halfHeight, right + halfWidth, bottom + halfHeight);
            }
            return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        return new RectF();
    }

    // Accepts standard and URL-safe alphabets; returns null when the input is not valid Base64.
    public static ByteSequence decodeBase64(String str) {
        byte[] alphabet = Base64Alphabet.TABLE;
        int length = str.length();
        // Trailing '=' padding and whitespace are dropped; the remainder-of-four logic below
        // handles the final partial group instead.
        while (length > 0) {
            char last = str.charAt(length - 1);
            if (last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                break;
            }
            length--;
        }
        // Upper bound on output size, computed in long to avoid int overflow; interior whitespace
        // counts toward length, so the result may be trimmed later.
        int capacity = (int) (length * 6L / 8L);
        byte[] out = new byte[capacity];
        int pos = 0;
        int inCount = 0;
        int word = 0;
        int outCount = 0;
        while (true) {
            invalid: {
                if (pos < length) {
                    int c = str.charAt(pos);
                    // Maps A-Z to 0-25, a-z to 26-51 (97 - 71), digits to 52-61 (48 + 4), '+' or
                    // '-' to 62 and '/' or '_' to 63.
                    if (65 <= c && c < 91) {
                        c -= 65;
                    } else if (97 <= c && c < 123) {
                        c -= 71;
                    } else if (48 <= c && c < 58) {
                        c += 4;
                    } else if (c != 43 && c != 45) {
                        if (c != 47 && c != 95) {
                            // Interior whitespace is skipped; any other character leaves the
                            // labeled block and the result becomes null.
                            if (c != 10 && c != 13 && c != 32 && c != 9) {
                                break invalid;
                            }
                            pos++;
                            continue;
                        }
                        c = 63;
                    } else {
                        c = 62;
                    }
                    word = (word << 6) | c;
                    inCount++;
                    // Every fourth symbol completes 24 bits, written as three bytes; older bits
                    // shifted above bit 23 are never read.
                    if (inCount % 4 == 0) {
                        out[outCount] = (byte) (word >> 16);
                        out[outCount + 1] = (byte) (word >> 8);
                        out[outCount + 2] = (byte) word;
                        outCount += 3;
                    }
                    pos++;
                    continue;
                }
                // One leftover symbol holds only 6 bits, too few for a byte, so that case falls
                // out of the block and yields null.
                int tail = inCount % 4;
                if (tail != 1) {
                    // Two symbols hold 12 bits and give one byte; for "TQ", word is 19*64+16 =
                    // 0x4D0, shifted to 0x4D0000, and >>16 gives 0x4D.
                    if (tail == 2) {
                        out[outCount] = (byte) ((word << 12) >> 16);
                        outCount++;
                    } else if (tail == 3) {
                        int shifted = word << 6;
                        out[outCount] = (byte) (shifted >> 16);
                        out[outCount + 1] = (byte) (shifted >> 8);
                        outCount += 2;
                    }
                    if (outCount != capacity) {
                        out = Arrays.copyOf(out, outCount);
                    }
                    break;
                }
            }
            // Reached only through break invalid; a valid input breaks out before this.
            out = null;
            break;
        }
        if (out != null) {
            return new ByteSequence(out);
        }
        return null;
    }

    public static ByteSequence decodeHex(String str) {
        // Odd-length input is rejected with an exception rather than null, unlike decodeBase64.
        if (str.length() % 2 != 0) {
            throw new IllegalArgumentException("Unexpected hex string: ".concat(str).toString());
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            // Each pair gives the high nibble then the low nibble; "4d" gives 4<<4 + 13 = 77.
            int high = HexDigit.decode(str.charAt(pos)) << 4;
            bytes[i] = (byte) (HexDigit.decode(str.charAt(pos + 1)) + high);
        }
        return new ByteSequence(bytes);
    }

    /**
     * The exception is cast to IOException, so any other type throws ClassCastException. Only HTTP
     * 403, 404, 410, 416, 500 or 503 picks a fallback: option 1 for 300000 ms if available, else
     * option 2 for 60000 ms; all other cases give null.
     */
    public static FallbackSelection retryOnHttpError(FallbackOptions options, LoadErrorInfo errorInfo) {
        IOException exception = (IOException) errorInfo.exception;
        if (exception instanceof HttpStatusException) {
            int responseCode = ((HttpStatusException) exception).responseCode;
            if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416 || responseCode == 500 || responseCode == 503) {
                if (options.isAvailable(1)) {
                    return new FallbackSelection(1, 300000L);
                }
                if (options.isAvailable(2)) {
                    return new FallbackSelection(2, 60000L);
                }
                return null;
            }
            return null;
        }
        return null;
    }

    public static ByteSequence encodeUtf8(String str) {
        byte[] bytes = str.getBytes(TextCharsets.UTF_8);
        ByteSequence byteSequence = new ByteSequence(bytes);
        // Keeps the source string in the sequence's utf8 field next to the encoded bytes.
        byteSequence.utf8 = str;
        return byteSequence;
    }

    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Returns the sentinel Long.MIN_VALUE + 1 for parsing, missing-file, cleartext and
     * unexpected-load errors, and for any DataSourceError with reason 2008 anywhere in the cause
     * chain.
     */
    public static long retryDelay(LoadErrorInfo errorInfo) {
        Throwable error = (IOException) errorInfo.exception;
        if ((error instanceof ParsingException) || (error instanceof FileNotFoundException) || (error instanceof CleartextException) || (error instanceof UnexpectedLoadException)) {
            return -9223372036854775807L;
        }
        int defaultReason = DataSourceError.DEFAULT_REASON;
        // Follows getCause until null, so a wrapped DataSourceError is found at any depth.
        while (true) {
            if (error == null) {
                break;
            }
            if ((error instanceof DataSourceError) && ((DataSourceError) error).reason == 2008) {
                return -9223372036854775807L;
            }
            error = error.getCause();
        }
        // Linear backoff of 1000 ms per earlier error, capped at 5000: error count 1 gives 0, 3
        // gives 2000, and 6 or more give 5000.
        return Math.min((errorInfo.errorCount - 1) * 1000, 5000);
    }

    /**
     * Only left and right move, interpolated by AnimMath.lerp between the two tabs' bounds with
     * fraction; top and bottom stay as the drawable had them.
     */
    public void setIndicatorBounds(TabLayout tabLayout, View view, View view2, float fraction, Drawable drawable) {
        RectF tabBounds = getTabBounds(tabLayout, view);
        RectF tabBounds2 = getTabBounds(tabLayout, view2);
        drawable.setBounds(AnimMath.lerp(fraction, (int) tabBounds.left, (int) tabBounds2.left), drawable.getBounds().top,
                AnimMath.lerp(fraction, (int) tabBounds.right, (int) tabBounds2.right), drawable.getBounds().bottom);
    }

    public static ByteSequence toByteString(byte[] bytes) {
        ByteSequence empty = ByteSequence.EMPTY;
        int length = bytes.length;
        com.bumptech.glide.d_2.h(bytes.length, 0, length);
        com.bumptech.glide.f_2.n(length, bytes.length);
        // Copies the whole array, so later writes to bytes do not change the returned sequence.
        byte[] copy = Arrays.copyOfRange(bytes, 0, length);
        return new ByteSequence(copy);
    }

    public void updateShadowPadding(CardDelegate delegate, float padding) {
        ShadowDrawable drawable = (ShadowDrawable) ((Drawable) delegate.background);
        CardView cardView = (CardView) delegate.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // The drawable is changed and redrawn only when padding or either inset flag differs,
        // which avoids needless bounds updates and invalidation.
        if (padding != drawable.padding || drawable.insetForPadding != useCompatPadding || drawable.insetForRadius != preventCornerOverlap) {
            drawable.padding = padding;
            drawable.insetForPadding = useCompatPadding;
            drawable.insetForRadius = preventCornerOverlap;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }
        // Without compat padding the card gets no shadow padding at all.
        if (!cardView.getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        // Reads the drawable again after the update above, so padding and radius reflect the
        // values just set.
        ShadowDrawable current = (ShadowDrawable) ((Drawable) delegate.background);
        float currentPadding = current.padding;
        float radius = current.radius;
        // Both paddings are rounded up to whole pixels and applied equally on opposite sides.
        int horizontal = (int) Math.ceil(ShadowMetrics.horizontalPadding(currentPadding, radius, cardView.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(ShadowMetrics.verticalPadding(currentPadding, radius, cardView.getPreventCornerOverlap()));
        delegate.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Empty like trim, store and flush; this class keeps no cache.
     */
    @Override
    public void clearCache() {
    }

    /**
     * Both allocation methods create a new bitmap on every call; nothing is pooled.
     */
    @Override
    public Bitmap allocateBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap allocateDirtyBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void onScrollProgress(int deviceId, int source, int axis, int delta) {
    }

    /**
     * The bitmap must not be drawn or read after this call.
     */
    @Override
    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * Always null, so lookups through this cache never find a file.
     */
    @Override
    public File getFile(CacheKey key) {
        return null;
    }

    @Override
    public void trim(int level) {
    }

    @Override
    public void store(CacheKey key, CacheWriter writer) {
    }

    @Override
    public void ensureInitialized() throws IOException {
        // loaderLock lets one caller load at a time, and valueLock guards the initialized flag and
        // offset, so the load itself runs without holding valueLock.
        synchronized (TimeSync.loaderLock) {
            Object valueLock = TimeSync.valueLock;
            synchronized (valueLock) {
                if (TimeSync.initialized) {
                    return;
                }
            }
            // If this throws IOException, initialized stays false and a later call loads again.
            long offsetMs = TimeSync.loadOffsetMs();
            synchronized (valueLock) {
                TimeSync.offsetMs = offsetMs;
                TimeSync.initialized = true;
            }
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public Object createDigest() {
        // Mode 16 returns a PoolEntry; any other mode returns a new SHA-256 digest holder on each
        // call.
        switch (this.mode) {
            case 16:
                return new PoolEntry();
            default:
                try {
                    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    // SHA-256 is a required algorithm on standard Java platforms, so this wrap is
                    // not expected to be reached.
                    throw new RuntimeException(e);
                }
        }
    }

    @Override
    public void onScrollLimit(int deviceId, int source, int axis, boolean isStart) {
    }

    /**
     * The code treats f as the page's offset from the current page, with the range -1 to 1 as the
     * pages in play.
     */
    @Override
    public void transformPage(View view, float f) {
        switch (this.mode) {
            case 0:
                float flipY = f * 180.0f;
                // The page shows only while the turn is within 90 degrees, hiding its back face; f
                // = 0.6 gives 108 degrees and alpha 0.
                view.setAlpha(((flipY > 90.0f || flipY < -90.0f) ? 0 : 1) != 0 ? 1.0f : 0.0f);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                view.setRotationY(flipY);
                return;
            case 1:
                // Like case 0 but turning around the X axis in the opposite direction.
                float flipX = f * (-180.0f);
                view.setAlpha(((flipX > 90.0f || flipX < -90.0f) ? 0 : 1) != 0 ? 1.0f : 0.0f);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                view.setRotationX(flipX);
                return;
            case 2:
                int height = view.getHeight();
                int width = view.getWidth();
                float rawScale = Math.abs(f + 1.0f);
                // Pages with f > 0 keep full size and slide by width*f; others shrink to |f+1|, so
                // f = -0.5 gives scale 0.5 and translation 0.125 of the width.
                if (f > 0) {
                    rawScale = 1.0f;
                }
                float scale = Math.min(rawScale, 1.0f);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setPivotX(width * 0.5f);
                view.setPivotY(height * 0.5f);
                view.setTranslationX(f > ((float) 0) ? width * f : (-width) * f * 0.25f);
                return;
            case 3:
                // The translation cancels the pager's own slide so pages turn in place, around the
                // left edge for f <= 0 and the right edge up to 1; f = -0.5 gives 45 degrees.
                view.setTranslationX(-(view.getWidth() * f));
                if (f < -1.0f) {
                    view.setAlpha(0.0f);
                    return;
                }
                if (f <= 0.0f) {
                    view.setAlpha(1.0f);
                    view.setPivotX(0.0f);
                    view.setRotationY(Math.abs(f) * 90);
                    return;
                } else if (f <= 1.0f) {
                    view.setAlpha(1.0f);
                    view.setPivotX(view.getWidth());
                    view.setRotationY(Math.abs(f) * (-90));
                    return;
                } else {
                    view.setAlpha(0.0f);
                    return;
                }
            // Rotates around the top center by -15 degrees per page offset.
            case 4:
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(0.0f);
                view.setTranslationX(0.0f);
                view.setRotation(f * (-15.0f));
                return;
            case 5:
                int width2 = view.getWidth();
                int height2 = view.getHeight();
                view.setPivotX(width2 * 0.5f);
                view.setPivotY(height2);
                // Pivot at the bottom center; the factors multiply to 18.75 degrees per page
                // offset.
                view.setRotation(f * (-15.0f) * (-1.25f));
                return;
            case 6:
                view.setTranslationX(-(view.getWidth() * f));
                view.setCameraDistance(20000.0f);
                double position = f;
                // Only the page within half a page of center stays visible; others get
                // View.INVISIBLE (4).
                if (position < 0.5d && position > -0.5d) {
                    view.setVisibility(0);
                } else {
                    view.setVisibility(4);
                }
                if (f < -1.0f) {
                    view.setAlpha(0.0f);
                    return;
                }
                if (f <= 0.0f) {
                    view.setAlpha(1.0f);
                    // Scale never drops below 0.4; f = -0.3 gives scale 0.7, rotationX 1.7*1080 =
                    // 1836 and translationY -300.
                    float scaleIn = Math.max(0.4f, 1.0f - Math.abs(f));
                    view.setScaleX(scaleIn);
                    view.setScaleY(scaleIn);
                    view.setRotationX(((1.0f - Math.abs(f)) + 1.0f) * 1080);
                    view.setTranslationY(Math.abs(f) * (-1000));
                    return;
                }
                if (f <= 1.0f) {
                    view.setAlpha(1.0f);
                    float scaleOut = Math.max(0.4f, 1.0f - Math.abs(f));
                    view.setScaleX(scaleOut);
                    view.setScaleY(scaleOut);
                    view.setRotationX(((1.0f - Math.abs(f)) + 1.0f) * (-1080));
                    view.setTranslationY(Math.abs(f) * (-1000));
                    return;
                }
                view.setAlpha(0.0f);
                return;
            case 7:
                // Size shrinks linearly away from center: f = -0.25 gives 0.75 and f = 0.5 gives
                // 0.5.
                float zoom = f < 0.0f ? f + 1.0f : Math.abs(1.0f - f);
                view.setScaleX(zoom);
                view.setScaleY(zoom);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                view.setAlpha(f < -1.0f || f > 1.0f ? 0.0f : 1.0f - (zoom - 1.0f));
                return;
            default:
                int width3 = view.getWidth();
                int height3 = view.getHeight();
                if (f < -1.0f) {
                    view.setAlpha(0.0f);
                    return;
                }
                if (f <= 1.0f) {
                    // Scale is held at 0.85 or more. For f = 0.1, scale is 0.9, the margins are
                    // 0.05 of width and height, translation is -0.05w + 0.025h, and alpha maps
                    // 0.85-1 onto 0.5-1, giving about 0.667.
                    float scaleFactor = Math.max(0.85f, 1.0f - Math.abs(f));
                    float shrink = 1.0f - scaleFactor;
                    float vertMargin = (height3 * shrink) / 2.0f;
                    float horzMargin = (width3 * shrink) / 2.0f;
                    if (f < 0.0f) {
                        view.setTranslationX(horzMargin - (vertMargin / 2.0f));
                    } else {
                        view.setTranslationX((-horzMargin) + (vertMargin / 2.0f));
                    }
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha(((1.0f - 0.5f) * ((scaleFactor - 0.85f) / (1.0f - 0.85f))) + 0.5f);
                    return;
                }
                view.setAlpha(0.0f);
                return;
        }
    }
}
