package com.ixveto.donguo;

import android.app.Application;

import com.ixveto.donguo.model.region.Province;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class DonguoApplication extends Application {
    // Regions loaded once by NewAddressActivity and kept for the life of the process.
    public List<Province> provinces;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
