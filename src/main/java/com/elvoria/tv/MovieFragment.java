package com.elvoria.tv;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONArray;

public class MovieFragment extends Fragment {
    public void refreshContent() {
        throw new UnsupportedOperationException("TODO");
    }

    public static void handleJsonResponse(MovieFragment fragment, JSONArray response) {
        throw new UnsupportedOperationException("TODO");
    }

    public static void handleRequestError(MovieFragment fragment, VolleyError error) {
        throw new UnsupportedOperationException("TODO");
    }
}
