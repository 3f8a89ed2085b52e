/*
 * Hosts the main screen. A phone layout is used in portrait and a menu-driven layout in landscape,
 * and both swap TV, movie and series fragments into one container while favourites, search and
 * settings open as separate activities. onCreate first runs a detection check that can close the
 * app, then reads the installed version and starts a background update check. If the server
 * reports the app outdated, a full-window overlay traps input and focus on one button. That button
 * downloads an APK on a worker thread, compares its package name and signing certificates with the
 * installed app and hands it to the system installer.
 */
package com.elvoria.tv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.elvoria.tv.AdapterBuscador.BuscarActivity;
import com.elvoria.tv.Utils.SecurityLogger;
import com.elvoria.tv.Utils.SliderViewModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainActivity extends Verificaciones {


    /**
     * Set only in the landscape branch of onCreate; in portrait these stay null, as do the
     * TextView menu buttons.
     */
    private FrameLayout container;
    private BrowseFrameLayout browseFrameLayout;

    /**
     * Landscape menu entries; each click handler runs its action and then requests focus back onto
     * the same entry.
     */
    private TextView btnTeve, btnMovies, btnSeries, btnFavoritos, btnActualizar, btnBuscador, btnConfiguracion;
    /**
     * Portrait icons, assigned only when onCreate finds portrait orientation.
     */
    private ImageView btnTeveCel, btnMoviesCel, btnSeriesCel, btnFavoritosCel, btnBuscarCel, btnConfigCel;
    private SliderViewModel sliderViewModel;
    private ImageSlider imageSlider;

    /**
     * Filled by obtenerDatosVersion before the update-check thread starts, and posted to the
     * server as paquete, versionname and versioncode.
     */
    private String currentPackageName = "";
    private int currentVersionCode;
    /**
     * Set when the overlay's button starts a download; the next onResume then closes the overlay
     * and clears this flag.
     */
    private boolean updateRequested = false;
    /**
     * The update overlay while it is shown and null otherwise; cerrarOverlayActualizacion and
     * onDownloadFinished both check it before use.
     */
    private View overlayView;
    /**
     * Kept so that the same listener instance registered by showUpdateDialog can be removed from
     * the decor view's ViewTreeObserver.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener overlayFocusListener;
    /**
     * Portrait pull-to-refresh layout; RefreshList resets its spinner, so RefreshList is only
     * wired to the portrait swipe gesture.
     */
    private SwipeRefreshLayout btnRefreshCel;
    private String currentVersionName = "";


    private final void BotonFavoritos() {
        startActivity(new Intent(getApplicationContext(), FavoritosActivity.class));
        // Must follow startActivity to replace the default animation of that transition with the
        // fade pair.
        overridePendingTransition(R.anim.faid_1, R.anim.faid_2);
    }


    private final void BotonSettings() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        overridePendingTransition(R.anim.faid_1, R.anim.faid_2);
    }


    private final void BuscadorSearch() {
        // El tipo de búsqueda depende del fragmento visible
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Defaults to tv, which also covers an empty container or any other fragment type; e.g. a
        // visible SerieFragment sends tipo=series to BuscarActivity.
        String tipo = "tv";
        if (!(current instanceof TvFragment)) {
            if (current instanceof MovieFragment) {
                tipo = "movies";
            } else if (current instanceof SerieFragment) {
                tipo = "series";
            }
        }
        Intent intent = new Intent(this, BuscarActivity.class);
        intent.putExtra("tipo", tipo);
        startActivity(intent);
    }


    /**
     * Detaches the overlay from the parent that addContentView gave it and unregisters the focus
     * listener, so D-pad focus is no longer forced back to the update button. Does nothing when no
     * overlay is shown, and any exception is swallowed so onResume cannot fail here.
     */
    private void cerrarOverlayActualizacion() {
        try {
            if (overlayView != null) {
                Object parent = overlayView.getParent();
                ViewGroup parentGroup = null;
                if (parent instanceof ViewGroup) {
                    parentGroup = (ViewGroup) parent;
                }

                if (parentGroup != null) {
                    parentGroup.removeView(overlayView);
                }

                overlayView = null;
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(overlayFocusListener);
            }
        } catch (Exception ignored) {}
    }


    /**
     * From Android N on, the file is shared through a FileProvider content URI with read
     * permission granted, since plain file URIs cannot be handed to other apps there; older
     * versions pass the file URI directly.
     */
    private void instalarAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this package with this suffix,
            // otherwise getUriForFile throws.
            String authority = getPackageName() + ".fileprovider";
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            uri = FileProvider.getUriForFile(this, authority, file);

        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No se pudo iniciar la instalación.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Can be called from any thread; the overlay is always built on the UI thread.
     */
    private void mostrarDialogActualizacion(String updateUrl) {
        runOnUiThread(() -> showUpdateDialog(this, updateUrl));
    }

    private final void obtenerDatosVersion() {
        try {

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentPackageName = pInfo.packageName;
            // String.valueOf turns a null versionName into the text null instead of failing.
            currentVersionName = String.valueOf(pInfo.versionName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getLongVersionCode also carries versionCodeMajor in its high bits; the int cast
                // keeps only the lower 32 bits.
                currentVersionCode = (int)pInfo.getLongVersionCode();
            } else {
                currentVersionCode = pInfo.versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {

            // If the own package cannot be found, fallback values 0.0 and 0 are used so that the
            // update check still has something to send.
            currentPackageName = getPackageName();
            currentVersionName = "0.0";
            currentVersionCode = 0;
        }
    }


    private final void setMenuFocus(TextView btn) {

        btn.requestFocus();
    }


    /**
     * Links the landscape nav bar and the content area for D-pad travel: right from the menu
     * enters the fragment container, and left from the container returns to the menu.
     */
    private final void setupNavigation() {

        browseFrameLayout.setNextFocusRightId(R.id.fragmentContainer);


        container.setNextFocusLeftId(R.id.blfNavBar);
    }


    /**
     * Replaces the current fragment without adding to the back stack, so Back does not step
     * through earlier tabs. commit is asynchronous, so the new fragment is not attached yet when
     * this returns.
     */
    private final void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, fragment);

        ft.commit();
    }


    private final void verificarActualizacion() {
        // The network call cannot run on the main thread, so it runs on a new thread and reports
        // back through runOnUiThread.
        new Thread(() -> checkUpdateOnServer(this)).start();
    }


    /**
     * Collects every attached TV, movie and series fragment first, then calls refreshContent on
     * each, grouped by type in that order. It ends by stopping the portrait swipe spinner.
     */
    public final void RefreshList() {

        Iterable fragments = getSupportFragmentManager().getFragments();
        ArrayList tvFragments = new ArrayList<>();
        for (Object element : fragments) {
            if (element instanceof TvFragment) {
                tvFragments.add(element);
            }
        }


        fragments = getSupportFragmentManager().getFragments();
        ArrayList moviesFragments = new ArrayList<>();
        for (Object element : fragments) {
            if (element instanceof MovieFragment) {
                moviesFragments.add(element);
            }
        }


        fragments = getSupportFragmentManager().getFragments();
        ArrayList seriesFragments = new ArrayList<>();
        for (Object element : fragments) {
            if (element instanceof SerieFragment) {
                seriesFragments.add(element);
            }
        }


        for (Object f : tvFragments) {
            ((TvFragment) f).refreshContent();
        }


        for (Object f : moviesFragments) {
            ((MovieFragment) f).refreshContent();
        }


        for (Object f : seriesFragments) {
            ((SerieFragment) f).refreshContent();
        }

        btnRefreshCel.setRefreshing(false);
    }


    /**
     * Same refresh as RefreshList but without touching the swipe layout, which is why the
     * landscape menu uses this one.
     */
    public final void RefreshListTV() {
        Iterable fragments = getSupportFragmentManager().getFragments();
        ArrayList tvFragments = new ArrayList<>();
        for (Object element : fragments) {
            if (element instanceof TvFragment) {
                tvFragments.add(element);
            }
        }


        fragments = getSupportFragmentManager().getFragments();
        ArrayList moviesFragments = new ArrayList<>();
        for (Object element : fragments) {
            if (element instanceof MovieFragment) {
                moviesFragments.add(element);
            }
        }


        fragments = getSupportFragmentManager().getFragments();
        ArrayList seriesFragments = new ArrayList<>();
        for (Object element : fragments) {
            if (element instanceof SerieFragment) {
                seriesFragments.add(element);
            }
        }


        for (Object f : tvFragments) {
            ((TvFragment) f).refreshContent();
        }


        for (Object f : moviesFragments) {
            ((MovieFragment) f).refreshContent();
        }


        for (Object f : seriesFragments) {
            ((SerieFragment) f).refreshContent();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A non-null reason is logged and the user is warned. finishAffinity closes the task, and
        // the rest of onCreate is skipped.
        String detectedVpnCause = IsVpnActiveKt.detectFullReason(this);

        if (detectedVpnCause != null) {
            // Registrar el motivo detectado
            SecurityLogger.sendLog(this, detectedVpnCause);

            // Mensaje al usuario
            Toast.makeText(
                    this,
                    "Estas intentando hacer algo no permitido, tu cuenta se bloqueara si sigues intentando...",
                    Toast.LENGTH_SHORT
            ).show();

            // Finalizar todas las actividades
            finishAffinity();
            return;
        }

        // Version data must be in the fields before verificarActualizacion starts its thread,
        // because that thread reads them for the request.
        obtenerDatosVersion();
        verificarActualizacion();
        // Portrait and landscape use separate branches that look up different view ids; any other
        // orientation value matches neither branch, so only the detection and update check run.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            this.imageSlider = findViewById(R.id.image_slider);


            // The ViewModel is scoped to this activity, and observing with this as owner ties the
            // callback to the activity lifecycle.
            SliderViewModel vm = new ViewModelProvider(this).get(
                    SliderViewModel.class
            );
            this.sliderViewModel = vm;


            // The callback receives each new list of channels that the ViewModel publishes.
            vm.getSliderData().observe(this, new FunctionObserver(new Function1() {
                @Override
                public Object invoke(Object slidesObj) {
                    List<Channel> slides = (List<Channel>) slidesObj;


                    if (slides != null && !slides.isEmpty()) {

                        ArrayList<Channel> filtered = new ArrayList<>();
                        for (Channel ch : slides) {
                            String imageUrl = ch.getPublicidad();
                            String adTitle = ch.getTitulo_publicidad();
                            // Only channels with both an ad image URL and an ad title become
                            // slides; e.g. three channels where one lacks a title give two slides.
                            if (imageUrl != null && imageUrl.length() != 0 && adTitle != null && adTitle.length() != 0) {
                                filtered.add(ch);
                            }
                        }

                        // When nothing passes the filter, the slider keeps whatever list it had
                        // before.
                        if (!filtered.isEmpty()) {

                            ArrayList<Channel> mutable = new ArrayList<>(filtered);
                            // Shuffled so that slide order changes on each delivery of data.
                            Collections.shuffle(mutable);

                            ArrayList<SlideModel> slideModels = new ArrayList<>();
                            for (Channel ch : mutable) {
                                String imageUrl = ch.getPublicidad();
                                String adTitle = ch.getTitulo_publicidad();

                                SlideModel ssm = new SlideModel(imageUrl, adTitle);
                                slideModels.add(ssm);
                            }


                            MainActivity.this.imageSlider.setImageList(slideModels);


                        }
                    }
                    // A Kotlin Function1 must return a value; Unit.INSTANCE means no result.
                    return Unit.INSTANCE;
                }
            }));

            // Locks the activity to portrait once this layout is set up, so rotating the device
            // does not switch to the landscape branch.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            {
                int id = R.id.menu_tv;
                View view = findViewById(id);
                this.btnTeveCel = (ImageView) view;
            }
            {
                int id = R.id.menu_movies;
                View view = findViewById(id);
                this.btnMoviesCel = (ImageView) view;
            }
            {
                int id = R.id.menu_series;
                View view = findViewById(id);
                this.btnSeriesCel = (ImageView) view;
            }
            {
                int id = R.id.menu_favoritos;
                View view = findViewById(id);
                this.btnFavoritosCel = (ImageView) view;
            }
            {
                int id = R.id.refreshLayout;
                View view = findViewById(id);
                this.btnRefreshCel = (SwipeRefreshLayout) view;
            }
            {
                int id = R.id.menu_buscador;
                View view = findViewById(id);
                this.btnBuscarCel = (ImageView) view;
            }
            {
                int id = R.id.btn_settings;
                View view = findViewById(id);
                this.btnConfigCel = (ImageView) view;
            }

            // The TV tab is the starting content in both layouts.
            TvFragment tvFragment = new TvFragment();
            showFragment(tvFragment);


            this.btnTeveCel.setOnClickListener(v -> onTeveClick(this, v));

            this.btnMoviesCel.setOnClickListener(v -> onMoviesClick(this, v));

            this.btnSeriesCel.setOnClickListener(v -> onSeriesClick(this, v));

            this.btnFavoritosCel.setOnClickListener(v -> onFavoritesClick(this, v));

            // The swipe gesture is the portrait way to refresh; RefreshList also stops the spinner
            // it starts.
            this.btnRefreshCel.setOnRefreshListener(() -> onRefreshSwipe(this));

            this.btnBuscarCel.setOnClickListener(v -> onSearchClick(this, v));

            this.btnConfigCel.setOnClickListener(v -> onSettingsClick(this, v));
        }
        // Landscape layout: a text menu inside a BrowseFrameLayout next to the fragment container.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int id = R.id.blfNavBar;
            View view = findViewById(id);
            this.browseFrameLayout = (BrowseFrameLayout) view;
            view = findViewById(R.id.fragmentContainer);
            this.container = (FrameLayout) view;
            view = findViewById(R.id.btn_tv);
            this.btnTeve = (TextView) view;
            view = findViewById(R.id.btn_movies);
            this.btnMovies = (TextView) view;
            view = findViewById(R.id.btn_series);
            this.btnSeries = (TextView) view;
            view = findViewById(R.id.btn_favoritos);
            this.btnFavoritos = (TextView) view;
            view = findViewById(R.id.btn_actualizar);
            this.btnActualizar = (TextView) view;
            view = findViewById(R.id.btn_buscador);
            this.btnBuscador = (TextView) view;
            view = findViewById(R.id.btn_configuracion);
            this.btnConfiguracion = (TextView) view;
            setupNavigation();
            TvFragment tvFragment = new TvFragment();
            showFragment(tvFragment);

            this.btnTeve.setOnClickListener(v -> onTeveMenuClick(this, v));

            this.btnMovies.setOnClickListener(v -> onMoviesMenuClick(this, v));

            this.btnSeries.setOnClickListener(v -> onSeriesMenuClick(this, v));

            this.btnFavoritos.setOnClickListener(v -> onFavoritesMenuClick(this, v));

            this.btnActualizar.setOnClickListener(v -> onUpdateMenuClick(this, v));

            this.btnBuscador.setOnClickListener(v -> onSearchMenuClick(this, v));

            this.btnConfiguracion.setOnClickListener(v -> onSettingsMenuClick(this, v));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the overlay's button has started a download, the next resume of this activity, e.g.
        // on coming back from the installer screen, removes the overlay and resets the flag.
        if (updateRequested) {
            cerrarOverlayActualizacion();
            updateRequested = false;
        }
    }

    /**
     * Landscape handlers are static and take the activity explicitly. Each one runs its action and
     * then requests focus on its own menu entry, so the D-pad selection stays on the entry just
     * pressed.
     */
    static final void onTeveMenuClick(MainActivity activity, View v) {
        activity.showFragment(new TvFragment());
        TextView button = activity.btnTeve;

        activity.setMenuFocus(button);
    }

    static final void onMoviesMenuClick(MainActivity activity, View v) {
        activity.showFragment(new MovieFragment());
        TextView button = activity.btnMovies;

        activity.setMenuFocus(button);
    }

    static final void onSeriesMenuClick(MainActivity activity, View v) {
        activity.showFragment(new SerieFragment());
        TextView button = activity.btnSeries;

        activity.setMenuFocus(button);
    }

    static final void onFavoritesMenuClick(MainActivity activity, View v) {
        activity.BotonFavoritos();
        TextView button = activity.btnFavoritos;

        activity.setMenuFocus(button);
    }

    static final void onUpdateMenuClick(MainActivity activity, View v) {


        // Uses RefreshListTV because the landscape layout has no swipe layout to reset.
        activity.RefreshListTV();
        TextView button = activity.btnActualizar;

        activity.setMenuFocus(button);
    }

    static final void onSearchMenuClick(MainActivity activity, View v) {
        activity.BuscadorSearch();
        TextView button = activity.btnBuscador;

        activity.setMenuFocus(button);
    }

    static final void onSettingsMenuClick(MainActivity activity, View v) {
        activity.BotonSettings();
        TextView button = activity.btnConfiguracion;

        activity.setMenuFocus(button);
    }

    /**
     * Portrait counterparts run the same actions but leave focus alone.
     */
    static final void onTeveClick(MainActivity activity, View v) {

        activity.showFragment(new TvFragment());
    }

    static final void onMoviesClick(MainActivity activity, View v) {

        activity.showFragment(new MovieFragment());
    }

    static final void onSeriesClick(MainActivity activity, View v) {

        activity.showFragment(new SerieFragment());
    }

    static final void onFavoritesClick(MainActivity activity, View v) {

        activity.BotonFavoritos();
    }

    static final void onSearchClick(MainActivity activity, View v) {
        activity.BuscadorSearch();
    }

    private static final void onRefreshSwipe(MainActivity activity) {
        activity.RefreshList();
    }

    static final void onSettingsClick(MainActivity activity, View v) {
        activity.BotonSettings();
    }

    /**
     * Global focus callback for the overlay: a focus move to any view other than btn is undone at
     * once by requesting focus on btn again. When focus lands on btn itself nothing happens, which
     * keeps the callback from calling requestFocus in a loop.
     */
    static final void keepFocusOnButton(Button btn, View oldFocus, View focusedView) {
        if (!Objects.equals(focusedView, btn)) {
            btn.requestFocus();
        }

    }

    /**
     * Runs on the download thread. Each progress percent is posted to the UI thread, and after the
     * download returns, the file or null is posted as well, so the views are only touched on the
     * main thread.
     */
    static final void downloadUpdate(MainActivity activity, String updateUrl, ProgressBar progressBar, TextView pctText) {
        File apkFile = activity.descargarAPKConProgreso(updateUrl, percent -> {
            activity.runOnUiThread(() -> updateDownloadProgress(progressBar, percent, pctText));
            return Unit.INSTANCE;
        });
        activity.runOnUiThread(() -> onDownloadFinished(apkFile, pctText, activity));
    }

    static final boolean consumeKeyEvent(View v, int keyCode, KeyEvent event) {

        // Returns true for every key, so key events that reach the overlay view stop there instead
        // of falling through to views underneath.
        return true;
    }

    static final boolean ignoreGenericMotion(View v, MotionEvent event) {

        // Returning true marks generic motion events such as mouse or joystick input as handled by
        // the overlay.
        return true;
    }

    static final boolean ignoreTouch(View v, MotionEvent event) {

        // Touches on the overlay background are consumed, so taps never reach the screen below;
        // the button is a child and gets touches inside its bounds first.
        return true;
    }

    static final void showUpdateDialog(MainActivity activity, String updateUrl) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated with no parent because addContentView supplies full-size layout params below.
        View dialogView = inflater.inflate(R.layout.update_dialog, null);
        activity.overlayView = dialogView;

        Button btnActualizar = dialogView.findViewById(R.id.btnActualizar);
        ProgressBar progressBar = dialogView.findViewById(R.id.progresoUpdate);
        TextView txtProgreso = dialogView.findViewById(R.id.txtProgresoUpdate);

        // El overlay consume toques y teclas para que solo el botón sea usable
        dialogView.setFocusable(false);
        dialogView.setFocusableInTouchMode(false);

        dialogView.setOnTouchListener(MainActivity::ignoreTouch);


        dialogView.setOnGenericMotionListener(MainActivity::ignoreGenericMotion);


        dialogView.setOnKeyListener(MainActivity::consumeKeyEvent);

        // addContentView places the view above the existing content of the window, so it covers
        // everything the layout shows.
        activity.getWindow().addContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        btnActualizar.setFocusable(true);
        // Focusable in touch mode too, so requestFocus succeeds on touch devices as well as D-pad
        // ones.
        btnActualizar.setFocusableInTouchMode(true);
        btnActualizar.requestFocus();


        // This global listener pulls focus back to the button whenever it moves elsewhere, which
        // stops D-pad navigation from leaving the overlay. Closing the overlay removes it.
        activity.overlayFocusListener = (oldFocus, newFocus) -> keepFocusOnButton(btnActualizar, oldFocus, newFocus);
        activity.getWindow().getDecorView()
                .getViewTreeObserver()
                .addOnGlobalFocusChangeListener(
                        activity.overlayFocusListener
                );

        btnActualizar.setOnClickListener(v -> {

            activity.updateRequested = true;

            // The button hides itself and the progress views appear before the worker starts;
            // onDownloadFinished shows the button again on failure.
            btnActualizar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            txtProgreso.setVisibility(View.VISIBLE);

            // The download runs off the UI thread; downloadUpdate posts all results back.
            new Thread(() -> downloadUpdate(activity, updateUrl, progressBar, txtProgreso)).start();
        });
    }


    /**
     * Runs on a background thread. It streams the URL into update.apk under the app's external
     * files directory, replacing any earlier download, and reports progress after every chunk when
     * the server gives the length. Any
     * exception yields null.
     */
    private final File descargarAPKConProgreso(String urlString, Function1<Integer, Unit> onProgress) {
        BufferedInputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(urlString);

            URLConnection connection = url.openConnection();

            connection.connect();
            // getContentLength returns -1 when the server sends no length; the loop then still
            // writes the data but reports no progress.
            int fileLength = connection.getContentLength();

            input = new BufferedInputStream(url.openStream());
            File apkFile = new File(getExternalFilesDir(null), "update.apk");
            output = new FileOutputStream(apkFile);

            byte[] data = new byte[1024];
            int total = 0;
            while (true) {

                int count = input.read(data);
                if (count == -1) break;
                total += count;
                output.write(data, 0, count);
                if (fileLength <= 0) continue;

                // Long arithmetic keeps total*100 from overflowing int for files over about 21 MB;
                // e.g. 512000 of 2048000 bytes gives 25.
                int porcentaje = (int) (total * 100L / fileLength);
                onProgress.invoke(porcentaje);
            }

            output.flush();
            output.close();
            input.close();
            // The file is kept only when firmaCoincide accepts it; otherwise it is deleted and
            // null is returned, which onDownloadFinished shows as a download error.
            if (!firmaCoincide(apkFile)) {
                apkFile.delete();
                return null;
            }
            return apkFile;
        } catch (Exception e) {
            // A failure part way still closes the streams that were opened.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (Exception ignored) {}
            return null;
        }
    }

    /**
     * Reads signing certificates from the archive and from the installed package. It returns true
     * only when both sets are non-empty, the archive's package name equals this app's, and the two
     * sets are equal, with order and duplicates ignored. E.g. an archive signed with the same
     * certificate but declaring another package name is refused. Any exception, including an
     * unreadable archive, counts as a mismatch.
     */
    private boolean firmaCoincide(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archivo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo instalado = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archivo == null || archivo.signatures == null || archivo.signatures.length == 0
                    || instalado.signatures == null || instalado.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archivo.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archivo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(instalado.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    static final void updateDownloadProgress(ProgressBar progressBar, int percent, TextView txtProgreso) {

        // Called on the UI thread with the percent from the download loop; e.g. 42 shows
        // Descargando... 42% under the bar.
        progressBar.setProgress(percent);
        txtProgreso.setText("Descargando... " + percent + "%");

    }



    /**
     * Runs on the UI thread after the download thread ends; a non-null file has already passed the
     * signature check.
     */
    static final void onDownloadFinished(File apkFile, TextView txtProgreso, MainActivity activity) {
        if (apkFile != null) {
            txtProgreso.setText("Instalando...");
            activity.instalarAPK(apkFile);
        } else {
            Toast.makeText(activity, "Error en la descarga", Toast.LENGTH_SHORT).show();
            // The button comes back so that the download can be tried again.
            if (activity.overlayView != null) {
                View btnActualizar = activity.overlayView.findViewById(R.id.btnActualizar);
                btnActualizar.setVisibility(View.VISIBLE);
                btnActualizar.requestFocus();
            }
        }

    }

    /**
     * Runs on the thread started by verificarActualizacion. It posts the version data as a form
     * and expects JSON whose response field is desactualizado when an update is needed, with the
     * download location in url. Every outcome is reported on the UI thread.
     */
    static final void checkUpdateOnServer(MainActivity activity) {
        try {
            OkHttpClient client = new OkHttpClient();

            RequestBody formBody = new FormBody.Builder()
                    .add("paquete", activity.currentPackageName)
                    .add("versionname", activity.currentVersionName)
                    .add("versioncode", String.valueOf(activity.currentVersionCode))
                    .build();

            Request request = new Request.Builder().url("https://api.tv-updates.example/apis-protect/update.php").post(formBody).build();

            // execute blocks this background thread until the server answers.
            Response response = client.newCall(request).execute();


            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                String responseText;
                if (body != null) {
                    // body.string reads the whole body at once, and a body can only be read this
                    // way one time.
                    responseText = body.string();
                } else {
                    responseText = "";
                }

                // El servidor puede responder con un arreglo o con un objeto
                JSONObject json;
                try {
                    // An array response uses its first object. If parsing as an array fails, e.g.
                    // for text starting with a brace, the text is parsed as one object; if that
                    // also fails, as with an empty array, control goes to the outer catch.
                    json = new JSONArray(responseText).getJSONObject(0);
                } catch (Exception e) {
                    json = new JSONObject(responseText);
                }

                // Any other response value, including a missing one, is treated as up to date. An
                // empty url still opens the overlay, and its download then fails and shows the
                // error toast.
                if ("desactualizado".equals(json.optString("response", ""))) {
                    String updateUrl = json.optString("url", "");
                    activity.runOnUiThread(() -> onUpdateAvailable(activity, updateUrl));
                } else {
                    activity.runOnUiThread(MainActivity::logAppUpdated);
                }
            } else {
                activity.runOnUiThread(MainActivity::logUpdateCheckFailed);
            }

            response.close();
        } catch (Exception e) {

            // Network, HTTP client and JSON errors all end here and are logged as a connection
            // error.
            e.printStackTrace();
            activity.runOnUiThread(MainActivity::logConnectionError);
        }

    }

    static final void onUpdateAvailable(MainActivity activity, String updateUrl) {

        activity.mostrarDialogActualizacion(updateUrl);
    }

    /**
     * These helpers only write debug log lines under the Actualizacion tag; nothing is shown to
     * the user.
     */
    static final void logAppUpdated() {
        Log.d("Actualizacion", "App actualizada...");
    }

    static final void logUpdateCheckFailed() {
        Log.d("Actualizacion", "No se pudo verificar la actualizaci\u00f3n...");
    }

    static final void logConnectionError() {
        Log.d("Actualizacion", "Error de conexi\u00f3n...");
    }


}
