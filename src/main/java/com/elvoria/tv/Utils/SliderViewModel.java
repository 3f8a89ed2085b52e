package com.elvoria.tv.Utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elvoria.tv.Channel;

import java.util.List;

/** Holds the TV list's channels for the phone layout's image slider. */
public final class SliderViewModel extends ViewModel {
    private final MutableLiveData<List<Channel>> sliderData = new MutableLiveData<>();

    public LiveData<List<Channel>> getSliderData() {
        return sliderData;
    }

    public void setSliderData(List<Channel> channels) {
        // setValue must run on the main thread; observers then get this list as the latest value.
        sliderData.setValue(channels);
    }
}
