/*
 * A multi-role callback object: the constructor sets j to pick a role and k to the object that
 * role works on, and each interface method casts k to the type its role expects. Roles seen here
 * include applying window insets to a CoordinatorLayout, adding, measuring and removing children
 * for a leanback GridLayoutManager, wrapping a ContentInfo, querying a fonts content provider,
 * logging profile install results, parsing a downloaded zip, gzip or JSON stream and promoting its
 * cache file, merging track groups once all periods report, and routing menu callbacks. Calling a
 * method on an instance built for another role fails with ClassCastException.
 */
package g2;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.leanback.widget.GridLayoutManager;
import androidx.leanback.widget.a1_2;
import androidx.leanback.widget.b1_2;
import androidx.leanback.widget.z0_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.s1_2;

import d5.k_2;
import d5.q;

import h.l0;
import h.m0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import m.f_2;
import m.g_2;
import m.h_2;
import m.l_2;
import m.n_2;
import m.p_2;

import n.a3_2;
import n.h2_2;
import n.h3_2;
import n.o_2;

import q0.b2_2;
import q0.e_2;
import q0.u0_2;
import q0.v_2;
import q0.x1_2;

import q6.i;
import q6.j_2;

import r2.m_2;

import s5.t_2;

import x1.c0_2;

import y4.h0_2;
import y4.i0_2;

// Shared implementation; the value of j selects which role an instance plays.
public class d_2 implements c6.c_2, v_2, h0_2, l_2, n6.a_2, l1.d_2, h2_2, o_2, n0.a_2, e_2, m3.a_2 {
    /**
     * Role selector fixed at construction; toString, d and h switch on it, while other methods
     * assume the right role without checking.
     */
    public final int j;
    /**
     * Target object for the role; its type varies by constructor, so every reader casts it.
     */
    public Object k;

    /**
     * Role 0, used by v; only the cache is kept and the fetcher argument is not stored.
     */
    public d_2(c_2 cache, e3.l_2 fetcher) {
        j = 0;
        k = cache;
    }

