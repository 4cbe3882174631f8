/*
 * Maps layout resource ids to data-binding classes for four layouts. A layout id is first turned
 * into a local index from 1 to 4 through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag must then equal
 * the expected "layout/<name>_0" string before the matching binding is built. Layouts missing from
 * the table yield null, and the library's base-adapters mapper is listed as a dependency.
 */
package com.app.tgtg;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.BulletTextViewBinding;
import app.databinding.RatingDialogBindingImpl;
import databinding.TrackingConsentViewBinding;
import databinding.TrackingDetailViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Capacity 4 matches the four entries put in the static block; keys are R.layout ids and
     * values are the local indexes that the switch below uses.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bullet_text_view, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_rating_bottom_sheet, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tracking_consent_view, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tracking_detail_view, 4);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Returns a one-element list holding the library's base-adapters mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperRef, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown key, so any layout not in the table skips
        // the branch and ends at the final null; for example R.layout.bullet_text_view gives 1 and
        // reaches case 1.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must match exactly; a view with any other tag fails with an
                    // IllegalArgumentException that names the tag received.
                    if ("layout/bullet_text_view_0".equals(tag)) {
                        return new BulletTextViewBinding(mapperRef, view);
                    }
                    throw new IllegalArgumentException("The tag for bullet_text_view is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/order_rating_bottom_sheet_0".equals(tag)) {
                        return new RatingDialogBindingImpl(mapperRef, view);
                    }
                    throw new IllegalArgumentException("The tag for order_rating_bottom_sheet is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/tracking_consent_view_0".equals(tag)) {
                        return new TrackingConsentViewBinding(mapperRef, view);
                    }
                    throw new IllegalArgumentException("The tag for tracking_consent_view is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/tracking_detail_view_0".equals(tag)) {
                        return new TrackingDetailViewBinding(mapperRef, view);
                    }
                    throw new IllegalArgumentException("The tag for tracking_detail_view is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperRef, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only checks that the first view has a tag; no case builds a binding here, so every path
        // ends in null or the missing-tag exception.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
