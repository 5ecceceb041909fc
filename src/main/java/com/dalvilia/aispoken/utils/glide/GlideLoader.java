package com.dalvilia.aispoken.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures through Glide with the screen's usual options:
 * GlideLoader.init(context).applyDefault(...).load(model).into(imageView).
 */
public class GlideLoader {
    private final Context context;
    private RequestOptions options = new RequestOptions();

    private GlideLoader(Context context) {
        this.context = context;
    }

    public static GlideLoader init(Context context) {
        return new GlideLoader(context);
    }

    public GlideLoader applyDefault() {
        return applyDefault(0, 0, "");
    }

    /**
     * @param placeholder shown while loading and when loading fails
     */
    public GlideLoader applyDefault(int placeholder) {
        return applyDefault(placeholder, placeholder, "");
    }

    /**
     * @param shape "circle" crops the picture round; anything else leaves it as it is
     */
    public GlideLoader applyDefault(String shape) {
        return applyDefault(0, 0, shape);
    }

    public GlideLoader applyDefault(int placeholder, int error, String shape) {
        options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        if ("circle".equals(shape)) {
            options = options.circleCrop();
        }
        return this;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return Glide.with(context).load(model).apply(options);
    }
}
