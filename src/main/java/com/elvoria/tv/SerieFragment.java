package com.elvoria.tv;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONArray;

public class SerieFragment extends Fragment {
    public void refreshContent() {
        throw new UnsupportedOperationException("TODO");
    }

    public static void onSeriesResponse(SerieFragment fragment, JSONArray response) {
        throw new UnsupportedOperationException("TODO");
    }

    public static void onSeriesError(SerieFragment fragment, VolleyError error) {
        throw new UnsupportedOperationException("TODO");
    }
}
