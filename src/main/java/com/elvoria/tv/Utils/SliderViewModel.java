package com.elvoria.tv.Utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elvoria.tv.Channel;

import java.util.List;

public final class SliderViewModel extends ViewModel {
    public LiveData<List<Channel>> getSliderData() {
        throw new UnsupportedOperationException("TODO");
    }
}
