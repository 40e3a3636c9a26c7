package com.google.android.factory2.view.layoutInflate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.factory2.model.Attribute;
import com.google.android.factory2.model.IAttribute;
import com.google.android.factory2.model.InflatedView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inflates views the way the activity's AppCompat delegate does (or by class name), then looks
 * at their XML attributes: for each name in needCheckedAttributes, createAttribute gives a
 * handler which is applied to the view, and the view is remembered so updateView can apply the
 * handlers again.
 */
public class Factory2Impl implements InflateFactory2 {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    protected AppCompatActivity activity;
    protected final List<String> needCheckedAttributes = new ArrayList<>();
    private final List<InflatedView> inflatedViews = new ArrayList<>();

    public Factory2Impl(AppCompatActivity activity) {
        this.activity = activity;
        for (Attribute.AttributeNameEnum name : Attribute.AttributeNameEnum.values()) {
            needCheckedAttributes.add(name.toString());
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        if (activity != null) {
            view = activity.getDelegate().createView(parent, name, context, attrs);
        }
        if (view == null) {
            view = createViewByName(name, context, attrs);
        }
        if (view != null) {
            handleAttribute(attrs, view);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /** Creates the handlers of the checked attributes present in attrs and applies them. */
    public void handleAttribute(AttributeSet attrs, View view) {
        if (view == null || attrs == null) return;
        InflatedView inflatedView = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (!needCheckedAttributes.contains(name)) continue;
            IAttribute attribute = createAttribute(name);
            if (attribute == null) continue;
            attribute.init(view, attrs, name, attrs.getAttributeValue(i));
            attribute.apply(view);
            if (inflatedView == null) inflatedView = new InflatedView(view);
            inflatedView.attributes.add(attribute);
        }
        if (inflatedView != null) {
            inflatedViews.add(inflatedView);
        }
    }

    /** The handler of the named attribute, or null when it is not handled. */
    public IAttribute createAttribute(String name) {
        return null;
    }

    public List<InflatedView> getInflatedViews() {
        return inflatedViews;
    }

    @Override
    public void updateView() {
        for (InflatedView inflatedView : new ArrayList<>(inflatedViews)) {
            inflatedView.apply();
        }
    }

    @Override
    public void removeDestoryView() {
        Iterator<InflatedView> iterator = inflatedViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next().view;
            if (view == null || !view.isAttachedToWindow()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void destory() {
        inflatedViews.clear();
        activity = null;
    }

    private View createViewByName(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') > 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            // leave it to the inflater
        }
        return null;
    }
}