    @Override
    public b2_2 t(View v, b2_2 insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) k;
        x1_2 impl = insets.a;
        if (!Objects.equals(coordinatorLayout.w, insets)) {
            coordinatorLayout.w = insets;
            boolean hasTopInset = insets.d() > 0;
            // x records whether d() is positive, and willNotDraw stays false when that holds or a
            // background exists, so the layout still gets drawn in either case.
            coordinatorLayout.x = hasTopInset;
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            if (!impl.m()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = coordinatorLayout.getChildAt(index);
                    WeakHashMap weakHashMap = u0_2.a;
                    if (child.getFitsSystemWindows() && ((d0.e_2) child.getLayoutParams()).a_3 != null && impl.m()) {
                        break;
                    }
                }
            }
            // Runs only on an actual change.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    /**
     * Builds the state for simple roles: 4 keeps an empty ArrayDeque used as the pool in B, 11
     * wraps g8.c_2.h in an h8.m_2, 28 picks r0.i on API 26 and later and r0.h_2 before it, and any
     * other kind gets a t_2 of 10.
     */
    public d_2(int kind) {
        this.j = kind;
        switch (kind) {
            case 4:
                char[] charTable = l3.o_2.a;
                this.k = new ArrayDeque(0);
                return;
            case 11:
                s7.f_2.f(TimeUnit.MINUTES, "timeUnit");
                g8.c_2 runner = g8.c_2.h;
                this.k = new h8.m_2(runner);
                return;
            case 28:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.k = new r0.i(this);
                    return;
                } else {
                    this.k = new r0.h_2(this);
                    return;
                }
            default:
                this.k = new t_2(10);
                return;
        }
    }

    public d_2(com.bumptech.glide.h_2 source) {
        this.j = 6;
        // The HashMap copy takes a snapshot of source.a, so later changes to that map do not show
        // through, and the wrapper rejects writes.
        this.k = Collections.unmodifiableMap(new HashMap(source.a));
    }

    /**
     * Places a newly added child for GridLayoutManager: with V.c false it spans [edge, edge +
     * length), otherwise [edge - length, edge); for edge 100 and length 40 that gives 100 to 140
     * or 60 to 100.
     */
    public void l(Object item, int index, int length, int rowIndex, int edge) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.k;
        b1_2 alignment = gridLayoutManager.X;
        View view = (View) item;
        // Integer.MIN_VALUE and MAX_VALUE mean no edge was supplied, so the edge falls back to a
        // value taken from alignment.m.
        if (edge == Integer.MIN_VALUE || edge == Integer.MAX_VALUE) {
            if (!gridLayoutManager.V.c) {
                edge = ((a1_2) alignment.m).j;
            } else {
                a1_2 mainAxis = (a1_2) alignment.m;
                edge = mainAxis.i - mainAxis.k;
            }
        }
        int end;
        int start;
        if (!gridLayoutManager.V.c) {
            end = length + edge;
            start = edge;
        } else {
            start = edge - length;
            end = edge;
        }
        // Secondary-axis start is the row offset from b1 plus alignment.n.j, shifted back by J.
        int secondaryStart = gridLayoutManager.b1(rowIndex) + ((a1_2) alignment.n).j - gridLayoutManager.J;
        z0_2 childStates = gridLayoutManager.c0;
        if ((s1_2) childStates.l != null) {
            // Saved child states are keyed by the decimal string of the adapter index, so index 7
            // looks up "7".
            String key = Integer.toString(index);
            SparseArray savedState = (SparseArray) ((s1_2) childStates.l).l(key);
            if (savedState != null) {
                view.restoreHierarchyState(savedState);
            }
        }
        gridLayoutManager.g1(view, rowIndex, start, end, secondaryStart);
        if (!gridLayoutManager.v.g) {
            gridLayoutManager.B1();
        }
        // Outside mode 1 of the low two bits of C, a pending scroller count in t may be recomputed
        // through m1 and the scroller restarted from E once its direction can proceed.
        if ((gridLayoutManager.C & 3) != 1) {
            androidx.leanback.widget.p_2 scroller = gridLayoutManager.G;
            if (scroller != null) {
                GridLayoutManager owner = scroller.u;
                if (scroller.s) {
                    int pending = scroller.t;
                    if (pending != 0) {
                        scroller.t = owner.m1(pending, true);
                    }
                }
                int pending = scroller.t;
                if (pending == 0 || pending > 0 && owner.e1() || scroller.t < 0 && (owner.H() == 0 || owner.r.H(0) != null)) {
                    scroller.a = owner.E;
                    scroller.j();
                }
            }
        }
    }

    public d_2(TextView textView) {
        // Role 1 wraps the TextView in an a1.h_2.
        this.j = 1;
        this.k = new a1.h_2(textView);
    }

    public d_2(e8.a_2 threadFactory) {
        this.j = 13;
        // Zero core threads, no practical upper bound and a SynchronousQueue mean each task goes
        // straight to an idle thread or a new one, and idle threads end after 60 seconds.
        this.k = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    @Override
    public ClipData b() {
        return ((ContentInfo) this.k).getClip();
    }

    @Override
    public int k() {
        return ((ContentInfo) this.k).getSource();
    }

    @Override
    public int g() {
        return ((ContentInfo) this.k).getFlags();
    }

    @Override
    public ContentInfo i() {
        return (ContentInfo) this.k;
    }

    @Override
    public String toString() {
        switch (this.j) {
            case 24:
                return "ContentInfoCompat{" + ((ContentInfo) this.k) + "}";
            default:
                return super.toString();
        }
    }

    public d_2(Context context) {
        this.j = 10;
        StringBuilder sb = d7.m0_2.a;
        // Flag 1048576 is ApplicationInfo.FLAG_LARGE_HEAP, so large-heap apps use the larger
        // memory class.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        int memoryClass = (context.getApplicationInfo().flags & 1048576) != 0 ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        // The cache size is one seventh of the memory class in bytes: 256 MB gives 268435456 / 7 =
        // 38347922. The long multiply keeps large classes from overflowing int.
        this.k = new d7.q((int) (memoryClass * 1048576L / 7L));
    }

    public d_2(Context context, Uri uri) {
        this.j = 23;
        // Role 23: the unstable client may be null when no provider serves the uri, which e and
        // close both tolerate.
        this.k = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    @Override
    public Cursor e(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.k;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.k;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    public d_2(int kind, boolean flag) {
        // The flag is ignored and k stays null.
        this.j = kind;
    }

    /**
     * Clears b and c before pooling the entry so the pool holds no stale references; synchronized
     * because the deque itself is not thread-safe.
     */
    public synchronized void B(n2.c_2 entry) {
        entry.b = null;
        entry.c = null;
        ((ArrayDeque) this.k).offer(entry);
    }

    public r0.g_2 p(int id) {
        return null;
    }

    public r0.g_2 u(int id) {
        return null;
    }

    public void C(int index) {
        // Indexes are adapter positions; subtracting w turns them into child indexes.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.k;
        View view = gridLayoutManager.s(index - gridLayoutManager.w);
        // Mode 1 of the low two bits of C removes the child through D0 with the recycler B, and
        // other modes use y0.
        if ((gridLayoutManager.C & 3) == 1) {
            gridLayoutManager.D0(gridLayoutManager.B, gridLayoutManager.a_3.n(view), view);
        } else {
            gridLayoutManager.y0(view, gridLayoutManager.B);
        }
    }

    @Override
    public void n() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void r(Typeface typeface) {
        // Calls l(false) on the owner only when t accepts the typeface.
        k6.b_2 owner = (k6.b_2) this.k;
        if (owner.t(typeface)) {
            owner.l(false);
        }
    }

    @Override
    public void q(int code, Object data) {
        String str = "";
        if (code == 1) {
            str = "RESULT_INSTALL_SUCCESS";
        } else if (code == 2) {
            str = "RESULT_ALREADY_INSTALLED";
        } else if (code == 3) {
            str = "RESULT_UNSUPPORTED_ART_VERSION";
        } else if (code == 4) {
            str = "RESULT_NOT_WRITABLE";
        } else if (code == 5) {
            str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        } else if (code == 6) {
            str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        } else if (code == 7) {
            str = "RESULT_IO_EXCEPTION";
        } else if (code == 8) {
            str = "RESULT_PARSE_EXCEPTION";
        } else if (code == 10) {
            str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        } else if (code == 11) {
            str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", str);
        } else {
            Log.e("ProfileInstaller", str, (Throwable) data);
        }
        ((ProfileInstallReceiver) this.k).setResultCode(code);
    }

    public int w() {
        // v.b() counts from the first position, so w is added to give an adapter-level count.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.k;
        return gridLayoutManager.v.b() + gridLayoutManager.w;
    }

    /**
     * Obtains the view for index from the recycler, adds it at the end when append is true or at
     * the front otherwise, updates focus state, stores the view in out[0] and returns its size
     * along the primary axis.
     */
    public int s(int index, boolean append, Object[] out, boolean disappearing) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.k;
        View view = gridLayoutManager.B.d(index - gridLayoutManager.w);
        androidx.leanback.widget.o_2 layoutParams = (androidx.leanback.widget.o_2) view.getLayoutParams();
        gridLayoutManager.r.L(view);
        layoutParams.getClass();
        // A view already marked removed is not attached, but it is still returned and measured.
        if (!((androidx.leanback.widget.o_2) view.getLayoutParams()).a.isRemoved()) {
            if (disappearing) {
                if (append) {
                    gridLayoutManager.b(view, -1, true);
                } else {
                    gridLayoutManager.b(view, 0, true);
                }
            } else if (append) {
                gridLayoutManager.b(view, -1, false);
            } else {
                gridLayoutManager.b(view, 0, false);
            }
            int visibility = gridLayoutManager.I;
            if (visibility != -1) {
                view.setVisibility(visibility);
            }
            androidx.leanback.widget.p_2 scroller = gridLayoutManager.G;
            if (scroller != null) {
                GridLayoutManager owner = scroller.u;
                // Spends pending scroll steps on newly attached views: it walks by T from E in the
                // direction of t, and each visible candidate (focusable too when Q() holds)
                // becomes E and uses one step. With E 3, T 2 and t 2 it checks 5 then 7; if both
                // qualify, E ends at 7 and t at 0.
                if (!scroller.s && scroller.t != 0) {
                    int position;
                    if (scroller.t > 0) {
                        position = owner.E + owner.T;
                    } else {
                        position = owner.E - owner.T;
                    }
                    View focusView = null;
                    while (scroller.t != 0) {
                        View candidate = scroller.b.w.s(position);
                        if (candidate == null) {
                            // Stops at the first position that has no child yet, leaving the
                            // remaining steps pending.
                            break;
                        }
                        if (candidate.getVisibility() == 0 && (!owner.Q() || candidate.hasFocusable())) {
                            owner.E = position;
                            if (scroller.t > 0) {
                                scroller.t--;
                            } else {
                                scroller.t++;
                            }
                            focusView = candidate;
                        }
                        if (scroller.t > 0) {
                            position += owner.T;
                        } else {
                            position -= owner.T;
                        }
                    }
                    if (focusView != null && owner.Q()) {
                        // Bit 32 is set only around requestFocus (-33 clears it again), so focus
                        // callbacks can tell the request came from here.
                        owner.C |= 32;
                        focusView.requestFocus();
                        owner.C &= -33;
                    }
                }
            }
            if (view.findFocus() != null) {
                ((androidx.leanback.widget.o_2) view.getLayoutParams()).getClass();
            }
            int flags = gridLayoutManager.C;
            if ((flags & 3) != 1) {
                if (index == gridLayoutManager.E && gridLayoutManager.G == null) {
                    gridLayoutManager.T0();
                }
            } else if ((flags & 4) == 0) {
                int pendingFocus = flags & 16;
                if (pendingFocus == 0 && index == gridLayoutManager.E) {
                    gridLayoutManager.T0();
                } else if (pendingFocus != 0 && index >= gridLayoutManager.E && view.hasFocusable()) {
                    gridLayoutManager.E = index;
                    gridLayoutManager.C &= -17;
                    gridLayoutManager.T0();
                }
            }
            // Called last, after the view is attached and focus has been settled.
            gridLayoutManager.i1(view);
        }
        out[0] = view;
        return gridLayoutManager.s == 0 ? GridLayoutManager.Y0(view) : GridLayoutManager.X0(view);
    }

    public int x(int index) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.k;
        View view = gridLayoutManager.s(index - gridLayoutManager.w);
        // Bit 262144 of C chooses t.b instead of t.e for the child's edge.
        if ((gridLayoutManager.C & 262144) != 0) {
            return gridLayoutManager.t.b(view);
        }
        return gridLayoutManager.t.e(view);
    }

    public boolean A(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public d_2(int kind, Object target) {
        this.j = kind;
        this.k = target;
    }

    public int y(int index) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) this.k;
        View view = gridLayoutManager.s(index - gridLayoutManager.w);
        // f0 is a shared static Rect reused to avoid allocating; it is read before returning.
        Rect rect = GridLayoutManager.f0;
        gridLayoutManager.B(rect, view);
        // Width when s is 0, height otherwise, which matches the axis choice in s.
        return gridLayoutManager.s == 0 ? rect.width() : rect.height();
    }

    public q6.d_2 m(q6.d_2 value) {
        // j_2 values pass through unchanged; anything else is wrapped with the negated j() of the
        // target.
        return value instanceof j_2 ? value : new q6.b_2(-((i) this.k).j(), value);
    }

    /**
     * Role 0: chooses the format from the content type or the URL path, parses it, and on success
     * renames the cached file.
     */
    public c0_2 v(Context context, String url, InputStream inputStream, String contentType, String cacheKey) throws IOException {
        c_2 cache = (c_2) k;
        b_2 fileExtension;
        c0_2 result;

        if (contentType == null) {
            // A missing content type falls back to JSON parsing.
            contentType = "application/json";
        }

        if (contentType.contains("application/zip") ||
                contentType.contains("application/x-zip") ||
                contentType.contains("application/x-zip-compressed") ||
                url.split("\\?")[0].endsWith(".lottie")) {

            j2.c_2.a();
            fileExtension = b_2.ZIP;

            // With a cache key the stream is first written through F and parsed from that file
            // with the url; without one it is parsed directly with a null key.
            if (cacheKey != null) {
                File cacheFile = cache.F(url, inputStream, fileExtension);
                result = x1.o_2.g(context, new ZipInputStream(new FileInputStream(cacheFile)), url);
            } else {
                result = x1.o_2.g(context, new ZipInputStream(inputStream), null);
            }

        } else if (contentType.contains("application/gzip") ||
                contentType.contains("application/x-gzip") ||
                url.split("\\?")[0].endsWith(".tgs")) {

            j2.c_2.a();
            fileExtension = b_2.GZIP;

            if (cacheKey != null) {
                File cacheFile = cache.F(url, inputStream, fileExtension);
                result = x1.o_2.d(new GZIPInputStream(new FileInputStream(cacheFile)), url);
            } else {
                result = x1.o_2.d(new GZIPInputStream(inputStream), null);
            }

        } else {
            j2.c_2.a();
            fileExtension = b_2.JSON;

            if (cacheKey != null) {
                File cacheFile = cache.F(url, inputStream, fileExtension);
                result = x1.o_2.d(new FileInputStream(cacheFile.getAbsolutePath()), url);
            } else {
                result = x1.o_2.d(inputStream, null);
            }
        }

        // Once parsing succeeded, promote the temporary cache file to its final name.
        if (cacheKey != null && result.a != null) {
            String tempName = c_2.x(url, fileExtension, true);
            File tempFile = new File(cache.D(), tempName);
            // replace drops every ".temp" in the whole absolute path, not only the suffix.
            String finalPath = tempFile.getAbsolutePath().replace(".temp", "");
            File finalFile = new File(finalPath);
            boolean renamed = tempFile.renameTo(finalFile);
            finalFile.toString();
            j2.c_2.a();
            // A failed rename is only logged; the parsed result is still returned.
            if (!renamed) {
                j2.c_2.b("Unable to rename cache file " + tempFile.getAbsolutePath() + " to " + finalFile.getAbsolutePath()
                        + ".");
            }
        }
        return result;
    }

    public void z() {
        // Counts down pending preparations in A and only merges once all have reported.
        k_2 parent = (k_2) k;
        int pending = parent.A - 1;
        parent.A = pending;
        if (pending > 0) {
            return;
        }
        q[] periods = parent.C;
        int total = 0;
        // The first pass sizes the array exactly; the second copies groups in period order, so
        // periods with 2 and 3 groups fill slots 0 to 1 and 2 to 4.
        for (q period : periods) {
            period.c();
            total += period.R.j;
        }
        y4.l0[] groups = new y4.l0[total];
        q[] periods2 = parent.C;
        int next = 0;
        for (q period : periods2) {
            period.c();
            y4.m0_2 groupArray = period.R;
            int count = groupArray.j;
            for (int groupIndex = 0; groupIndex < count; groupIndex++) {
                period.c();
                groups[next] = period.R.a(groupIndex);
                next++;
            }
        }
        parent.B = new y4.m0_2(groups);
        // The parent is reported prepared only after B holds the merged groups.
        parent.z.c(parent);
    }

    @Override
    public void a(i0_2 source) {
        q period = (q) source;
        k_2 parent = (k_2) k;
        // Forwards the continue-loading signal to the parent's callback for the parent itself.
        parent.z.a(parent);
    }

    @Override
    public Object j() {
        h3_2 source = (h3_2) this.k;
        // Builds an r2.q from the seven fields of the h3_2, cast to the types its constructor
        // takes.
        return new r2.q((u2.d_2) source.a, (u2.d_2) source.b, (u2.d_2) source.c, (u2.d_2) source.d, (m_2) source.e, (m_2) source.f, (a2.l_2) source.g);
    }

    @Override
    public void f(n_2 menu, p_2 item) {
        int index = -1;
        h_2 popup = (h_2) k;
        Handler handler = popup.o;
        handler.removeCallbacksAndMessages(null);
        ArrayList shownMenus = popup.q;
        int size = shownMenus.size();
        for (int position = 0; position < size; position++) {
            if (menu == ((g_2) shownMenus.get(position)).b) {
                index = position;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        f_2 runnable = new f_2(this, nextIndex < shownMenus.size() ? (g_2) shownMenus.get(nextIndex) : null, item, menu);
        handler.postAtTime(runnable, menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public void o(n_2 menu, MenuItem menuItem) {
        ((h_2) this.k).o.removeCallbacksAndMessages(menu);
    }

    @Override
    public boolean d(n_2 menu, MenuItem menuItem) {
        boolean handled;
        switch (this.j) {
            case 14:
                return false;
            default:
                o_2 listener = ((ActionMenuView) this.k).J;
                if (listener == null) {
                    return false;
                }
                // The listener is assumed to be a d_2 whose target is the Toolbar. P gets the item
                // first, and R only if P declines.
                Toolbar toolbar = (Toolbar) ((d_2) listener).k;
                if (toolbar.P.a(menuItem)) {
                    handled = true;
                } else {
                    a3_2 itemListener = toolbar.R;
                    if (itemListener != null) {
                        l0 delegate = (l0) itemListener;
                        handled = delegate.a.b.onMenuItemSelected(0, menuItem);
                    } else {
                        handled = false;
                    }
                }
                if (handled) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public void h(n_2 menu) {
        // Role 14: when the owner's o() holds, the panel is reported closed; otherwise it opens
        // only if onPreparePanel accepts the menu.
        switch (this.j) {
            case 14:
                m0_2 owner = (m0_2) this.k;
                Window.Callback callback = owner.b;
                if (owner.a.a.o()) {
                    callback.onPanelClosed(108, menu);
                    return;
                } else {
                    if (callback.onPreparePanel(0, null, menu)) {
                        callback.onMenuOpened(108, menu);
                        return;
                    }
                    return;
                }
            default:
                // Other roles pass the call to the ActionMenuView's E callback when one is set.
                l_2 callbackTarget = ((ActionMenuView) k).E;
                if (callbackTarget != null) {
                    callbackTarget.h(menu);
                    return;
                }
                return;
        }
    }

    public d_2(ContentInfo contentInfo) {
        this.j = 24;
        // getClass() makes a null argument throw NullPointerException here rather than later.
        contentInfo.getClass();
        this.k = (ContentInfo) contentInfo;
    }
}
