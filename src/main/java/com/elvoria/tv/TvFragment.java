package com.elvoria.tv;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONArray;

public class TvFragment extends Fragment {
    public void refreshContent() {
        throw new UnsupportedOperationException("TODO");
    }

    public static void onTvResponse(TvFragment fragment, JSONArray response) {
        throw new UnsupportedOperationException("TODO");
    }

    public static void onTvError(TvFragment fragment, VolleyError error) {
        throw new UnsupportedOperationException("TODO");
    }
}
