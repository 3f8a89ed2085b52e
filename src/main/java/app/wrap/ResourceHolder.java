/*
 * Adapts one delegate object, chosen by the constructor, to many unrelated callback interfaces:
 * each method casts delegate to the type it expects and then either forwards to it or returns a
 * fixed value. The groups are ContentInfo builder setters, menu presenter callbacks, and a
 * failure/response callback pair that completes a future. They also include a store that names,
 * writes and finds cache files under the app cache directory, a small object pool, a
 * content-provider client, and element handlers that fill the state of an h4.d_2 parser. A holder
 * works only through the methods that match the delegate its constructor made.
 */
package app.wrap;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.x0_2;
import androidx.leanback.widget.n0_2;

import b4.u_2;

import b5.k_2;

import b7.m_2;

import d7.e_2;
import d7.m0_2;

import d8.c0_2;
import d8.d0_2;
import d8.h_2;
import d8.i0_2;
import d8.l0;
import d8.l_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import l2.f_2;
import l2.n_2;
import l2.r_2;

import l3.g_2;

import m.f0_2;
import m.y_2;

import n.z0_2;

import q0.q;

import r2.j_2;

import s5.t_2;

import u3.l1_2;

public class ResourceHolder
implements
l_2, n0_2, k_2, n6.a_2, y_2, z0_2, m.l_2, n0.a_2, q0.c_2, m3.a_2 {

    /**
     * Set once by a constructor and never reassigned; its runtime type depends on which
     * constructor ran, and every method casts it to the type it needs, so calling a method meant
     * for a different kind of delegate fails with ClassCastException.
     */
    public final Object delegate;

    @Override public void q(int flags) {
    b6.a_2.w((ContentInfo.Builder) delegate, flags);
}

    @Override public void setExtras(Bundle extras) {
    b6.a_2.y((ContentInfo.Builder) delegate, extras);
}

    @Override public void l(Uri uri) {
    b6.a_2.x((ContentInfo.Builder) delegate, uri);
}

    /**
     * b, w, m, c, f, y, i and u ignore delegate and return a constant or an argument unchanged, so
     * they behave the same whichever constructor ran.
     */
    @Override public long b(long value) {
    return 0;
}

    @Override public void g(int formatVersion) {
        // Do nothing.
    }

    /**
     * Ignores l and returns the delegate itself, so this only works for holders built with a
     * c5.j_2.
     */
    @Override public c5.j_2 n(long l) {
    return (c5.j_2) delegate;
}

    @Override public void k(int formatVersion) {
        // Do nothing.
    }

    /**
     * l(false) runs only when z returns true for the typeface; otherwise nothing happens.
     */
    @Override public void r(Typeface nativeTypeface) {
        k6.b_2 textHelper = (k6.b_2) delegate;
        if (textHelper.z(nativeTypeface)) {
            textHelper.l(false);
        }
    }

    @Override public boolean s() {
    return true;
}

    @Override public long w(long value) {
    return 1;
}

    @Override public long m(long first, long second) {
    return -9223372036854775807L;
}

    @Override public long c(long first, long second) {
    return 0;
}

    @Override public long f(long first, long second) {
    return second;
}

    @Override public long y(long first, long second) {
    return 1;
}

    @Override public void p(int i, float f) {
        // Do nothing.
    }

    @Override public long i(long first, long second) {
    return 0;
}

    @Override public long u() {
    return 0;
}

    /**
     * Returns false without forwarding when the submenu is the presenter's own l. The getClass
     * call throws NullPointerException if the submenu's A is null before callback n sees it; with
     * no callback set the result is false.
     */
    @Override public boolean o(m.n_2 subMenu) {
    n.l_2 presenter = (n.l_2) delegate;
    if (subMenu == presenter.l) {
        return false;
    }
    ((f0_2) subMenu).A.getClass();
    y_2 callback = presenter.n;
    return callback != null && callback.o(subMenu);
}

    @Override public boolean d(m.n_2 menu, MenuItem menuItem) {
    // Do nothing.
    return false;
}

    /**
     * For f0_2 submenus, z.k().c(false) runs before the close is forwarded; menus of other types
     * go straight to callback n, which may be null.
     */
    @Override public void a(m.n_2 menu, boolean closeAll) {
    if (menu instanceof f0_2) {
        f0_2 subMenu = (f0_2) menu;
        subMenu.z.k().c(false);
    }
    y_2 callback = ((n.l_2) delegate).n;
    if (callback != null) {
        callback.a(menu, closeAll);
    }
}

    /**
     * Builds a new j_2 on each call from the current l and m fields of the e4.a_2 delegate, so
     * later changes to those fields show in later results.
     */
    @Override public Object j() {
        e4.a_2 source = (e4.a_2) this.delegate;
        return new j_2((g_2) source.l, (a2.l_2) source.m);
    }

    @Override
    public void onFailure(d8.k_2 call, IOException iOException) {
        // Both callbacks complete the same b7.n_2 future: a failure is wrapped in b7.c_2 first,
        // while a response is stored as is. m_2.H is reached only when m_2.t.g returns true for
        // the expected prior value null.
        b7.n_2 future = (b7.n_2) this.delegate;
        b7.c_2 failure = new b7.c_2(iOException);
        if (m_2.t.g(future, null, failure)) {
            m_2.H(future);
        }
    }

    @Override
    public void onResponse(d8.k_2 call, i0_2 response) {
        b7.n_2 future = (b7.n_2) this.delegate;
        if (m_2.t.g(future, null, response)) {
            m_2.H(future);
        }
    }

    /**
     * Copies the stream into a temp-named file in the cache directory and returns it. The inner
     * finally closes the output even when a read or write throws, and the outer finally closes the
     * input even when the output file cannot be opened; the IOException still reaches the caller.
     */
    public File writeTempCacheFile(String fileName, InputStream inputStream, CacheFormat cacheFormat) throws IOException {
        String name = cacheFileName(fileName, cacheFormat, true);
        File file2 = new File(getCacheDirectory(), name);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                // Copies in 1024-byte chunks until read returns -1; a read of 0 bytes writes
                // nothing and the loop continues.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file2;
    }

    public static String cacheFileName(String url, CacheFormat cacheFormat, boolean isTemp) {
        String extension = isTemp ? ".temp".concat(cacheFormat.extension) : cacheFormat.extension;
        String encodedEducationUrl = url.replaceAll("\\W+", "");
        // The key may use 242 characters minus the extension length; for a 5-character extension
        // made temp (10 characters in all) the limit is 232.
        int maxFileName = 242 - extension.length();
        // Names that are too long are replaced by their MD5 hex digest.
        if (encodedEducationUrl.length() > maxFileName) {
            // A digest key is always 32 lowercase hex characters, each byte printed with %02x;
            // only if MD5 is unavailable is the key cut to maxFileName characters instead.
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest(encodedEducationUrl.getBytes());
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    sb.append(String.format("%02x", digest[i]));
                }
                encodedEducationUrl = sb.toString();
            } catch (NoSuchAlgorithmException ignored) {
                encodedEducationUrl = encodedEducationUrl.substring(0, maxFileName);
            }
        }
        return "lottie_cache_" + encodedEducationUrl + extension;
    }

    /**
     * Resolves lottie_network_cache under the cache dir of the Context held in the c6.a_2
     * delegate. A plain file with that name is deleted first, since mkdirs cannot create a
     * directory where a file stands.
     */
    public File getCacheDirectory() {
        Context context = (Context) ((c6.a_2) this.delegate).k;
        File cacheDirectory = new File(context.getCacheDir(), "lottie_network_cache");
        if (cacheDirectory.isFile()) {
            cacheDirectory.delete();
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        return cacheDirectory;
    }

    /**
     * Marks the request delivered and adds the post-response marker before handing an f_2 task to
     * the l2.e_2 delegate, so both are recorded before the task can run on any thread.
     */
    public void postResponse(n_2 request, r_2 response, e_2 callback) {
        request.markDelivered();
        request.addMarker("post-response");
        ((l2.e_2) this.delegate).execute(new f_2(request, response, callback));
    }

    /**
     * Looks for a finished cache file, trying the JSON, then ZIP, then GZIP name; the first that
     * exists wins and null means none does. Files written by writeTempCacheFile are never found
     * here, since their names carry .temp.
     */
    public File findCachedFile(String fileName) {
        File file = new File(getCacheDirectory(), cacheFileName(fileName, CacheFormat.JSON, false));
        if (file.exists()) {
            return file;
        }
        File file2 = new File(getCacheDirectory(), cacheFileName(fileName, CacheFormat.ZIP, false));
        if (file2.exists()) {
            return file2;
        }
        File file3 = new File(getCacheDirectory(), cacheFileName(fileName, CacheFormat.GZIP, false));
        if (file3.exists()) {
            return file3;
        }
        return null;
    }

    /**
     * Takes a pooled t2.b_2 from the ArrayDeque delegate under its lock, or makes a new one when
     * the pool is empty; the allocation happens outside the lock.
     */
    public t2.b_2 obtain() {
        t2.b_2 item;
        synchronized ((ArrayDeque) delegate) {
            item = (t2.b_2) ((ArrayDeque) delegate).poll();
        }
        if (item == null) {
            return new t2.b_2();
        }
        return item;
    }

    /**
     * Keeps a returned item only while fewer than 10 are pooled; any more are dropped for the
     * garbage collector. An item must not be used after recycling, since obtain may hand it out
     * again.
     */
    public void recycle(t2.b_2 item) {
        synchronized ((ArrayDeque) delegate) {
            if (((ArrayDeque) delegate).size() < 10) {
                ((ArrayDeque) delegate).offer(item);
            }
        }
    }

    public synchronized void removeRoute(l0 route) {
        ((LinkedHashSet) delegate).remove(route);
    }

    /**
     * A null client, left when no provider was acquired, is ignored. Where the client implements
     * AutoCloseable its close is used, otherwise release. Any Throwable, checked ones included,
     * leaves unchanged through sneakyThrow, so close declares none.
     */
    @Override
    public void close() {
    try {
    ContentProviderClient client = (ContentProviderClient) this.delegate;
    if (client != null) {
      if (client instanceof AutoCloseable) {
        ((AutoCloseable) client).close();
      } else if (client instanceof ExecutorService) {
        com.google.android.material.datepicker.d_2.x((ExecutorService) client);
      } else {
        client.release();
      }
    }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
}

    /**
     * Queries with the fixed selection query = ?, the caller's args filling the placeholder, no
     * sort order and no cancellation. Returns null both when no client was acquired and when the
     * remote call fails; the failure is only logged as a warning.
     */
    @Override public Cursor e(Uri uri, String[] projection, String[] args) {
    ContentProviderClient contentProviderClient = (ContentProviderClient) this.delegate;
    if (contentProviderClient == null) {
      return null;
    }
    try {
      return contentProviderClient.query(uri, projection, "query = ?", args, /* sortOrder= */ null, /* cancellationSignal= */ null);
    } catch (RemoteException e) {
      Log.w("FontsProvider", "Unable to query the content provider", e);
      return null;
    }
  }

    /**
     * Providers in P.b see the menu only when there is no presenter C or its e() is false; a0 is
     * told in either case. Iterating a CopyOnWriteArrayList lets providers be added or removed
     * during the loop without ConcurrentModificationException.
     */
    @Override public void h(m.n_2 menu) {
    Toolbar toolbar = (Toolbar) this.delegate;
    n.l_2 presenter = toolbar.j.C;
    if (presenter == null || !presenter.e()) {
        for (q provider : (CopyOnWriteArrayList<q>) toolbar.P.b) {
            ((x0_2) provider).a.s(menu);
        }
    }
    DelegateHolder delegateHolder = toolbar.a0;
    if (delegateHolder != null) {
        delegateHolder.h(menu);
    }
}

    /**
     * Builds the platform ContentInfo from the delegate builder and wraps it in a DelegateHolder
     * inside a new q0.f_2 on each call.
     */
    @Override
  public q0.f_2 build() {
    return new q0.f_2(new DelegateHolder(((ContentInfo.Builder) this.delegate).build()));
  }

    /**
     * Handles a binary element whose id and payload size were already read, storing the payload in
     * the parser or skipping it. For ids 161 and 163 progress lives in parser.G: 0 reads M, the
     * key used to find the track, and N from varintReader.c; 1 reads the block header and lace
     * sizes; 2 passes each lace to parser.m. Because G and J hold the progress, a repeated call
     * resumes at the step reached.
     */
    public void binaryElement(int id, int contentSize, b4.k_2 input) throws l1_2 {
    h4.d_2 parser = (h4.d_2) this.delegate;
    h4.e_2 varintReader = parser.b;
    SparseArray tracks = parser.c;
    t_2 seekScratch = parser.i;
    t_2 scratch = parser.g;
    if (id == 161 || id == 163) {
        if (parser.G == 0) {
            parser.M = (int) varintReader.b(input, false, true, 8);
            parser.N = varintReader.c;
            parser.I = -9223372036854775807L;
            parser.G = 1;
            scratch.C(0);
        }
        h4.c_2 track = (h4.c_2) tracks.get(parser.M);
        // An unknown track skips the rest of the element, contentSize minus the N bytes already
        // consumed, and resets G so the next block starts from the beginning.
        if (track == null) {
            input.q(contentSize - parser.N);
            parser.G = 0;
            return;
        }
        track.X.getClass();
        if (parser.G == 1) {
            parser.h(input, 3);
            // Bits 1 and 2 of header byte 2 select the lacing: 0 is one frame, 2 equal sizes, 1
            // byte-summed sizes, 3 varint size differences.
            int lacing = (scratch.a_3[2] & 6) >> 1;
            if (lacing == 0) {
                parser.K = 1;
                int[] sizes = parser.L;
                // L is reused across blocks and replaced only when too short, by an array of the
                // larger of double its length and the needed count; entries past K are never read.
                sizes = sizes == null ? new int[1] : sizes.length < 1 ? new int[Math.max(sizes.length * 2, 1)] : sizes;
                parser.L = sizes;
                // The single frame is the payload minus N and the 3 header bytes: contentSize 500
                // with N 1 gives 496.
                sizes[0] = (contentSize - parser.N) - 3;
            } else {
                parser.h(input, 4);
                // Byte 3 holds the frame count minus one, so 0 means 1 frame and 255 means 256.
                int count = (scratch.a_3[3] & 255) + 1;
                parser.K = count;
                int[] sizes = parser.L;
                sizes = sizes == null ? new int[count] : sizes.length < count ? new int[Math.max(sizes.length * 2, count)] : sizes;
                parser.L = sizes;
                if (lacing == 2) {
                    // Splits what follows the 4 header bytes evenly: 300 bytes over 3 frames gives
                    // 100 each; a remainder from the integer division is given to no frame.
                    int remaining = contentSize - parser.N - 4;
                    int frames = parser.K;
                    Arrays.fill(sizes, 0, frames, remaining / frames);
                } else if (lacing == 1) {
                    // Each size but the last is a run of bytes summed until a byte below 255 ends
                    // it, so 255, 255, 10 gives 520; headerSize moves one byte per byte read, and
                    // the last frame gets what is left after N, the header and the other sizes.
                    int index = 0;
                    int totalSize = 0;
                    int headerSize = 4;
                    while (index < parser.K - 1) {
                        parser.L[index] = 0;
                        int value;
                        do {
                            int next = headerSize + 1;
                            parser.h(input, next);
                            value = scratch.a_3[headerSize] & 255;
                            parser.L[index] += value;
                            headerSize = next;
                        } while (value == 255);
                        totalSize += parser.L[index];
                        index++;
                    }
                    parser.L[parser.K - 1] = (contentSize - parser.N) - headerSize - totalSize;
                } else {
                    if (lacing != 3) {
                        throw l1_2.a(null, "Unexpected lacing value: " + lacing);
                    }
                    int index = 0;
                    int totalSize = 0;
                    int headerSize = 4;
                    while (index < parser.K - 1) {
                        parser.L[index] = 0;
                        // The first set bit of the leading byte marks the varint length: set bit
                        // at position bit means bit more bytes follow. The marker is cleared and
                        // later bytes appended, so 0x40 0x64 reads as 100; a zero leading byte has
                        // no marker and is rejected.
                        int readPosition = headerSize + 1;
                        parser.h(input, readPosition);
                        if (scratch.a_3[headerSize] == 0) {
                            throw l1_2.a(null, "No valid varint length mask found");
                        }
                        long readValue = 0;
                        int end = readPosition;
                        for (int bit = 0; bit < 8; bit++) {
                            int mask = 1 << (7 - bit);
                            if ((scratch.a_3[headerSize] & mask) != 0) {
                                end = readPosition + bit;
                                parser.h(input, end);
                                readValue = scratch.a_3[headerSize] & 255 & (~mask);
                                for (; readPosition < end; readPosition++) {
                                    readValue = (readValue << 8) | (scratch.a_3[readPosition] & 255);
                                }
                                if (index > 0) {
                                    readValue -= (1L << ((bit * 7) + 6)) - 1L;
                                }
                                break;
                            }
                        }
                        // Values outside int range are rejected before the cast so the size cannot
                        // wrap.
                        if (readValue < -2147483648L || readValue > 2147483647L) {
                            throw l1_2.a(null, "EBML lacing sample size out of range.");
                        }
                        int size = (int) readValue;
                        int[] laceSizes = parser.L;
                        if (index != 0) {
                            size += laceSizes[index - 1];
                        }
                        laceSizes[index] = size;
                        totalSize += size;
                        index++;
                        headerSize = end;
                    }
                    parser.L[parser.K - 1] = (contentSize - parser.N) - headerSize - totalSize;
                }
            }
            byte[] header = scratch.a_3;
            long clusterTime = parser.B;
            // header[0] is sign-extended, so the two bytes form a signed 16-bit offset: 0xFF 0xFE
            // gives -2. The offset goes through parser.l and is added to B, which id 231 sets in
            // integerElement.
            parser.H = clusterTime + parser.l((header[0] << 8) | (header[1] & 255));
            // O is 1 when track.d is 2 or, for id 163 only, when the top bit of header byte 2 is
            // set; it is passed to parser.f with every sample.
            parser.O = (track.d == 2 || (id == 163 && (scratch.a_3[2] & 128) == 128)) ? 1 : 0;
            parser.G = 2;
            parser.J = 0;
        }
        // For id 163 each lace is read by parser.m and passed to parser.f at once, at time H plus
        // J times track.e / 1000: H 1000, e 20000 and J 2 give 1040. G returns to 0 after the last
        // lace.
        if (id == 163) {
            while (true) {
                int sampleIndex = parser.J;
                if (sampleIndex >= parser.K) {
                    parser.G = 0;
                    return;
                }
                int sampleSize = parser.m(input, track, parser.L[sampleIndex], false);
                long blockTime = parser.H;
                parser.f(track, parser.J * track.e / 1000 + blockTime, parser.O, sampleSize, 0);
                parser.J++;
            }
        } else {
            // For id 161 the results of parser.m with true replace the lace sizes, nothing reaches
            // parser.f, and G stays 2, so a following id 165 element still finds G == 2 and track
            // M.
            while (true) {
                int sampleIndex = parser.J;
                if (sampleIndex < parser.K) {
                    int[] laceSizes = parser.L;
                    laceSizes[sampleIndex] = parser.m(input, track, laceSizes[sampleIndex], true);
                    parser.J++;
                } else {
                    return;
                }
            }
        }
    } else if (id == 165) {
        if (parser.G == 2) {
            h4.c_2 track = (h4.c_2) tracks.get(parser.M);
            t_2 additionalData = parser.n;
            // Runs only while G is 2. The payload is kept in n only when P, set from id 238, is 4
            // and the track's b is V_VP9; otherwise it is skipped.
            if (parser.P != 4 || !"V_VP9".equals(track.b)) {
                input.q(contentSize);
            } else {
                additionalData.C(contentSize);
                input.readFully(additionalData.a_3, 0, contentSize);
            }
        }
    } else if (id != 16877) {
        if (id == 16981) {
            parser.c(id);
            byte[] data = new byte[contentSize];
            parser.u.i = data;
            input.readFully(data, 0, contentSize);
        } else if (id == 18402) {
            byte[] data = new byte[contentSize];
            input.readFully(data, 0, contentSize);
            parser.c(id);
            parser.u.j = new u_2(1, 0, 0, data);
        } else if (id == 21419) {
            // The payload is read right-aligned into a zeroed 4-byte buffer, so bytes 12 34 become
            // 00 00 12 34 before F(0) and v() produce w; contentSize must be at most 4.
            Arrays.fill(seekScratch.a_3, (byte) 0);
            input.readFully(seekScratch.a_3, 4 - contentSize, contentSize);
            seekScratch.F(0);
            parser.w = (int) seekScratch.v();
        } else if (id != 25506) {
            if (id == 30322) {
                parser.c(id);
                byte[] data = new byte[contentSize];
                parser.u.v = data;
                input.readFully(data, 0, contentSize);
            } else {
                throw l1_2.a(null, "Unexpected id: " + id);
            }
        } else {
            parser.c(id);
            byte[] data = new byte[contentSize];
            parser.u.k = data;
            input.readFully(data, 0, contentSize);
        }
    } else {
        // For id 16877 the payload is kept in the current track's N only when its g, set from id
        // 16871, is one of the two listed values; otherwise it is skipped.
        parser.c(id);
        h4.c_2 currentTrack = parser.u;
        int codecType = currentTrack.g;
        if (codecType == 1685485123 || codecType == 1685480259) {
            byte[] data = new byte[contentSize];
            currentTrack.N = data;
            input.readFully(data, 0, contentSize);
            return;
        }
        input.q(contentSize);
    }
}

    /**
     * Applies one integer element to parser state: most ids call parser.c(id) and then set a field
     * of the current track u, a few set parser fields directly, and several only check for a
     * supported value and throw l1_2 otherwise. Ids matching no case are ignored.
     */
    public void integerElement(int id, long value) throws l1_2 {
    h4.d_2 parser = (h4.d_2) this.delegate;
    // Id 20529 must carry 0; id 20530 skips the switch and is checked in the last else, where it
    // must carry 1.
    if (id == 20529) {
        if (value != 0) {
            throw l1_2.a(null, "ContentEncodingOrder " + value + " not supported");
        }
    } else if (id != 20530) {
        switch (id) {
            case 131:
                parser.c(id);
                parser.u.d = (int) value;
                return;
            case 136:
                parser.c(id);
                parser.u.V = value == 1;
                return;
            case 155:
                parser.I = parser.l(value);
                return;
            case 159:
                parser.c(id);
                parser.u.O = (int) value;
                return;
            case 176:
                parser.c(id);
                parser.u.m = (int) value;
                return;
            case 179:
                parser.b(id);
                parser.C.b(parser.l(value));
                return;
            case 186:
                parser.c(id);
                parser.u.n = (int) value;
                return;
            case 215:
                parser.c(id);
                parser.u.c = (int) value;
                return;
            case 231:
                parser.B = parser.l(value);
                return;
            case 238:
                parser.P = (int) value;
                return;
            // Only the first id 241 value is recorded; later ones are ignored while E remains
            // true.
            case 241:
                if (!parser.E) {
                    parser.b(id);
                    parser.D.b(value);
                    parser.E = true;
                    return;
                }
                return;
            case 251:
                parser.Q = true;
                return;
            case 16871:
                parser.c(id);
                parser.u.g = (int) value;
                return;
            case 16980:
                if (value != 3) {
                    throw l1_2.a(null, "ContentCompAlgo " + value + " not supported");
                }
                return;
            case 17029:
                if (value < 1 || value > 2) {
                    throw l1_2.a(null, "DocTypeReadVersion " + value + " not supported");
                }
                return;
            case 17143:
                if (value != 1) {
                    throw l1_2.a(null, "EBMLReadVersion " + value + " not supported");
                }
                return;
            case 18401:
                if (value != 5) {
                    throw l1_2.a(null, "ContentEncAlgo " + value + " not supported");
                }
                return;
            case 18408:
                if (value != 1) {
                    throw l1_2.a(null, "AESSettingsCipherMode " + value + " not supported");
                }
                return;
            // x is the value plus q: value 4000 with q 100 gives 4100.
            case 21420:
                parser.x = value + parser.q;
                return;
            // Maps 0 to 0, 1 to 2, 3 to 1 and 15 to 3; any other value leaves u.w unchanged,
            // though parser.c(id) has already run.
            case 21432:
                int mode = (int) value;
                parser.c(id);
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode != 3) {
                            if (mode != 15) {
                                return;
                            }
                            parser.u.w = 3;
                            return;
                        }
                        parser.u.w = 1;
                        return;
                    }
                    parser.u.w = 2;
                    return;
                }
                parser.u.w = 0;
                return;
            case 21680:
                parser.c(id);
                parser.u.o = (int) value;
                return;
            case 21682:
                parser.c(id);
                parser.u.q = (int) value;
                return;
            case 21690:
                parser.c(id);
                parser.u.p = (int) value;
                return;
            case 21930:
                parser.c(id);
                parser.u.U = value == 1;
                return;
            case 21998:
                parser.c(id);
                parser.u.f = (int) value;
                return;
            case 22186:
                parser.c(id);
                parser.u.R = value;
                return;
            case 22203:
                parser.c(id);
                parser.u.S = value;
                return;
            case 25188:
                parser.c(id);
                parser.u.P = (int) value;
                return;
            case 30114:
                parser.R = value;
                return;
            // Values 0 to 3 are copied to u.r; others leave it unchanged.
            case 30321:
                parser.c(id);
                int type = (int) value;
                if (type == 0) {
                    parser.u.r = 0;
                    return;
                } else if (type == 1) {
                    parser.u.r = 1;
                    return;
                } else if (type == 2) {
                    parser.u.r = 2;
                    return;
                } else if (type != 3) {
                    return;
                } else {
                    parser.u.r = 3;
                    return;
                }
            case 2352003:
                parser.c(id);
                parser.u.e = (int) value;
                return;
            case 2807729:
                parser.r = value;
                return;
            default:
                switch (id) {
                    // 1 becomes 2 and 2 becomes 1; other codes leave u.A unchanged.
                    case 21945:
                        parser.c(id);
                        int code = (int) value;
                        if (code == 1) {
                            parser.u.A = 2;
                            return;
                        } else if (code != 2) {
                            return;
                        } else {
                            parser.u.A = 1;
                            return;
                        }
                    case 21946:
                        parser.c(id);
                        int transfer = t5.b_2.c((int) value);
                        if (transfer != -1) {
                            parser.u.z = transfer;
                            return;
                        }
                        return;
                    // u.x is set true even when t5.b_2.b gives -1 and u.y keeps its previous
                    // value.
                    case 21947:
                        parser.c(id);
                        parser.u.x = true;
                        int range = t5.b_2.b((int) value);
                        if (range != -1) {
                            parser.u.y = range;
                            return;
                        }
                        return;
                    case 21948:
                        parser.c(id);
                        parser.u.B = (int) value;
                        return;
                    case 21949:
                        parser.c(id);
                        parser.u.C = (int) value;
                        return;
                    default:
                        return;
                }
        }
    } else if (value != 1) {
        throw l1_2.a(null, "ContentEncodingScope " + value + " not supported");
    }
}

    /**
     * Stores the given object as is; the caller decides which methods can then be used.
     */
    public ResourceHolder(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Creates the builder, through b6.a_2.m, that q, setExtras, l and build use.
     */
    public ResourceHolder(ClipData clipData, int flags) {
        this.delegate = b6.a_2.m(clipData, flags);
    }

    /**
     * On API level 25 and above the delegate is an s0.f_2; below that an a2.l_2 built with the
     * extra argument 14.
     */
    public ResourceHolder(Uri linkUri, ClipDescription description, Uri contentUri) {
        if (Build.VERSION.SDK_INT >= 25) {
            this.delegate = new s0.f_2(linkUri, description, contentUri);
        } else {
            this.delegate = new a2.l_2(linkUri, description, contentUri, 14);
        }
    }

    /**
     * Id 28 creates an e3.n_2; any other id builds a d0_2 whose disk cache h_2 lives in the
     * picasso-cache folder of the app cache dir.
     */
    public ResourceHolder(Context context, int id) {
        switch (id) {
            case 28:
                this.delegate = new e3.n_2(context, false);
                return;
            default:
                StringBuilder sb = m0_2.a;
                File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
                if (!cache.exists()) {
                    cache.mkdirs();
                }
                // Cache size is 1/50 of the volume (block count times block size), kept between 5
                // MiB and 50 MiB; if StatFs rejects the path the 5 MiB default stays. 1,000,000
                // blocks of 4096 bytes give 81,920,000, clamped to 52,428,800.
                long size = 5242880;
                try {
                    StatFs statFs = new StatFs(cache.getAbsolutePath());
                    size = ((statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / 50);
                } catch (IllegalArgumentException ignored) {
                }

                long size2 = Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
                c0_2 builder = new c0_2();
                builder.k = new h_2(cache, size2);
                this.delegate = new d0_2(builder);
                return;
        }
    }

    public ResourceHolder(Context context, Uri uri) {
        // acquireUnstableContentProviderClient returns null when no provider matches the uri; e
        // and close both handle that null.
        this.delegate = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Ids 9, 13, 27 and 29 give an empty SparseArray, the LinkedHashSet that removeRoute uses, the
     * ArrayDeque pool of obtain and recycle, and a LinkedHashMap that iterates from least to most
     * recently accessed; any other id gives a d5.c_2.
     */
    public ResourceHolder(int id) {
        switch (id) {
            default:
                this.delegate = new d5.c_2(5, 1.0f, false);
                return;
            case 9:
                this.delegate = new SparseArray();
                return;
            case 13:
                this.delegate = new LinkedHashSet();
                return;
            case 27:
                this.delegate = new ArrayDeque();
                return;
            case 29:
                this.delegate = new LinkedHashMap(0, 0.75f, true);
                return;
        }
    }

    public ResourceHolder(Handler handler) {
        // Wraps the handler in the l2.e_2 executor that postResponse uses.
        this.delegate = new l2.e_2(handler, 0);
    }

    /**
     * Attaches an a1.j_2 text watcher, then installs one shared a1.b_2 editable factory. The
     * factory is created once, under a1.b_2.a's lock with a null test before and inside it; a
     * failed reflective lookup of DynamicLayout$ChangeWatcher is ignored and leaves a1.b_2.c
     * unassigned by this call.
     */
    public ResourceHolder(EditText et) {
        a1.a_2 helper = new a1.a_2();
        helper.j = et;
        a1.j_2 watcher = new a1.j_2(et);
        helper.k = watcher;
        et.addTextChangedListener(watcher);
        if (a1.b_2.b == null) {
            synchronized (a1.b_2.a) {
                if (a1.b_2.b == null) {
                    a1.b_2 factory = new a1.b_2();
                    try {
                        a1.b_2.c = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, a1.b_2.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    a1.b_2.b = factory;
                }
            }
        }
        et.setEditableFactory(a1.b_2.b);
        this.delegate = helper;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
